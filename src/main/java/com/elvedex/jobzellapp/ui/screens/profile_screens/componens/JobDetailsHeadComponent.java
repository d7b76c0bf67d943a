/*
 * Fills the header of a job details screen from a Career and lets the user save, unsave, apply to
 * or withdraw from the job. updateUI sets the title and its size, the job type, location,
 * counters, button states and employer logo, then waits for the first layout before loading the
 * cover photo at this component's height. Button taps go to onApply or save; the save, unsave and
 * unapply paths post a request through ConnectionHandler with this component as both listeners and
 * record its kind in currentRequest. onResponse reads that field to update the stored career flags
 * and button styles, so only one such request should be in flight at a time.
 */
package com.elvedex.jobzellapp.ui.screens.profile_screens.componens;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.ActionResponse;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.career.Career;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.career.Location;
import com.elvedex.jobzellapp.app_helper.ui_helper.Dialogs;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.JobApplyActivity;
import com.elvedex.jobzellapp.ui.utils.PicassoUtil;
import com.elvedex.jobzellapp.ui.utils.ViewUtil;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.BrowserUtil;
import com.elvedex.jobzellapp.util.others.NumbersUtil;
import com.elvedex.jobzellapp.util.others.StringsUtil;
import com.squareup.picasso.Picasso;

public class JobDetailsHeadComponent extends ProfileParentComponent{
	private ImageView ivCover, ivImage;
	private TextView tvName, tvSubTitle, tvLocation;
	private View layoutButtons;
	private TextView tvViews, tvAppreciate;
	private Button btnApply, btnSave;
	// Picasso keeps targets only weakly, so the cover target is held here until it loads.
	private com.squareup.picasso.Target coverTarget;
	
	/**
	 * Set just before each request is sent and read in onResponse to pick the handler; a second
	 * request sent before the first answers overwrites it, and the first answer is then handled as
	 * the second kind.
	 */
	private int currentRequest;
	
	/**
	 * Values for currentRequest; applying has no constant because it opens a browser or an
	 * activity instead of posting from here.
	 */
	private static final int REQ_SAVE = 1;
	private static final int REQ_UN_SAVE = 2;
	private static final int REQ_UN_APPLY = 3;
	
	
	
