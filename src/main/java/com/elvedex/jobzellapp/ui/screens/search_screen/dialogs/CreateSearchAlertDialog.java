/*
 * Dialog that saves the current search, a keyword plus a SearchFilter, as a new alert on the
 * server. The constructor builds the SearchAlert with its type and title, converts the filter into
 * a criteria JSON string at once, and binds the views. The create button calls createAlert, which
 * reads the chosen email period, serializes the alert and posts it with the access token and
 * criteria. The Volley callbacks restore the form; when the body's code is 200, they report the
 * new alert id to the optional listener and dismiss the dialog. Any other outcome shows a toast
 * and leaves the dialog open for another try.
 */
package com.elvedex.jobzellapp.ui.screens.search_screen.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.app_helper.business_helper.controllers.SearchAlertController;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.CourseAlertCriteria;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.JobAlertCriteria;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.SearchAlert;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.SearchFilter;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.create_alert_response.CreateAlertResponse;
import com.elvedex.jobzellapp.main.ElvedexApplicationClass;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.StringsUtil;

public class CreateSearchAlertDialog extends Dialog implements  View.OnClickListener, Response.Listener, Response.ErrorListener
{
    private View layoutMain;
    private ProgressBar progressBar;
    private TextView tvAlertTitle;
    private RadioGroup rgPeriod;
    private Button btnCreate;
    private Button btnCancel;

    private Context context;
    private SearchAlert alert;
    /**
     * Kept only for reference; the criteria are computed from it once, in the constructor.
     */
    private SearchFilter filter;
    private String keyword;
    /**
     * JSON form of the job or course criteria, computed once in the constructor and sent unchanged
     * with every create attempt.
     */
    private String criteriaParam;
    private OnAlertCreatedListener alertCreatedListener;

