/*
 * Holds a list of ServicesGroup data entities on a BusinessEntity base. The list starts null, and
 * the setter keeps the caller's reference.
 */
package ae.gov.jalbenex.molservices.Entities.BusinessEntities;

import ae.gov.jalbenex.molservices.Entities.DataEntities.ServicesGroup;

import java.util.List;

/**
 * Business Entity for Service List Module.
 */
public class ServiceListBE extends BusinessEntity {

    List<ServicesGroup> servicesGroups;

    public ServiceListBE() {
        super();
    }

    public List<ServicesGroup> getServicesGroups() {
        return servicesGroups;
    }

    public void setServicesGroups(List<ServicesGroup> servicesGroups) {
        this.servicesGroups = servicesGroups;
    }
}
