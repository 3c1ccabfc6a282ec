/*
 * Read and Unread statuses with codes 1 and 2, read from the matching JSON strings by Gson.
 * getType returns the stored status code.
 */
package ae.gov.jalbenex.molservices.Entities;

import com.google.gson.annotations.SerializedName;

public enum NotificationStatuses {
    @SerializedName("1")
    Read(1),
    @SerializedName("2")
    Unread(2);


    int status = 0;

    public int getType() {
        return status;
    }

    NotificationStatuses(int status) {
        this.status = status;
    }
}
