/*
 * Checks app rules directly on the model and utility classes, with no backend requests: zone
 * lookups by name, LED id and position, the keyboard layout choice, Signal colours, effects and
 * date labels, Parcel round trips, dashboard zones bound to stored signals, and the event bus.
 * Each test builds its own objects. The only shared field is the preferences helper, set before
 * every test and used to store the layout that changeLayout then applies. The dashboard test
 * writes Realm objects and keeps a single write transaction open until its last assertion.
 */
package com.melravex.qbaby_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;

import com.melravex.qbaby_android.enums.Effect;
import com.melravex.qbaby_android.models.DashboardZone;
import com.melravex.qbaby_android.models.MyPair;
import com.melravex.qbaby_android.models.Signal;
import com.melravex.qbaby_android.models.devicespecifications.DK5QDeDe;
import com.melravex.qbaby_android.models.devicespecifications.DK5QUsEn;
import com.melravex.qbaby_android.models.devicespecifications.DeviceDefinition;
import com.melravex.qbaby_android.utils.FunctionExecutionTimer;
import com.melravex.qbaby_android.utils.KeyboardLayoutUtils;
import com.melravex.qbaby_android.utils.RxUtils;
import com.melravex.qbaby_android.utils.SharedPreferenceUtils;

import io.realm.Realm;

import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import rx.Subscription;

