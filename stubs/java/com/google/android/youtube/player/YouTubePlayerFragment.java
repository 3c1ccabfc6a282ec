/*
 * Stand-in for com.google.android.youtube.player.YouTubePlayerFragment (the YouTube Android Player API, a jar
 * no registry here serves): a native fragment whose initialize(key, listener) reports success, on the main
 * thread after the call returns, with a player that keeps the video id it is given to cue or load and shows it
 * on the fragment's view. Nothing is fetched or played. The id survives a restart of the fragment (saved
 * state); the player then reports wasRestored.
 */
package com.google.android.youtube.player;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider {

    private static final String STATE_VIDEO_ID = "youtube_player_video_id";

    private String mVideoId;
    private boolean mPlaying;
    private boolean mRestored;
    private TextView mScreen;

    private final YouTubePlayer mPlayer = new YouTubePlayer() {
        @Override
        public void cueVideo(String videoId) {
            show(videoId, false);
        }

        @Override
        public void loadVideo(String videoId) {
            show(videoId, true);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getString(STATE_VIDEO_ID) != null) {
            mVideoId = savedInstanceState.getString(STATE_VIDEO_ID);
            mRestored = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mScreen = new TextView(inflater.getContext());
        mScreen.setBackgroundColor(Color.BLACK);
        mScreen.setTextColor(Color.WHITE);
        mScreen.setGravity(Gravity.CENTER);
        update();
        return mScreen;
    }

    @Override
    public void onDestroyView() {
        mScreen = null;
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_VIDEO_ID, mVideoId);
    }

    /** Makes the player and reports it to the listener. */
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerFragment.this, mPlayer, mRestored);
            }
        });
    }

    /** The id of the video the player was last given, or null (stand-in only, for checks). */
    public String getVideoId() {
        return mVideoId;
    }

    private void show(String videoId, boolean playing) {
        mVideoId = videoId;
        mPlaying = playing;
        update();
    }

    private void update() {
        if (mScreen != null) {
            mScreen.setText(mVideoId == null ? "" : "YouTube video " + mVideoId + (mPlaying ? " (playing)" : " (cued)"));
        }
    }
}
