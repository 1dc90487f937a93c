/*
 * Supplies the rows of the widget list built by WidgetProvider. getData fills an in-memory list of
 * detached Signal copies for the stored user id: it is called from onCreate and again from
 * onDataSetChanged. The host then calls getCount and getViewAt, and each row opens its own Realm
 * to count related signals for a badge. Each row also attaches a fill-in intent carrying the
 * signal id, which merges with the provider's click template.
 */
package com.melravex.qbaby_android.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.melravex.qbaby_android.R;
import com.melravex.qbaby_android.activities.signals.SignalDetailActivity;
import com.melravex.qbaby_android.models.Signal;
import com.melravex.qbaby_android.utils.MiscUtils;
import com.melravex.qbaby_android.utils.SharedPreferenceUtils;

import io.realm.Realm;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class WidgetRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {       
    private static final String TAG = "WidgetRemoteViewsFact";

    private Context context = null;
    /**
     * Replaced as a whole by getData; it starts empty, so getCount is 0 until onCreate has run.
     */
    private List<Signal> signals;
    private MiscUtils miscUtils;

    public WidgetRemoteViewsFactory(Context context, Intent intent) {
        Log.v("ENTER FUNCTION", TAG + "#WidgetRemoteViewsFactory");
        this.context = context;

        miscUtils = MiscUtils.getInstance(context);

        signals = new ArrayList<>();
    }

    @Override
    public void onCreate() {
        Log.v("ENTER FUNCTION", TAG + "#onCreate");

        getData();
    }

    @Override
    public void onDestroy() {}

    @Override
    public int getCount() {
        // The result reflects the list from the most recent getData call.
        return signals.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.widget_signals_list_content);

        Signal signal = signals.get(position);

        row.setTextViewText(R.id.key, signal.getZoneToDisplay());
        row.setTextViewText(R.id.title, signal.getName());
        row.setTextViewText(R.id.message, signal.getMessage());
        row.setTextViewText(R.id.date, signal.getCreatedAtToDisplayListView());

        // number of total messages defined by user, device and zone
        Realm realm = Realm.getDefaultInstance();
        // Counts every signal, archived or not, that shares this row's zoneId and pid for the
        // current user.
        Long totalSignalsForUserDeviceZone =
                realm.where(Signal.class)
                        .equalTo("zoneId", signal.getZoneId())
                        .equalTo("userId", SharedPreferenceUtils.getInstance(context).getSharedPreferencesUserId())
                        .equalTo("pid", signal.getPid())
                        .count();

        // A zone with 3 matching signals shows a badge reading "3"; with only the displayed signal
        // (count 1) the badge is removed from the layout.
        if (totalSignalsForUserDeviceZone > 1) {
            row.setViewVisibility(R.id.number, View.VISIBLE);
            row.setTextViewText(R.id.number, String.valueOf(totalSignalsForUserDeviceZone));
        } else {
            row.setViewVisibility(R.id.number, View.GONE);
        }

        // setBackgroundColor is called by reflection on the key view, because RemoteViews cannot
        // call view methods directly.
        row.setInt(R.id.key, "setBackgroundColor", signal.getColorInt());

        // set up the fill intent which is ultimately populated by the intent
        // template specified in WidgetProvider that allows you call SignalDetailActivity
        Intent fillInIntent = new Intent(context, SignalDetailActivity.class);

        Bundle extras = new Bundle();
        extras.putLong("signalSelectedId", signal.getId());

        fillInIntent.putExtras(extras);
        fillInIntent.putExtra("signalSelectedId", signal.getId());
        // The fill-in extras are merged into the provider's PendingIntent template when the row
        // view with id rl is clicked.
        row.setOnClickFillInIntent(R.id.rl, fillInIntent);

        // The row already holds plain strings, so the Realm opened for the count can be closed
        // before returning.
        realm.close();

        return row;
    }

    @Override
    public RemoteViews getLoadingView() { return null; }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, so they follow the current order of signals.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public void onDataSetChanged() {
        Log.v("ENTER FUNCTION", TAG + "#onDataSetChanged");

        // Reloads the list whenever the widget's data is marked changed; the host then asks for
        // the count and rows again.
        getData();
    }

    // get the most recent unarchived signal of each zone for the current user
    private void getData() {
        Realm realm = Realm.getDefaultInstance();
        // The query keeps this user's unarchived signals, sorts them newest first by createdAt,
        // then keeps one signal per zoneId; copyFromRealm returns unmanaged copies that stay
        // readable after the Realm is closed below.
        signals = realm.copyFromRealm(
                realm.where(Signal.class)
                        .equalTo("userId", SharedPreferenceUtils.getInstance(context).getSharedPreferencesUserId())
                        .equalTo("isArchived", false)
                        .findAllSorted("createdAt", Sort.DESCENDING)
                        .where()
                        .distinct("zoneId")
        );
        realm.close();
    }
}
