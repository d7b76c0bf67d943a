/*
 * Drives a search results list in which each row shows a person, company, job, course or event, or
 * a footer row. Rows are built in onCreateViewHolder and filled in onBindViewHolder, which shows
 * the logo and styles the action button from the adapter's fixed search type and the item's flags.
 * Taps reach ViewHolder.onClick, which passes row taps to the optional item listener and button
 * taps to the action listener built in the constructor. Depending on type and state, that listener
 * asks for confirmation, opens a popup, starts an apply screen, opens a browser or calls a request
 * method. Each request method posts the access token and item id, updates the item's flags on code
 * 200, then calls notifyDataSetChanged; the progressDialog, popup and the two join-choice fields
 * are shared across these calls.
 */
package com.elvedex.jobzellapp.ui.adapters;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.SearchType;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.UserInfoBean;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.ActionResponse;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.search.CompaniesSearchData;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.search.CoursesSearchData;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.search.EventsSearchData;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.search.JobsSearchData;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.search.PeopleSearchData;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.search.SearchData;
import com.elvedex.jobzellapp.app_helper.ui_helper.Dialogs;
import com.elvedex.jobzellapp.main.ElvedexApplicationClass;
import com.elvedex.jobzellapp.ui.dialogs.FollowAppreciateCompanyDialog;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.CourseApplyActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.JobApplyActivity;
import com.elvedex.jobzellapp.ui.screens.search_screen.activities.SearchActivity;
import com.elvedex.jobzellapp.ui.screens.search_screen.fragments.SearchCoursesFragment;
import com.elvedex.jobzellapp.ui.screens.search_screen.fragments.SearchJobFragment;
import com.elvedex.jobzellapp.ui.utils.PicassoUtil;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.BrowserUtil;
import com.elvedex.jobzellapp.util.others.StringsUtil;

import java.util.List;

