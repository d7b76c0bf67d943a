/*
 * Lets the user pick message receivers from a server list and returns the checked ones to the
 * caller in a serialized wrapper under "checked_users_wrapper". The list is fetched 20 rows at a
 * time, optionally filtered by a search term. loadReceivers posts a request tagged "receivers",
 * and onResponse either replaces the list (offset 0) or appends to it. The scroll listener moves
 * offset on by 20 near the end of the list. The selection lives in checkedUsers, separate from the
 * loaded rows, so it survives new searches and pages. Both lists, the offset and the search text
 * are saved and restored when the activity is recreated.
 */
package com.elvedex.jobzellapp.ui.screens.messenger_screens.activties;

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
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.SerializableListWrapper;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.app_helper.business_helper.controllers.UsersController;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.ReceiversResponse;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.messenger_response.User;
import com.elvedex.jobzellapp.app_helper.ui_helper.Dialogs;
import com.elvedex.jobzellapp.ui.adapters.SelectReceiversAdapter;
import com.elvedex.jobzellapp.ui.common_activities.ParentActivity;
import com.elvedex.jobzellapp.ui.utils.DividerItemDecoration;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.KeyboardUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectPeopleActivity extends ParentActivity {

    private Button btnDone;
    private Button btnCancel;
    private View viewProgress;
    private View viewError;
    private TextView tvError;
    private ImageButton ibRefresh;
    private View viewEmpty;
    private TextView tvEmpty;
    private RecyclerView recyclerView;
    private EditText etSearch;

    /**
     * Rows backing the adapter, null until the first page arrives. While a later page loads, the
     * last element is a placeholder User whose id is "-1".
     */
    private List<User> adapterUsers;
    private SelectReceiversAdapter adapter;
    /**
     * Index of the first row asked for in the current request; it moves in steps of 20 (0, 20, 40,
     * ...).
     */
    private int offset;
    /**
     * Keeps the scroll listener from starting a second request while one is still running.
     */
    private boolean loadingItems;
    /**
     * Set once a page comes back with fewer than 20 rows; after that, scrolling asks for nothing
     * more.
     */
    private boolean allItemsLoaded;
    /**
     * The current selection, seeded from the caller's "users_wrapper" extra and kept apart from
     * adapterUsers.
     */
    private List<User> checkedUsers;
    /**
     * Null means no filter. It also picks which URL loadReceivers posts to.
     */
    private String searchText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.enter_up_anim, R.anim.exit_down_anim);
        setContentView(R.layout.activity_select_people);

        btnDone = (Button) findViewById(R.id.btn_done);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        etSearch = (EditText) findViewById(R.id.et_search);

        viewProgress = findViewById(R.id.view_progress);

        viewError = findViewById(R.id.view_error);
        tvError = (TextView) viewError.findViewById(R.id.text_error);
        ibRefresh = (ImageButton) viewError.findViewById(R.id.button_refresh);

        viewEmpty = findViewById(R.id.view_empty);
        tvEmpty = (TextView) viewEmpty.findViewById(R.id.text_empty);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The next page is asked for once the last visible row reaches the end of the
                // list. For example, with 20 rows, 8 visible and the first visible at 12, 8 + 12
                // >= 20, so offset becomes 20.
                if (!loadingItems && !allItemsLoaded) {
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount) {
                        offset += 20;
                        loadReceivers();
                    }
                }
            }
        };
        recyclerView.setOnScrollListener(onScrollListener);

        // The activity is the listener for all three buttons, and onClick tells them apart by id.
        btnDone.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        ibRefresh.setOnClickListener(this);

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    searchText = etSearch.getText().toString().trim();
                    // A blank search becomes null, so it lists connections rather than searching
                    // available users.
                    if (searchText.isEmpty()) {
                        searchText = null;
                    }
                    // A new search drops any pending request, clears the in-flight flag and
                    // restarts at offset 0, so its response replaces the list instead of being
                    // appended.
                    ConnectionHandler.cancelAll(SelectPeopleActivity.this, "receivers");
                    loadingItems = false;
                    offset = 0;
                    loadReceivers();
                    return true;
                }
                return false;
            }
        });

        // Without the extra the selection starts empty.
        SerializableListWrapper<User> wrapper = (SerializableListWrapper<User>) getIntent().getSerializableExtra("users_wrapper");
        if (wrapper != null) {
            checkedUsers = wrapper.getList();
        } else {
            checkedUsers = new ArrayList<>();
        }

        // Saved state wins over the intent extra. The casts expect the keys written in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            checkedUsers = ((SerializableListWrapper<User>) savedInstanceState.getSerializable("checkedUsersWrapper")).getList();
            adapterUsers = ((SerializableListWrapper<User>) savedInstanceState.getSerializable("adapterUsersWrapper")).getList();
            offset = savedInstanceState.getInt("offset");
            searchText = savedInstanceState.getString("searchText");
        }

        // A restored list is shown without a request; only a fresh start fetches the first page.
        if (adapterUsers != null) {
            if (adapterUsers.size() == 0) {
                // With a search term the message names it: the "no results for" text, a space,
                // then the term.
                String emptyMessage = searchText == null ?
                        getString(R.string.no_one_can_receiver_your_message) : getString(R.string.no_results_for) + " " + searchText;
                showEmpty(emptyMessage);
            } else {
                // State saved during a page load still holds the "-1" footer row. That request is
                // cancelled in onDestroy and never answers, so the footer is dropped and its
                // offset step is undone.
                if ("-1".equals(adapterUsers.get(adapterUsers.size() - 1).getId())) {
                    adapterUsers.remove(adapterUsers.size() - 1);
                    offset -= 20;
                }
                updateUI();
                showMain();
            }
        } else {
            // Offset is 0 here, so the first page loads behind the full-screen progress view.
            loadReceivers();
        }
    }

    /**
     * Rebuilds the adapter over adapterUsers after marking the rows already in checkedUsers. It
     * runs only when the whole list is replaced; appended pages only notify the existing adapter.
     */
    private void updateUI() {
        // CHECK PREVIOUSLY CHECKED
        new UsersController(adapterUsers).check(checkedUsers);

        // ADAPTER
        adapter = new SelectReceiversAdapter(this, adapterUsers);
        recyclerView.setAdapter(adapter);
        adapter.setItemCheckListener(new SelectReceiversAdapter.OnItemCheckListener() {
            @Override
            public void onItemChecked(int position, boolean isChecked) {
                if (isChecked) {
                    // Checking adds the adapter's User object itself. Unchecking removes by the
                    // row's id through UsersController, not by object.
                    checkedUsers.add(adapterUsers.get(position));
                } else {
                    UsersController controller = new UsersController(checkedUsers);
                    controller.remove((adapterUsers.get(position)).getId());
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_done:
                onDone();
                break;

            case R.id.btn_cancel:
                onBackPressed();
                break;

            case R.id.button_refresh:
                // Refresh is only visible on the error view, and every path that shows it leaves
                // offset at 0, so this reloads the first page.
                loadReceivers();
                break;

            default:
                // Clicks not handled here go to ParentActivity.
                super.onClick(view);
        }
    }

    private void onDone() {
        // The returned list is built by UsersController from checkedUsers.
        List<User> users = new UsersController(checkedUsers).getUsers();
        SerializableListWrapper<User> wrapper = new SerializableListWrapper<>(users);
        Intent intent = new Intent();
        intent.putExtra("checked_users_wrapper", wrapper);
        // Done is the only path that sets a result. Cancel and back finish without one, so the
        // caller gets RESULT_CANCELED.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * A missing connection always shows the full-screen error, even when a later page was wanted;
     * paging then restarts from the first page, as after a failed page.
     */
    private void loadReceivers() {
        if (!ConnectionHandler.checkInternetConnection(this)) {
            offset = 0;
            showError(R.string.no_internet_connection);
            return;
        }
        // Set before the request so scrolling during the first page load cannot trigger another.
        loadingItems = true;

        // The first page replaces the whole screen with a spinner; later pages append a footer row
        // to the list.
        if (offset == 0) {
            showProgress();
        } else {
            showProgressFooter(true);
        }

        connectionHandler = ConnectionHandler.getInstance(this);
        connectionHandler.getParams().put(getString(R.string.apis_access_token), getCurrentUserInfo().getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(getString(R.string.apis_offset), offset + "");
        // The limit of 20 matches the offset step and the short-page test in onResponse.
        connectionHandler.getParams().put(getString(R.string.apis_limit), "20");
        connectionHandler.getParams().put(getString(R.string.apis_term), searchText + "");

        // No search term lists connections; a term searches available users.
        String url = searchText == null ? UrlProvider.getConnectionsUrl() : UrlProvider.getAvailableUsersUrl();
        // The "receivers" tag lets a new search and onDestroy cancel this request.
        connectionHandler.connectWithServer(Request.Method.POST, url, connectionHandler.getHeaders(), connectionHandler.getParams(), ReceiversResponse.class, this, this, null, "receivers");
    }

    @Override
    public void onResponse(Object response) {
        loadingItems = false;

        ReceiversResponse receiversResponse = (ReceiversResponse) response;
        if (receiversResponse != null && receiversResponse.getData() != null) {
            // A full page of 20 keeps paging open; a page of, say, 7 marks the end.
            allItemsLoaded = receiversResponse.getData().size() < 20;
            if (offset == 0) {
                // At offset 0 the response list becomes the adapter's list and gets a new adapter
                // in updateUI.
                adapterUsers = receiversResponse.getData();

                if (receiversResponse.getData().size() == 0) {
                    String emptyMessage = searchText == null ?
                            getString(R.string.no_one_can_receiver_your_message) : getString(R.string.no_results_for) + " " + searchText;
                    showEmpty(emptyMessage);
                } else {
                    updateUI();
                    showMain();
                }
            } else {
                // The footer comes off before appending, so new rows follow the real ones. For
                // example, 20 rows plus 20 new gives 40, and the insert is notified at 20 with
                // count 20.
                showProgressFooter(false);
                adapterUsers.addAll(receiversResponse.getData());
                adapter.notifyItemRangeInserted(adapterUsers.size() - receiversResponse.getData().size(), receiversResponse.getData().size());
            }
        } else {
            // A missing body on the first page shows the error view; on a later page only the
            // footer is removed.
            if (offset == 0) {
                showError(R.string.unexpected_error_try_again);
            } else {
                showProgressFooter(false);
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A failed later page removes its footer and resets offset, and the whole list gives way
        // to the error view.
        if (offset > 0) {
            showProgressFooter(false);
            offset = 0;
        }
        showError(R.string.connection_error);
        error.printStackTrace();
    }

    /**
     * Each of the four show methods makes exactly one of progress, error, empty or list visible
     * and hides the other three.
     */
    private void showProgress() {
        viewProgress.setVisibility(View.VISIBLE);
        viewError.setVisibility(View.GONE);
        viewEmpty.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    private void showError(int errorText) {
        // Closes the soft keyboard before the error text is shown.
        KeyboardUtil.hide(etSearch);
        tvError.setText(errorText);
        viewError.setVisibility(View.VISIBLE);
        viewProgress.setVisibility(View.GONE);
        viewEmpty.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    private void showEmpty(String emptyMessage) {
        tvEmpty.setText(emptyMessage);
        viewEmpty.setVisibility(View.VISIBLE);
        viewProgress.setVisibility(View.GONE);
        viewError.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    private void showMain() {
        viewProgress.setVisibility(View.GONE);
        viewError.setVisibility(View.GONE);
        viewEmpty.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Adds or removes the "-1" footer row and updates loadingItems to match. Removing assumes the
     * last row is that footer, which holds because it is called only after a footer was added for
     * the same page.
     */
    private void showProgressFooter(boolean show) {
        if (show) {
            User progressUser = new User();
            progressUser.setId("-1");
            adapterUsers.add(progressUser);
            adapter.notifyItemInserted(adapterUsers.size() - 1);
            loadingItems = true;
        } else {
            int lastIndex = adapterUsers.size() - 1;
            adapterUsers.remove(lastIndex);
            adapter.notifyItemRemoved(lastIndex);
            loadingItems = false;
        }
    }

    @Override
    public void onBackPressed() {
        // Closing asks for confirmation first. The dialog gets a null second listener, and finish
        // runs only from the first one.
        Dialogs.showConfirmDialog(SelectPeopleActivity.this, getString(R.string.close_and_discard_selected_people), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }, null);
    }

    @Override
    protected void onDestroy() {
        // Cancels any pending page so its response does not arrive after the views are gone.
        ConnectionHandler.cancelAll(this, "receivers");

        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        SerializableListWrapper<User> checkedUsersWrapper = new SerializableListWrapper<User>(checkedUsers);
        // The saved list may include the footer row; onCreate drops it on restore.
        SerializableListWrapper<User> adapterUsersWrapper = new SerializableListWrapper<User>(adapterUsers);

        outState.putSerializable("checkedUsersWrapper", checkedUsersWrapper);
        outState.putSerializable("adapterUsersWrapper", adapterUsersWrapper);
        outState.putInt("offset", offset);
        outState.putString("searchText", searchText);
    }

    @Override
    public ScreenInfo getScreenInfo() {
        return new ScreenInfo("Select Message Receivers Screen");
    }

}
