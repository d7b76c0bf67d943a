/*
 * The seeker profile screen, built on ProfileParentActivity. It supplies the tab titles and tab
 * fragments, chosen by whether the logged-in user owns the profile, and sends appreciate or
 * un-appreciate POST requests. After some child screens return, it also refetches profile data so
 * the stored login info stays current. Every request reuses the inherited connectionHandler and
 * records its kind in currentRequest, and onResponse branches on that field. A newer request
 * therefore decides how the reply to an earlier one is read. profileBean is restored from saved
 * state and travels back to the caller on back press.
 */
package com.elvedex.jobzellapp.ui.screens.profile_screens.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.ProfileType;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.ActionResponse;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.profile_data_response.ProfileDataResponse;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile.SeekerProfile;
import com.elvedex.jobzellapp.app_helper.ui_helper.Dialogs;
import com.elvedex.jobzellapp.ui.common_fragments.ParentFragment;
import com.elvedex.jobzellapp.ui.screens.home_screen.fragments.SideMenuFragment;
import com.elvedex.jobzellapp.ui.screens.home_screen.fragments.TimeLineFragment;
import com.elvedex.jobzellapp.ui.screens.lists_screens.fragments.FollowersFragment;
import com.elvedex.jobzellapp.ui.screens.lists_screens.fragments.VisitorsFragment;
import com.elvedex.jobzellapp.ui.screens.profile_screens.fragments.SeekerProfileFragment;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.StringsUtil;

public class SeekerProfileActivity extends ProfileParentActivity {

	/**
	 * Tag for the owner's profile-data refresh. onResponse matches it against currentRequest, so
	 * it must not equal REQ_APPRECIATE or REQ_UN_APPRECIATE.
	 */
	public static final int REQ_PROFILE_DATA = 3;

	/**
	 * Created once in getNavigationFragments and then reused, so onActivityResult and onResponse
	 * reach the same fragment that sits in the first tab.
	 */
	private SeekerProfileFragment profileFragment;

