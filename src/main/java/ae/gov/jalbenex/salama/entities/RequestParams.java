/*
 * Holds the settings for one web-service call: verb, endpoint, binding, method name, JSON body,
 * two flags, a save method and the reflected Type to decode the result into. It also keeps an
 * ordered list of name/value pairs for a form-style body. Callers fill it through the setters and
 * add, then read it back through the getters. Nothing here validates or combines the values.
 */
package ae.gov.jalbenex.salama.entities;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class RequestParams
{
    private String httpVerb;
    private String jsonRequest;
    private String endpointUrl;
    private String binding;
    /**
     * Boolean wrappers, so getIsAuthenticated and getIsCollection return null until set, and
     * unboxing that null throws.
     */
    private Boolean isAuthenticated;
    private String webMethodName;
    private Boolean isCollection;
    private String saveMethod;
    /**
     * A java.lang.reflect.Type rather than a Class, so a parameterized type can be stored as well
     * as a plain class.
     */
    private Type resultType;

    public String getJsonRequest()
    {
        return jsonRequest;
    }

    public void setJsonRequest(String jsonRequest)
    {
        this.jsonRequest = jsonRequest;
    }

    public String getHttpVerb()
    {
        return httpVerb;
    }

    public void setHttpVerb(String httpVerb)
    {
        this.httpVerb = httpVerb;
    }

    /**
     * Pairs stay in insertion order, and add never replaces, so adding the same name twice yields
     * two entries.
     */
    List<NameValuePair> pairList = new ArrayList<NameValuePair>();

    /**
     * Minimal NameValuePair holder; as a non-static inner class each instance keeps a reference to
     * its RequestParams.
     */
    class NameValuePairImpl implements NameValuePair {
        String name;
        String value;
        public NameValuePairImpl(String name,String value)
        {
            this.name = name;
            this.value = value;
        }
        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getValue() {
            return value;
        }
    }

    public void add(String name, String value)
    {
        pairList.add(new NameValuePairImpl(name, value));
    }

    /**
     * Returns the live list, not a copy, so later add calls show up in a list already handed out,
     * and the caller can change it.
     */
    public List<NameValuePair> getSoapRequest()
    {
        return pairList;
    }

    public String getEndpointUrl() {
        return endpointUrl;
    }

    public void setEndpointUrl(String endpointUrl) {
        this.endpointUrl = endpointUrl;
    }

    public String getBinding() {
        return binding;
    }

    public void setBinding(String binding) {
        this.binding = binding;
    }

    public Boolean getIsAuthenticated() {
        return isAuthenticated;
    }

    public void setIsAuthenticated(Boolean isAuthenticated) {
        this.isAuthenticated = isAuthenticated;
    }

    public String getWebMethodName() {
        return webMethodName;
    }

    public void setWebMethodName(String webMethodName) {
        this.webMethodName = webMethodName;
    }

    public Boolean getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(Boolean isCollection) {
        this.isCollection = isCollection;
    }

    public String getSaveMethod() {
        return saveMethod;
    }

    public void setSaveMethod(String saveMethod) {
        this.saveMethod = saveMethod;
    }

    public Type getResultType() {
        return resultType;
    }

    public void setResultType(Type resultType) {
        this.resultType = resultType;
    }
}
