/*
 * Holds the Nationality choices that fill a drop-down list.
 */
package ae.gov.jalbenex.molservices.Entities.BusinessEntities;

import ae.gov.jalbenex.molservices.Entities.DataEntities.Nationality;

import android.os.Parcelable;

import java.util.List;

/**
 * Business Entity for Drop Down Lists.
 */
public class DropDownListBe extends BusinessEntity implements Parcelable {

    /**
     * Starts null; the setter stores the caller's list itself rather than a copy, so later changes
     * to it show through the getter.
     */
    private List<Nationality> nationalities;

    public DropDownListBe() {
    }

    public List<Nationality> getNationalities() {
        return nationalities;
    }

    public void setNationalities(List<Nationality> nationalities) {
        this.nationalities = nationalities;
    }
}
