/*
 * Turns each incoming GCM push into a system notification. onMessageReceived reads the "message"
 * text and the "custom" JSON and parses the JSON into a PushNotification, falling back to an empty
 * one. It then posts showNotification to the main thread. showNotification builds an
 * auto-cancelling notification with sound and expanded text, then picks the activity to open from
 * the type: recommended jobs, applied jobs, event details with the item id, or SplashActivity for
 * anything else. Each notification gets a random id, which is also its PendingIntent request code.
 */
package com.elvedex.jobzellapp.app_helper.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.google.gson.Gson;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.PushNotification;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.PushNotificationType;
import com.elvedex.jobzellapp.ui.screens.lists_screens.activities.AppliedJobsActivity;
import com.elvedex.jobzellapp.ui.screens.lists_screens.activities.RecommendedJobsActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.EventDetailsActivity;
import com.elvedex.jobzellapp.ui.screens.splash_screen.activity.SplashActivity;

import java.util.Random;

public class GCMMessageHandler extends GcmListenerService {
    // region Variables
    private Context context;
    // endregion
    @Override
    public void onCreate() {
        super.onCreate();

        // init variables
        context = this;
    }

    // region Callbacks
    @Override
    public void onMessageReceived(String from, final Bundle bundle) {
        // Logs every key and value of the payload at error level before any parsing, so the raw
        // push is visible even when parsing fails later.
        for(String key : bundle.keySet()) {
            Object value = bundle.get(key);
            Log.e("GCM", "KEY: " + key + " -- " + "VALUE: " + value);
        }

        // Any unexpected exception is printed and not rethrown, so that push shows no
        // notification.
        try {
            String customJson = bundle.getString("custom");
            String message = bundle.getString("message");
            PushNotification pushNotification;

            // If "custom" is missing or malformed, an empty PushNotification is used instead. The message
            // text is still shown, and with no type it opens SplashActivity.
            try {
                pushNotification = new Gson().fromJson(customJson, PushNotification.class);
            }
            catch(Exception ex) {
                Log.e("GCM", "Failed to parse custom json string");
                pushNotification = new PushNotification();
            }

            // Gson returns null rather than throwing when the custom string is null, which happens
            // when the push has no "custom" key.
            if(pushNotification == null)
                pushNotification = new PushNotification();

            pushNotification.setMessage(message);

            // A final copy is needed because the anonymous Runnable can capture only final locals.
            final PushNotification finalPushNotification = pushNotification;
            // Hands the build-and-notify step to the main looper instead of the thread this
            // callback runs on.
            if(pushNotification != null)
                new Handler(Looper.getMainLooper()).post(
                        new Runnable() {
                            @Override
                            public void run() {
                                showNotification(finalPushNotification);
                            }
                        }
                );
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    // endregion
    // region Private methods
    private void showNotification(PushNotification pushNotification) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(getString(R.string.elvedex_en))
                .setContentText(pushNotification.getMessage())
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setAutoCancel(true);
        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();

        bigText.bigText(pushNotification.getMessage());
        mBuilder.setStyle(bigText);
        Class classAction;

        // A random id means a new push does not replace an earlier notification, except on a rare
        // id collision.
        int notificationId = new Random().nextInt();
        // Each comparison calls equals on the enum value, so a null type falls through to
        // SplashActivity without a NullPointerException.
        if(PushNotificationType.RECOMMENDED_JOBS.getValue().equals(pushNotification.getType()))
            classAction = RecommendedJobsActivity.class;
        else if(PushNotificationType.APPLIED_JOBS.getValue().equals(pushNotification.getType()))
            classAction = AppliedJobsActivity.class;
        else if(PushNotificationType.EVENT.getValue().equals(pushNotification.getType())) {
            classAction = EventDetailsActivity.class;
            Intent intent = new Intent(this, classAction);

            // Appending an empty string turns the item id into its text, so the receiving activity
            // reads the "id" extra as a String.
            intent.putExtra("id", pushNotification.getItemId() + "");
            // The request code is the notification's id, so each notification keeps its own
            // intent. FLAG_ONE_SHOT lets the intent fire only once.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_ONE_SHOT);
            mBuilder.setContentIntent(resultPendingIntent);

            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.notify(notificationId, mBuilder.build());

            // This branch has already posted; falling through would repost the same id with an
            // intent that lacks the "id" extra.
            return;
        }
        else
            classAction = SplashActivity.class;
        // The remaining branches open their activity with no extras.
        Intent resultIntent = new Intent(this, classAction);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, notificationId, resultIntent, PendingIntent.FLAG_ONE_SHOT);
        mBuilder.setContentIntent(resultPendingIntent);

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(notificationId, mBuilder.build());
    }
    // endregion
}
