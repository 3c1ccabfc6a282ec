/*
 * Holds the Establishment items that an establishment list screen shows.
 */
package ae.gov.jalbenex.molservices.Entities.BusinessEntities;

import ae.gov.jalbenex.molservices.Entities.DataEntities.Establishment;

import android.os.Parcelable;

import java.util.List;

/**
 * Business Entity for Establishment Lists.
 */
public class EstablishmentListBE extends BusinessEntity implements Parcelable {

    /**
     * Starts null; the setter stores the caller's own list rather than a copy, so later changes to
     * that list show through the getter.
     */
    private List<Establishment> establishmentList;

    public EstablishmentListBE() {
    }

    public List<Establishment> getEstablishmentList() {
        return establishmentList;
    }

    public void setEstablishmentList(List<Establishment> establishmentList) {
        this.establishmentList = establishmentList;
    }
}
