/*
 * Shows an information screen for the government-to-government service, with text and layout
 * picked by the current language, a back button and a login button. The login button logs a guest
 * in and asks any other user type to confirm logging out. Most of the data hooks from
 * ToolbarActivity are left empty because the screen loads no data.
 */
package ae.gov.jalbenex.salama;

import ae.gov.jalbenex.molservices.Business.BusinessRequestParams;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.BusinessEntity;
import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.salama.base.ToolbarActivity;
import ae.gov.jalbenex.salama.helpers.Helper;
import ae.gov.jalbenex.salama.widgets.ConfirmationDialogueBox;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.HashMap;

public class G2GServiceActivity extends ToolbarActivity implements View.OnClickListener {

    TextView mServiceDesc;
    Button mLoginBtn;
    ImageButton mBackBtn;

    private ConfirmationDialogueBox mDialogue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before calling super.onCreate, so any use of the flag during the base class's
        // creation already sees false.
        super.drawPager = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.empty;
    }

    @Override
    protected int getLayoutResourceId() {
        // Only English selects the English layout; every other language value falls through to the
        // Arabic layout.
        return mCurrentLanguage.equals(Languages.English.name()) ? R.layout.activity_g2g_gservice : R.layout.activity_g2g_gservice_ar;
    }

    @Override
    protected HashMap<Integer, Fragment> getFragmentBundle() {
        return null;
    }

    @Override
    protected void attachListeners() {

    }

    @Override
    protected void initializeControls() {
        super.initializeControls();

        mLoginBtn = (Button) findViewById(R.id.login_btn);
        mServiceDesc = (TextView) findViewById(R.id.service_desc);
        mBackBtn = (ImageButton) findViewById(R.id.back_btn);

        // English text is set from literals here, while the other branch reads Arabic string
        // resources.
        if (mCurrentLanguage.equals(Languages.English.name())) {
            mServiceDesc.setText("Government to Government service will be only presented for Government Entities.");
            mLoginBtn.setText("Login to Proceed");
        }
        else {
            mServiceDesc.setText(getString(R.string.g2g_service_desc_ar));
            mLoginBtn.setText(getString(R.string.proceed_ar));
        }

        mLoginBtn.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {

        // The base class handles the click first; the switch then handles only this screen's two
        // buttons and ignores other ids.
        super.onClick(v);

        switch (v.getId()) {

            case R.id.back_btn :
                finish();
                break;
            case R.id.login_btn :
                performLogin();
                break;
            default:
                break;

        }
    }

    private void performLogin() {

        // The user type from Helper decides the branch: exactly "Guest" goes to the inherited
        // login(), and any other value, including a logged-in user, gets the logout confirmation.
        switch (Helper.getUserType(this)) {

            case "Guest":
                login();
                break;
            default:
                onG2gLogout();
                break;
        }
    }

    protected void onG2gLogout() {

        // The confirmation text is resolved for the selected language before being passed, with
        // true, to the inherited confirmLogout.
        final String message = Helper.getStringForSelectedLanguage(R.string.logout_confirmation, this);
        confirmLogout(message, true);
    }

    @Override
    protected void populateScreen(BusinessEntity entity) {
        
    }

    @Override
    protected void loadData(BusinessRequestParams requestParams) {

    }

    @Override
    protected void populateObject() {

    }
}
