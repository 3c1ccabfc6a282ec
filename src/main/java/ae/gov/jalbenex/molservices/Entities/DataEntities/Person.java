/*
 * Holds a person's identity, passport, contact and gender details and carries them between Android
 * components as a Parcelable. The Parcel layout is the base DataEntity fields, photo, nationality,
 * person code, passport number, the two passport dates, contact, birthdate and finally gender. The
 * constructor and writeToParcel must keep that order in step. Dates are long values, and the
 * nested photo and contact may be null.
 */
package ae.gov.jalbenex.molservices.Entities.DataEntities;

import ae.gov.jalbenex.molservices.Entities.Media;

import android.os.Parcel;
import android.os.Parcelable;

public class Person extends DataEntity implements Parcelable {

    private Photo Photo;
    private String Nationality;
    private String PersonCode;
    private String PassportNo;
    private long PassportIssueDate;
    private long PassportExpiryDate;
    private Contact Contact;
    private String Gender;
    private long Birthdate;

    public long getBirthdate() {
        return Birthdate;
    }

    public void setBirthdate(long birthdate) {
        Birthdate = birthdate;
    }

    /**
     * Each read mirrors a write in writeToParcel at the same position, because a Parcel holds only
     * a sequence of values.
     */
    protected Person(Parcel in) {
        super(in);
        Photo = in.readParcelable(Media.class.getClassLoader());
        Nationality = in.readString();
        PersonCode = in.readString();
        PassportNo = in.readString();
        PassportIssueDate = in.readLong();
        PassportExpiryDate = in.readLong();
        Contact = in.readParcelable(Contact.class.getClassLoader());
        // Birthdate is followed by Gender here and in writeToParcel. Moving only one side would
        // read the gender string where a long is expected.
        Birthdate = in.readLong();
        Gender = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(Photo, flags);
        dest.writeString(Nationality);
        dest.writeString(PersonCode);
        dest.writeString(PassportNo);
        dest.writeLong(PassportIssueDate);
        dest.writeLong(PassportExpiryDate);
        dest.writeParcelable(Contact, flags);
        dest.writeLong(Birthdate);
        dest.writeString(Gender);
    }

    /**
     * Android looks up this static field by name to rebuild Person objects. newArray returns an
     * array of nulls of the requested size.
     */
    public static final Creator<Person> CREATOR = new Creator<Person>() {
        @Override
        public Person createFromParcel(Parcel in) {
            return new Person(in);
        }

        @Override
        public Person[] newArray(int size) {
            return new Person[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The return type is written out in full. Inside this class the simple name Photo also names a
     * field.
     */
    public ae.gov.jalbenex.molservices.Entities.DataEntities.Photo getPhoto() {
        return Photo;
    }

    public void setPhoto(ae.gov.jalbenex.molservices.Entities.DataEntities.Photo photo) {
        Photo = photo;
    }

    public String getNationality() {
        return Nationality;
    }

    public void setNationality(String nationality) {
        Nationality = nationality;
    }

    public String getPersonCode() {
        return PersonCode;
    }

    public void setPersonCode(String personCode) {
        PersonCode = personCode;
    }

    public String getPassportNo() {
        return PassportNo;
    }

    public void setPassportNo(String passportNo) {
        PassportNo = passportNo;
    }

    public long getPassportIssueDate() {
        return PassportIssueDate;
    }

    public void setPassportIssueDate(long passportIssueDate) {
        PassportIssueDate = passportIssueDate;
    }

    public long getPassportExpiryDate() {
        return PassportExpiryDate;
    }

    public void setPassportExpiryDate(long passportExpiryDate) {
        PassportExpiryDate = passportExpiryDate;
    }

    public Contact getContact() {
        return Contact;
    }

    public void setContact(Contact contact) {
        Contact = contact;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }
}
