/*
 * Hosts the three message folders as ViewPager tabs and moves messages between them. The pager
 * adapter creates one MessengerFragment per folder and keeps it in a field. For Arabic the tab
 * order is reversed, so page i maps to folder count - 1 - i, both when fragments are created and
 * for analytics screen names. The static currentInstance lets folder fragments record the clicked
 * row in selectedItemPosition. When the details screen returns with request code 35,
 * onActivityResult uses that position to move the message between the inbox, sent and trash
 * fragments.
 */
package com.elvedex.jobzellapp.ui.screens.messenger_screens.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.LanguageType;
import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.MessageType;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.messenger_response.Message;
import com.elvedex.jobzellapp.ui.common_fragments.ParentFragment;
import com.elvedex.jobzellapp.ui.custom_view.SlidingTabLayout;

public class MessengerMainFragment extends ParentFragment
{
	private ViewPager mViewPager;
	private SlidingTabLayout tabLayout;
	private String[] headTitlesArray;
	private View rootView;
	private PagerAdapter pagerAdapter;
	/**
	 * Set by getItem or, after recreation, by onCreate, and null until then; onActivityResult
	 * expects the ones it uses to be set.
	 */
	private MessengerFragment inboxFragment, sentFragment, trashFragment;
	/**
	 * Adapter position of the last clicked row in whichever folder was clicked, written by
	 * MessengerFragment and saved across recreation; the returned type tells which folder it
	 * applies to.
	 */
	public int selectedItemPosition;
	
	public static MessengerMainFragment newInstance()
	{
		return new MessengerMainFragment();
	}
	
	/**
	 * Points at the live instance from onCreate until onDestroy, so folder fragments can write
	 * selectedItemPosition without holding a reference.
	 */
	public static MessengerMainFragment currentInstance;
	
