/*
 * Holds a list of LabourLaw data entities on a BusinessEntity base. The list starts null, and the
 * setter stores the given reference as is.
 */
package ae.gov.jalbenex.molservices.Entities.BusinessEntities;

import ae.gov.jalbenex.molservices.Entities.DataEntities.LabourLaw;

import java.util.List;

/**
 * Business Entity for Labour Law.
 */
public class LabourLawListBE extends BusinessEntity {

    List<LabourLaw> labourLawList;

    public LabourLawListBE() {
        super();

    }

    public List<LabourLaw> getLabourLawList() {
        return labourLawList;
    }

    public void setLabourLawList(List<LabourLaw> labourLawList) {
        this.labourLawList = labourLawList;
    }


}
