/*
 * Checks the landscape dashboard inside the signals list: each test opens a synced list through
 * AppTest, waits for the picture, then reads the ImageView's matrix and renders the whole window
 * to a bitmap to see which colour lands over a given point of the picture. Touches are built as
 * MotionEvents and dispatched straight to the ImageView, so drags, pinches and taps are judged by
 * their effect on the matrix and on the activities started. Points such as 39 + 27, 40 + 26 are in
 * the drawable's own pixels and are turned into view coordinates with the current matrix.
 */
package com.melravex.qbaby_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import com.melravex.qbaby_android.activities.SettingsActivity;
import com.melravex.qbaby_android.activities.signals.SignalDetailActivity;
import com.melravex.qbaby_android.activities.signals.SignalsListActivity;
import com.melravex.qbaby_android.enums.Effect;
import com.melravex.qbaby_android.fragments.DashboardViewFragment;
import com.melravex.qbaby_android.fragments.LogoFragment;
import com.melravex.qbaby_android.models.DashboardZone;
import com.melravex.qbaby_android.utils.KeyboardLayoutUtils;
import com.melravex.qbaby_android.utils.SharedPreferenceUtils;

import io.realm.Realm;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The landscape dashboard: the keyboard picture with coloured zones, pan, zoom and taps. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class DashboardTest extends AppTest {

    /**
     * The fragment in the picture container can be the dashboard or the logo, so callers check its
     * type.
     */
    private static Fragment shown(SignalsListActivity list) {
        return list.getSupportFragmentManager().findFragmentById(R.id.device_image_container);
    }

    private static ImageView picture(SignalsListActivity list) throws Exception {
        // The fragment is swapped in after the sync, so this waits for the dashboard fragment, its
        // view and its drawable before returning the ImageView.
        waitFor(() -> shown(list) instanceof DashboardViewFragment && shown(list).getView() != null
                && ((ImageView) shown(list).getView().findViewById(R.id.dashboard_image_view)).getDrawable() != null);
        return (ImageView) shown(list).getView().findViewById(R.id.dashboard_image_view);
    }

    private static float[] matrix(ImageView picture) {
        // The matrix's nine values are indexed with Matrix's constants such as MSCALE_X and
        // MTRANS_X.
        float[] values = new float[9];
        picture.getImageMatrix().getValues(values);
        return values;
    }

    private static void touch(View view, int action, float... xy) {
        // Arguments come as x, y pairs, one pair per pointer, with pointer ids 0, 1, … in that
        // order; an odd trailing value is ignored by the integer division.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Dispatched to the view itself, so the coordinates are in the ImageView's own space.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** The colour drawn over the centre of Escape at the picture's current position and scale. */
    private static int colourOverEscape(SignalsListActivity list, ImageView picture) {
        return colourAt(list, picture, 39 + 27, 40 + 26);
    }

    /** The colour drawn over a point of the picture, in the picture's own pixels. */
    private static int colourAt(SignalsListActivity list, ImageView picture, float x, float y) {
        float[] m = matrix(picture);
        View root = list.getWindow().getDecorView();
        // The whole window is drawn, so anything laid over the picture shows in the sampled pixel.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        int[] at = new int[2];
        picture.getLocationInWindow(at);
        // Picture point to window pixel: view location plus translation plus scale times the
        // point, rounded; with scale 0.5, translation 10 and x = 66 that is the view's left plus
        // 43.
        return bitmap.getPixel(at[0] + Math.round(m[Matrix.MTRANS_X] + m[Matrix.MSCALE_X] * x),
                at[1] + Math.round(m[Matrix.MTRANS_Y] + m[Matrix.MSCALE_Y] * y));
    }

    @Test
    public void pictureWithColouredZonesOpensTouchedZone() throws Exception {
        // Another keyboard's zone over the same place, stored first
        SharedPreferenceUtils.getInstance(app);
        // Written to Realm before the list opens, so the sync adds to a store that already holds
        // this zone.
        Realm store = Realm.getDefaultInstance();
        store.beginTransaction();
        // A zone of another device's PID; the colour check at 752 shows it is not the one drawn
        // over Escape.
        DashboardZone other = store.createObject(DashboardZone.class);
        other.setPid("OTHERPID");
        other.setZoneId("KEY_A");
        other.initCoords(0, 0, 200, 200);
        store.commitTransaction();
        store.close();
        SignalsListActivity list = openSyncedList().get();
        ImageView picture = picture(list);

        // Fitted to the width with 10 px margins
        assertEquals(1209, picture.getDrawable().getIntrinsicWidth());
        float[] m = matrix(picture);
        // Fitted with 10 px on each side: scale = (view width − 20) / 1209, so a 1229 px wide view
        // gives 1.0.
        assertEquals((picture.getWidth() - 20f) / 1209f, m[Matrix.MSCALE_X], 0.001);
        assertEquals(10f, m[Matrix.MTRANS_X], 0.001);

        Realm realm = Realm.getDefaultInstance();
        // The zone whose colour is checked over Escape at 752.
        DashboardZone escape = realm.where(DashboardZone.class).equalTo("zoneId", "25").findFirst();
        assertEquals(Effect.SET_COLOR, escape.getEffect());
        assertEquals(0xFF00AAFF, escape.getColor());
        assertEquals(Effect.WAVE, realm.where(DashboardZone.class).equalTo("zoneId", "111").findFirst().getEffect());
        // Zone 74 has no signal effect, so it is blank.
        assertTrue(realm.where(DashboardZone.class).equalTo("zoneId", "74").findFirst().isBlank());
        realm.close();

        // The steady zone is drawn in its signal's colour over the picture
        float x = m[Matrix.MTRANS_X] + m[Matrix.MSCALE_X] * (39 + 27);
        float y = m[Matrix.MTRANS_Y] + m[Matrix.MSCALE_Y] * (40 + 26);
        assertEquals(0xFF00AAFF, colourOverEscape(list, picture));
        screenshot(list, "Dashboard");

        // A drag that ends over Escape opens nothing; a tap on Escape opens the zone's newest signal
        touch(picture, MotionEvent.ACTION_DOWN, x + 100, y);
        touch(picture, MotionEvent.ACTION_MOVE, x, y);
        touch(picture, MotionEvent.ACTION_UP, x, y);
        assertNull(shadowOf(list).getNextStartedActivity());
        touch(picture, MotionEvent.ACTION_DOWN, x, y);
        touch(picture, MotionEvent.ACTION_UP, x, y);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(SignalDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The tap opens the detail screen for signal 103, which the backend holds as the newest of
        // this zone.
        assertEquals(103L, detail.getLongExtra("signalSelectedId", 0));
    }

    @Test
    public void dragStaysInBoundsAndZoomFollowsTheFingers() throws Exception {
        SignalsListActivity list = openSyncedList().get();
        ImageView picture = picture(list);
        float first = matrix(picture)[Matrix.MSCALE_X];

        touch(picture, MotionEvent.ACTION_DOWN, 100, 100);
        // However far the drag goes, the left edge stays at the 10 px margin.
        touch(picture, MotionEvent.ACTION_MOVE, 5000, 100);
        assertEquals(10f, matrix(picture)[Matrix.MTRANS_X], 0.001);
        touch(picture, MotionEvent.ACTION_UP, 5000, 100);

        // At the fitted size, the lower limit, pinching in is refused; spreading the fingers zooms
        int pointer1 = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(picture, MotionEvent.ACTION_DOWN, 200, 200);
        touch(picture, MotionEvent.ACTION_POINTER_DOWN | pointer1, 200, 200, 400, 200);
        // The fingers go from 200 px to 100 px apart, a pinch in that the minimum scale refuses.
        touch(picture, MotionEvent.ACTION_MOVE, 200, 200, 300, 200);
        assertEquals(first, matrix(picture)[Matrix.MSCALE_X], 0.001);
        touch(picture, MotionEvent.ACTION_POINTER_UP | pointer1, 200, 200, 300, 200);
        touch(picture, MotionEvent.ACTION_UP, 200, 200);

        touch(picture, MotionEvent.ACTION_DOWN, 200, 200);
        touch(picture, MotionEvent.ACTION_POINTER_DOWN | pointer1, 200, 200, 300, 200);
        // The spacing goes from 100 px to 150 px, so the scale grows by 150 / 100 = 1.5.
        touch(picture, MotionEvent.ACTION_MOVE, 200, 200, 350, 200);
        assertEquals(first * 1.5f, matrix(picture)[Matrix.MSCALE_X], 0.001);
        touch(picture, MotionEvent.ACTION_POINTER_UP | pointer1, 200, 200, 350, 200);
        touch(picture, MotionEvent.ACTION_UP, 200, 200);

        // Once the finger lifts after a drag, the zones sit over their places on the moved picture
        touch(picture, MotionEvent.ACTION_DOWN, 200, 200);
        // A one-finger drag by 100 px after the zoom, to check that the overlay follows once the
        // finger lifts.
        touch(picture, MotionEvent.ACTION_MOVE, 300, 200);
        touch(picture, MotionEvent.ACTION_UP, 300, 200);
        assertEquals(0xFF00AAFF, colourOverEscape(list, picture));

        // A drag, then a second finger: the zoom starts from where the drag left the picture
        touch(picture, MotionEvent.ACTION_DOWN, 200, 200);
        touch(picture, MotionEvent.ACTION_MOVE, 100, 200);
        // Where the drag left the picture, before the second finger goes down.
        float dragged = matrix(picture)[Matrix.MTRANS_X];
        touch(picture, MotionEvent.ACTION_POINTER_DOWN | pointer1, 100, 200, 200, 200);
        touch(picture, MotionEvent.ACTION_MOVE, 100, 200, 210, 200);
        // The spacing grows from 100 to 110 about the midpoint x = 150, so translation becomes 150
        // + 1.1 × (dragged − 150); with dragged = −50 that gives −70.
        assertEquals(150 + 1.1f * (dragged - 150), matrix(picture)[Matrix.MTRANS_X], 0.01);
    }

    @Test
    public void missingPictureShowsTheLogo() throws Exception {
        SignalsListActivity list = openSyncedList().get();
        picture(list);
        // The layout's picture is missing: its resource id resolves to nothing
        java.lang.reflect.Field drawableId = KeyboardLayoutUtils.class.getDeclaredField("drawableId");
        drawableId.setAccessible(true);
        // The layout's drawable id is set to 0 on the singleton, so the picture it names resolves
        // to nothing.
        drawableId.setInt(KeyboardLayoutUtils.getInstance(), 0);
        DashboardViewFragment missing = new DashboardViewFragment();
        Bundle arguments = new Bundle();
        // The new fragment also gets id 0, so on creation it has no picture to show and is
        // replaced by the logo.
        arguments.putInt("drawable_id", 0);
        missing.setArguments(arguments);
        list.getSupportFragmentManager().beginTransaction().replace(R.id.device_image_container, missing).commit();
        waitFor(() -> shown(list) instanceof LogoFragment);
    }

    @Test
    public void layoutChangeReplacesThePicture() throws Exception {
        ActivityController<SignalsListActivity> controller = openSyncedList();
        SignalsListActivity list = controller.get();
        picture(list);

        // Pausing the list as leaving it for settings would, so resume at 836 runs again
        // afterwards.
        controller.pause();
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        ((Spinner) settings.get().findViewById(R.id.keyboard_layout_spinner)).setSelection(1);
        // Lets the spinner's callback write the new layout before settings is torn down.
        shadowOf(Looper.getMainLooper()).idle();
        settings.pause().stop().destroy();
        // On resume the list reads the changed layout and replaces the picture.
        controller.resume();
        ImageView picture = picture(list);
        // The shown fragment's argument names the German picture.
        assertEquals(R.drawable.dashboard_dk5qpid_de, shown(list).getArguments().getInt("drawable_id"));

        // F1 blinks from one second to the next, though the replaced picture's overlay still ticks
        int phase = colourAt(list, picture, 143 + 23, 40 + 28);
        // idleFor advances the main Looper's clock by one second, so the blink's next phase is
        // drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotEquals(phase, colourAt(list, picture, 143 + 23, 40 + 28));
    }
}
