/*
 * Base activity that gives screens shared behavior. onCreate applies the user's language and
 * reports an analytics screen view for getScreenInfo. Subclasses call enableProgressMode to bind a
 * progress, error and main view trio, then switch among them with the show*View helpers. One popup
 * field is shared by both popup helpers and onBackPressed, so a call made while a popup is tracked
 * closes it instead of opening another. A repeating timer refreshes a time text, and onDestroy
 * cancels it.
 */
package com.elvedex.jobzellapp.ui.common_activities;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.ListPopupWindow;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.ActivitySwping;
import com.elvedex.jobzellapp.app_helper.TimeHelper;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.UserInfoBean;
import com.elvedex.jobzellapp.app_helper.ui_helper.MessageHandler;
import com.elvedex.jobzellapp.main.ElvedexApplicationClass;
import com.elvedex.jobzellapp.ui.adapters.MultipleSelectionPopupAdapter;
import com.elvedex.jobzellapp.ui.screens.search_screen.activities.SearchActivity;
import com.elvedex.jobzellapp.ui.utils.FaderOnTouchListener;
import com.elvedex.jobzellapp.util.connection_lib.listeners.ConnectionListener;
import com.elvedex.jobzellapp.util.connection_lib.receivers.NetworkStateReceiver;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public abstract class ParentActivity extends ActionBarActivity implements Response.Listener, Response.ErrorListener, View.OnClickListener, ConnectionListener, NetworkStateReceiver.NetworkStateReceiverListener {

    /**
     * Request codes with distinct values, 1 and 2, so a result for one request can't be taken for
     * the other.
     */
    protected static final int SELECT_PICTURE = 1;
    protected static final int CROP_PICTURE = 2;

    protected final String SEND_TYPE_PARAM = "SEND_TYPE";
    protected final String RECIPIENT_DATA = "RecipientData";

    /**
     * Not assigned in this class; a subclass sets it before using it.
     */
    protected ConnectionHandler connectionHandler;

    protected ElvedexApplicationClass elvedexApplicationClass;

    //Start Init UI
    protected ListPopupWindow popup;
    public ProgressDialog loaderProgressDialog;
    /**
     * Progress-mode views stay null until enableProgressMode assigns all of them together, and the
     * show*View helpers test for that.
     */
    protected ImageButton buttonRefresh;
    protected TextView textError;
    protected View errorView;
    protected ProgressBar progressBar;
    protected View mainView;

    //Custom Bar
    protected Button barPositiveBtn;
    protected Button barNegativeBtn;
    protected TextView customBarTitle;
    /**
     * At most one timer at a time: startTimeHandler cancels the previous one before replacing it,
     * and onDestroy cancels the last.
     */
    protected Timer timerHandler;
    /**
     * 1 * 60 * 1000 = 60000 ms. It serves as both the first delay and the period, so the first
     * refresh comes one minute after start.
     */
    protected final long TIMER_INTERVAL_PERIOD = 1 * 60 * 1000;

    /**
     * Looks views up in the current content view, so it must run after setContentView. The layout
     * must hold button_refresh, because the listener is set on it without a null check.
     */
    protected void enableProgressMode(View.OnClickListener listener) {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        errorView = findViewById(R.id.error_view);
        textError = (TextView) findViewById(R.id.text_error);
        buttonRefresh = (ImageButton) findViewById(R.id.button_refresh);
        buttonRefresh.setOnClickListener(listener);
        mainView = findViewById(R.id.main_view);
    }

    /**
     * Same as the fuller overload, with the title forced to all caps.
     */
    protected void initCustomToolBar(int titleRes, int addBtnRes, int cancelBtnRes, View.OnClickListener addButtonListener, View.OnClickListener cancelButtonListener) {
        initCustomToolBar(titleRes, true, addBtnRes, cancelBtnRes, addButtonListener, cancelButtonListener);
    }

    /**
     * Every call re-enables the positive button, undoing any earlier disabling. Both buttons get
     * their text from string resource ids.
     */
    protected void initCustomToolBar(int titleRes, boolean isAllCaps, int addBtnRes, int cancelBtnRes, View.OnClickListener addButtonListener, View.OnClickListener cancelButtonListener) {
        customBarTitle = (TextView) findViewById(R.id.custom_app_bar_title);
        customBarTitle.setText(titleRes);
        customBarTitle.setAllCaps(isAllCaps);
        barPositiveBtn = (Button) findViewById(R.id.custom_app_bar_add_btn);
        barPositiveBtn.setText(addBtnRes);
        barPositiveBtn.setEnabled(true);
        barPositiveBtn.setOnClickListener(addButtonListener);
        barNegativeBtn = (Button) findViewById(R.id.custom_app_bar_cancel_btn);
        barNegativeBtn.setText(cancelBtnRes);
        barNegativeBtn.setOnClickListener(cancelButtonListener);
    }
    //End Init UI

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any getCurrentUserInfo call, since that method reads this field.
        elvedexApplicationClass = (ElvedexApplicationClass) this.getApplicationContext();

        // The language switch and the screen view happen only when there is user info with a
        // language type. Without it nothing is reported, even if getScreenInfo returns a value.
        if (this.getCurrentUserInfo() != null && this.getCurrentUserInfo().getLanguageType() != null) {
            elvedexApplicationClass.changeCurrentLanguage(this.getCurrentUserInfo().getLanguageType().getLang_code());
            ScreenInfo screenInfo = getScreenInfo();
            if (screenInfo != null) {
                Tracker appTracker = this.getElvedexApplicationClass().getDefaultTracker();
                appTracker.setScreenName(screenInfo.getName());
                appTracker.send(new HitBuilders.ScreenViewBuilder().build());
                Log.e("Google Analytics", "Screen View Reported: (" + screenInfo.getName() + ")");
            }
        }
    }

    public ElvedexApplicationClass getElvedexApplicationClass() {
        return elvedexApplicationClass;
    }

    public void setElvedexApplicationClass(ElvedexApplicationClass elvedexApplicationClass) {
        this.elvedexApplicationClass = elvedexApplicationClass;
    }

    /**
     * Returning null skips the analytics screen view in onCreate.
     */
    public abstract ScreenInfo getScreenInfo();

    /**
     * Empty defaults for the Volley, click and network callbacks; subclasses override the ones
     * they need.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onResponse(Object response) {
    }

    @Override
    public void noInternetConnection() {
        // Alert with no listener, so closing it does nothing further.
        MessageHandler.alertDialog(ParentActivity.this, getString(R.string.message_no_internet_connection), null);
    }

    @Override
    public void networkAvailable() {
    }

    @Override
    public void networkUnavailable() {

    }

    //Start Action Bar Support
    protected TextView mTitleTextView;
    /**
     * Title and subtitle views exist only after handleCustomActionBar runs with
     * isActionBarCustomized true. Until then they are null, which setActionBarSubTitle and
     * setScreenTitleClickListener check for.
     */
    protected TextView mSubTitleTextView;
    protected ActionBar actionBar;

    protected void handleCustomActionBar(boolean isActionBarCustomized, String title, int titleStarIcon, int titleBackgroundColor, int titleTextColor, ColorDrawable backgroundDrawable) {
        // No subtitle. The -1 subtitle color is never applied, because the subtitle is null.
        handleCustomActionBar(isActionBarCustomized, title, null, titleStarIcon, titleBackgroundColor, titleTextColor, -1, backgroundDrawable);
    }

    /**
     * A titleStarIcon of -1 keeps the default up indicator, and a null backgroundDrawable keeps
     * the current background. Colors here are resolved color ints, not resource ids.
     */
    protected void handleCustomActionBar(boolean isActionBarCustomized, String title, String subTitle, int titleStarIcon, int titleBackgroundColor, int titleTextColor, int subTitleTextColor, ColorDrawable backgroundDrawable) {
        actionBar = getSupportActionBar();
        if (backgroundDrawable != null)
            actionBar.setBackgroundDrawable(backgroundDrawable);
        if (titleStarIcon != -1)
            actionBar.setHomeAsUpIndicator(titleStarIcon);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        // Zero elevation drops the action bar's shadow.
        actionBar.setElevation((float) 0.0);

        if (isActionBarCustomized) {
            // setDisplayOptions replaces every display flag with DISPLAY_SHOW_CUSTOM alone,
            // clearing the home-as-up flag set above. That is why home-as-up is enabled again
            // right after.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            // Enable displaying a home-styled action bar button.
            actionBar.setDisplayHomeAsUpEnabled(true);

            // Enable and use custom navigation.
            actionBar.setDisplayShowCustomEnabled(true);

            LayoutInflater newInflater = LayoutInflater.from(this);
            // Inflated with no parent. The layout params passed to setCustomView below decide its
            // size: content width, full bar height, centered.
            View customView = newInflater.inflate(R.layout.custom_action_bar, null);

            customView.setBackgroundColor(titleBackgroundColor);
            mTitleTextView = (TextView) customView.findViewById(R.id.tv_action_bar_title);
            mTitleTextView.setTextColor(titleTextColor);
            mTitleTextView.setText(title);

            mSubTitleTextView = (TextView) customView.findViewById(R.id.custom_action_bar_sub_title);
            // A null subtitle sets GONE, so the view takes no space in the bar.
            if (subTitle != null) {
                mSubTitleTextView.setTextColor(subTitleTextColor);
                mSubTitleTextView.setText(subTitle);
                mSubTitleTextView.setVisibility(View.VISIBLE);
            } else {
                mSubTitleTextView.setVisibility(View.GONE);
            }
            actionBar.setCustomView(customView, new ActionBar
                    .LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                    ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
    }

    /**
     * colorRes is a color resource id resolved through getResources, unlike handleCustomActionBar,
     * which takes a resolved color. A null subtitle only hides the view and leaves its old text.
     * Nothing happens if the custom bar was never built.
     */
    protected void setActionBarSubTitle(String subTitle, int colorRes) {
        if (mSubTitleTextView != null) {
            if (subTitle == null)
                mSubTitleTextView.setVisibility(View.GONE);
            else {
                mSubTitleTextView.setText(subTitle);
                mSubTitleTextView.setTextColor(getResources().getColor(colorRes));
                mSubTitleTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A non-null listener also attaches a FaderOnTouchListener to the title. A null listener
     * removes both the touch and click listeners.
     */
    public void setScreenTitleClickListener(View.OnClickListener listener) {
        if (mTitleTextView != null) {
            if (listener != null)
                mTitleTextView.setOnTouchListener(new FaderOnTouchListener(mTitleTextView));
            else
                mTitleTextView.setOnTouchListener(null);
            mTitleTextView.setOnClickListener(listener);
        }
    }

    //End Action Bar Support
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // Routing home through onBackPressed means an open popup is closed first instead of
            // leaving the screen.
            this.onBackPressed();
            return true;
        } else if (id == R.id.action_search) {
            // Open Search Activity
            ActivitySwping.goTOAnotherActivity(this, SearchActivity.class);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //Start Progress View Helper Methods
    protected void showErrorView(int errorTextResource) {
        if (errorView != null) {
            textError.setText(errorTextResource);
            errorView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            mainView.setVisibility(View.GONE);
        }
    }

    protected void showProgressView() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
            mainView.setVisibility(View.GONE);
        }

    }

    protected void showMainView() {
        if (mainView != null) {
            mainView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
        }
    }
    //End Progress View Helper Methods

    public UserInfoBean getCurrentUserInfo() {
        // Valid only after onCreate has assigned the application field. May return null, which
        // callers such as onCreate check.
        return this.getElvedexApplicationClass().getCurrentUserInfo();
    }

    /**
     * Works as a toggle. With no popup tracked it builds and shows one. Otherwise it closes the
     * tracked one and shows nothing, even for a different anchor or items.
     */
    protected void showPopup(View anchor, List items, AdapterView.OnItemClickListener onItemClickListener) {
        if (popup == null) {
            popup = new ListPopupWindow(anchor.getContext());
            popup.setAdapter(new ArrayAdapter<>(anchor.getContext(),
                    R.layout.popup_item, items));
            popup.setAnchorView(anchor);
            popup.setWidth(anchor.getWidth());
            popup.setOnItemClickListener(onItemClickListener);
            // Clears the field when the window closes by any other route, so the next call opens a
            // popup rather than toggling a closed one.
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    popup = null;
                }
            });
            popup.show();
        } else {
            popup.dismiss();
            popup = null;
        }
    }

    /**
     * Arrays.asList wraps the array without copying it.
     */
    protected void showPopup(View anchor, String[] items, AdapterView.OnItemClickListener onItemClickListener) {
        showPopup(anchor, Arrays.asList(items), onItemClickListener);
    }

    /**
     * Same toggle as showPopup, but clicks reach the adapter's own listener rather than the popup.
     * It returns the adapter when a popup opens and null when the call closed one, so callers must
     * handle null.
     */
    protected MultipleSelectionPopupAdapter showMultiSelectionPopup(View anchor, List items, MultipleSelectionPopupAdapter.OnItemClickListener onItemClickListener) {
        if (popup == null) {
            popup = new ListPopupWindow(anchor.getContext());
            MultipleSelectionPopupAdapter popupAdapter = new MultipleSelectionPopupAdapter(this, items, onItemClickListener);
            popup.setAdapter(popupAdapter);
            popup.setAnchorView(anchor);
            popup.setWidth(anchor.getWidth());
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    popup = null;
                }
            });
            popup.show();
            return popupAdapter;
        } else {
            popup.dismiss();
            popup = null;
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        // A tracked popup takes the back press: the popup closes and the activity stays.
        if(popup != null) {
            popup.dismiss();
            popup = null;
        } else
            super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the user's language after any configuration change this activity handles
        // itself, under the same user and language checks as onCreate.
        if (this.getCurrentUserInfo() != null && this.getCurrentUserInfo().getLanguageType() != null)
            elvedexApplicationClass.changeCurrentLanguage(this.getCurrentUserInfo().getLanguageType().getLang_code());
    }

    /**
     * The text is recomputed from orderFinishTime on every tick. Nothing changes until the first
     * minute passes, so the caller sets the initial text.
     */
    protected void startTimeHandler(final TextView textView, final String orderFinishTime) {
        if (timerHandler != null)
            timerHandler.cancel();

        timerHandler = new Timer();
        timerHandler.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's background thread, so the update is posted to the
                // view's UI thread.
                textView.post(new Runnable() {
                    @Override
                    public void run() {
                        textView.setText("" + TimeHelper.getStringTime(ParentActivity.this, TimeHelper.computeDiff(orderFinishTime), orderFinishTime));
                    }
                });
            }
        }, TIMER_INTERVAL_PERIOD, TIMER_INTERVAL_PERIOD);
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so no new tick posts into a destroyed screen. A task
        // already running still finishes.
        if (timerHandler != null)
            timerHandler.cancel();
        super.onDestroy();
    }
}
