/*
 * One look-up entry that Gson fills from Id and Description. In a Parcel it follows DataEntity's
 * own fields, id as a long and then description as a string, and the Parcel constructor reads them
 * back in that order through CREATOR.
 */
package ae.gov.jalbenex.molservices.Entities.DataEntities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the nationalities look-up.
 */
public class Nationality extends DataEntity implements Parcelable {

    @SerializedName("Id")
    private long id;

    @SerializedName("Description")
    private String description;

    protected Nationality(Parcel in) {
        super(in);
        // readLong then readString must stay in writeToParcel's order; a mismatch misreads both
        // fields.
        id = in.readLong();
        description = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(id);
        dest.writeString(description);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Nationality> CREATOR = new Creator<Nationality>() {
        @Override
        public Nationality createFromParcel(Parcel in) {
            return new Nationality(in);
        }

        @Override
        public Nationality[] newArray(int size) {
            return new Nationality[size];
        }
    };

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
