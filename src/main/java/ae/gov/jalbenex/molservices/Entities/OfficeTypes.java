/*
 * Two office types coded 1 and 2. Gson maps the JSON strings 1 and 2 onto them through
 * @SerializedName.
 */
package ae.gov.jalbenex.molservices.Entities;

import com.google.gson.annotations.SerializedName;

public enum OfficeTypes {

    @SerializedName("1")
    MOL(1),
    @SerializedName("2")
    Tasheel(2);


    int type = 0;

    public int getType() {
        return type;
    }

    OfficeTypes(int type) {
        this.type = type;
    }
}
