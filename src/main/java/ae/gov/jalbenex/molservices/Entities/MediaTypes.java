/*
 * Four media kinds with types 1 to 4. Each is bound by @SerializedName to the matching JSON
 * string, so Gson reads the number directly.
 */
package ae.gov.jalbenex.molservices.Entities;

import com.google.gson.annotations.SerializedName;

public enum MediaTypes {

    @SerializedName("1")
    Picture(1),
    @SerializedName("2")
    Video(2),
    @SerializedName("3")
    Audio(3),
    @SerializedName("4")
    PDF(4);


    int type = 0;

    public int getType() {
        return type;
    }

    MediaTypes(int type) {
        this.type = type;
    }
}
