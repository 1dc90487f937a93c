/*
 * Runs off the UI thread to trim the current user's stored signals. doInBackground reads them
 * grouped by zone, newest first, and tracks each signal's rank within its zone's run. It deletes
 * every signal ranked past LIMIT_NB_SIGNALS_ZONE_ID, and any signal whose zone id is null, each in
 * its own transaction. The other callbacks only log.
 */
package com.melravex.qbaby_android.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.melravex.qbaby_android.models.Signal;
import com.melravex.qbaby_android.utils.SharedPreferenceUtils;

import io.realm.Realm;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps at most {@link #LIMIT_NB_SIGNALS_ZONE_ID} signals per zone for the current user,
 * deleting the oldest ones, and removes signals without a zone id.
 */
public class RemoveOldSignals extends AsyncTask<Void, Void, Void> {

    private Context context;
    private final static String TAG = RemoveOldSignals.class.getName();
    /**
     * With 53 signals in one zone, ranks 51 to 53 are deleted, which are that zone's three oldest.
     */
    private static final int LIMIT_NB_SIGNALS_ZONE_ID = 50;

    /**
     * The context is only used to look up the current user id through SharedPreferenceUtils.
     */
    public RemoveOldSignals(Context context){

        String classTag = TAG + "#" + "RemoveOldSignals";
        Log.v("ENTER FUNCTION", classTag);
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        String TAG_FUNCTION = TAG + "#" + "onPreExecute";
        Log.v("ENTER FUNCTION", TAG_FUNCTION);
    }

    @Override
    protected Void doInBackground(Void... params) {
        String TAG_FUNCTION = TAG + "#" + "doInBackground";
        Log.v("ENTER FUNCTION", TAG_FUNCTION);


        String currentZoneId = "";
        int i;
        Signal signal;
        // Opened on the worker thread and closed after the loop; the signals read below belong to
        // it.
        Realm realm = Realm.getDefaultInstance();

        // Queries and sorting by zoneId, then newest first. The loop reads a copy of the list,
        // because each deletion commits and would shift the live results under its index.
        List<Signal> signals = new ArrayList<>(realm.where(Signal.class)
                .equalTo("userId", SharedPreferenceUtils.getInstance(context).getSharedPreferencesUserId())
                .findAllSorted(new String[]{"zoneId", "createdAt"}, new Sort[]{Sort.ASCENDING, Sort.DESCENDING}));

        // Rank of the current signal within its zone's run; reset to 1 when a new zone id starts.
        int nbIter = 1;
        for (i = 0; i < signals.size(); i++) {
            signal = signals.get(i);
            String zoneId = signal.getZoneId();

            // A null zone signal is deleted without touching currentZoneId or nbIter, so it does
            // not break the count of the zone around it.
            if (zoneId == null) {
                Log.e("UNEXPECTED_CASE", "signal zoneId should not be null. signal id: " + signal.getId());
                realm.beginTransaction();
                signal.deleteFromRealm();
                realm.commitTransaction();
            }
            else if (currentZoneId.equals(zoneId) == false){
                currentZoneId = zoneId;
                nbIter = 1;
            }
            else {
                nbIter++;
                // Because the list is newest first, only the older signals beyond the limit in
                // their zone get deleted.
                if (nbIter > LIMIT_NB_SIGNALS_ZONE_ID) {
                    realm.beginTransaction();
                    signal.deleteFromRealm();
                    realm.commitTransaction();
                }
            }
        }
        realm.close();

        Log.i("RESPONSE SUCCESS", "Finish RemoveOldSignals");
        return null;
    }

    @Override
    protected void onProgressUpdate(Void... params) {
    }

    protected void onPostExecute(Void param) {
        String TAG_FUNCTION = TAG + "#" + "onPostExecute";
        Log.v("ENTER FUNCTION", TAG_FUNCTION);

    }
}
