/*
 * Feeds a RecyclerView with job postings for CompanyProfileActivity, one card per Career in the
 * given list. Binding fills each card's title, location, applicant and seen counts and logo. It
 * also wires an overflow button whose popup menu depends on whether the career is already applied
 * to. Apply records the row position on whichever of the activity's two fragments is visible and
 * starts JobApplyActivity for a result. Unapply asks for confirmation, then posts to the server
 * through ConnectionHandler and clears the career's applied flag on success. Taps on a card's
 * content go to the listener set with setOnItemClickListener.
 */
package com.elvedex.jobzellapp.ui.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.UserInfoBean;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.ActionResponse;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.careers.Career;
import com.elvedex.jobzellapp.app_helper.ui_helper.Dialogs;
import com.elvedex.jobzellapp.main.ElvedexApplicationClass;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.CompanyProfileActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.JobApplyActivity;
import com.elvedex.jobzellapp.ui.utils.FaderOnTouchListener;
import com.elvedex.jobzellapp.ui.utils.PicassoUtil;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.StringsUtil;

import java.util.List;

public class CareersAdapter extends RecyclerView.Adapter<CareersAdapter.ViewHolder> {
    private Context context;
    private List<Career> careers;
    /**
     * Kept as the concrete activity type because the popup menu reaches its careersFragment,
     * hotJobsFragment and share method; the same object also serves as the context.
     */
    private CompanyProfileActivity activity;
    private OnItemClickListener itemClickListener;
    /**
     * Pixel value read once from a dimension resource and applied only as the top margin of the
     * first card.
     */
    private int cardViewMargin;

    /**
     * Held in a field so the response callbacks of unApply can dismiss it; each unApply call
     * replaces it with a new dialog.
     */
    private ProgressDialog progressDialog;
    /**
     * Read once at construction; unApply takes the access token from it on every call.
     */
    private UserInfoBean userInfoBean;

