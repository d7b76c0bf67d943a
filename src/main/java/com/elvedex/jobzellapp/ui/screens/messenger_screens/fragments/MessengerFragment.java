/*
 * Shows one message folder (inbox, sent or trash, chosen by the MessageType argument) as a list
 * that loads in pages of 20. On a fresh start it shows the folder's cached list from
 * SharedPreference, then asks the server for the first page. Scrolling to the end raises mOffset
 * by 20 and requests the next page, with a placeholder message whose id is "-1" added at the end
 * as a progress footer while it loads. onResponse replaces the list for offset 0 and appends for
 * later pages. Server data, deletions and insertions at the top are written back to the folder's
 * cache key. MessengerMainFragment moves messages between folders through deleteItem and addToTop.
 */
package com.elvedex.jobzellapp.ui.screens.messenger_screens.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.devspark.appmsg.AppMsg;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.SerializableListWrapper;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.MessageType;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.messenger_response.Message;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.messenger_response.MessengerResponse;
import com.elvedex.jobzellapp.app_helper.shared_preference.SharedPreference;
import com.elvedex.jobzellapp.ui.adapters.MessengerAdapter;
import com.elvedex.jobzellapp.ui.custom_view.SwipeProgressFragment;
import com.elvedex.jobzellapp.ui.screens.messenger_screens.activties.MessageDetailsActivity;
import com.elvedex.jobzellapp.ui.utils.DividerItemDecoration;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings("unchecked")
public class MessengerFragment extends SwipeProgressFragment
{
	
	/**
	 * Rows backing the adapter: updateUI hands this same list object to a new adapter, which reads
	 * it directly. The list may end with the "-1" footer placeholder while a page is loading.
	 */
	private List<Message> mData;
	private AppCompatActivity mActivity;
	/**
	 * True from the moment a request is sent until its response, its error or the footer's
	 * removal; while it is true, scrolling requests no further page. It is saved across recreation
	 * so an interrupted page load can be sent again.
	 */
	private boolean mLoadingItems;
	private LinearLayoutManager mLayoutManager;
	/**
	 * Index of the first message of the last requested page, kept as a multiple of 20; 0 means the
	 * first page, which replaces the list instead of appending to it.
	 */
	private int mOffset;
	private RecyclerView mRecyclerView;
	private MessengerAdapter mAdapter;
	/**
	 * Cleared when a page returns fewer than 20 messages or when a later page fails; only
	 * onRefresh sets it again.
	 */
	private boolean mHasMore = true;
	private MessageType messengerType;
	
	/**
	 * Volley tag for this folder's requests, used by onDestroy to cancel them.
	 */
	private String requestTag;
	
	public MessengerFragment()
	{
		super();
	}
	
	/**
	 * The folder type goes in the arguments under "messenger_type", which initComponents reads on
	 * a fresh start and MessengerMainFragment reads to find restored fragments.
	 */
	public static MessengerFragment newInstance(MessageType type)
	{
		MessengerFragment fragment = new MessengerFragment();
		Bundle args = new Bundle();
		args.putSerializable("messenger_type", type);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = super.onCreateView(inflater, container, savedInstanceState);
		initComponents(view, savedInstanceState);
		return view;
	}
	
	@Override
	protected int getLayoutResource()
	{
		return R.layout.fragment_messenger;
	}
	
