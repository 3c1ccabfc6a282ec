/*
 * Carries one Employer data entity on a BusinessEntity base and makes the pair parcelable.
 * writeToParcel writes the parent's fields and then the employer. The Parcel constructor, reached
 * through CREATOR, reads them back in that same order.
 */
package ae.gov.jalbenex.molservices.Entities.BusinessEntities;

import ae.gov.jalbenex.molservices.Entities.DataEntities.Employer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Business Entity for Employer Module.
 */
public class EmployerBE extends BusinessEntity implements Parcelable {

    private Employer employer;

    public EmployerBE() {
        super();
    }

    public EmployerBE(Employer employerDE) {
        super();
        employer = employerDE;
    }

    /**
     * Reading must mirror writeToParcel: parent fields first, then the employer. Employer's class
     * loader rebuilds the nested Parcelable, and an employer written as null reads back as null.
     */
    protected EmployerBE(Parcel in) {
        super(in);
        employer = in.readParcelable(Employer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(employer, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EmployerBE> CREATOR = new Creator<EmployerBE>() {
        @Override
        public EmployerBE createFromParcel(Parcel in) {
            return new EmployerBE(in);
        }

        @Override
        public EmployerBE[] newArray(int size) {
            return new EmployerBE[size];
        }
    };

    public Employer getEmployer() {
        return employer;
    }

    public void setEmployer(Employer employer) {
        this.employer = employer;
    }

}
