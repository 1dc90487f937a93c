/*
 * Gathers app-wide helpers behind a lazily created singleton that keeps the first Context passed
 * to getInstance. It offers a connectivity check and a background refresh of the signal list in
 * each home-screen widget. It also finds the newest stored Signal time for the current user in the
 * default Realm. Its logout path shows an optional toast, clears all notifications, wipes the
 * stored account keys through SharedPreferenceUtils and opens LoginActivity.
 */
package com.melravex.qbaby_android.utils;

import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.melravex.qbaby_android.R;
import com.melravex.qbaby_android.activities.authentication.LoginActivity;
import com.melravex.qbaby_android.models.Signal;
import com.melravex.qbaby_android.widget.WidgetProvider;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

public final class MiscUtils
{
	public static final String TAG = "MiscUtils";
	private static MiscUtils   instance;
	private Context  mContext;
	/**
	 * Holds the last toast shown by redirectToLoginPage, so the next call can cancel it before
	 * showing its own message instead of queueing behind it.
	 */
	private static Toast toast;

	private MiscUtils (Context context) {
		mContext = context;
	}

	/**
	 * Not synchronized; later calls get the same object and their Context argument is ignored.
	 */
	public static MiscUtils getInstance (Context context) {
		if (instance == null) {
			instance = new MiscUtils (context);
		}
		return instance;
	}

	// Get the dashboard drawable's id
	public int getDashboardDrawableId(String currentDevice)
	{
		Log.v("ENTER FUNCTION", "MiscUtils#getDashboardDrawableId");
        return KeyboardLayoutUtils.getInstance().getDrawableId();
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, so that case yields false,
		// as does a known but unconnected network.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	public void redirectToLoginPage(String msg) {
		Log.v("ENTER FUNCTION","MiscUtils#redirectToLoginPage");
		SharedPreferenceUtils sharedPreferenceUtils = SharedPreferenceUtils.getInstance(mContext);

		if (msg != null) {
			if (toast != null) {
				toast.cancel();
			}
			toast = Toast.makeText(mContext, msg, Toast.LENGTH_LONG);
			toast.show();
		}
		NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancelAll();

		sharedPreferenceUtils.resetSharedPreferencesAccount();

		Intent intent = new Intent(mContext, LoginActivity.class);
		// FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-Activity context; CLEAR_TOP
		// removes activities above an existing LoginActivity in its task.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	// Notify the widgets on a separate thread
	public void updateWidgets(){
		Log.v("ENTER FUNCTION","MiscUtils#updateWidgets");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// With no widgets placed the id array is empty and nothing is notified.
				for (int widgetId :
						AppWidgetManager.getInstance(mContext).getAppWidgetIds(new ComponentName(mContext, WidgetProvider.class))) {
				AppWidgetManager.getInstance(mContext).
						notifyAppWidgetViewDataChanged(widgetId, R.id.widget_signals_list);
				}

			}
		}).start();
	}

	public Long getTimeLastRequest(){
		Realm realm = Realm.getDefaultInstance();
		Long unixTimeLastRequest = null;
		RealmResults<Signal> signalsRealm =
				realm.where(Signal.class).equalTo("userId", SharedPreferenceUtils.getInstance(mContext).getSharedPreferencesUserId()).findAllSorted("updatedAt", Sort.DESCENDING);
		if(signalsRealm.size()>0){
			unixTimeLastRequest = signalsRealm.first().getUpdatedAtLong();
		}
		realm.close();

		if(unixTimeLastRequest != null){
			// Example: a newest updatedAt of 1000 returns 1015; with no matching signals the
			// method returns null.
			unixTimeLastRequest = unixTimeLastRequest + 15;
		}
		return unixTimeLastRequest;
	}
}
