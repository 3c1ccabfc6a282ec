/*
 * Plays the video of an AidMe item in an embedded YouTube player fragment. The item arrives as a
 * parcelable intent extra under AID_ME_OBJECT. initializeControls reads it, wires the back button
 * and starts player initialisation. onInitializationSuccess then takes the video id from the
 * item's URL and cues it.
 */
package ae.gov.jalbenex.salama;

import ae.gov.jalbenex.molservices.Business.BusinessRequestParams;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.BusinessEntity;
import ae.gov.jalbenex.molservices.Entities.DataEntities.AidMe;
import ae.gov.jalbenex.salama.base.ToolbarActivity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;

import java.util.HashMap;

public class AidMeDetailActivity extends ToolbarActivity implements YouTubePlayer.OnInitializedListener {

    ImageButton backBtn;
    private AidMe aidMe;
    /**
     * Intent extra key under which callers must put the AidMe parcelable before starting this
     * activity.
     */
    public static final String AID_ME_OBJECT = "AID_ME_OBJECT";

    @Override
    protected int getToolbarTitle() {
        return R.string.empty;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_aid_me_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        drawPager=false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void attachListeners() {

    }

    @Override
    protected void populateScreen(BusinessEntity data) {

    }

    @Override
    protected void initializeControls() {

        super.initializeControls();

        // Must be read before the player starts, because onInitializationSuccess dereferences
        // aidMe.
        aidMe = (AidMe) getIntent().getParcelableExtra(AID_ME_OBJECT);

        backBtn = (ImageButton) findViewById(R.id.back_btn);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        YouTubePlayerFragment youTubePlayerFragment = (YouTubePlayerFragment)getFragmentManager().findFragmentById(R.id.youtube_fragment);
        // Initialisation is asynchronous, and this activity receives the result as the
        // OnInitializedListener.
        youTubePlayerFragment.initialize(getString(R.string.map_key), this);

    }

    @Override
    protected void loadData(BusinessRequestParams requestParams) {

    }

    @Override
    protected void populateObject() {

    }

    @Override
    protected HashMap<Integer, Fragment> getFragmentBundle() {
        return null;
    }






    /**
     * When wasRestored is true the player is bringing back its own state, so nothing new is cued.
     */
    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {

        // Cue the video id taken from the "v" parameter of the video URL
        if (!wasRestored && aidMe.getVideoUrl()!=null) {

            // For example, "watch?v=abc123" splits into "watch" and "abc123". Anything after the
            // id, such as "&t=5", stays attached to parts[1] and is cut off before cueing.
            String[] parts = aidMe.getVideoUrl().split("\\?v=");

            // A URL without "?v=" does not split, so parts has one element and no video is cued.
            if(parts.length >= 2) {

                player.cueVideo(parts[1].split("[&#]")[0]);
            }
        }

    }

    /**
     * A failure is ignored, and the fragment stays without a video.
     */
    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {

    }
}
