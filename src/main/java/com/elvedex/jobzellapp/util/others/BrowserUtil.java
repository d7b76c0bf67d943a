/*
 * Opens a web link either in a custom tab with the app's blue toolbar or through any app that
 * accepts a plain view intent. The second path shows a toast when no launch is possible.
 */
package com.elvedex.jobzellapp.util.others;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.customtabs.CustomTabsClient;
import android.support.customtabs.CustomTabsIntent;
import android.support.customtabs.CustomTabsServiceConnection;
import android.support.customtabs.CustomTabsSession;
import android.util.Log;
import android.widget.Toast;

import com.elvedex.jobzellapp.R;

public class BrowserUtil {

	private static final String CUSTOM_TAB_PACKAGE_NAME = "com.android.chrome";

	public static void openCustomTab(final Context context, String url) {
		// Returns quietly for a null or empty url or for a context that is not an Activity,
		// because launchUrl below needs an Activity.
		if (StringsUtil.isNullOrEmpty(url) || context == null || !(context instanceof Activity)) {
			return;
		}

		// One-element arrays let the anonymous connection callback assign these values while the
		// locals stay effectively final.
		final CustomTabsClient[] mClient = new CustomTabsClient[1];
		final CustomTabsSession[] mCustomTabsSession = new CustomTabsSession[1];

		CustomTabsClient.bindCustomTabsService(context, CUSTOM_TAB_PACKAGE_NAME, new CustomTabsServiceConnection() {
			@Override
			public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
				mClient[0] = client;
				// Warms up the browser, opens a session and unbinds at once, so the service
				// connection lasts only for this setup.
				mClient[0].warmup(0L);
				mCustomTabsSession[0] = mClient[0].newSession(null);
				context.unbindService(this);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				mClient[0] = null;
			}
		});

		CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder(mCustomTabsSession[0])
				.setToolbarColor(context.getResources().getColor(R.color.elvedex_blue))
				.setShowTitle(true)
				.build();

		customTabsIntent.launchUrl((Activity) context, Uri.parse(url));
	}

	public static void openBrowser(Context context, String url) {

		try {
			// Spaces become plus signs before parsing, so "a b" is opened as "a+b".
			String editable = url.replaceAll(" ", "+");
			Log.e("URL", editable);
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(editable)));
		} catch (Exception e) {
			Toast.makeText(context, context.getString(R.string.cant_open_this_url), Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

}
