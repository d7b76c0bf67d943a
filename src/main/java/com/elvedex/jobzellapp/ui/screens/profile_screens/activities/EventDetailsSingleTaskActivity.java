/*
 * Re-targets its incoming intent, with its data and extras, to EventDetailsActivity, starts it,
 * and then finishes itself immediately.
 */
package com.elvedex.jobzellapp.ui.screens.profile_screens.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

public class EventDetailsSingleTaskActivity extends ActionBarActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        intent.setClass(this, EventDetailsActivity.class);
        startActivity(intent);
        finish();
    }

}
