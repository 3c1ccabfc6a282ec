/*
 * Public and Private notification types, coded 2 and 1. Declaration order differs from the codes,
 * so compare getType rather than ordinal.
 */
package ae.gov.jalbenex.molservices.Entities;

import com.google.gson.annotations.SerializedName;

public enum NotificationTypes {

    @SerializedName("2")
    Public(2),
    @SerializedName("1")
    Private(1);


    int type = 0;

    public int getType() {
        return type;
    }

    NotificationTypes(int type) {
        this.type = type;
    }
}
