/*
 * Binds a list of CompanyEmployee records to cards that show a name, job title, photo and a single
 * relationship button, and runs the network actions behind that button. onBindViewHolder picks the
 * button's label and style from the employee's flags in a fixed priority: deleted, connected,
 * following, respond, otherwise connect. The button's click listener follows the same priority to
 * choose between a confirm dialog, a respond popup or an immediate follow request. Each of the
 * five request methods checks connectivity, shows a progress dialog held in a shared field, and
 * posts the access token and employee id through ConnectionHandler. On a 200 code it rewrites the
 * employee's flags and calls notifyDataSetChanged, so rows are rebound with the new state. Taps on
 * a card's content area go to an optional OnItemClickListener.
 */
package com.elvedex.jobzellapp.ui.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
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
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.UserInfoBean;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.ActionResponse;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.company_employees.CompanyEmployee;
import com.elvedex.jobzellapp.app_helper.ui_helper.Dialogs;
import com.elvedex.jobzellapp.main.ElvedexApplicationClass;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.ProfileParentActivity;
import com.elvedex.jobzellapp.ui.utils.PicassoUtil;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.StringsUtil;

import java.util.List;

/**
 * The employee list is held by reference, not copied. The request callbacks change flags on these
 * same objects, so notifyDataSetChanged alone is enough to show the new state.
 */
public class CompanyEmployeesAdapter extends RecyclerView.Adapter<CompanyEmployeesAdapter.ViewHolder>
{
    /**
     * The same activity is kept twice, once typed and once as Context. The typed field is used
     * only for reading resources and inflating rows.
     */
    private ProfileParentActivity profileParentActivity;
    private Context context;
    private List<CompanyEmployee> employees;
    /**
     * Top margin in pixels, applied only to the first card and read once from
     * profile_card_view_margin. The int cast drops any fraction, so 8.75 px becomes 8.
     */
    private int cardViewMargin;
    /**
     * Session data of the signed-in user, captured once at construction. Every request method
     * reads its access token from here.
     */
    private UserInfoBean userInfoBean;
    /**
     * Null until setOnItemClickListener is called. ViewHolder.onClick skips forwarding while it is
     * null.
     */
    private CompanyEmployeesAdapter.OnItemClickListener itemClickListener;
    /**
     * Shared by all five request methods, and each new request replaces it. The callbacks dismiss
     * whatever dialog the field holds when they run.
     */
    private ProgressDialog progressDialog;
    /**
     * Only the most recently shown respond popup; hidePopup can reach this one alone.
     */
    private ListPopupWindow popup;

    /**
     * The application context must be an ElvedexApplicationClass, otherwise the cast below throws
     * ClassCastException.
     */
    public CompanyEmployeesAdapter(ProfileParentActivity profileParentActivity, List<CompanyEmployee> companyEmployees)
    {
        this.profileParentActivity = profileParentActivity;
        context = profileParentActivity;
        employees = companyEmployees;

        cardViewMargin = (int) profileParentActivity.getResources().getDimension(R.dimen.profile_card_view_margin);
        userInfoBean = ((ElvedexApplicationClass) context.getApplicationContext()).getCurrentUserInfo();
    }

    @Override
    public CompanyEmployeesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false so RecyclerView attaches the row itself, while the parent still
        // supplies the layout params. The layout must contain every id that ViewHolder looks up.
        View v = LayoutInflater.from(profileParentActivity).inflate(R.layout.item_company_employee, parent, false);

