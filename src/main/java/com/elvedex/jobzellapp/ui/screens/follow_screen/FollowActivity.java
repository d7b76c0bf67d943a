/*
 * Shows the hiring companies the user can follow, makes them pick at least a server-given minimum,
 * then follows the picked ones in one request. loadCompanies fetches the list, and updateUI builds
 * a HiringCompaniesController and a CompaniesAdapter over the same HiringCompanies object. The
 * adapter's check callbacks keep checkedItemsCount up to date, and that count enables the finish
 * button. The finish click posts the checked ids. Both requests share onResponse and
 * onErrorResponse, which tell them apart by connectionUrl. The company list and the count are
 * saved across recreation, so a restored screen skips the network call.
 */
package com.elvedex.jobzellapp.ui.screens.follow_screen;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.app_helper.business_helper.controllers.HiringCompaniesController;
import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.RegistrationStatus;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.bulk_follow.BulkFollow;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.hiring_companies.Company;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.hiring_companies.HiringCompanies;
import com.elvedex.jobzellapp.app_helper.ui_helper.Dialogs;
import com.elvedex.jobzellapp.ui.adapters.CompaniesAdapter;
import com.elvedex.jobzellapp.ui.common_activities.ParentActivity;
import com.elvedex.jobzellapp.ui.screens.home_screen.activity.HomeActivity;
import com.elvedex.jobzellapp.ui.utils.DividerItemDecoration;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;

import java.net.HttpURLConnection;

/**
 * Listens to the adapter's check and uncheck events to keep the finish button's state in step with
 * the user's picks.
 */
public class FollowActivity extends ParentActivity implements CompaniesAdapter.OnItemCheckedListener {

    // Get Companies Data
    private HiringCompanies hiringCompanies;
    private HiringCompaniesController hiringCompaniesController;

