package ae.gov.jalbenex.molservices.Data;

/**
 * One call to a data source; a subclass says where it goes and narrows the parameter type.
 */
public abstract class DataRequest {

    public abstract DataRequestParams getParameters();
}
