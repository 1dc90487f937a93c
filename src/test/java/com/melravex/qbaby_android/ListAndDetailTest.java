/*
 * Drives the signals list and detail screens under Robolectric against the shared test backend and
 * the default Realm, checking the local rows and the backend copy after each action. Each test
 * gets a Realm instance from openRealm, and signal(id) reads through it, so the asserts see what
 * the activities wrote. The list's private action mode and selection callback are read by
 * reflection, so menu actions can be fired on them directly. Backend state changes asynchronously,
 * so it is polled with waitFor rather than asserted at once.
 */
package com.melravex.qbaby_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.melravex.qbaby_android.activities.authentication.LoginActivity;
import com.melravex.qbaby_android.activities.signals.SignalDetailActivity;
import com.melravex.qbaby_android.activities.signals.SignalsListActivity;
import com.melravex.qbaby_android.asynctasks.RemoveOldSignals;
import com.melravex.qbaby_android.models.DeviceOwned;
import com.melravex.qbaby_android.models.Signal;

import io.realm.Realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The signals list, the selection actions, old-signal pruning and the detail screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ListAndDetailTest extends AppTest {
    /**
     * Opened before each test and closed after it; every signal(id) lookup in this class queries
     * through it.
     */
    private Realm realm;

    @Before
    public void openRealm() {
        realm = Realm.getDefaultInstance();
    }

    @After
    public void closeRealm() {
        realm.close();
    }

    /**
     * Finds the child by id and returns its text as a String; a missing id surfaces as a
     * NullPointerException and a non-TextView as a ClassCastException.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Returns null once the signal has been deleted, which the deletion asserts rely on.
     */
    private Signal signal(long id) {
        return realm.where(Signal.class).equalTo("id", id).findFirst();
    }

    /**
     * getDeclaredField searches only the runtime class itself, so a field declared on a parent
     * class throws NoSuchFieldException here.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void listShowsNewestSignalPerZoneInEachTabAndOpensIt() throws Exception {
        // Signal 900 is on another pid; waiting until it is stored means the four-row count below
        // runs with it present in Realm.
        backend.addSignal(SyncTest.newSignal(900, 1, "KEY_Z", System.currentTimeMillis()).put("pid", "OTHERPID"));
        SignalsListActivity list = openSyncedList().get();
        waitFor(() -> signal(900) != null);

        List<View> rows = rows(list);
        // One row per zone, each showing its newest signal: row 1 is zone A with signals 101, 102
        // and 105, so its count reads 3 and its date and message come from 105.
        assertEquals(4, rows.size());
        assertEquals("Chat", text(rows.get(0), R.id.title));
        assertEquals("Stock alert", text(rows.get(1), R.id.title));
        assertEquals("A", text(rows.get(1), R.id.key));
        assertEquals("3", text(rows.get(1), R.id.number));
        // A zone's count view is hidden with GONE rather than left blank.
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.number).getVisibility());
        // The key's background is a GradientDrawable filled with the signal's colour, compared
        // here as ARGB.
        assertEquals(0xFFAA00FF, ((GradientDrawable) rows.get(1).findViewById(R.id.key).getBackground()).getColor().getDefaultColor());
        assertEquals(signal(105).getCreatedAtToDisplayListView(), text(rows.get(1), R.id.date));
        assertEquals("Price crossed the limit", text(rows.get(1), R.id.message));
        assertEquals("ESC", text(rows.get(3), R.id.key));
        // No dashboard in portrait
        assertNull(list.getSupportFragmentManager().findFragmentById(R.id.device_image_container));
        screenshot(list, "SignalsList");

        // Tab 1 lists only zones holding unread signals: three here, and just one after zones A
        // and ESC are marked read in the next test.
        TabLayout tabs = (TabLayout) list.findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        rows = rows(list);
        assertEquals(3, rows.size());
        assertEquals("New mail", text(rows.get(2), R.id.title));
        tabs.getTabAt(2).select();
        rows = rows(list);
        assertEquals(1, rows.size());
        assertEquals("Old alert", text(rows.get(0), R.id.title));

        tabs.getTabAt(0).select();
        // A row click starts the detail screen with the zone's newest signal id, 105 for zone A.
        rows(list).get(1).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(SignalDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(105L, detail.getLongExtra("signalSelectedId", 0));
    }

    /**
     * Fires a menu item straight on the list's selection callback, using the live action mode; a
     * selection must already be active or the mode read here is null.
     */
    private void selectionAction(SignalsListActivity list, int action) throws Exception {
        ActionMode mode = (ActionMode) field(list, "actionMode");
        ActionMode.Callback callback = (ActionMode.Callback) field(list, "selectionCallback");
        callback.onActionItemClicked(mode, mode.getMenu().findItem(action));
    }

    /**
     * A long press starts selection on zone A, a plain click while selecting adds ESC, and the
     * action mode title shows the selected count, 2.
     */
    private void selectKeyAAndEscape(SignalsListActivity list) {
        rows(list).get(1).performLongClick();
        rows(list).get(3).performClick();
        assertEquals("2", ((ActionMode) fieldOrNull(list)).getTitle().toString());
    }

    /**
     * Returns the action mode, or null when the field cannot be read, so callers need not declare
     * exceptions.
     */
    private static Object fieldOrNull(Object owner) {
        try {
            return field(owner, "actionMode");
        } catch (Exception e) {
            return null;
        }
    }

    @Test
    public void selectedZonesReadArchivedAndDeletedEverywhere() throws Exception {
        SignalsListActivity list = openSyncedList().get();

        // Marking read applies to every signal of both zones, not only the rows' newest ones: 101,
        // 102 and 105 in zone A and 103 in ESC.
        selectKeyAAndEscape(list);
        selectionAction(list, R.id.action_mark_read);
        for (long id : new long[]{101, 102, 103, 105}) {
            assertTrue(signal(id).isRead());
        }
        // All four must reach the backend; the update arrives after the local change, hence the
        // polling.
        waitFor(() -> backend.signal(101).getBoolean("isRead") && backend.signal(102).getBoolean("isRead")
                && backend.signal(103).getBoolean("isRead") && backend.signal(105).getBoolean("isRead"));
        ((TabLayout) list.findViewById(R.id.tabs)).getTabAt(1).select();
        // Only one zone still has unread signals.
        assertEquals(1, rows(list).size());
        ((TabLayout) list.findViewById(R.id.tabs)).getTabAt(0).select();

        selectKeyAAndEscape(list);
        selectionAction(list, R.id.action_archive);
        // Archiving removes both selected zones from the first tab: four rows become two.
        assertEquals(2, rows(list).size());
        waitFor(() -> backend.signal(103).getBoolean("isArchived") && backend.signal(101).getBoolean("isArchived"));

        // The Archive tab: Space, then the two zones just archived; Escape unarchived goes back
        ((TabLayout) list.findViewById(R.id.tabs)).getTabAt(2).select();
        assertEquals(3, rows(list).size());
        rows(list).get(2).performLongClick();   // ESC
        selectionAction(list, R.id.action_unarchive);
        // Unarchiving ESC takes it off the Archive tab, leaving Space and zone A.
        assertEquals(2, rows(list).size());
        assertFalse(signal(103).isArchived());
        rows(list).get(1).performLongClick();   // KEY_A
        // Deleting zone A removes all of its signals, 101, 102 and 105, locally and on the
        // backend, while ESC's 103 survives and stays unarchived.
        selectionAction(list, R.id.action_delete);
        assertNull(signal(101));
        assertNull(signal(105));
        assertNotNull(signal(103));
        waitFor(() -> backend.signal(101) == null && backend.signal(102) == null && backend.signal(105) == null
                && !backend.signal(103).getBoolean("isArchived"));
    }

    @Test
    public void oldSignalsPrunedToFiftyPerZoneAndZonelessRemoved() throws Exception {
        // Fifty-three signals in zone 99, ids 1000 to 1052, with createdAt rising by 1 ms each,
        // plus one signal with no zone.
        signIn("ada@example.com", "lovelace1");
        realm.beginTransaction();
        for (long i = 0; i < 53; i++) {
            Signal signal = realm.createObject(Signal.class, 1000 + i);
            signal.setUserId(1L);
            signal.setZoneId("99");
            signal.setCreatedAt(1765000000000L + i);
        }
        Signal zoneless = realm.createObject(Signal.class, 2000L);
        zoneless.setUserId(1L);
        zoneless.setCreatedAt(1765000000000L);
        realm.commitTransaction();

        // Pruning keeps the newest fifty per zone: 53 − 50 = 3 oldest, ids 1000 to 1002, go, 1003
        // stays, and the zoneless 2000 goes, leaving exactly fifty; the task runs off the test
        // thread, so the count is polled.
        new RemoveOldSignals(app).execute();
        waitFor(() -> realm.where(Signal.class).count() == 50);
        assertNull(signal(2000));
        assertNull(signal(1000));
        assertNull(signal(1002));
        assertNotNull(signal(1003));
    }

    @Test
    public void detailShowsTheZoneMarksItReadAndItsActionsApply() throws Exception {
        ActivityController<SignalsListActivity> listController = openSyncedList();
        SignalsListActivity list = listController.get();
        rows(list).get(1).performClick();
        // The list is paused before the detail opens, so it keeps its old rows until resumed at
        // the end.
        listController.pause();
        // On key A too: Alan's signal left from before a logout, and Ada's on another pid
        realm.beginTransaction();
        // Both extra signals sit in zone 99: 778 belongs to user 2 and 779 to user 1 on a
        // different pid, and neither may be listed or marked read.
        for (long id : new long[]{778, 779}) {
            Signal other = realm.createObject(Signal.class, id);
            other.setUserId(id == 778 ? 2L : 1L);
            other.setPid(id == 778 ? "DK5QPID" : "OTHERPID");
            other.setZoneId("99");
            other.setIsRead(false);
        }
        realm.commitTransaction();
        // Opens the activity the list's row click started.
        Activity detail = follow(list).get();

        // Opening marks the zone read, here and on the backend, and only the signals it lists
        assertTrue(signal(101).isRead() && signal(102).isRead() && signal(105).isRead());
        assertFalse(signal(778).isRead() || signal(779).isRead());
        waitFor(() -> backend.signal(102).getBoolean("isRead"));
        RecyclerView cards = (RecyclerView) detail.findViewById(R.id.signals_list);
        // Idling the main looper lets the RecyclerView lay out its holders before they are looked
        // up by position.
        shadowOf(Looper.getMainLooper()).idle();
        // Three cards, for 101, 102 and 105; 778 and 779 are excluded.
        assertEquals(3, cards.getAdapter().getItemCount());
        View newest = cards.findViewHolderForAdapterPosition(0).itemView;
        View older = cards.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Stock alert", text(newest, R.id.signal_title));
        assertEquals("Build fixed", text(older, R.id.signal_title));
        assertEquals("5Q keyboard", text(newest, R.id.signal_device));
        // The newest card takes its signal's darkened colour, while older cards use the grey card
        // colour.
        assertEquals(signal(105).getColorIntDarkened(), ((CardView) newest.findViewById(R.id.card_view)).getCardBackgroundColor().getDefaultColor());
        assertEquals(app.getResources().getColor(R.color.cardview_grey), ((CardView) older.findViewById(R.id.card_view)).getCardBackgroundColor().getDefaultColor());
        // Each card's key takes its own signal's colour
        assertEquals(0xFFAA00FF, ((GradientDrawable) newest.findViewById(R.id.key).getBackground()).getColor().getDefaultColor());
        assertEquals(0xFF00FF00, ((GradientDrawable) older.findViewById(R.id.key).getBackground()).getColor().getDefaultColor());
        // One character, normal screen, portrait
        assertEquals(app.getResources().getDimension(R.dimen.signal_detail_list_content_key_textsize_normal_port_one_character),
                ((TextView) newest.findViewById(R.id.key)).getTextSize(), 0.01);
        screenshot(detail, "SignalDetail");

        // Per-card toggles
        newest.findViewById(R.id.button_archive).performClick();
        assertTrue(signal(105).isArchived());
        // Marking unread reverses the read flag that opening the detail set.
        newest.findViewById(R.id.button_mark_unread).performClick();
        assertFalse(signal(105).isRead());
        waitFor(() -> backend.signal(105).getBoolean("isArchived") && !backend.signal(105).getBoolean("isRead"));

        // Bulk action from the menu: back to the list, which reloads
        shadowOf(detail).clickMenuItem(R.id.action_mark_archived_all);
        assertTrue(detail.isFinishing());
        assertTrue(signal(101).isArchived() && signal(102).isArchived());
        // The paused list still holds four rows; after resume it reloads and zone A, now archived,
        // is gone, leaving three.
        assertEquals(4, ((RecyclerView) list.findViewById(R.id.signals_list)).getAdapter().getItemCount());
        listController.resume();
        assertEquals(3, rows(list).size());
    }

    @Test
    public void detailRedirectsForeignDeletedOrMissingSignal() throws Exception {
        signIn("ada@example.com", "lovelace1");
        realm.beginTransaction();
        // Owned by user 2, while the signed-in account's signals elsewhere carry user id 1.
        Signal foreign = realm.createObject(Signal.class, 777L);
        foreign.setUserId(2L);
        foreign.setZoneId("99");
        realm.commitTransaction();
        startedActivities();

        Activity detail = Robolectric.buildActivity(SignalDetailActivity.class,
                new Intent().putExtra("signalSelectedId", 777L)).setup().get();
        // A signal of another user finishes the detail, opens login and clears the connected
        // preference.
        assertTrue(detail.isFinishing());
        assertEquals(LoginActivity.class.getName(), startedActivities().get(0));
        assertFalse(prefs().getBoolean(app.getString(R.string.shared_preferences_connected), false));

        signIn("ada@example.com", "lovelace1");
        startedActivities();
        // No signal id extra at all sends the detail straight back to the list.
        detail = Robolectric.buildActivity(SignalDetailActivity.class).setup().get();
        assertTrue(detail.isFinishing());
        assertEquals(SignalsListActivity.class.getName(), startedActivities().get(0));

        // A signal deleted since its notification or widget row was made
        detail = Robolectric.buildActivity(SignalDetailActivity.class,
                new Intent().putExtra("signalSelectedId", 999L)).setup().get();
        assertTrue(detail.isFinishing());
        // A missing id shows a toast before returning to the list.
        assertEquals(app.getString(R.string.signal_no_longer_exist), ShadowToast.getTextOfLatestToast());
        assertEquals(SignalsListActivity.class.getName(), startedActivities().get(0));
    }

    @Test
    public void keyboardDialogFromTheFabAndNoNetworkToast() throws Exception {
        SignalsListActivity list = openSyncedList().get();
        list.findViewById(R.id.fab).performClick();
        // Fragment commits are queued, so pending transactions are run before looking the dialog
        // up by tag.
        list.getFragmentManager().executePendingTransactions();
        DialogFragment dialog = (DialogFragment) list.getFragmentManager().findFragmentByTag("KeyboardSelection");
        assertTrue(dialog.getDialog().isShowing());
        dialog.getView().findViewById(R.id.dismiss).performClick();
        // The dismiss button removes the dialog fragment, not just hides it.
        list.getFragmentManager().executePendingTransactions();
        assertNull(list.getFragmentManager().findFragmentByTag("KeyboardSelection"));

        // The bus's no-network event shows its message
        com.melravex.qbaby_android.utils.RxUtils.getInstance(app).fireEventNoNetwork();
        // The toast appears asynchronously after the bus event, so it is polled.
        waitFor(() -> app.getString(R.string.message_no_network_available).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void deviceWithoutDefinitionOpensTheListWithNoDashboardSelected() throws Exception {
        signIn("ada@example.com", "lovelace1");
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // A device whose pid, NOPID, is stored with no dashboard definition.
        DeviceOwned device = realm.createObject(DeviceOwned.class, 99);
        device.setUserId(1);
        device.setPid("NOPID");
        realm.commitTransaction();
        realm.close();

        // Launches whatever the sign-in started, which opens the list.
        launch(shadowOf(app).getNextStartedActivity());
        // With no definition for the pid, the static selection stays null.
        assertNull(SignalsListActivity.selectedDashboardDefinitionPid);
    }
}