    // UI
    private RecyclerView recyclerView;
    private CompaniesAdapter adapter;
    private Button buttonFinish;
    /**
     * URL of the most recent request, set just before each call. Both callbacks compare it with
     * the hiring companies URL to choose a branch, and any other value is handled as a bulk follow
     * reply.
     */
    private String connectionUrl;
    /**
     * Number of checked companies. It is changed by onItemChecked and onItemUnChecked, recomputed
     * from the controller after a partial follow failure, and compared with
     * hiringCompanies.getMinimum() to enable or disable the finish button.
     */
    private int checkedItemsCount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow);
        // ***************************************************************************
        enableProgressMode(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCompanies();
            }
        });
        // ***************************************************************************
        handleCustomActionBar(true, getString(R.string.follow_companies), -1, -1, Color.BLACK, new ColorDrawable(Color.WHITE));
        // ***************************************************************************
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // vertical RecyclerView
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        // After recreation, the saved company list and count come back from the bundle, so the
        // block below calls updateUI instead of reloading.
        if (savedInstanceState != null) {
            // Restore Hiring Companies
            hiringCompanies = (HiringCompanies) savedInstanceState.getSerializable("hiringCompanies");
            // Restore checkedItemsCount
            checkedItemsCount = savedInstanceState.getInt("checkedItemsCount");
        }
        buttonFinish = (Button) findViewById(R.id.button_finish);
        // The activity handles the finish click itself in onClick, which passes any other view id
        // on to the parent.
        buttonFinish.setOnClickListener(this);
        // ***************************************************************************
        if (hiringCompanies != null) {
            updateUI();
        } else {
            loadCompanies();
        }
    }

    /**
     * Builds the controller and adapter over the current hiringCompanies and shows the list. The
     * subtitle joins the at_least string, the minimum and the companies string with spaces. For
     * example, with a minimum of 3 and checkedItemsCount 2, the button starts disabled.
     */
    private void updateUI() {
        hiringCompaniesController = new HiringCompaniesController(hiringCompanies);
        setActionBarSubTitle(getString(R.string.at_least) + " " + hiringCompanies.getMinimum() + " " + getString(R.string.companies), R.color.elvedex_dark_gray);
        adapter = new CompaniesAdapter(this, hiringCompanies);
        adapter.setOnItemCheckedListener(this);
        recyclerView.setAdapter(adapter);
        showMainView();
        if (checkedItemsCount >= hiringCompanies.getMinimum()) {
            buttonFinish.setEnabled(true);
        } else {
            buttonFinish.setEnabled(false);
        }
    }

    private void loadCompanies() {
        // Without a connection the error view is shown and no request is sent. The error view's
        // retry action calls this method again.
        if (!ConnectionHandler.checkInternetConnection(this)) {
            showErrorView(R.string.no_internet_connection);
            return;
        }
        // Showing The Progress View
        showProgressView();
        // Building Connection URL & Params
        connectionHandler = ConnectionHandler.getInstance(this);
        connectionHandler.getParams().put(getString(R.string.apis_access_token), elvedexApplicationClass.getCurrentUserInfo().getLoginResponse().getAccessToken());
        // connectionUrl is set before the request so that onResponse reads the reply as
        // HiringCompanies.
        connectionUrl = UrlProvider.getHiringCompaniesURL();
        connectionHandler.connectWithServer(Request.Method.POST, connectionUrl, connectionHandler.getHeaders(), connectionHandler.getParams(), HiringCompanies.class, this, this, null);
    }

    @Override
    public void onResponse(Object object) {
        if (connectionUrl.equals(UrlProvider.getHiringCompaniesURL())) {
            try {
                hiringCompanies = (HiringCompanies) object;
                // A null body counts as a failure and leaves the error view up with its retry
                // action.
                if (hiringCompanies == null) {
                    showErrorView(R.string.unexpected_error_try_again);
                    return;
                }
                updateUI();
            } catch (Exception e) {
                showErrorView(R.string.unexpected_error_try_again);
                e.printStackTrace();
            }
        } else {
            try {
                // This dialog was opened by the finish click. It is closed before the reply is
                // examined, so every later path leaves it dismissed.
                if (loaderProgressDialog != null) {
                    loaderProgressDialog.dismiss();
                }
                BulkFollow bulkFollow = (BulkFollow) object;
                if (bulkFollow == null) {
                    Dialogs.alertDialog(this, getString(R.string.unexpected_error_try_again), null, getString(R.string.close));
                    return;
                }
                // On HTTP 200 the stored login response is marked COMPLETE and saved, then
                // HomeActivity starts with flags that clear the task, so back does not return to
                // this screen.
                if (bulkFollow.getCode() == HttpURLConnection.HTTP_OK) {
                    elvedexApplicationClass.getCurrentUserInfo().getLoginResponse().setStatus(RegistrationStatus.COMPLETE.getValue());
                    elvedexApplicationClass.saveUserInfo();
                    Intent intent = new Intent(this, HomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
                } else {
                    Dialogs.alertDialog(this, getString(R.string.error_while_following_some_companies), null, getString(R.string.close));
                    // On a partial failure the companies in the failed list are unchecked, and the
                    // count is recomputed from the controller. For example, 5 checked with 2
                    // failed gives 3, and with a minimum of 3 the button stays enabled. The
                    // adapter then redraws the check states.
                    if (bulkFollow.getErrors() != null) {
                        hiringCompaniesController.unCheckCompanies(bulkFollow.getErrors().getFailed());
                        checkedItemsCount = hiringCompaniesController.getCheckedCompanies().size();
                        buttonFinish.setEnabled(checkedItemsCount >= hiringCompanies.getMinimum());
                        adapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                Dialogs.alertDialog(this, getString(R.string.unexpected_error_try_again), null, getString(R.string.close));
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (loaderProgressDialog != null) {
            loaderProgressDialog.dismiss();
        }
        // A failed list load replaces the screen with the error view and its retry. A failed bulk
        // follow only shows a dialog and keeps the list as it was.
        if (connectionUrl.equals(UrlProvider.getHiringCompaniesURL())) {
            showErrorView(R.string.connection_error);

        } else {
            Dialogs.alertDialog(this, getString(R.string.connection_error), null, getString(R.string.close));
        }
        super.onErrorResponse(error);
    }

    @Override
    public void onItemChecked(int position) {
        // Only enables the button once the count reaches the minimum. Disabling is left to
        // onItemUnChecked.
        checkedItemsCount++;
        if (checkedItemsCount >= hiringCompanies.getMinimum()) {
            buttonFinish.setEnabled(true);
        }
    }

    @Override
    public void onItemUnChecked(int position) {
        // Disables the button as soon as the count drops below the minimum, for example from 3 to
        // 2 when the minimum is 3.
        checkedItemsCount--;
        if (checkedItemsCount < hiringCompanies.getMinimum()) {
            buttonFinish.setEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_finish:
                if (!ConnectionHandler.checkInternetConnection(this)) {
                    Dialogs.alertDialog(this, getString(R.string.no_internet_connection), null, getString(R.string.close));
                    return;
                }
                // The progress dialog is kept in loaderProgressDialog so that onResponse and
                // onErrorResponse can dismiss it.
                loaderProgressDialog = Dialogs.getProgressDialog(FollowActivity.this, getString(R.string.message_loading), false);
                loaderProgressDialog.show();
                Dialogs.customizeTextView(FollowActivity.this, loaderProgressDialog);
                connectionHandler = ConnectionHandler.getInstance(FollowActivity.this);
                connectionHandler.getParams().put(getString(R.string.apis_access_token), elvedexApplicationClass.getCurrentUserInfo().getLoginResponse().getAccessToken());
                // Joins the checked company ids with commas, adding a comma before every id except
                // the first. For example, ids 4, 9 and 12 give "4,9,12", and no checked companies
                // give an empty string.
                String ids = "";
                for (int counter = 0; counter < hiringCompaniesController.getCheckedCompanies().size(); counter++) {
                    Company company = (Company) hiringCompaniesController.getCheckedCompanies().get(counter);
                    if (counter != 0) {
                        ids += ",";
                    }
                    ids += company.getId();
                }
                Log.e("IDS", ids);
                connectionHandler.getParams().put(getString(R.string.apis_ids), ids);
                // Setting connectionUrl to the bulk follow URL makes the callbacks take their
                // non-list branch and cast the reply to BulkFollow.
                connectionUrl = UrlProvider.getBulkFollowURL();
                connectionHandler.connectWithServer(Request.Method.POST, connectionUrl, connectionHandler.getHeaders(), connectionHandler.getParams(), BulkFollow.class, this, this, null);
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the list and the count lets onCreate rebuild the screen without a new request.
        outState.putSerializable("hiringCompanies", hiringCompanies);
        outState.putInt("checkedItemsCount", checkedItemsCount);
    }

    @Override
    public ScreenInfo getScreenInfo() {
        return new ScreenInfo("Follow Companies Screen");
    }

}
