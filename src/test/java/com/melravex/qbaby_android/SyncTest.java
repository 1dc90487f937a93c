/*
 * Drives the app's sync through RequestsUtils and DatabaseUtils against an in-process HTTPS
 * backend seeded with fixed users, devices and signals. The tests then check both the local Realm
 * and what the backend holds or received. Each test signs in first and opens a Realm on the test
 * thread, which is closed after the test. Requests complete asynchronously, so a test subscribes
 * to the RxUtils event it expects before starting a call, then waits on a Recorder or on a Realm
 * or backend condition. Backend controls such as addSignal, changeSignal and deleteSignal also
 * record create, update and delete events, which the events sync reads.
 */
package com.melravex.qbaby_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.android.volley.VolleyError;
import com.melravex.qbaby_android.activities.authentication.LoginActivity;
import com.melravex.qbaby_android.models.DashboardDefinition;
import com.melravex.qbaby_android.models.DeviceOwned;
import com.melravex.qbaby_android.models.Signal;
import com.melravex.qbaby_android.models.devicespecifications.DK5QUsEn;
import com.melravex.qbaby_android.models.devicespecifications.Zone;
import com.melravex.qbaby_android.receivers.NetworkChangeReceiver;
import com.melravex.qbaby_android.utils.DatabaseUtils;
import com.melravex.qbaby_android.utils.RequestsUtils;
import com.melravex.qbaby_android.utils.RxUtils;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sync with the backend, run through RequestsUtils and DatabaseUtils against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest extends AppTest {
    /**
     * A fixed past time in milliseconds. Signals created at it fall outside the ten-minute
     * notification window and sort older than any signal created at test time.
     */
    private static final long OLD = 1765000000000L;
    private Realm realm;
    private RequestsUtils requests;
    private RxUtils bus;

    @Before
    public void signInAda() throws Exception {
        signIn("ada@example.com", "lovelace1");
        // The Realm is opened only after signIn and closed in closeRealm after every test.
        realm = Realm.getDefaultInstance();
        requests = RequestsUtils.getInstance(app);
        bus = RxUtils.getInstance(app);
    }

    @After
    public void closeRealm() {
        realm.close();
    }

    static JSONObject newSignal(long id, long userId, String zoneId, long createdAt) throws Exception {
        return new JSONObject().put("id", id).put("userId", userId).put("name", "Signal " + id).put("pid", "DK5QPID")
                .put("zoneId", zoneId).put("effect", "BLINK").put("color", "#00FF00").put("message", "message " + id)
                .put("clientName", "Tests").put("isArchived", false).put("isRead", false).put("isMuted", false)
                .put("shouldNotify", true).put("createdAt", createdAt).put("updatedAt", createdAt);
    }

    /**
     * Returns null when the signal is not stored locally. It queries afresh on each call, so
     * waitFor conditions see newer writes.
     */
    private Signal signal(long id) {
        return realm.where(Signal.class).equalTo("id", id).findFirst();
    }

    private void syncConstants() throws Exception {
        requests.initializeConstantsFromAPI();
        // Sync of constants is done once both definitions, en-US and de-DE, and both of this
        // user's devices are stored.
        waitFor(() -> realm.where(DashboardDefinition.class).count() == 2 && realm.where(DeviceOwned.class).count() == 2);
    }

    private void syncSignals() throws Exception {
        Recorder<Object> done = new Recorder<>();
        // Subscribing before the request means a fast callback cannot be missed. The wait ends
        // after the first callback.
        bus.subscribeToObserverCallbackSignals(done);
        requests.getUserSignals();
        waitFor(() -> done.items.size() == 1);
    }

    private void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the app's connectivity check treats the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @Test
    public void definitionsThenEveryOwnedDevice() throws Exception {
        Recorder<ArrayList<Integer>> newDevices = new Recorder<>();
        bus.subscribeToObserverNewDevicesOwned(newDevices);

        syncConstants();
        waitFor(() -> newDevices.items.size() == 1);

        // Only this user's devices, 11 and 12, arrive, together in a single event.
        assertEquals(Arrays.asList(11, 12), newDevices.items.get(0));
        // The German layout has one zone more than the US one: 111 against 110.
        assertEquals(110, realm.where(DashboardDefinition.class).equalTo("languageTag", "en-US").findFirst().getZones().size());
        assertEquals(111, realm.where(DashboardDefinition.class).equalTo("languageTag", "de-DE").findFirst().getZones().size());
        com.melravex.qbaby_android.models.Zone keyA = realm.where(com.melravex.qbaby_android.models.Zone.class)
                .equalTo("id", "KEY_A").findFirst();
        assertEquals("99", keyA.getCode());
        // getZoneNameFromCode reverses the KEY_A to "99" mapping for the same definition.
        assertEquals("KEY_A", realm.where(DashboardDefinition.class).equalTo("languageTag", "en-US").findFirst().getZoneNameFromCode("99"));
        // Another user's device is not this user's
        assertNull(realm.where(DeviceOwned.class).equalTo("id", 21).findFirst());
    }

    @Test
    public void signalsOverPagesSavedOnceWithLedZonesAndNotification() throws Exception {
        long now = System.currentTimeMillis();
        // Created now, so it falls inside the notification window, while the two refused signals
        // use OLD.
        backend.addSignal(newSignal(301, 1, "KEY_B", now));
        // Two signals the app refuses: a key the layout does not know, a malformed colour
        backend.addSignal(newSignal(302, 1, "KEY_NOPE", OLD));
        backend.addSignal(newSignal(303, 1, "KEY_C", OLD).put("color", "#12345"));
        Recorder<Object> done = new Recorder<>();
        bus.subscribeToObserverCallbackSignals(done);

        requests.getUserSignals();
        waitFor(() -> done.items.size() == 1);
        settle();

        assertEquals(1, done.items.size());
        assertTrue(backend.requests().contains("GET api/1.0/signals?page=1&sort=createdAt,DESC"));
        assertEquals(8, realm.where(Signal.class).equalTo("userId", 1L).count());
        assertNull(signal(201));
        // Every zoneId form is stored as an LED id. KEY_A becomes "99", and "1,0" becomes 1 + 0 ×
        // 24 + 24 = 25 by the backend's own mapping. An LED id stays as it is.
        assertEquals("99", signal(101).getZoneId());   // KEY_A
        assertEquals("25", signal(103).getZoneId());   // "1,0"
        assertEquals("99", signal(105).getZoneId());   // LED id
        assertEquals("#aa00ff", signal(105).getColor());
        // Only the signal created within the last 10 minutes is notified
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        // The notification is posted under the signal's id, 301.
        assertNotNull(shadowOf(nm).getNotification(301));
        // The refused ones are not stored, and the next sync goes through the stored ones
        assertNull(signal(302));
        assertNull(signal(303));
        // A second sync keeps the count at 8, so stored signals are not duplicated and the refused
        // ones are still skipped.
        requests.getUserSignals();
        waitFor(() -> done.items.size() == 2);
        assertEquals(8, realm.where(Signal.class).equalTo("userId", 1L).count());
    }

    @Test
    public void shadowsOverPagesAndZonesWithoutShadowCleared() throws Exception {
        syncConstants();
        syncSignals();
        assertNotNull(signal(107));
        // Signal 107 is removed on the backend only; its local copy stays until the shadows sync
        // runs.
        backend.deleteSignal(107);
        DK5QUsEn us = new DK5QUsEn();
        // The Enter zone's LED id is kept out of the loop, so no new signal is added on that zone.
        String enter = us.getZone("KEY_ENTER").getId().toString();
        List<Long> added = new ArrayList<>();
        for (Zone zone : us.languageLayout.getZones()) {
            String led = zone.getId().toString();
            // This adds 55 signals, one per LED zone, more than the page size of 50 that the app
            // requests, so the shadows arrive over at least two pages.
            if (added.size() < 55 && !led.equals(enter)) {
                backend.addSignal(newSignal(400 + added.size(), 1, led, OLD + 100_000));
                // The id uses added.size() before the add, the same value as the line above, so
                // the ids run from 400 to 454.
                added.add(400L + added.size());
            }
        }
        Recorder<Object> done = new Recorder<>();
        bus.subscribeToObserverCallbackShadows(done);

        requests.getUserShadows();
        waitFor(() -> done.items.size() == 1);

        assertTrue(backend.requests().contains("GET api/1.0/signals/shadows?page=1&size=50&sort=createdAt,DESC"));
        for (Long id : added) {
            assertNotNull(signal(id));
        }
        // Signal 107 no longer has a shadow for its zone, so the local copy is removed.
        assertNull(signal(107));
    }

    @Test
    public void eventsCreateUpdateDeleteOverPagesOnAFirstSync() throws Exception {
        // A new user's first sync: nothing is stored yet
        for (int i = 0; i < 6; i++) {
            // Each addSignal records a create event. OLD + i gives the six signals 500 to 505
            // distinct creation times.
            backend.addSignal(newSignal(500 + i, 1, "KEY_C", OLD + i));
        }
        // Records an update event for 101, which nothing stored yet refers to.
        backend.changeSignal(101, "isRead", true);

        requests.getUserEvents();
        // 7 is the six created signals plus 101, fetched for its update event. 102 exists on the
        // backend but has no event, so it is not fetched.
        waitFor(() -> realm.where(Signal.class).count() == 7 && signal(101) != null);
        // The first sync asks for events after timestamp 0, which covers everything recorded so
        // far.
        assertTrue(backend.requests().toString().contains("events/after/0?sort=createdAt,DESC&page=1"));
        assertTrue(signal(101).isRead());
        assertNull(signal(102));

        // The pause gives the next events later milliseconds than the last sync point; the backend
        // returns only events created strictly after it.
        Thread.sleep(50);
        // The delete event removes 500 locally, and the update event brings in 501's new archived
        // flag.
        backend.deleteSignal(500);
        backend.changeSignal(501, "isArchived", true);
        requests.getUserEvents();
        waitFor(() -> signal(500) == null && signal(501) != null && signal(501).isArchived());
    }

    @Test
    public void expiredTokenRefreshedThenSameCallAgain() throws Exception {
        String token = prefs().getString(app.getString(R.string.shared_preferences_token), "");
        // Every access token now gets a 401, but refresh tokens still work.
        backend.expireAccessTokens();

        syncSignals();

        // A new token is stored and the same call is repeated, so all 7 signals still arrive.
        assertNotEquals(token, prefs().getString(app.getString(R.string.shared_preferences_token), ""));
        assertTrue(backend.requests().contains("POST oauth/1.4/token"));
        assertEquals(7, realm.where(Signal.class).count());
    }

    @Test
    public void refusedRefreshPublishesErrorAndOpensLogin() throws Exception {
        // "revoked" was never issued by the backend, so the refresh itself is refused with a 401.
        prefs().edit().putString(app.getString(R.string.shared_preferences_refresh_token), "revoked").commit();
        backend.expireAccessTokens();
        Recorder<VolleyError> errors = new Recorder<>();
        bus.subscribeToObserverVolleyError(errors);
        // Earlier activity starts are cleared, so the next started activity is the one caused by
        // this failure.
        shadowOf(app).clearNextStartedActivities();

        requests.getUserDevices();
        // The connected flag turning false marks that the sign-out after the refused refresh has
        // finished.
        waitFor(() -> !prefs().getBoolean(app.getString(R.string.shared_preferences_connected), false));

        assertFalse(errors.items.isEmpty());
        assertFalse(prefs().contains(app.getString(R.string.shared_preferences_token)));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void readAndArchiveFlagsLocallyThenOnTheBackend() throws Exception {
        syncSignals();

        // The local flag is asserted right after the call, before any backend reply, so the local
        // write is synchronous.
        requests.setSignalIsReadProperty(realm, 101L, true);
        assertTrue(signal(101).isRead());
        requests.setSignalsIsArchivedProperty(realm, new ArrayList<>(Arrays.asList(102L, 103L)), true);
        assertTrue(signal(102).isArchived() && signal(103).isArchived());
        requests.setSignalsIsReadProperty(realm, new ArrayList<>(Arrays.asList(102L, 103L)), true);
        waitFor(() -> backend.signal(101).getBoolean("isRead") && backend.signal(102).getBoolean("isArchived")
                && backend.signal(103).getBoolean("isArchived") && backend.signal(103).getBoolean("isRead"));

        // Gone from the backend: the 404 removes the local copy
        backend.deleteSignal(104);
        // The backend answers 404 for a signal it no longer holds, and the app then deletes its
        // own copy.
        requests.setSignalIsArchivedProperty(realm, 104L, true);
        waitFor(() -> signal(104) == null);

        // Offline: the local change stays, nothing is sent, the no-network event fires
        goOffline();
        Recorder<String> noNetwork = new Recorder<>();
        bus.subscribeToObserverNoNetwork(noNetwork);
        // The request count is taken first, to show that nothing is sent while offline.
        int sent = backend.requests().size();
        requests.setSignalIsReadProperty(realm, 105L, true);
        settle();
        assertTrue(signal(105).isRead());
        assertEquals(sent, backend.requests().size());
        assertEquals(app.getString(R.string.message_no_network_available), noNetwork.items.get(0));
    }

    @Test
    public void resyncTakesNewerBackendFlagsAndPushesNewerLocalOnes() throws Exception {
        syncSignals();
        // The pause gives the backend's change to 102 a later updatedAt than what the first sync
        // stored.
        Thread.sleep(5);
        backend.changeSignal(102, "isArchived", true);
        DatabaseUtils databaseUtils = DatabaseUtils.getInstance(app);
        // This is a local-only change. The second pause and setSignalUpdatedAt make 103's local
        // updatedAt newer than the backend's, so on resync the local flag wins for 103 and the
        // backend's wins for 102.
        databaseUtils.setSignalIsReadPropertyDatabase(realm, 103L, true);
        Thread.sleep(5);
        databaseUtils.setSignalUpdatedAt(realm, 103L);

        syncSignals();

        assertTrue(signal(102).isArchived());
        waitFor(() -> backend.signal(103).getBoolean("isRead"));
        // 103's zone is LED 25, and the backend applies a per-zone status body to every signal of
        // this user on that LED.
        assertTrue(backend.requests().contains("PATCH api/1.0/signals/pid/25/status"));
    }

    @Test
    public void deleteZonesLocallyAndOnTheBackend() throws Exception {
        syncSignals();

        // Both signals are gone locally as soon as the call returns; only the backend deletion is
        // awaited.
        requests.deleteSignalsListByZoneId(realm, new ArrayList<>(Arrays.asList(101L, 102L)));

        assertNull(signal(101));
        assertNull(signal(102));
        waitFor(() -> backend.signal(101) == null && backend.signal(102) == null);
    }

    @Test
    public void errorReportAndNoUpdatePromptForBetaBuilds() throws Exception {
        // The report is posted without a token, and the backend stores its body as received.
        requests.sendErrorToServer("boom");
        waitFor(() -> backend.errors().size() == 1);
        assertEquals("boom", backend.errors().get(0).getString("message"));
        // The report carries the app's client id.
        assertEquals("production-client-id", backend.errors().get(0).getString("clientId"));

        // The versions differ, but a beta build is never sent to the update screen
        backend.setSoftwareVersion("1.1.0");
        // The backend now offers 1.1.0, while the installed version name carries a -beta suffix.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0.1-beta";
        startedActivities();
        requests.getLatestSoftwareVersion();
        // The test waits until the version request has reached the backend, then settles so the
        // reply is handled before the check.
        waitFor(() -> backend.requests().contains("GET mobile/android_app_info"));
        settle();
        assertTrue(startedActivities().isEmpty());
    }

    @Test
    public void connectivityBroadcastStartsTheSyncOrTellsNoNetwork() throws Exception {
        Recorder<Object> refresh = new Recorder<>();
        bus.subscribeToObserverRefreshItems(refresh);
        Recorder<Object> shadows = new Recorder<>();
        bus.subscribeToObserverCallbackShadows(shadows);

        // The receiver is called directly with a connectivity intent while the network is still
        // online.
        new NetworkChangeReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        // The refresh event fires inside onReceive itself, before any network reply.
        assertEquals(1, refresh.items.size());
        waitFor(() -> shadows.items.size() == 1 && realm.where(Signal.class).count() == 7
                && realm.where(DeviceOwned.class).count() == 2);

        goOffline();
        Recorder<String> noNetwork = new Recorder<>();
        bus.subscribeToObserverNoNetwork(noNetwork);
        // Once offline, the same broadcast fires the no-network event exactly once.
        new NetworkChangeReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(1, noNetwork.items.size());
    }
}
