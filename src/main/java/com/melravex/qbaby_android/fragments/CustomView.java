package com.melravex.qbaby_android.fragments;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.melravex.qbaby_android.enums.Effect;
import com.melravex.qbaby_android.models.DashboardZone;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;

/**
 * Draws one rectangle for each non-blank DashboardZone of the pid given to setPid, on a white
 * background, switching between two paints on a timer.
 */
public class CustomView extends View {

    private final static int TIME_DELAY_BLINKING = 1000;
    private final static int TIME_DELAY_NOT_BLINKING = 1000;
    private final static String TAG = "CustomView";
    private final static int COLOR_HEXA_WHITE = 0xFFFFFF;


    private Canvas ourCanva;
    private Paint paint ;
    private boolean clear = false; // a boolean that will make the canvas totally blank when it is set True
    private Rect rectangle;
    private int color;
    private RealmResults<DashboardZone> dashboardZones = null;
    private ArrayList<ZonePair> pairs;
    private ZonePair pair;
    private int pairIndex;
    private String pid; // the specific PID show by the instance of the Custom View
    private float dashboardViewCoordX, dashboardViewCoordY;
    private float scale;

    /**
     * A new inner class that will encapsulate the refreshed zones
     */
    public class ZonePair {
        /**
         * Immutable pairing of a zone with its screen rectangle and its two paints;
         * colorizeDashboardZones passes in copies.
         */
        public String getZoneId() {
            return zoneId;
        }

        public Rect getRect() {
            return rect;
        }

        public Paint getPaintNotBlinking() {
            return paintNotBlinking;
        }

        public Paint getPaintBlinking() {
            return paintBlinking;
        }

        private final String zoneId;
        private final Rect rect;
        private final Paint paintNotBlinking;
        private final Paint paintBlinking;

        public ZonePair(String zoneId, Rect rect, Paint paintNotBlinking, Paint paintBlinking) {
            this.zoneId = zoneId;
            this.rect = rect;
            this.paintNotBlinking = paintNotBlinking;
            this.paintBlinking = paintBlinking;
        }
    }

    // Boolean for the blinking effect, one per view: each view's handler toggles its own
    private boolean blinking = true;

    // The handler use for the blinking effect
    private android.os.Handler handlerBlink;

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint();
        color = Color.WHITE; // an arbitrary first color
        paint.setColor(color);

        pairs = new ArrayList<>();
        rectangle = new Rect();

