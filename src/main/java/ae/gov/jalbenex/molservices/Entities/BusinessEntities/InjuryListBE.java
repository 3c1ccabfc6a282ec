/*
 * Holds the Injury items that an injury list screen shows.
 */
package ae.gov.jalbenex.molservices.Entities.BusinessEntities;

import ae.gov.jalbenex.molservices.Entities.DataEntities.Injury;

import android.os.Parcelable;

import java.util.List;

/**
 * Business Entity for Injury Lists.
 */
public class InjuryListBE extends BusinessEntity implements Parcelable {

    /**
     * Starts null; the setter keeps the caller's list object itself, so later changes to it show
     * through the getter.
     */
    private List<Injury> injuryList;

    public InjuryListBE() {
    }

    public List<Injury> getInjuryList() {
        return injuryList;
    }

    public void setInjuryList(List<Injury> injuryList) {
        this.injuryList = injuryList;
    }
}
