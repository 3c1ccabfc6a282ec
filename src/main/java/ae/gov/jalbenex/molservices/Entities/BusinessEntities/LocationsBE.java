/*
 * Holds a list of LocationCenters on a BusinessEntity base and makes it parcelable. writeToParcel
 * writes the parent's fields and then the list. The Parcel constructor, used by CREATOR, calls
 * super(in) and then reads the list, so both sides must keep this order.
 */
package ae.gov.jalbenex.molservices.Entities.BusinessEntities;

import ae.gov.jalbenex.molservices.Entities.DataEntities.LocationCenters;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Business Entity for Locations.
 */
public class LocationsBE extends BusinessEntity implements Parcelable {

    List<LocationCenters> locationCentersList;

    public LocationsBE() {
    }

    public List<LocationCenters> getLocationCentersList() {
        return locationCentersList;
    }

    public void setLocationCentersList(List<LocationCenters> locationCentersList) {
        this.locationCentersList = locationCentersList;
    }

    @SuppressWarnings("unchecked")
    protected LocationsBE(Parcel in) {
        super(in);
        // readArrayList returns a raw ArrayList whose elements are rebuilt with LocationCenters'
        // class loader, hence the unchecked suppression. A list written as null reads back as
        // null.
        locationCentersList = in.readArrayList(LocationCenters.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(locationCentersList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LocationsBE> CREATOR = new Creator<LocationsBE>() {
        @Override
        public LocationsBE createFromParcel(Parcel in) {
            return new LocationsBE(in);
        }

        @Override
        public LocationsBE[] newArray(int size) {
            return new LocationsBE[size];
        }
    };
}