        // The Handler posts to the thread that builds the view, so invalidate() runs on that
        // thread.
        handlerBlink = new Handler();
        handlerBlink.post(new Runnable() {
            @Override
            public void run() {
                // stopBlinking only takes effect at the next tick, so the pending run still
                // happens once and then stops rescheduling.
                if (null != handlerBlink) { // if the Handler has stopped we should stop the process, so we stop calling the method again by checking if it is null
                    blinking = !blinking;

                    // refresh the canvas: need to be managed by the UI thread
                    // invalidate() will trigger onDraw()
                    invalidate();

                    // Schedule the next toggle of the blinking state
                    if(blinking) {
                        // Both delays are 1000 ms, so the phase flips once a second whichever
                        // branch runs.
                        handlerBlink.postDelayed(this, TIME_DELAY_BLINKING);
                    }
                    else {
                        handlerBlink.postDelayed(this, TIME_DELAY_NOT_BLINKING);
                    }
                }
            }
        });
    }

    /**
     * setPid must be called first, because the query filters on pid. The listener rebuilds the
     * rectangles whenever the matching zones change.
     */
    public void bindDashboardZones() {
        Realm realm = Realm.getDefaultInstance();
        dashboardZones = realm.where(DashboardZone.class)
                .equalTo("pid", pid)
                .findAll();
        dashboardZones.addChangeListener(new RealmChangeListener<RealmResults<DashboardZone>>() {
            @Override
            public void onChange(RealmResults<DashboardZone> results) {
                dashboardZones = results;
                colorizeDashboardZones();
            }
        });
        colorizeDashboardZones();
        realm.close();
    }

    public void setDashboardViewCoords(float coordX, float coordY, float scale) {
        dashboardViewCoordX = coordX;
        dashboardViewCoordY = coordY;
        this.scale = scale;
    }


    public void setColor(int newColor) {
        color = newColor;
    }

    public void setPid(String _pid) { pid = _pid; }

    // override onDraw
    @Override
    protected void onDraw(Canvas canvas) {
        // A blank request lasts one frame; the next invalidate draws the zones again.
        if (clear) {
            canvas.drawColor(COLOR_HEXA_WHITE);
            clear = false;

        } else {
            canvas.drawColor(COLOR_HEXA_WHITE);

            // pairs is only read here; colorizeDashboardZones replaces it with a new list.
            for(pairIndex = 0; pairIndex < pairs.size(); pairIndex++) {
                pair = pairs.get(pairIndex);
                rectangle = pair.getRect();

                // the color of the rectangle depends on the blinking condition
                if(blinking) {
                    paint = pair.getPaintBlinking();
                }
                else {
                    paint = pair.getPaintNotBlinking();
                }
                canvas.drawRect(rectangle, paint);
            }



        }

    }

    public void stopBlinking() {
        handlerBlink = null; // we make it null so that it stays null
    }

    public void makeCanvasBlank() {

        // we make the canvas totally blank (white) and we use invalidate() (since this
        // method needs to be managed by the UI Thread
        clear = true;
        invalidate();
    }

    /**
     * <pre>
     * create rectangles for all the DashboardZones if it belongs to the selected zones (the ones we found out as displayed from the signals)
     * draw the rectangles of a the selected zones zones
     * </pre>
     */
    public void colorizeDashboardZones() {

        // Clears any pending blank request so the rectangles built below are drawn.
        clear = false;

        // rect and paint are reused scratch objects, so each ZonePair gets its own copies and
        // later iterations cannot change stored ones.
        Rect rect = new Rect();
        pairs = new ArrayList<>();
        for(int i = 0; i < dashboardZones.size(); i++) {

            try {
                // recover the rectangle
                DashboardZone dashboardZone = dashboardZones.get(i);
                float oldCoordX = dashboardZone.getCoordX();
                float newCoordX = convertOriginalCoordXToScreen(oldCoordX);
                int roundedX = Math.round(newCoordX);

                float oldCoordY = dashboardZone.getCoordY();
                float newCoordY = convertOriginalCoordYToScreen(oldCoordY);
                int roundedY = Math.round(newCoordY);

                // Corners go from image coordinates to screen pixels, e.g. offset 10, scale 0.5
                // and coordX 200 give 110.
                rect.set(roundedX,
                        roundedY,
                        Math.round(convertOriginalCoordXToScreen(dashboardZone.getCoordEndX())),
                        Math.round(convertOriginalCoordYToScreen(dashboardZone.getCoordEndY())));


                // Do not draw the signal if it is blank
                if (dashboardZone.isBlank() == false) {
                    Effect effect = dashboardZone.getEffect();
                    // if it is a set color, then draw it normally
                    if ((effect != null) && (effect.equals(Effect.SET_COLOR))) {

                        // With SET_COLOR both paints are the same, so the zone stays a steady
                        // colour.
                        paint.setColor(dashboardZone.getColor());

                        pairs.add(new ZonePair(dashboardZone.getZoneId(),
                                new Rect(rect),
                                new Paint(paint),
                                new Paint(paint)));
                    } else {
                        // otherwise it alternates between white and the zone color
                        paint.setColor(COLOR_HEXA_WHITE);
                        // Any other effect, including null and NONE, alternates between white and
                        // the zone colour.
                        Paint secondPaint = new Paint();
                        secondPaint.setColor(dashboardZone.getColor());

                        pairs.add(new ZonePair(dashboardZone.getZoneId(),
                                new Rect(rect),
                                new Paint(paint),
                                new Paint(secondPaint)));
                    }
                }
            } catch (Exception e) {
                // We individually catch the Exceptions so that the malformed rectangle won't break the entire application
                e.printStackTrace();
                Crashlytics.log(e.getMessage());
            }
        }
        // Redraws with the rebuilt list.
        invalidate();
    }

    public void translate() {

        ourCanva.translate(10,10);
    }

    /**
     * screen = view offset + scale × original coordinate; the same rule applies to Y below.
     */
    public float convertOriginalCoordXToScreen(float oldCoordX) {
        return dashboardViewCoordX + scale * oldCoordX;
    }

    public float convertOriginalCoordYToScreen(float oldCoordY) {
        return dashboardViewCoordY + scale * oldCoordY;
    }

}
