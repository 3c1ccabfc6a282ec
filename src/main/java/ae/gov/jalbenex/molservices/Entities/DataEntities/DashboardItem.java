/*
 * Holds one dashboard tile, filled by Gson from JSON using the SerializedName keys, and carries it
 * across a Parcel on its own, without DataEntity fields. The parcel holds a long, a string, an
 * int, a string and a byte, in that order.
 */
package ae.gov.jalbenex.molservices.Entities.DataEntities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One tile of a dashboard: its id, title, the count it shows, its background colour (hex without
 * "#") and whether it can be chosen.
 */
public class DashboardItem implements Parcelable {

    /**
     * A long, so it is written with writeLong and read with readLong; reading it with readInt
     * instead would misread every field after it.
     */
    @SerializedName("Id")
    private long id;

    @SerializedName("Title")
    private String title;

    @SerializedName("Count")
    private int count;

    @SerializedName("BgColor")
    private String bgColor;

    /**
     * A missing Enable key leaves it false, the default value of a boolean field.
     */
    @SerializedName("Enable")
    private boolean enable;

    protected DashboardItem(Parcel in) {
        id = in.readLong();
        title = in.readString();
        count = in.readInt();
        bgColor = in.readString();
        // The boolean travels as one byte, written below as 1 for true and 0 for false; any
        // non-zero byte reads back as true, so a tile written with enable set to true comes back
        // enabled.
        enable = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeInt(count);
        dest.writeString(bgColor);
        dest.writeByte((byte) (enable ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DashboardItem> CREATOR = new Creator<DashboardItem>() {
        @Override
        public DashboardItem createFromParcel(Parcel in) {
            return new DashboardItem(in);
        }

        @Override
        public DashboardItem[] newArray(int size) {
            return new DashboardItem[size];
        }
    };

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
