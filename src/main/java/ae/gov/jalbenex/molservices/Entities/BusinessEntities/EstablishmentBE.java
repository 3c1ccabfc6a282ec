/*
 * Holds one Establishment data entity on a BusinessEntity base through a getter and setter. The
 * field is package-private and stays null until it is set.
 */
package ae.gov.jalbenex.molservices.Entities.BusinessEntities;

import ae.gov.jalbenex.molservices.Entities.DataEntities.Establishment;

/**
 * Business Entity for Establishment Module.
 */
public class EstablishmentBE extends BusinessEntity {

    Establishment establishment;

    public EstablishmentBE() {
        super();
    }

    public Establishment getEstablishment() {
        return establishment;
    }

    public void setEstablishment(Establishment establishment) {
        this.establishment = establishment;
    }
}
