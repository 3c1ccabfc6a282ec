/*
 * Groups a centre's Contact, Location, Photo and OfficeStatuses type, which Gson fills from the
 * matching keys, and passes them between screens in a Parcel. The parcel holds DataEntity's
 * fields, then the three nested Parcelables, then the type as an ordinal through ParcelEnums.
 * ParcelEnums writes -1 for a null type and reads it back as null.
 */
package ae.gov.jalbenex.molservices.Entities.DataEntities;

import ae.gov.jalbenex.molservices.Entities.OfficeStatuses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A medical or ministry service centre with its contact, map position and photo.
 */
public class LocationCenters extends DataEntity implements Parcelable {

    @SerializedName("Contact")
    private Contact contact;

    @SerializedName("Location")
    private Location location;

    @SerializedName("Photo")
    private Photo photo;

    @SerializedName("Type")
    private OfficeStatuses type;

    protected LocationCenters(Parcel in) {
        super(in);
        // Each readParcelable uses the nested class's loader so that its CREATOR can be found; the
        // three reads keep writeToParcel's order.
        contact = in.readParcelable(Contact.class.getClassLoader());
        location = in.readParcelable(Location.class.getClassLoader());
        photo = in.readParcelable(Photo.class.getClassLoader());
        // The stored ordinal maps back to the constant at that position in OfficeStatuses, so the
        // order of its constants decides what is read.
        type = ParcelEnums.read(in, OfficeStatuses.class);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null contact, location or photo is written as a null marker and comes back as null.
        dest.writeParcelable(contact, flags);
        dest.writeParcelable(location, flags);
        dest.writeParcelable(photo, flags);
        ParcelEnums.write(dest, type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LocationCenters> CREATOR = new Creator<LocationCenters>() {
        @Override
        public LocationCenters createFromParcel(Parcel in) {
            return new LocationCenters(in);
        }

        @Override
        public LocationCenters[] newArray(int size) {
            return new LocationCenters[size];
        }
    };

    public Contact getContact() {
        return contact;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public OfficeStatuses getType() {
        return type;
    }

    public void setType(OfficeStatuses type) {
        this.type = type;
    }
}
