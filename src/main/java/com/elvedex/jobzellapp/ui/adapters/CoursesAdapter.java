/*
 * Binds a list of Course objects into profile cards inside a CompanyProfileActivity, showing
 * title, applicant and view counts, an optional discount and a location line built from country
 * and city. Each card's overflow button opens a popup whose menu depends on whether the course is
 * already applied to. Applying records the tapped position in whichever of the activity's
 * fragments is visible, then launches CourseApplyActivity for a result. Unapplying asks for
 * confirmation, then posts through ConnectionHandler and updates the Course on success. Taps on a
 * card's content area are forwarded to an optional OnItemClickListener.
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
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.courses.Course;
import com.elvedex.jobzellapp.app_helper.ui_helper.Dialogs;
import com.elvedex.jobzellapp.main.ElvedexApplicationClass;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.CompanyProfileActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.CourseApplyActivity;
import com.elvedex.jobzellapp.ui.utils.FaderOnTouchListener;
import com.elvedex.jobzellapp.ui.utils.PicassoUtil;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.StringsUtil;

import java.util.List;

/**
 * Keeps the activity both as its concrete type, to reach its fragments and share method, and as a
 * plain Context for resources, toasts and dialogs.
 */
public class CoursesAdapter extends RecyclerView.Adapter<CoursesAdapter.ViewHolder>
{
    private CompanyProfileActivity activity;
    private Context               context;
    private List<Course>          courses;
    private OnItemClickListener   itemClickListener;
    /**
     * Pixel value of profile_card_view_margin, read once in the constructor and applied as a top
     * margin to the first card only.
     */
    private int                   cardViewMargin;
    /**
     * When true, cards show the discount text and sharing uses the share_offer string instead of
     * share_course.
     */
    private boolean specialOffersAdapter;
    /**
     * Kept in a field so the network callbacks in unApply can dismiss it; each unApply call
     * replaces it with a new dialog.
     */
    private ProgressDialog progressDialog;
    /**
     * Current user taken from the application object; its login response supplies the access token
     * sent when unapplying.
     */
    private UserInfoBean userInfoBean;

    public CoursesAdapter(CompanyProfileActivity activity, List<Course> courses, boolean specialOffersAdapter)
    {
        this.activity = activity;
        this.context = activity;
        this.courses = courses;
        this.specialOffersAdapter = specialOffersAdapter;
        // getDimension returns a float in pixels; the cast truncates it, so 12.75 becomes 12.
        this.cardViewMargin = (int) activity.getResources().getDimension(R.dimen.profile_card_view_margin);
        // The application context must be an ElvedexApplicationClass, otherwise this cast throws
        // ClassCastException.
        userInfoBean = ((ElvedexApplicationClass)context.getApplicationContext()).getCurrentUserInfo();
    }

