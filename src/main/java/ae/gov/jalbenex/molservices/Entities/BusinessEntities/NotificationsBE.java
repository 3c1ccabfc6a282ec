/*
 * Carries a page of Notifications plus an unread total to a screen and across a Parcel. The parcel
 * holds, in order, the base entity fields, the list and then the count, and the reading
 * constructor takes them back in that same order.
 */
package ae.gov.jalbenex.molservices.Entities.BusinessEntities;

import ae.gov.jalbenex.molservices.Entities.DataEntities.Notifications;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Business Entity for Notifications Module.
 */
public class NotificationsBE extends BusinessEntity implements Parcelable {

    private List<Notifications> notificationsList;

    /**
     * The reply's MetaData.TotalCount.
     */
    private int totalUnReadNotificationsCount;

    public NotificationsBE() {
    }

    public List<Notifications> getNotificationsList() {
        return notificationsList;
    }

    public void setNotificationsList(List<Notifications> notificationsList) {
        this.notificationsList = notificationsList;
    }

    public int getTotalUnReadNotificationsCount() {
        return totalUnReadNotificationsCount;
    }

    public void setTotalUnReadNotificationsCount(int totalUnReadNotificationsCount) {
        this.totalUnReadNotificationsCount = totalUnReadNotificationsCount;
    }

    /**
     * Reads the same fields, in the same order, that writeToParcel writes.
     */
    @SuppressWarnings("unchecked")
    protected NotificationsBE(Parcel in) {
        super(in);
        // Uses Notifications's class loader so that each item can be rebuilt; a list written as
        // null comes back null.
        notificationsList = in.readArrayList(Notifications.class.getClassLoader());
        // Read after the list because writeToParcel writes it after the list; a count that was
        // never set stays 0 and round-trips as 0.
        totalUnReadNotificationsCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(notificationsList);
        dest.writeInt(totalUnReadNotificationsCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NotificationsBE> CREATOR = new Creator<NotificationsBE>() {
        @Override
        public NotificationsBE createFromParcel(Parcel in) {
            return new NotificationsBE(in);
        }

        @Override
        public NotificationsBE[] newArray(int size) {
            return new NotificationsBE[size];
        }
    };
}
