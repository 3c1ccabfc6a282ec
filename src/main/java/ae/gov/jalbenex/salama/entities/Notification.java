/*
 * Mutable notification row holding a long id, a title, a date as text, a selection flag and a
 * NotificationStatuses value. The constructor sets all five, and each one has a setter.
 */
package ae.gov.jalbenex.salama.entities;

import ae.gov.jalbenex.molservices.Entities.NotificationStatuses;

public class Notification {

    public Notification(long id, String notificationTitle, String notificationDate, boolean isSelected, NotificationStatuses isSeen) {
        this.id = id;
        this.notificationTitle = notificationTitle;
        this.notificationDate = notificationDate;
        this.isSelected = isSelected;
        this.isSeen = isSeen;
    }

    /**
     * Despite the boolean-style name, this returns the NotificationStatuses value passed to the
     * constructor or to setIsSeen.
     */
    public NotificationStatuses isSeen() {
        return isSeen;
    }

    public void setIsSeen(NotificationStatuses isSeen) {
        this.isSeen = isSeen;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNotificationTitle() {

        return notificationTitle;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public boolean isSelected() {

        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getNotificationDate() {
        return notificationDate;
    }

    public void setNotificationDate(String notificationDate) {
        this.notificationDate = notificationDate;
    }

    private long id;
    private String notificationTitle;
    private String notificationDate;
    private NotificationStatuses isSeen;
    /**
     * Selection state lives on the entity itself, so a change made through setIsSelected is seen
     * by every holder of the same reference.
     */
    private boolean isSelected;
}
