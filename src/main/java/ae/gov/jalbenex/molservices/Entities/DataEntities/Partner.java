/*
 * Holds a partner's identity, passport and contact details and carries them between Android
 * components as a Parcelable. The Parcel constructor and writeToParcel must keep the same
 * sequence: base DataEntity fields, photo, three strings, the two passport dates, contact, then
 * birthdate. Dates are kept as long values, and the nested Photo and Contact may be null.
 */
package ae.gov.jalbenex.molservices.Entities.DataEntities;

import android.os.Parcel;
import android.os.Parcelable;

public class Partner extends DataEntity implements Parcelable {

    /**
     * The fields Photo and Contact share their names with their types. A class literal such as
     * Photo.class still refers to the type.
     */
    private Photo Photo;
    private String Nationality;
    private String PersonCode;
    private String PassportNo;
    private long PassportIssueDate;
    private long PassportExpiryDate;
    private Contact Contact;
    private long Birthdate;

    public long getBirthdate() {
        return Birthdate;
    }

    public void setBirthdate(long birthdate) {
        Birthdate = birthdate;
    }

    /**
     * Reads in exactly the order writeToParcel writes. Birthdate is last on both sides, even
     * though its accessors appear above this constructor.
     */
    protected Partner(Parcel in) {
        super(in);
        // readParcelable returns null where a null photo was written, and it needs the class
        // loader to find the nested CREATOR.
        Photo = in.readParcelable(Photo.class.getClassLoader());
        Nationality = in.readString();
        PersonCode = in.readString();
        PassportNo = in.readString();
        PassportIssueDate = in.readLong();
        PassportExpiryDate = in.readLong();
        Contact = in.readParcelable(Contact.class.getClassLoader());
        Birthdate = in.readLong();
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
    }

    /**
     * Android looks up this static field by name to rebuild Partner objects. newArray returns an
     * array of nulls of the requested size.
     */
    public static final Creator<Partner> CREATOR = new Creator<Partner>() {
        @Override
        public Partner createFromParcel(Parcel in) {
            return new Partner(in);
        }

        @Override
        public Partner[] newArray(int size) {
            return new Partner[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public Photo getPhoto() {
        return Photo;
    }

    public void setPhoto(Photo photo) {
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
}
