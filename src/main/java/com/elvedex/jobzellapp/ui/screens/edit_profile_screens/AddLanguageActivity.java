/*
 * Lets the user pick a language and a proficiency level from popups, then posts both to the server
 * as a new profile language and hands the saved entry back to the calling screen. The list of
 * languages is loaded from the stored "languages_list" entry and is fetched over the network only
 * when that entry has no list. The fetched list is stored when it arrives. Replies to both
 * requests arrive in onResponse, which tells them apart by their type. The working Language object
 * survives recreation through the saved instance state and, on success, is returned in the result
 * intent under "language_item".
 */
package com.elvedex.jobzellapp.ui.screens.edit_profile_screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.languages_objects_list.LanguageObject;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.languages_objects_list.LanguagesList;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile.Language;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.update_profile_entity_response.UpdateProfileEntityResponse;
import com.elvedex.jobzellapp.app_helper.shared_preference.SharedPreference;
import com.elvedex.jobzellapp.app_helper.ui_helper.Dialogs;
import com.elvedex.jobzellapp.ui.common_activities.ParentActivity;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.KeyboardUtil;
import com.elvedex.jobzellapp.util.others.ListsUtil;
import com.elvedex.jobzellapp.util.others.StringsUtil;

public class AddLanguageActivity extends ParentActivity {
	
	
	private EditText etName, etProficiency;
	private LanguagesList languagesList;
	/**
	 * Holds the user's current choice; save() checks and sends only its code and proficiency code,
	 * never the text in the fields.
	 */
	private Language language;
	private String[] languageLevels;
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.enter_up_anim, R.anim.exit_down_anim);
        setContentView(R.layout.activity_add_language);
        
    	// Restores the choice after recreation under the same key onSaveInstanceState writes;
    	// initComponents makes a fresh object only when nothing was restored.
    	if (savedInstanceState != null) language = (Language) savedInstanceState.getSerializable("language");
        
    	initComponents();
    }
    
    
    private void initComponents() {
    	
    	if (language == null) language = new Language();
    	
    	initCustomToolBar(R.string.add_language, false, R.string.title_done, R.string.title_cancel, 
    			new View.OnClickListener() { @Override public void onClick(View v) { 
    				save();
    			}
    	}, new View.OnClickListener() { @Override public void onClick(View v) {
    				cancel();
    			}
    	});
    	
    	etName = (EditText) findViewById(R.id.et_name);
    	etProficiency = (EditText) findViewById(R.id.et_proficiency);
    	
    	// Taps on both fields go to this activity's onClick, which opens the matching popup.
    	etName.setOnClickListener(this);
    	etProficiency.setOnClickListener(this);
    	
    	languageLevels = getResources().getStringArray(R.array.langauge_levels);
    	
    	loadLanguages();
    }
	
	
	
	private void loadLanguages() {
		
		languagesList = (LanguagesList) SharedPreference.loadData(this, "languages_list", LanguagesList.class);
		// Only a cached entry that has a list skips the request, so the network fetch runs until a
		// non-empty list has been stored once.
		if (languagesList != null && languagesList.getLanguageObjects() != null) return;
		
		// Without a connection this returns silently, leaving no list, so tapping the name field
		// then does nothing.
		if (!ConnectionHandler.checkInternetConnection(this)) return;
		
		connectionHandler = ConnectionHandler.getInstance(this);
		connectionHandler.getParams().put(getString(R.string.apis_access_token), getCurrentUserInfo().getLoginResponse().getAccessToken());
		// Unlike save(), no progress dialog is opened here, and null is passed where save() passes
		// this a second time.
		connectionHandler.connectWithServer(
				Request.Method.POST, 
				UrlProvider.getLanguagesListUrl(), 
				connectionHandler.getHeaders(), 
				connectionHandler.getParams(), 
				LanguagesList.class, 
				this, 
				null, 
				null);
	}
	
	
	@Override
    public void onClick(View v) {
    	switch (v.getId()) {
    		case R.id.et_name:
    			showLanguagesPopup();
    			break;
    		case R.id.et_proficiency:
    			showLevelsPopup();
    			break;
			default:
    			super.onClick(v);
    			break;
		}
    }
    
    
    private void showLanguagesPopup() {
    	
    	// With no loaded list, or an empty one, the popup is not shown at all.
    	if (languagesList == null || ListsUtil.isNullOrEmpty(languagesList.getLanguageObjects())) 
    		return;
    	
    	showPopup(etName, languagesList.getLanguageObjects(), new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes the same list handed to showPopup; the language's server id
				// becomes the code that save() requires and sends.
				LanguageObject languageObj = languagesList.getLanguageObjects().get(position);
				etName.setError(null);
				etName.setText(languageObj.getName());
				language.setCode(languageObj.getId());
				language.setName(languageObj.getName());
				popup.dismiss();
				popup = null;
			}
    	});
    }
    
    
    private void showLevelsPopup() {
    	
    	showPopup(etProficiency, languageLevels, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The level name is the array entry at the tapped position, so position 2 gives
				// the third string and proficiency code 3.
				String level = languageLevels[position];
				etProficiency.setError(null);
				etProficiency.setText(level);
				// Proficiency codes start at 1; 0 means nothing selected
				language.setProficiencyCode(position + 1);
				language.setProficiencyName(level);
				popup.dismiss();
				popup = null;
			}
    	});
    }
    
    
    private void save() {
    	
    	// The name is checked before the proficiency, so when both are missing only the name field
    	// shows the error on that tap.
    	if (StringsUtil.isNullOrEmpty(language.getCode())) {
    		etName.setError(getString(R.string.required));
    		return;
    	}
    	
    	if (language.getProficiencyCode() == 0) {
    		etProficiency.setError(getString(R.string.required));
    		return;
    	}
    	
    	KeyboardUtil.hide(etProficiency);
    	
    	if (! ConnectionHandler.checkInternetConnection(this)) {
    		Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
    		return;
    	}
    	
    	// This dialog is dismissed in onResponse or onErrorResponse, whichever runs.
    	loaderProgressDialog = Dialogs.getProgressDialog(this, getString(R.string.adding_language_please_wait), false);
		loaderProgressDialog.show();
		
		connectionHandler = ConnectionHandler.getInstance(this);
		connectionHandler.getParams().put(getString(R.string.apis_access_token), getCurrentUserInfo().getLoginResponse().getAccessToken());
		// The language code is sent under the language-name key, and the proficiency code is sent
		// as decimal text, so code 3 goes as "3".
		connectionHandler.getParams().put(getString(R.string.apis_language_name), language.getCode());
		connectionHandler.getParams().put(getString(R.string.apis_proficiency), language.getProficiencyCode() + "");
		
		
		connectionHandler.connectWithServer(
				Request.Method.POST, 
				UrlProvider.getAddLanguageUrl(), 
				connectionHandler.getHeaders(), 
				connectionHandler.getParams(), 
				UpdateProfileEntityResponse.class, 
				this, 
				this, 
				null);
    }
    
    
    private void cancel() {
    	// An empty intent with RESULT_CANCELED tells the caller that no language was added.
    	setResult(RESULT_CANCELED, new Intent());
    	finish();
    }
	
	
	@Override
	public void onResponse(Object data) {
		// This runs for both reply types, although only the add request opens a dialog.
		if (loaderProgressDialog != null) loaderProgressDialog.dismiss();
		
		if (data instanceof LanguagesList) {
			LanguagesList languagesListObj = (LanguagesList) data;
			// A missing or empty list is neither stored nor kept, so the next start of this screen
			// tries the fetch again.
			if (languagesListObj != null && ! ListsUtil.isNullOrEmpty(languagesListObj.getLanguageObjects())) {
				SharedPreference.saveData(this, "languages_list", languagesListObj);
				languagesList = languagesListObj;
			}
		} else if (data instanceof UpdateProfileEntityResponse) {
			UpdateProfileEntityResponse response = (UpdateProfileEntityResponse) data;
			// Only code 200 counts as success. Any other code shows the server's error text, or a
			// generic message when that text is empty, and keeps the screen open so the user can
			// retry.
			if (response.getCode() == 200) {
				Toast.makeText(this, R.string.language_added_successfully, Toast.LENGTH_LONG).show();
				
				// The server-assigned id is copied onto the entry before it is returned, so the
				// caller receives it with its id set.
				language.setId(response.getData().getId());
				
				Intent intent = new Intent();
				intent.putExtra("language_item", language);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				Toast.makeText(this, StringsUtil.isNullOrEmpty(response.getErrors()) ? 
						getString(R.string.failed_to_add_the_language) : response.getErrors(), Toast.LENGTH_LONG).show();
			}
		}
    }
    

    @Override
	public void onErrorResponse(VolleyError error) {
    	if (loaderProgressDialog != null) loaderProgressDialog.dismiss();
    	// The screen stays open with the choice intact, so tapping Done again resends the same
    	// values.
    	Toast.makeText(this, R.string.connection_error, Toast.LENGTH_LONG).show();
    }
    
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	// The key matches the one read back in onCreate.
    	outState.putSerializable("language", language);
    }


	@Override
	public ScreenInfo getScreenInfo() {
		return new ScreenInfo("Add Profile Language Screen");
	}
}
