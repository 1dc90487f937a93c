/*
 * Hands the widget host a WidgetRemoteViewsFactory for each request, built with the application
 * context and the intent WidgetProvider passed to setRemoteAdapter.
 */
package com.melravex.qbaby_android.widget;

import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViewsService;

public class WidgetService extends RemoteViewsService {
    private static final String TAG = "WidgetService";

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        Log.v("ENTER FUNCTION", TAG + "#onGetViewFactory");
        return (new WidgetRemoteViewsFactory(this.getApplicationContext(), intent));
    }
}
