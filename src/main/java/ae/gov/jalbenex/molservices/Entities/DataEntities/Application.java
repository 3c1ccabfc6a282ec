/*
 * Holds only the Photo of the application that an AboutUs describes, and carries it across a
 * Parcel on its own, without any DataEntity fields.
 */
package ae.gov.jalbenex.molservices.Entities.DataEntities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The application an AboutUs text describes; only its picture is shown.
 */
public class Application implements Parcelable {

    @SerializedName("Photo")
    private Photo photo;

    protected Application(Parcel in) {
        // Photo's class loader lets readParcelable rebuild the picture from the class name that
        // writeParcelable stored; a null photo comes back null.
        photo = in.readParcelable(Photo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(photo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Application> CREATOR = new Creator<Application>() {
        @Override
        public Application createFromParcel(Parcel in) {
            return new Application(in);
        }

        @Override
        public Application[] newArray(int size) {
            return new Application[size];
        }
    };

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }
}
