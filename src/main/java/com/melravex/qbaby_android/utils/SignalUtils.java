/*
 * Posts and removes system notifications for Signal objects through a lazily created singleton
 * holding the first Context given. createNotification returns early for archived or read signals,
 * when no email is stored, or when the signal was created more than MAX_TIME_NOTIFY_NEW_SIGNALS
 * milliseconds ago. Otherwise it builds a notification that opens SignalDetailActivity and offers
 * mark-as-read and archive actions sent to NotificationsReceiver. The int form of the signal id is
 * the notification id, which deleteNotification reuses to cancel the same notification.
 */
package com.melravex.qbaby_android.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.melravex.qbaby_android.R;
import com.melravex.qbaby_android.activities.signals.SignalDetailActivity;
import com.melravex.qbaby_android.models.Signal;
import com.melravex.qbaby_android.receivers.NotificationsReceiver;

import java.util.Calendar;

public final class SignalUtils
{
	public static final int    MAX_TIME_NOTIFY_NEW_SIGNALS = 600000;  //10mn of delta diff between current time and signal created time to get the notification
	public static final String TAG                         = "SignalUtils";
	/**
	 * Channel id used on Android O and later.
	 */
	public static final String PRIMARY_CHANNEL             = "default";

	private static SignalUtils instance;

	private Context mContext;
	/**
	 * These action strings make the two broadcast intents differ, so each gets its own
	 * PendingIntent even though both use the same request code.
	 */
	public static final String MARK_AS_READ = "mark as read";
	public static final String ARCHIVE  = "archive";


	private SignalUtils (Context context) {
		mContext = context;
	}

	public static SignalUtils getInstance (Context context) {
		if (instance == null) {
			instance = new SignalUtils (context);
		}
		return instance;
	}

	public void createNotification(Signal signal) {
		if(signal.isArchived() || signal.isRead()){
			return;
		}

		// An empty stored email counts as logged out; resetSharedPreferencesAccount removes the
		// email, so no notification is posted after logout.
		if(SharedPreferenceUtils.getInstance(mContext).getSharedPreferencesEmail().equals("")){
			//user not logged in
			return;
		}

		long timeStamp = Calendar.getInstance().getTimeInMillis();
		long signalTimeStamp = signal.getCreatedAt().getTimeInMillis();
		// Example: a signal created 660000 ms ago gives a difference above 600000 and is skipped,
		// while one created 300000 ms ago is shown; a createdAt in the future gives a negative
		// difference and also passes.
		if(timeStamp - signalTimeStamp > MAX_TIME_NOTIFY_NEW_SIGNALS){

			return;
		}

		Log.v("ENTER FUNCTION", "SignalUtils#createNotification");
		Bundle data = new Bundle();

		NotificationManager manager           = null;
		PendingIntent pendingIntentToActivity = null;
		PendingIntent pendingIntentMarkAsRead = null;
		PendingIntent pendingIntentArchive  = null;
		Notification notif                      = null;
		// intValue keeps only the low 32 bits of the id, so ids beyond int range wrap;
		// deleteNotification uses the same conversion, so both methods agree on the id.
		int notificationId = signal.getId().intValue();
		// The same extras go to the activity and both broadcasts, so each target reads the id
		// under "signalSelectedId".
		data.putLong("signalSelectedId", signal.getId());

		// Pendingintent to open app
		Intent intentActivity = new Intent(mContext, SignalDetailActivity.class)
				                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		intentActivity.putExtras(data);
		// Each signal's PendingIntents take its notification id as request code: equal intents
		// with one request code would share one PendingIntent, the last signal's extras.
		pendingIntentToActivity = PendingIntent.getActivity(mContext, notificationId, intentActivity, PendingIntent.FLAG_UPDATE_CURRENT);

		// PendingIntent to mark as read
		Intent intentMarkAsRead = new Intent(mContext, NotificationsReceiver.class);
		intentMarkAsRead.setAction(MARK_AS_READ);
		intentMarkAsRead.putExtras(data);
		pendingIntentMarkAsRead = PendingIntent.getBroadcast(mContext, notificationId,
				                                                    intentMarkAsRead, PendingIntent.FLAG_UPDATE_CURRENT);

		// PendingIntent to archive
		Intent intentArchive = new Intent(mContext, NotificationsReceiver.class);
		intentArchive.setAction(ARCHIVE);
		intentArchive.putExtras(data);
		pendingIntentArchive = PendingIntent.getBroadcast(mContext, notificationId,
				                                                 intentArchive, PendingIntent.FLAG_UPDATE_CURRENT);

		// Before Android O the builder takes no channel; from O on a channel must exist before
		// notify, so it is created here on each call, which the system ignores once the channel
		// already exists.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			notif = new Notification.Builder(mContext)
					        .setContentTitle(signal.getName())
					        .setContentText(signal.getMessage())
					        .setColor(signal.getColorInt())
					        .setPriority(Notification.PRIORITY_DEFAULT)
					        .setSmallIcon(R.drawable.ic_keyboard_white)
					        .addAction(new Notification.Action(R.drawable.ic_done_black_24dp, mContext.getString(R.string.action_mark_read), pendingIntentMarkAsRead))
					        .addAction(new Notification.Action(R.drawable.ic_archive_white_24dp, mContext.getString(R.string.action_archive), pendingIntentArchive))
					        .setContentIntent(pendingIntentToActivity)
                                    .build();
			manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		else { // Build.VERSION_CODES.O or higher
			Log.v("ENTER FUNCTION", "SignalUtils#createNotification");
			NotificationChannel notificationChannel = new NotificationChannel(PRIMARY_CHANNEL, "Notification", NotificationManager.IMPORTANCE_DEFAULT);
			manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.createNotificationChannel(notificationChannel);
			notif = new Notification.Builder(mContext, PRIMARY_CHANNEL)
					        .setContentTitle(signal.getName())
					        .setContentText(signal.getMessage())
					        .setColor(signal.getColorInt())
					        .setPriority(Notification.PRIORITY_DEFAULT)
					        .setSmallIcon(R.drawable.ic_keyboard_white)
					        .addAction(new Notification.Action(R.drawable.ic_done_black_24dp, mContext.getString(R.string.action_mark_read), pendingIntentMarkAsRead))
					        .addAction(new Notification.Action(R.drawable.ic_archive_white_24dp, mContext.getString(R.string.action_archive), pendingIntentArchive))
					        .setContentIntent(pendingIntentToActivity)
					        .build();
		}

		// FLAG_AUTO_CANCEL removes the notification when the user taps its content.
		notif.flags |= Notification.FLAG_AUTO_CANCEL;
		Log.v("ENTER FUNCTION", "SignalUtilsNotification id: " + notificationId);
		// Posting again with the same id replaces the earlier notification for that signal instead
		// of adding a second one.
		manager.notify(notificationId, notif);
	}



	public void deleteNotification(Signal signal) {
		NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		int notificationId = signal.getId().intValue();
		// Cancelling an id that has no notification showing has no effect.
		nm.cancel(notificationId);
	}

}