/**
 * Uses one view type and one layout for every row; footer rows differ only in which child view is
 * visible. Items are cast to their concrete search data class according to searchType, so the list
 * must hold only the subclass that matches that type.
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {
    /**
     * Read once in the constructor from the application object; it supplies the access token sent
     * with every request and the current user's id used to hide the action button on the user's
     * own row.
     */
    private UserInfoBean userInfoBean;
    /**
     * Serves as the context for dialogs, toasts, resources, Glide loads and the activities started
     * from the action button.
     */
    private SearchActivity activity;
    /**
     * Holds the dialog of the most recently started request; each response or error callback
     * dismisses whatever this field holds when that callback runs.
     */
    private ProgressDialog progressDialog;
    /**
     * Holds the last popup created by showPopup, so that hidePopup can dismiss it later from the
     * selection callback.
     */
    private ListPopupWindow popup;
    /**
     * Held by reference, so the positions reported by clicks index straight into the caller's
     * list, and the flag changes made after a request are made on the caller's own items.
     */
    private List<SearchData> searchDataList;
    /**
     * Assigned once in the constructor and called from ViewHolder.onClick for every action button
     * tap, with no null check there.
     */
    private  OnActionClickListener actionClickListener;
    /**
     * May stay null; row taps are ignored until a listener is set.
     */
    private OnItemClickListener itemClickListener;
    /**
     * Fixed for the adapter's lifetime; it picks the cast used on click, the default image, the
     * placeholder and the button labels.
     */
    private SearchType searchType;
    /**
     * An integer resource read in the constructor and passed to PicassoUtil.getSmallResizedBitmap
     * each time a logo finishes loading.
     */
    private int imageSize;

    /**
     * The choices taken from the follow/appreciate dialog in onJoinEvent; joinEvent reads them
     * only when joining, and they are set just before joinEvent(eventsItem, true) is called.
     */
    private boolean followCompany;
    private boolean appreciateCompany;

    /**
     * Stores the list and the type, reads the user info and the logo size, and builds the action
     * listener, whose branches all close over searchDataList and activity.
     */
    public SearchAdapter(SearchActivity activity, List<SearchData> searchDataList, SearchType searchType) {
        this.activity = activity;
        this.searchDataList = searchDataList;
        this.searchType = searchType;
        // The application context is cast to ElvedexApplicationClass, so the adapter only works
        // inside that application class; any other class throws ClassCastException here.
        userInfoBean = ((ElvedexApplicationClass) activity.getApplicationContext()).getCurrentUserInfo();
        imageSize = activity.getResources().getInteger(R.integer.dimen_lists_small_logo);

        // Resolves the tapped row to its typed item, then picks the action from the item's current
        // flags. Undoing an existing state always asks for confirmation first, while starting a
        // follow or connect request does not.
        actionClickListener = new OnActionClickListener() {
            @Override
            public void onClick(ViewHolder holder, Button buttonAction, final int selectedItemPosition) {
                // A followed company asks before unfollowing. An unfollowed company is followed at
                // once through followCompany(companyItem, true).
                if (searchType == SearchType.COMPANIES) {
                    final CompaniesSearchData companyItem = (CompaniesSearchData) searchDataList.get(selectedItemPosition);
                    if (companyItem.isCheckFollow()) {
                        // The null last argument gives the confirm dialog no handler for its other
                        // button, so declining only closes the dialog.
                        Dialogs.showConfirmDialog(activity, activity.getString(R.string.unfollow_this_company), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                followCompany(companyItem, false);
                            }
                        }, null);
                    } else {
                        followCompany(companyItem, true);
                    }

                } else if (searchType == SearchType.PEOPLE) {
                    final PeopleSearchData peopleItem = (PeopleSearchData) searchDataList.get(selectedItemPosition);
                    // A deleted person's button does nothing. onBindViewHolder labels that row as
                    // deleted, and declineSeekerRequest is what sets the flag.
                    if (peopleItem.isCheckDeleted()) {
                        return;
                    }
                    // These checks run in the same order as the label checks in onBindViewHolder:
                    // deleted, connected, following, respond, then none. The action therefore
                    // always matches the label. For example, an item with both connect and follow
                    // set shows "connected", and a tap offers to unconnect.
                    if (peopleItem.isCheckConnect()) {
                        Dialogs.showConfirmDialog(activity, activity.getString(R.string.unconnect_this_user), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                unconnectSeeker(peopleItem);
                            }
                        }, null);
                    } else {
                        if (peopleItem.isCheckFollow()) {
                            Dialogs.showConfirmDialog(activity, activity.getString(R.string.unfolllow_this_user), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    unfollowSeeker(peopleItem);
                                }
                            }, null);
                        } else {
                            // A pending request opens a popup of the respond_actions strings under
                            // the button. Position 0 accepts the request and any other position
                            // declines it, each after a confirmation.
                            if (peopleItem.isCheckRespond()) {
                                showPopup(buttonAction, activity.getResources().getStringArray(R.array.respond_actions), new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        if (position == 0) {
                                            Dialogs.showConfirmDialog(activity, activity.getString(R.string.accept_request), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    acceptSeekerRequest(peopleItem);
                                                }
                                            }, null);
                                        } else {
                                            Dialogs.showConfirmDialog(activity, activity.getString(R.string.decline_request), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    declineSeekerRequest(peopleItem);
                                                }
                                            }, null);
                                        }
                                        // The popup is dismissed right after the confirm dialog is
                                        // shown, before the user answers that dialog.
                                        hidePopup();
                                    }
                                });
                            } else {
                                // With no flag set, the follow request is sent at once without
                                // confirmation, and the row then shows "following".
                                followSeeker(peopleItem);
                            }
                        }
                    }

                } else if (searchType == SearchType.JOBS) {
                    // An applied job asks before withdrawing. An unapplied job either opens its
                    // URL or opens the in-app apply screen.
                    final JobsSearchData jobItem = (JobsSearchData) searchDataList.get(selectedItemPosition);
                    if (jobItem.isCheckApply()) {
                        Dialogs.showConfirmDialog(activity, activity.getString(R.string.unapply_this_job), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                unApplyJob(jobItem);
                            }
                        }, null);
                    } else {
                        // With no portal id the job's URL is opened in a browser and no request is
                        // made; otherwise JobApplyActivity gets the job id under the key "job_id".
                        if (StringsUtil.isNullOrEmpty(jobItem.getJobPortalId())) {
                            BrowserUtil.openBrowser(activity, jobItem.getUrl());
                        } else {
                            Intent intent = new Intent(activity, JobApplyActivity.class);
                            intent.putExtra("job_id", jobItem.getId());
                            // When the static SearchJobFragment instance exists, the tapped
                            // position is stored on it and that fragment starts the activity for a
                            // result with request code 32. Otherwise the activity plainly starts
                            // from the search activity and no result comes back.
                            if (SearchJobFragment.currentInstance != null) {
                                SearchJobFragment.currentInstance.selectedItemPosition = selectedItemPosition;
                                SearchJobFragment.currentInstance.startActivityForResult(intent, 32);
                            } else {
                                activity.startActivity(intent);
                            }
                        }
                    }
                } else if (searchType == SearchType.COURSES) {
                    // Same flow as jobs: confirm and withdraw when applied, otherwise open the
                    // browser or the apply screen.
                    final CoursesSearchData courseItem = (CoursesSearchData) searchDataList.get(selectedItemPosition);

                    if (courseItem.isCheckApply()) {
                        Dialogs.showConfirmDialog(activity, activity.getString(R.string.unapply_this_course), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                unApplyCourse(courseItem);
                            }
                        }, null);
                    } else {
                        // A missing course portal id sends the user to the course URL; otherwise
                        // CourseApplyActivity receives the id under "course_id".
                        if (StringsUtil.isNullOrEmpty(courseItem.getCoursePortalId())) {
                            BrowserUtil.openBrowser(activity, courseItem.getUrl());
                        } else {
                            Intent intent = new Intent(activity, CourseApplyActivity.class);
                            intent.putExtra("course_id", courseItem.getId());
                            // When the static SearchCoursesFragment instance exists, it records
                            // the position and starts the activity with request code 34; otherwise
                            // startActivity is used and no result is returned.
                            if (SearchCoursesFragment.currentInstance != null) {
                                SearchCoursesFragment.currentInstance.selectedItemPosition = selectedItemPosition;
                                SearchCoursesFragment.currentInstance.startActivityForResult(intent, 34);
                            } else {
                                activity.startActivity(intent);
                            }
                        }
                    }
                } else if (searchType == SearchType.EVENTS) {

                    // onJoinEvent decides between leaving and joining from the event's own flag,
                    // so no state is checked here.
                    EventsSearchData eventsItem = (EventsSearchData) searchDataList.get(selectedItemPosition);
                    onJoinEvent(eventsItem);
                }
            }
        };
    }

    /**
     * follow true posts to UrlProvider.getProfileFollowUrl(true), and false posts to the unfollow
     * variant. On code 200 the item's follow flag becomes the value of follow; for example, follow
     * = false clears isCheckFollow, and the rebind relabels the button "follow".
     */
    private void followCompany(final CompaniesSearchData companyItem, final boolean follow) {
        // Without a connection only a short toast is shown: no dialog opens and no request starts.
        if (!ConnectionHandler.checkInternetConnection(activity)) {
            Toast.makeText(activity, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog = Dialogs.getProgressDialog(activity, activity.getString(follow ? R.string.following_company_please_wait : R.string.unfollowing_company_please_wait), false);
        progressDialog.show();

        ConnectionHandler connectionHandler = ConnectionHandler.getInstance(activity);

        // Both values go into the map returned by the shared ConnectionHandler's getParams(),
        // under keys read from string resources, and that same map is passed to connectWithServer
        // below.
        connectionHandler.getParams().put(activity.getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
        // Concatenating with "" turns the id into a String for the parameter map.
        connectionHandler.getParams().put(activity.getString(R.string.apis_id), "" + companyItem.getId());

        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getProfileFollowUrl(follow), connectionHandler.getHeaders(), connectionHandler.getParams(), ActionResponse.class, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                try {
                    // The dialog is dismissed first inside the try block, so a failed cast or a
                    // later error still leaves it closed.
                    progressDialog.dismiss();
                    ActionResponse responseBean = (ActionResponse) response;
                    // Only code 200 counts as success. The flag changes locally, and
                    // notifyDataSetChanged rebinds every visible row so the button label follows
                    // the new flag.
                    if (responseBean.getCode() == 200) {
                        companyItem.setCheckFollow(follow);
                        notifyDataSetChanged();
                        Toast.makeText(activity, follow ? R.string.you_have_followed_company_successfully : R.string.you_have_unfollowed_company_successfully, Toast.LENGTH_LONG).show();
                    } else {
                        // The server's error text is shown when it is present; otherwise the
                        // default message for the attempted direction is used.
                        String msg = !StringsUtil.isNullOrEmpty(responseBean.getError()) ? responseBean.getError() : activity.getString(follow ? R.string.error_following_company : R.string.error_unfollowing_company);
                        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    // Any exception while handling the response, such as a response that is not an
                    // ActionResponse, ends in the generic failure toast for that direction.
                    Toast.makeText(activity, follow ? R.string.error_following_company : R.string.error_unfollowing_company , Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A transport-level failure closes the dialog and shows the same connection error
                // toast used by every request method here.
                progressDialog.dismiss();
                Toast.makeText(activity, R.string.connection_error, Toast.LENGTH_LONG).show();

                error.printStackTrace();
            }
        }, null);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SearchData item = searchDataList.get(position);
        // A footer row shows only its footer view; its main view is hidden, so the earlier content
        // left in it stays invisible.
        if (item.isFooter()) {
            holder.viewFooter.setVisibility(View.VISIBLE);
            holder.viewMain.setVisibility(View.GONE);
        } else {
            holder.viewMain.setVisibility(View.VISIBLE);
            holder.viewFooter.setVisibility(View.GONE);
            holder.textTitle.setText(item.getTitle());
            // A null or empty subtitle hides the view instead of leaving an empty text line.
            if (!StringsUtil.isNullOrEmpty(item.getSubTitle())) {
                holder.textSubTitle.setText(item.getSubTitle());
                holder.textSubTitle.setVisibility(View.VISIBLE);
            } else {
                holder.textSubTitle.setVisibility(View.GONE);
            }

            // Picks the default logo by type; COMPANIES and any other type fall through to the
            // company drawable.
            int placeHolderRes;
            if (searchType == SearchType.PEOPLE) {
                placeHolderRes = R.drawable.img_def_user;
            } else if (searchType == SearchType.JOBS) {
                placeHolderRes = R.drawable.img_def_job;
            } else if (searchType == SearchType.COURSES) {
                placeHolderRes = R.drawable.img_def_course;
            } else if (searchType == SearchType.EVENTS) {
                placeHolderRes = R.drawable.img_def_event;
            }
            else {
                placeHolderRes = R.drawable.img_def_company;
            }
            String url = item.getLogo();
            // A null or empty logo is replaced by a fixed non-empty string before loading; the
            // placeholder and error drawables below cover rows whose model yields no image.
            if (StringsUtil.isNullOrEmpty(url))
                url = "blah";
            // Loads the logo as a Bitmap so the listener can resize it. The placeholder shows
            // during the load and the same drawable is used on error.
            Glide
                    .with(activity)
                    .load(url)
                    .asBitmap()
                    .placeholder(placeHolderRes)
                    .error(placeHolderRes)
                    .listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            // Returning false leaves failure handling to Glide, which then shows
                            // the error drawable.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // Scales the loaded bitmap with imageSize. Returning true tells Glide
                            // the listener has set the image itself, so the target given to into()
                            // does not replace it with the unscaled bitmap.
                            Bitmap resized = PicassoUtil.getSmallResizedBitmap(resource, imageSize);
                            // now set your resized bitmap here
                            holder.imageImage.setImageBitmap(resized);
                            return true;
                        }
                    })
                    .into(holder.imageImage);

            // Shown again on each bind, so a holder reused after the user's own row does not keep
            // a hidden button.
            holder.buttonAction.setVisibility(View.VISIBLE);

            // In people results, the row whose id equals the logged-in user's id gets no action
            // button. The ids are compared with equals, so getId() must not return null.
            if(searchType == SearchType.PEOPLE && userInfoBean.getLoginResponse().getUser().getId().equals(item.getId())){
                holder.buttonAction.setVisibility(View.GONE);
            }

            if (searchType == SearchType.PEOPLE) {
                PeopleSearchData data = (PeopleSearchData) item;
                // The label and the colors follow the same flag order as the click handler. Only
                // the no-flag state uses the blue outlined style that invites an action; deleted
                // uses its own gray background.
                if (data.isCheckDeleted()) {
                    holder.buttonAction.setText(R.string.deleted);
                    holder.buttonAction.setBackgroundResource(R.drawable.rounded_corners_gray_button_normal2);
                    holder.buttonAction.setTextColor(activity.getResources().getColor(android.R.color.black));
                } else if (data.isCheckConnect()) {
                    holder.buttonAction.setText(R.string.connected);
                    holder.buttonAction.setBackgroundResource(R.drawable.rounded_corners_gray_button2);
                    holder.buttonAction.setTextColor(activity.getResources().getColor(android.R.color.black));
                } else if(data.isCheckFollow()) {
                    holder.buttonAction.setText(R.string.following);
                    holder.buttonAction.setBackgroundResource(R.drawable.rounded_corners_gray_button2);
                    holder.buttonAction.setTextColor(activity.getResources().getColor(android.R.color.black));
                } else if (data.isCheckRespond()) {
                    holder.buttonAction.setText(R.string.respond);
                    holder.buttonAction.setBackgroundResource(R.drawable.rounded_corners_gray_button2);
                    holder.buttonAction.setTextColor(activity.getResources().getColor(android.R.color.black));
                } else {
                    holder.buttonAction.setText(R.string.connect);
                    holder.buttonAction.setBackgroundResource(R.drawable.rounded_corners_stroked_blue_button);
                    holder.buttonAction.setTextColor(activity.getResources().getColor(R.color.elvedex_blue));
                }
            } else if(searchType == SearchType.COMPANIES){
                // Companies read the follow flag on the base SearchData: "following" in gray when
                // set, "follow" in blue otherwise.
                if (item.isCheckFollow()) {
                    holder.buttonAction.setText(R.string.following);
                    holder.buttonAction.setBackgroundResource(R.drawable.rounded_corners_gray_button2);
                    holder.buttonAction.setTextColor(activity.getResources().getColor(android.R.color.black));
                } else {
                    holder.buttonAction.setText(R.string.follow);
                    holder.buttonAction.setBackgroundResource(R.drawable.rounded_corners_stroked_blue_button);
                    holder.buttonAction.setTextColor(activity.getResources().getColor(R.color.elvedex_blue));
                }
            } else if(searchType == SearchType.EVENTS){
                // Events take their label from isCheckInteraction, while a tap on the button
                // decides join or leave from EventsSearchData.isCheckApply.
                if (item.isCheckInteraction()) {
                    holder.buttonAction.setText(R.string.joined);
                    holder.buttonAction.setBackgroundResource(R.drawable.rounded_corners_gray_button2);
                    holder.buttonAction.setTextColor(activity.getResources().getColor(android.R.color.black));
                } else {
                    holder.buttonAction.setText(R.string.join);
                    holder.buttonAction.setBackgroundResource(R.drawable.rounded_corners_stroked_blue_button);
                    holder.buttonAction.setTextColor(activity.getResources().getColor(R.color.elvedex_blue));
                }
            }
            else {
                // Jobs, courses and any other type share the applied/apply label driven by
                // isCheckInteraction.
                if (item.isCheckInteraction()) {
                    holder.buttonAction.setText(R.string.applied);
                    holder.buttonAction.setBackgroundResource(R.drawable.rounded_corners_gray_button2);
                    holder.buttonAction.setTextColor(activity.getResources().getColor(android.R.color.black));
                } else {
                    holder.buttonAction.setText(R.string.apply);
                    holder.buttonAction.setBackgroundResource(R.drawable.rounded_corners_stroked_blue_button);
                    holder.buttonAction.setTextColor(activity.getResources().getColor(R.color.elvedex_blue));
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Footer items are list entries too, so they count toward the total.
        return searchDataList.size();
    }

    @Override
    public SearchAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType argument is not used: every row inflates item_elvedex_data without
        // attaching it to the parent, which RecyclerView needs.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_elvedex_data, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * Declared as an inner class so it can read the adapter's searchType and both listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View viewMain;
        public View viewFooter;
        public ImageView imageImage;
        public TextView textTitle, textSubTitle;
        public Button buttonAction;

        public ViewHolder(View view) {
            super(view);
            viewMain = view.findViewById(R.id.view_main);
            viewFooter = view.findViewById(R.id.view_footer);
            imageImage = (ImageView) view.findViewById(R.id.iv_image);
            textTitle = (TextView) view.findViewById(R.id.tv_title);
            textSubTitle = (TextView) view.findViewById(R.id.tv_sub_title);
            buttonAction = (Button) view.findViewById(R.id.btn_action);
            // Sets the default image when the holder is created. Here any type other than PEOPLE,
            // COMPANIES, JOBS or EVENTS gets the course drawable.
            if (searchType == SearchType.PEOPLE) {
                imageImage.setImageResource(R.drawable.img_def_user);
            } else if (searchType == SearchType.COMPANIES) {
                imageImage.setImageResource(R.drawable.img_def_company);
            } else if (searchType == SearchType.JOBS) {
                imageImage.setImageResource(R.drawable.img_def_job);
            } else if (searchType == SearchType.EVENTS) {
                imageImage.setImageResource(R.drawable.img_def_event);
            }
            else {
                imageImage.setImageResource(R.drawable.img_def_course);
            }
            // The row and its button share this one listener, and onClick tells them apart by view
            // id.
            viewMain.setOnClickListener(this);
            buttonAction.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The adapter position is read at tap time, so it reflects where the holder is bound
            // now.
            if (v.getId() == R.id.view_main) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, getPosition());
                }
            } else if (v.getId() == R.id.btn_action) {
                // Passes the holder, its button (used as the popup anchor) and the position to the
                // listener built in the constructor.
                actionClickListener.onClick(this, buttonAction, getPosition());
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null turns row taps off.
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnActionClickListener(OnItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    /**
     * Receives the tapped row view and its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Receives the holder, the action button and the adapter position of the tapped row.
     */
    public interface OnActionClickListener {
        void onClick(ViewHolder holder, Button buttonAction, int position);
    }

    /**
     * Builds a new popup on each call and stores it in the popup field. The popup matches the
     * anchor's width and shows each string through the popup_item layout. The given listener
     * handles a selection and is expected to call hidePopup.
     */
    protected void showPopup(View anchor, String[] optionsArray, AdapterView.OnItemClickListener listener) {
        popup = new ListPopupWindow(anchor.getContext());
        ArrayAdapter<String> adapter = new ArrayAdapter<>(anchor.getContext(), R.layout.popup_item, optionsArray);
        popup.setAdapter(adapter);
        popup.setAnchorView(anchor);
        popup.setWidth(anchor.getWidth());
        popup.setOnItemClickListener(listener);
        popup.show();
    }

    /**
     * Does nothing if no popup was ever created; otherwise it dismisses the most recently shown
     * one.
     */
    protected void hidePopup() {
        if (popup != null)
            popup.dismiss();
    }

    /**
     * Posts to the follow URL for the person. On code 200 follow is set and connect, respond and
     * deleted are cleared, so the row then shows "following".
     */
    private void followSeeker(final PeopleSearchData peopleItem) {
        if (!ConnectionHandler.checkInternetConnection(activity)) {
            Toast.makeText(activity, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog = Dialogs.getProgressDialog(activity, activity.getString(R.string.requesting_to_connect_please_wait), false);
        progressDialog.show();

        ConnectionHandler connectionHandler = ConnectionHandler.getInstance(activity);

        connectionHandler.getParams().put(activity.getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
        // The person's id is sent as a String under the same id key that every request here uses.
        connectionHandler.getParams().put(activity.getString(R.string.apis_id), "" + peopleItem.getId());

        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getProfileFollowUrl(true), connectionHandler.getHeaders(), connectionHandler.getParams(), ActionResponse.class, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                try {
                    progressDialog.dismiss();
                    ActionResponse responseBean = (ActionResponse) response;
                    if (responseBean.getCode() == 200) {
                        // All four flags are written together, so only the following branch
                        // matches in onBindViewHolder and in the click handler.
                        peopleItem.setCheckFollow(true);
                        peopleItem.setCheckConnect(false);
                        peopleItem.setCheckRespond(false);
                        peopleItem.setCheckDeleted(false);
                        notifyDataSetChanged();
                        Toast.makeText(activity, R.string.request_sent, Toast.LENGTH_LONG).show();
                    } else {
                        String msg = !StringsUtil.isNullOrEmpty(responseBean.getError()) ? responseBean.getError() : activity.getString(R.string.error_requesting_to_connect_this_user);
                        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    Toast.makeText(activity, R.string.error_requesting_to_connect_this_user, Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(activity, R.string.connection_error, Toast.LENGTH_LONG).show();

                error.printStackTrace();
            }
        }, null);
    }

    /**
     * Posts to the network decline URL. On success only the deleted flag is left set, so the row
     * reads "deleted" and later taps on the button do nothing.
     */
    private void declineSeekerRequest(final PeopleSearchData peopleItem) {
        if (!ConnectionHandler.checkInternetConnection(activity)) {
            Toast.makeText(activity, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog = Dialogs.getProgressDialog(activity, activity.getString(R.string.declining_request_please_wait), false);
        progressDialog.show();

        ConnectionHandler connectionHandler = ConnectionHandler.getInstance(activity);

        connectionHandler.getParams().put(activity.getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(activity.getString(R.string.apis_id), "" + peopleItem.getId());

        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getNetworkDeclineUrl(), connectionHandler.getHeaders(), connectionHandler.getParams(), ActionResponse.class, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                try {
                    progressDialog.dismiss();
                    ActionResponse responseBean = (ActionResponse) response;
                    if (responseBean.getCode() == 200) {
                        peopleItem.setCheckFollow(false);
                        peopleItem.setCheckConnect(false);
                        peopleItem.setCheckRespond(false);
                        // Setting deleted to true is what turns the row's button inactive in the
                        // click handler.
                        peopleItem.setCheckDeleted(true);
                        notifyDataSetChanged();
                        Toast.makeText(activity, R.string.request_declined, Toast.LENGTH_LONG).show();
                    } else {
                        String msg = !StringsUtil.isNullOrEmpty(responseBean.getError()) ? responseBean.getError() : activity.getString(R.string.error_declining_this_request);
                        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    Toast.makeText(activity, R.string.error_declining_this_request, Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(activity, R.string.connection_error, Toast.LENGTH_LONG).show();

                error.printStackTrace();
            }
        }, null);
    }

    /**
     * Sends the same request as followSeeker, to getProfileFollowUrl(true) with the same
     * parameters; only the local flags differ. On code 200 only connect is set, so the row shows
     * "connected".
     */
    private void acceptSeekerRequest(final PeopleSearchData peopleItem) {
        if (!ConnectionHandler.checkInternetConnection(activity)) {
            Toast.makeText(activity, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog = Dialogs.getProgressDialog(activity, activity.getString(R.string.accepting_request_please_wait), false);
        progressDialog.show();

        ConnectionHandler connectionHandler = ConnectionHandler.getInstance(activity);

        connectionHandler.getParams().put(activity.getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(activity.getString(R.string.apis_id), "" + peopleItem.getId());

        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getProfileFollowUrl(true), connectionHandler.getHeaders(), connectionHandler.getParams(), ActionResponse.class, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                try {
                    progressDialog.dismiss();
                    ActionResponse responseBean = (ActionResponse) response;
                    if (responseBean.getCode() == 200) {
                        peopleItem.setCheckFollow(false);
                        // With connect set, a later tap offers to unconnect instead of responding
                        // again.
                        peopleItem.setCheckConnect(true);
                        peopleItem.setCheckRespond(false);
                        peopleItem.setCheckDeleted(false);
                        notifyDataSetChanged();
                        Toast.makeText(activity, R.string.request_accepted, Toast.LENGTH_LONG).show();
                    } else {
                        String msg = !StringsUtil.isNullOrEmpty(responseBean.getError()) ? responseBean.getError() : activity.getString(R.string.error_accepting_this_request);
                        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    Toast.makeText(activity, R.string.error_accepting_this_request, Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(activity, R.string.connection_error, Toast.LENGTH_LONG).show();

                error.printStackTrace();
            }
        }, null);
    }

    /**
     * Posts to getProfileFollowUrl(false). On success all four flags are cleared, so the row
     * returns to the blue "connect" state.
     */
    private void unfollowSeeker(final PeopleSearchData peopleItem) {
        if (!ConnectionHandler.checkInternetConnection(activity)) {
            Toast.makeText(activity, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog = Dialogs.getProgressDialog(activity, activity.getString(R.string.unfollowing_user_please_wait), false);
        progressDialog.show();

        ConnectionHandler connectionHandler = ConnectionHandler.getInstance(activity);

        connectionHandler.getParams().put(activity.getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(activity.getString(R.string.apis_id), "" + peopleItem.getId());

        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getProfileFollowUrl(false), connectionHandler.getHeaders(), connectionHandler.getParams(), ActionResponse.class, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                try {
                    progressDialog.dismiss();
                    ActionResponse responseBean = (ActionResponse) response;
                    if (responseBean.getCode() == 200) {
                        peopleItem.setCheckFollow(false);
                        peopleItem.setCheckConnect(false);
                        peopleItem.setCheckRespond(false);
                        peopleItem.setCheckDeleted(false);
                        notifyDataSetChanged();
                        Toast.makeText(activity, R.string.unfollowed_successfully, Toast.LENGTH_LONG).show();
                    } else {
                        String msg = !StringsUtil.isNullOrEmpty(responseBean.getError()) ? responseBean.getError() : activity.getString(R.string.error_unfollowing_user);
                        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    Toast.makeText(activity, R.string.error_unfollowing_user, Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(activity, R.string.connection_error, Toast.LENGTH_LONG).show();

                error.printStackTrace();
            }
        }, null);
    }

    /**
     * Sends the same request as unfollowSeeker, the unfollow URL with the same parameters. On
     * success every flag is cleared and the row shows "connect" again.
     */
    private void unconnectSeeker(final PeopleSearchData peopleItem) {
        if (!ConnectionHandler.checkInternetConnection(activity)) {
            Toast.makeText(activity, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog = Dialogs.getProgressDialog(activity, activity.getString(R.string.unconnecting_this_user_please_wait), false);
        progressDialog.show();

        ConnectionHandler connectionHandler = ConnectionHandler.getInstance(activity);

        connectionHandler.getParams().put(activity.getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(activity.getString(R.string.apis_id), "" + peopleItem.getId());

        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getProfileFollowUrl(false), connectionHandler.getHeaders(), connectionHandler.getParams(), ActionResponse.class, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                try {
                    progressDialog.dismiss();
                    ActionResponse responseBean = (ActionResponse) response;
                    if (responseBean.getCode() == 200) {
                        peopleItem.setCheckFollow(false);
                        peopleItem.setCheckConnect(false);
                        peopleItem.setCheckRespond(false);
                        peopleItem.setCheckDeleted(false);
                        notifyDataSetChanged();
                        Toast.makeText(activity, R.string.unconnected_successfully, Toast.LENGTH_LONG).show();
                    } else {
                        String msg = !StringsUtil.isNullOrEmpty(responseBean.getError()) ? responseBean.getError() : activity.getString(R.string.error_unconnecting_user);
                        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    Toast.makeText(activity, R.string.error_unconnecting_user, Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(activity, R.string.connection_error, Toast.LENGTH_LONG).show();

                error.printStackTrace();
            }
        }, null);
    }

    /**
     * Starts the request straight away, with no connectivity check first. The job id is put in the
     * map as returned by getId, without the "" concatenation used for people and companies.
     */
    private void unApplyJob(final JobsSearchData jobItem) {
        progressDialog = Dialogs.getProgressDialog(activity, activity.getString(R.string.unaplling_job_please_Wait), false);
        progressDialog.show();
        ConnectionHandler connectionHandler = ConnectionHandler.getInstance(activity);

        connectionHandler.getParams().put(activity.getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(activity.getString(R.string.apis_id), jobItem.getId());

        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getJobApplyUrl(false), connectionHandler.getHeaders(), connectionHandler.getParams(), ActionResponse.class, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                try {
                    // The dialog is dismissed only when the field is non-null; the error callback
                    // below calls dismiss without this check.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    ActionResponse actionResponse = (ActionResponse) response;
                    if (actionResponse.getCode() == 200) {
                        // Clears the apply flag, so a later tap leads back to the browser or the
                        // apply screen.
                        jobItem.setCheckApply(false);
                        notifyDataSetChanged();
                        Toast.makeText(activity, R.string.unapplied_successfully, Toast.LENGTH_LONG).show();
                    } else {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        String msg = !StringsUtil.isNullOrEmpty(actionResponse.getError()) ? actionResponse.getError() : activity.getString(R.string.unapply_failed);
                        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(activity, R.string.unapply_failed, Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(activity, R.string.connection_error, Toast.LENGTH_LONG).show();

                error.printStackTrace();
            }
        }, null);
    }

    /**
     * Follows the same flow as unApplyJob, using the course unapply URL and the course's id.
     */
    private void unApplyCourse(final CoursesSearchData courseItem) {
        progressDialog = Dialogs.getProgressDialog(activity, activity.getString(R.string.unaplling_course_please_Wait), false);
        progressDialog.show();
        ConnectionHandler connectionHandler = ConnectionHandler.getInstance(activity);

        connectionHandler.getParams().put(activity.getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(activity.getString(R.string.apis_id), courseItem.getId());

        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getCourseApplyUrl(false), connectionHandler.getHeaders(), connectionHandler.getParams(), ActionResponse.class, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                try {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    ActionResponse actionResponse = (ActionResponse) response;
                    if (actionResponse.getCode() == 200) {
                        // Clearing the flag makes the next tap start the apply flow again.
                        courseItem.setCheckApply(false);
                        notifyDataSetChanged();
                        Toast.makeText(activity, R.string.unapplied_successfully, Toast.LENGTH_LONG).show();
                    } else {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        String msg = !StringsUtil.isNullOrEmpty(actionResponse.getError()) ? actionResponse.getError() : activity.getString(R.string.unapply_failed);
                        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(activity, R.string.unapply_failed, Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(activity, R.string.connection_error, Toast.LENGTH_LONG).show();

                error.printStackTrace();
            }
        }, null);
    }

    /**
     * A joined event asks for confirmation and then leaves. Otherwise a dialog offers to follow
     * and to appreciate the event's company, then joins.
     */
    private void onJoinEvent(final EventsSearchData eventsItem) {
        if (eventsItem.isCheckApply()) {
            Dialogs.showConfirmDialog(activity, activity.getString(R.string.unjoin_the_event), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    joinEvent(eventsItem, false);
                }
            }, null);
        } else {
            final FollowAppreciateCompanyDialog dialog = new FollowAppreciateCompanyDialog(activity);
            // Writes the company's current following and appreciated flags to the log;
            // getCompany() must be non-null here and on the lines below.
            Log.e("FOLLOW", ""+ eventsItem.getCompany().isFollowing());
            Log.e("APPRECIATE", ""+eventsItem.getCompany().isAppreciated());
            // A choice is enabled only when the company is not already followed or appreciated.
            // For example, a company already followed but not appreciated leaves only the
            // appreciate choice enabled.
            dialog.enableFollow(!eventsItem.getCompany().isFollowing());
            dialog.enableAppreciate(!eventsItem.getCompany().isAppreciated());
            dialog.setPositiveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The dialog's choices are stored in the shared fields before joinEvent runs,
                    // because joinEvent reads them from there instead of taking them as arguments.
                    followCompany = dialog.isFollowChecked();
                    appreciateCompany = dialog.isAppreciateChecked();
                    joinEvent(eventsItem, true);
                }
            });
            dialog.show();
        }
    }

    /**
     * event true posts to the join URL, and false to the leave URL. On code 200 checkApply is set
     * to event; when joining, the company's following and appreciated flags also take the chosen
     * values.
     */
    private void joinEvent(final EventsSearchData eventsItem, final boolean event) {
        if (!ConnectionHandler.checkInternetConnection(activity)) {
            Toast.makeText(activity, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog = Dialogs.getProgressDialog(activity, activity.getString(event ? R.string.joining_the_event_please_wait : R.string.un_joining_the_event_please_wait), false);
        progressDialog.show();

        ConnectionHandler connectionHandler = ConnectionHandler.getInstance(activity);

        connectionHandler.getParams().put(activity.getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(activity.getString(R.string.apis_id), eventsItem.getId());
        // The follow and appreciate values are sent only when joining, as the strings "true" or
        // "false" made by concatenating with "".
        if (event) {
            connectionHandler.getParams().put(activity.getString(R.string.apis_follow), "" + followCompany);
            connectionHandler.getParams().put(activity.getString(R.string.apis_appreciate), "" + appreciateCompany);
        }
        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getEventJoinUrl(event), connectionHandler.getHeaders(), connectionHandler.getParams(), ActionResponse.class, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                try {
                    progressDialog.dismiss();
                    ActionResponse responseBean = (ActionResponse) response;
                    if (responseBean.getCode() == 200) {
                        // For example, joining with follow chosen and appreciate not sets
                        // checkApply true, following true and appreciated false. A later join
                        // dialog then leaves only the appreciate choice enabled.
                        eventsItem.setCheckApply(event);
                        if (event) {
                            eventsItem.getCompany().setFollowing(followCompany);
                            eventsItem.getCompany().setAppreciated(appreciateCompany);
                        }
                        notifyDataSetChanged();
                        Toast.makeText(activity, event ? R.string.event_joined_successfully : R.string.event_un_joined_successfully, Toast.LENGTH_LONG).show();
                    } else {
                        // Failures use the message for the attempted direction unless the server
                        // sent its own error text.
                        String msg = !StringsUtil.isNullOrEmpty(responseBean.getError()) ? responseBean.getError() : activity.getString(event ? R.string.error_joining_the_event : R.string.error_un_joining_the_event);
                        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    Toast.makeText(activity, event? R.string.error_joining_the_event : R.string.error_un_joining_the_event, Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(activity, R.string.connection_error, Toast.LENGTH_LONG).show();

                error.printStackTrace();
            }
        }, null);
    }
}
