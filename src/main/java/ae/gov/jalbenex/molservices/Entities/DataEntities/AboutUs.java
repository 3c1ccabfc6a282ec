/*
 * Holds the about-us heading and detail text together with the Application whose picture goes with
 * them. Gson fills it from JSON using the SerializedName keys, and it is carried across a Parcel
 * after DataEntity's own fields.
 */
package ae.gov.jalbenex.molservices.Entities.DataEntities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The about-us text of the application, with the application's own picture.
 */
public class AboutUs extends DataEntity implements Parcelable {

    @SerializedName("Heading")
    private String heading;

    @SerializedName("Detail")
    private String detail;

    @SerializedName("Application")
    private Application application;

    /**
     * Reads in writeToParcel's order: the base fields, then heading, detail and application; a
     * change to either side must be made to the other.
     */
    protected AboutUs(Parcel in) {
        super(in);
        heading = in.readString();
        detail = in.readString();
        // writeParcelable stores the class name, so reading needs Application's class loader; a
        // null application comes back null.
        application = in.readParcelable(Application.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(heading);
        dest.writeString(detail);
        dest.writeParcelable(application, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AboutUs> CREATOR = new Creator<AboutUs>() {
        @Override
        public AboutUs createFromParcel(Parcel in) {
            return new AboutUs(in);
        }

        @Override
        public AboutUs[] newArray(int size) {
            return new AboutUs[size];
        }
    };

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

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }
}
