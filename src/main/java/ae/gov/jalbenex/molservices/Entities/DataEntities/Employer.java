/*
 * Extends Person with employer data from JSON: a user id, dashboard items, employee and
 * establishment counts, an id and an e-signature card number, plus a screenMode field with no JSON
 * key. Parceling writes the Person state, then the two counts, the dashboard list, the id and the
 * card number. The Parcel constructor reads them back in that order.
 */
package ae.gov.jalbenex.molservices.Entities.DataEntities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Employer extends Person implements Parcelable {

    @SerializedName("TasheelUserId")
    private String tasheelUserId;

    /**
     * The list starts empty for instances not built from a Parcel; the Parcel constructor replaces
     * it and may set null.
     */
    @SerializedName("Dashboard")
    private List<DashboardItem> dashboard = new ArrayList<>();
    @SerializedName("EmployeesCount")
    private int employeesCount;
    @SerializedName("EstablishmentsCount")
    private int establishmentsCount;
    @SerializedName("Id")
    private long id;

    /**
     * SerializedName links the JSON key ESignatureCardNo to the shorter field name used by
     * geteSignCardNo and seteSignCardNo.
     */
    @SerializedName("ESignatureCardNo")
    private String eSignCardNo;

    /**
     * The reads follow writeToParcel exactly: employeesCount, establishmentsCount, dashboard, id,
     * eSignCardNo.
     */
    protected Employer(Parcel in) {
        super(in);
        employeesCount = in.readInt();
        establishmentsCount = in.readInt();
        dashboard = in.createTypedArrayList(DashboardItem.CREATOR);
        id = in.readLong();
        eSignCardNo = in.readString();
    }

    /**
     * This field is set only through setScreenMode and is not written by writeToParcel, so an
     * unparceled Employer holds the int default of 0.
     */
    private int screenMode;

    public int getScreenMode() {
        return screenMode;
    }

    public void setScreenMode(int screenMode) {
        this.screenMode = screenMode;
    }

    public String geteSignCardNo() {
        return eSignCardNo;
    }

    public void seteSignCardNo(String eSignCardNo) {
        this.eSignCardNo = eSignCardNo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass state goes first, so that super(in) in the constructor consumes it before
        // the employer fields.
        super.writeToParcel(dest, flags);
        dest.writeInt(employeesCount);
        dest.writeInt(establishmentsCount);
        dest.writeTypedList(dashboard);
        dest.writeLong(id);
        dest.writeString(eSignCardNo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Static CREATOR that Android uses to rebuild an Employer, or an array of them, from a Parcel.
     */
    public static final Creator<Employer> CREATOR = new Creator<Employer>() {
        @Override
        public Employer createFromParcel(Parcel in) {
            return new Employer(in);
        }

        @Override
        public Employer[] newArray(int size) {
            return new Employer[size];
        }
    };

    public int getEmployeesCount() {
        return employeesCount;
    }

    public void setEmployeesCount(int employeesCount) {
        this.employeesCount = employeesCount;
    }

    public int getEstablishmentsCount() {
        return establishmentsCount;
    }

    public void setEstablishmentsCount(int establishmentsCount) {
        this.establishmentsCount = establishmentsCount;
    }

    public List<DashboardItem> getDashboard() {
        return dashboard;
    }

    public void setDashboard(List<DashboardItem> dashboard) {
        this.dashboard = dashboard;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTasheelUserId() {
        return tasheelUserId;
    }

    public void setTasheelUserId(String tasheelUserId) {
        this.tasheelUserId = tasheelUserId;
    }
}
