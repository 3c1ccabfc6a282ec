package ae.gov.jalbenex.salama.helpers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

/**
 * The JavaScript bridge the in-app web pages reach as "molAndroid".
 */
public class WebAppInterface {

    private final Context mContext;

    public WebAppInterface(Context context) {
        mContext = context;
    }

    /**
     * Lets a page show a short message, e.g. molAndroid.showToast("Saved"). Pages call in on the
     * bridge's own thread, so the toast is posted to the main one.
     */
    @JavascriptInterface
    public void showToast(final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
