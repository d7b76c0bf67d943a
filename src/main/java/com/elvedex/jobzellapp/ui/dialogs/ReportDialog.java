/*
 * Sends a report about one profile id with a chosen reason. The OK button posts the reason and the
 * user's access token through ConnectionHandler, and this dialog handles the Volley success and
 * error callbacks itself. showProgress hides the form and blocks cancelling while the request is
 * pending, and both callbacks undo that before they show a toast. Only a reply with code 200
 * closes the dialog, and any other outcome leaves it open for another try.
 */
package com.elvedex.jobzellapp.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.ActionResponse;
import com.elvedex.jobzellapp.main.ElvedexApplicationClass;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.StringsUtil;

public class ReportDialog extends Dialog implements View.OnClickListener, Response.Listener,Response.ErrorListener {
    private Context context;
    private String profileId;
    private Button btnOk,btnClose;
    private ProgressBar progressBar;
    private View layoutMain;
    private RadioGroup rgReasons;

    public ReportDialog(Context context, String profileId) {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_report);

        this.context=context;
        this.profileId=profileId;

        this.layoutMain=findViewById(R.id.layout_main);
        this.progressBar=findViewById(R.id.progress_bar);
        this.rgReasons=findViewById(R.id.rg_reasons);

        this.btnOk=findViewById(R.id.btn_ok);
        this.btnClose=findViewById(R.id.btn_close);

        this.btnOk.setOnClickListener(this);
        this.btnClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_ok:
                report();
                break;

            case R.id.btn_close:
                this.dismiss();
                break;
        }
    }

    private void report(){
        // The check runs before showProgress, so an offline tap leaves the form visible and the
        // dialog cancelable.
        if(!ConnectionHandler.checkInternetConnection(context)){
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }

        showProgress(true);
        // This assumes a logged-in user. The token is read from the application object when the
        // user taps, not cached in the dialog.
        String accessToken= ((ElvedexApplicationClass)context.getApplicationContext()).getCurrentUserInfo().getLoginResponse().getAccessToken();

        // The reason stays 0 when no radio button is checked. Otherwise the checked id maps to 1
        // through 4, so rb_reason3 is sent as "3".
        int reason=0;
        if (rgReasons.getCheckedRadioButtonId()==R.id.rb_reason1){
            reason=1;
        }else if (rgReasons.getCheckedRadioButtonId()==R.id.rb_reason2){
            reason=2;
        }else if (rgReasons.getCheckedRadioButtonId()==R.id.rb_reason3){
            reason=3;
        }else if (rgReasons.getCheckedRadioButtonId()==R.id.rb_reason4){
            reason=4;
        }

        ConnectionHandler connectionHandler=ConnectionHandler.getInstance(context);
        // All three keys must be in the handler's params map before connectWithServer, which
        // receives that same map together with the headers.
        connectionHandler.getParams().put(context.getString(R.string.apis_access_token), accessToken);
        connectionHandler.getParams().put(context.getString(R.string.apis_id), profileId);
        connectionHandler.getParams().put(context.getString(R.string.apis_reason), reason+"");
        // Passing this as both listeners sends success to onResponse and failure to
        // onErrorResponse, with the body parsed into ActionResponse.
        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getReportUrl(),connectionHandler.getHeaders(), connectionHandler.getParams(), ActionResponse.class, this, this, null);
    }

    @Override
    public void onResponse(Object response) {
        showProgress(false);
        ActionResponse actionResponse= (ActionResponse) response;

        if (actionResponse.getCode()==200){
            Toast.makeText(context, R.string.reported_successfully, Toast.LENGTH_SHORT).show();
            this.dismiss();
        }else {
            // A code other than 200 shows the server's error text when it is non-empty, and falls
            // back to the report_failed string otherwise.
            String msg=!StringsUtil.isNullOrEmpty(actionResponse.getError())?actionResponse.getError():context.getString(R.string.report_failed);
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        showProgress(false);
        Toast.makeText(context, R.string.connection_error, Toast.LENGTH_SHORT).show();
        error.printStackTrace();
    }

    private void showProgress(boolean show){
        // INVISIBLE keeps the form's space so the dialog does not shrink while loading, whereas
        // the progress bar is GONE when hidden.
        layoutMain.setVisibility(show?View.INVISIBLE:View.VISIBLE);
        progressBar.setVisibility(show?View.VISIBLE:View.GONE);
        // Cancelling is off while a request is pending, so back or outside taps cannot dismiss the
        // dialog before a callback arrives.
        setCancelable(!show);
    }
}
