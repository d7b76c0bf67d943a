/*
 * Shows one course profile screen. onCreate takes a course id from a deep-link URI or a "path"
 * extra, restores any saved course, and sends users without a login to the splash screen after
 * storing the pending id. The single navigation page is a lazily created CourseDetailsFragment,
 * which is told to redraw whenever the course changes here. Appreciate and un-appreciate actions
 * post to the server, and onResponse uses currentRequest to tell which one answered before it
 * updates the course, the menu and the fragment. On back, the course's follow, applied and saved
 * flags go back to the caller as the activity result.
 */
package com.elvedex.jobzellapp.ui.screens.profile_screens.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.ProfileType;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.ActionResponse;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.course.Course;
import com.elvedex.jobzellapp.app_helper.shared_preference.SharedPreference;
import com.elvedex.jobzellapp.app_helper.ui_helper.Dialogs;
import com.elvedex.jobzellapp.ui.common_fragments.ParentFragment;
import com.elvedex.jobzellapp.ui.screens.profile_screens.fragments.CourseDetailsFragment;
import com.elvedex.jobzellapp.ui.screens.splash_screen.activity.SplashActivity;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.StringsUtil;

public class CourseDetailsActivity extends ProfileParentActivity {

    /**
     * The loaded course. It is written into the saved state, so its type must be Serializable.
     * Appreciate responses and onBackPressed read it, and it stays null until setCourseBean or a
     * restore fills it.
     */
    public Course courseBean;

