/*
 * Describes one web-service call for WebServiceProvider: endpoint URL and method name, SOAP or
 * REST protocol, POST or GET call type, the encoded parameters, and optional header and
 * request-parameter info. The constructors set the fields and getters read them; only
 * requestParamInfo also has a setter.
 */
package ae.gov.jalbenex.molservices.Data.WebServices;

import ae.gov.jalbenex.molservices.Data.DataRequest;
import ae.gov.jalbenex.molservices.Globals.Values;

public class WebServiceRequest extends DataRequest {
    private String methodName = null;
    /**
     * Each constructor assigns requestUrl from its url argument, so this default is replaced even
     * when null is passed.
     */
    private String requestUrl = Values.WebServices.ENDPOINT_LOCAL_TEST;
    private WebServicesProtocols protocol;
    private WebServiceRequestParams parameters;
    private WebServicesRequestCallTypes requestCallType;
    /**
     * Given to HttpHelper on REST calls; the third constructor stores its accessToken argument
     * here.
     */
    private String header;
    private String requestParamInfo;

    public WebServiceRequest(String url, String methodName, WebServicesProtocols protocol, WebServicesRequestCallTypes requestCallType, WebServiceRequestParams parameters) {
        this.protocol = protocol;
        this.parameters = parameters;
        this.methodName = methodName;
        this.requestCallType = requestCallType;
        this.requestUrl = url;
    }

    public WebServiceRequest(String url, String methodName, WebServicesProtocols protocol, WebServicesRequestCallTypes requestCallType, WebServiceRequestParams parameters, String header) {
        this.protocol = protocol;
        this.parameters = parameters;
        this.methodName = methodName;
        this.requestCallType = requestCallType;
        this.requestUrl = url;
        this.header = header;
    }

    /**
     * Only this constructor sets requestParamInfo, and it puts accessToken into header. The first
     * constructor leaves both null, and the second leaves requestParamInfo null.
     */
    public WebServiceRequest(String url, String methodName, WebServicesProtocols protocol, WebServicesRequestCallTypes requestCallType, WebServiceRequestParams parameters, String requestParamInfo, String accessToken) {
        this.protocol = protocol;
        this.parameters = parameters;
        this.methodName = methodName;
        this.requestCallType = requestCallType;
        this.requestUrl = url;
        this.requestParamInfo = requestParamInfo;
        this.header = accessToken;
    }

    public String getRequestParamInfo() {
        return requestParamInfo;
    }

    public void setRequestParamInfo(String requestParamInfo) {
        this.requestParamInfo = requestParamInfo;
    }


    public String getHeader() {
        return header;
    }

    @Override
    public WebServiceRequestParams getParameters() {
        return parameters;
    }

    public String getMethodName() {
        return methodName;
    }

    public WebServicesProtocols getProtocol() {
        return protocol;
    }

    public WebServicesRequestCallTypes getRequestCallType() {
        return requestCallType;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public enum WebServicesProtocols {SOAP, REST}

    public enum WebServicesRequestCallTypes {POST, GET}
}
