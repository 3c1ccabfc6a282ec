/*
 * Runs one web-service call as an Android AsyncTask and reports the outcome to a DataClient.
 * onPreExecute notifies the client. doInBackground then makes the SOAP or REST call through
 * HttpHelper off the main thread, turns the response into JSON and parses it with the given Type
 * into a WebServiceEntity. onPostExecute, on the main thread, hands the client the resulting
 * DataEntityList, its first entity error, or a fixed error message. Progress is published at 0, 50
 * and 100.
 */
package ae.gov.jalbenex.molservices.Data.WebServices;

import ae.gov.jalbenex.molservices.Data.DataClient;
import ae.gov.jalbenex.molservices.Data.WebServices.Communications.HttpHelper;
import ae.gov.jalbenex.molservices.Data.WebServices.Parsers.Parsers;
import ae.gov.jalbenex.molservices.Data.WebServices.Parsers.XMLGenerator;
import ae.gov.jalbenex.molservices.Data.WebServices.Parsers.json.JSONObject;
import ae.gov.jalbenex.molservices.Data.WebServices.Parsers.json.XML;
import ae.gov.jalbenex.molservices.Entities.DataEntities.DataEntity;
import ae.gov.jalbenex.molservices.Entities.DataEntities.DataEntityList;
import ae.gov.jalbenex.molservices.Entities.WebServiceEntities.WebServiceEntity;
import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.molservices.Globals.Values;

import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;

