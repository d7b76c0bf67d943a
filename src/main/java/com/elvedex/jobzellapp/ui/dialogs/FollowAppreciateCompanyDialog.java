/*
 * Shows a title-less dialog with two check boxes and yes and close buttons. The caller enables or
 * disables each check box, registers the yes handler, and reads both check states once the user
 * confirms. Close dismisses the dialog on its own, but yes runs only the caller's listener, so
 * that listener must dismiss the dialog if it should close.
 */
package com.elvedex.jobzellapp.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;

import com.elvedex.jobzellapp.R;

public class FollowAppreciateCompanyDialog extends Dialog {
    private CheckBox cbFollow,cbAppreciate;
    private Button btnYes,btnClose;

    public FollowAppreciateCompanyDialog(Context context) {
        super(context);
        // requestWindowFeature has to run before setContentView, because requesting a window
        // feature after the content is set throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_follow_appreciate_company);

        this.cbFollow=findViewById(R.id.cb_follow);
        this.cbAppreciate=findViewById(R.id.cb_appreciate);
        this.btnYes=findViewById(R.id.btn_yes);
        this.btnClose=findViewById(R.id.btn_close);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void enableFollow(boolean enable){
        cbFollow.setEnabled(enable);
    }

    public void enableAppreciate(boolean enable){
        cbAppreciate.setEnabled(enable);
    }

    public boolean isFollowChecked(){
        return cbFollow.isChecked();
    }

    public boolean isAppreciateChecked(){
        return cbAppreciate.isChecked();
    }

    public void setPositiveClickListener(View.OnClickListener listener){
        this.btnYes.setOnClickListener(listener);
    }
}
