package ae.gov.jalbenex.molservices.Business;

import ae.gov.jalbenex.molservices.Entities.BusinessEntities.BusinessEntity;

/**
 * Receives the outcome of a BusinessProvider run, always with the BusinessRequest it was given.
 */
public interface BusinessClient {

    void onStart(BusinessRequest request);

    void onErrorOccurred(BusinessRequest request, String message);

    void onProgressUpdate(BusinessRequest request, int percentage);

    void onDataReceived(BusinessRequest request, BusinessEntity data);
}