    @Override
    public CoursesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // create a new view
        View v = LayoutInflater.from(activity).inflate(R.layout.item_profile_course, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Implemented by callers that want taps on a card's content area, set through
     * setOnItemClickListener.
     */
    public interface OnItemClickListener
    {
        void onItemClick(View view, int position);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position)
    {
        final Course course = courses.get(position);

        // Holders are recycled, so the top margin is written for every position: a holder that
        // once showed position 0 would otherwise keep the extra margin further down the list.
        ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) holder.cardView.getLayoutParams();
        margins.topMargin = position == 0 ? cardViewMargin : 0;
        holder.cardView.setLayoutParams(margins);
        holder.textTitle.setText(course.getTitle());
        // The counts are turned into strings first, because setText with an int would look the
        // number up as a string resource id.
        holder.textLikes.setText("" + course.getNumApplicants());
        holder.textViews.setText("" + course.getNumSeen());

        // discount
        if (specialOffersAdapter)
            holder.textDiscount.setText(course.getSpecialOffer() + "% " + activity.getString(R.string.off));
        else
            holder.textDiscount.setVisibility(View.GONE);

        // Holds the location, not a salary: country "France" and city "Paris" give "France,
        // Paris", only a city gives "Paris", and neither gives an empty string.
        String salary = "";
        if (!StringsUtil.isNullOrEmpty(course.getCountry()))
            salary += course.getCountry();
        if (!StringsUtil.isNullOrEmpty(course.getCity()))
        {
            if (!salary.isEmpty())
                salary += ", ";
            salary += course.getCity();
        }

        // Visibility is set in both branches so a recycled holder that was hidden becomes visible
        // again when the new course has a location.
        if (salary.isEmpty())
            holder.textLocation.setVisibility(View.GONE);
        else
        {
            holder.textLocation.setText(salary);
            holder.textLocation.setVisibility(View.VISIBLE);
        }
        // Hands the employer logo, a size resource, the img_def_course drawable and a "courses"
        // tag to PicassoUtil to fill the card image.
        PicassoUtil.loadImage(context, holder.imageImage, course.getEmployerLogo(), R.integer.dimen_lists_large_logo, R.drawable.img_def_course, "courses");
        // Set on each bind, replacing the listener of the holder's previous course, so the popup
        // always acts on the course and position bound here.
        holder.buttonMore.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                PopupMenu popup = new PopupMenu(activity, holder.buttonMore);
                Menu menu = popup.getMenu();
                // Applied courses get the unapply/share menu, the rest get apply/share.
                popup.getMenuInflater().inflate(course.isApplied() ? R.menu.menu_unapply_share : R.menu.menu_apply_share, menu);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
                {
                    @Override
                    public boolean onMenuItemClick(MenuItem item)
                    {
                        if (item.getItemId() == R.id.item_apply)
                        {
                            // Only the visible fragment receives the position; if neither fragment
                            // exists or is visible, no position is recorded before the apply
                            // screen opens.
                            if (activity.coursesFragment != null && activity.coursesFragment.isVisible())
                                activity.coursesFragment.selectedItemPosition = position;
                            else if (activity.specialOffersFragment != null && activity.specialOffersFragment.isVisible())
                                activity.specialOffersFragment.selectedItemPosition = position;

                            Intent intent = new Intent(context, CourseApplyActivity.class);
                            intent.putExtra("course_id", course.getId());
                            // Started from the activity, so the result is delivered to the
                            // activity's onActivityResult with request code 34.
                            activity.startActivityForResult(intent, 34);
                            return true;
                        }

                        else if (item.getItemId() == R.id.item_unapply)
                        {
                            // Unapplying runs only from the confirm button's listener; the last
                            // argument is passed as null.
                            Dialogs.showConfirmDialog(context, context.getString(R.string.unapply_this_course), new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    unApply(course);
                                }
                            }, null);

                            return true;
                        }

                        else if (item.getItemId() == R.id.item_share)
                        {
                            activity.share(specialOffersAdapter ? R.string.share_offer : R.string.share_course, course.getCourseUrl());
                            return true;
                        }
                        // Items not matched above are reported as unhandled.
                        return false;
                    }
                });
                popup.show();
            }
        });
    }

    /**
     * Shows a progress dialog, fills the handler's params with the user's access token and the
     * course id, and posts to the URL from getCourseApplyUrl(false), expecting an ActionResponse.
     * Both callbacks dismiss the dialog and show a toast.
     */
    private void unApply(final Course course)
    {
        progressDialog = Dialogs.getProgressDialog(context, context.getString(R.string.unaplling_course_please_Wait), false);
        progressDialog.show();

        //get APIs params
        ConnectionHandler handler = ConnectionHandler.getInstance(context);
        // The params map belongs to the handler returned by getInstance; it is filled in place and
        // then passed, together with the handler's headers, to connectWithServer.
        handler.getParams().put(context.getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
        handler.getParams().put(context.getString(R.string.apis_id), course.getId());

        handler.connectWithServer(
                Request.Method.POST,
                UrlProvider.getCourseApplyUrl(false),
                handler.getHeaders(),
                handler.getParams(),
                ActionResponse.class,
                new Response.Listener()
                {
                    @Override
                    public void onResponse(Object response)
                    {
                        try
                        {
                            // dismiss dialog
                            if (progressDialog != null)
                                progressDialog.dismiss();

                            ActionResponse actionResponse = (ActionResponse) response;
                            // On code 200 the course is marked not applied and the list is
                            // rebound, so its popup next offers the apply menu.
                            if (actionResponse.getCode() == 200)
                            {
                                // unapplied
                                course.setApplied(false);
                                notifyDataSetChanged();
                                // show message
                                Toast.makeText(context, R.string.unapplied_successfully, Toast.LENGTH_LONG).show();
                            } else
                            {
                                // dismiss dialog
                                if (progressDialog != null)
                                    progressDialog.dismiss();

                                // get apis message
                                String message = "";
                                // The server's error text is preferred; when it is null or empty
                                // the generic unapply_failed message is shown.
                                if (!StringsUtil.isNullOrEmpty(actionResponse.getError()))
                                    message = actionResponse.getError();
                                else
                                    message = context.getString(R.string.unapply_failed);

                                // show message
                                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception ex)
                        {
                            // Any exception while handling the response, such as a
                            // ClassCastException if the object is not an ActionResponse, ends in
                            // the generic failure toast.
                            Toast.makeText(context, R.string.unapply_failed, Toast.LENGTH_LONG).show();
                            ex.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        // Network or server failures reported by Volley land here instead of
                        // onResponse.
                        progressDialog.dismiss();
                        Toast.makeText(context, R.string.connection_error, Toast.LENGTH_LONG).show();
                        error.printStackTrace();
                    }
                },
                null);
    }

    @Override
    public int getItemCount()
    {
        // Reads the list passed to the constructor, so changes made to that list show after the
        // next notify call.
        return courses.size();
    }

    // inner class to hold a reference to each item of RecyclerView
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        /**
         * View references are looked up once per holder in the constructor and reused on every
         * bind.
         */
        public CardView    cardView;
        public View        viewContent;
        public ImageView   imageImage;
        public TextView    textTitle;
        public TextView    textLocation;
        public TextView    textDiscount;
        public TextView    textLikes;
        public TextView    textViews;
        public ImageButton buttonMore;

        public ViewHolder(View itemView)
        {
            super(itemView);

            cardView = (CardView) itemView.findViewById(R.id.card_view);
            viewContent = itemView.findViewById(R.id.view_content);
            imageImage = (ImageView) itemView.findViewById(R.id.iv_image);
            textTitle = (TextView) itemView.findViewById(R.id.tv_title);
            textLocation = (TextView) itemView.findViewById(R.id.tv_sub_title);
            textDiscount = (TextView) itemView.findViewById(R.id.tv_discount);
            textLikes = (TextView) itemView.findViewById(R.id.tv_likes);
            textViews = (TextView) itemView.findViewById(R.id.tv_views);
            buttonMore = (ImageButton) itemView.findViewById(R.id.ib_more);

            // The fade-on-touch effect is attached once here, since the view stays with this
            // holder across binds.
            buttonMore.setOnTouchListener(new FaderOnTouchListener(buttonMore));
            // Only the content area forwards clicks, so taps on the overflow button open its popup
            // and are not also sent to the item listener.
            viewContent.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            if (itemClickListener != null)
            {
                // getPosition is read at tap time, giving the item the holder currently shows
                // rather than the one it was created for.
                itemClickListener.onItemClick(v, getPosition());
            }
        }
    }
}
