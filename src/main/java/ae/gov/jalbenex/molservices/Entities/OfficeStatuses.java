/*
 * Two office statuses coded 1 and 2, mapped from the matching JSON strings by Gson. getType
 * returns the status code.
 */
package ae.gov.jalbenex.molservices.Entities;

import com.google.gson.annotations.SerializedName;

public enum OfficeStatuses {

    @SerializedName("1")
    MOL(1),
    @SerializedName("2")
    TASHEEL(2);


    int status = 0;

    public int getType() {
        return status;
    }

    OfficeStatuses(int status) {
        this.status = status;
    }
}
