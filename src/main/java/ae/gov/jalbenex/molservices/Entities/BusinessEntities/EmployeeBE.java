/*
 * Carries one Employee data entity on a BusinessEntity base and makes the pair parcelable.
 * writeToParcel writes the parent's fields and then the employee. The Parcel constructor, reached
 * through CREATOR, reads them back in that same order.
 */
package ae.gov.jalbenex.molservices.Entities.BusinessEntities;

import ae.gov.jalbenex.molservices.Entities.DataEntities.Employee;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Business Entity for Employee Module.
 */
public class EmployeeBE extends BusinessEntity implements Parcelable {
    private Employee employee;

    public Employee getEmployee() {
        return employee;
    }

    public void setEmployee(Employee employee) {
        this.employee = employee;
    }

    public EmployeeBE() {
        super();
    }

    public EmployeeBE(Employee employeeDE) {
        super();
        employee = employeeDE;
    }

    /**
     * Reading must mirror writeToParcel: parent fields first, then the employee. Employee's class
     * loader lets the nested Parcelable be rebuilt, and an employee written as null reads back as
     * null.
     */
    protected EmployeeBE(Parcel in) {
        super(in);
        employee = in.readParcelable(Employee.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(employee, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EmployeeBE> CREATOR = new Creator<EmployeeBE>() {
        @Override
        public EmployeeBE createFromParcel(Parcel in) {
            return new EmployeeBE(in);
        }

        @Override
        public EmployeeBE[] newArray(int size) {
            return new EmployeeBE[size];
        }
    };
}
