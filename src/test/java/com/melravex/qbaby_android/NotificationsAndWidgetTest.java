/*
 * Checks which synced signals raise notifications, what their actions and taps do, and what the
 * home-screen widget's row factory shows, all under Robolectric against the shared test backend.
 * Setup signs in, loads constants from the API and waits until two dashboard definitions are in
 * Realm. sync() subscribes a recorder to the signals callback bus, requests the user's signals and
 * polls until one callback arrives, so Realm and notifications reflect the backend afterwards.
 * Notifications are looked up by signal id through the shadow NotificationManager, and widget rows
 * are checked by applying each RemoteViews to a throwaway FrameLayout.
 */
package com.melravex.qbaby_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.melravex.qbaby_android.activities.signals.SignalDetailActivity;
import com.melravex.qbaby_android.models.DashboardDefinition;
import com.melravex.qbaby_android.models.Signal;
import com.melravex.qbaby_android.receivers.NotificationsReceiver;
import com.melravex.qbaby_android.utils.RequestsUtils;
import com.melravex.qbaby_android.utils.RxUtils;
import com.melravex.qbaby_android.utils.SharedPreferenceUtils;
import com.melravex.qbaby_android.utils.SignalUtils;
import com.melravex.qbaby_android.widget.WidgetProvider;
import com.melravex.qbaby_android.widget.WidgetService;

