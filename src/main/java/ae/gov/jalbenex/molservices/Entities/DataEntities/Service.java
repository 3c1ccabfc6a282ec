/*
 * Describes one service entry: active and favourite flags, an info URL, a page URL taken from the
 * JSON key "Url", a service key, a type number and a code. Gson maps these fields from JSON by
 * their @SerializedName keys. The class travels between components as a Parcelable, with the base
 * DataEntity fields first and then this class's fields in one fixed order.
 */
package ae.gov.jalbenex.molservices.Entities.DataEntities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Service extends DataEntity implements Parcelable {

    @SerializedName("IsActive")
    private boolean isActive;

    /**
     * Gson matches the key string "IsFavorite", not the field name, so the field and its accessors
     * can use the spelling Favourite.
     */
    @SerializedName("IsFavorite")
    private boolean isFavourite;

    @SerializedName("InfoUrl")
    private String infoUrl;

    /**
     * The JSON key is "Url", but the field and its accessors are named pageUrl.
     */
    @SerializedName("Url")
    private String pageUrl;

    @SerializedName("ServiceKey")
    private String serviceKey;

    @SerializedName("ServiceType")
    private int serviceType;

    @SerializedName("Code")
    private int code;

    public String getInfoUrl() {
        return infoUrl;
    }

    public void setInfoUrl(String infoUrl) {
        this.infoUrl = infoUrl;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setIsActive(boolean active) {
        isActive = active;
    }

    public boolean isFavourite() {
        return isFavourite;
    }

    public void setIsFavourite(boolean favourite) {
        isFavourite = favourite;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getServiceKey() {
        return serviceKey;
    }

    public void setServiceKey(String serviceKey) {
        this.serviceKey = serviceKey;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    /**
     * Leaves both flags false, both numbers 0 and all strings null until Gson or the setters fill
     * them.
     */
    public Service() {
    }

    /**
     * Reads the base fields, then the fields below in the same order writeToParcel writes them.
     */
    protected Service(Parcel in) {
        super(in);
        // The booleans were stored as ints. readInt() == 1 restores true, and any other value,
        // including 0, restores false.
        isActive = in.readInt() == 1;
        isFavourite = in.readInt() == 1;
        infoUrl = in.readString();
        pageUrl = in.readString();
        serviceKey = in.readString();
        serviceType = in.readInt();
        code = in.readInt();
    }

    /**
     * Writes each flag as the int 1 or 0, then the three strings and the two ints, in the order
     * the Parcel constructor expects.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(isActive ? 1 : 0);
        dest.writeInt(isFavourite ? 1 : 0);
        dest.writeString(infoUrl);
        dest.writeString(pageUrl);
        dest.writeString(serviceKey);
        dest.writeInt(serviceType);
        dest.writeInt(code);
    }

    public static final Creator<Service> CREATOR = new Creator<Service>() {
        @Override
        public Service createFromParcel(Parcel in) {
            return new Service(in);
        }

        @Override
        public Service[] newArray(int size) {
            return new Service[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
