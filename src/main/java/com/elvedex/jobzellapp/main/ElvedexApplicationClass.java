/*
 * Sets up app-wide services when the process starts and holds the signed-in user's state for the
 * rest of the app. onCreate publishes the instance in a static field, starts Fabric with the
 * Twitter and Crashlytics kits, builds the analytics tracker, sets a default font, restores the
 * stored UserInfoBean, applies its language and registers a connectivity receiver. Screens share
 * one UserInfoBean through getCurrentUserInfo and persist it with saveUserInfo. Network listeners
 * attach to the receiver created here, so they only take effect while it is registered. logout
 * clears the login data, the stored message lists and the recent searches.
 */
package com.elvedex.jobzellapp.main;

import android.app.Application;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;
import com.elvedex.jobzellapp.app_helper.business_helper.Credentials;
import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.LanguageType;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.UserInfoBean;
import com.elvedex.jobzellapp.app_helper.shared_preference.SharedPreference;
import com.elvedex.jobzellapp.util.SocialMediaHandler.FacebookHandler;
import com.elvedex.jobzellapp.util.SocialMediaHandler.TwitterHandler;
import com.elvedex.jobzellapp.util.connection_lib.receivers.NetworkStateReceiver;
import com.elvedex.jobzellapp.util.database.RecentSearchDAO;
import com.elvedex.jobzellapp.util.others.FontUtil;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;

import io.fabric.sdk.android.Fabric;

import java.util.Locale;

public class ElvedexApplicationClass extends Application {

    /**
     * Null until onCreate runs; after that it points at the running application object.
     */
    public static ElvedexApplicationClass currentInstance = null;
    private UserInfoBean currentUserInfo;
    private NetworkStateReceiver networkStateReceiver;
    private Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any other setup step, so currentInstance is non-null once onCreate has run.
        currentInstance = this;
        TwitterAuthConfig authConfig =
                new TwitterAuthConfig("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
        Fabric.with(this, new Twitter(authConfig), new Crashlytics());
        getDefaultTracker();
        FontUtil.setDefaultFont(ElvedexApplicationClass.this, "MONOSPACE", "font.ttf");
        // Reads back the bean that saveUserInfo writes under the same "userInfo" key. A missing
        // entry is replaced by an empty bean, so getCurrentUserInfo returns a bean right after
        // startup.
        currentUserInfo = (UserInfoBean) SharedPreference.loadData(this, "userInfo", UserInfoBean.class);
        if (currentUserInfo == null) currentUserInfo = new UserInfoBean();
        // With no stored language the English code is applied; otherwise the saved language's code
        // is applied, so the app starts in the language last persisted.
        if (currentUserInfo.getLanguageType() == null)
            changeCurrentLanguage(LanguageType.ENGLISH.getLang_code());
        else
            changeCurrentLanguage(currentUserInfo.getLanguageType().getLang_code());
        // Creates the receiver that addNetworkChangeListener and removeNetworkChangeListener rely
        // on. Listener calls made while the field is null are silently ignored.
        registerNetworkChangeBroadCastReceiver();
    }

    /**
     * Lazily creates one tracker for the configured analytics property and returns that same
     * instance on later calls. It is synchronized so that two threads calling it first cannot
     * build two trackers. The analytics logger is set to verbose only when the tracker is first
     * created.
     */
    synchronized public Tracker getDefaultTracker() {
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            tracker = analytics.newTracker(Credentials.getAnalyticsPropertyId());
            analytics.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
        }
        return tracker;
    }

    private void registerNetworkChangeBroadCastReceiver() {
        networkStateReceiver = new NetworkStateReceiver();
        registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Nulls the field after unregistering, so later add and remove listener calls do nothing.
     */
    public void unRegisterNetworkChangeBroadCastReceiver() {
        unregisterReceiver(networkStateReceiver);
        networkStateReceiver = null;
    }

    public void addNetworkChangeListener(NetworkStateReceiver.NetworkStateReceiverListener networkStateReceiverListener) {
        if (networkStateReceiver != null)
            networkStateReceiver.addListener(networkStateReceiverListener);
    }

    public void removeNetworkChangeListener(NetworkStateReceiver.NetworkStateReceiverListener networkStateReceiverListener) {
        if (networkStateReceiver != null)
            networkStateReceiver.removeListener(networkStateReceiverListener);
    }

    /**
     * Replaces the locale in the application's shared Resources configuration, lower-casing the
     * code first; for example "EN" becomes "en". Only resources looked up after this call use the
     * new language. A null lang_code throws NullPointerException at toLowerCase.
     */
    public void changeCurrentLanguage(String lang_code) {

        Log.e("LANG", "" + lang_code);

        Resources appRsources = getResources();
        DisplayMetrics displayMetrics = appRsources.getDisplayMetrics();
        Configuration configuration = appRsources.getConfiguration();
        configuration.locale = new Locale(lang_code.toLowerCase());
        appRsources.updateConfiguration(configuration, displayMetrics);
    }

    /**
     * The login response and previous timeline are cleared on the shared in-memory bean before
     * saveUserInfo writes it, so a restart does not restore the session. Other bean fields, such
     * as the language, are kept.
     */
    public void logout() {
        FacebookHandler.logout();
        TwitterHandler.logout();
        getCurrentUserInfo().setPreviousTimeLine(null);
        getCurrentUserInfo().setLoginResponse(null);
        saveUserInfo();
        SharedPreference.removeSharedPref(this, "messages_inbox");
        SharedPreference.removeSharedPref(this, "messages_sent");
        SharedPreference.removeSharedPref(this, "messages_trash");
        SharedPreference.removeSharedPref(this, "competition_msg_cancel_count");
        // The DAO has to be opened before clearAll and closed afterwards; all recent searches are
        // removed.
        RecentSearchDAO recentSearchDAO = new RecentSearchDAO(this);
        recentSearchDAO.open();
        recentSearchDAO.clearAll();
        recentSearchDAO.close();
    }

    /**
     * Writes the current bean under "userInfo", the key that onCreate reads back at startup.
     */
    public void saveUserInfo() {
        SharedPreference.saveData(this, "userInfo", getCurrentUserInfo());
    }

    public UserInfoBean getCurrentUserInfo() {
        return currentUserInfo;
    }

    /**
     * Replaces the shared bean in memory only; saveUserInfo must be called to persist it.
     */
    public void setCurrentUserInfo(UserInfoBean currentUserInfo) {
        this.currentUserInfo = currentUserInfo;
    }
}
