/*
 * Base for activities shown as dialogs: it drops the window title bar, turns off the inherited
 * isMenuRequired flag, fills the title view from an intent extra or an overridable hook, and
 * finishes the activity when the close icon is tapped. attachListeners uses the icon that
 * initializeControls looks up, so initializeControls must run first.
 */
package ae.gov.jalbenex.salama.base;

import ae.gov.jalbenex.salama.R;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class BaseDialogActivity
        extends BaseActivity
        implements View.OnClickListener {
    /*

       Base dialog activity that serves most of the activities that run as dialogs
     */
    public final static String DIALOG_TITLE_BUNDLE_KEY = "DIALOG_TITLE_BUNDLE_KEY";
    private TextView mTitleTV;
    private ImageView mCloseIV;

    protected String mTitle = "TITLE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so this call comes
        // ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        isMenuRequired = false;
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initializeControls() {
        mTitleTV = (TextView) findViewById(R.id.dialog_title_tv);
        // getStringExtra returns null when the extra is absent, and only then is getDialogTitle
        // consulted. Any non-null extra takes priority over the hook.
        String titleFromBundle = getIntent().getStringExtra(DIALOG_TITLE_BUNDLE_KEY);
        if (titleFromBundle != null) {
            mTitleTV.setText(titleFromBundle);
        } else {
            mTitleTV.setText(getDialogTitle());
        }
        mCloseIV = (ImageView) findViewById(R.id.dialog_close_iv);
    }

    @Override
    protected void attachListeners() {
        mCloseIV.setOnClickListener(this);
    }

    /*

        in case of the title to be set here, we can override this and use it
     */
    protected String getDialogTitle() {
        return "";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_close_iv:

                finish();
                break;

        }
    }


}
