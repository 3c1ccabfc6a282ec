package ae.gov.jalbenex.molservices.Data;

import ae.gov.jalbenex.molservices.RequestParams;

/**
 * The name/value pairs of a DataRequest, in the order they were added.
 */
public class DataRequestParams extends RequestParams {
}
