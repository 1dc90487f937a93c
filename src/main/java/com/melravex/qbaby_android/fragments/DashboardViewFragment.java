package com.melravex.qbaby_android.fragments;

import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melravex.qbaby_android.R;
import com.melravex.qbaby_android.activities.signals.SignalsListActivity;
import com.melravex.qbaby_android.models.DashboardZone;
import com.melravex.qbaby_android.models.Signal;
import com.melravex.qbaby_android.models.devicespecifications.Zone;
import com.melravex.qbaby_android.utils.KeyboardLayoutUtils;
import com.melravex.qbaby_android.utils.SharedPreferenceUtils;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmQuery;
import io.realm.RealmResults;

/**
 * Landscape-only fragment that shows the dashboard image with pan and zoom through its image
 * matrix. It overlays zone colours with CustomView and passes the touched zone to
 * SignalsListActivity.
 */
public class DashboardViewFragment extends Fragment implements View.OnTouchListener {

    private static final String TAG = DashboardViewFragment.class.getSimpleName();
    private int drawableId;
    private ImageView dashboardImageView;
    private Realm realm;
    private RealmResults<Signal> signals = null;
    private RealmResults<DashboardZone> dashboardZones = null;
    private Matrix matrix = new Matrix();
    private Matrix savedMatrix = new Matrix();
    private float[] oldPosMatrix = new float[SIZE_MATRIX];
    private static final int SIZE_MATRIX = 9;
    private int mode = NONE;
    private PointF start = new PointF();
    private PointF mid = new PointF();
    private float oldDist = 1f;
    /**
     * Holds the image view's height in x and its width in y (see onGlobalLayout), so x is the
     * vertical size throughout this class.
     */
    private Point sizeScreen = null;
    private float imageOriginalWidth;
    private float imageOriginalHeight;
    private String zoneIdTouched;
    private CustomView backgroundColors; // we add this View in order to show rectangles on te screen

    // Intrinsic height and width of the image (in pixels).
    private float intrinsicHeight, intrinsicWidth;

    /**
     * These static values are shared by all instances and are set again on each displayImageView.
     */
    private static float firstZoom; // the first zoom for the image: it will initialize the others

    private static final float KEYBOARD_MARGIN = 10;

    // Minimum zoom and maximum zoom factor to impede vertiginous zoom performed by users
    private static float MIN_ZOOM;
    private static float MAX_ZOOM;

    // Defining the modes for the manipulation of the screen

    static final int NONE = 0; // the mode none: not yet touched or after done with one of the 2 modes after
    static final int DRAG = 1; // mode drag OK
    static final int ZOOM = 2; // mode zoom OK

    // The loading screen after a tap on the Android screen
    private RelativeLayout loadingPanel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String TAG_FUNCTION = TAG + "#" + "onCreateView";
        Log.v("ENTER FUNCTION", TAG_FUNCTION);

        // If it is not the landscape then the fragment should not be displayed
        if (this.shouldViewBeDisplayed() == false) {
            // In portrait, shouldViewBeDisplayed has already queued this fragment's removal, so no
            // view is created.
            return null;
        }

        View dashboardFragment = inflater.inflate(R.layout.fragment_dashboard_view, container, false);

        // The view that draws the coloured rectangles over the dashboard image
        backgroundColors = (CustomView) dashboardFragment.findViewById(R.id.background_colors);
        // The pid must be set before initializeCoordDashboardZones, which ends by calling
        // bindDashboardZones.
        backgroundColors.setPid(SignalsListActivity.selectedDashboardDefinitionPid); // we set the pid to the PID of the selected Dashboard Definition
        dashboardImageView = (ImageView) dashboardFragment.findViewById(R.id.dashboard_image_view);

        loadingPanel = (RelativeLayout) dashboardFragment.findViewById(R.id.loadingPanel);
        loadingPanel.setVisibility(View.GONE);

        Bundle arguments = this.getArguments();
        // Arguments must contain "drawable_id"; getInt returns 0 when it is missing.
        drawableId = arguments.getInt("drawable_id");

        // initialize the DashboardZones coords
        initializeCoordDashboardZones(SignalsListActivity.selectedDashboardDefinitionPid);


