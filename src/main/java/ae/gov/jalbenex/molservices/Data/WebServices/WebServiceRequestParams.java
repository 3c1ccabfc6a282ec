/*
 * Builds the name/value pairs of a web-service call and formats them. The two factories fill an
 * instance either from BusinessRequestParams, URL-encoding values on the way, or from a
 * RequestParams list. The formatters render the same pairs as a query string, a path, or one POST
 * body for WebServiceProvider.
 */
package ae.gov.jalbenex.molservices.Data.WebServices;

import ae.gov.jalbenex.molservices.Business.BusinessRequestParams;
import ae.gov.jalbenex.molservices.Data.DataRequestParams;
import ae.gov.jalbenex.molservices.Data.WebServices.Parsers.json.JSONObject;
import ae.gov.jalbenex.molservices.Globals.Values;
import ae.gov.jalbenex.molservices.RequestParams;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.NameValuePair;

public class WebServiceRequestParams extends DataRequestParams {
    /**
     * Always returns an instance, empty when the input is null or has no entries, and skips
     * entries flagged as additional query parameters. Pairs follow HashMap iteration order, which
     * is unspecified.
     */
    public static WebServiceRequestParams createFromBusinessRequestParams(BusinessRequestParams requestParams) {
        WebServiceRequestParams params;
        if (requestParams != null && requestParams.getKeyMap() != null && requestParams.getKeyMap().size() > 0) {
            params = new WebServiceRequestParams();
            for (Map.Entry<Values.ParametersKeys, BusinessRequestParams.ApiParam> set : requestParams.getKeyMap().entrySet()) {
                if (!set.getValue().isAdditionalQueryParameter()) {
                    try {
                        // Kept unencoded because its value is sent as request content, not inside
                        // a URL.
                        if (set.getKey().equals(Values.ParametersKeys.POST_BODY)) {
                            params.add(set.getKey(), set.getValue().getValue());
                            continue;
                        }


                        // URLEncoder writes a space as "+" and a literal "+" as "%2B", so the
                        // replace touches only spaces: "a b+c" becomes "a+b%2Bc", then
                        // "a%20b%2Bc".
                        params.add(set.getKey(), URLEncoder.encode(set.getValue().getValue(), "UTF-8").replace("+", "%20").toString());

                    } catch (Exception e) {
                        e.printStackTrace();
                        params.add(set.getKey(), set.getValue().getValue());
                    }
                }
            }
        } else {
            params = new WebServiceRequestParams();
        }
        return params;
    }

    public static WebServiceRequestParams createFromRequestParams(RequestParams params) {
        WebServiceRequestParams result;
        if (params != null && params.getParams() != null) {
            result = new WebServiceRequestParams();
            result.setParams(params.getParams());
        } else {
            result = new WebServiceRequestParams();
        }
        return result;
    }

    /**
     * Values are written as stored, so any encoding must already be done; for (a,1) and (b,2) this
     * gives "?a=1&b=2", and with no pairs it gives "".
     */
    public String getURLParametersQueryFormat() {
        StringBuilder query = new StringBuilder();


        boolean parametersFound = false;
        if (getParams().size() > 0) {
            parametersFound = true;
            query.append("?");
            for (NameValuePair pair : getParams()) {
                query.append(pair.getName() + "=" + pair.getValue() + "&");
            }
        }
        if (parametersFound)
            query.deleteCharAt(query.length() - 1);
        return query.toString();
    }

    /**
     * For the pairs (a,1) and (b,2) this returns "/a/1/b/2"; with no pairs it returns "/".
     */
    public String getURLQueryFormat() {
        StringBuilder query = new StringBuilder();

        query.append("/");
        for (NameValuePair pair : getParams()) {
            // length() is 1 only before the first pair, so separators go between pairs and never
            // right after the leading slash.
            if (query.length() > 1)
                query.append("/");
            query.append(pair.getName() + "/" + pair.getValue());
        }
        return query.toString();
    }



    /**
     * No JSON is built from the pairs; with no pairs the string form of an empty JSONObject is
     * returned. With several pairs, which value is used depends on list order.
     */
    public String getJSONFormat() {
        String value;
        JSONObject json = new JSONObject();
        Iterator<NameValuePair> iterator = getParams().iterator();
        // Only the first parameter's value is used as the request body
        if (iterator.hasNext()) {
            NameValuePair pair = iterator.next();
            value = pair.getValue();
        } else {
            value = json.toString();
        }
        return value;
    }
}
