/*
 * Handles the "mark as read" and "archive" actions from a signal notification. It updates the
 * signal in a freshly opened Realm through RequestsUtils, then cancels the notification. Any other
 * action is ignored.
 */
package com.melravex.qbaby_android.receivers;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.melravex.qbaby_android.utils.RequestsUtils;

import io.realm.Realm;

public class NotificationsReceiver extends BroadcastReceiver {
    public static final String TAG = "notification";
    /**
     * Compared with the intent action, so the sender must use these exact strings.
     */
    public static final String MARK_AS_READ = "mark as read";
    public static final String ARCHIVE = "archive";

    private RequestsUtils requestsService;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        requestsService = RequestsUtils.getInstance(context.getApplicationContext());
        // Bundle.getLong gives 0 when the extra is absent.
        Long idSignalToProcess = intent.getExtras().getLong("signalSelectedId");
        if (MARK_AS_READ.equals(action)) {
            Log.v(TAG, MARK_AS_READ);
            // Each branch opens its own Realm and closes it in finally, even on failure.
            Realm realm = Realm.getDefaultInstance();
            try {
                requestsService.setSignalIsReadProperty(realm, idSignalToProcess, true);
                // Cancels using the signal id cast to int, so the notification must have been
                // posted under that id.
                deleteNotification(context, idSignalToProcess.intValue());
            } catch(Exception e) {
                e.printStackTrace();
                Crashlytics.log(e.getMessage());
            } finally {
                realm.close();
            }
        } else if (ARCHIVE.equals(action)) {
            Log.v(TAG, ARCHIVE);
            Realm realm = Realm.getDefaultInstance();
            try {
                requestsService.setSignalIsArchivedProperty(realm, idSignalToProcess, true);
                deleteNotification(context, idSignalToProcess.intValue());
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.log(e.getMessage());
            } finally {
                realm.close();
            }
        }
    }

    private void deleteNotification(Context context, int idSignalToProcess) {
        Log.v(TAG, " signal id : " + idSignalToProcess);
        NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels the untagged notification with this id.
        mgr.cancel(idSignalToProcess);
    }
}
