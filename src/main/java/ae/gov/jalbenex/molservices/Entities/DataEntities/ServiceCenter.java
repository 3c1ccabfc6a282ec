/*
 * Only parceling glue: the Parcel constructor hands the whole parcel to DataEntity,
 * describeContents reports no special contents, and CREATOR lets a ServiceCenter be rebuilt as its
 * own type.
 */
package ae.gov.jalbenex.molservices.Entities.DataEntities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A service centre of the service-centres demo call; it carries only what DataEntity holds.
 */
public class ServiceCenter extends DataEntity implements Parcelable {

    protected ServiceCenter(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ServiceCenter> CREATOR = new Creator<ServiceCenter>() {
        @Override
        public ServiceCenter createFromParcel(Parcel in) {
            return new ServiceCenter(in);
        }

        @Override
        public ServiceCenter[] newArray(int size) {
            return new ServiceCenter[size];
        }
    };
}
