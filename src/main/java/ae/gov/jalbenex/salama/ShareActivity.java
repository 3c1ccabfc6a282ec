/*
 * Shows a title-less screen of contact and social rows, choosing the Arabic or the default layout
 * from the stored language. In grayscale mode, each row icon is replaced by a grayscale copy of
 * its bitmap. Row taps reach onClick, which dispatches by view id either to openWebBrowser with a
 * configured page URL or to an email chooser. Two static helpers build view intents for external
 * pages.
 */
package ae.gov.jalbenex.salama;

import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.molservices.Globals.Values;
import ae.gov.jalbenex.salama.helpers.Helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class ShareActivity extends Activity implements View.OnClickListener {

    RelativeLayout fbRL;
    RelativeLayout twRL;
    RelativeLayout mailRL;
    RelativeLayout igRL;
    RelativeLayout gpRL;
    ImageView fbImg;
    ImageView twImg;
    ImageView mailImg;
    ImageView igImg;
    ImageView gpImg;
    boolean isGrayScale;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Must come before setContentView, because the platform rejects window features requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        // Any stored language other than Arabic, including a missing one, gets the default layout.
        if(Helper.getPreferenceByKey("CURRENT_LANGUAGE", this).equals(Languages.Arabic.name())) {
            setContentView(R.layout.activity_share_ar);
        } else {
            setContentView(R.layout.activity_share);
        }
        isGrayScale = Helper.isGrayscale(this);
        initializeControls();
    }

    /**
     * Initialize controls.
     */
    private void initializeControls() {

        fbRL = (RelativeLayout) findViewById(R.id.share_fb_rl);
        twRL = (RelativeLayout) findViewById(R.id.share_tw_rl);
        mailRL = (RelativeLayout) findViewById(R.id.share_mail_rl);
        igRL = (RelativeLayout) findViewById(R.id.share_ig_rl);
        gpRL = (RelativeLayout) findViewById(R.id.share_gp_rl);
        fbImg = (ImageView) findViewById(R.id.share_fb_img);
        twImg = (ImageView) findViewById(R.id.share_tw_img);
        mailImg = (ImageView) findViewById(R.id.share_mail_img);
        igImg = (ImageView) findViewById(R.id.share_ig_img);
        gpImg = (ImageView) findViewById(R.id.share_gp_img);


        fbRL.setOnClickListener(this);
        twRL.setOnClickListener(this);
        mailRL.setOnClickListener(this);
        igRL.setOnClickListener(this);
        gpRL.setOnClickListener(this);

        // Each icon's current bitmap is run through Helper.toGrayscale and set back on the same
        // view.
        if(isGrayScale) {
            fbImg.setImageBitmap(Helper.toGrayscale(((BitmapDrawable)fbImg.getDrawable()).getBitmap()));
            twImg.setImageBitmap(Helper.toGrayscale(((BitmapDrawable)twImg.getDrawable()).getBitmap()));
            mailImg.setImageBitmap(Helper.toGrayscale(((BitmapDrawable)mailImg.getDrawable()).getBitmap()));
            igImg.setImageBitmap(Helper.toGrayscale(((BitmapDrawable)igImg.getDrawable()).getBitmap()));
            gpImg.setImageBitmap(Helper.toGrayscale(((BitmapDrawable)gpImg.getDrawable()).getBitmap()));
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_login, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed without any action.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Ids that are not listed fall through and do nothing.
        switch(v.getId()) {
            case R.id.share_fb_rl: {
                openWebBrowser(Values.WebServices.SALAMA_FACEBOOK_URL);
                break;
            }
            case R.id.share_tw_rl: {
                openWebBrowser(Values.WebServices.SALAMA_TWITTER_URL);
                break;
            }
            case R.id.share_mail_rl: {
                OpenEmailIntent(Values.WebServices.SALAMA_EMAIL);
                break;
            }
            case R.id.share_ig_rl: {
                openWebBrowser(Values.WebServices.SALAMA_INSTAGRAM_URL);
                break;
            }
            case R.id.share_gp_rl: {
                openWebBrowser(Values.WebServices.SALAMA_GOOGLE_PLUS_URL);
                break;
            }
        }
    }

    private void openWebBrowser(String URL) {
        if(!URL.startsWith("http://") && !URL.startsWith("https://"))
            URL = "http://" + URL;
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(URL));
        startActivity(browserIntent);
    }

    /**
     * Probes for an installed app package; if getPackageInfo throws, the web page address is used
     * instead of the app URI.
     */
    public static Intent getOpenFacebookIntent(Context context) {
        Intent intent;
        try {
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/Dubai-United-Arab-Emirates/111070818917271"));

        } catch (Exception e) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/pages/Dubai-United-Arab-Emirates/111070818917271"));
        }
        return intent;
    }

    /**
     * Returns a view intent for an app URI; the web address is used only if building that intent
     * throws.
     */
    public static Intent getTwitterIntent() {
        Intent intent;
        try {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id=id_num"));
        } catch (Exception e) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/#!/dubai"));
        }
        return intent;
    }

    /**
     * Uses ACTION_SENDTO with a mailto URI addressed to emailID inside a chooser; any exception
     * from starting it is caught and ignored.
     */
    private void OpenEmailIntent(String emailID) {
        try {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                    Uri.fromParts("mailto", emailID, null));
            startActivity(Intent.createChooser(emailIntent, "Send email..."));
        }
        catch(Exception e) {

        }

    }
}
