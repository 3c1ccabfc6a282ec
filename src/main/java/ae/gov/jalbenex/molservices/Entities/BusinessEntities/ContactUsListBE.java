package ae.gov.jalbenex.molservices.Entities.BusinessEntities;

import ae.gov.jalbenex.molservices.Entities.DataEntities.ContactUs;

import android.os.Parcelable;

import java.util.List;

/**
 * Business Entity for Contact Us Module.
 */
public class ContactUsListBE extends BusinessEntity implements Parcelable {

    private List<ContactUs> contactUsList;

    public ContactUsListBE() {
    }

    public List<ContactUs> getContactUsList() {
        return contactUsList;
    }

    public void setContactUsList(List<ContactUs> contactUsList) {
        this.contactUsList = contactUsList;
    }
}
