/*
 * Shows one event profile screen in the same way as the course screen. onCreate takes the event id
 * from the text after the last dash of the final path segment, read from a deep-link URI or a
 * "path" extra. It also restores any saved event and sends users without a login to the splash
 * screen after storing the pending id. The single navigation page is a lazily created
 * EventDetailsFragment, which also receives forwarded activity results. On back, the event's
 * applied flag goes back to the caller as "joined".
 */
package com.elvedex.jobzellapp.ui.screens.profile_screens.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.ProfileType;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.event.Event;
import com.elvedex.jobzellapp.app_helper.shared_preference.SharedPreference;
import com.elvedex.jobzellapp.ui.common_fragments.ParentFragment;
import com.elvedex.jobzellapp.ui.screens.profile_screens.fragments.EventDetailsFragment;
import com.elvedex.jobzellapp.ui.screens.splash_screen.activity.SplashActivity;

public class EventDetailsActivity extends ProfileParentActivity {

    /**
     * The loaded event. It is saved into the instance state, so its type must be Serializable, and
     * it stays null until filled, which makes onBackPressed skip setting a result.
     */
    public Event eventBean;

    private EventDetailsFragment eventDetailsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restores the event stored by onSaveInstanceState under the same key.
        if (savedInstanceState != null) {
            eventBean = (Event) savedInstanceState.getSerializable("eventBean");
        }
        setTitle(R.string.event_details);
        String path = null; // the last path segment ends with -ID
        // The URI path is preferred, and the "path" extra is the fallback.
        if (getIntent() != null) {
            if (getIntent().getData() != null) {
                path = getIntent().getData().getPath();
            }
            if (path == null) {
                path = getIntent().getStringExtra("path");
            }
        }
        if (path != null) {
            try {
                // Every path uses the same rule. For example, "/events/Open Day-15" gives segments
                // ["events", "Open Day-15"], and the id becomes "15".
                String[] segments = path.replaceFirst("/", "").split("/");
                String data = segments[segments.length - 1];
                String split[] = data.split("-");
                // A segment made only of dashes splits to an empty array, so the whole segment is
                // kept. A segment with no dash also yields itself.
                if (split.length == 0) {
                    id = data;
                } else {
                    id = split[split.length - 1];
                }
            } catch (Exception e) {
                e.printStackTrace();
                // If the path came from the extra, getData() is null and this message throws. The
                // inner catch then reports that exception instead.
                try {
                    Crashlytics.log("Exception in extracting the event id from a url:\n"
                            + "PATH: "
                            + getIntent().getData().getPath()
                            + "\n"
                            + "EXCEPTION: "
                            + e.getMessage());
                } catch (Exception ee) {
                    ee.printStackTrace();
                    Crashlytics.logException(ee);
                }
            }
        }
        // The id is set before the parent's onCreate runs.
        super.onCreate(savedInstanceState);
        // Without a login, the class name and id are saved under the pending keys. The splash
        // screen then starts in a cleared task with the pending_profile flag set.
        if (getCurrentUserInfo().getLoginResponse() == null) {
            SharedPreference.saveData(this, "pending_profile_activity_name", getClass().getName());
            SharedPreference.saveData(this, "pending_profile_id", id);
            Toast.makeText(this, R.string.please_login_first, Toast.LENGTH_SHORT).show();
            Intent i = new Intent(this, SplashActivity.class);
            i.putExtra("pending_profile", true);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            return;
        }
    }

    @Override
    protected ProfileType getProfileType() {
        return ProfileType.EVENT;
    }

    @Override
    protected String[] getNavigationTitles() {
        String[] titles = {getString(R.string.event_details)};
        return titles;
    }

    @Override
    protected ParentFragment[] getNavigationFragments() {
        // Created once and reused, so forwarded results reach the same fragment instance.
        if (eventDetailsFragment == null) {
            eventDetailsFragment = new EventDetailsFragment();
        }
        return new ParentFragment[]{eventDetailsFragment};
    }

    @Override
    protected String getScreenTitle() {
        return getString(R.string.event_details);
    }

    @Override
    public ScreenInfo getScreenInfo() {
        return null;
    }

    @Override
    public void onBackPressed() {
        // A result is returned only for a loaded event, and the applied flag is passed back under
        // the "joined" key.
        if (eventBean != null && eventBean.getEvent() != null) {
            Intent data = new Intent();
            data.putExtra("joined", eventBean.getEvent().isApplied());
            setResult(Activity.RESULT_OK, data);
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (eventDetailsFragment != null) {
            eventDetailsFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved under the key that onCreate restores from.
        outState.putSerializable("eventBean", eventBean);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_profile;
    }

}
