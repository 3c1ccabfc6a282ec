/*
 * Holds a list of AidMe data entities on a BusinessEntity base through a getter and setter. The
 * list starts null, and the setter stores the caller's reference as is.
 */
package ae.gov.jalbenex.molservices.Entities.BusinessEntities;

import ae.gov.jalbenex.molservices.Entities.DataEntities.AidMe;

import android.os.Parcelable;

import java.util.List;

/**
 * Business Entity for Aid Me Module.
 */
public class AidMeBE extends BusinessEntity implements Parcelable {
    List<AidMe> aidMeList;


    public AidMeBE() {
    }

    public List<AidMe> getAidMeList() {
        return aidMeList;
    }

    public void setAidMeList(List<AidMe> aidMeList) {
        this.aidMeList = aidMeList;
    }
}
