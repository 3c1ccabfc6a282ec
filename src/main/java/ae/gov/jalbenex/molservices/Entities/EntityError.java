package ae.gov.jalbenex.molservices.Entities;

import com.google.gson.annotations.SerializedName;

/**
 * One error of a reply's "EntityErrors" list; the message is shown to the user as it comes.
 */
public class EntityError {

    @SerializedName("ErrorMessage")
    private String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