import io.realm.Realm;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Notifications of new signals with their actions, and the home-screen widget. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsAndWidgetTest extends AppTest {
    private Realm realm;
    private NotificationManager notifications;

    /**
     * The constants request is asynchronous; tests assume both dashboard definitions are stored
     * before they start.
     */
    @Before
    public void signInAda() throws Exception {
        signIn("ada@example.com", "lovelace1");
        realm = Realm.getDefaultInstance();
        RequestsUtils.getInstance(app).initializeConstantsFromAPI();
        waitFor(() -> realm.where(DashboardDefinition.class).count() == 2);
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void closeRealm() {
        realm.close();
    }

    private Signal signal(long id) {
        return realm.where(Signal.class).equalTo("id", id).findFirst();
    }

    /**
     * A fresh recorder per call, so its single item marks the end of this request's callback.
     */
    private void sync() throws Exception {
        Recorder<Object> done = new Recorder<>();
        RxUtils.getInstance(app).subscribeToObserverCallbackSignals(done);
        RequestsUtils.getInstance(app).getUserSignals();
        waitFor(() -> done.items.size() == 1);
    }

    /**
     * Five signals: B with its own colour, C plain, D eleven minutes old, E already read and F
     * already archived; only 601 and 602 get notified.
     */
    private void addNewSignals() throws Exception {
        long now = System.currentTimeMillis();
        backend.addSignal(SyncTest.newSignal(601, 1, "KEY_B", now).put("color", "#ff8800"));
        backend.addSignal(SyncTest.newSignal(602, 1, "KEY_C", now));
        backend.addSignal(SyncTest.newSignal(603, 1, "KEY_D", now - 11 * 60_000));
        backend.addSignal(SyncTest.newSignal(604, 1, "KEY_E", now).put("isRead", true));
        backend.addSignal(SyncTest.newSignal(605, 1, "KEY_F", now).put("isArchived", true));
    }

    @Test
    public void newSignalsNotifiedOnceEachWithTheirActions() throws Exception {
        addNewSignals();
        sync();
        // A second sync of the same signals must not post them again, so the total stays at two.
        sync();

        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(2, posted.size());
        // Notifications are posted under the signal id.
        Notification first = shadowOf(notifications).getNotification(601);
        assertEquals(SignalUtils.PRIMARY_CHANNEL, first.getChannelId());
        assertEquals("Signal 601", first.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("message 601", first.extras.getString(Notification.EXTRA_TEXT));
        // The signal's colour "#ff8800" is posted with full alpha as 0xFFFF8800.
        assertEquals(0xFFFF8800, first.color);
        assertEquals(R.drawable.ic_keyboard_white, first.getSmallIcon().getResId());
        // Action 0 marks the signal read and action 1 archives it.
        assertEquals(app.getString(R.string.action_mark_read), first.actions[0].title.toString());
        assertEquals(app.getString(R.string.action_archive), first.actions[1].title.toString());
        assertNotNull(shadowOf(notifications).getNotification(602));

        // Signed out: nothing is posted
        SharedPreferenceUtils.getInstance(app).resetSharedPreferencesAccount();
        // A detached copy given the unposted id 699, so any post would raise the count to three.
        Signal copy = realm.copyFromRealm(signal(601));
        copy.setId(699L);
        SignalUtils.getInstance(app).createNotification(copy);
        assertEquals(2, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void notificationActionsAndTap() throws Exception {
        addNewSignals();
        sync();
        Notification first = shadowOf(notifications).getNotification(601);
        Notification second = shadowOf(notifications).getNotification(602);

        // Sending the first action updates Realm and the backend and cancels that notification.
        first.actions[0].actionIntent.send();
        waitFor(() -> backend.signal(601).getBoolean("isRead"));
        assertTrue(signal(601).isRead());
        assertNull(shadowOf(notifications).getNotification(601));

        // The archive action is the second in the array.
        second.actions[1].actionIntent.send();
        waitFor(() -> backend.signal(602).getBoolean("isArchived"));
        assertTrue(signal(602).isArchived());
        assertNull(shadowOf(notifications).getNotification(602));

        // An unknown action does nothing
        backend.addSignal(SyncTest.newSignal(606, 1, "KEY_G", System.currentTimeMillis()));
        sync();
        // An action the receiver does not know; settle lets the broadcast run before checking
        // nothing changed.
        app.sendBroadcast(new Intent(app, NotificationsReceiver.class).setAction("snooze").putExtra("signalSelectedId", 606L));
        settle();
        assertFalse(signal(606).isRead() || signal(606).isArchived());
        Notification third = shadowOf(notifications).getNotification(606);
        assertNotNull(third);

        // A tap opens the signal, which marks its zone read and removes the notification
        Intent tap = shadowOf(third.contentIntent).getSavedIntent();
        assertEquals(SignalDetailActivity.class.getName(), tap.getComponent().getClassName());
        launch(tap);
        assertTrue(signal(606).isRead());
        assertNull(shadowOf(notifications).getNotification(606));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void widgetListsNewestUnarchivedSignalPerZone() throws Exception {
        // The placed widget view shows the app name and falls back to the empty view while the
        // list has no rows.
        int widget = shadowOf(AppWidgetManager.getInstance(app)).createWidget(WidgetProvider.class, R.layout.widget_signals_list);
        View placed = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widget);
        assertEquals(app.getString(R.string.app_name), text(placed, R.id.header_title));
        ListView list = (ListView) placed.findViewById(R.id.widget_signals_list);
        assertEquals(R.id.empty_listview, list.getEmptyView().getId());

        RemoteViewsService.RemoteViewsFactory factory = Robolectric.setupService(WidgetService.class)
                .onGetViewFactory(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget));
        factory.onCreate();
        // Before any sync there are no signals, so the factory reports zero rows.
        assertEquals(0, factory.getCount());

        sync();
        // The factory only reloads on onDataSetChanged, so the count is read after calling it.
        factory.onDataSetChanged();
        assertEquals(4, factory.getCount());
        View row = factory.getViewAt(1).apply(app, new FrameLayout(app));
        assertEquals("A", text(row, R.id.key));
        assertEquals("Stock alert", text(row, R.id.title));
        assertEquals("Price crossed the limit", text(row, R.id.message));
        assertEquals(signal(105).getCreatedAtToDisplayListView(), text(row, R.id.date));
        assertEquals("3", text(row, R.id.number));
        assertEquals(View.VISIBLE, row.findViewById(R.id.number).getVisibility());
        // Widget rows colour the key with a ColorDrawable, unlike the list's GradientDrawable.
        assertEquals(0xFFAA00FF, ((ColorDrawable) row.findViewById(R.id.key).getBackground()).getColor());
        View single = factory.getViewAt(0).apply(app, new FrameLayout(app));
        assertEquals(View.GONE, single.findViewById(R.id.number).getVisibility());

        // The row's fill-in intent, merged into the provider's template, opens that signal. The
        // widget host applies rows as collection children, which keeps the fill-in in a tag.
        RemoteViews rowViews = factory.getViewAt(1);
        // Calls the hidden addFlags by reflection with this flag value, so applying the row stores
        // its fill-in intent as a tag on R.id.rl.
        Method addFlags = RemoteViews.class.getDeclaredMethod("addFlags", int.class);
        addFlags.setAccessible(true);
        addFlags.invoke(rowViews, 2);
        int fillInTag = Class.forName("com.android.internal.R$id").getField("fillInIntent").getInt(null);
        Object response = rowViews.apply(app, new FrameLayout(app)).findViewById(R.id.rl).getTag(fillInTag);
        // The tag object keeps the fill-in intent in its private mFillIntent field.
        Field fillInField = response.getClass().getDeclaredField("mFillIntent");
        fillInField.setAccessible(true);
        Intent fillIn = (Intent) fillInField.get(response);
        assertEquals(105L, fillIn.getLongExtra("signalSelectedId", 0));
        // The list view's tag holds the provider's template PendingIntent; its last saved intent
        // is the detail screen, and fillIn merges the row's signal id into it.
        PendingIntent template = (PendingIntent) list.getTag();
        Intent[] stack = shadowOf(template).getSavedIntents();
        Intent detail = stack[stack.length - 1];
        detail.fillIn(fillIn, 0);
        assertEquals(SignalDetailActivity.class.getName(), detail.getComponent().getClassName());
        launch(detail);
        assertTrue(signal(105).isRead());

        // The rows follow the data: an archived zone drops out, a new zone appears
        RequestsUtils.getInstance(app).setSignalIsArchivedProperty(realm, 107L, true);
        // A new zone with an old timestamp enters at the bottom, so the row count stays at four.
        backend.addSignal(SyncTest.newSignal(610, 1, "KEY_H", 1765000000000L));
        sync();
        factory.onDataSetChanged();
        assertEquals(4, factory.getCount());
        assertEquals("Stock alert", text(factory.getViewAt(0).apply(app, new FrameLayout(app)), R.id.title));
        assertEquals("Signal 610", text(factory.getViewAt(3).apply(app, new FrameLayout(app)), R.id.title));
    }
}
