package ae.gov.jalbenex.salama.handlers;

import ae.gov.jalbenex.molservices.Data.WebServices.Communications.HttpHelper;
import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.molservices.Globals.Values;
import ae.gov.jalbenex.salama.entities.TokenRequest;

import android.os.AsyncTask;
import android.util.Log;
import android.webkit.ValueCallback;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the sign-in server for a token: posts the request's form body to ENDPOINT_LOCAL_SSO plus
 * the request's api, and hands the reply, parsed into the request's response type, to the
 * callback on the main thread. The callback gets null when no usable answer came back.
 */
public class LoginHandler<T> extends AsyncTask<TokenRequest, Void, T> {

    private final ValueCallback<T> callback;
    private final Languages language;

    public LoginHandler(ValueCallback<T> callback, Languages language) {
        this.callback = callback;
        this.language = language;
    }

    @Override
    protected T doInBackground(TokenRequest... requests) {
        TokenRequest request = requests[0];
        List<Header> headers = new ArrayList<>();
        headers.add(new BasicHeader("Content-Type", "application/x-www-form-urlencoded"));
        headers.add(new BasicHeader("Accept", "application/json"));
        headers.add(new BasicHeader("Accept-Language", Languages.Arabic.equals(language) ? "ar" : "en"));

        String reply = new HttpHelper().executeHttpPost(Values.WebServices.ENDPOINT_LOCAL_SSO,
                request.getApi(), request.toString(), headers);
        if (reply == null || reply.trim().equals(""))
            return null;
        try {
            return new Gson().fromJson(reply, request.getResponseType());
        } catch (JsonParseException e) {
            Log.e("LoginHandler", "Unreadable token reply: " + e.getMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(T result) {
        callback.onReceiveValue(result);
    }
}
