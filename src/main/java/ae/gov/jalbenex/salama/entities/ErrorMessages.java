/*
 * Error codes that Gson reads from the JSON strings "1" to "6" through SerializedName. A code that
 * matches none of them deserializes to null.
 */
package ae.gov.jalbenex.salama.entities;

import com.google.gson.annotations.SerializedName;

public enum ErrorMessages {

    @SerializedName("1")
    MISSING_USER_NAME_OR_PASSWORD,
    @SerializedName("2")
    INVALID_USER_NAME_OR_PASSWORD,
    @SerializedName("3")
    INVALID_ANSWER,
    @SerializedName("4")
    USER_IS_LOCKED,
    @SerializedName("5")
    INVALID_GRANT,
    @SerializedName("6")
    MISSING_QUESTION

}
