/*
 * Fetches a messaging token for the project number inside an AsyncTask, since getToken blocks, and
 * writes the token to the error log. An IOException is logged instead, and nothing is returned to
 * the caller.
 */
package com.elvedex.jobzellapp.util.others;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

public class PlayServicesUtil {

	private static final String TAG = "PlayServicesUtil";

	public static void printGCMToken(final Context context,final String projectNumber){
		new AsyncTask() {
			@Override
			protected Object doInBackground(Object[] params) {
				InstanceID instanceID = InstanceID.getInstance(context);
				try {
					String token = instanceID.getToken(projectNumber, "GCM");
					Log.e(TAG, "GCM Token: "+ token);
				} catch (IOException e) {
					e.printStackTrace();
					Log.e(TAG, "ERROR: "+ e.getMessage());
				}
				return null;
			}
		}.execute();
	}

}