    /**
     * getNavigationFragments creates this once and then reuses it, so updateUI and the forwarded
     * activity results reach the same instance that was handed to the parent.
     */
    private CourseDetailsFragment courseDetailsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restores the course that onSaveInstanceState stored under the same "courseBean" key.
        if (savedInstanceState != null) {
            courseBean = (Course) savedInstanceState.getSerializable("courseBean");
        }
        setTitle(R.string.course_details);
        String path = null; // e.g. /courses/view/COURSE TITLE-ID
        // A deep-link URI takes priority. The "path" extra is read only when the intent has no
        // data or its path is null.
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
                // Drops the leading slash and splits on slashes. For example,
                // "/courses/view/Intro-42" gives ["courses", "view", "Intro-42"], so data is
                // "Intro-42".
                String[] segments = path.replaceFirst("/", "").split("/");
                String data = segments[segments.length - 1];
                // For course-view links the id is the text after the last dash: "Intro-42" yields
                // "42", and a segment with no dash yields the whole segment. A segment made only
                // of dashes splits to an empty array, so data itself is kept.
                if (path.startsWith("/courses/view/")) {
                    String split[] = data.split("-");
                    if (split.length == 0) {
                        id = data;
                    } else {
                        id = split[split.length - 1];
                    }
                } else {
                    // Other paths take the third segment, so "/a/b/7/c" gives id "7". With fewer
                    // than three segments, id keeps whatever value it already had.
                    if (segments.length >= 3) {
                        id = segments[2];
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // When the path came from the extra, getData() is null and building this message
                // throws. The inner catch then reports that second exception instead.
                try {
                    Crashlytics.log("Exception in extracting the course id from a url:\n" + "PATH: " + getIntent().getData().getPath() + "\n" + "EXCEPTION: " + e.getMessage());
                } catch (Exception ee) {
                    ee.printStackTrace();
                    Crashlytics.logException(ee);
                }
            }
        }
        // The id is extracted before the parent's onCreate runs, so it is already set for anything
        // that reads it there.
        super.onCreate(savedInstanceState);
        // Without a login, the activity class name and id are saved under the pending keys. The
        // splash screen then starts in a fresh, cleared task with the pending_profile flag set.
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
        return ProfileType.COURSE;
    }

    @Override
    protected String[] getNavigationTitles() {
        String[] titles = {getString(R.string.course_details)};
        return titles;
    }

    @Override
    protected ParentFragment[] getNavigationFragments() {
        // Lazy creation keeps one fragment across repeated calls.
        if (courseDetailsFragment == null) {
            courseDetailsFragment = new CourseDetailsFragment();
        }
        return new ParentFragment[]{courseDetailsFragment};
    }

    @Override
    protected String getScreenTitle() {
        return getString(R.string.course_details);
    }

    public void setCourseBean(Course courseBean) {
        this.courseBean = courseBean;
    }

    @Override
    protected void appreciate(final boolean appreciate) {
        // Offline: only a toast is shown, and no dialog or request is started.
        if (!ConnectionHandler.checkInternetConnection(this)) {
            Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        loaderProgressDialog = Dialogs.getProgressDialog(this, getString(appreciate ? R.string.appreciating_course_please_wait : R.string.un_appreciating_course_please_wait), false);
        loaderProgressDialog.show();
        connectionHandler = ConnectionHandler.getInstance(this);
        // Sends the user's access token and the id parsed in onCreate through the handler's params
        // map.
        connectionHandler.getParams().put(getString(R.string.apis_access_token), getCurrentUserInfo().getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(getString(R.string.apis_id), id);
        // Recorded so onResponse knows which action this response answers. This activity is passed
        // as both the success and the error listener.
        currentRequest = appreciate ? REQ_APPRECIATE : REQ_UN_APPRECIATE;
        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getCourseAppreciateUrl(appreciate), connectionHandler.getHeaders(), connectionHandler.getParams(), ActionResponse.class, this, this, null);
    }

    @Override
    public void onResponse(Object response) {
        // The dialog is dismissed on every response, whatever currentRequest holds.
        loaderProgressDialog.dismiss();
        if (currentRequest == REQ_APPRECIATE) {
            // Any failure here is caught and shown as the generic error toast. This covers a
            // response of another type, a null response, or a courseBean that is not loaded yet.
            try {
                ActionResponse actionResponse = (ActionResponse) response;
                // On code 200 the local state is changed without refetching. The flag is set, the
                // menu switches to the un-appreciate variant, the count rises (5 becomes 6), and
                // the fragment redraws.
                if (actionResponse.getCode() == 200) {
                    courseBean.getData().setAppreciated(true);
                    changeMenu(R.menu.menu_search_un_appreciate_share);
                    courseBean.getData().setNumAppreciate(courseBean.getData().getNumAppreciate() + 1);
                    if (courseDetailsFragment != null) {
                        courseDetailsFragment.updateUI();
                    }
                    Toast.makeText(this, R.string.course_appreciated_successfully, Toast.LENGTH_LONG).show();
                } else {
                    // The server's error text is preferred, and the fixed string covers a null or
                    // empty error.
                    Toast.makeText(this, !StringsUtil.isNullOrEmpty(actionResponse.getError()) ? actionResponse.getError() :
                            getString(R.string.error_appreciating_this_course), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Toast.makeText(this, R.string.error_appreciating_this_course, Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        } else if (currentRequest == REQ_UN_APPRECIATE) {
            try {
                ActionResponse actionResponse = (ActionResponse) response;
                // Mirrors the appreciate branch. The flag is cleared, the menu switches back, the
                // count drops (6 becomes 5), and the fragment redraws.
                if (actionResponse.getCode() == 200) {
                    courseBean.getData().setAppreciated(false);
                    changeMenu(R.menu.menu_search_appreciate_share);
                    courseBean.getData().setNumAppreciate(courseBean.getData().getNumAppreciate() - 1);
                    if (courseDetailsFragment != null) {
                        courseDetailsFragment.updateUI();
                    }
                    Toast.makeText(this, R.string.course_un_appreciated_successfully, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, !StringsUtil.isNullOrEmpty(actionResponse.getError()) ? actionResponse.getError() :
                            getString(R.string.error_un_appreciating_this_course), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Toast.makeText(this, R.string.error_un_appreciating_this_course, Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // On a network or server failure the same dialog is closed, and a generic connection toast
        // is shown for either action.
        loaderProgressDialog.dismiss();
        Toast.makeText(this, R.string.connection_error, Toast.LENGTH_LONG).show();
        error.printStackTrace();
    }

    @Override
    public ScreenInfo getScreenInfo() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the fragment so its own handler receives them as well.
        if (courseDetailsFragment != null) {
            courseDetailsFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // A result is set only when a course was loaded. The "following_company" extra is added
        // only when the course has a company, so callers may find it absent.
        if (courseBean != null && courseBean.getData() != null) {
            Intent data = new Intent();
            if (courseBean.getData().getCompany() != null) {
                data.putExtra("following_company", courseBean.getData().getCompany().isFollowing());
            }
            data.putExtra("applied", courseBean.getData().isApplied());
            data.putExtra("saved", courseBean.getData().isSaved());
            setResult(Activity.RESULT_OK, data);
        }
        super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved under the key that onCreate reads back.
        outState.putSerializable("courseBean", courseBean);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_profile;
    }

}
