/*
 * Opens a timeline filtered to one hashtag, which arrives as an intent extra. The action bar title
 * is the hashtag prefixed with "#". A TimeLineFragment carrying the same text as an argument is
 * added on first creation only, and the options menu offers up navigation and search.
 */
package com.elvedex.jobzellapp.ui.screens.hashtag_screen;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.ui.common_activities.ParentActivity;
import com.elvedex.jobzellapp.ui.screens.home_screen.fragments.TimeLineFragment;
import com.elvedex.jobzellapp.ui.screens.search_screen.activities.SearchActivity;

public class HashTagActivity extends ParentActivity {

    /**
     * Shared key, used both to read the intent extra and to pass the hashtag to TimeLineFragment
     * in its arguments.
     */
    public static final String HASHTAG_TEXT = "hashtag_text";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
        setContentView(R.layout.activity_hashtag);
        // ***************************************************************************
        String hashtagText = getIntent().getStringExtra(HASHTAG_TEXT);
        // ***************************************************************************
        handleCustomActionBar(true, "#" + hashtagText, R.drawable.ic_backwh, getResources().getColor(R.color.elvedex_blue), Color.WHITE, new ColorDrawable(getResources().getColor(R.color.elvedex_blue)));
        // ***************************************************************************
        if (savedInstanceState == null) {
            // The fragment is added only when there is no saved state, because the fragment
            // manager restores a fragment added earlier. Adding it again would stack a second
            // timeline in the container.
            TimeLineFragment timeLineFragment = new TimeLineFragment();
            Bundle bundle = new Bundle();
            bundle.putString(HASHTAG_TEXT, hashtagText);
            timeLineFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.container, timeLineFragment).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_hashtag, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The up arrow behaves exactly like the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_search:
                // The search action opens SearchActivity on top of this screen.
                startActivity(new Intent(this, SearchActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public ScreenInfo getScreenInfo() {
        return new ScreenInfo("Hashtag Screen");
    }
}
