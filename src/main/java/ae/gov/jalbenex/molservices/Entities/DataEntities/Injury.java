/*
 * Holds one injury record that Gson maps from JSON by the keys in @SerializedName and that Android
 * components pass to each other as a Parcelable. The Parcel constructor and writeToParcel work as
 * a pair. The base DataEntity fields go first through super, then each field of this class in one
 * fixed sequence, so a field added on one side must be added at the same position on the other.
 * The establishment, employee, location and three KeyValue fields travel as nested Parcelables and
 * may be null. The getters and setters only read and replace fields, with no checks or copying.
 */
package ae.gov.jalbenex.molservices.Entities.DataEntities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Injury extends DataEntity implements Parcelable {

    @SerializedName("Injuryid")
    private int injuryid;

    @SerializedName("UserType")
    private String userType;

    @SerializedName("Establishment")
    private Establishment establishment;

    @SerializedName("Employee")
    private Employee employee;

    @SerializedName("InjuryDate")
    private long injuryDate;

    @SerializedName("Emirate")
    private int emirate;

    @SerializedName("Location")
    private Location location;

    @SerializedName("Disablity")
    private boolean disablity;

    @SerializedName("InjuryDetailId")
    private int injuryDetailId;


    @SerializedName("Remarks")
    private String remarks;

    @SerializedName("InjurySeverity")
    private KeyValue injurySeverity;

    @SerializedName("InjuryRequest")
    private KeyValue injuryRequest;

    @SerializedName("InjuryReason")
    private KeyValue injuryReason;

    @SerializedName("PageRange")
    private int pageRange;

    @SerializedName("PageNumber")
    private int pageNumber;


    @SerializedName("Id")
    private long id;

    /**
     * Rebuilds an instance from a Parcel filled by writeToParcel. A Parcel stores no field names,
     * only values in sequence, so each read must match the type and position of its write. One
     * read out of place, such as reading emirate before injuryDate, shifts every value after it.
     */
    protected Injury(Parcel in) {
        // DataEntity's fields sit at the front of the Parcel, so super must read them before any
        // field of this class.
        super(in);

        injuryid = in.readInt();
        userType = in.readString();

        // readParcelable uses the class loader to find the nested type's CREATOR. It gives back
        // null where the writer stored a null object.
        establishment = in.readParcelable(Establishment.class.getClassLoader());
        employee = in.readParcelable(Employee.class.getClassLoader());

        injuryDate = in.readLong();
        emirate = in.readInt();

        location = in.readParcelable(Location.class.getClassLoader());

        // The flag was written as a single byte, 1 for true and 0 for false. Any nonzero byte
        // reads back as true.
        disablity = in.readByte() != 0;

        injuryDetailId = in.readInt();

        remarks = in.readString();

        injurySeverity = in.readParcelable(KeyValue.class.getClassLoader());
        injuryRequest = in.readParcelable(KeyValue.class.getClassLoader());
        injuryReason = in.readParcelable(KeyValue.class.getClassLoader());

        pageRange = in.readInt();
        pageNumber = in.readInt();
        id = in.readLong();
    }

    /**
     * Writes the base fields first and then this class's fields, in exactly the order the Parcel
     * constructor reads them back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeInt(injuryid);
        dest.writeString(userType);

        // writeParcelable accepts null and writes a marker, so a missing establishment or employee
        // survives the round trip as null.
        dest.writeParcelable(establishment, flags);
        dest.writeParcelable(employee, flags);

        dest.writeLong(injuryDate);
        dest.writeInt(emirate);

        dest.writeParcelable(location, flags);

        // Parcel has no boolean write of its own here, so the flag is stored as one byte: true
        // becomes 1 and false becomes 0.
        dest.writeByte((byte) (disablity ? 1 : 0));

        dest.writeInt(injuryDetailId);

        dest.writeString(remarks);

        dest.writeParcelable(injurySeverity, flags);
        dest.writeParcelable(injuryRequest, flags);
        dest.writeParcelable(injuryReason, flags);

        dest.writeInt(pageRange);
        dest.writeInt(pageNumber);

        dest.writeLong(id);

    }


    /**
     * Android looks up this static field by name to rebuild Injury objects from a Parcel. newArray
     * returns an array of the requested size with every slot null.
     */
    public static final Creator<Injury> CREATOR = new Creator<Injury>() {
        @Override
        public Injury createFromParcel(Parcel in) {
            return new Injury(in);
        }

        @Override
        public Injury[] newArray(int size) {
            return new Injury[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getInjuryid() {
        return injuryid;
    }

    public void setInjuryid(int injuryid) {
        this.injuryid = injuryid;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public Establishment getEstablishment() {
        return establishment;
    }

    public void setEstablishment(Establishment establishment) {
        this.establishment = establishment;
    }

    public Employee getEmployee() {
        return employee;
    }

    public void setEmployee(Employee employee) {
        this.employee = employee;
    }

    public long getInjuryDate() {
        return injuryDate;
    }

    public void setInjuryDate(long injuryDate) {
        this.injuryDate = injuryDate;
    }

    public int getEmirate() {
        return emirate;
    }

    public void setEmirate(int emirate) {
        this.emirate = emirate;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public boolean isDisablity() {
        return disablity;
    }

    public void setDisablity(boolean disablity) {
        this.disablity = disablity;
    }

    public int getInjuryDetailId() {
        return injuryDetailId;
    }

    public void setInjuryDetailId(int injuryDetailId) {
        this.injuryDetailId = injuryDetailId;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public KeyValue getInjurySeverity() {
        return injurySeverity;
    }

    public void setInjurySeverity(KeyValue injurySeverity) {
        this.injurySeverity = injurySeverity;
    }

    public KeyValue getInjuryRequest() {
        return injuryRequest;
    }

    public void setInjuryRequest(KeyValue injuryRequest) {
        this.injuryRequest = injuryRequest;
    }

    public KeyValue getInjuryReason() {
        return injuryReason;
    }

    public void setInjuryReason(KeyValue injuryReason) {
        this.injuryReason = injuryReason;
    }

    public int getPageRange() {
        return pageRange;
    }

    public void setPageRange(int pageRange) {
        this.pageRange = pageRange;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
