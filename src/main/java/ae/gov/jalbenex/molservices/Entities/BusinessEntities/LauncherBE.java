/*
 * Wraps the ApplicationInitialization data and answers named configuration lookups from it. Each
 * URL or address getter passes a fixed link name to getValueForName, which scans the
 * initialization's links and returns the first matching value. These getters therefore return null
 * until setApplicationInitialization has supplied data containing that link. getMinimumVersion
 * instead reads a field of the initialization directly.
 */
package ae.gov.jalbenex.molservices.Entities.BusinessEntities;

import ae.gov.jalbenex.molservices.Entities.DataEntities.ApplicationInitialization;
import ae.gov.jalbenex.molservices.Entities.DataEntities.Links;

/**
 * Business Entity for Launcher.
 */
public class LauncherBE extends BusinessEntity {

    ApplicationInitialization applicationInitialization;

    public LauncherBE() {
        super();
    }

    public ApplicationInitialization getApplicationInitialization() {
        return applicationInitialization;
    }

    public void setApplicationInitialization(ApplicationInitialization applicationInitialization) {
        this.applicationInitialization = applicationInitialization;
    }

    /**
     * Unlike the link getters, this dereferences applicationInitialization without a null check,
     * so the setter must first have been called with a non-null value.
     */
    public String getMinimumVersion() {
        return this.applicationInitialization.getMinimumAndroidSupportedVersion();
    }

    public String getNotificationDirectory() {
        return getValueForName("MOL_NOTIFICATION_DIRECTORY");
    }

    public String getSalamaBaseURL() {
        return getValueForName("SA_Base_Url");
    }

    public String getSalamaInjuryServiceCardURL() {
        return getValueForName("SA_InjuryServiceCard");
    }

    public String getSalamaTasheelURL() {
        return getValueForName("SA_TesheelUrl");
    }

    public String getSalamaServiceURL() {
        return getValueForName("SA_Service_Url");
    }

    public String getMolServiceURL() {
        return getValueForName("SA_Mol_Service_Url");
    }

    public String getCommonServiceURL() {
        return getValueForName("SA_Common_Service_Url");
    }

    public String getSSOURL() {
        return getValueForName("SA_Sso_Url");
    }

    public String getHTMLURL() {
        return getValueForName("SA_Html_Url");
    }

    public String getVirtualJobURL() {
        return getValueForName("SA_VirtualJob_Url");
    }

    public String getDisabilityCalcURL() {
        return getValueForName("SA_Disability_Calculator");
    }

    public String getCommonHTMLURL() {
        return getValueForName("SA_Common_Html_Url");
    }

    public String getFacebookURL() {
        return getValueForName("SA_Facebook_Url");
    }

    public String getTwitterURL() {
        return getValueForName("SA_Twitter_Url");
    }

    public String getInstagramURL() {
        return getValueForName("SA_Instagram_Url");
    }

    public String getGooglePlusURL() {
        return getValueForName("SA_GooglePlus_Url");
    }

    public String getSSOHTML() {
        return getValueForName("SA_Sso_Html");
    }

    public String getEmail() {
        return getValueForName("SA_Email");
    }

    /**
     * Returns the value of the first link with the given name, or null if there is none.
     */
    public String getValueForName(String name) {
        // Matching is exact and case-sensitive, and the scan stops at the first hit: with links
        // named SA_Email valued x and then y, the result is x. A null initialization, a null links
        // list or no matching name all leave value null.
        String value = null;
        if (applicationInitialization != null && applicationInitialization.getLinks() != null) {
            for (Links link : applicationInitialization.getLinks()) {
                // equals is called on each link's name, so every link scanned before a match needs
                // a non-null name.
                if (link.getName().equals(name)) {
                    value = link.getValue();
                    break;
                }
            }
        }
        return value;
    }


}
