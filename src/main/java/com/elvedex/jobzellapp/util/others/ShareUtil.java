/*
 * Shares a link, optionally preceded by a message, to one of four social apps. When the app is
 * installed and enabled, it gets a plain-text send intent limited to its package. Otherwise the
 * matching web share page opens through BrowserUtil.openBrowser.
 */
package com.elvedex.jobzellapp.util.others;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

public class ShareUtil {

	private static final String PACKAGE_FACEBOOK = "com.facebook.katana";
	private static final String PACKAGE_TWITTER = "com.twitter.android";
	private static final String PACKAGE_LINKED_IN = "com.linkedin.android";
	private static final String PACKAGE_GOOGLE_PLUS = "com.google.android.apps.plus";

	/**
	 * A missing package gives false. An installed but disabled one also gives false, through the
	 * enabled flag.
	 */
	private static boolean isAppInstalledAndEnabled(Context context, String packageName) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			return info.applicationInfo.enabled;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private static boolean shareTextToApp(Context context, String packageName, String text) {
		try {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			// Setting the package skips the chooser, so only that app receives the text. A failure
			// to start is caught and returned as false.
			intent.setPackage(packageName);
			intent.putExtra(Intent.EXTRA_TEXT, text);
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static final void shareToFacebook(Context context, String link) {
		if (isAppInstalledAndEnabled(context, PACKAGE_FACEBOOK)) {
			shareTextToApp(context, PACKAGE_FACEBOOK, link);
		} else {
			// The link is percent-encoded so its own query characters stay inside the u parameter.
			BrowserUtil.openBrowser(context, "https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(link));
		}
	}

	public static final void shareToTwitter(Context context, String message, String link) {
		// The message and link are joined by a blank line, so "Hi" and "x" become "Hi\n\nx". A
		// null or empty message leaves only the link.
		message = (StringsUtil.isNullOrEmpty(message) ? "" : message + "\n\n") + link;
		if (isAppInstalledAndEnabled(context, PACKAGE_TWITTER)) {
			shareTextToApp(context, PACKAGE_TWITTER, message);
		} else {
			BrowserUtil.openBrowser(context, "https://twitter.com/intent/tweet?text=" + Uri.encode(message));
		}
	}

	public static final void shareToLinkedIn(Context context, String message, String link) {
		message = (StringsUtil.isNullOrEmpty(message) ? "" : message + "\n\n") + link;
		if (isAppInstalledAndEnabled(context, PACKAGE_LINKED_IN)) {
			shareTextToApp(context, PACKAGE_LINKED_IN, message);
		} else {
			// This web fallback receives only the raw, unencoded link, so the message is not
			// passed on.
			BrowserUtil.openBrowser(context, "https://www.linkedin.com/cws/share?url=" + link);
		}
	}

	public static final void shareToGooglePlus(Context context, String message, String link) {
		message = (StringsUtil.isNullOrEmpty(message) ? "" : message + "\n\n") + link;
		if (isAppInstalledAndEnabled(context, PACKAGE_GOOGLE_PLUS)) {
			shareTextToApp(context, PACKAGE_GOOGLE_PLUS, message);
		} else {
			BrowserUtil.openBrowser(context, "https://plus.google.com/share?url=" + link);
		}
	}

}