	/**
	 * Set in onCreateView from the user's language; reverses the tab order in getItem and
	 * onPageSelected.
	 */
	private boolean isArabicLang = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		currentInstance = this;
		// A restored pager reuses the restored folder fragments without calling getItem, so the
		// fields are found again here, before any result arrives.
		if (savedInstanceState != null)
		{
			selectedItemPosition = savedInstanceState.getInt("selectedItemPosition");
			for (Fragment fragment : getChildFragmentManager().getFragments())
			{
				if (!(fragment instanceof MessengerFragment))
					continue;
				// The folder is read from the argument set by newInstance, the same mapping that
				// getItem uses.
				MessageType type = (MessageType) fragment.getArguments().getSerializable("messenger_type");
				if (type == MessageType.INBOX) inboxFragment = (MessengerFragment) fragment;
				else if (type == MessageType.SENT_MESSAGE) sentFragment = (MessengerFragment) fragment;
				else trashFragment = (MessengerFragment) fragment;
			}
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putInt("selectedItemPosition", selectedItemPosition);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
	                         ViewGroup container,
	                         Bundle savedInstanceState)
	{
		headTitlesArray =
				getResources().getStringArray(R.array.messenger_tabs_titles);
		
		if (getElvedexApplicationClass().getCurrentUserInfo()
				.getLanguageType() == LanguageType.ARABIC)
			isArabicLang = true;
		
		rootView = inflater
				.inflate(R.layout.fragment_messenger_main, container,
						false);
		
		mViewPager =
				(ViewPager) rootView.findViewById(R.id.fragment_messenger_pager);
		// An offscreen limit equal to the tab count keeps every folder page alive, so no folder
		// loses its list while another tab is shown.
		mViewPager.setOffscreenPageLimit(headTitlesArray.length);
		
		pagerAdapter = new PagerAdapter(getChildFragmentManager(),
				headTitlesArray);
		mViewPager.setAdapter(pagerAdapter);
		
		tabLayout = (SlidingTabLayout) rootView
				.findViewById(R.id.fragment_messenger_tabs_layout);
		tabLayout.setSelectedIndicatorColors(
				getResources().getColor(R.color.elvedex_blue));
		tabLayout.setDistributeEvenly(true);
		final ViewPager.OnPageChangeListener onPageChangeListener =
				new ViewPager.OnPageChangeListener()
				{
					public void onPageScrollStateChanged(int state)
					{
					}
					
					public void onPageScrolled(int position,
					                           float positionOffset,
					                           int positionOffsetPixels)
					{
					}
					
					public void onPageSelected(int position)
					{
						// Example, Arabic with 3 tabs: page 2 maps to index 0, which reports the
						// inbox screen name.
						int index = position;
						if (isArabicLang)
							index = headTitlesArray.length - 1 - index;
						
						String screenName =
								index == 0 ?
										"Inbox Messages Screen" :
										index == 1 ?
												"Sent Messages Screen" :
												"Trash Messages Screen";
						//reporting to google analytics
						Tracker tracker =
								getElvedexApplicationClass().getDefaultTracker();
						tracker.setScreenName(screenName);
						tracker.send(
								new HitBuilders.ScreenViewBuilder().build());
						Log.e("Google Analytics", "Screen View Reported: (" +
								screenName + ")");
					}
				};
		tabLayout.setViewPager(mViewPager, onPageChangeListener);
		// A fresh Arabic screen starts on the last page, which is the inbox. Otherwise the first
		// screen view is reported directly for page 0.
		if (savedInstanceState == null && isArabicLang)
			mViewPager.setCurrentItem(headTitlesArray.length - 1);
		else onPageChangeListener.onPageSelected(0);
		
		
		return rootView;
	}
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
	}
	
	@Override
	public void onDetach()
	{
		super.onDetach();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only request code 35 with RESULT_OK is handled here. The trashed, restored and deleted
		// flags are checked in that order, so at most one action runs.
		if (requestCode == 35 &&
				resultCode == Activity.RESULT_OK)
		{
			MessageType type =
					(MessageType) data.getSerializableExtra("messenger_type");
			boolean trashed = data.getBooleanExtra("trashed", false);
			boolean restored = data.getBooleanExtra("restored", false);
			boolean deleted = data.getBooleanExtra("deleted", false);
			// Trashing moves the row from its source folder to the top of trash, then reloads
			// trash from the server. For a TRASH type no row is moved and only the reload runs.
			if (trashed)
			{
				Message message = null;
				if (type == MessageType.INBOX)
					message = inboxFragment.deleteItem(selectedItemPosition);
				else if (type == MessageType.SENT_MESSAGE)
					message = sentFragment.deleteItem(selectedItemPosition);
				
				if (message != null)
					trashFragment.addToTop(message);
				
				trashFragment.onRefresh();
			}
			else if (restored)
			{
				Message message = trashFragment.deleteItem(selectedItemPosition);
				// A restored message goes to sent when its user id equals the logged-in user's id,
				// and to the inbox otherwise; that folder is then reloaded.
				if (message.getUserId().equals(
						getUserInfoBean().getLoginResponse().getUser().getId()))
				{
					sentFragment.addToTop(message);
					sentFragment.onRefresh();
				}
				else
				{
					inboxFragment.addToTop(message);
					inboxFragment.onRefresh();
				}
			}
			else if (deleted)
				trashFragment.deleteItem(selectedItemPosition);
		}
		else super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Shows a newly sent message at once, then reloads the sent folder; it does nothing before the
	 * sent fragment exists.
	 */
	public void addToSent(Message message)
	{
		if (sentFragment != null)
		{
			sentFragment.addToTop(message);
			sentFragment.onRefresh();
		}
	}
	
	public class PagerAdapter extends FragmentPagerAdapter
	{
		
		private String tabTitles[];
		
		public PagerAdapter(FragmentManager mgr, String[] tabTitles)
		{
			super(mgr);
			this.tabTitles = tabTitles;
		}
		
		/**
		 * Example, Arabic with 3 tabs: i = 0 gives index 2, so the first page is trash. An index
		 * outside 0 to 2 returns null.
		 */
		@Override
		public Fragment getItem(int i)
		{
			int index = i;
			if (isArabicLang)
				index = tabTitles.length - 1 - index;
			switch (index)
			{
				case 0:
					// The fragments are kept in fields so onActivityResult and addToSent can reach
					// them. They are set once getItem has run for that tab, or in onCreate when restored.
					if (inboxFragment == null)
					{
						inboxFragment = new MessengerFragment();
						inboxFragment =
								MessengerFragment.newInstance(MessageType.INBOX);
					}
					return inboxFragment;
				
				case 1:
					if (sentFragment == null)
						sentFragment = MessengerFragment
								.newInstance(MessageType.SENT_MESSAGE);
					return sentFragment;
				case 2:
					if (trashFragment == null)
						trashFragment =
								MessengerFragment.newInstance(MessageType.TRASH);
					return trashFragment;
				
			}
			
			return null;
		}
		
		@Override
		public int getCount()
		{
			return tabTitles.length;
		}
		
		@Override
		public CharSequence getPageTitle(int position)
		{
			return tabTitles[position];
		}
	}
	
	/**
	 * Reloads the sent folder from its first page, if that fragment exists.
	 */
	public void refreshSentFragment()
	{
		if (sentFragment != null)
			sentFragment.onRefresh();
	}
	
	@Override
	public void onDestroy()
	{
		// Cleared so that folder clicks made after this fragment is gone no longer write to it.
		currentInstance = null;
		super.onDestroy();
	}

    @Override
    public ScreenInfo getScreenInfo()
    {
        return null;
    }
}
