package com.elvedex.jobzellapp.ui.screens.profile_screens.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

/**
 * This activity forwards its intent to the JobDetailsActivity, used to display an individual job from an external URL
 */
public class JobDetailsSingleTaskActivity extends ActionBarActivity {

    /**
     * Forwards the incoming intent, including its data URI, to JobDetailsActivity, which parses
     * the path, and then finishes itself.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        intent.setClass(this, JobDetailsActivity.class);//Configure the intent
        startActivity(intent);//Run the JobDetailsActivity

        finish();//Close the current one
    }
}