        CompanyEmployeesAdapter.ViewHolder vh = new CompanyEmployeesAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final CompanyEmployeesAdapter.ViewHolder holder, int position)
    {
        // The flags read below belong to this same object, which the request callbacks later
        // change.
        final CompanyEmployee employee = employees.get(position);

        // Setting margins
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.cardView.getLayoutParams();
        // Assigned on every bind, 0 for all rows but the first. Otherwise a recycled holder that
        // last showed row 0 would keep the extra top margin.
        layoutParams.topMargin = position == 0 ? cardViewMargin : 0;
        holder.cardView.setLayoutParams(layoutParams);

        // Setting employee data

        holder.textTitle.setText(employee.getFirstName() + " " + employee.getLastName());

        // A null or empty title hides the line with GONE, so no blank gap remains. The else branch
        // must set VISIBLE again because the holder may have been hidden for a previous employee.
        if (StringsUtil.isNullOrEmpty(employee.getJobTitle()))
        {
            holder.textJob.setVisibility(View.GONE);
        } else
        {
            holder.textJob.setText(employee.getJobTitle());
            holder.textJob.setVisibility(View.VISIBLE);
        }
        // Passes img_def_user as the default drawable and "company_employees" as the tag argument
        // to PicassoUtil.
        PicassoUtil.loadImage(context, holder.imageImage, employee.getPhoto(), R.integer.dimen_lists_large_logo, R.drawable.img_def_user, "company_employees");

        // Setting follow button data

        if (((ElvedexApplicationClass)context.getApplicationContext()).getCurrentUserInfo().getLoginResponse().getUser().getId()
                .equals(employee.getId()))
        {
            // Reached when the row's id equals the signed-in user's id, which is read freshly from
            // the Application rather than from userInfoBean. The signed-in user gets no button on
            // their own row.
            holder.buttonFollow.setVisibility(View.GONE);
        } else
        {
            // Set explicitly because a recycled holder may have been hidden for the user's own
            // row.
            holder.buttonFollow.setVisibility(View.VISIBLE);
        }
        // Flags are tested in a fixed order and the first true one wins. For example, an employee
        // with both checkConnect and checkFollow set shows connected. The click listener below
        // uses the same order, so label and action match.
        if (employee.isCheckDeleted())
        {
            // Every branch sets text, background and text color together, so a recycled button
            // never mixes the styles of two states.
            holder.buttonFollow.setText(R.string.deleted);
            holder.buttonFollow.setBackgroundResource(R.drawable.rounded_corners_gray_button_normal2);
            holder.buttonFollow.setTextColor(context.getResources().getColor(android.R.color.black));
        } else if (employee.isCheckConnect())
        {
            // Connected, following and respond share the gray style and differ only in label and
            // in what a tap does.
            holder.buttonFollow.setText(R.string.connected);
            holder.buttonFollow.setBackgroundResource(R.drawable.rounded_corners_gray_button2);
            holder.buttonFollow.setTextColor(context.getResources().getColor(android.R.color.black));
        } else if (employee.isCheckFollow())
        {
            holder.buttonFollow.setText(R.string.following);
            holder.buttonFollow.setBackgroundResource(R.drawable.rounded_corners_gray_button2);
            holder.buttonFollow.setTextColor(context.getResources().getColor(android.R.color.black));
        } else if (employee.isCheckRespond())
        {
            holder.buttonFollow.setText(R.string.respond);
            holder.buttonFollow.setBackgroundResource(R.drawable.rounded_corners_gray_button2);
            holder.buttonFollow.setTextColor(context.getResources().getColor(android.R.color.black));
        } else
        {
            // Default when no flag is set, which is also the state unfollowSeeker and
            // unconnectSeeker leave behind. A tap here sends a follow request with no
            // confirmation.
            holder.buttonFollow.setText(R.string.connect);
            holder.buttonFollow.setBackgroundResource(R.drawable.rounded_corners_stroked_blue_button);
            holder.buttonFollow.setTextColor(context.getResources().getColor(R.color.elvedex_blue));
        }
        // Setting follow button listener

        holder.buttonFollow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (employee.isCheckDeleted())
                {
                    // Declined requests have no action
                } else if (employee.isCheckConnect())
                {
                    // Connected rows ask for confirmation first. The null argument leaves the
                    // negative choice without a listener, so cancelling does nothing.
                    Dialogs.showConfirmDialog(context, context.getString(R.string.unconnect_this_user), new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            unconnectSeeker(employee);
                        }
                    }, null);
                } else if (employee.isCheckFollow())
                {
                    // Following rows likewise confirm before unfollowSeeker runs.
                    Dialogs.showConfirmDialog(context, context.getString(R.string.unfolllow_this_user), new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            unfollowSeeker(employee);
                        }
                    }, null);
                } else if (employee.isCheckRespond())
                {
                    // Pending incoming requests open a popup of respond_actions anchored under the
                    // button.
                    showPopup(holder.buttonFollow, context.getResources().getStringArray(R.array.respond_actions), new AdapterView.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
                        {
                            // Index 0 means accept and any other index is treated as decline, so
                            // accept must stay first in respond_actions.
                            if (position == 0)
                            {
                                Dialogs.showConfirmDialog(context, context.getString(R.string.accept_request), new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        acceptSeekerRequest(employee);
                                    }
                                }, null);
                            } else
                            {
                                Dialogs.showConfirmDialog(context, context.getString(R.string.decline_request), new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        declineSeekerRequest(employee);
                                    }
                                }, null);
                            }
                            // The popup closes right after a choice, while the confirm dialog it
                            // opened is still waiting for an answer.
                            hidePopup();
                        }
                    });
                } else
                {
                    // Connect state: the request starts at once, with no confirm dialog.
                    followSeeker(employee);
                }
            }
        });
    }

    @Override
    public int getItemCount()
    {
        // Counts the list given to the constructor. Items added to or removed from it by the owner
        // reach the view only after the owner calls a notify method.
        return employees.size();
    }

    /**
     * Registers the receiver for taps on a card's content area. Calling it again replaces the
     * previous listener, and passing null turns forwarding off.
     */
    public void setOnItemClickListener(CompanyEmployeesAdapter.OnItemClickListener listener)
    {
        itemClickListener = listener;
    }

    /**
     * Callback for card taps. The position is the holder's position in the adapter, and the
     * receiver must map it back to the employee list itself.
     */
    public interface OnItemClickListener
    {
        void onItemClick(View view, int position);
    }

    /**
     * Non-static so onClick can read the adapter's itemClickListener field. The child views are
     * looked up once here, so binds do not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public CardView cardView;
        public View viewContent;
        public ImageView imageImage;
        public TextView textTitle, textJob;
        public Button buttonFollow;

        public ViewHolder(View v)
        {
            super(v);

            cardView = (CardView) v.findViewById(R.id.card_view);
            viewContent = v.findViewById(R.id.view_content);
            imageImage = (ImageView) v.findViewById(R.id.iv_image);
            textTitle = (TextView) v.findViewById(R.id.tv_title);
            textJob = (TextView) v.findViewById(R.id.tv_sub_title);
            buttonFollow = (Button) v.findViewById(R.id.btn_follow);
            // Only the content area forwards taps to itemClickListener. buttonFollow has its own
            // listener set in onBindViewHolder, so a button tap does not trigger the item
            // callback.
            viewContent.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            if (itemClickListener != null)
            {
                // Passes the view that was tapped and this holder's position.
                itemClickListener.onItemClick(v, getPosition());
            }
        }
    }

    /**
     * Populating builtin popup
     */
    protected void showPopup(View anchorView, String[] items, AdapterView.OnItemClickListener onItemClickListener)
    {
        // Builds a fresh ListPopupWindow on each call and stores it in popup, so hidePopup can
        // close only the latest one.
        popup = new ListPopupWindow(anchorView.getContext());
        popup.setAdapter(new ArrayAdapter<String>(anchorView.getContext(), R.layout.popup_item, items));
        popup.setAnchorView(anchorView);
        // Makes the popup exactly as wide as the button it hangs from.
        popup.setWidth(anchorView.getWidth());
        // Item taps go straight to the caller's listener, which must call hidePopup itself, as the
        // respond listener does.
        popup.setOnItemClickListener(onItemClickListener);
        popup.show();
    }

    /**
     * Does nothing before any popup has been shown; after that it dismisses the last one created.
     */
    protected void hidePopup()
    {
        if (popup != null)
        {
            popup.dismiss();
        }
    }

    /**
     * Sends a follow request for peopleItem. On code 200 the row switches to the following state.
     */
    private void followSeeker(final CompanyEmployee peopleItem)
    {
        // Returns before any dialog or request exists, so nothing needs undoing when offline.
        if (!ConnectionHandler.checkInternetConnection(context))
        {
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog stays up until one of the two callbacks below dismisses it.
        progressDialog = Dialogs.getProgressDialog(context, context.getString(R.string.requesting_to_connect_please_wait), false);
        progressDialog.show();

        // Setting parameters
        ConnectionHandler connectionHandler = ConnectionHandler.getInstance(context);
        // Both values go into the params map of the handler from getInstance, keyed by names from
        // string resources. Concatenating with an empty string turns the id into text, so an id of
        // 42 is sent as "42".
        connectionHandler.getParams().put(context.getString(R.string.apis_access_token),
                userInfoBean.getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(context.getString(R.string.apis_id), "" + peopleItem.getId());

        // POST to the follow URL built with true, expecting an ActionResponse. The listener is a
        // raw Response.Listener, so its argument is cast back below.
        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getProfileFollowUrl(true),
                connectionHandler.getHeaders(), connectionHandler.getParams(), ActionResponse.class, new Response
                        .Listener()
                {
                    @Override
                    public void onResponse(Object response)
                    {
                        try
                        {
                            // Dismissed first, so the dialog closes whether the code below
                            // succeeds, reports an error or throws.
                            progressDialog.dismiss();

                            ActionResponse actionResponse = (ActionResponse) response;

                            // Only code 200 counts as success. Any other code shows the server's
                            // error text, or a generic message if that text is null or empty.
                            if (actionResponse.getCode() == 200)
                            {
                                // All four flags are set together so that only following is true,
                                // which the bind priority shows as following. notifyDataSetChanged
                                // marks every row as changed, not just this one.
                                peopleItem.setCheckFollow(true);
                                peopleItem.setCheckConnect(false);
                                peopleItem.setCheckRespond(false);
                                peopleItem.setCheckDeleted(false);
                                notifyDataSetChanged();

                                Toast.makeText(context, R.string.request_sent, Toast.LENGTH_LONG).show();
                            } else
                            {
                                String error = "";
                                if (StringsUtil.isNullOrEmpty(actionResponse.getError()))
                                {
                                    error = context.getString(R.string.error_requesting_to_connect_this_user);
                                } else
                                {
                                    error = actionResponse.getError();
                                }
                                Toast.makeText(context, error, Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e)
                        {
                            // Any failure while handling the reply ends here with the generic
                            // message, for example a response of another type failing the cast.
                            // The flags stay unchanged.
                            Toast.makeText(context, R.string.error_requesting_to_connect_this_user, Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        // Network or server failures leave the flags untouched, so the button
                        // keeps its old label and can be tapped again.
                        progressDialog.dismiss();
                        Toast.makeText(context, R.string.connection_error, Toast.LENGTH_LONG).show();
                        error.printStackTrace();
                    }
                }, null);
    }

    /**
     * Declines a pending incoming request through the network decline URL. On code 200 the row
     * moves to the deleted state, whose button shows deleted and ignores taps.
     */
    private void declineSeekerRequest(final CompanyEmployee peopleItem)
    {
        if (!ConnectionHandler.checkInternetConnection(context))
        {
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog = Dialogs.getProgressDialog(context, context.getString(R.string
                .declining_request_please_wait), false);
        progressDialog.show();

        // Setting parameters
        ConnectionHandler connectionHandler = ConnectionHandler.getInstance(context);
        connectionHandler.getParams().put(context.getString(R.string.apis_access_token),
                userInfoBean.getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(context.getString(R.string.apis_id), "" + peopleItem.getId());

        // Same two parameters as the other requests, sent to a different endpoint.
        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getNetworkDeclineUrl(),
                connectionHandler.getHeaders(), connectionHandler.getParams(), ActionResponse.class, new Response
                        .Listener()
                {
                    @Override
                    public void onResponse(Object response)
                    {
                        try
                        {
                            progressDialog.dismiss();

                            ActionResponse actionResponse = (ActionResponse) response;

                            if (actionResponse.getCode() == 200)
                            {
                                peopleItem.setCheckFollow(false);
                                peopleItem.setCheckConnect(false);
                                peopleItem.setCheckRespond(false);
                                // Deleted has top priority in onBindViewHolder, so after this the
                                // row shows deleted and cannot be acted on from this list.
                                peopleItem.setCheckDeleted(true);
                                notifyDataSetChanged();

                                Toast.makeText(context, R.string.request_declined, Toast.LENGTH_LONG).show();
                            } else
                            {
                                String error = "";
                                if (StringsUtil.isNullOrEmpty(actionResponse.getError()))
                                {
                                    error = context.getString(R.string.error_declining_this_request);
                                } else
                                {
                                    error = actionResponse.getError();
                                }
                                Toast.makeText(context, error, Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e)
                        {
                            // Generic decline error when handling the reply fails; the row keeps
                            // showing respond.
                            Toast.makeText(context, R.string.error_declining_this_request, Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        progressDialog.dismiss();
                        Toast.makeText(context, R.string.connection_error, Toast.LENGTH_LONG).show();
                        error.printStackTrace();
                    }
                }, null);
    }

    /**
     * Accepts a pending incoming request. It posts to the same follow URL with true as
     * followSeeker does; only the success handling differs.
     */
    private void acceptSeekerRequest(final CompanyEmployee peopleItem)
    {
        if (!ConnectionHandler.checkInternetConnection(context))
        {
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog = Dialogs.getProgressDialog(context, context.getString(R.string
                .accepting_request_please_wait), false);
        progressDialog.show();

        // Setting parameters
        ConnectionHandler connectionHandler = ConnectionHandler.getInstance(context);
        connectionHandler.getParams().put(context.getString(R.string.apis_access_token),
                userInfoBean.getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(context.getString(R.string.apis_id), "" + peopleItem.getId());

        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getProfileFollowUrl(true),
                connectionHandler.getHeaders(), connectionHandler.getParams(), ActionResponse.class, new Response
                        .Listener()
                {
                    @Override
                    public void onResponse(Object response)
                    {
                        try
                        {
                            progressDialog.dismiss();

                            ActionResponse actionResponse = (ActionResponse) response;

                            if (actionResponse.getCode() == 200)
                            {
                                peopleItem.setCheckFollow(false);
                                // For example, a row showing respond is rebound after a 200 reply
                                // as connected, and a later tap offers unconnect.
                                peopleItem.setCheckConnect(true);
                                peopleItem.setCheckRespond(false);
                                peopleItem.setCheckDeleted(false);
                                notifyDataSetChanged();

                                Toast.makeText(context, R.string.request_accepted, Toast.LENGTH_LONG).show();
                            } else
                            {
                                String error = "";
                                if (StringsUtil.isNullOrEmpty(actionResponse.getError()))
                                {
                                    error = context.getString(R.string.error_accepting_this_request);
                                } else
                                {
                                    error = actionResponse.getError();
                                }
                                Toast.makeText(context, error, Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e)
                        {
                            // Generic accept error when handling the reply fails; the row keeps
                            // showing respond.
                            Toast.makeText(context, R.string.error_accepting_this_request, Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        progressDialog.dismiss();
                        Toast.makeText(context, R.string.connection_error, Toast.LENGTH_LONG).show();
                        error.printStackTrace();
                    }
                }, null);
    }

    /**
     * Removes a follow by posting to the follow URL built with false. On code 200 all four flags
     * are cleared.
     */
    private void unfollowSeeker(final CompanyEmployee peopleItem)
    {
        if (!ConnectionHandler.checkInternetConnection(context))
        {
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog = Dialogs.getProgressDialog(context, context.getString(R.string
                .unfollowing_user_please_wait), false);
        progressDialog.show();

        // Setting parameters
        ConnectionHandler connectionHandler = ConnectionHandler.getInstance(context);
        connectionHandler.getParams().put(context.getString(R.string.apis_access_token),
                userInfoBean.getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(context.getString(R.string.apis_id), "" + peopleItem.getId());

        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getProfileFollowUrl(false),
                connectionHandler.getHeaders(), connectionHandler.getParams(), ActionResponse.class, new Response
                        .Listener()
                {
                    @Override
                    public void onResponse(Object response)
                    {
                        try
                        {
                            progressDialog.dismiss();

                            ActionResponse actionResponse = (ActionResponse) response;

                            if (actionResponse.getCode() == 200)
                            {
                                // With every flag cleared, the bind code falls through to the blue
                                // connect button, and one tap follows again.
                                peopleItem.setCheckFollow(false);
                                peopleItem.setCheckConnect(false);
                                peopleItem.setCheckRespond(false);
                                peopleItem.setCheckDeleted(false);
                                notifyDataSetChanged();

                                Toast.makeText(context, R.string.unfollowed_successfully, Toast.LENGTH_LONG).show();
                            } else
                            {
                                String error = "";
                                if (StringsUtil.isNullOrEmpty(actionResponse.getError()))
                                {
                                    error = context.getString(R.string.error_unfollowing_user);
                                } else
                                {
                                    error = actionResponse.getError();
                                }
                                Toast.makeText(context, error, Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e)
                        {
                            Toast.makeText(context, R.string.error_unfollowing_user, Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        progressDialog.dismiss();
                        Toast.makeText(context, R.string.connection_error, Toast.LENGTH_LONG).show();
                        error.printStackTrace();
                    }
                }, null);
    }

    /**
     * Ends a connection. It posts to the same URL as unfollowSeeker and differs only in its dialog
     * and toast texts.
     */
    private void unconnectSeeker(final CompanyEmployee peopleItem)
    {
        if (!ConnectionHandler.checkInternetConnection(context))
        {
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog = Dialogs.getProgressDialog(context, context.getString(R.string
                .unconnecting_this_user_please_wait), false);
        progressDialog.show();

        // Setting parameters
        ConnectionHandler connectionHandler = ConnectionHandler.getInstance(context);
        connectionHandler.getParams().put(context.getString(R.string.apis_access_token),
                userInfoBean.getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(context.getString(R.string.apis_id), "" + peopleItem.getId());

        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getProfileFollowUrl(false),
                connectionHandler.getHeaders(), connectionHandler.getParams(), ActionResponse.class, new Response
                        .Listener()
                {
                    @Override
                    public void onResponse(Object response)
                    {
                        try
                        {
                            progressDialog.dismiss();

                            ActionResponse actionResponse = (ActionResponse) response;

                            if (actionResponse.getCode() == 200)
                            {
                                // As in unfollowSeeker, cleared flags bring back the connect
                                // button, so a connected row goes straight to connect rather than
                                // to following.
                                peopleItem.setCheckFollow(false);
                                peopleItem.setCheckConnect(false);
                                peopleItem.setCheckRespond(false);
                                peopleItem.setCheckDeleted(false);
                                notifyDataSetChanged();

                                Toast.makeText(context, R.string.unconnected_successfully, Toast.LENGTH_LONG).show();
                            } else
                            {
                                String error = "";
                                if (StringsUtil.isNullOrEmpty(actionResponse.getError()))
                                {
                                    error = context.getString(R.string.error_unconnecting_user);
                                } else
                                {
                                    error = actionResponse.getError();
                                }
                                Toast.makeText(context, error, Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e)
                        {
                            Toast.makeText(context, R.string.error_unconnecting_user, Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        // The dialog is dismissed here as well, because no success callback runs
                        // after an error.
                        progressDialog.dismiss();
                        Toast.makeText(context, R.string.connection_error, Toast.LENGTH_LONG).show();
                        error.printStackTrace();
                    }
                }, null);
    }
}
