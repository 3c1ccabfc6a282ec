/*
 * Sends HTTP requests for the app's web services and returns the response bodies as strings. The
 * SOAP posts, executeHttpPost and both GET methods use the client obtained once in the
 * constructor. postHttpURLJson builds its own client with a 10-second socket timeout and shuts it
 * down after each call. postHttpURLJson and the six-argument executeHttpGet send the same headers:
 * JSON Accept and Content-Type, Accept-Language ar or en, an optional Bearer token, and an
 * X-RequestParamInfo value that can fall back to constructHeader. postHttpURLJson and
 * executeHttpPost catch every error and return an empty string, while the SOAP and GET methods
 * pass exceptions to the caller.
 */
package ae.gov.jalbenex.molservices.Data.WebServices.Communications;

import ae.gov.jalbenex.molservices.Globals.Languages;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpHelper {
    /**
     * Client shared by the SOAP posts, executeHttpPost and both executeHttpGet methods;
     * postHttpURLJson does not use it.
     */
    HttpClient client = null;
    HttpGet request = null;
    /**
     * Each postSoapRequest call replaces this field with its new request, so it holds only the
     * most recent SOAP post.
     */
    HttpPost postRequest = null;
    HttpResponse response = null;

    public HttpHelper() {
        client = MolHttpClient.getHttpClient();
    }

    /**
     * Returns false when there is no active network. It returns true while the active network is
     * connected or still connecting, so true does not promise that a request will succeed.
     */
    public boolean deviceConnected(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * SOAPAction is namespace plus method, e.g. "ns/" and "Foo" give "ns/Foo". An empty xml
     * appends "/method" to the URL, so "svc" becomes "svc/Foo", and sends no body or SOAPAction. A
     * null xml keeps the url as it is and also sends no body. Any failure from execute propagates.
     */
    public String postSoapRequest(String method, String xml, String url, String namespace, String mimeType)
            throws Exception {

        String soapaction = namespace + method;
        String s = xml != null && xml.equals("") ? url.concat("/" + method) : url;

        postRequest = new HttpPost(s); 
        // The entity is built for any non-null xml but attached only when xml is non-empty, so
        // only a non-empty envelope is ever sent.
        StringEntity entity = xml != null ? new StringEntity(xml, "UTF-8") : null;
        postRequest.setHeader("Content-Type", mimeType);

        if (xml != null && !xml.equals("")) {
            postRequest.setHeader("SOAPAction", soapaction);
            postRequest.setEntity(entity);
        }

        HttpResponse httpResponse = client.execute(postRequest);
        HttpEntity httpEntity = httpResponse.getEntity();
        return EntityUtils.toString(httpEntity);
    }

    /**
     * Follows the same URL, body and header rules as the overload above, except that the
     * SOAPAction value is passed in whole instead of being built from namespace and method.
     */
    public String postSoapRequest(String method, String xml, String url, String namespace, String mimeType,
                                  String soapAction) throws Exception {
        String s = xml != null && xml.equals("") ? url.concat("/" + method) : url;

        postRequest = new HttpPost(s); 
        // Like the overload above, this entity is encoded as UTF-8.
        StringEntity entity = xml != null ? new StringEntity(xml, "UTF-8") : null; 
        postRequest.setHeader("Content-Type", mimeType);

        if (xml != null && !xml.equals("")) {
            postRequest.setHeader("SOAPAction", soapAction);
            postRequest.setEntity(entity);
        }

        HttpResponse httpResponse = client.execute(postRequest);
        HttpEntity httpEntity = httpResponse.getEntity();
        return EntityUtils.toString(httpEntity);
    }

    /**
     * Posts parametersJSONEntity to url concatenated directly with methodName, with no separator
     * added. It returns the body as a String typed as Object, or an empty string if anything
     * throws.
     */
    public Object postHttpURLJson(String url, String methodName, String parametersJSONEntity,
                                  String header, Languages lang, String requestParamInfo) {

        Log.i("JSON String", "Request Object:" + parametersJSONEntity);

        String s = url.concat(methodName);

        Log.i("URL", "Final Url:" + s);

        String data = "";

        try {
            HttpPost httppost = new HttpPost(s);
            HttpParams httpParameters = new BasicHttpParams();
            // Only the socket read timeout is set, to 10000 ms; connection setup keeps the client
            // default.
            HttpConnectionParams.setSoTimeout(httpParameters, 10000);

            HttpClient httpclient = new DefaultHttpClient(httpParameters);

            String xRequestParamInfo;
            // A null or empty requestParamInfo falls back to the JSON built by constructHeader.
            if (requestParamInfo != null && !requestParamInfo.equals("")) {
                xRequestParamInfo = requestParamInfo;
            } else {
                xRequestParamInfo = constructHeader();
            }

            httppost.setHeader("Accept", "application/json");
            httppost.setHeader("Content-Type", "application/json");

            // Only Arabic and English add Accept-Language; any other language sends none.
            if(lang.equals(Languages.Arabic))
                httppost.setHeader("Accept-Language", "ar");
            else if (lang.equals(Languages.English))
                httppost.setHeader("Accept-Language", "en");

            // header carries the bare token, and the "Bearer " prefix is added here.
            if (header !=null && !header.equals(""))
                httppost.setHeader("Authorization", "Bearer " + header);

            httppost.setHeader("X-RequestParamInfo", xRequestParamInfo);

            StringEntity params = new StringEntity(parametersJSONEntity, "UTF-8");

            httppost.setEntity(params);

            try {
                data = EntityUtils.toString(httpclient.execute(httppost).getEntity());
            } finally {
                // Shutting down in finally releases this per-call client's connections whether or
                // not execute or reading the body throws.
                httpclient.getConnectionManager().shutdown();
            }

            // A top-level JSON array is wrapped in an object so callers always parse an object,
            // e.g. "[1,2]" becomes {"resources": [1,2]}.
            if (data.startsWith("["))
                data = "{\"resources\": " + data +"}";

        } catch (ConnectTimeoutException e) {
            e.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Posts postBody with exactly the given headers and no defaults. The body comes back with the
     * same array wrapping as in postHttpURLJson, or as an empty string on any exception.
     */
    public String executeHttpPost(String url, String methodName, String postBody, List<Header> headers) {

        String data = "";

        try {

            String s = url.concat(methodName);
            Log.i("SSO URL", "URL is: " + s);

            HttpPost httppost = new HttpPost(s);
            HttpParams httpParameters = new BasicHttpParams();
            HttpClient httpclient = new DefaultHttpClient(httpParameters);

            // A null headers list throws here, and the method then returns an empty string.
            httppost.setHeaders(headers.toArray(new Header[headers.size()]));

            StringEntity params = new StringEntity(postBody, "UTF-8");

            httppost.setEntity(params);

            data = EntityUtils.toString(client.execute(httppost).getEntity());

            if (data.startsWith("["))
                data = "{\"resources\": " + data + "}";

        } catch (ConnectTimeoutException e) {
            e.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /***
     * Executes an Http request with retries. It tries up to 3 times
     * before failing.
     */
    public String executeHttpGetWithRetry(String URL) throws Exception {
        // count is incremented before each attempt, so the attempts run with count 1, 2 and 3,
        // with no pause between them.
        int retry = 3;
        int count = 0;
        while (count < retry) {
            count++;
            try {
                return executeHttpGet(URL);
            } catch (Exception e) {
                // The third failure rethrows its exception; earlier failures are only printed.
                if (count >= retry) {
                    System.out.println("all retries failed");
                    throw (e);
                } else {
                    System.out.println(e.getMessage());
                }
            }
        }
        return null;
    }

    /**
     * Reads the body line by line and appends the platform line separator after every line. "a\nb"
     * therefore comes back as a, NL, b, NL even when the body had no trailing newline. Bytes are
     * decoded with the platform default charset, and any exception propagates.
     */
    public String executeHttpGet(String URL) throws Exception {
        BufferedReader in = null;
        try {
            HttpGet request = new HttpGet(URL);
            HttpResponse response = client.execute(request);
            in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            StringBuffer sb = new StringBuffer("");
            String line = "";
            String NL = System.getProperty("line.separator");
            while ((line = in.readLine()) != null) {
                sb.append(line + NL);
            }
            in.close();
            return sb.toString();
        } finally {
            // The reader may already be closed; closing it again here covers the case where
            // reading threw, and only an IOException from close is swallowed.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds a fixed JSON object with UserId, Password and Token set and with Udid, Platform,
     * OsVersion and DeviceModel empty. It is used when no X-RequestParamInfo value is supplied.
     */
    private String constructHeader(){
        return "{" +
                "\"UserId\":" + "\"" + "YOUR_USER_ID" + "\"" + "," +
                "\"Password\":" + "\"" + "YOUR_PASSWORD" + "\"" + "," +
                "\"Udid\":" + "\"" + "" + "\"" + "," +
                "\"Platform\":" + "\"" + "" + "\"" + "," +
                "\"OsVersion\":" + "\"" + "" + "\"" + "," +
                "\"DeviceModel\":" + "\"" + "" + "\"" + "," +
                "\"Token\":" + "\"" + "YOUR_TOKEN" + "\"" +
                "}";
    }

    /**
     * Uses the same header rules as postHttpURLJson and reads the body like the one-argument
     * executeHttpGet. The URL is plain concatenation, e.g. "base/" + "Get" + "?id=1" gives
     * "base/Get?id=1".
     */
    public String executeHttpGet(String methodName, String query, String url, String header, String xParamInfo, Languages lang) throws Exception {
        BufferedReader in = null;

        String s = url.concat(methodName + query);

        Log.i("HttpHelper", "Final URL: " + s);

        try {

            HttpGet request = new HttpGet(s);

            request.setHeader("Accept", "application/json");
            request.setHeader("Content-Type", "application/json");

            if(lang.equals(Languages.Arabic))
                request.setHeader("Accept-Language", "ar");
            else if (lang.equals(Languages.English))
                request.setHeader("Accept-Language", "en");

            if (header != null && !header.equals(""))
                request.setHeader("Authorization", "Bearer " + header);

            // Unlike postHttpURLJson, only null falls back to constructHeader; an empty string is
            // sent as an empty header value.
            if (xParamInfo != null)
                request.setHeader("X-RequestParamInfo", xParamInfo);
            else
                request.setHeader("X-RequestParamInfo", constructHeader());

            HttpResponse response = client.execute(request);
            in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            StringBuffer sb = new StringBuffer("");
            String line = "";
            String NL = System.getProperty("line.separator");
            while ((line = in.readLine()) != null) {
                sb.append(line + NL);
            }
            in.close();
            return sb.toString();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
