/*
 * Stand-in for the vendored JSON library's JSONException (package ...Parsers.json): unchecked, as
 * the app's callers expect. Written for this project; the JSON work is done by Gson.
 */
package ae.gov.jalbenex.molservices.Data.WebServices.Parsers.json;

public class JSONException extends RuntimeException {

    public JSONException(String message) {
        super(message);
    }

    public JSONException(String message, Throwable cause) {
        super(message, cause);
    }
}
