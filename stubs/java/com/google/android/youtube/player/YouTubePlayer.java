package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API's interface YouTubePlayer, which no registry
 * serves. The stand-in YouTubePlayerView never gets a player (see its initialize), so only the
 * types and methods the app names are here.
 */
public interface YouTubePlayer {

    void loadVideo(String videoId);

    void play();

    /** Something that can be initialized into a player, such as a YouTubePlayerView. */
    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult error);
    }
}
