/*
 * Holds one NotificationsInfo on a BusinessEntity base and makes it parcelable. It writes the
 * parent's fields and then the value, and reads them back in the same order through the Parcel
 * constructor that CREATOR calls.
 */
package ae.gov.jalbenex.molservices.Entities.BusinessEntities;

import ae.gov.jalbenex.molservices.Entities.DataEntities.NotificationsInfo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Business Entity for Notifications.
 */
public class NotificationsInfoBE extends BusinessEntity implements Parcelable {

    NotificationsInfo notificationsInfo;

    public NotificationsInfoBE() {

    }

    public NotificationsInfo getNotificationsInfo() {
        return notificationsInfo;
    }

    public void setNotificationsInfo(NotificationsInfo notificationsInfo) {
        this.notificationsInfo = notificationsInfo;
    }

    protected NotificationsInfoBE(Parcel in) {
        super(in);
        notificationsInfo = (NotificationsInfo) in.readValue(NotificationsInfo.class.getClassLoader());
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeValue stores a type tag ahead of the object, so NotificationsInfo must be a kind
        // that writeValue accepts. A null is written as a null tag and reads back as null.
        dest.writeValue(notificationsInfo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NotificationsInfoBE> CREATOR = new Creator<NotificationsInfoBE>() {
        @Override
        public NotificationsInfoBE createFromParcel(Parcel in) {
            return new NotificationsInfoBE(in);
        }

        @Override
        public NotificationsInfoBE[] newArray(int size) {
            return new NotificationsInfoBE[size];
        }
    };
}
