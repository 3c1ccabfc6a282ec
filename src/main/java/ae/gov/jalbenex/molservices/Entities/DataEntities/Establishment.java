/*
 * Models an establishment record from JSON, covering owner and person codes, licence data, counts,
 * emirate, logo, dashboard, status, contact, employees, location, attachments, injury totals,
 * paging values and an id, and parcels it for passing between Android components. writeToParcel
 * writes the DataEntity state and then each parceled field in a fixed sequence, and the Parcel
 * constructor reads them back in exactly that sequence. Reordering or changing a type on one side
 * misaligns every later read. Photo, Contact and Location travel as nested Parcelables with their
 * class names, and the employee and attachment lists travel as typed lists rebuilt through their
 * CREATORs.
 */
package ae.gov.jalbenex.molservices.Entities.DataEntities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Establishment extends DataEntity implements Parcelable {
    @SerializedName("PersonCode")
    private String personCode;
    @SerializedName("Partners")
    private Partner partners;
    /**
     * A boxed Long, so it can hold null when decoded from JSON, while the Parcel stores it as a
     * primitive long; labourOffice and issuedDate work the same way.
     */
    @SerializedName("LicenseExpiryDate")
    private Long licenseExpiryDate;
    @SerializedName("EmployeesCount")
    private int employeesCount;
    @SerializedName("LabourOffice")
    private Long labourOffice;
    /**
     * The emirate is an int code passed through as received.
     */
    @SerializedName("Emirate")
    private int emirate;
    /**
     * The logo is a Photo, parceled as a nested Parcelable with its class name.
     */
    @SerializedName("Logo")
    private Photo logo;

    @SerializedName("Dashboard")
    private List<DashboardItem> dashboard;

    @SerializedName("EstablishmentCode")
    private String establishmentCode;
    @SerializedName("OwnerCode")
    private String ownerCode;
    @SerializedName("Class")
    private String classCode;
    @SerializedName("LicenseNumber")
    private String licenseNumber;
    @SerializedName("IssuedDate")
    private Long issuedDate;
    @SerializedName("StatusCode")
    private String statusCode;
    @SerializedName("StatusText")
    private String statusText;
    /**
     * This flag is parceled as a single byte, 1 for true and 0 for false.
     */
    @SerializedName("CanApplyForService")
    private boolean canApplyForService;
    @SerializedName("Contact")
    private Contact contact;
    /**
     * Each Employee holds its own Establishment field, so parceling this list nests establishments
     * inside employees inside this establishment.
     */
    @SerializedName("Employees")
    private List<Employee> employees = new ArrayList<>();
    @SerializedName("Location")
    private Location location;
    /**
     * Attachments are parceled as a typed list and rebuilt through Attachment.CREATOR.
     */
    @SerializedName("Attachments")
    private List<Attachment> attachments = new ArrayList<>();
    @SerializedName("TotalInjuries")
    private int totalInjuries;
    @SerializedName("TotalInjuredEmployee")
    private int totalInjuredEmployee;

    /**
     * The paging values are carried with the record and read back just before id.
     */
    @SerializedName("PageNumber")
    private int pageNumber;
    @SerializedName("PageRange")
    private int pageRange;

    @SerializedName("Id")
    private long id;

    /**
     * Reads mirror writeToParcel and start with licenseExpiryDate, right after the DataEntity
     * state. personCode is read after establishmentCode, matching its place in writeToParcel even
     * though it is declared first.
     */
    protected Establishment(Parcel in) {
        super(in);

        // readLong returns a primitive that is autoboxed into the Long field, so these boxed
        // fields are never null after unparceling.
        licenseExpiryDate = in.readLong();
        employeesCount = in.readInt();
        labourOffice = in.readLong();
        emirate = in.readInt();
        logo = in.readParcelable(Photo.class.getClassLoader());
        dashboard = in.createTypedArrayList(DashboardItem.CREATOR);
        establishmentCode = in.readString();
        personCode = in.readString();
        ownerCode = in.readString();
        classCode = in.readString();
        licenseNumber = in.readString();
        issuedDate = in.readLong();
        statusCode = in.readString();
        statusText = in.readString();
        // Any nonzero byte reads as true; writeToParcel only writes 1 or 0.
        canApplyForService = in.readByte() != 0;
        // Each nested Parcelable is read with its own class's loader to find its CREATOR, and a
        // null written there reads back as null.
        contact = in.readParcelable(Contact.class.getClassLoader());
        // Each entry is rebuilt through Employee.CREATOR, and the result is null if a null list
        // was written.
        employees = in.createTypedArrayList(Employee.CREATOR);
        location = in.readParcelable(Location.class.getClassLoader());
        attachments = in.createTypedArrayList(Attachment.CREATOR);
        totalInjuries = in.readInt();
        totalInjuredEmployee = in.readInt();
        pageNumber = in.readInt();
        pageRange = in.readInt();
        id = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass state goes first, so that super(in) in the constructor consumes it before
        // licenseExpiryDate.
        super.writeToParcel(dest, flags);
        dest.writeLong(licenseExpiryDate);
        dest.writeInt(employeesCount);
        dest.writeLong(labourOffice);
        dest.writeInt(emirate);
        dest.writeParcelable(logo, flags);
        dest.writeTypedList(dashboard);
        dest.writeString(establishmentCode);
        dest.writeString(personCode);
        dest.writeString(ownerCode);
        dest.writeString(classCode);
        dest.writeString(licenseNumber);
        dest.writeLong(issuedDate);
        dest.writeString(statusCode);
        dest.writeString(statusText);
        // The flag is stored as the byte 1 or 0 and decoded in the constructor by comparing the
        // read byte with 0.
        dest.writeByte((byte) (canApplyForService ? 1 : 0));
        // flags is passed on to the nested writeToParcel calls of Contact, Location and the other
        // Parcelables.
        dest.writeParcelable(contact, flags);
        dest.writeTypedList(employees);
        dest.writeParcelable(location, flags);
        dest.writeTypedList(attachments);
        dest.writeInt(totalInjuries);
        dest.writeInt(totalInjuredEmployee);
        dest.writeInt(pageNumber);
        dest.writeInt(pageRange);
        // id is written last, so it must stay the last value the constructor reads.
        dest.writeLong(id);
    }

    /**
     * Zero marks that no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Static CREATOR that Android uses to rebuild an Establishment, or an array of them, from a
     * Parcel; Employee relies on it when reading its nested establishment.
     */
    public static final Creator<Establishment> CREATOR = new Creator<Establishment>() {
        @Override
        public Establishment createFromParcel(Parcel in) {
            return new Establishment(in);
        }

        @Override
        public Establishment[] newArray(int size) {
            return new Establishment[size];
        }
    };

    public String getOwnerCode() {
        return ownerCode;
    }

    public void setOwnerCode(String ownerCode) {
        this.ownerCode = ownerCode;
    }

    public int getTotalInjuredEmployee() {
        return totalInjuredEmployee;
    }

    public void setTotalInjuredEmployee(int totalInjuredEmployee) {
        this.totalInjuredEmployee = totalInjuredEmployee;
    }

    public String getPersonCode() {
        return personCode;
    }

    public void setPersonCode(String personCode) {
        this.personCode = personCode;
    }

    public Partner getPartners() {
        return partners;
    }

    public void setPartners(Partner partners) {
        this.partners = partners;
    }

    public Long getLicenseExpiryDate() {
        return licenseExpiryDate;
    }

    public void setLicenseExpiryDate(Long licenseExpiryDate) {
        this.licenseExpiryDate = licenseExpiryDate;
    }

    public int getEmployeesCount() {
        return employeesCount;
    }

    public void setEmployeesCount(int employeesCount) {
        this.employeesCount = employeesCount;
    }

    public Long getLabourOffice() {
        return labourOffice;
    }

    public void setLabourOffice(Long labourOffice) {
        this.labourOffice = labourOffice;
    }

    public int getEmirate() {
        return emirate;
    }

    public void setEmirate(int emirate) {
        this.emirate = emirate;
    }

    public Photo getLogo() {
        return logo;
    }

    public void setLogo(Photo logo) {
        this.logo = logo;
    }

    public String getEstablishmentCode() {
        return establishmentCode;
    }

    public void setEstablishmentCode(String establishmentCode) {
        this.establishmentCode = establishmentCode;
    }

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    public Long getIssuedDate() {
        return issuedDate;
    }

    public void setIssuedDate(Long issuedDate) {
        this.issuedDate = issuedDate;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public boolean isCanApplyForService() {
        return canApplyForService;
    }

    public void setCanApplyForService(boolean canApplyForService) {
        this.canApplyForService = canApplyForService;
    }

    public Contact getContact() {
        return contact;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public List<Employee> getEmployees() {
        return employees;
    }

    public void setEmployees(List<Employee> employees) {
        this.employees = employees;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }

    public List<DashboardItem> getDashboard() {
        return dashboard;
    }

    public void setDashboard(List<DashboardItem> dashboard) {
        this.dashboard = dashboard;
    }

    public int getTotalInjuries() {
        return totalInjuries;
    }

    public void setTotalInjuries(int totalInjuries) {
        this.totalInjuries = totalInjuries;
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
