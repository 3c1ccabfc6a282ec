package ae.gov.jalbenex.molservices.Entities.DataEntities;

import ae.gov.jalbenex.molservices.Entities.Entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Base of every item a reply carries. It holds the name and entity id that all items share; each
 * subclass keeps its own "Id", since Gson allows one field per JSON name in a class hierarchy.
 * Concrete, so a reply can be parsed into plain DataEntity items.
 */
public class DataEntity extends Entity implements Parcelable {

    @SerializedName("Name")
    private String name;

    @SerializedName("EntityId")
    private long entityId;

    public DataEntity() {
        super();
    }

    /**
     * Reads after Entity's fields, in writeToParcel's order.
     */
    protected DataEntity(Parcel in) {
        super(in);
        name = in.readString();
        entityId = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeLong(entityId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DataEntity> CREATOR = new Creator<DataEntity>() {
        @Override
        public DataEntity createFromParcel(Parcel in) {
            return new DataEntity(in);
        }

        @Override
        public DataEntity[] newArray(int size) {
            return new DataEntity[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getEntityId() {
        return entityId;
    }

    public void setEntityId(long entityId) {
        this.entityId = entityId;
    }
}
