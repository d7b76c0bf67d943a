/*
 * Shows an event's website and social-media links as image buttons inside a profile screen.
 * updateUI stores the event and, for each of the four links, either wires the button to this
 * component's click and long-click handlers or hides it when the link is null or empty. A tap
 * opens the formatted link, the website in a custom tab and the others in a browser, while a long
 * press copies the link as stored to the clipboard and shows a toast. updateUI must run before any
 * tap, because both handlers read the stored event.
 */
package com.elvedex.jobzellapp.ui.screens.profile_screens.componens;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.event.Event;
import com.elvedex.jobzellapp.util.others.BrowserUtil;
import com.elvedex.jobzellapp.util.others.ClipboardUtil;
import com.elvedex.jobzellapp.util.others.StringsUtil;

public class EventSocialMediaComponent extends ProfileParentComponent{
	private ImageButton ibWebsite, ibFacebook, ibTwitter, ibGooglePlus;
	private Button btnEdit;
	
	
	public EventSocialMediaComponent(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public EventSocialMediaComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public EventSocialMediaComponent(Context context) {
		super(context);
		init(context);
	}
	
	
	
	/**
	 * Inflating with this view as the root attaches the layout to the component and returns this
	 * same view, so rootView.findViewById and the plain findViewById calls below search the same
	 * tree.
	 */
	private void init(Context context)
	{
		this.context = context;
		
		

		LayoutInflater inflater = LayoutInflater.from(this.context);
		this.rootView = (View)inflater.inflate(R.layout.com_event_social_media, this);
		
		this.btnEdit = (Button) this.rootView.findViewById(R.id.btn_edit);
		
		this.ibWebsite = (ImageButton) findViewById(R.id.ib_website);
		this.ibFacebook = (ImageButton) findViewById(R.id.ib_facebook);
		this.ibTwitter = (ImageButton) findViewById(R.id.ib_twitter);
		this.ibGooglePlus = (ImageButton) findViewById(R.id.ib_gplus);
		
	}
	
	public void updateUI(Event eventBean)
	{
		// Kept so the click handlers can read the links later; eventBean.getEvent() must be
		// non-null here.
		this.eventBean = eventBean;
		
		
		// A button whose link is empty gets no listener and is set to GONE, so taps and long
		// presses only reach buttons whose link was non-empty when this ran.
		if(!StringsUtil.isNullOrEmpty(eventBean.getEvent().getWeb()))
		{
			ibWebsite.setOnClickListener(this);
			ibWebsite.setOnLongClickListener(this);
		}
		else
		{
			ibWebsite.setVisibility(View.GONE);
		}
		
		
		if(!StringsUtil.isNullOrEmpty(eventBean.getEvent().getFb()))
		{
			ibFacebook.setOnClickListener(this);
			ibFacebook.setOnLongClickListener(this);
		}
		else
		{
			ibFacebook.setVisibility(View.GONE);
		}
		
		
		if(!StringsUtil.isNullOrEmpty(eventBean.getEvent().getTw()))
		{
			ibTwitter.setOnClickListener(this);
			ibTwitter.setOnLongClickListener(this);
		}
		else
		{
			ibTwitter.setVisibility(View.GONE);
		}
		
		
		if(!StringsUtil.isNullOrEmpty(eventBean.getEvent().getGplus()))
		{
			ibGooglePlus.setOnClickListener(this);
			ibGooglePlus.setOnLongClickListener(this);
		}
		else
		{
			ibGooglePlus.setVisibility(View.GONE);
		}
		
		
	}
	
	
	/*#############################################
	 * implements View.OnClickListener
	 * #########################################
	 */

	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
			
		
		case R.id.ib_website:
		{
			// The link passes through formatUrl before opening, whereas onLongClick copies the
			// value unformatted.
			String webUrl = StringsUtil.formatUrl(this.eventBean.getEvent().getWeb());
			BrowserUtil.openCustomTab(context, webUrl);
			break;
		}
		
		case R.id.ib_facebook:
		{
			String webUrl = StringsUtil.formatUrl(this.eventBean.getEvent().getFb());
			BrowserUtil.openBrowser(context, webUrl);
			break;
		}
		
		case R.id.ib_twitter:
		{
			String webUrl = StringsUtil.formatUrl(this.eventBean.getEvent().getTw());
			BrowserUtil.openBrowser(context, webUrl);
			break;
		}
		
		case R.id.ib_gplus:
		{
			String webUrl = StringsUtil.formatUrl(this.eventBean.getEvent().getGplus());
			BrowserUtil.openBrowser(context, webUrl);
			break;
		}

		default:
			break;
		}
		
	}
	
	
	/*#############################################
	 * End implements View.OnClickListener
	 * #########################################
	 */

	
	/*##################################
	 * implements View.OnLongClickListener
	 * ##################################
	 */
	
	@Override
	public boolean onLongClick(View v) {
		
		// handled becomes true for the four link buttons; any other view goes to the parent's
		// onLongClick, and that result also decides whether the toast below is shown.
		boolean handled = false;
		
		switch (v.getId()) {
		
		
		case R.id.ib_website:
		{
			String url = this.eventBean.getEvent().getWeb();
			ClipboardUtil.copy(context, url);
			handled = true;
			break;
		}
		
		case R.id.ib_facebook:
		{
			String url = this.eventBean.getEvent().getFb();
			ClipboardUtil.copy(context, url);
			handled = true;
			break;
		}
		
		case R.id.ib_twitter:
		{
			String url = this.eventBean.getEvent().getTw();
			ClipboardUtil.copy(context, url);
			handled = true;
			break;
		}
		
		case R.id.ib_gplus:
		{
			String url = this.eventBean.getEvent().getGplus();
			ClipboardUtil.copy(context, url);
			handled = true;
			break;
		}

		default:
			handled = super.onLongClick(v);
			break;
		}
		
		// The toast follows handled, so it also appears when the parent handled a view that is not
		// one of the link buttons.
		if(handled)
		{
			Toast.makeText(context, R.string.copied_to_clipboard, Toast.LENGTH_LONG).show();
		}
		
		return handled;
	}
	
	/*##################################
	 * End implements View.OnLongClickListener
	 * ##################################
	 */


	

}