    /**
     * Receives the clicked view and the holder's adapter position at the moment of the click.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CardView cardView;
        public View viewContent;
        public ImageView imageImage;
        public TextView textTitle;
        public TextView textLocation;
        public TextView textLikes;
        public TextView textViews;
        public ImageButton buttonMore;

        public ViewHolder(View itemView) {
            super(itemView);

            cardView = (CardView) itemView.findViewById(R.id.card_view);
            viewContent = itemView.findViewById(R.id.view_content);
            imageImage = (ImageView) itemView.findViewById(R.id.iv_image);
            textTitle = (TextView) itemView.findViewById(R.id.tv_title);
            textLocation = (TextView) itemView.findViewById(R.id.tv_sub_title);
            textLikes = (TextView) itemView.findViewById(R.id.tv_likes);
            textViews = (TextView) itemView.findViewById(R.id.tv_views);
            buttonMore = (ImageButton) itemView.findViewById(R.id.ib_more);

            buttonMore.setOnTouchListener(new FaderOnTouchListener(buttonMore));

            // Item clicks are registered on the content view rather than on the whole item view.
            viewContent.setOnClickListener(this);
        }



        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // The position is read at click time, so it reflects where the holder currently
                // sits in the list.
                itemClickListener.onItemClick(v, getPosition());
            }
        }
    }

    public CareersAdapter(CompanyProfileActivity activity, List<Career> careers) {
        this.activity = activity;
        this.context = activity;
        this.careers = careers;
        // getDimension returns a float in pixels; the cast drops any fraction.
        this.cardViewMargin = (int) activity.getResources().getDimension(R.dimen.profile_card_view_margin);

        // The cast requires the application object to be an ElvedexApplicationClass.
        userInfoBean = ((ElvedexApplicationClass) this.context.getApplicationContext()).getCurrentUserInfo();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_career, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Career career = careers.get(position);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.cardView.getLayoutParams();
        // Holders are recycled, so the margin is reset to 0 for every other row; otherwise a
        // holder first used at position 0 would keep its extra top margin when reused further
        // down.
        params.topMargin = position == 0 ? cardViewMargin : 0;
        holder.cardView.setLayoutParams(params);

        holder.textTitle.setText(career.getTitle());
        holder.textLocation.setText(career.getLocation().getLocationOrignal());
        // Concatenating with an empty string turns the count into text, so setText does not treat
        // the int as a string resource id.
        holder.textLikes.setText(career.getNumApplicants() + "");
        holder.textViews.setText(career.getNumSeen() + "");

        PicassoUtil.loadImage(context, holder.imageImage, career.getEmployerLogo(), R.integer.dimen_lists_large_logo, R.drawable.img_def_job, "careers");

        holder.buttonMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popupMenu = new PopupMenu(activity, holder.buttonMore);

                Menu menu = popupMenu.getMenu();

                // An applied career gets the unapply/share menu; any other career gets the
                // apply/share menu.
                popupMenu.getMenuInflater().inflate(career.isApplied() ? R.menu.menu_unapply_share : R.menu.menu_apply_share, menu);

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        if (menuItem.getItemId() == R.id.item_apply) {
                            // The careers fragment is checked first; if neither fragment exists
                            // and is visible, no position is recorded.
                            if (activity.careersFragment != null && activity.careersFragment.isVisible()) {
                                activity.careersFragment.selectedItemPosition = position;
                            } else if (activity.hotJobsFragment != null && activity.hotJobsFragment.isVisible()) {
                                activity.hotJobsFragment.selectedItemPosition = position;
                            }

                            Intent intent = new Intent(context, JobApplyActivity.class);
                            intent.putExtra("job_id", career.getId());
                            // The result comes back to the activity's onActivityResult under
                            // request code 32, not to this adapter.
                            activity.startActivityForResult(intent, 32);

                            return true;
                        } else if (menuItem.getItemId() == R.id.item_unapply) {
                            // No listener is passed for the negative button, so unApply runs only
                            // when the user confirms.
                            Dialogs.showConfirmDialog(context, context.getString(R.string.unapply_this_job), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    unApply(career);
                                }
                            }, null);

                            return true;
                        } else if (menuItem.getItemId() == R.id.item_share) {
                            activity.share(R.string.share_career, career.getUrl());

                            return true;
                        } else {
                            // Returning false leaves unknown menu items unhandled by this
                            // listener.
                            return false;
                        }
                    }
                });

                popupMenu.show();
            }
        });
    }

    private void unApply(final Career career) {
        // The dialog is shown before the request is sent and is dismissed from whichever callback
        // answers.
        progressDialog = Dialogs.getProgressDialog(context, context.getString(R.string.unaplling_job_please_Wait), false);

        progressDialog.show();

        ConnectionHandler connectionHandler = ConnectionHandler.getInstance(context);

        // The access token and career id go into the handler's parameter map, and that same map is
        // passed to connectWithServer below.
        connectionHandler.getParams().put(context.getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(context.getString(R.string.apis_id), career.getId());

        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getJobApplyUrl(false), connectionHandler.getHeaders(),
                connectionHandler.getParams(), ActionResponse.class, new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        try {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }

                            ActionResponse actionResponse = (ActionResponse) response;

                            // Only code 200 counts as success: the applied flag is cleared and the
                            // whole list is rebound, so the card's next popup offers apply again.
                            if(actionResponse.getCode() == 200) {
                                career.setApplied(false);
                                notifyDataSetChanged();

                                Toast.makeText(context, R.string.unapplied_successfully, Toast.LENGTH_LONG).show();
                            } else {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }

                                // The server's error text is shown when present; a null or empty
                                // error falls back to the generic failure string.
                                String message = StringsUtil.isNullOrEmpty(actionResponse.getError()) ?
                                        context.getString(R.string.unapply_failed) : actionResponse.getError();

                                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception ex) {
                            // Any exception while handling the response, such as the response not
                            // being an ActionResponse, ends in the generic failure toast.
                            Toast.makeText(context, R.string.unapply_failed, Toast.LENGTH_LONG).show();
                            ex.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or server error from Volley closes the progress dialog and
                        // shows a connection error instead of a result.
                        progressDialog.dismiss();

                        Toast.makeText(context, R.string.connection_error, Toast.LENGTH_LONG).show();
                        error.printStackTrace();
                    }
                }, null);
    }

    @Override
    public int getItemCount() {
        // The adapter keeps the caller's list reference, so the count follows that list.
        return careers.size();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        // Only one listener is kept; a later call replaces the earlier one, and null turns item
        // clicks off.
        this.itemClickListener = itemClickListener;
    }
}
