/*
 * Groups a list of Service entries under a caption and two image resource ids, one for the
 * expanded state and one for the collapsed state. Gson maps services and caption by their keys.
 * Only the base fields and the service list are written to a Parcel.
 */
package ae.gov.jalbenex.molservices.Entities.DataEntities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ServicesGroup extends DataEntity implements Parcelable {

    @SerializedName("Services")
    private List<Service> services = new ArrayList<>();

    @SerializedName("Caption")
    private String caption;

    int serviceImageResourceExpand;

    int serviceImageResourceCollapse;

    /**
     * Reads the same two things writeToParcel writes: the base fields, then the typed service
     * list. The caption and both image ids come back as null and 0.
     */
    protected ServicesGroup(Parcel in) {
        super(in);
        services = in.createTypedArrayList(Service.CREATOR);
    }

    /**
     * Stores the given list itself, not a copy, so later changes to that list also show up in this
     * group.
     */
    public ServicesGroup(List<Service> objectList) {
        services = objectList;
    }

    /**
     * Builds a group that uses a new service list but takes its caption, image ids and name from
     * servicesGroup. servicesGroup must not be null, because its getters are called.
     */
    public ServicesGroup(List<Service> objectList, ServicesGroup servicesGroup) {
        services = objectList;
        caption = servicesGroup.getCaption();
        serviceImageResourceExpand = servicesGroup.getServiceImageResourceExpand();
        serviceImageResourceCollapse = servicesGroup.getServiceImageResourceCollapse();
        setName(servicesGroup.getName());


    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public int getServiceImageResourceExpand() {
        return serviceImageResourceExpand;
    }

    public void setServiceImageResourceExpand(int serviceImageResourceExpand) {
        this.serviceImageResourceExpand = serviceImageResourceExpand;
    }

    public int getServiceImageResourceCollapse() {
        return serviceImageResourceCollapse;
    }

    public void setServiceImageResourceCollapse(int serviceImageResourceCollapse) {
        this.serviceImageResourceCollapse = serviceImageResourceCollapse;
    }

    /**
     * After the base fields, writes the service list with writeTypedList, each Service through its
     * own writeToParcel. This matches the single read in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(services);
    }


    /**
     * Android looks up this static field by name to rebuild groups. newArray returns an array of
     * nulls of the requested size.
     */
    public static final Creator<ServicesGroup> CREATOR = new Creator<ServicesGroup>() {
        @Override
        public ServicesGroup createFromParcel(Parcel in) {
            return new ServicesGroup(in);
        }

        @Override
        public ServicesGroup[] newArray(int size) {
            return new ServicesGroup[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public List<Service> getServices() {
        return services;
    }

    public void setServices(List<Service> services) {
        this.services = services;
    }
}