/** The rules the app rests on: zone lookups, Signal's colours and dates, dashboard zones, the bus. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest extends AppTest {
    private SharedPreferenceUtils preferences;

    @Before
    public void preferences() {
        // The preferences are used only to store a keyboard layout code before
        // KeyboardLayoutUtils.changeLayout reads it.
        preferences = SharedPreferenceUtils.getInstance(app);
    }

    @Test
    public void zoneLookupInBothLayoutsAndLayoutChoice() {
        DeviceDefinition us = new DK5QUsEn();
        DeviceDefinition de = new DK5QDeDe();
        assertEquals("ESC", us.getZone("KEY_ESCAPE").getShortName());
        // The LED id "25" and the position "1,0" both resolve to the same Escape zone as the name
        // KEY_ESCAPE.
        assertEquals("ESC", us.getZone("25").getShortName());
        assertEquals("ESC", us.getZone("1,0").getShortName());
        assertEquals("O", us.getZone("10,2").getShortName());
        // An id that matches no zone resolves to the very object at index 62 of the layout's zone
        // list; assertSame checks identity, not equality.
        assertSame(us.languageLayout.getZones().get(62), us.getZone("999"));
        // The same LED id gives Z on the US layout and Y on the German one, because those two keys
        // trade places between QWERTY and QWERTZ.
        assertEquals("Z", us.getZone("123").getShortName());
        assertEquals("Y", de.getZone("123").getShortName());
        assertEquals("Pos1", de.getZone("KEY_HOME").getShortName());
        assertEquals("Home", us.getZone("KEY_HOME").getShortName());
        assertEquals(Integer.valueOf(60), de.getZone("KEY_ESZETT").getId());
        // hasZoneId matches LED ids only, so "KEY_A" gives false even though getZone accepts that
        // name.
        assertTrue(us.hasZoneId("25"));
        assertFalse(us.hasZoneId("26"));
        assertFalse(us.hasZoneId("KEY_A"));

        assertEquals("English - United States", KeyboardLayoutUtils.getInstance().getLayout());
        // Storing the preference alone leaves the current layout unchanged; it takes effect only
        // when changeLayout runs two lines later.
        preferences.setSharedPreferencesKeyboardLayout("DE");
        assertEquals("English - United States", KeyboardLayoutUtils.getInstance().getLayout());
        KeyboardLayoutUtils.getInstance().changeLayout();
        assertEquals("German - Germany", KeyboardLayoutUtils.getInstance().getLayout());
        assertEquals(R.drawable.dashboard_dk5qpid_de, KeyboardLayoutUtils.getInstance().getDrawableId());
        // A stored code with no matching layout, here "FR", makes changeLayout fall back to US
        // English and the DK5QUsEn definition.
        preferences.setSharedPreferencesKeyboardLayout("FR");
        KeyboardLayoutUtils.getInstance().changeLayout();
        assertEquals("English - United States", KeyboardLayoutUtils.getInstance().getLayout());
        assertTrue(KeyboardLayoutUtils.getInstance().getDeviceDefinition() instanceof DK5QUsEn);
    }

    private static Signal signal(String color) throws Exception {
        Signal signal = new Signal();
        signal.setColor(color);
        return signal;
    }

    @Test
    public void signalColours() throws Exception {
        // The three-digit form doubles each digit, so "#0af" becomes 00 AA FF, and the result
        // carries full alpha 0xFF.
        assertEquals(0xFF00AAFF, signal("#0af").getColorInt());
        assertEquals(0xFF12AB34, signal("#12ab34").getColorInt());
        // Without a colour, the plain value and the darkened value are both white.
        assertEquals(Color.WHITE, signal(null).getColorInt());
        // The short form "#f80" and the long form "#ff8800" of the same colour darken to the same
        // value.
        assertEquals(Color.parseColor("#881100"), signal("#f80").getColorIntDarkened());
        assertEquals(Color.parseColor("#667788"), signal("#123").getColorIntDarkened());
        assertEquals(Color.parseColor("#881100"), signal("#ff8800").getColorIntDarkened());
        assertEquals(Color.WHITE, signal(null).getColorIntDarkened());
        try {
            // Only lower-case hex is accepted, and the SignalException message carries the refused
            // value.
            signal("#00AAFF");
            fail("an upper-case colour is refused");
        } catch (Signal.SignalException expected) {
            assertTrue(expected.getMessage().contains("#00AAFF"));
        }

        Signal signal = new Signal();
        // An effect name that Effect does not define falls back to SET_COLOR instead of throwing.
        signal.setEffect("SPARKLE");
        assertEquals(Effect.SET_COLOR, signal.getEffect());
        signal.setEffect("RIPPLE");
        assertEquals(Effect.RIPPLE, signal.getEffect());
    }

    private static Signal createdAt(Calendar calendar) {
        Signal signal = new Signal();
        signal.setCreatedAt(calendar.getTimeInMillis());
        return signal;
    }

    @Test
    public void signalDateBuckets() {
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        noon.set(Calendar.MINUTE, 5);
        // A time from today shows only the clock time, in both the list view and the card view.
        assertEquals("12:05 PM", createdAt(noon).getCreatedAtToDisplayListView());
        assertEquals("12:05 PM", createdAt(noon).getCreatedAtToDisplayCardView());

        Calendar morning = (Calendar) noon.clone();
        morning.set(Calendar.HOUR_OF_DAY, 9);
        assertEquals("9:05 AM", createdAt(morning).getCreatedAtToDisplayListView());

        // Within the week: two days away, on the side that stays in this year
        Calendar week = (Calendar) noon.clone();
        // For example, on 2 January the condition is false and two days are added, giving 4
        // January. Going back two days would land in last year and test the older bucket instead.
        // A date two days ahead still gets the weekday label.
        week.add(Calendar.DAY_OF_YEAR, noon.get(Calendar.DAY_OF_YEAR) > 2 ? -2 : 2);
        String day = week.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.US);
        assertEquals(day, createdAt(week).getCreatedAtToDisplayListView());
        assertEquals(day + " 12:05 PM", createdAt(week).getCreatedAtToDisplayCardView());

        Calendar older = (Calendar) noon.clone();
        // A date one year back is outside both the week and the year, so the list shows day of
        // month and short month, and the card adds the time.
        older.add(Calendar.YEAR, -1);
        String date = older.get(Calendar.DAY_OF_MONTH) + " " + older.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());
        assertEquals(date, createdAt(older).getCreatedAtToDisplayListView());
        assertEquals(date + " 12:05 PM", createdAt(older).getCreatedAtToDisplayCardView());
    }

    @Test
    public void parcelRoundTripsAndZoneLabels() throws Exception {
        Signal signal = signal("#0af");
        signal.setId(7L);
        signal.setName("Mail");
        signal.setZoneId("25");
        signal.setEffect("BLINK");
        signal.setIsRead(true);
        signal.setIsArchived(false);
        signal.setCreatedAt(1765000000000L);
        // Both pairs are written one after another into one Parcel and read back in the same
        // order. Without rewinding to position 0, the reads would start at the end of the written
        // data.
        Parcel parcel = Parcel.obtain();
        new MyPair(signal, null).writeToParcel(parcel, 0);
        // The second pair holds an empty Signal and a count, so the test checks that null fields
        // and a non-null count both survive the trip.
        new MyPair(new Signal(), 4).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        MyPair pair = MyPair.CREATOR.createFromParcel(parcel);
        MyPair empty = MyPair.CREATOR.createFromParcel(parcel);

        Signal copy = pair.getSignal();
        assertNull(pair.getNbSignalsOnZoneId());
        assertEquals(Long.valueOf(7), copy.getId());
        // Fields that were never set come back null, not false or 0.
        assertNull(copy.getUserId());
        assertEquals("Mail", copy.getName());
        assertEquals("#0af", copy.getColor());
        assertEquals(Effect.BLINK, copy.getEffect());
        assertTrue(copy.getIsRead());
        assertFalse(copy.getIsArchived());
        assertNull(copy.getIsMuted());
        assertEquals(signal.getCreatedAt().getTime(), copy.getCreatedAt().getTime());
        assertEquals(Integer.valueOf(4), empty.getNbSignalsOnZoneId());
        assertNull(empty.getSignal().getId());
        assertNull(empty.getSignal().getIsRead());

        // The label comes from zoneId: "25" gives "ESC", a Signal with no zoneId gives an empty
        // string, and "151" gives "Space".
        assertEquals("ESC", copy.getZoneToDisplay());
        assertEquals("", empty.getSignal().getZoneToDisplay());
        copy.setZoneId("151");
        assertEquals("Space", copy.getZoneToDisplay());
    }

    /**
     * Realm creates the object with id as its key and only inside an open write transaction, which
     * the caller must have begun.
     */
    private static Signal stored(Realm realm, long id, long userId, String color, boolean archived, long createdAt) throws Exception {
        Signal signal = realm.createObject(Signal.class, id);
        signal.setUserId(userId);
        signal.setPid("DK5QPID");
        signal.setZoneId("99");
        signal.setColor(color);
        signal.setEffect("BLINK");
        signal.setIsArchived(archived);
        signal.setCreatedAt(createdAt);
        return signal;
    }

    @Test
    public void dashboardZonesFollowTheirSignals() throws Exception {
        DashboardZone zone = new DashboardZone();
        // The arguments are x, y, width and height, so end x is 10 + 40 = 50 and end y is 20 + 30
        // = 50.
        zone.initCoords(10, 20, 40, 30);
        assertEquals(50f, zone.getCoordEndX(), 0);
        assertEquals(50f, zone.getCoordEndY(), 0);
        assertTrue(zone.isBlank());

        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Three signals share zone "99": user 1's live red one created at 1000, user 1's archived
        // green one at 3000, and user 2's live blue one at 2000.
        Signal live = stored(realm, 1, 1, "#f00", false, 1000);
        Signal archived = stored(realm, 2, 1, "#0f0", true, 3000);
        stored(realm, 3, 2, "#00f", false, 2000);
        zone.setColor(live);
        zone.setEffect(live);
        assertEquals(0xFFFF0000, zone.getColor());
        assertEquals(Effect.BLINK, zone.getEffect());
        // An archived signal leaves the zone blank and resets its effect to SET_COLOR, exactly as
        // null does.
        zone.setColor(archived);
        zone.setEffect(archived);
        assertTrue(zone.isBlank());
        assertEquals(Effect.SET_COLOR, zone.getEffect());
        zone.setColor(null);
        zone.setEffect(null);
        assertTrue(zone.isBlank());

        zone.setPid("DK5QPID");
        // The key name, together with the pid set just before, is stored as its LED id "99".
        zone.setZoneId("KEY_A");
        assertEquals("99", zone.getZoneId());
        // Binding to user 1 takes the live red signal, not the newer archived green one.
        zone.initSignalBinding(1L);
        assertEquals(0xFFFF0000, zone.getColor());
        zone.resetSignalBinding();
        // After the reset, the zone shows blue, the colour of signal 3, which is stored for user
        // 2.
        assertEquals(0xFF0000FF, zone.getColor());
        // User 3 has no stored signal, so binding leaves the zone blank.
        zone.initSignalBinding(3L);
        assertTrue(zone.isBlank());
        realm.commitTransaction();
        realm.close();
    }

    @Test
    public void busDeliversUntilUnsubscribedAndTimerLogs() {
        RxUtils bus = RxUtils.getInstance(app);
        Recorder<Long> created = new Recorder<>();
        Recorder<Object> shadows = new Recorder<>();
        Recorder<Bundle> test = new Recorder<>();
        Recorder<String> noNetwork = new Recorder<>();
        Recorder<JSONObject> events = new Recorder<>();
        // Only this subscription is kept, so only the created-signal stream is cut off later; the
        // other four stay subscribed.
        Subscription subscription = bus.subscribeToObserverSignalCreatedFrontEnd(created);
        bus.subscribeToObserverCallbackShadows(shadows);
        bus.subscribeToObserverThibautTest(test);
        bus.subscribeToObserverNoNetwork(noNetwork);
        bus.subscribeToObserverEventReceived(events);

        JSONObject event = new JSONObject();
        bus.fireEventReceived(event);
        bus.fireSignalCreatedFrontEnd(5L);
        // The shadows callback carries no payload, so its one recorded item is null.
        bus.fireCallbackShadows();
        // The test event wraps the number in a Bundle under "unix", together with a fixed title
        // string.
        bus.fireThibautTest(123L);
        bus.fireEventNoNetwork();
        subscription.unsubscribe();
        // This event is fired after unsubscribe, so the recorder holds only 5.
        bus.fireSignalCreatedFrontEnd(6L);

        assertEquals(java.util.Collections.singletonList(5L), created.items);
        assertEquals(1, shadows.items.size());
        assertNull(shadows.items.get(0));
        assertEquals(123L, test.items.get(0).getLong("unix"));
        assertEquals("this is my fisrt reactiveX observer", test.items.get(0).getString("title"));
        assertEquals(app.getString(R.string.message_no_network_available), noNetwork.items.get(0));
        assertEquals(java.util.Collections.singletonList(event), events.items);

        FunctionExecutionTimer.start();
        // stop logs under the tag it is given. The regex allows forms such as 1.2E-4, because a
        // very short run prints in exponent notation.
        FunctionExecutionTimer.stop("TimerTest");
        String logged = ShadowLog.getLogsForTag("TimerTest").get(0).msg;
        assertTrue(logged.matches("Execution time: [0-9.E-]+ seconds\\."));
    }
}
