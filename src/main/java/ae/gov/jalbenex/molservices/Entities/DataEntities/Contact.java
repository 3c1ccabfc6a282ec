/*
 * Holds one contact's address, phone, fax, e-mail, website and social links, plus an emirate
 * number and an office enum, which Gson fills from JSON using the SerializedName keys. It is not a
 * DataEntity, so its Parcel holds only these nine fields: seven strings, an int, and then the enum
 * through ParcelEnums. The reading constructor and writeToParcel must list them in the same order.
 */
package ae.gov.jalbenex.molservices.Entities.DataEntities;

import ae.gov.jalbenex.molservices.Entities.OfficeStatuses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Contact details of a person, establishment or service centre. Emirate is the emirate's id
 * (1 to 7); OfficeId tells a ministry office from a Tasheel one.
 */
public class Contact implements Parcelable {

    @SerializedName("Address")
    private String address;

    @SerializedName("Telephone")
    private String telephone;

    @SerializedName("Fax")
    private String fax;

    @SerializedName("Email")
    private String email;

    @SerializedName("Website")
    private String website;

    @SerializedName("Twitter")
    private String twitter;

    @SerializedName("Facebook")
    private String facebook;

    /**
     * A plain int, so a reply without this key leaves it at 0.
     */
    @SerializedName("Emirate")
    private int emirate;

    /**
     * Gson matches the JSON value to an OfficeStatuses constant and leaves the field null when no
     * constant matches.
     */
    @SerializedName("OfficeId")
    private OfficeStatuses officeId;

    /**
     * The seven strings share one type, so swapping two reads here would not fail; it would only
     * put, for example, the fax number into email.
     */
    protected Contact(Parcel in) {
        address = in.readString();
        telephone = in.readString();
        fax = in.readString();
        email = in.readString();
        website = in.readString();
        twitter = in.readString();
        facebook = in.readString();
        emirate = in.readInt();
        // ParcelEnums.read must sit at the same position as ParcelEnums.write in writeToParcel,
        // which here is last, after the emirate int.
        officeId = ParcelEnums.read(in, OfficeStatuses.class);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(telephone);
        dest.writeString(fax);
        dest.writeString(email);
        dest.writeString(website);
        dest.writeString(twitter);
        dest.writeString(facebook);
        dest.writeInt(emirate);
        ParcelEnums.write(dest, officeId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Contact> CREATOR = new Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel in) {
            return new Contact(in);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getTwitter() {
        return twitter;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public int getEmirate() {
        return emirate;
    }

    public void setEmirate(int emirate) {
        this.emirate = emirate;
    }

    public OfficeStatuses getOfficeId() {
        return officeId;
    }

    public void setOfficeId(OfficeStatuses officeId) {
        this.officeId = officeId;
    }
}
