/*
 * Two media content kinds, URL with type 1 and Base64 with type 2. Gson maps the JSON strings 1
 * and 2 to them.
 */
package ae.gov.jalbenex.molservices.Entities;

import com.google.gson.annotations.SerializedName;

public enum MediaContentTypes {

    @SerializedName("1")
    URL(1),
    @SerializedName("2")
    Base64(2);


    int type = 0;

    public int getType() {
        return type;
    }

    MediaContentTypes(int type) {
        this.type = type;
    }
}
