/*
 * Drives the side menu's About us and Share entries after a fresh English start against the test
 * server. One test checks the About us texts and its server-loaded picture. The other taps each
 * Share button in turn and records the intent that button starts. Both tests write a PNG of the
 * screen under target.
 */
package ae.gov.jalbenex.salama;

import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** About us and share, opened from the side menu. */
public class AboutUsAndShareTest extends AppTestBase {

    @Test
    public void aboutUsShowsThePhotoHeadingAndDetailFromTheServer() throws Exception {
        // The menu entry only hands back the Intent it started; open runs that Intent as the
        // system would and waits for the screen's server requests.
        AboutUsActivity about = open(openFromMenu(startApp(false), "About us"));
        assertEquals(Arrays.asList("About Salama", "Salama helps workers and employers report work injuries, follow their requests and learn first aid."),
                texts(about.findViewById(R.id.my_scroll_view)));
        // loadedImage keeps settling until an 8-pixel-wide bitmap arrives, so the width check
        // waits for the image loader's own threads.
        ImageView photo = (ImageView) about.findViewById(R.id.app_logo);
        assertEquals(8, loadedImage(photo).getBitmap().getWidth());   // the server's picture, not the app icon
        drawToPng(about, "about_us");
    }

    @Test
    public void eachSocialButtonOpensItsLinkFromTheLinksReplyAndEmailOpensAMailToItsAddress() throws Exception {
        ShareActivity share = open(openFromMenu(startApp(false), "Share"));
        drawToPng(share, "share");
        List<String> opened = new ArrayList<>();
        for (int id : new int[]{R.id.share_fb_rl, R.id.share_tw_rl, R.id.share_ig_rl, R.id.share_gp_rl, R.id.share_mail_rl}) {
            click(share.findViewById(id));
            // Every click is expected to start one activity, which is taken from the shadow's
            // queue in order.
            Intent intent = shadowOf(share).getNextStartedActivity();
            // A button may start its intent directly or wrapped in a chooser; unwrapping the
            // chooser lets both forms compare the same way.
            if (Intent.ACTION_CHOOSER.equals(intent.getAction()))
                intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            opened.add(intent.getAction() + " " + intent.getData().getScheme() + ":" + intent.getData().getSchemeSpecificPart());
        }
        // The order follows the id array: the four social buttons, then mail.
        assertEquals(Arrays.asList(Intent.ACTION_VIEW + " " + SERVER + "/html/facebook", Intent.ACTION_VIEW + " " + SERVER + "/html/twitter",
                Intent.ACTION_VIEW + " " + SERVER + "/html/instagram", Intent.ACTION_VIEW + " " + SERVER + "/html/googleplus",
                Intent.ACTION_SENDTO + " mailto:salama@portal.test"), opened);
    }
}
