package ae.gov.jalbenex.molservices.Entities.BusinessEntities;

import ae.gov.jalbenex.molservices.Entities.DataEntities.Notifications;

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
}
