/*
 * Holds one business-layer request: the BusinessServices item it targets, its
 * BusinessRequestParams, and an optional access token and request-parameter info that are set
 * through setters after construction. The name and id are per-instance fields, while idCounter is
 * a single static value that only its static accessors change.
 */
package ae.gov.jalbenex.molservices.Business;

public class BusinessRequest {

    /**
     * Static, so every BusinessRequest reads and writes the same value; the constructor neither
     * reads nor increments it.
     */
    private static int idCounter = 0;
    private String name;
    private int id;
    private BusinessServices molData;
    private BusinessRequestParams parameters;

    private String accessToken;
    private String xRequestParamInfo;


    public String getxRequestParamInfo() {
        return xRequestParamInfo;
    }

    public void setxRequestParamInfo(String xRequestParamInfo) {
        this.xRequestParamInfo = xRequestParamInfo;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }



    public BusinessServices getMolData() {
        return molData;
    }

    public void setMolData(BusinessServices molData) {
        this.molData = molData;
    }

    public BusinessRequestParams getParameters() {
        return parameters;
    }

    public void setParameters(BusinessRequestParams parameters) {
        this.parameters = parameters;
    }

    public static int getIdCounter() {
        return idCounter;
    }

    public static void setIdCounter(int idCounter) {
        BusinessRequest.idCounter = idCounter;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    /**
     * Sets only the service data and parameters; name, id, token and param info stay null or 0
     * until their setters run.
     */
    public BusinessRequest(BusinessServices molData, BusinessRequestParams parameters) {
        this.molData = molData;
        this.parameters = parameters;
    }

}
