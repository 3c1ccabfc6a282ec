/*
 * Carries one ServiceCenter data entity on a BusinessEntity base and makes it parcelable.
 * writeToParcel writes the parent's fields and then the service center. The Parcel constructor,
 * reached through CREATOR, reads them back in that same order.
 */
package ae.gov.jalbenex.molservices.Entities.BusinessEntities;

import ae.gov.jalbenex.molservices.Entities.DataEntities.ServiceCenter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Business Entity for Service Center Module.
 */
public class ServiceCenterBE extends BusinessEntity implements Parcelable {

    private ServiceCenter serviceCenter;

    public ServiceCenterBE() {
        super();
    }

    public ServiceCenter getServiceCenter() {
        return serviceCenter;
    }

    public void setServiceCenter(ServiceCenter serviceCenter) {
        this.serviceCenter = serviceCenter;
    }

    protected ServiceCenterBE(Parcel in) {
        super(in);
        // This read must come after super(in), matching the write order. ServiceCenter's class
        // loader rebuilds the nested Parcelable, and a null written value reads back as null.
        serviceCenter = in.readParcelable(ServiceCenter.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(serviceCenter, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ServiceCenterBE> CREATOR = new Creator<ServiceCenterBE>() {
        @Override
        public ServiceCenterBE createFromParcel(Parcel in) {
            return new ServiceCenterBE(in);
        }

        @Override
        public ServiceCenterBE[] newArray(int size) {
            return new ServiceCenterBE[size];
        }
    };
}
