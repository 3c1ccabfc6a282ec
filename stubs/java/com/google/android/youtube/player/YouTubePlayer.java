/*
 * Stand-in for com.google.android.youtube.player.YouTubePlayer (the YouTube Android Player API, a jar no
 * registry here serves): the player YouTubePlayerFragment.initialize hands to its listener.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {

    /** Loads the video's thumbnail and waits for the user to play it. */
    void cueVideo(String videoId);

    /** Loads the video and plays it. */
    void loadVideo(String videoId);

    /** What gives players: YouTubePlayerFragment. */
    interface Provider {
    }

    /** Hears how YouTubePlayerFragment.initialize ended. */
    interface OnInitializedListener {

        /** wasRestored: the player comes back with the video of its saved state (nothing to cue). */
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult errorReason);
    }
}
