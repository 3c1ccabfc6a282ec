/*
 * Gson-mapped reply carrying a secret question, its id, and the user's id and hashed id, or else
 * an error code with a structured error description. Each field's JSON key comes from its
 * SerializedName, so the Java field names need not match the keys.
 */
package ae.gov.jalbenex.salama.entities;

import com.google.gson.annotations.SerializedName;

public class SecretQuestion {

    @SerializedName("question")
    private String question;

    @SerializedName("userId")
    private String userId;

    /**
     * The Java field useridhash is read from and written to the JSON key userIdHashed.
     */
    @SerializedName("userIdHashed")
    private String useridhash;

    @SerializedName("error")
    private String error;

    /**
     * Mapped as an ErrorMessages object rather than a string, so the JSON value under
     * error_description has to have a shape Gson can map to that type.
     */
    @SerializedName("error_description")
    private ErrorMessages errorDescription;

    @SerializedName("questionId")
    private String questionId;


    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUseridhash() {
        return useridhash;
    }

    public void setUseridhash(String useridhash) {
        this.useridhash = useridhash;
    }



    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public ErrorMessages getErrorDescription() {
        return errorDescription;
    }

    public void setErrorDescription(ErrorMessages errorDescription) {
        this.errorDescription = errorDescription;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }


}
