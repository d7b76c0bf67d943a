/*
 * Base fragment that shows one of four sibling panels at a time (main content, progress, error,
 * empty) and records which one in viewState. Subclasses supply the layout and handle the error
 * panel's refresh button through onRefresh. Once main content is showing, a progress request
 * leaves it visible, and an error appears as an AppMsg banner over it instead of replacing it.
 * Every show method catches and prints any exception rather than passing it on.
 */
package com.elvedex.jobzellapp.ui.custom_view;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.devspark.appmsg.AppMsg;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.ui.common_fragments.ParentFragment;

public abstract class ProgressFragment extends ParentFragment {
	private View mainView,progressView,errorView,emptyView;
	/**
	 * Starts at 0, which matches none of the constants, so the first showProgress or error call
	 * always takes the full-panel path.
	 */
	protected int viewState;
	protected static final int VIEW_STATE_MAIN = 1,VIEW_STATE_PROGRESS = 2,VIEW_STATE_ERROR = 3,VIEW_STATE_EMPTY = 4;
	private TextView textError,textEmpty;
	private ImageButton buttonRefresh;
	private String errorMsg,emptyMsg;
	private Activity activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout must hold view_main, view_progress, view_error and view_empty, and the nested
		// lookups below need the error and empty panels to be present.
		View rootView = inflater.inflate(getLayoutResource(),container, false);
		activity = getActivity();
		mainView = rootView.findViewById(R.id.view_main);
		progressView = rootView.findViewById(R.id.view_progress);
		errorView = rootView.findViewById(R.id.view_error);
		emptyView = rootView.findViewById(R.id.view_empty);
		textError = (TextView) errorView.findViewById(R.id.text_error);
		buttonRefresh = (ImageButton) errorView.findViewById(R.id.button_refresh);
		textEmpty = (TextView) emptyView.findViewById(R.id.text_empty);

		buttonRefresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onRefresh();

			}
		});

		return rootView;
	}

	abstract protected void  onRefresh ();

	abstract protected int getLayoutResource ();
	
	/**
	 * Also clears any error banner that showTheError attached while main was already visible.
	 */
	protected void showMain() {
		try {
			errorView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			AppMsg.cancelAll(activity);
			progressView.setVisibility(View.GONE);
			mainView.setVisibility(View.VISIBLE);
			viewState = VIEW_STATE_MAIN;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void showProgress() {
		try {
			// When main is showing, a reload keeps the current content on screen and only clears
			// banners, so the state stays VIEW_STATE_MAIN.
			if(viewState!=VIEW_STATE_MAIN){
				errorView.setVisibility(View.GONE);
				emptyView.setVisibility(View.GONE);
				mainView.setVisibility(View.GONE);
				progressView.setVisibility(View.VISIBLE);
				viewState = VIEW_STATE_PROGRESS;
			}else
				AppMsg.cancelAll(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected void showError() {
		try {
			errorMsg = getString(R.string.error_loading_data);
			textError.setText(errorMsg);
			showTheError();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected void showError(String err) {
		try {
			errorMsg = err;
			textError.setText(err);
			showTheError();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void showError(int err) {
		try {
			errorMsg = getString(err);
			// setText(int) resolves the resource itself; errorMsg keeps the resolved string so the
			// banner can use it.
			textError.setText(err);
			showTheError();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected void showTheError (){
		try {
			// In the main state the error becomes a banner parented to mainView, so mainView must
			// be a ViewGroup, and viewState stays VIEW_STATE_MAIN.
			if(viewState == VIEW_STATE_MAIN){
				AppMsg.cancelAll(activity);
				AppMsg msg = AppMsg.makeText(activity, errorMsg, AppMsg.STYLE_CONFIRM);
				msg.setParent((ViewGroup)mainView);
				msg.show();
			}else{
				progressView.setVisibility(View.GONE);
				emptyView.setVisibility(View.GONE);
				mainView.setVisibility(View.GONE);
				errorView.setVisibility(View.VISIBLE);
				viewState = VIEW_STATE_ERROR;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected void showEmpty() {
		try {
			emptyMsg = getString(R.string.no_data_found);
			textEmpty.setText(emptyMsg);
			showTheEmpty();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected void showEmpty(String msg) {
		try {
			emptyMsg = msg;
			textEmpty.setText(msg);
			showTheEmpty();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void showEmpty(int msg) {
		try {
			emptyMsg = getString(msg);
			textEmpty.setText(msg);
			showTheEmpty();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Unlike errors, the empty panel replaces whatever is showing, including main content.
	 */
	private void showTheEmpty (){
		try {
			progressView.setVisibility(View.GONE);
			errorView.setVisibility(View.GONE);
			mainView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			viewState = VIEW_STATE_EMPTY;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
