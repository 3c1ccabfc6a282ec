/*
 * Holds one dashboard tile and carries it across a Parcel so the tile list can be saved and
 * restored. writeToParcel and the Parcel constructor must keep the same field order, and a rebuilt
 * tile has a null listener and null menu items until the screen sets them again.
 */
package ae.gov.jalbenex.salama.viewmodels;

import ae.gov.jalbenex.salama.entities.MenuItem;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import java.util.List;

/**
 * One dashboard tile: id, label, count and colour (hex without '#'). A tile is on the dashboard
 * while isEnabled() is false; true means it can still be added. The click listener and the menu
 * items stay with the screen and are not parcelled.
 */
public class DashboardViewModel implements Parcelable {

    /**
     * Android finds this static field to rebuild tiles from a Parcel; createFromParcel hands the
     * work to the protected constructor.
     */
    public static final Creator<DashboardViewModel> CREATOR = new Creator<DashboardViewModel>() {
        @Override
        public DashboardViewModel createFromParcel(Parcel in) {
            return new DashboardViewModel(in);
        }

        @Override
        public DashboardViewModel[] newArray(int size) {
            return new DashboardViewModel[size];
        }
    };

    private int id;
    private String label;
    private int count;
    private String color;
    private View.OnClickListener listener;
    private List<MenuItem> menuItems;
    private boolean isEnabled;

    /**
     * Leaves id and count at 0, label and color null and isEnabled false, so a tile built this way
     * counts as already on the dashboard.
     */
    public DashboardViewModel() {
    }

    public DashboardViewModel(int id, String label, int count, String color,
                              View.OnClickListener listener, boolean isEnabled) {
        this.id = id;
        this.label = label;
        this.count = count;
        this.color = color;
        this.listener = listener;
        this.isEnabled = isEnabled;
    }

    /**
     * Reads int, string, int, string, int in exactly the order writeToParcel writes them; moving
     * one read shifts every later field.
     */
    protected DashboardViewModel(Parcel in) {
        id = in.readInt();
        label = in.readString();
        count = in.readInt();
        color = in.readString();
        // The flag travels as an int: only 1 reads back as true, and any other value reads as
        // false.
        isEnabled = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(label);
        dest.writeInt(count);
        dest.writeString(color);
        dest.writeInt(isEnabled ? 1 : 0);
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getCount() {
        return count;
    }

    public String getColor() {
        return color;
    }

    public View.OnClickListener getListener() {
        return listener;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public List<MenuItem> getMenuItems() {
        return menuItems;
    }

    public void setMenuItems(List<MenuItem> menuItems) {
        this.menuItems = menuItems;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setIsEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }
}