	public JobDetailsHeadComponent(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public JobDetailsHeadComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public JobDetailsHeadComponent(Context context) {
		super(context);
		init(context);
	}
	
	
	
	
	private void init(Context context)
	{
		this.context = context;
		
		

		LayoutInflater inflater = LayoutInflater.from(this.context);
		this.rootView = (View)inflater.inflate(R.layout.com_job_head, this);
		
		this.ivCover = (ImageView) rootView.findViewById(R.id.iv_cover);
		this.ivImage = (ImageView) rootView.findViewById(R.id.iv_image);
		
		this.tvName = (TextView) rootView.findViewById(R.id.tv_name);
		this.tvSubTitle = (TextView) rootView.findViewById(R.id.tv_sub_title);
		this.tvLocation = (TextView) rootView.findViewById(R.id.tv_location);
		
		this.layoutButtons = rootView.findViewById(R.id.layout_buttons);
		this.btnSave = (Button) rootView.findViewById(R.id.btn_save);
		this.btnApply = (Button) rootView.findViewById(R.id.btn_apply);
		
		this.tvViews = (TextView) rootView.findViewById(R.id.tv_views);
		this.tvAppreciate = (TextView) rootView.findViewById(R.id.tv_appreciate);
		
		// Only the two action buttons are wired here; both lead to onClick, which reads
		// careerBean, so updateUI must have run before a tap.
		this.btnApply.setOnClickListener(this);
		this.btnSave.setOnClickListener(this);
	}
	
	
	public void updateUI(Career careerBean)
	{
		this.careerBean = careerBean;

		this.tvName.setText(careerBean.getData().getTitle());
		this.tvAppreciate.setText(""+NumbersUtil.format(this.careerBean.getData().getNumAppreciate()));
		this.tvViews.setText(""+NumbersUtil.format(this.careerBean.getData().getNumSeen()));

		
		// Title length picks one of three sizes: 1 to 19 characters large, 20 to 39 medium, and 0
		// or 40 and above small; a 24-character title, for example, gets the medium size.
		// getDimension returns pixels, hence COMPLEX_UNIT_PX below.
		String careerTitle = careerBean.getData().getTitle();
		int titleTextSize;
		if(careerTitle.length() > 0 && careerTitle.length() <20)
		{
			titleTextSize = (int) context.getResources().getDimension(R.dimen.profile_head_title_text_size_large);
		}
		else if(careerTitle.length() >= 20 && careerTitle.length() <40)
		{
			titleTextSize = (int) context.getResources().getDimension(R.dimen.profile_head_title_text_size_medium);
		}
		else
		{
			titleTextSize = (int) context.getResources().getDimension(R.dimen.profile_head_title_text_size_small);
		}
		this.tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
		
		
		if(!StringsUtil.isNullOrEmpty(careerBean.getData().getJobType()))
		{
			this.tvSubTitle.setText(careerBean.getData().getJobType());
		}
		else
		{
			this.tvSubTitle.setVisibility(View.GONE);
		}
		
		// city stays null unless there is a location with a non-empty original text; only then is
		// the location row shown, otherwise it is hidden.
		String city = null;
		Location location = careerBean.getData().getLocation();
		if(location != null && !StringsUtil.isNullOrEmpty(location.getLocationOrignal()))
		{
			city = location.getLocationOrignal();
		}
		
		if(city != null)
		{
			this.tvLocation.setVisibility(View.VISIBLE);
			this.tvLocation.setText(city);
		}
		else
		{
			this.tvLocation.setVisibility(View.GONE);
		}
		
		
		// Applied shows a gray button with black text and not applied a blue one with white text;
		// saved is gray with black text and unsaved green with white. onResponse sets the same
		// styles after a successful save, unsave or unapply.
		this.btnApply.setText(careerBean.getData().isApplied() ? R.string.applied : R.string.apply);
		this.btnApply.setBackgroundResource(careerBean.getData().isApplied() ?  R.drawable.rounded_corners_gray_button2 : R.drawable.rounded_corners_blue_button);
		this.btnApply.setTextColor(context.getResources().getColor(careerBean.getData().isApplied() ?  android.R.color.black : android.R.color.white));
		
		this.btnSave.setText(careerBean.getData().isSaved() ? R.string.saved : R.string.save);
		this.btnSave.setBackgroundResource(!careerBean.getData().isSaved() ?  R.drawable.rounded_corners_green_button : R.drawable.rounded_corners_gray_button2);
		this.btnSave.setTextColor(context.getResources().getColor(careerBean.getData().isSaved() ?  android.R.color.black : android.R.color.white));
		
		String profileImageUrl = careerBean.getData().getEmployerLogo();
		final int imageSize = this.getResources().getInteger(R.integer.dimen_head_profile_image);
		// a non-empty dummy URL makes Glide fall back to the error drawable
		if(StringsUtil.isNullOrEmpty(profileImageUrl))
			profileImageUrl = "blah";
		
		// onException returns false so Glide still shows the error drawable; onResourceReady
		// returns true so Glide does not set the bitmap itself, and the copy resized to imageSize
		// is set on ivImage instead.
		Glide.with(context).load(profileImageUrl).asBitmap().placeholder(R.drawable.img_def_job).error(R.drawable.img_def_job).listener(new RequestListener<String, Bitmap>() {

			@Override
			public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
				return false;
			}

			@Override
			public boolean onResourceReady(Bitmap bitmap, String model,
					Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
				
				Bitmap resizedBitmap = PicassoUtil.getSmallResizedBitmap(bitmap, imageSize);
				ivImage.setImageBitmap(resizedBitmap);
				return true;
			}
		}).into(ivImage);
		
		// The cover is loaded only after a layout pass so that getHeight() returns this
		// component's measured height, which the cover view then takes. The listener removes
		// itself after its first call, so each updateUI call requests the cover at most once.
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				
				String coverPhoto = careerBean.getData().getCoverPhoto();
				if(!StringsUtil.isNullOrEmpty(coverPhoto))
				{
					Picasso.with(context)
					.load(coverPhoto)
					.into(coverTarget = new com.squareup.picasso.Target() {
						
						@Override
						public void onPrepareLoad(Drawable placeHolderDrawable) {
							
							// Clears any earlier cover while the new one loads.
							ivCover.setImageDrawable(null);
						}
						
						@Override
						public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
							
							
							Bitmap resizedBitmap = PicassoUtil.getSmallResizedBitmap(bitmap, context.getResources().getInteger(R.integer.dimen_head_profile_cover));
							PicassoUtil.setBitmap(ivCover, resizedBitmap);
							// The cover is stretched to the height of the whole header, then faded
							// in over 1000 ms.
							ivCover.getLayoutParams().height = getHeight();

							ViewUtil.fadeInView(ivCover, 1000);
						}
						
						@Override
						public void onBitmapFailed(Drawable errorDrawable) {
							
						}
					});
				}
				
