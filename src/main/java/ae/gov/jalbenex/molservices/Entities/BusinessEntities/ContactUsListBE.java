/*
 * Carries a list of ContactUs items to a screen and across a Parcel, with the base entity's fields
 * written first and the list after them.
 */
package ae.gov.jalbenex.molservices.Entities.BusinessEntities;

import ae.gov.jalbenex.molservices.Entities.DataEntities.ContactUs;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Business Entity for Contact Us Module.
 */
public class ContactUsListBE extends BusinessEntity implements Parcelable {

    /**
     * Null until set; the getter hands back this same list object, not a copy.
     */
    private List<ContactUs> contactUsList;

    public ContactUsListBE() {
    }

    public List<ContactUs> getContactUsList() {
        return contactUsList;
    }

    public void setContactUsList(List<ContactUs> contactUsList) {
        this.contactUsList = contactUsList;
    }

    /**
     * Reads the same fields, in the same order, that writeToParcel writes.
     */
    @SuppressWarnings("unchecked")
    protected ContactUsListBE(Parcel in) {
        super(in);
        // readArrayList returns a raw ArrayList, hence the unchecked suppression, and needs
        // ContactUs's class loader to rebuild each item; a list written as null reads back as
        // null.
        contactUsList = in.readArrayList(ContactUs.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(contactUsList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ContactUsListBE> CREATOR = new Creator<ContactUsListBE>() {
        @Override
        public ContactUsListBE createFromParcel(Parcel in) {
            return new ContactUsListBE(in);
        }

        @Override
        public ContactUsListBE[] newArray(int size) {
            return new ContactUsListBE[size];
        }
    };
}
