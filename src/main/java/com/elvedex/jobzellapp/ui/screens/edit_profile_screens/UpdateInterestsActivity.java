/*
 * Lets the user edit a list of interest tags and posts the result to the server. The list comes
 * from the launching intent and is reversed so that entries inserted at index 0 appear above it;
 * UpdateTagItemsAdapter shows it, onAdd adds to it and onItemRemoved reports deletions, and both
 * set the changed flag. Done runs save, which joins the items into one comma-separated parameter
 * and posts it, and onResponse returns the list in its received order. Back and Cancel both pass
 * through onBackPressed, which asks before discarding edits.
 */
package com.elvedex.jobzellapp.ui.screens.edit_profile_screens;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.GeneralResponse;
import com.elvedex.jobzellapp.app_helper.ui_helper.Dialogs;
import com.elvedex.jobzellapp.ui.adapters.UpdateTagItemsAdapter;
import com.elvedex.jobzellapp.ui.common_activities.ParentActivity;
import com.elvedex.jobzellapp.ui.utils.DividerItemDecoration;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.KeyboardUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("ConstantConditions")
public class UpdateInterestsActivity extends ParentActivity implements UpdateTagItemsAdapter.OnItemRemovedListener {

    //region Variables....
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private UpdateTagItemsAdapter adapter;
    private EditText etText;
    private Button btnAdd;
    /**
     * interests is the list the adapter is built on, reversed from the order received;
     * newInterests is filled only by save and holds the same items in received order for the
     * result intent.
     */
    private List<String> interests, newInterests;
    /**
     * Set once a tag is added or removed; it decides whether leaving asks for confirmation and is
     * kept across recreation.
     */
    private boolean changed;
    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.enter_up_anim, R.anim.exit_down_anim);
        setContentView(R.layout.activity_update_tags);
        initComponents(savedInstanceState);
    }

    //region Helper Methods....
    private void initComponents(Bundle savedInstanceState) {
        // Restored lists are used as saved, with no second reversal, because interests was saved
        // after the first one.
        if (savedInstanceState != null) {
            interests = savedInstanceState.getStringArrayList("interests");
            newInterests = savedInstanceState.getStringArrayList("newInterests");
            changed = savedInstanceState.getBoolean("changed");
        } else {
            // The caller must supply the list under "interest"; reversing it means received [a, b]
            // shows b above a, and each later addition sits above both.
            interests = getIntent().getStringArrayListExtra("interest");
            Collections.reverse(interests);
        }
        // Cancel goes through onBackPressed so it gets the same discard check as the back key.
        initCustomToolBar(R.string.edit_interests, false, R.string.title_done, R.string.title_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        etText = (EditText) findViewById(R.id.et_text);
        btnAdd = (Button) findViewById(R.id.btn_add);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        adapter = new UpdateTagItemsAdapter(this, interests);
        adapter.setItemRemovedListener(this);
        recyclerView.setAdapter(adapter);

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAdd();
            }
        });

        // The keyboard's Done action adds like the Add button; returning true consumes it, and
        // other actions keep default handling.
        etText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_DONE) {
                    onAdd();
                    return true;
                }
                return false;
            }
        });
    }

    private void onAdd() {
        final String newItem = etText.getText().toString().trim();
        if (!newItem.isEmpty()) {
            boolean added = false;
            // Duplicates are checked against interests with equalsIgnoreCase, so "Java" is refused
            // when "java" is listed; blank or duplicate text stays in the field.
            for (String item : interests) {
                if (newItem.equalsIgnoreCase(item)) {
                    added = true;
                    break;
                }
            }
            if (!added) {
                adapter.getItems().add(0, newItem);
                // Notifying only position 0 animates just the new row.
                adapter.notifyItemInserted(0);
                etText.setText("");
                recyclerView.scrollToPosition(0);
                changed = true;
            }
        }
    }

    private void save() {
        newInterests = new ArrayList<>(adapter.getItems());
        // Reverses a copy of the adapter's list, back to stored order. The result returned in
        // onResponse uses this order.
        Collections.reverse(newInterests);
        // With [a, b, c] on screen, newInterests is [c, b, a] and the loop below builds "a,b,c",
        // so the posted string follows screen order while the returned list follows received
        // order.
        String newInterest = "";
        // Walks newInterests from the last index down to 0 and puts a comma before every item
        // except the first one written. For items [a, b, c] this gives "c,b,a". An empty list
        // sends "".
        for (int i = adapter.getItemCount() - 1; i >= 0; i--) {
            if (i != adapter.getItemCount() - 1) {
                newInterest += ",";
            }
            newInterest += newInterests.get(i);
        }
        KeyboardUtil.hide(etText);
        // Without a connection only a toast shows and the screen stays open with its edits.
        if (!ConnectionHandler.checkInternetConnection(this)) {
            Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
        } else {
            loaderProgressDialog = Dialogs.getProgressDialog(this, getString(R.string.updating_interests_please_wait), false);
            loaderProgressDialog.show();
            connectionHandler = ConnectionHandler.getInstance(this);
            connectionHandler.getParams().put(getString(R.string.apis_access_token), getCurrentUserInfo().getLoginResponse().getAccessToken());
            connectionHandler.getParams().put(getString(R.string.apis_interests), newInterest);
            // This activity is both success and error listener, so the reply reaches onResponse or
            // onErrorResponse, parsed as GeneralResponse.
            connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getEditInterestsUrl(), connectionHandler.getHeaders(), connectionHandler.getParams(), GeneralResponse.class, this, this, null);
        }
    }
    //endregion

    //region Listeners Implementation....
    @Override
    public void onResponse(Object response) {
        loaderProgressDialog.dismiss();
        GeneralResponse generalResponse = (GeneralResponse) response;
        // Only code 200 counts as success; the list goes back under "interest", the key it arrived
        // with. Other codes keep the screen open for another try.
        if (generalResponse.getCode() == 200) {
            Toast.makeText(this, R.string.interests_updated_successfully, Toast.LENGTH_LONG).show();
            Intent returnIntent = new Intent();
            returnIntent.putStringArrayListExtra("interest", (ArrayList<String>) newInterests);
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        } else {
            Toast.makeText(this, R.string.failed_to_update_interests, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        loaderProgressDialog.dismiss();
        Toast.makeText(this, R.string.connection_error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onItemRemoved(View view, int index) {
        changed = true;
    }
    //endregion

    @Override
    public void onBackPressed() {
        // The confirm callback calls super.onBackPressed directly, so leaving does not repeat this
        // check.
        if (changed) {
            Dialogs.showConfirmDialog(this, getString(R.string.discard_changes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    UpdateInterestsActivity.super.onBackPressed();
                }
            }, null);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // newInterests is null here until save has run; both lists are ArrayList instances from
        // the intent, the bundle or new ArrayList, so the casts hold.
        outState.putStringArrayList("newInterests", (ArrayList<String>) newInterests);
        outState.putStringArrayList("interests", (ArrayList<String>) interests);
        outState.putBoolean("changed", changed);
    }

    @Override
    public ScreenInfo getScreenInfo() {
        return new ScreenInfo("Edit Profile Interests Screen");
    }
}
