/*
 * Holds two lists of DashboardItem, decoded from the DashboardMain and DashboardItems JSON keys,
 * and passes them between components as a Parcelable. Parceling writes the DataEntity state, then
 * the main list, then the second list, and the Parcel constructor reads them back in that same
 * order.
 */
package ae.gov.jalbenex.molservices.Entities.DataEntities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Dashboard extends DataEntity implements Parcelable {


    public static final Creator<Dashboard> CREATOR = new Creator<Dashboard>() {
        @Override
        public Dashboard createFromParcel(Parcel in) {
            return new Dashboard(in);
        }

        @Override
        public Dashboard[] newArray(int size) {
            return new Dashboard[size];
        }
    };

    /**
     * The empty ArrayList initializers hold only for instances built without the Parcel
     * constructor, which overwrites both fields.
     */
    @SerializedName("DashboardMain")
    private List<DashboardItem> mainItems = new ArrayList<>();

    @SerializedName("DashboardItems")
    private List<DashboardItem> filterdItems = new ArrayList<>();

    protected Dashboard(Parcel in) {
        super(in);
        // createTypedArrayList returns null where a null list was written, so either list can be
        // null after unparceling.
        mainItems = in.createTypedArrayList(DashboardItem.CREATOR);
        filterdItems = in.createTypedArrayList(DashboardItem.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(mainItems);
        dest.writeTypedList(filterdItems);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<DashboardItem> getMainItems() {
        return mainItems;
    }

    public void setMainItems(List<DashboardItem> mainItems) {
        this.mainItems = mainItems;
    }

    public List<DashboardItem> getFilterdItems() {
        return filterdItems;
    }

    public void setFilterdItems(List<DashboardItem> filterdItems) {
        this.filterdItems = filterdItems;
    }
}
