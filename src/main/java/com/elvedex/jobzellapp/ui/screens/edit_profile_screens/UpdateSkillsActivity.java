/*
 * Lets the user add and remove skill tags and sends the edited list to the server. The skills list
 * taken from the intent is reversed, so new entries inserted at the front show above the existing
 * ones, and it backs an UpdateTagItemsAdapter; adding through onAdd and removing through the
 * adapter's callback both mark the screen as changed. save joins the items with commas and posts
 * them, and a successful reply sends the list back in its received order. Leaving with unsaved
 * changes asks for confirmation first.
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
public class UpdateSkillsActivity extends ParentActivity implements UpdateTagItemsAdapter.OnItemRemovedListener {

    //region Variables....
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private UpdateTagItemsAdapter adapter;
    private EditText etText;
    private Button btnAdd;
    /**
     * skills backs the adapter in reversed order; newSkills is built only by save, in received
     * order, and is what goes back to the caller.
     */
    private List<String> skills, newSkills;
    /**
     * Marks any add or remove; onBackPressed reads it, and the saved state keeps it.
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
        // Restored lists are not reversed again, since skills was saved already reversed.
        if (savedInstanceState != null) {
            skills = savedInstanceState.getStringArrayList("skills");
            newSkills = savedInstanceState.getStringArrayList("newSkills");
            changed = savedInstanceState.getBoolean("changed");
        } else {
            // The caller must pass the list under "skills"; received [a, b] displays as b over a,
            // and each new entry goes on top of both.
            skills = getIntent().getStringArrayListExtra("skills");
            Collections.reverse(skills);
        }
        // Done saves; Cancel reuses onBackPressed and its confirmation.
        initCustomToolBar(R.string.edit_skills, false, R.string.title_done, R.string.title_cancel, new View.OnClickListener() {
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
        adapter = new UpdateTagItemsAdapter(this, skills);
        adapter.setItemRemovedListener(this);
        recyclerView.setAdapter(adapter);

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAdd();
            }
        });

        // IME Done adds the typed text and consumes the action; other actions get default
        // handling.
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
            // The check scans skills with equalsIgnoreCase, so "SQL" is refused when "sql" exists;
            // refused or blank text is left in the field.
            for (String item : skills) {
                if (newItem.equalsIgnoreCase(item)) {
                    added = true;
                    break;
                }
            }
            if (!added) {
                // Inserting at 0 and notifying that one position animates only the new row, and
                // the list scrolls up to it.
                adapter.getItems().add(0, newItem);
                adapter.notifyItemInserted(0);
                etText.setText("");
                recyclerView.scrollToPosition(0);
                changed = true;
            }
        }
    }
    private void save() {
        newSkills = new ArrayList<>(adapter.getItems());
        // Reverses a copy of the adapter's list back to stored order. That order is what
        // onResponse returns.
        Collections.reverse(newSkills);
        // For screen order [x, y, z], newSkills becomes [z, y, x] and the loop yields "x,y,z": the
        // post follows screen order, the returned list received order.
        String newSkill = "";
        // Iterates newSkills from the last index to 0, with a comma before each item after the first
        // written. For [x, y, z] the value is "z,y,x". No items gives "".
        for (int i = adapter.getItemCount() - 1; i >= 0; i--) {
            if (i != adapter.getItemCount() - 1) {
                newSkill += ",";
            }
            newSkill += newSkills.get(i);
        }
        KeyboardUtil.hide(etText);
        // Offline, a toast appears and nothing is sent; edits stay on screen.
        if (!ConnectionHandler.checkInternetConnection(this)) {
            Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
        } else {
            loaderProgressDialog = Dialogs.getProgressDialog(this, getString(R.string.updating_skills_please_wait), false);
            loaderProgressDialog.show();
            connectionHandler = ConnectionHandler.getInstance(this);
            connectionHandler.getParams().put(getString(R.string.apis_access_token), getCurrentUserInfo().getLoginResponse().getAccessToken());
            connectionHandler.getParams().put(getString(R.string.apis_skills), newSkill);
            // The activity listens for both outcomes itself; the reply is parsed as
            // GeneralResponse.
            connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getEditSkillsUrl(), connectionHandler.getHeaders(), connectionHandler.getParams(), GeneralResponse.class, this, this, null);
        }
    }
    //endregion

    //region Listeners Implementation....
    @Override
    public void onResponse(Object response) {
        loaderProgressDialog.dismiss();
        GeneralResponse generalResponse = (GeneralResponse) response;
        // Success is code 200 only; the list returns under "skills", and any other code leaves the
        // screen open for a retry.
        if (generalResponse.getCode() == 200) {
            Toast.makeText(this, R.string.skills_updated_successfully, Toast.LENGTH_LONG).show();
            Intent returnIntent = new Intent();
            returnIntent.putStringArrayListExtra("skills", (ArrayList<String>) newSkills);
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        } else {
            Toast.makeText(this, R.string.failed_to_update_skills, Toast.LENGTH_LONG).show();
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
        if (changed) {
            // Confirming calls super.onBackPressed, skipping this check so the screen closes.
            Dialogs.showConfirmDialog(this, getString(R.string.discard_changes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    UpdateSkillsActivity.super.onBackPressed();
                }
            }, null);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // newSkills stays null until save runs; both values are ArrayList instances, which makes
        // the casts valid.
        outState.putStringArrayList("skills", (ArrayList<String>) skills);
        outState.putStringArrayList("newSkills", (ArrayList<String>) newSkills);
        outState.putBoolean("changed", changed);
    }

    @Override
    public ScreenInfo getScreenInfo() {
        return new ScreenInfo("Edit Profile Skills Screen");
    }
}
