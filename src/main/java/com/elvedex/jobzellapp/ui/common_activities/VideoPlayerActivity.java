/*
 * Plays one YouTube video whose id arrives in the launching intent's video_id extra. onCreate
 * inflates the layout, reports an analytics screen view, and starts asynchronous player setup with
 * the Google API key. Because the activity is the setup listener, the result arrives either in
 * onInitializationSuccess, which loads and plays the video, or in onInitializationFailure, which
 * shows a connection-error toast.
 */
package com.elvedex.jobzellapp.ui.common_activities;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.Credentials;
import com.elvedex.jobzellapp.main.ElvedexApplicationClass;

public class VideoPlayerActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {
    public static final String KEY_VIDEO_ID = "video_id";
    private String videoId;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        // The saved state is null only on a fresh start, so recreating the activity, for example
        // after rotation, doesn't report a second screen view.
        if (savedInstanceState == null) {
            Tracker appTracker = ((ElvedexApplicationClass) this.getApplication()).getDefaultTracker();
            appTracker.setScreenName("Video Player Screen");
            appTracker.send(new HitBuilders.ScreenViewBuilder().build());
            Log.e("Google Analytics", "Screen View Reported: (Video Player Screen)");
        }

        videoId = this.getIntent().getStringExtra(KEY_VIDEO_ID);
        YouTubePlayerView playerView = (YouTubePlayerView) findViewById(R.id.youtube_player);
        playerView.initialize(Credentials.getGoogleApiKey(), this);
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult error) {
        Toast.makeText(this, R.string.connection_error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean restored) {
        // When restored is true the player brings back its own state, so skipping loadVideo keeps
        // playback from starting over.
        if (!restored) {
            player.loadVideo(videoId);
            player.play();
        }
    }

}