        return dashboardFragment;
    }

    @Override
    public void onResume() {
        String TAG_FUNCTION = TAG + "#" + "onResume";
        Log.v("ENTER FUNCTION", TAG_FUNCTION);
        super.onResume();

        final View intentView = getActivity().findViewById(R.id.fab);

        // Once the layout is done we can use dashboardImageView.getHeight()
        // and dashboardImageView.getWidth()
        ViewTreeObserver vto = intentView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // Sizes are read only after layout, because before it getHeight() and getWidth()
                // return 0.
                sizeScreen = new Point(dashboardImageView.getHeight(), dashboardImageView.getWidth());
                Log.v("display.getSize", "x = " + sizeScreen.x + " ; y = " + sizeScreen.y);

                // The fragment may have been removed before this layout pass (e.g. after a
                // keyboard-layout change), and a detached fragment has no resources.
                if (isAdded() && shouldViewBeDisplayed()) {

                    String TAG_FUNCTION = TAG + "#" + "onGlobalLayout";
                    Log.v("ENTER FUNCTION", TAG_FUNCTION);
                    displayImageView();

                }
                ViewTreeObserver obs = intentView.getViewTreeObserver();
                // The listener removes itself so the image is placed only once per onResume.
                obs.removeGlobalOnLayoutListener(this);
            }
        });

        // On a new keyboard selected we initiate a brand new configuration
        if (KeyboardLayoutUtils.getInstance().getDrawableId() != drawableId) {
            FragmentManager fragmentManager = getFragmentManager();
            fragmentManager.beginTransaction().remove(fragmentManager.findFragmentById(R.id.device_image_container)).commit();
        }
    }

    @Override
    public void onDestroy() {
        String TAG_FUNCTION = TAG + "#" + "onDestroy";
        Log.v("ENTER FUNCTION", TAG_FUNCTION);
        // Without a view (portrait) no Realm was opened.
        if (realm != null) {
            signals.removeChangeListeners();
            realm.close();
        }
        super.onDestroy();
    }

    private boolean shouldViewBeDisplayed()
    {
        // Besides answering the question, this removes the fragment when the device is in
        // portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
            return false;
        }
        return true;
    }

    /**
     * We will place the image, add a listener on it and do other stuff
     */
    public void displayImageView() {

        String TAG_FUNCTION = TAG + "#" + "displayImageView";
        Log.v("ENTER FUNCTION", TAG_FUNCTION);

        try {
            dashboardImageView.setImageResource(drawableId);
            dashboardImageView.setOnTouchListener(this);
            intrinsicWidth = dashboardImageView.getDrawable().getIntrinsicWidth();
            intrinsicHeight = dashboardImageView.getDrawable().getIntrinsicHeight();

            // 10 px margins on both sides

            firstZoom = (sizeScreen.y - 2 * KEYBOARD_MARGIN) / (intrinsicWidth);
            // Zooming out never goes past fit-to-width, and zooming in stops at twice the view's
            // height.
            MIN_ZOOM = firstZoom;
            MAX_ZOOM = (2 * sizeScreen.x) / (intrinsicHeight);
            Log.v("test", "x = " + sizeScreen.x + " y = " + sizeScreen.y);

            // Setting the default translate and scale to the image to fit on the center of the screen
            matrix.setScale(firstZoom, firstZoom);

            // Placing it vertically centered on the screen
            Float verticalTranslate = (sizeScreen.x - firstZoom * intrinsicHeight) / 2;
            Log.v("test", "verticalTranslate = " + verticalTranslate);
            matrix.postTranslate(KEYBOARD_MARGIN, verticalTranslate);

            dashboardImageView.setImageMatrix(matrix);

            // Get the values of this matrix and the save matrix used
            // and their initialization when the image is displayed
            matrix.getValues(oldPosMatrix);
            // savedMatrix starts as the fitted matrix, so the first drag starts from it.
            savedMatrix.set(matrix);

                // Now we need to add the colored zones (using the View "backgroundColors")
                colorizeDashboardZones();

        }
    catch
    (RuntimeException e)
    {
        e.printStackTrace();
        Log.d(TAG, "No resource has been found for the dashboard selected");

        // If the drawable cannot be shown, LogoFragment takes the image container's place.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.device_image_container,
                new LogoFragment(),
                "LogoFragment");
        transaction.commit();
    }
}

    /*
     * The methods to deal with panning and zooming are here
     */

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Snapshot taken before this event changes the matrix; the hit test and the overlay
        // offsets below read it.
        matrix.getValues(oldPosMatrix);


        // Getting the event type (up, down, move, or cancel) by masking
        // this is the part that will deal with the modes
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            // The users first touch on the screen, mode drag
            case MotionEvent.ACTION_DOWN:
                // Every MOVE rebuilds from savedMatrix plus the total offset since DOWN, so deltas
                // never add up twice.
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                break;

            // Second finger touches the screen, mode zoom
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                // Below 5 px the mode stays DRAG, which also keeps oldDist from being a tiny
                // divisor.
                if (oldDist > 5f) { // our spacing function won't allow the stretch over less than 5px
                    // The zoom starts from the matrix as a drag before it left it.
                    savedMatrix.set(matrix);
                    midPoint(mid, event);
                    mode = ZOOM;
                }
                break;

            // get out of the zoom mode
            case MotionEvent.ACTION_POINTER_UP:
                // After one finger lifts, the other one does not drag until a new ACTION_DOWN.
                mode = NONE;
                colorizeDashboardZones();
                break;

            case MotionEvent.ACTION_UP: // when we stop touching
                float x = event.getX();
                float y = event.getY();
                // Scaling is always uniform (postScale uses one factor for both axes), so MSCALE_X
                // stands for both.
                float scale = oldPosMatrix[Matrix.MSCALE_X];

                DashboardZone dashboardZone = getDashboardZoneTouched(oldPosMatrix[Matrix.MTRANS_X], oldPosMatrix[Matrix.MTRANS_Y], scale, x, y);

                // Only a tap selects a zone: not a drag that ends over one, nor the last finger of a
                // pinch.
                float touchSlop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                if (dashboardZone != null && mode == DRAG && Math.hypot(x - start.x, y - start.y) <= touchSlop) {
                    zoneIdTouched = dashboardZone.getZoneId();

                    ((SignalsListActivity) getActivity()).dashboardZoneTouched(zoneIdTouched);
                }
                mode = NONE;
                // Here the snapshot is the final matrix: the zones follow the picture's last move.
                colorizeDashboardZones();
                break;

            // get the event when the finger is moving
            case MotionEvent.ACTION_MOVE:
                // if the first finger is moving then we translate (drag) the image
                if (mode == DRAG) {
                    matrix.set(savedMatrix); // so that we save the Matrix from before the drag
                    float translateX = event.getX() - start.x;
                    float translateY = event.getY() - start.y;
                    matrix.postTranslate(translateX, translateY);
                }
                // if one finger goes further than the other the image should be resized
                else if (mode == ZOOM) {
                    float newDist = spacing(event);
                    // should not be detected if the two points are too close (only a stretch can resize the image)
                    if (newDist > 5f) {
                        float[] tmp = new float[SIZE_MATRIX];
                        matrix.getValues(tmp);

                        // The ratio is measured from the spacing at POINTER_DOWN and applied to
                        // savedMatrix. For example, fingers that went from 100 px to 150 px apart
                        // give 1.5 × the saved scale.
                        float scaleRatio = newDist / oldDist;
                        // The limits only decide whether a step is allowed; a step that starts
                        // inside a limit may end beyond it.
                        if (((tmp[Matrix.MSCALE_X] < MAX_ZOOM) && (scaleRatio > 1))
                                || ((tmp[Matrix.MSCALE_X] > MIN_ZOOM) && (scaleRatio < 1))) {
                            matrix.set(savedMatrix);
                            matrix.postScale(scaleRatio, scaleRatio, mid.x, mid.y);
                        }
                    }

                }
                colorizeDashboardZones();
                break;
            default:
                break;
        }
        // We verify if we are no more in the screen bounds after the drag
        if (mode == DRAG) checkIfOutOfBounds();

        // set the image method has to be called at the end after all the transformations have been applied
        dashboardImageView.setImageMatrix(matrix);
        return true;
    }

    /**
     * Runs on the UI thread because it shows views and redraws CustomView.
     */
    public void colorizeDashboardZones() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // display the loader
                    loadingPanel.setVisibility(View.VISIBLE);

                    // The overlay uses the same translation and scale as the image, taken from the
                    // snapshot.
                    backgroundColors.setDashboardViewCoords(oldPosMatrix[Matrix.MTRANS_X], oldPosMatrix[Matrix.MTRANS_Y], oldPosMatrix[Matrix.MSCALE_X]);

                    backgroundColors.colorizeDashboardZones();

                    // remove the loader
                    loadingPanel.setVisibility(View.GONE);
                }
            });
        }
    }

    private int getRelativeTop(View myView) {
        if (myView.getParent() == myView.getRootView())
            return myView.getTop();
        else
            return myView.getTop() + getRelativeTop((View) myView.getParent());
    }

    public void makeCanvasBlank() {
        // we make the canvas totally blank (white)
        backgroundColors.makeCanvasBlank();
    }

    /**
     * Maps a screen point back to the stored zone coordinates. For example, x 300, transX 10 and
     * scale 2 give 145 intrinsic px, which is 435 when imageOriginalWidth is 1209 and
     * intrinsicWidth is 403.
     */
    private DashboardZone getDashboardZoneTouched(float transX, float transY, float scale, float x, float y) {
        // Transformation of the touch screen coordinates into the original image coordinates

        float originalX = (x - transX) * imageOriginalWidth / scale / intrinsicWidth; // multiply by image size to be coherent with the database
        // imageOriginalWidth and imageOriginalHeight are set only for "DK5QPID"; otherwise they
        // stay 0 and every touch maps to (0, 0).
        float originalY = (y - transY) * imageOriginalHeight / scale / intrinsicHeight;

        // Any zone of this dashboard whose box contains the point matches; findFirst returns null
        // when none does.
        DashboardZone dashboardZone = dashboardZones.where()
                .lessThanOrEqualTo("coordX", originalX)
                .greaterThanOrEqualTo("coordEndX", originalX)
                .lessThanOrEqualTo("coordY", originalY)
                .greaterThanOrEqualTo("coordEndY", originalY)
                .findFirst();

        return dashboardZone;
    }

    /**
     * We cannot allow the zoom to go below or above the zoom limits
     */
    private void checkIfZoomOK() {
        float[] tmp = new float[SIZE_MATRIX];
        matrix.getValues(tmp);

        // Prevents the user from zooming infinitely (in / out)
        if (tmp[Matrix.MSCALE_X] >= MAX_ZOOM) {
            tmp[Matrix.MSCALE_Y] = MAX_ZOOM;
            tmp[Matrix.MSCALE_X] = tmp[Matrix.MSCALE_Y];
            matrix.setValues(tmp);
        }

        if (tmp[Matrix.MSCALE_X] <= MIN_ZOOM) {
            tmp[Matrix.MSCALE_Y] = MIN_ZOOM;
            tmp[Matrix.MSCALE_X] = tmp[Matrix.MSCALE_Y];
            matrix.setValues(tmp);
        }

    }

    /**
     * <pre>
     * Checks if the user has not dragged the image completely out of the screen
     * Getting the currents translate coordinates of the image scaled
     * and Checks if we are not moving out of the bounds of the screen
     * (based on the actual size of the image on the screen)
     * </pre>
     */

    private void checkIfOutOfBounds() {
        // tx is clamped between safetyBoundXRight and KEYBOARD_MARGIN. For example, a 1000 px view
        // and a 2000 px image give a range of −1010 to 10.
        float[] tmp = new float[SIZE_MATRIX];
        matrix.getValues(tmp);

        // we retrieve the Scale of the image (the same scale on X and on Y)
        float scale = tmp[Matrix.MSCALE_X];

        // For the matching of the Y coordinates (note: left is top and right is bottom)

        float safetyBoundYDown = (sizeScreen.x - intrinsicHeight * scale) - KEYBOARD_MARGIN;
        float safetyBoundXRight = (sizeScreen.y - intrinsicWidth * scale) - KEYBOARD_MARGIN;

        // The following 2 statements are quite self-explanatory
        if (tmp[Matrix.MTRANS_X] > KEYBOARD_MARGIN) tmp[Matrix.MTRANS_X] = KEYBOARD_MARGIN;
        // This check runs last, so when the image is narrower than the view it ends up at the
        // right bound.
        if (tmp[Matrix.MTRANS_X] < safetyBoundXRight) tmp[Matrix.MTRANS_X] = safetyBoundXRight;


        /**
         * If the size of image is superior to the size of the screen, then we let it stop
         * between equal the image at the top (y = 0) or the bottom (y = yma) at the limit
         * */
        if (scale * intrinsicHeight > sizeScreen.x) {
            // A taller image may slide between the bottom bound and the top margin.
            if (tmp[Matrix.MTRANS_Y] > KEYBOARD_MARGIN)
                tmp[Matrix.MTRANS_Y] = KEYBOARD_MARGIN;

            if (tmp[Matrix.MTRANS_Y] < safetyBoundYDown)
                tmp[Matrix.MTRANS_Y] = safetyBoundYDown;
        }

        /**
         * if the image is shorter in height then the screen, then keep it
         * within the margins of the screen
         **/
        else {
            if (tmp[Matrix.MTRANS_Y] > safetyBoundYDown)
                tmp[Matrix.MTRANS_Y] = safetyBoundYDown;

            // For a shorter image this check runs last, so the top margin wins when the two bounds
            // cross.
            if (tmp[Matrix.MTRANS_Y] < KEYBOARD_MARGIN)
                tmp[Matrix.MTRANS_Y] = KEYBOARD_MARGIN;
        }

        // Now that we are certain that we are back into the described bounds, we affect the new matrix to
        // the object matrix
        matrix.setValues(tmp);
    }

    /** Determine the space between the first two fingers
     * Compute the distance between 2 points (here coordinates of the 2 fingers, first and second)
     * @return the distance between the 2 points
     */
    private float spacing(MotionEvent event) {
        // Only called when at least two pointers are down (POINTER_DOWN, or MOVE in ZOOM mode).
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Calculates the midpoint between the two points
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    private void initializeCoordDashboardZones(String dashboardDefinitionPid) {
        String TAG_FUNCTION = TAG + "#" + "initializeCoordDashboardZones";
        Log.v("ENTER FUNCTION", TAG_FUNCTION);

        // Kept open until onDestroy: the results below and their listener live on it.
        realm = Realm.getDefaultInstance();
        final Long userId = SharedPreferenceUtils.getInstance(getActivity().getApplicationContext()).getSharedPreferencesUserId();

        RealmQuery<DashboardZone> dashboardZoneRealmQuery = realm.where(DashboardZone.class)
                .equalTo("pid", dashboardDefinitionPid);

        dashboardZones = dashboardZoneRealmQuery.findAll();
        signals = realm.where(Signal.class)
                .equalTo("userId", userId)
                .equalTo("pid", dashboardDefinitionPid)
                .findAll();

        // On signal changed, we refresh the color of the zones

        signals.addChangeListener(new RealmChangeListener<RealmResults<Signal>>() {
            @Override
            public void onChange(RealmResults<Signal> changedSignals) {
                realm.beginTransaction();
                for (Signal signal : changedSignals) {
                    RealmQuery<DashboardZone> dashboardZoneRealmQuery = dashboardZones.where()
                            .equalTo("zoneId", ""+ signal.getZoneId());
                    DashboardZone dashboardZone = dashboardZoneRealmQuery.findFirst();

                    dashboardZone.setEffect(signal);
                    dashboardZone.initSignalBinding(userId);
                }
                realm.commitTransaction();
                // We refresh the colors on all of the zones
                colorizeDashboardZones();
            }
        });


        // Only "DK5QPID" rebuilds zone coordinates; any other pid keeps whatever zones are already
        // stored.
        switch (dashboardDefinitionPid) {
            case "DK5QPID":
                // original height of the keyboard image
                imageOriginalWidth = 1209.f; // it is in fact the Height (since the keyboard is vertical in the xml file
                imageOriginalHeight = 409.f; // similarly, it is in fact the Width

                final String pid = dashboardDefinitionPid;

                // All zones of this pid are deleted first. The live dashboardZones query then
                // finds none, so the loop creates every zone again from the layout.
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        RealmResults<DashboardZone> dashboardZones = realm.where(DashboardZone.class)
                                .equalTo("pid", pid)
                                .findAll();
                        dashboardZones.deleteAllFromRealm(); // clear all db from pid
                    }
                });

                // All zones are created and set up in one transaction.
                realm.beginTransaction();

                for (final Zone zone : KeyboardLayoutUtils.getInstance().getDeviceDefinition().languageLayout.getZones()) {


                    DashboardZone dashboardZone = dashboardZones.where()
                            .equalTo("zoneId", "" + zone.getId())
                            .findFirst();

                    if (dashboardZone == null) {
                        dashboardZone = realm.createObject(DashboardZone.class);

                        /*Contrary to the label, it is set to the ZoneId*/

                        dashboardZone.setZoneId("" + zone.getId());
                        dashboardZone.setPid(dashboardDefinitionPid);
                    }

                    dashboardZone.initCoords(zone.getKeyCoord().getCoordTouchX(),
                            zone.getKeyCoord().getCoordTouchY(),
                            zone.getKeyCoord().getCoordTouchSizeX(),
                            zone.getKeyCoord().getCoordTouchSizeY());
                    dashboardZone.initSignalBinding(userId);
                }
                realm.commitTransaction();

                break;
            default:
                // nothing for now
                break;
        }

        // Bind the custom view to the zones so that the rectangles are drawn on the canvas
        backgroundColors.bindDashboardZones();
    }

}
