/*
 * Builds each home-screen widget instance as a scrolling list whose rows come from WidgetService.
 * For each widget id, onUpdate binds the list to the service, sets the header title and the empty
 * view, and installs one click template. Each row completes that template with its signal id, so a
 * tap opens SignalDetailActivity with SignalsListActivity beneath it on the back stack.
 */
package com.melravex.qbaby_android.widget;

import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.RemoteViews;

import com.melravex.qbaby_android.R;
import com.melravex.qbaby_android.activities.signals.SignalDetailActivity;
import com.melravex.qbaby_android.activities.signals.SignalsListActivity;

//widget listing the most recent UNARCHIVED signal of each zone
public class WidgetProvider extends AppWidgetProvider {
    private static final String TAG = "WidgetProvider";

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Log.v("ENTER FUNCTION", TAG + "#onUpdate");

        // Each widget id gets its own RemoteViews and its own update call, so several placed
        // widgets each show the list.
        for (int i = 0; i < appWidgetIds.length; ++i) {
            Intent svcIntent = new Intent(context, WidgetService.class);
            svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
            // Intent equality ignores extras, so writing the intent into its data URI makes each
            // widget id's service intent distinct, and each widget gets its own factory.
            svcIntent.setData(Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME)));

            RemoteViews widget = new RemoteViews(context.getPackageName(), R.layout.widget_signals_list);

            // Set up the collection
            widget.setRemoteAdapter(R.id.widget_signals_list, svcIntent);

            widget.setTextViewText(R.id.header_title, context.getResources().getString(R.string.app_name));

            // The empty_listview view is shown whenever the factory's getCount returns 0.
            widget.setEmptyView(R.id.widget_signals_list, R.id.empty_listview);

            // When a signal item is clicked, launch the signal detail
            // activity to display the detail for that signal.
            Intent toDetailIntent = new Intent(context, SignalDetailActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            Intent upIntent = new Intent(context, SignalsListActivity.class);

            // Both intents go into one synthetic stack, so Back from the detail screen lands on
            // the signal list rather than the home screen; request code 0 with FLAG_UPDATE_CURRENT
            // means every widget shares and refreshes this same PendingIntent.
            PendingIntent piBack = TaskStackBuilder.create(context)
                    .addNextIntentWithParentStack(upIntent)
                    .addNextIntentWithParentStack(toDetailIntent)
                    .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

            // This is only a template; each row's fill-in intent from
            // WidgetRemoteViewsFactory.getViewAt supplies the signalSelectedId extra when a row is
            // tapped.
            widget.setPendingIntentTemplate(R.id.widget_signals_list, piBack);

            // Instruct the widget to update
            appWidgetManager.updateAppWidget(appWidgetIds[i], widget);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
