/*
 * Holds the inputs of a token request: grant type, scope, credentials, the secret question id and
 * answer, an api value and the Type to decode the reply into. Builder collects them with chained
 * setters, and buildTokenRequest hands them all to the constructor in one step. toString then
 * renders the form-encoded body. Fields never set on the builder stay null.
 */
package ae.gov.jalbenex.salama.entities;

import ae.gov.jalbenex.salama.helpers.Helper;

import java.lang.reflect.Type;

public class TokenRequest {
    String grantType,scope,userName,password,secretAnswer,api;
    Type responseType;
    String questionId;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public Type getResponseType() {
        return responseType;
    }

    public void setResponseType(Type responseType) {
        this.responseType = responseType;
    }

    /**
     * The parameter order differs from the field order: api comes before the question id, and
     * responseType is last. buildTokenRequest passes its arguments in this same order, so keep the
     * two in step when adding a field.
     */
    public TokenRequest(String grantType, String scope, String un, String pwd, String sa,String api, String secretQuestId,Type responseType)
    {
        this.grantType = grantType;
        this.scope = scope;
        this.userName = un;
        this.password = pwd;
        this.secretAnswer = sa;
        this.api = api;
        this.responseType = responseType;
        this.questionId = secretQuestId;
    }
    public static class Builder
    {
        String grantType,scope,userName,password,secretAnswer,api,questionId;
        Type responseType;
        public Builder setGrantType(String gt)
        {
            this.grantType = gt;
            return this;
        }
        public Builder setScope(String sc)
        {
            this.scope = sc;
            return this;
        }
        public Builder setUsername(String un)
        {
            this.userName = un;
            return this;
        }
        public Builder setPassword(String pwd)
        {
            this.password = pwd;
            return this;
        }

        public Builder setSecretAnswer(String sa)
        {
            this.secretAnswer = sa;
            return this;
        }

        public Builder setApi(String api)
        {
            this.api = api;
            return this;
        }
        public Builder setResponseType(Type type)
        {
            this.responseType = type;
            return this;
        }

        public String getQuestionId() {
            return questionId;
        }

        public Builder setQuestionId(String questionId) {
            this.questionId = questionId;
            return this;
        }

        /**
         * Copies the builder's current values, so the builder can be changed and reused afterwards
         * without affecting a built request.
         */
        public TokenRequest buildTokenRequest() {
            return new TokenRequest(grantType,scope,userName,password,secretAnswer,api,questionId,responseType);
        }
    }
    /**
     * Builds a key=value body joined by ampersands, with each value passed through
     * Helper.urlEncode. The key order is fixed: grant_type, username, password, scope, questionId,
     * answer. The api and responseType values are not included.
     */
    @Override
    public String toString()
    {
        return "grant_type="+ Helper.urlEncode(grantType)+"&username="+Helper.urlEncode(userName)
                +"&password="+Helper.urlEncode(password)+"&scope="+Helper.urlEncode(scope)
                +"&questionId="+Helper.urlEncode(questionId)+"&answer="+Helper.urlEncode(secretAnswer);
    }

}
