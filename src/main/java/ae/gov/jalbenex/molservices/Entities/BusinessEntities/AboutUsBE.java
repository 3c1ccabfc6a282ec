/*
 * Holds one AboutUs data entity on top of the BusinessEntity base, exposed through a plain getter
 * and setter. Its Parcelable behaviour is whatever BusinessEntity provides.
 */
package ae.gov.jalbenex.molservices.Entities.BusinessEntities;

import ae.gov.jalbenex.molservices.Entities.DataEntities.AboutUs;

import android.os.Parcelable;

/**
 * Business Entity for About Us Module.
 */
public class AboutUsBE extends BusinessEntity implements Parcelable {

    private AboutUs aboutUs;

    public AboutUsBE() {

    }

    public AboutUs getAboutUs() {
        return aboutUs;
    }

    public void setAboutUs(AboutUs aboutUs) {
        this.aboutUs = aboutUs;
    }
}