import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class WebServiceProvider<T extends DataEntity> extends AsyncTask<Void, Integer, DataEntity> {
    private final String tag = getClass().getSimpleName();
    private WebServiceRequest request;
    private DataClient receiver;
    private HttpHelper httpHelper = new HttpHelper();
    /**
     * Handed to Parsers.jsonToPojo; it must describe WebServiceEntity<T> for the unchecked cast in
     * getDataEntityFromJSONString to hold.
     */
    private Type type;
    /**
     * Passed to HttpHelper with each REST call and used to pick the error text when no data comes
     * back.
     */
    private Languages lang;

    public WebServiceProvider(DataClient reference, WebServiceRequest request, Type type, Languages lang) {
        this.request = request;
        receiver = reference;
        this.type = type;
        this.lang = lang;
    }

    public WebServiceRequest getRequest() {
        return request;
    }

    public void setRequest(WebServiceRequest request) {
        this.request = request;
    }

    /**
     * This private no-argument overload is separate from AsyncTask's final execute(Void...);
     * doInBackground calls this one. Any exception, including a JSON syntax error while parsing,
     * is caught and logged and leaves the result null, so onPostExecute takes its error branch;
     * 100 is still published.
     */
    private DataEntityList<T> execute() {
        DataEntityList<T> dataEntityList = null;
        String result = null;

        String dataEntityJSON = null;

        try {
            publishProgress(0);

            switch (request.getProtocol()) {
                case SOAP:
                    // SOAP responses are XML, so they are converted to a JSON string before the
                    // shared parsing step; REST responses are parsed as they are.
                    result = executeSOAP(request.getRequestUrl(), request.getMethodName());
                    JSONObject jsonObj = XML.toJSONObject(result);
                    String json = jsonObj.toString();
                    dataEntityJSON = json;
                    break;
                case REST:
                    result = executeREST();
                    dataEntityJSON = result;
                    break;
            }

            Log.d(tag, "Response Received: " + result);
            publishProgress(50);
            WebServiceEntity<T> wsEntity = getDataEntityFromJSONString(dataEntityJSON);
            if (wsEntity != null) {
                dataEntityList = new DataEntityList<T>();
                // getBody() must be non-null here; otherwise the NullPointerException is caught
                // below and the whole result becomes null.
                dataEntityList.setItems(wsEntity.getBody().getItems());
                dataEntityList.setEntityErrors(wsEntity.getEntityErrors());
                dataEntityList.setMetaData(wsEntity.getBody().getMetaData());
            }

        } catch (JsonSyntaxException e) {
            Log.d(tag, "JSON IS INCORRECT");
            e.printStackTrace();
        } catch (Exception e) {
            e.getStackTrace();
            e.printStackTrace();

        }
        publishProgress(100);
        return dataEntityList;
    }

    private WebServiceEntity<T> getDataEntityFromJSONString(String json) {
        return (WebServiceEntity<T>) Parsers.getInstance().jsonToPojo(json, type);
    }

    /**
     * GET sends the encoded pairs as a "?name=value&..." query string, and POST sends the first
     * pair's value as the body. On any exception the error is logged and null is returned.
     */
    private String executeREST() {
        String result = null;
        try {
            switch (request.getRequestCallType()) {
                case GET:
                    result = httpHelper.executeHttpGet(request.getMethodName(), request.getParameters().getURLParametersQueryFormat(), request.getRequestUrl(), request.getHeader(), request.getRequestParamInfo(), lang);
                    break;
                case POST:
                    result = (String) httpHelper.postHttpURLJson(request.getRequestUrl(), request.getMethodName(), request.getParameters().getJSONFormat(), request.getHeader(),lang, request.getRequestParamInfo());
                    break;
                default:
                    result = null;
                    break;
            }
            synchronized (this) {

                Log.d(tag, "Response Received for url " + request.getRequestUrl() + request.getMethodName() + request.getParameters().getURLParametersQueryFormat());
                Log.d(tag, result);
            }
        } catch (JsonSyntaxException e) {
            Log.d(tag, "JSON IS INCORRECT");
        } catch (Exception e) {
            Log.e(tag, "REST call failed", e);
        }
        return result;

    }

    /**
     * Only POST is handled; other call types give null. With no parameters the posted envelope
     * string stays empty. The response passes through Html.fromHtml, and its plain-text form is
     * what execute converts to JSON.
     */
    private String executeSOAP(String endPoint, String method) {
        String result = null;
        String SOAPRequest = "";
        switch (request.getRequestCallType()) {
            case POST:
                try {
                    if (request.getParameters().getParams().size() > 0)
                        SOAPRequest = XMLGenerator.generateSOAPRequest(method, Values.WebServices.TEMP_NAMESPACE, request.getParameters().getParams(), true);
                    result = httpHelper.postSoapRequest(method, SOAPRequest, endPoint, Values.WebServices.TEMP_NAMESPACE, Values.WebServices.MIME_TYPE_XML);
                    Log.d(tag, "Response Received");
                    result = Html.fromHtml(result).toString();
                } catch (Exception e) {
                    Log.d(tag, e.getMessage());
                }
                break;
            default:
                result = null;
                break;
        }
        return result;

    }

    @Override
    protected DataEntityList<T> doInBackground(Void... params) {
        return execute();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        receiver.onStart(request);
    }

    @Override
    protected void onProgressUpdate(Integer... percentage) {
        // percentage[0] is 0, 50 or 100, as published from execute.
        receiver.onProgressUpdate(request, percentage[0]);
    }

    /**
     * Entity errors take priority: if the list carries any, only the first message is sent and
     * onDataReceived is not called. Nothing is reported when receiver is null.
     */
    @Override
    protected void onPostExecute(DataEntity data) {
        if (receiver != null) {
            if (data != null) {
                if (data.getEntityErrors() != null && data.getEntityErrors().size() > 0)
                    receiver.onErrorOccurred(request, data.getEntityErrors().get(0).getErrorMessage());
                else
                    receiver.onDataReceived(request, data);
            } else {
                // Reached when the call, conversion or parsing failed or yielded nothing; the text
                // is chosen by lang.
                String errorMessage = null;
                switch (lang) {
                    case Arabic:
                        errorMessage = "Error occurred while getting information from MOL";
                        break;
                    default:
                        errorMessage = "Error occurred while getting information from MOL";
                        break;
                }
                receiver.onErrorOccurred(request, errorMessage);
            }
        }
    }

}
