package ae.gov.jalbenex.molservices.Data;

import ae.gov.jalbenex.molservices.Entities.DataEntities.DataEntity;

/**
 * Receives the outcome of one data call (a WebServiceProvider run) with the DataRequest it ran.
 */
public interface DataClient {

    void onStart(DataRequest request);

    void onErrorOccurred(DataRequest request, String message);

    void onProgressUpdate(DataRequest request, int percentage);

    void onDataReceived(DataRequest request, DataEntity data);
}
