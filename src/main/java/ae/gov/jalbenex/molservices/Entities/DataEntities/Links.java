/*
 * Lets a Links pair travel between screens as a Parcelable. DataEntity writes and reads its own
 * fields first, then value follows, and CREATOR rebuilds the object through the protected Parcel
 * constructor in that same order.
 */
package ae.gov.jalbenex.molservices.Entities.DataEntities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One name/value pair of the links reply; LauncherBE looks the service URLs up by name.
 */
public class Links extends DataEntity implements Parcelable {

    @SerializedName("Value")
    private String value;

    /**
     * Reads must mirror writeToParcel field for field; a new field has to go at the same position
     * in both, or every later field comes back shifted.
     */
    protected Links(Parcel in) {
        super(in);
        value = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Links> CREATOR = new Creator<Links>() {
        @Override
        public Links createFromParcel(Parcel in) {
            return new Links(in);
        }

        @Override
        public Links[] newArray(int size) {
            return new Links[size];
        }
    };

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
