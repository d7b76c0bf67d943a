/*
 * Shows a list of appreciators in a RecyclerView. Each row has a name, job title, image and an
 * action button, and an item whose id is "-1" is shown as a footer row instead. onBindViewHolder
 * picks the button's look from the item's relation flags and wires its click to confirm dialogs or
 * a popup, which then call one of the private request methods. Each request method checks
 * connectivity, shows the shared progress dialog, puts the access token and item id into
 * ConnectionHandler's params and sends the request. On a 200 code it rewrites the item's flags in
 * the shared list and calls notifyDataSetChanged, so the next bind shows the new state.
 */
package com.elvedex.jobzellapp.ui.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.UserInfoBean;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.ActionResponse;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.appreciators_response.Appreciator;
import com.elvedex.jobzellapp.app_helper.ui_helper.Dialogs;
import com.elvedex.jobzellapp.main.ElvedexApplicationClass;
import com.elvedex.jobzellapp.ui.utils.PicassoUtil;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.StringsUtil;

import java.util.List;

/**
 * Appreciators adapter
 */
public class AppreciatorsAdapter extends RecyclerView.Adapter<AppreciatorsAdapter.ViewHolder> {
	
	/**
	 * Used for inflation, resources, toasts, dialogs and the application class that supplies the
	 * current user.
	 */
	private Context context;
	/**
	 * Optional; while it is null, row clicks are ignored.
	 */
	private OnItemClickListener itemClickListener;
	/**
	 * Holds the latest popup made by showPopup so hidePopup can dismiss it; each showPopup call
	 * replaces it.
	 */
	private ListPopupWindow popup;
	/**
	 * The list reference the caller passed in; request callbacks change its items in place and
	 * then rebind, so the caller's list shows the new flags too.
	 */
	private List<Appreciator> data;
	/**
	 * Captured once in the constructor; its login response supplies the access token for every
	 * request.
	 */
	private UserInfoBean userInfoBean;
	/**
	 * Set by each request method just before sending; both callbacks of that request dismiss it.
	 */
	private ProgressDialog progressDialog;
	
	/**
	 * The context's application context must be an ElvedexApplicationClass, or the cast below
	 * throws ClassCastException.
	 */
	public AppreciatorsAdapter(Context context, List<Appreciator> data ) {
		
		this.context = context;
		this.data = data;
		
		//get the current user info bean
		userInfoBean = ((ElvedexApplicationClass)context.getApplicationContext()).getCurrentUserInfo();
	}
    
