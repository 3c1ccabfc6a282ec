/*
 * Adds nothing to Person: the Parcel constructor defers wholly to Person's, and CREATOR exists so
 * that an Owner, not a Person, is rebuilt from the parcel.
 */
package ae.gov.jalbenex.molservices.Entities.DataEntities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An owner (employer) of an establishment: a Person.
 */
public class Owner extends Person implements Parcelable {

    protected Owner(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Owner> CREATOR = new Creator<Owner>() {
        @Override
        public Owner createFromParcel(Parcel in) {
            return new Owner(in);
        }

        @Override
        public Owner[] newArray(int size) {
            return new Owner[size];
        }
    };
}