	/**
	 * Restores or starts the list. A saved bundle brings back the list, the folder, the loading
	 * flag and the offset. Otherwise the folder comes from the arguments, and the cache is shown
	 * before the first server page is requested.
	 */
	private void initComponents(View view, Bundle savedInstanceState)
	{
		mActivity = (AppCompatActivity) getActivity();
		
		mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
		mLayoutManager = new LinearLayoutManager(mActivity,
				LinearLayoutManager.VERTICAL, false);
		mRecyclerView.setLayoutManager(mLayoutManager);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		mRecyclerView.setHasFixedSize(false);
		mRecyclerView.addItemDecoration(
				new DividerItemDecoration(mActivity, 1));
		
		if (savedInstanceState != null)
		{
			SerializableListWrapper<Message> w = (SerializableListWrapper<Message>) savedInstanceState
					.getSerializable(
							"mDataWrapper");
			mData = w.getList();
			messengerType = (MessageType) savedInstanceState
					.getSerializable("messengerType");
			mLoadingItems = savedInstanceState.getBoolean("mLoadingItems");
			mOffset = savedInstanceState.getInt("mOffset");
		}
		else
		{
			Bundle args = getArguments();
			if (args != null)
			{
				messengerType = (MessageType) args
						.getSerializable("messenger_type");
			}
		}
		// Any type other than INBOX or SENT_MESSAGE, including null, is handled as trash here and
		// also in the cache keys, the URLs and the empty-view text.
		if (messengerType == MessageType.INBOX)
			requestTag = "inbox";
		else if (messengerType == MessageType.SENT_MESSAGE)
			requestTag = "sent";
		else
			requestTag = "trash";
		
		if (mData != null)
		{
			if (mData.size() == 0)
				showEmpty();
			else
			{
				//check if there is a progress footer data and remove it
				if ("-1".equals(mData.get(mData.size() - 1).getId()))
					mData.remove(mData.size() - 1);
				// The recreated view has no adapter yet, so one is built over the restored list.
				updateUI();
				showMain();
			}
			// When no load was running, the saved list is shown as it is and nothing is requested.
			if (mLoadingItems)
			{
				// The request for this page ended with the previous screen, so it is sent again.
				mLoadingItems = false;
				loadData(true);
			}
		}
		else
		{
			/*
			load cached data first, then load fresh data from the server
			 */
			mData = new ArrayList<Message>();
			// Cached rows appear at once; loadData then requests the first page, and its response
			// replaces them.
			loadCachedData();
			loadData(true);
		}
		
		mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener()
		{
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy)
			{
				//load more when reach end of page
				if (!mLoadingItems && mHasMore)
				{
					// Example: with 20 rows, first visible index 14 and 6 children on screen, 14 +
					// 6 >= 20, so the page at offset 20 is requested. The footer row counts in
					// getItemCount, but the check is skipped while mLoadingItems is true.
					int visibleItemCount = mLayoutManager.getChildCount();
					int totalItemCount = mLayoutManager.getItemCount();
					
					// Check if end reached and more data available
					if (visibleItemCount +
							mLayoutManager.findFirstVisibleItemPosition() >=
							totalItemCount)
					{
						// End of list - get next page
						mOffset += 20;
						// If there is no connection, loadData takes back the 20 added above.
						loadData(true);
					}
				}
			}
		});
	}
	
	/**
	 * Reads the folder's cached array. A null or empty cache leaves mData as the new empty list
	 * and does not change the views.
	 */
	private void loadCachedData()
	{
		Message[] data = null;
		if (messengerType == MessageType.INBOX)
		{
			data = (Message[]) SharedPreference.loadData(mActivity, "messages_inbox",
					Message[].class);
		}
		else if (messengerType == MessageType.SENT_MESSAGE)
		{
			data = (Message[]) SharedPreference.loadData(mActivity, "messages_sent",
					Message[].class);
		}
		else
		{
			data = (Message[]) SharedPreference.loadData(mActivity, "messages_trash",
					Message[].class);
		}
		if (data != null && data.length > 0)
		{
			mData = new ArrayList<Message>(Arrays.asList(data));
			updateUI();
			showMain();
		}
	}
	
	/**
	 * Builds a fresh adapter over the current mData object, so callers run it after assigning a
	 * new list.
	 */
	private void updateUI()
	{
		/**
		 * create messenger adapter
		 */
		mAdapter = new MessengerAdapter(mActivity, mData, messengerType);
		mRecyclerView.setAdapter(mAdapter);
		mAdapter.setOnItemClickListener(
				new MessengerAdapter.OnItemClickListener()
				{
					@Override
					public void onItemClick(View view,
					                        int selectedItemPosition)
					{
						// With no connection a click only shows a toast. The clicked position is
						// stored on MessengerMainFragment so its onActivityResult can remove the
						// row at that position from this list.
						if (ConnectionHandler
								.checkInternetConnection(mActivity))
						{
							if (MessengerMainFragment.currentInstance != null)
								MessengerMainFragment.currentInstance.selectedItemPosition =
										selectedItemPosition;
							
							Intent intent = new Intent(mActivity,
									MessageDetailsActivity.class);
							intent.putExtra("messenger_type", messengerType);
							intent.putExtra("message",
									(Serializable) mData.get(selectedItemPosition));
							// Request code 35 is the code that
							// MessengerMainFragment.onActivityResult checks for.
							mActivity.startActivityForResult(
									intent, 35);
						}
						else
						{
							Toast.makeText(mActivity,
									R.string.no_internet_connection,
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
	
	/**
	 * Without a connection it takes back the offset step made by the scroll listener and, if
	 * asked, shows an error. Otherwise it sets mLoadingItems, shows full-screen progress for the
	 * first page or a footer for later pages, and posts the token, offset and limit to the
	 * folder's URL, with this fragment as both listeners.
	 */
	private void loadData(boolean showErrorOnFailure)
	{
		if (!ConnectionHandler.checkInternetConnection(mActivity))
		{
			// Example: scrolling raised the offset from 20 to 40; with no connection it drops back
			// to 20, so the same page is asked for next time.
			if (mOffset > 0)
				mOffset -= 20;
			if (showErrorOnFailure)
				showError(R.string.no_internet_connection);
		}
		else
		{
			mLoadingItems = true;
			if (mOffset == 0)
			{
				showProgress();
			}
			else
			{
				showProgressFooter(true);
			}
			connectionHandler = ConnectionHandler.getInstance(mActivity);
			connectionHandler.getParams().put(
					getString(R.string.apis_access_token),
					userInfoBean.getLoginResponse().getAccessToken());
			// The limit of 20 matches the page step used by the scroll listener, onResponse and
			// onErrorResponse.
			connectionHandler.getParams().put(getString(R.string.apis_offset),
					"" + mOffset);
			connectionHandler.getParams().put(getString(R.string.apis_limit),
					"20");
			String url = null;
			if (messengerType == MessageType.INBOX)
			{
				url = UrlProvider.getInboxMessagesUrl();
			}
			else if (messengerType == MessageType.SENT_MESSAGE)
			{
				url = UrlProvider.getSentMessagesUrl();
			}
			else url = UrlProvider.getTrashMessagesUrl();
			
			connectionHandler
					.connectWithServer(Request.Method.POST, url,
							connectionHandler.getHeaders(),
							connectionHandler.getParams(),
							MessengerResponse.class,
							this, this, null, requestTag);
		}
	}
	
	/**
	 * <p>Show/hide progress etc. at bottom list when load more</p>
	 *
	 * @param {@link Boolean} paramBoolean
	 */
	private void showProgressFooter(boolean paramBoolean)
	{
		try
		{
			// The placeholder with id "-1" marks the footer row, and initComponents strips it from
			// a restored list. Any exception here is printed and ignored.
			if (paramBoolean)
			{
				/*
		         * Add progress data to recyclerView
		         */
				Message jd = new Message();
				jd.setId("-1");
				mData.add(jd);
				mAdapter.notifyItemInserted(mData.size() - 1);
				mLoadingItems = true; // make it to true till remove progress
			}
			else
			{
				/*
				 * Remove progress data from recyclerView
				 */
				int index = mData.size() - 1;
				// Removal takes the last row, which is the footer as long as nothing was appended
				// after it.
				mData.remove(index);
				mAdapter.notifyItemRemoved(index);
				mLoadingItems = false;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Starts over from the first page. MessengerMainFragment also calls it after moving a message
	 * into this folder, so the server list replaces the locally inserted one.
	 */
	@Override
	protected void onRefresh()
	{
		mOffset = 0;
		mLoadingItems = false;
		mHasMore = true;
		loadData(true);
	}
	
	@Override
	public void onResponse(Object response)
	{
		//stop loading item in any way
		mLoadingItems = false;
		//Request for more messages is finished
		MessengerResponse messengerResponse = (MessengerResponse) response;
		if (messengerResponse != null &&
				messengerResponse.getData() !=
						null)
		{
			
			// Example: 7 messages returned at offset 40 means the folder has no further page, so
			// scrolling stops requesting.
			if (messengerResponse.getData().size() < 20)
				mHasMore = false;
			
			// The first page replaces the list and rebuilds the adapter, or shows the empty view
			// when the folder has no messages.
			if (mOffset == 0)
			{
				if (messengerResponse.getData().size() == 0)
				{
					mData = new ArrayList<Message>();
					showEmpty();
				}
				else
				{
					mData = messengerResponse.getData();
					updateUI();
					showMain();
				}
			}
			else
			{
				//remove progress data anyway
				showProgressFooter(false);
				mData.addAll(messengerResponse.getData());
				// Example: 20 rows plus the footer; removing the footer leaves 20, adding 7 gives
				// 27, so the inserted range starts at 27 - 7 = 20 and has 7 rows.
				mAdapter.notifyItemRangeInserted(mData.size() -
								messengerResponse.getData().size(),
						messengerResponse.getData().size());
			}
			cacheData();
		}
		else
		{
			// A null body or null data counts as an error only for the first page; for later pages
			// the footer is removed and the offset stays where it is.
			if (mOffset == 0)
			{
				showError(R.string.unexpected_error_try_again);
			}
			else
			{
				//remove progress data anyway
				showProgressFooter(false);
			}
		}
		
	}
	
	@Override
	public void onErrorResponse(VolleyError error)
	{
		// Every failure shows the connection error. The first page keeps offset 0, so a refresh
		// tries it again.
		mLoadingItems = false;
		if (mOffset != 0)
		{
			//remove progress data anyway; paging waits for a refresh, since removing the footer
			//re-runs onScrolled and would ask for the failed page again at once
			showProgressFooter(false);
			// Stepping back 20 points the offset at the last page that loaded; for example 40
			// becomes 20.
			mOffset -= 20;
			mHasMore = false;
		}
		showError(R.string.connection_error);
		error.printStackTrace();
	}
	
	/**
	 * Stores the current list under the folder's key, which loadCachedData reads back on the next
	 * fresh start.
	 */
	private void cacheData()
	{
		if (messengerType == MessageType.INBOX)
		{
			SharedPreference.saveData(mActivity, "messages_inbox", mData);
		}
		else if (messengerType == MessageType.SENT_MESSAGE)
		{
			SharedPreference.saveData(mActivity, "messages_sent", mData);
		}
		else
		{
			SharedPreference.saveData(mActivity, "messages_trash", mData);
		}
	}
	
	/**
	 * Removes and returns the row at the position MessengerMainFragment recorded on click; a
	 * position outside the list throws IndexOutOfBoundsException. When the list becomes empty, the
	 * empty view is shown instead of animating the removal.
	 */
	public Message deleteItem(int selectedItemPosition)
	{
		Message message = mData.get(selectedItemPosition);
		mData.remove(selectedItemPosition);
		if (mData.size() == 0)
		{
			mAdapter.notifyDataSetChanged();
			showEmpty();
		}
		else
			mAdapter.notifyItemRemoved(selectedItemPosition);
		
		cacheData();
		return message;
	}
	
	/**
	 * When the list goes from empty to one row, the adapter is built and the list is shown,
	 * because the empty view was up. Otherwise one insertion at index 0 is animated.
	 */
	public void addToTop(Message message)
	{
		mData.add(0, message);
		if (mData.size() == 1)
		{
			updateUI();
			showMain();
		}
		else mAdapter.notifyItemInserted(0);
		cacheData();
	}
	
	@Override
	protected void showEmpty()
	{
		showEmpty(messengerType == MessageType.INBOX ?
				R.string.you_dont_have_messages_in_inbox :
				messengerType == MessageType.SENT_MESSAGE ?
						R.string.you_dont_have_any_sent_messages :
						R.string.you_dont_have_messages_in_trash);
	}
	
	/**
	 * Cancels this folder's pending Volley requests, so their responses are not delivered, and
	 * cancels any queued AppMsg notices.
	 */
	@Override
	public void onDestroy()
	{
		//cancel requests
		ConnectionHandler.cancelAll(getActivity(), requestTag);
		AppMsg.cancelAll(mActivity);
		super.onDestroy();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// get current visible data
		outState.putSerializable("mDataWrapper",
				new SerializableListWrapper<Message>(mData));
		outState.putSerializable("messengerType", messengerType);
		outState.putBoolean("mLoadingItems", mLoadingItems);
		outState.putInt("mOffset", mOffset);
		outState.putBoolean("mHasMore", mHasMore);
	}

    @Override
    public ScreenInfo getScreenInfo()
    {
        return null;
    }
}
