package ae.gov.jalbenex.salama.entities;

import com.google.gson.annotations.SerializedName;

/**
 * The sign-in server's reply to a token request. On success it holds the access token; on
 * failure the error code, and when a secret question must be answered first, that question.
 */
public class TokenResponse {

    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("error_description")
    private ErrorMessages errorDescription;

    @SerializedName("question")
    private String question;

    @SerializedName("questionId")
    private String questionId;

    public String getAccessToken() {
        return accessToken;
    }

    public ErrorMessages getErrorDescription() {
        return errorDescription;
    }

    public String getQuestion() {
        return question;
    }

    public String getQuestionId() {
        return questionId;
    }
}
