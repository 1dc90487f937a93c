/*
 * Reads and writes the app's account and configuration settings in one private SharedPreferences
 * file whose name and keys all come from string resources. Getters fall back to defaults when a
 * key is absent: empty strings for account text, -1 for the user id, false for the flags, the
 * production server and client id, and the first keyboard layout value. Switching staging on or
 * off also rewrites the stored backend URL and client id. resetSharedPreferencesAccount clears
 * only the login keys, which MiscUtils uses when logging out.
 */
package com.melravex.qbaby_android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.melravex.qbaby_android.R;

public final class SharedPreferenceUtils
{
	private static SharedPreferenceUtils instance;
	private Context  mContext;
	/**
	 * One SharedPreferences handle, opened in the constructor and used by every getter and setter
	 * below.
	 */
	private SharedPreferences settings;

	private SharedPreferenceUtils (Context context) {
		mContext = context;
		settings = mContext.getSharedPreferences(mContext.getString(R.string.PREFS_NAME), Context.MODE_PRIVATE);
	}

	public static SharedPreferenceUtils getInstance (Context context) {
		if (instance == null) {
			instance = new SharedPreferenceUtils (context);
		}
		return instance;
	}

	/**
	 * Static variant that opens the same file from any Context without going through the
	 * singleton.
	 */
	public static SharedPreferences getSharedPreferences(Context mContext) {
		return mContext.getSharedPreferences(mContext.getString(R.string.PREFS_NAME), Context.MODE_PRIVATE);
	}


	public Long getSharedPreferencesUserId() {
		// -1 marks that no user is stored; MiscUtils.getTimeLastRequest puts this value straight
		// into its Realm filter.
		return settings.getLong(mContext.getResources().getString(R.string.shared_preferences_user_id), new Long(-1));
	}

	public String getSharedPreferencesEmail() {
		return settings.getString(mContext.getResources().getString(R.string.shared_preferences_email), "");
	}

	public String getSharedPreferencesToken() {
		return settings.getString(mContext.getResources().getString(R.string.shared_preferences_token), "");
	}

	public String getSharedPreferencesRefreshToken() {
		return settings.getString(mContext.getResources().getString(R.string.shared_preferences_refresh_token), "");
	}

	public String getSharedPreferencesUsername() {
		String username = settings.getString(mContext.getResources().getString(R.string.shared_preferences_username), "");
		// A stored literal "null" string is mapped to "", so callers see the same empty value as
		// when the key is missing.
		username = username.equals("null") ? "" : username;
		return username;
	}

	public String getSharedPreferencesSelectedDashboardDefinition() {
		return settings.getString(mContext.getResources().getString(R.string.shared_preferences_selected_dashboard_definition), "");
	}

	public boolean getSharedPreferencesConnected() {
		return settings.getBoolean(mContext.getResources().getString(R.string.shared_preferences_connected), false);
	}

	public Boolean getSharedPreferencesIsStaging() {
		return settings.getBoolean(mContext.getResources().getString(R.string.shared_preferences_is_staging), false);
	}

	public String getSharedPreferencesBackendUrl(){
		// Until setSharedPreferencesIsStaging has run, the production root is returned, matching
		// the false default of the staging flag.
		return settings.getString(mContext.getResources().getString(R.string.shared_preferences_backend_url), mContext.getResources().getString(R.string.production_server_root));
	}

	public String getSharedPreferencesKeyboardLayout() {
		// Defaults to the first entry of the keyboard_layout_value array, so that array must hold
		// at least one value or indexing throws.
		return settings.getString(mContext.getResources().getString(R.string.shared_preferences_keyboard_layout),
				mContext.getResources().getStringArray(R.array.keyboard_layout_value)[0]);
	}

	public String getSharedPreferencesClientId(){
		return settings.getString(mContext.getResources().getString(R.string.shared_preferences_client_id), mContext.getResources().getString(R.string.production_client_id));
	}



	public void setSharedPreferencesSelectedDashboardDefinition(String definition) {
		SharedPreferences.Editor 	editor = settings.edit();
		editor.putString(mContext.getResources().getString(R.string.shared_preferences_selected_dashboard_definition), definition);
		// apply updates the in-memory values at once and writes to disk in the background, so a
		// getter called right after sees the new value.
		editor.apply();
	}

	public void setSharedPreferencesConnected(boolean connected) {
		SharedPreferences.Editor 	editor = settings.edit();
		editor.putBoolean(mContext.getResources().getString(R.string.shared_preferences_connected), connected);
		editor.apply();
	}

	public void setSharedPreferencesIsStaging(Boolean isStaging) {
		SharedPreferences.Editor 	editor = settings.edit();

		// isStaging must not be null, since it is unboxed in setSharedPreferencesBackendUrl's if.
		// That method applies the URL and client id with its own editor before the flag is applied
		// here, so the three values land in two separate writes.
		setSharedPreferencesBackendUrl(isStaging);

		editor.putBoolean(mContext.getResources().getString(R.string.shared_preferences_is_staging), isStaging);
		editor.apply();
	}

	private void setSharedPreferencesBackendUrl(Boolean isStaging){
		String url;
		String clientId;
		if(isStaging){
			url = mContext.getResources().getString(R.string.staging_server_root);
			clientId = mContext.getResources().getString(R.string.staging_client_id);
		}
		else{
			url = mContext.getResources().getString(R.string.production_server_root);
			clientId = mContext.getResources().getString(R.string.production_client_id);
		}
		SharedPreferences.Editor 	editor = settings.edit();
		// URL and client id are written in one edit so they match the chosen server; for example
		// true stores the staging root and the staging client id.
		editor.putString(mContext.getResources().getString(R.string.shared_preferences_backend_url), url).
				putString(mContext.getResources().getString(R.string.shared_preferences_client_id), clientId);
		editor.apply();
	}

	public void setSharedPreferencesKeyboardLayout(String layout) {
		SharedPreferences.Editor 	editor = settings.edit();
		editor.putString(mContext.getResources().getString(R.string.shared_preferences_keyboard_layout), layout);
		editor.apply();
	}

	/**
	 * Only these six keys are removed. The backend URL, client id, staging flag, layout and
	 * dashboard definition stay.
	 */
	public void resetSharedPreferencesAccount() {
		SharedPreferences.Editor editor = settings.edit();
		editor.remove(mContext.getResources().getString(R.string.shared_preferences_connected));
		editor.remove(mContext.getResources().getString(R.string.shared_preferences_user_id));
		editor.remove(mContext.getResources().getString(R.string.shared_preferences_email));
		editor.remove(mContext.getResources().getString(R.string.shared_preferences_token));
		editor.remove(mContext.getResources().getString(R.string.shared_preferences_refresh_token));
		editor.remove(mContext.getResources().getString(R.string.shared_preferences_username));
		editor.apply();
	}
}
