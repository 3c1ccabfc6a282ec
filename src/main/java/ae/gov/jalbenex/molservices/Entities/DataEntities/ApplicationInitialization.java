/*
 * Holds the startup settings that Gson decodes from JSON, a minimum supported Android version
 * string and a list of Links, and carries them between Android components as a Parcelable. The
 * Parcel constructor reads the DataEntity state first and then the two fields, in exactly the
 * order writeToParcel writes them.
 */
package ae.gov.jalbenex.molservices.Entities.DataEntities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApplicationInitialization extends DataEntity implements Parcelable {

    @Expose
    @SerializedName("MinimumAndroidSupportedVersion")
    String minimumAndroidSupportedVersion;

    @Expose
    @SerializedName("Links")
    List<Links> links;

    /**
     * No-argument constructor for plain creation, leaving both fields null until they are set.
     */
    public ApplicationInitialization() {

    }

    /**
     * Reads must mirror writeToParcel, because a change of order or type on one side shifts every
     * later value.
     */
    protected ApplicationInitialization(Parcel in) {
        super(in);
        minimumAndroidSupportedVersion = in.readString();
        links = in.createTypedArrayList(Links.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(minimumAndroidSupportedVersion);
        // A null list is written as a marker, so createTypedArrayList gives back null rather than
        // an empty list.
        dest.writeTypedList(links);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR when unparceling, and newArray backs typed-array
     * creation.
     */
    public static final Creator<ApplicationInitialization> CREATOR = new Creator<ApplicationInitialization>() {
        @Override
        public ApplicationInitialization createFromParcel(Parcel in) {
            return new ApplicationInitialization(in);
        }

        @Override
        public ApplicationInitialization[] newArray(int size) {
            return new ApplicationInitialization[size];
        }
    };

    public String getMinimumAndroidSupportedVersion() {
        return minimumAndroidSupportedVersion;
    }

    public void setMinimumAndroidSupportedVersion(String minimumAndroidSupportedVersion) {
        this.minimumAndroidSupportedVersion = minimumAndroidSupportedVersion;
    }

    public List<Links> getLinks() {
        return links;
    }

    public void setLinks(List<Links> links) {
        this.links = links;
    }
}