    /**
     * Builds the alert and the criteria before binding any views. The title is the keyword, or for
     * an empty keyword a generic label: all_jobs when alertType is "1" and all_courses otherwise.
     */
    public CreateSearchAlertDialog(Context context, String keyword, SearchFilter filter, String alertType)
    {
        super(context);
        // The no-title feature has to be requested before setContentView, because Android rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //get access to views related to dialog window
        setContentView(R.layout.dialog_create_search_alert);

        //initialize parameters
        this.context = context;
        this.keyword = keyword;
        this.filter = filter;
        // The alert type is set on the alert before generateCriteriaParam runs, since that method
        // reads it from alert; the keyword field likewise has to be assigned first.
        alert = new SearchAlert();
        alert.setAlertType(alertType);
        if(!StringsUtil.isNullOrEmpty(keyword))alert.setTitle(keyword);
        else alert.setTitle(context.getString(("1".equals(alertType))?R.string.all_jobs:R.string.all_courses));
        //generate international criteria from given values
        generateCriteriaParam(filter);

        //initialize window views
        layoutMain = findViewById(R.id.layout_main);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        tvAlertTitle = (TextView) findViewById(R.id.tv_alert_title);
        rgPeriod = (RadioGroup) findViewById(R.id.rg_period);
        btnCreate = (Button) findViewById(R.id.btn_create);
        btnCancel = (Button) findViewById(R.id.btn_cancel);



        //display title of search alert
        tvAlertTitle.setText(alert.getTitle());


        //register buttons listeners
        btnCreate.setOnClickListener(this);
        btnCancel.setOnClickListener(this);


    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_cancel:
                dismiss();//cancel and close window
                break;
            case R.id.btn_create:
                createAlert();//start create search alert from server API
                break;



        }
    }

    /**
     * Each press re-reads the period and re-serializes the alert, so a retry after an error sends
     * the current radio choice.
     */
    private void createAlert()
    {
        //make sure there is an internet connection
        if(!ConnectionHandler.checkInternetConnection(context))
        {
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }

        //start showing progress
        showProgress(true);

        //create alert and initialize
        String accessToken = ((ElvedexApplicationClass)context.getApplicationContext()).getCurrentUserInfo().getLoginResponse().getAccessToken();
        // Maps the checked radio button to a period code: daily gives "1", weekly "2", every three
        // days "3", and no selection gives "0".
        if(rgPeriod.getCheckedRadioButtonId() == R.id.rb_daily)alert.setEmailPeriod("1");
        else if(rgPeriod.getCheckedRadioButtonId() == R.id.rb_weekly)alert.setEmailPeriod("2");
        else if(rgPeriod.getCheckedRadioButtonId() == R.id.rb_every_3_days)alert.setEmailPeriod("3");
        else alert.setEmailPeriod("0");
        // Serialized after the period is set, so the JSON includes it.
        String alert_json = new Gson().toJson(alert);
        ConnectionHandler connectionHandler = ConnectionHandler.getInstance(context);
        connectionHandler.getParams().put(context.getString(R.string.apis_access_token), accessToken);
        connectionHandler.getParams().put(context.getString(R.string.apis_alert), "" + alert_json);
        connectionHandler.getParams().put(context.getString(R.string.apis_criteria), "" + criteriaParam);
        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getCreateAlertURL(), connectionHandler.getHeaders(), connectionHandler.getParams(),  CreateAlertResponse.class, this, this, null);

    }

    @Override
    public void show()
    {
        // Set the dialog to the full screen width
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copies the current window attributes so that only the width changes, and applies them
        // after super.show() so they act on the window as shown.
        lp.copyFrom(getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        super.show();
        getWindow().setAttributes(lp);
    }

    @Override
    public void onResponse(Object response)
    {
        // Restores the form first, so it is usable again whichever branch follows.
        showProgress(false);
        CreateAlertResponse createAlertResponse = (CreateAlertResponse)response;
        // Success is judged by the code field in the parsed body, not by the HTTP status; any
        // other code keeps the dialog open.
        if(createAlertResponse.getCode() == 200)
        {
            Toast.makeText(context, R.string.alert_created_successfully, Toast.LENGTH_SHORT).show();
            if(alertCreatedListener != null)
            {
                // Reports id 0 when the response carries no alert object.
                int searchAlertId = createAlertResponse.getAlert() != null?createAlertResponse.getAlert().getId():0;

                alertCreatedListener.onCreated(searchAlertId);
            }

            //hide dialog and close
            dismiss();

        }
        else Toast.makeText(context, R.string.error_creating_alert, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        showProgress(false);
        Toast.makeText(context, R.string.error_creating_alert, Toast.LENGTH_SHORT).show();
        error.printStackTrace();
    }

    /**
     * handle toggle between loading state and normal state
     */
    private void showProgress(boolean showProgress)
    {
        // INVISIBLE rather than GONE keeps the form's space, so the dialog does not shrink while
        // the progress bar shows.
        layoutMain.setVisibility((showProgress)?View.INVISIBLE:View.VISIBLE);
        progressBar.setVisibility((showProgress)?View.VISIBLE:View.GONE);
        // Back press and outside taps cannot close the dialog while a request is pending;
        // showProgress(false) re-enables them.
        setCancelable(!showProgress);//not possible to cancel while in progress
    }


    /**
     * this method used for convert search parameter stored with current filter to international criteria format, so I can send it in case of creating new alert
     */
    private void generateCriteriaParam(SearchFilter filter)
    {
        // A null result from the controller is replaced by empty criteria, and a non-empty keyword
        // overrides the "what" field. For example, keyword "nurse" with a filter that converts to
        // null yields criteria JSON holding only what "nurse", since Gson leaves null fields out
        // by default.
        Gson gson = new Gson();
        if("1".equals(alert.getAlertType()))
        {
            JobAlertCriteria jobAlertCriteria = SearchAlertController.convertToJobCriteria(filter);
            if (jobAlertCriteria == null) jobAlertCriteria = new JobAlertCriteria();
            if (!StringsUtil.isNullOrEmpty(keyword)) jobAlertCriteria.setWhat(keyword);
            criteriaParam = gson.toJson(jobAlertCriteria);
        }
        else
        {
            CourseAlertCriteria courseAlertCriteria = SearchAlertController.convertToCourseCriteria(filter);
            if (courseAlertCriteria == null) courseAlertCriteria = new CourseAlertCriteria();
            if (!StringsUtil.isNullOrEmpty(keyword)) courseAlertCriteria.setWhat(keyword);
            criteriaParam = gson.toJson(courseAlertCriteria);
        }

    }

    /**
     * Optional; with no listener, a successful create only shows a toast and dismisses.
     */
    public void setOnAlertCreatedListener(OnAlertCreatedListener alertCreatedListener)
    {
        this.alertCreatedListener = alertCreatedListener;
    }

    public interface OnAlertCreatedListener
    {
        /**
         * Receives the created alert's id, or 0 when the server response had no alert object.
         */
        public void onCreated(int searchAlertId);


    }


}
