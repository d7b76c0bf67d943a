package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API's enum YouTubeInitializationResult, which no
 * registry serves. Why a player could not be initialized.
 */
public enum YouTubeInitializationResult {
    /** The YouTube service the player runs in is not available (always so in this build). */
    SERVICE_MISSING
}
