/*
 * Holds one contact type number and its value text, which Gson fills from JSON using the
 * SerializedName keys. It is carried across a Parcel after the DataEntity fields.
 */
package ae.gov.jalbenex.molservices.Entities.DataEntities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One way to reach the ministry: ContactTypeId says whether Value is a phone number (1),
 * a web address (2, 4, 5) or an e-mail address (3).
 */
public class ContactUs extends DataEntity implements Parcelable {

    /**
     * An int, so a reply without ContactTypeId leaves it at 0.
     */
    @SerializedName("ContactTypeId")
    private int contactTypeId;

    @SerializedName("Value")
    private String value;

    /**
     * Reads the type number and then the value, after the base fields, matching writeToParcel; the
     * int must come before the string on both sides.
     */
    protected ContactUs(Parcel in) {
        super(in);
        contactTypeId = in.readInt();
        value = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(contactTypeId);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ContactUs> CREATOR = new Creator<ContactUs>() {
        @Override
        public ContactUs createFromParcel(Parcel in) {
            return new ContactUs(in);
        }

        @Override
        public ContactUs[] newArray(int size) {
            return new ContactUs[size];
        }
    };

    public int getContactTypeId() {
        return contactTypeId;
    }

    public void setContactTypeId(int contactTypeId) {
        this.contactTypeId = contactTypeId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
