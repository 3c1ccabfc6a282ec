/*
 * Stand-in for com.google.android.youtube.player.YouTubeInitializationResult (the YouTube Android Player API,
 * which no registry here serves): why a player could not be made. The stand-in's initialize always succeeds.
 */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS,
    INTERNAL_ERROR
}