	/**
	 * Stays null until something outside this class assigns it. The tab setup, the appreciate
	 * replies and onBackPressed each behave differently while it is null.
	 */
	public SeekerProfile profileBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // The bean is read back before super.onCreate, so any code the parent's onCreate runs in
        // this class's overrides already sees the restored value.
        if (savedInstanceState != null) {
            profileBean = (SeekerProfile) savedInstanceState.getSerializable("profileBean");
        }
		super.onCreate(savedInstanceState);
	}

	@Override
	protected ProfileType getProfileType() {
		return ProfileType.SEEKER;
	}

	@Override
	protected String[] getNavigationTitles() {
		String[] items;

		// The owner is found by comparing the logged-in user's id with the inherited profile id.
		// Only the owner gets the personal title array.
		if (getCurrentUserInfo().getLoginResponse().getUser().getId().equals(id)) {
			items = getResources().getStringArray(R.array.personal_seeker_profile_navigation_items);
		} else {
			items = getResources().getStringArray(R.array.seeker_profile_navigation_items);
		}

		return items;
	}

	protected ParentFragment[] getNavigationFragments() {
		FollowersFragment followersFragment = new FollowersFragment();
		VisitorsFragment visitorsFragment = new VisitorsFragment();

		boolean isOwner = getCurrentUserInfo().getLoginResponse().getUser().getId().equals(id);

		// Followers get the member id as a string, the owner flag and analytics turned off. The
		// visitors fragment shares the same Bundle object, but only when the viewer is the owner.
		if (profileBean != null) {
			Bundle bundle = new Bundle();
			bundle.putString("id", profileBean.getMemberId() + "");
			bundle.putBoolean("owner", isOwner);
			bundle.putBoolean("report_to_analytics", false);
			followersFragment.setArguments(bundle);

			if (isOwner) {
				visitorsFragment.setArguments(bundle);
			}
		} else {
			// With no profile loaded, both list fragments get only a "_null" flag instead of an
			// id.
			Bundle bundle = new Bundle();
			bundle.putBoolean("_null", true);

			followersFragment.setArguments(bundle);

			if (isOwner) {
				visitorsFragment.setArguments(bundle);
			}
		}

		if (profileFragment == null) {
			profileFragment = new SeekerProfileFragment();
			Bundle bundle = new Bundle();
			bundle.putBoolean("owner", isOwner);
			profileFragment.setArguments(bundle);
		}

		// Tab order is profile, timeline, followers, then visitors. An owner gets 4 slots (indexes
		// 0 to 3); any other viewer gets 3, and the visitors tab is dropped.
		ParentFragment[] fragments = new ParentFragment[isOwner ? 4 : 3];

		fragments[0] = profileFragment;
		fragments[1] = new TimeLineFragment();
		fragments[2] = followersFragment;
		if (isOwner) {
			fragments[3] = visitorsFragment;
		}

		return fragments;
	}

	@Override
	protected String getScreenTitle() {
		return getString(R.string.profile);
	}

	@Override
	public ScreenInfo getScreenInfo() {
		return null;
	}

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_profile;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes whose successful result may have changed the user's own profile data
		boolean flag = (requestCode == 1 ||
				requestCode == 6 ||
				requestCode == 7 ||
				requestCode == 9 ||
				requestCode == 10 ||
				requestCode == 12 ||
				requestCode == 13 ||
				requestCode == 15 ||
				requestCode == 16 ||
				requestCode == 18 ||
				requestCode == 19 ||
				requestCode == 21 ||
				requestCode == 22 ||
				requestCode == 24 ||
				requestCode == 25 ||
				requestCode == 26 ||
				requestCode == 27) && resultCode == RESULT_OK;
		// The refresh below runs only when a listed request code came back RESULT_OK and the
		// viewer owns this profile. A visitor's results never trigger it.
		boolean isOwner = getCurrentUserInfo().getLoginResponse().getUser().getId().equals(id);

		if (flag && isOwner) {
			connectionHandler = ConnectionHandler.getInstance(this);
			connectionHandler.getParams().put(getString(R.string.apis_access_token), getCurrentUserInfo().getLoginResponse().getAccessToken());
			connectionHandler.getParams().put(getString(R.string.apis_id), id);

			// The tag is set before sending, so the reply goes to the profile-data branch of
			// onResponse. No progress dialog is shown for this request.
			currentRequest = REQ_PROFILE_DATA;
			connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getProfileDataUrl(), connectionHandler.getHeaders(), connectionHandler.getParams(), ProfileDataResponse.class, this, null, null);
		}

		// The result is passed on to the profile fragment whether or not a refresh was started.
		if (profileFragment != null) {
			profileFragment.onActivityResult(requestCode, resultCode, data);
		}

		super.onActivityResult(requestCode, resultCode, data);
    }

	@Override
	protected void appreciate(boolean isAppreciate) {
		// When offline, it returns before showing the dialog or touching currentRequest, so
		// nothing needs undoing.
		if (!ConnectionHandler.checkInternetConnection(this)) {
			Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
			return;
		}

		loaderProgressDialog = Dialogs.getProgressDialog(this, getString(isAppreciate ? R.string.appreciating_user_please_wait : R.string.un_appreciating_user_please_wait), false);
		loaderProgressDialog.show();

		connectionHandler = ConnectionHandler.getInstance(this);
		connectionHandler.getParams().put(getString(R.string.apis_access_token), getCurrentUserInfo().getLoginResponse().getAccessToken());
		connectionHandler.getParams().put(getString(R.string.apis_id), id);

		// The tag picks which onResponse branch reads the ActionResponse. The URL helper gets the
		// same flag to choose the endpoint.
		currentRequest = isAppreciate ? REQ_APPRECIATE : REQ_UN_APPRECIATE;
		connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getProfileAppreciateUrl(isAppreciate), connectionHandler.getHeaders(), connectionHandler.getParams(), ActionResponse.class, this, this, null);
	}

	@Override
	public void onResponse(Object response) {
		// Checked for null because the profile-data refresh replies without ever having shown a
		// dialog.
		if (loaderProgressDialog != null) {
			loaderProgressDialog.dismiss();
		}

		// On code 200 it marks the company as appreciated and swaps the menu to the un-appreciate
		// one. The count goes up by one (5 becomes 6), and the profile fragment is redrawn. Any
		// other code shows the server's error text, or a fallback string if that text is empty.
		// Any exception, such as a failed cast, shows the fallback.
		if (currentRequest == REQ_APPRECIATE) {
			try {
				ActionResponse apiResponse = (ActionResponse) response;
				if (apiResponse.getCode() == 200) {
					profileBean.getCompany().setAppreciated(true);
					changeMenu(R.menu.menu_profile_un_appreciate);
					profileBean.setAppreciators(profileBean.getAppreciators() + 1);

					if (profileFragment != null) {
						profileFragment.updateUI();
					}

					Toast.makeText(this, R.string.user_appreciated_successfully, Toast.LENGTH_LONG).show();
				} else {
					String error = apiResponse.getError();
					Toast.makeText(this, StringsUtil.isNullOrEmpty(error) ? getString(R.string.error_appreciating_this_user) : error, Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				Toast.makeText(this, R.string.error_appreciating_this_user, Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		} else if (currentRequest == REQ_UN_APPRECIATE) {
			try {
				ActionResponse apiResponse = (ActionResponse) response;
				if (apiResponse.getCode() == 200) {
					profileBean.getCompany().setAppreciated(false);
					changeMenu(R.menu.menu_profile_appreciate);
					profileBean.setAppreciators(profileBean.getAppreciators() - 1);

					if (profileFragment != null) {
						profileFragment.updateUI();
					}

					Toast.makeText(this, R.string.user_un_appreciated_successfully, Toast.LENGTH_LONG).show();
				} else {
					String error = apiResponse.getError();
					Toast.makeText(this, StringsUtil.isNullOrEmpty(error) ? getString(R.string.error_un_appreciating_this_user) : error, Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				Toast.makeText(this, R.string.error_un_appreciating_this_user, Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		} else if (currentRequest == REQ_PROFILE_DATA) {
			try {
				ProfileDataResponse apiResponse = (ProfileDataResponse) response;
				// The connection, notification and message counts are copied into the shared login
				// response. The user object is replaced only when the reply has one. Everything is
				// then saved, and the side menu is redrawn if it is currently shown. Failures show
				// nothing to the user.
				if (apiResponse.getCode() == 200 && apiResponse.getData() != null) {
					getElvedexApplicationClass().getCurrentUserInfo().getLoginResponse().setConnections(apiResponse.getData().getConnectionsNumber());
					getElvedexApplicationClass().getCurrentUserInfo().getLoginResponse().setNotifications(apiResponse.getData().getUnreadNotificationsNumber());
					getElvedexApplicationClass().getCurrentUserInfo().getLoginResponse().setMessages(apiResponse.getData().getUnreadMessagesNumber());
					if (apiResponse.getData().getUser() != null) {
						getElvedexApplicationClass().getCurrentUserInfo().getLoginResponse().setUser(apiResponse.getData().getUser());
					}
					getElvedexApplicationClass().saveUserInfo();
					if (SideMenuFragment.currentInstance != null) {
						SideMenuFragment.currentInstance.updateUI();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Every failed request gets the same generic connection-error toast.
		loaderProgressDialog.dismiss();
		Toast.makeText(this, R.string.connection_error, Toast.LENGTH_LONG).show();
		error.printStackTrace();
	}

	@Override
	public void onBackPressed() {
		// Without a loaded profile, no result is set and the caller gets the default result.
		if (profileBean != null) {
			Intent resultIntent = new Intent();
			resultIntent.putExtra("check_connect", profileBean.isCheckConnect());
			resultIntent.putExtra("check_follow", profileBean.isCheckFollow());
			resultIntent.putExtra("check_respond", profileBean.isCheckRespond());
			resultIntent.putExtra("check_deleted", profileBean.isCheckDeleted());
			setResult(RESULT_OK, resultIntent);
		}
		super.onBackPressed();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saved under the same "profileBean" key that onCreate reads back.
		outState.putSerializable("profileBean", profileBean);
		super.onSaveInstanceState(outState);
	}

}
