/*
 * Carries one notification as Gson reads it (id, heading, detail, date, status) and passes it in a
 * Parcel, so that NotificationDetailActivity can show it and send its id back to the server. In
 * the parcel its fields follow DataEntity's. The status is written by ordinal through ParcelEnums,
 * with -1 standing for a status that was never set.
 */
package ae.gov.jalbenex.molservices.Entities.DataEntities;

import ae.gov.jalbenex.molservices.Entities.NotificationStatuses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A public or private notification. Date is in epoch seconds; the read status is kept on the
 * device and set here by the app.
 */
public class Notifications extends DataEntity implements Parcelable {

    /**
     * The detail screen posts this id to mark the notification read or to delete it; an id of 0 or
     * less makes that screen hide delete.
     */
    @SerializedName("Id")
    private long id;

    @SerializedName("Heading")
    private String heading;

    @SerializedName("Detail")
    private String detail;

    @SerializedName("Date")
    private long date;

    @SerializedName("NotificationStatusId")
    private NotificationStatuses notificationStatusId;

    /**
     * Lets code build a notification by hand and fill it through the setters; id and date then
     * stay 0, which the detail screen treats as not deletable and as having no date.
     */
    public Notifications() {
    }

    protected Notifications(Parcel in) {
        super(in);
        id = in.readLong();
        heading = in.readString();
        detail = in.readString();
        date = in.readLong();
        // This must remain the last read, matching the last write in writeToParcel.
        notificationStatusId = ParcelEnums.read(in, NotificationStatuses.class);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(id);
        dest.writeString(heading);
        dest.writeString(detail);
        dest.writeLong(date);
        ParcelEnums.write(dest, notificationStatusId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Notifications> CREATOR = new Creator<Notifications>() {
        @Override
        public Notifications createFromParcel(Parcel in) {
            return new Notifications(in);
        }

        @Override
        public Notifications[] newArray(int size) {
            return new Notifications[size];
        }
    };

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public NotificationStatuses getNotificationStatusId() {
        return notificationStatusId;
    }

    public void setNotificationStatusId(NotificationStatuses notificationStatusId) {
        this.notificationStatusId = notificationStatusId;
    }
}