				try {
					getViewTreeObserver().removeGlobalOnLayoutListener(this);
				} catch (Exception e) {
					
				}
			}
		});
	}
	
	
	/*################################################
	 * Implement View.OnClickListener
	 * ###############################################
	 */
	
	@Override
	public void onClick(View v) {
		
		// Each button toggles its current flag: a tap on an applied job starts withdrawal, and a
		// tap on a saved job starts unsaving.
		switch (v.getId()) {
			
			case R.id.btn_apply:
			{
				boolean apply = !this.careerBean.getData().isApplied();
				onApply(apply);
				break;
			}
			
			case R.id.btn_save:
			{
				boolean save = !this.careerBean.getData().isSaved();
				save(save);
				break;
			}  
			
			
			default:
				break;
		}
	}
	
	private void onApply(boolean apply)
	{
		if(apply)
		{
			// With no job portal id the job is applied to by opening its external URL; otherwise
			// JobApplyActivity is started with the job id under the extra key job_id.
			if(StringsUtil.isNullOrEmpty(this.careerBean.getData().getJobPortalId()))
			{
				BrowserUtil.openBrowser(context, this.careerBean.getData().getExternalUrl());
			}
			else
			{
				Intent i = new Intent(context, JobApplyActivity.class);
				i.putExtra("job_id", this.careerBean.getData().getId());
				
				// startActivityForResult is only available on an Activity, so the result with
				// request code 32 reaches the hosting activity; any other context just starts the
				// activity with no result. Applying does not change btnApply here; its state comes
				// from the next updateUI.
				if(context instanceof Activity)
				{
					((Activity)context).startActivityForResult(i, 32);
				}
				else
				{
					context.startActivity(i);
				}
			}
		}
		else
		{
			// Withdrawing needs confirmation: unApply runs only from the positive button, and the
			// null passes no listener for the other choice.
			Dialogs.showConfirmDialog(context, getString(R.string.unapply_this_job),
					new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
							unApply();
						}
					}
			, null);
		}
		
	}
	
	
	private void unApply()
	{
		// Without a connection the method returns before showing a progress dialog or changing
		// currentRequest.
		if(!ConnectionHandler.checkInternetConnection(this.context))
		{
			Toast.makeText(context  , R.string.no_internet_connection, Toast.LENGTH_SHORT).show() ;
			return;
		}
		
		
		showProgressDialog(R.string.unaplling_job_please_Wait);
		
		this.connectionHandler = ConnectionHandler.getInstance(context);
		
		// The current user's access token and the job id go into the handler's parameter map,
		// which is then passed to connectWithServer along with its headers.
		this.connectionHandler.getParams().put(getString(R.string.apis_access_token),
				getCurrentUserInfoBean().getLoginResponse().getAccessToken());
		
		this.connectionHandler.getParams().put(getString(R.string.apis_id), this.careerBean.getData().getId());
		
		// Set before the request goes out so onResponse treats the answer as an unapply.
		this.currentRequest = REQ_UN_APPLY;
		
		// This component is passed as both the response and the error listener, so the answer
		// arrives in onResponse or onErrorResponse.
		this.connectionHandler.connectWithServer(Request.Method.POST,
				UrlProvider.getJobApplyUrl(false),
				this.connectionHandler.getHeaders(),
				connectionHandler.getParams(),
				ActionResponse.class,
				this,
				this, null);
		
	}
	
	
	
	private void save(boolean save)
	{
		if(!ConnectionHandler.checkInternetConnection(this.context))
		{
			Toast.makeText(context  , R.string.no_internet_connection, Toast.LENGTH_SHORT).show() ;
			return;
		}
		
		
		showProgressDialog(save ? R.string.saving_job_please_wait : R.string.un_saving_job_please_wait);
		
		this.connectionHandler = ConnectionHandler.getInstance(context);
		
		this.connectionHandler.getParams().put(getString(R.string.apis_access_token),
				getCurrentUserInfoBean().getLoginResponse().getAccessToken());
		
		this.connectionHandler.getParams().put(getString(R.string.apis_id), this.careerBean.getData().getId());
		
		
		// The save flag picks both the request kind and, through getJobSaveUrl(save), the URL, so
		// onResponse knows which button state to set.
		this.currentRequest = save ? REQ_SAVE : REQ_UN_SAVE;
		
		this.connectionHandler.connectWithServer(Request.Method.POST,
				UrlProvider.getJobSaveUrl(save),
				this.connectionHandler.getHeaders(),
				connectionHandler.getParams(),
				ActionResponse.class,
				this,
				this, null);
		
	}
	

	/*################################################
	 * #Implement View.OnClickListener
	 * ###############################################
	 */

	
	/*################################################
	 * Implement Response.Listener and Response.ErrorListener
	 * ###############################################
	 */
	@Override
	public void onResponse(Object response) 
	{
		// The progress dialog is hidden first, whatever the request kind or outcome.
		hideProgressDialog();
		
		if(this.currentRequest == REQ_SAVE)
		{
			try {
				
				ActionResponse data = (ActionResponse) response;
				// Only code 200 counts as success and changes the stored flag and button; any
				// other code leaves both as they were and shows the server's error text, or a
				// fixed message when that text is null or empty.
				if(data.getCode() == 200)
				{
					this.careerBean.getData().setSaved(true);
					this.btnSave.setText(R.string.saved);
					this.btnSave.setBackgroundResource( R.drawable.rounded_corners_gray_button2);
					this.btnSave.setTextColor(context.getResources().getColor(android.R.color.black));
					
					
					
					Toast.makeText(context, R.string.job_saved_successfully, Toast.LENGTH_LONG).show();
				}
				
				else
				{
					String message = StringsUtil.isNullOrEmpty(data.getError()) ? getString(R.string.error_saving_this_job) : data.getError();
				
					Toast.makeText(context, message, Toast.LENGTH_LONG).show();
				}
				
				
				
				
			} catch (Exception e) {
				// A failed cast of the response or any other exception while handling it falls
				// through to the generic save error message.
				Toast.makeText(context, R.string.error_saving_this_job, Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}
		
		else if(this.currentRequest == REQ_UN_SAVE)
		{
			try {
				
				ActionResponse data = (ActionResponse) response;
				if(data.getCode() == 200)
				{
					this.careerBean.getData().setSaved(false);
					this.btnSave.setText(R.string.save);
					this.btnSave.setBackgroundResource( R.drawable.rounded_corners_green_button);
					this.btnSave.setTextColor(context.getResources().getColor(android.R.color.white));
					
					
					
					Toast.makeText(context, R.string.job_un_saved_successfully, Toast.LENGTH_LONG).show();
				}
				
				else
				{
					String message = StringsUtil.isNullOrEmpty(data.getError()) ? getString(R.string.error_un_saving_this_job) : data.getError();
				
					Toast.makeText(context, message, Toast.LENGTH_LONG).show();
				}
				
				
				
				
			} catch (Exception e) {
				Toast.makeText(context, R.string.error_un_saving_this_job, Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}
		
		else if(this.currentRequest == REQ_UN_APPLY)
		{
			try {
				
				ActionResponse data = (ActionResponse) response;
				if(data.getCode() == 200)
				{
					// Withdrawal succeeded: the job is marked not applied and the button goes back
					// to the blue apply style.
					this.careerBean.getData().setApplied(false);
					this.btnApply.setText(R.string.apply);
					this.btnApply.setBackgroundResource( R.drawable.rounded_corners_blue_button);
					this.btnApply.setTextColor(context.getResources().getColor(android.R.color.white));
					
					
					
					Toast.makeText(context, R.string.unapplied_successfully, Toast.LENGTH_LONG).show();
				}
				
				else
				{
					String message = StringsUtil.isNullOrEmpty(data.getError()) ? getString(R.string.unapply_failed) : data.getError();
				
					Toast.makeText(context, message, Toast.LENGTH_LONG).show();
				}
				
				
				
				
			} catch (Exception e) {
				Toast.makeText(context, R.string.unapply_failed, Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}
		
	}

	

	@Override
	public void onErrorResponse(VolleyError error) 
	{
		// A network or server error leaves careerBean and the buttons unchanged; currentRequest
		// keeps its value until the next request sets it.
		hideProgressDialog();
		Toast.makeText(context, R.string.connection_error, Toast.LENGTH_LONG).show();
		error.printStackTrace();
	}
	
	
	/*################################################
	 * #End Implement Response.Listener and Response.ErrorListener
	 * ###############################################
	 */
}
