/*
 * Passes its incoming intent, including data and extras, on to CourseDetailsActivity and then
 * finishes itself at once.
 */
package com.elvedex.jobzellapp.ui.screens.profile_screens.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

public class CourseDetailsSingleTaskActivity extends ActionBarActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        intent.setClass(this, CourseDetailsActivity.class);
        startActivity(intent);
        finish();
    }

}
