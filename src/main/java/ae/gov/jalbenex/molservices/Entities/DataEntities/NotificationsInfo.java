/*
 * Carries two notification counters: public notifications and unread private ones. Gson fills them
 * from the keys in @SerializedName, and they pass between components as a Parcelable after the
 * base DataEntity fields.
 */
package ae.gov.jalbenex.molservices.Entities.DataEntities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NotificationsInfo extends DataEntity implements Parcelable {

    /**
     * Package-private, so other classes in this package can read or set the counts without going
     * through the accessors.
     */
    @SerializedName("PublicNotifications")
    int publicNotificationsCount;

    @SerializedName("privateUnreadNotifications")
    int privateUnreadNotificationsCount;


    /**
     * Leaves both counts at 0 until Gson or the setters fill them.
     */
    public NotificationsInfo() {
    }

    /**
     * Reads the base fields, then the public count, then the private unread count. This is the
     * same order writeToParcel uses, so swapping either side would exchange the two counts.
     */
    protected NotificationsInfo(Parcel in) {
        super(in);
        publicNotificationsCount = in.readInt();
        privateUnreadNotificationsCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(publicNotificationsCount);
        dest.writeInt(privateUnreadNotificationsCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NotificationsInfo> CREATOR = new Creator<NotificationsInfo>() {
        @Override
        public NotificationsInfo createFromParcel(Parcel in) {
            return new NotificationsInfo(in);
        }

        @Override
        public NotificationsInfo[] newArray(int size) {
            return new NotificationsInfo[size];
        }
    };

    public int getPublicNotificationsCount() {
        return publicNotificationsCount;
    }

    public void setPublicNotificationsCount(int publicNotificationsCount) {
        this.publicNotificationsCount = publicNotificationsCount;
    }

    public int getPrivateUnreadNotificationsCount() {
        return privateUnreadNotificationsCount;
    }

    public void setPrivateUnreadNotificationsCount(int privateUnreadNotificationsCount) {
        this.privateUnreadNotificationsCount = privateUnreadNotificationsCount;
    }
}
