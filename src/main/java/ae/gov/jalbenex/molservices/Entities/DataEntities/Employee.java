/*
 * Extends Person with employment details received as JSON: profession, labour card number with
 * issue and expiry values, work permit status, number and expiry, a dashboard list, the employing
 * Establishment, an injury count, an id and paging values. writeToParcel appends these after the
 * Person state, and the Parcel constructor reads them back in the same order, so the two must
 * change together. The Establishment travels as a nested Parcelable. Establishment in turn parcels
 * a list of Employee, so the two types nest inside each other's parcel data.
 */
package ae.gov.jalbenex.molservices.Entities.DataEntities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Employee extends Person implements Parcelable {

    @SerializedName("Profession")
    private String profession;
    @SerializedName("EmployeeLabourCardNumber")
    private String employeeLabourCardNumber;
    /**
     * The card issue and expiry values and the permit expiry are plain longs, taken as the JSON
     * gives them; nothing here converts them.
     */
    @SerializedName("EmployeeCardIssue")
    private long employeeCardIssue;
    @SerializedName("EmployeeCardExpire")
    private long employeeCardExpire;
    /**
     * The work permit status is an int code passed through unchanged.
     */
    @SerializedName("WorkPermitStatus")
    private int workPermitStatus;
    @SerializedName("WorkPermitNumber")
    private String workPermitNumber;
    @SerializedName("WorkPermitExpiryDate")
    private long workPermitExpiryDate;

    /**
     * This list has no initializer, so it stays null when the JSON lacks the key or when a null
     * list was parceled.
     */
    @SerializedName("Dashboard")
    private List<DashboardItem> dashboard;

    @SerializedName("Establishment")
    private Establishment establishment;
    @SerializedName("TotalInjuriesCount")
    private int totalInjuriesCount;
    @SerializedName("Id")
    private long id;

    /**
     * The paging values travel with the record and are the last two values parceled, after id.
     */
    @SerializedName("PageRange")
    private int pageRange;
    @SerializedName("PageNumber")
    private int pageNumber;

    /**
     * Reads follow writeToParcel's order; the primitives come back as written, while the strings
     * and the list can come back null.
     */
    protected Employee(Parcel in) {
        super(in);
        profession = in.readString();
        employeeLabourCardNumber = in.readString();
        employeeCardIssue = in.readLong();
        employeeCardExpire = in.readLong();
        workPermitStatus = in.readInt();
        workPermitNumber = in.readString();
        workPermitExpiryDate = in.readLong();
        dashboard = in.createTypedArrayList(DashboardItem.CREATOR);
        // readParcelable uses Establishment's class loader to find the CREATOR for the class name
        // stored in the parcel, and a null written there reads back as null.
        establishment = in.readParcelable(Establishment.class.getClassLoader());
        totalInjuriesCount = in.readInt();
        id = in.readLong();

        pageRange = in.readInt();
        pageNumber = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(profession);
        dest.writeString(employeeLabourCardNumber);
        dest.writeLong(employeeCardIssue);
        dest.writeLong(employeeCardExpire);
        dest.writeInt(workPermitStatus);
        dest.writeString(workPermitNumber);
        dest.writeLong(workPermitExpiryDate);
        dest.writeTypedList(dashboard);
        // writeParcelable stores the class name before the contents, so that readParcelable can
        // pick the right CREATOR; flags passes through to the nested write.
        dest.writeParcelable(establishment, flags);
        dest.writeInt(totalInjuriesCount);
        dest.writeLong(id);

        dest.writeInt(pageRange);
        dest.writeInt(pageNumber);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Static CREATOR that Android uses to rebuild an Employee, or an array of them, from a Parcel.
     */
    public static final Creator<Employee> CREATOR = new Creator<Employee>() {
        @Override
        public Employee createFromParcel(Parcel in) {
            return new Employee(in);
        }

        @Override
        public Employee[] newArray(int size) {
            return new Employee[size];
        }
    };

    public Establishment getEstablishment() {
        return establishment;
    }

    public void setEstablishment(Establishment establishment) {
        this.establishment = establishment;
    }

    public int getTotalInjuriesCount() {
        return totalInjuriesCount;
    }

    public void setTotalInjuriesCount(int totalInjuriesCount) {
        this.totalInjuriesCount = totalInjuriesCount;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getEmployeeLabourCardNumber() {
        return employeeLabourCardNumber;
    }

    public void setEmployeeLabourCardNumber(String employeeLabourCardNumber) {
        this.employeeLabourCardNumber = employeeLabourCardNumber;
    }

    public long getEmployeeCardIssue() {
        return employeeCardIssue;
    }

    public void setEmployeeCardIssue(long employeeCardIssue) {
        this.employeeCardIssue = employeeCardIssue;
    }

    public long getEmployeeCardExpire() {
        return employeeCardExpire;
    }

    public void setEmployeeCardExpire(long employeeCardExpire) {
        this.employeeCardExpire = employeeCardExpire;
    }

    public int getWorkPermitStatus() {
        return workPermitStatus;
    }

    public void setWorkPermitStatus(int workPermitStatus) {
        this.workPermitStatus = workPermitStatus;
    }

    public String getWorkPermitNumber() {
        return workPermitNumber;
    }

    public void setWorkPermitNumber(String workPermitNumber) {
        this.workPermitNumber = workPermitNumber;
    }

    public long getWorkPermitExpiryDate() {
        return workPermitExpiryDate;
    }

    public void setWorkPermitExpiryDate(long workPermitExpiryDate) {
        this.workPermitExpiryDate = workPermitExpiryDate;
    }

    public List<DashboardItem> getDashboard() {
        return dashboard;
    }

    public void setDashboard(List<DashboardItem> dashboard) {
        this.dashboard = dashboard;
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