    /**
     * Rows are recycled, so every branch sets visibility, text, background and text color again
     * instead of relying on what a previous item left in the holder.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        
    	final Appreciator item = data.get(position);
    	// An item whose id is the string "-1" is a footer marker: only the footer view is shown
    	// and no button listener is attached. getId() must not return null here.
    	if(item.getId().equals("-1")){
    		
    		//show the view footer only
    		holder.viewFooter.setVisibility(View.VISIBLE);
    		holder.viewMain.setVisibility(View.GONE);
    	}else{
    		
    		//show only the view main
    		holder.viewFooter.setVisibility(View.GONE);
    		holder.viewMain.setVisibility(View.VISIBLE);
    		
        	holder.textTitle.setText(item.getFullName());
        	holder.textSubTitle.setText(item.getJobTitle());
        	// Made visible again because a recycled holder may have had the button hidden for the
        	// current user's own row.
        	holder.buttonAction.setVisibility(View.VISIBLE);
        	
        	// Membership type "1" is handled as a user and any other value as a company. For users
        	// the flags are tested in a fixed order: deleted, connected, following, respond. So an
        	// item with both connect and follow true shows "connected".
        	if(item.getMembershipType().equals("1")){
        		
        		//check if the item is the current user
        		if( ((ElvedexApplicationClass)context.getApplicationContext()).getCurrentUserInfo().
        			getLoginResponse().getUser().getId().equals(item.getId())){
        			
        			//Hide the button if it's the same user
        			holder.buttonAction.setVisibility(View.GONE);
        		}
        		
        		//user
            	if(item.isCheckDeleted()){
            		
            		//deleted user
            		holder.buttonAction.setBackgroundResource(R.drawable.rounded_corners_gray_button_normal2);
            		holder.buttonAction.setTextColor(context.getResources().getColor(
            				android.R.color.black));
            		// A deleted row keeps its gray button but, as the click handler below shows, a
            		// click on it does nothing.
            		holder.buttonAction.setText(R.string.deleted);
            	}else if(item.isCheckConnect()){
            		
            		//the users are connected
            		holder.buttonAction.setText(R.string.connected);
            		holder.buttonAction.setBackgroundResource(R.drawable.rounded_corners_gray_button2);
            		holder.buttonAction.setTextColor(context.getResources().getColor(
            				android.R.color.black));
            	}else if(item.isCheckFollow()){
            		
            		//the user has send a connect request.
            		holder.buttonAction.setText(R.string.following);
            		holder.buttonAction.setBackgroundResource(R.drawable.rounded_corners_gray_button2);
            		holder.buttonAction.setTextColor(context.getResources().getColor(
            				android.R.color.black));
            	}else if(item.isCheckRespond()){
            		
            		//this user has send a connect request.
            		holder.buttonAction.setText(R.string.respond);
            		holder.buttonAction.setBackgroundResource(R.drawable.rounded_corners_gray_button2);
            		holder.buttonAction.setTextColor(context.getResources().getColor(
            				android.R.color.black));
            	}else{

            		//no relation between the 2 users.
            		holder.buttonAction.setText(R.string.connect);
            		// Reached when all four flags are false, which is the state unfollowSeeker and
            		// unconnectSeeker leave after success.
            		holder.buttonAction.setBackgroundResource(R.drawable.rounded_corners_stroked_blue_button);
            		holder.buttonAction.setTextColor(context.getResources().getColor(
            				R.color.elvedex_blue));
            	}
        	}else{
        		
        		//company
        		holder.buttonAction.setText(item.isCheckFollow() ? 
        				R.string.following : R.string.follow);
        		// Companies use only the follow flag: true gives the gray "following" button,
        		// false the blue stroked "follow" button.
        		holder.buttonAction.setBackgroundResource(item.isCheckFollow() ?
        				R.drawable.rounded_corners_gray_button2 : 
        					R.drawable.rounded_corners_stroked_blue_button);
        		holder.buttonAction.setTextColor(context.getResources().getColor(
        				item.isCheckFollow() ? 
        				android.R.color.black: R.color.elvedex_blue));
        	}
        	
        	//check the item image
        	if(!StringsUtil.isNullOrEmpty(item.getProfileImage())){
        		
        		//check the membership type
        		if(item.getMembershipType().equals("1")){
        			
        			// The user and company calls differ only in the fallback drawable, picked by
        			// the same membership test as the button.
        			PicassoUtil.loadImage(context, holder.imageImage, item.getProfileImage(), 
        					R.integer.dimen_lists_small_logo, R.drawable.img_def_user, "appreciators");
        		}else{
        			
        			PicassoUtil.loadImage(context, holder.imageImage, item.getProfileImage(), 
        					R.integer.dimen_lists_small_logo, R.drawable.img_def_company, "appreciators");
        		}
        	}else{
        		
        		//no profile image, show the default image for the membership type
        		holder.imageImage.setImageResource(item.getMembershipType().equals("1") ?
        				R.drawable.img_def_user : R.drawable.img_def_company);
        	}
        	
            // A new listener is set on every bind, replacing the one left by the previous item in
            // this holder. It captures the item and the bind-time position, and the request
            // methods look the item up again in data by that position.
            holder.buttonAction.setOnClickListener(new View.OnClickListener() {
        		
        		@Override
        		public void onClick(View v) {

                	// The membership test is repeated on the captured item, so the click branch
                	// agrees with the branch chosen while binding.
                	if(item.getMembershipType().equals("1")){
                		
                		// A deleted user's button does nothing on click.
                		if(!item.isCheckDeleted()){

                    		// The flags are tested in the same order as the rendering above, so
                    		// the action matches the label shown. With no flag set, the final
                    		// branch sends a follow request at once, without a confirm dialog.
                    		if(item.isCheckConnect()){
                    			
                    			Dialogs.showConfirmDialog(
                    					 context, context.getString(R.string.unconnect_this_user), 
                    					 new DialogInterface.OnClickListener() {
                		  				@Override
                		  				public void onClick(DialogInterface dialog, int which) {
                		  					// unconnect seeker
                		  					unconnectSeeker( position );
                		  				}
                		  			}, null);
                    		}else if(item.isCheckFollow()){
                    			
                    			Dialogs.showConfirmDialog(
                    					 context, context.getString(R.string.unfolllow_this_user), 
                    					 new DialogInterface.OnClickListener() {
                		  				@Override
                		  				public void onClick(DialogInterface dialog, int which) {
                		  					// unfollow seeker
                		  					unfollowSeeker( position );
                		  				}
                		  			}, null);
                    		}else if(item.isCheckRespond()){
                    			
                    			//respond to the connect request using a popup window
                    			showPopup(holder.buttonAction, context.getResources().getStringArray( 
                    					R.array.respond_actions), new AdapterView.OnItemClickListener() {
    			
                    				@Override
                    				public void onItemClick(AdapterView<?> parent, View view,
	                    						int position2, long id) {
	                    				
	                    					// The popup's first entry leads to accepting and any
	                    					// other entry to declining; both still ask for
	                    					// confirmation. The popup is hidden right after the
	                    					// confirm dialog is opened, whatever the answer turns
	                    					// out to be.
	                    					if(position2 == 0){
	                    						
	                    						//check to confirm the request
	                        					Dialogs.showConfirmDialog(
	                       							 context, context.getString(R.string.accept_request), 
	                       							 new DialogInterface.OnClickListener() {
	                   			  				@Override
	                   			  				public void onClick(DialogInterface dialog, int which) {
	
	                       			  					//accept seeker request
	                       		  					acceptSeekerRequest( position );
	                       		  				}
	                       		  			}, null);              						
	                    					}else{
	                    						
	                    						//decline the request confirm check
	                        					Dialogs.showConfirmDialog(
	                        							context, context.getString(R.string.decline_request), 
	                        							new DialogInterface.OnClickListener() {
                    			  				@Override
                    			  				public void onClick(DialogInterface dialog, int which) {
                    			  					
                        			  					//decline seeker request
                        		  					declineSeekerRequest( position );
                        		  				}
                        		  			}, null);              						
	                    					}
	                    					
	                    					//hide the popup
	                    					hidePopup();
	                    				}
                    			});
                    		}else{
                    			
                    			//follow the seeker
                    			followSeeker( position );
                    		}
                		}
                	}else{
                		
            			// Unfollowing a company asks for confirmation; following one sends the
            			// request at once.
            			if(item.isCheckFollow()){
                			
                			Dialogs.showConfirmDialog(
                					 context, context.getString(R.string.unfollow_this_company), 
                					 new DialogInterface.OnClickListener() {
            		  				@Override
            		  				public void onClick(DialogInterface dialog, int which) {
            		  					
            		  					//unfollow company
            		  					followCompany( position, false);
            		  				}
            		  			}, null);
                		}else{
                			
                			//follow the company
                			followCompany( position, true);
                		}
                	}
        		}
        	});
    	}
    }

    /**
     * Counts the footer marker item too, if the list holds one.
     */
    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Every row, footer included, uses the same layout; the view type argument is not used.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_elvedex_data, viewGroup, false);
        return new ViewHolder(v);
    }
    
    /**
     * Non-static inner class so its click handler can read the adapter's itemClickListener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        
    	public View viewMain;
    	public View viewFooter;
        public ImageView imageImage;
        public TextView textTitle;
        public TextView textSubTitle;
        public Button buttonAction;

        public ViewHolder(View itemView) {
            super(itemView);
            
            viewMain = itemView.findViewById(R.id.view_main);
            viewFooter = itemView.findViewById(R.id.view_footer);
            imageImage = (ImageView)itemView.findViewById(R.id.iv_image);
            textTitle = (TextView)itemView.findViewById(R.id.tv_title);
            textSubTitle = (TextView)itemView.findViewById(R.id.tv_sub_title);
            buttonAction = (Button)itemView.findViewById(R.id.btn_action);
            // This default image is set when the holder is created. Binding loads the profile
            // image when a URL is present, or sets the default image otherwise.
            imageImage.setImageResource(R.drawable.img_def_user);
            
            // Only the main area reports row clicks; the footer and the action button do not reach
            // itemClickListener.
            viewMain.setOnClickListener( this );
        }

        @Override
        public void onClick(View v) {
            
            // getPosition reads the holder's position when the click happens, rather than a value
            // stored at bind time.
            if( v.getId() == viewMain.getId() ) {
        		if( itemClickListener != null ) itemClickListener.onItemClick( v, getPosition() );
            }		
        }
    }
    
    /**
     * OnItemClickListener interface
     *
     */
    public interface OnItemClickListener {
        /**
         * Receives the clicked view and the row position.
         */
        public void onItemClick( View view, int pos );
    }

    /**
     * Passing null turns row click reporting off again.
     */
    public void setOnItemClickListener( final OnItemClickListener itemClickListener ) {
        this.itemClickListener = itemClickListener;
    }
    
    /**
     * Show popup window
     * @param view
     * @param options
     * @param itemClickListener
     */
    protected void showPopup( View view, String[] options, AdapterView.OnItemClickListener itemClickListener ) {
    	
    	// A new popup is built on each call; a previous one still on screen is not dismissed here.
    	popup = new ListPopupWindow(view.getContext());
    	popup.setAdapter( new ArrayAdapter<String>( view.getContext(), R.layout.popup_item, options ) );
    	popup.setAnchorView(view);
    	// The popup is as wide as its anchor, here the action button, so the anchor must already
    	// be laid out for getWidth to be non-zero.
    	popup.setWidth(view.getWidth());
    	popup.setOnItemClickListener( itemClickListener );
    	popup.show();
    }
    
    /**
     * Hide popup
     */
    protected void hidePopup() {
    	// Does nothing before the first showPopup call.
    	if( popup != null ) popup.dismiss();
    }
    
    /**
	 * Follow seeker
	 * @param itemIndex
	 */
	private void followSeeker( final int itemIndex ) {
		
		//get the current seeker in list
		final Appreciator seeker = data.get( itemIndex );
		
		//check the internet connection
		if( !ConnectionHandler.checkInternetConnection( context )) {
			// Without a connection the method shows a toast and returns before the dialog is
			// created or any parameter is added, so there is nothing to dismiss.
			Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
			return;
		}
		
		//show progress dialog
		progressDialog = Dialogs.getProgressDialog( 
				context, context.getString( R.string.requesting_to_connect_please_wait ), false);
		// The dialog is dismissed in both the success and the error callback, and inside the try
		// before the reply is read.
		progressDialog.show();
		
		//get the connection handler
		ConnectionHandler connectionHandler = ConnectionHandler.getInstance( context );
		
		//prepare the params
		connectionHandler.getParams().put( 
				context.getString( R.string.apis_access_token ), 
				userInfoBean.getLoginResponse().getAccessToken() );
		// Both entries go into the map ConnectionHandler.getParams returns, which is passed to
		// connectWithServer below along with the headers.
		connectionHandler.getParams().put( 
				context.getString( R.string.apis_id ), "" + seeker.getId());		

		// Sends to the URL from getProfileFollowUrl(true) and asks for the reply as an
		// ActionResponse; the listener receives it as Object and casts it.
		connectionHandler.connectWithServer( 
				1, 
				UrlProvider.getProfileFollowUrl( true ), connectionHandler.getHeaders(), 
				connectionHandler.getParams(), ActionResponse.class,
				new Response.Listener<Object>() {

					@Override
					public void onResponse( Object obj ) {

						// Any exception while handling the reply, such as a failed cast, falls to
						// the catch, which shows the fixed follow error.
						try{
							//dismiss the progress dialog
							progressDialog.dismiss();
							
							//get the check response.
							ActionResponse response = (ActionResponse)obj ;
							// Only code 200 counts as success; any other code leaves the item
							// unchanged.
							if( response.getCode() == 200 ) {
								
								//modify the seeker data
								seeker.setCheckFollow( true );
								// The other three flags are cleared so the row renders as
								// "following". Left set, deleted or connected would win the
								// precedence in onBindViewHolder.
								seeker.setCheckDeleted( false );
								seeker.setCheckConnect( false );
								seeker.setCheckRespond( false );
								
								//update the data items
								notifyDataSetChanged();
									
								//success request.
								Toast.makeText( context, R.string.request_sent, Toast.LENGTH_LONG).show();
							}else {
								
								//requesting to connect failed
								String errorMessage = !StringsUtil.isNullOrEmpty( response.getError() ) ?
										response.getError() : context.getString( R.string.error_requesting_to_connect_this_user );
								// The server's error text is shown when it is non-empty; otherwise
								// the local fallback string is used.
								Toast.makeText( context, errorMessage, Toast.LENGTH_LONG).show();
							}
						}catch( Exception e ) {
							// The fixed string is used here because the response may never have
							// been read.
							Toast.makeText( context, R.string.error_requesting_to_connect_this_user, Toast.LENGTH_LONG).show();
							e.printStackTrace();
						}
					}
				}, 
				new Response.ErrorListener() {

					// Failures reported by Volley land here; the item stays unchanged and only a
					// generic connection error is shown.
					@Override
					public void onErrorResponse(VolleyError error) {

						//dismiss progress dialog
						progressDialog.dismiss();
						
						//show a connection error.
						Toast.makeText( context, R.string.connection_error, Toast.LENGTH_LONG).show();
						error.printStackTrace();
					}
				}, null );
	}
	
	/**
	 * Decline seeker request
	 * @param itemIndex
	 */
	private void declineSeekerRequest( final int itemIndex ) {
		
		//get the current seeker in list
		final Appreciator seeker = data.get( itemIndex );
		
		//check the internet connection
		if( !ConnectionHandler.checkInternetConnection( context )) {
			Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
			return;
		}
		
		//show progress dialog
		progressDialog = Dialogs.getProgressDialog( 
				context, context.getString( R.string.declining_request_please_wait ), false);
		// Same flow as followSeeker, with its own dialog text, URL, flag changes and messages.
		progressDialog.show();
		
		//get the connection handler
		ConnectionHandler connectionHandler = ConnectionHandler.getInstance( context );
		
		//prepare the params
		connectionHandler.getParams().put( 
				context.getString( R.string.apis_access_token ), 
				userInfoBean.getLoginResponse().getAccessToken() );
		connectionHandler.getParams().put( 
				context.getString( R.string.apis_id ), "" + seeker.getId());		

		// Sends to getNetworkDeclineUrl with the same token and id parameters as the other request
		// methods.
		connectionHandler.connectWithServer( 
				1, 
				UrlProvider.getNetworkDeclineUrl(), connectionHandler.getHeaders(), 
				connectionHandler.getParams(), ActionResponse.class,
				new Response.Listener<Object>() {

					@Override
					public void onResponse( Object obj ) {

						try{
							//dismiss the progress dialog
							progressDialog.dismiss();
							
							//get the check response.
							ActionResponse response = (ActionResponse)obj ;
							if( response.getCode() == 200 ) {
								
								//modify the seeker data
								seeker.setCheckFollow( false );
								// After a decline the item is marked deleted. For example, a row
								// that showed "respond" next shows the gray "deleted" button, and
								// clicks on it do nothing.
								seeker.setCheckDeleted( true );
								seeker.setCheckConnect( false );
								seeker.setCheckRespond( false );
								
								//update the data items
								notifyDataSetChanged();
									
								//success request.
								Toast.makeText( context, R.string.request_declined, Toast.LENGTH_LONG).show();
							}else {
								
								//set declining failed
								String errorMessage = !StringsUtil.isNullOrEmpty( response.getError() ) ?
										response.getError() : context.getString( R.string.error_declining_this_request );
								// The server's error text wins when it is non-empty, as in
								// followSeeker.
								Toast.makeText( context, errorMessage, Toast.LENGTH_LONG).show();
							}
						}catch( Exception e ) {
							Toast.makeText( context, R.string.error_declining_this_request, Toast.LENGTH_LONG).show();
							e.printStackTrace();
						}
					}
				}, 
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

						//dismiss progress dialog
						progressDialog.dismiss();
						
						//show a connection error.
						Toast.makeText( context, R.string.connection_error, Toast.LENGTH_LONG).show();
						error.printStackTrace();
					}
				}, null );
	}
	
	/**
	 * Accept seeker request.
	 * @param itemIndex
	 */
	private void acceptSeekerRequest( final int itemIndex ) {
		
		//get the current seeker in list
		final Appreciator seeker = data.get( itemIndex );
		
		//check the internet connection
		if( !ConnectionHandler.checkInternetConnection( context )) {
			Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
			return;
		}
		
		//show progress dialog
		progressDialog = Dialogs.getProgressDialog( 
				context, context.getString( R.string.accepting_request_please_wait ), false);
		// Shown only after the connectivity check passed.
		progressDialog.show();
		
		//get the connection handler
		ConnectionHandler connectionHandler = ConnectionHandler.getInstance( context );
		
		//prepare the params
		connectionHandler.getParams().put( 
				context.getString( R.string.apis_access_token ), 
				userInfoBean.getLoginResponse().getAccessToken() );
		connectionHandler.getParams().put( 
				context.getString( R.string.apis_id ), "" + seeker.getId());		

		// Uses getProfileFollowUrl(true), the same call followSeeker makes; the two differ in
		// dialog text, flags set on success and messages.
		connectionHandler.connectWithServer( 
				1, 
				UrlProvider.getProfileFollowUrl( true ), connectionHandler.getHeaders(), 
				connectionHandler.getParams(), ActionResponse.class,
				new Response.Listener<Object>() {

					@Override
					public void onResponse( Object obj ) {

						try{
							//dismiss the progress dialog
							progressDialog.dismiss();
							
							//get the check response.
							ActionResponse response = (ActionResponse)obj ;
							if( response.getCode() == 200 ) {
								
								//modify the seeker data
								seeker.setCheckFollow( false );
								seeker.setCheckDeleted( false );
								// Success leaves only the connect flag set, so the next bind shows
								// "connected" and a click offers to unconnect.
								seeker.setCheckConnect( true );
								seeker.setCheckRespond( false );
								
								//update the data items
								notifyDataSetChanged();
									
								//success request.
								Toast.makeText( context, R.string.request_accepted, Toast.LENGTH_LONG).show();
							}else {
								
								//accepting failed
								String errorMessage = !StringsUtil.isNullOrEmpty( response.getError() ) ?
										response.getError() : context.getString( R.string.error_accepting_this_request );
								Toast.makeText( context, errorMessage, Toast.LENGTH_LONG).show();
							}
						}catch( Exception e ) {
							// Fixed accept error, used when reading the reply threw.
							Toast.makeText( context, R.string.error_accepting_this_request, Toast.LENGTH_LONG).show();
							e.printStackTrace();
						}
					}
				}, 
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

						//dismiss progress dialog
						progressDialog.dismiss();
						
						//show a connection error.
						Toast.makeText( context, R.string.connection_error, Toast.LENGTH_LONG).show();
						error.printStackTrace();
					}
				}, null );
	}
	
	/**
	 * Unfollow seeker
	 * @param itemIndex
	 */
	private void unfollowSeeker( final int itemIndex ) {
		
		//get the current seeker in list
		final Appreciator seeker = data.get( itemIndex );
		
		//check the internet connection
		if( !ConnectionHandler.checkInternetConnection( context )) {
			Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
			return;
		}
		
		//show progress dialog
		progressDialog = Dialogs.getProgressDialog( 
				context, context.getString( R.string.unfollowing_user_please_wait ), false);
		// Dismissed in whichever callback runs first.
		progressDialog.show();
		
		//get the connection handler
		ConnectionHandler connectionHandler = ConnectionHandler.getInstance( context );
		
		//prepare the params
		connectionHandler.getParams().put( 
				context.getString( R.string.apis_access_token ), 
				userInfoBean.getLoginResponse().getAccessToken() );
		connectionHandler.getParams().put( 
				context.getString( R.string.apis_id ), "" + seeker.getId());		

		// Passes false to getProfileFollowUrl, where followSeeker passes true.
		connectionHandler.connectWithServer( 
				1, 
				UrlProvider.getProfileFollowUrl( false ), connectionHandler.getHeaders(), 
				connectionHandler.getParams(), ActionResponse.class,
				new Response.Listener<Object>() {

					@Override
					public void onResponse( Object obj ) {

						try{
							//dismiss the progress dialog
							progressDialog.dismiss();
							
							//get the check response.
							ActionResponse response = (ActionResponse)obj ;
							if( response.getCode() == 200 ) {
								
								//modify the seeker data
								seeker.setCheckFollow( false );
								// All four flags end false, which puts the row back on the blue
								// "connect" button.
								seeker.setCheckDeleted( false );
								seeker.setCheckConnect( false );
								seeker.setCheckRespond( false );
								
								//update the data items
								notifyDataSetChanged();
									
								//success request.
								Toast.makeText( context, R.string.unfollowed_successfully, Toast.LENGTH_LONG).show();
							}else {
								
								//unfollowing failed
								String errorMessage = !StringsUtil.isNullOrEmpty( response.getError() ) ?
										response.getError() : context.getString( R.string.error_unfollowing_user );
								Toast.makeText( context, errorMessage, Toast.LENGTH_LONG).show();
							}
						}catch( Exception e ) {
							Toast.makeText( context, R.string.error_unfollowing_user, Toast.LENGTH_LONG).show();
							e.printStackTrace();
						}
					}
				}, 
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

						//dismiss progress dialog
						progressDialog.dismiss();
						
						//show a connection error.
						Toast.makeText( context, R.string.connection_error, Toast.LENGTH_LONG).show();
						error.printStackTrace();
					}
				}, null );
	}
	
	/**
	 * Unconnect seeker user
	 * @param itemIndex
	 */
	private void unconnectSeeker( final int itemIndex ) {
		
		//get the current seeker in list
		final Appreciator seeker = data.get( itemIndex );
		
		//check the internet connection
		if( !ConnectionHandler.checkInternetConnection( context )) {
			Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
			return;
		}
		
		//show progress dialog
		progressDialog = Dialogs.getProgressDialog( 
				context, context.getString( R.string.unconnecting_this_user_please_wait ), false);
		// Dismissed in both the success and error callbacks below.
		progressDialog.show();
		
		//get the connection handler
		ConnectionHandler connectionHandler = ConnectionHandler.getInstance( context );
		
		//prepare the params
		connectionHandler.getParams().put( 
				context.getString( R.string.apis_access_token ), 
				userInfoBean.getLoginResponse().getAccessToken() );
		connectionHandler.getParams().put( 
				context.getString( R.string.apis_id ), "" + seeker.getId());		

		// Same URL call as unfollowSeeker, getProfileFollowUrl(false); the two differ in dialog
		// text and messages.
		connectionHandler.connectWithServer( 
				1, 
				UrlProvider.getProfileFollowUrl( false ), connectionHandler.getHeaders(), 
				connectionHandler.getParams(), ActionResponse.class,
				new Response.Listener<Object>() {

					@Override
					public void onResponse( Object obj ) {

						try{
							//dismiss the progress dialog
							progressDialog.dismiss();
							
							//get the check response.
							ActionResponse response = (ActionResponse)obj ;
							if( response.getCode() == 200 ) {
								
								//modify the seeker data
								seeker.setCheckFollow( false );
								seeker.setCheckDeleted( false );
								seeker.setCheckConnect( false );
								// Clears all flags like unfollowSeeker, so a row that showed
								// "connected" goes back to "connect".
								seeker.setCheckRespond( false );
								
								//update the data items
								notifyDataSetChanged();
									
								//success request.
								Toast.makeText( context, R.string.unconnected_successfully, Toast.LENGTH_LONG).show();
							}else {
								
								//unconnecting failed
								String errorMessage = !StringsUtil.isNullOrEmpty( response.getError() ) ?
										response.getError() : context.getString( R.string.error_unconnecting_user );
								Toast.makeText( context, errorMessage, Toast.LENGTH_LONG).show();
							}
						}catch( Exception e ) {
							Toast.makeText( context, R.string.error_unconnecting_user, Toast.LENGTH_LONG).show();
							e.printStackTrace();
						}
					}
				}, 
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

						//dismiss progress dialog
						progressDialog.dismiss();
						
						//show a connection error.
						Toast.makeText( context, R.string.connection_error, Toast.LENGTH_LONG).show();
						error.printStackTrace();
					}
				}, null );
	}
	
	/**
	 * Follow/Unfollow company user
	 * @param itemIndex
	 * @param isFollow
	 */
	private void followCompany( final int itemIndex, final boolean isFollow ) {
		
		//get the current seeker in list
		final Appreciator seeker = data.get( itemIndex );
		
		//check the internet connection
		if( !ConnectionHandler.checkInternetConnection( context )) {
			Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
			return;
		}
		
		//show progress dialog
		progressDialog = Dialogs.getProgressDialog( 
				context, context.getString( isFollow ? 
						R.string.following_company_please_wait : R.string.unfollowing_company_please_wait ), false);
		// The dialog text is picked from isFollow before any request is made.
		progressDialog.show();
		
		//get the connection handler
		ConnectionHandler connectionHandler = ConnectionHandler.getInstance( context );
		
		//prepare the params
		connectionHandler.getParams().put( 
				context.getString( R.string.apis_access_token ), 
				userInfoBean.getLoginResponse().getAccessToken() );
		connectionHandler.getParams().put( 
				context.getString( R.string.apis_id ), "" + seeker.getId());		

		// isFollow picks the URL through getProfileFollowUrl, so one method covers both following
		// and unfollowing a company.
		connectionHandler.connectWithServer( 
				1, 
				UrlProvider.getProfileFollowUrl( isFollow ), connectionHandler.getHeaders(), 
				connectionHandler.getParams(), ActionResponse.class,
				new Response.Listener<Object>() {

					@Override
					public void onResponse( Object obj ) {

						try{
							//dismiss the progress dialog
							progressDialog.dismiss();
							
							//get the check response.
							ActionResponse response = (ActionResponse)obj ;
							// Only the follow flag changes, since company rows render from that
							// flag alone.
							if( response.getCode() == 200 ) {
								
								//modify the seeker data
								seeker.setCheckFollow( isFollow );
								
								//update the data items
								notifyDataSetChanged();
									
								//success request.
								Toast.makeText( context, isFollow ?
										R.string.you_have_followed_company_successfully : 
											R.string.you_have_unfollowed_company_successfully, Toast.LENGTH_LONG).show();
							}else {
								
								//action not completed
								String errorMessage = !StringsUtil.isNullOrEmpty( response.getError() ) ?
										response.getError() : context.getString( isFollow ? 
												R.string.error_following_company : R.string.error_unfollowing_company );
								// The fallback string also follows isFollow. For example, a failed
								// unfollow with no server text shows the unfollowing-company
								// error.
								Toast.makeText( context, errorMessage, Toast.LENGTH_LONG).show();
							}
						}catch( Exception e ) {
							// The same isFollow choice picks the fixed error when handling the
							// reply threw.
							Toast.makeText( context, isFollow ? 
									R.string.error_following_company : R.string.error_unfollowing_company, Toast.LENGTH_LONG).show();
							e.printStackTrace();
						}
					}
				}, 
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

						//dismiss progress dialog
						progressDialog.dismiss();
						
						//show a connection error.
						Toast.makeText( context, R.string.connection_error, Toast.LENGTH_LONG).show();
						error.printStackTrace();
					}
				}, null );
	}	
}
