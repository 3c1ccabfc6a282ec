package ae.gov.jalbenex.molservices.Entities.BusinessEntities;

import ae.gov.jalbenex.molservices.Entities.DataEntities.Owner;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Business Entity for Owner Module.
 */
public class OwnerBE extends BusinessEntity implements Parcelable {

    private List<Owner> owners;
    private Owner owner;

    public List<Owner> getOwners() {
        return owners;
    }

    public void setOwners(List<Owner> owners) {
        this.owners = owners;
    }

    public OwnerBE() {
        super();
    }

    public OwnerBE(Owner ownerDE) {
        super();
        owner = ownerDE;
    }

    /**
     * super(in) must run first, then the owner and the owners list are read, matching
     * writeToParcel's order. An owner written as null reads back as null.
     */
    protected OwnerBE(Parcel in) {
        super(in);
        // The parcel carries the parent fields followed by the single owner and the owners list, in
        // that order.
        owner = in.readParcelable(Owner.class.getClassLoader());
        owners = in.readArrayList(Owner.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(owner, flags);
        dest.writeList(owners);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OwnerBE> CREATOR = new Creator<OwnerBE>() {
        @Override
        public OwnerBE createFromParcel(Parcel in) {
            return new OwnerBE(in);
        }

        @Override
        public OwnerBE[] newArray(int size) {
            return new OwnerBE[size];
        }
    };

    public Owner getOwner() {
        return owner;
    }

    public void setOwner(Owner owner) {
        this.owner = owner;
    }
}
