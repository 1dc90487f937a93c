/*
 * Realm model of one rectangular dashboard zone for a device pid, whose color and effect mirror
 * the most recent unarchived Signal stored for that pid and zone. initCoords sets the coordinates
 * and derives the end corner, and setZoneId stores the id that the device definition resolves.
 * initSignalBinding or resetSignalBinding then query the default Realm and pick the newest signal
 * by createdAt. They apply it through setColor and setEffect, falling back to white and SET_COLOR
 * when no signal exists. White also serves as the blank marker tested by isBlank.
 */
package com.melravex.qbaby_android.models;

import com.melravex.qbaby_android.enums.Effect;
import com.melravex.qbaby_android.utils.KeyboardLayoutUtils;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.annotations.Ignore;

public class DashboardZone extends RealmObject{
    // region Constants
    @Ignore
    private static final String TAG = DashboardZone.class.getSimpleName();
    /**
     * 24-bit RGB white with no alpha byte. It is both the default color and the value isBlank
     * compares against.
     */
    @Ignore
    private static final int COLOR_HEXA_WHITE = 0xffffff;
    // endregion

    // region Attributes
    private Integer zoneInt;
    private String zoneId;
    private String pid;
    private float coordX;
    private float coordY;
    private float coordSizeX;
    private float coordSizeY;
    private float coordEndX;
    private float coordEndY;
    private String effect;
    private int color;
    
    /**
     * Not persisted; holds the result of the latest signal-binding query.
     */
    @Ignore
    RealmResults<Signal> signalsZoneId;

    // endregion

    // region Getter Setters Override
    public String getZoneId() {
        return zoneId;
    }

    public Integer getZoneInt() {
        return zoneInt;
    }

    public void setZoneInt(Integer zoneInt) {
        this.zoneInt = zoneInt;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public DashboardZone() {
        // New zones start blank until a signal binding sets a color.
        this.color = COLOR_HEXA_WHITE;
    }

    public float getCoordX() {
        return coordX;
    }

    public void setCoordX(float coordX) {
        this.coordX = coordX;
    }

    public float getCoordY() {
        return coordY;
    }

    public void setCoordY(float coordY) {
        this.coordY = coordY;
    }

    public float getCoordSizeX() {
        return coordSizeX;
    }

    public void setCoordSizeX(float coordSizeX) {
        this.coordSizeX = coordSizeX;
    }

    public float getCoordSizeY() {
        return coordSizeY;
    }

    public void setCoordSizeY(float coordSizeY) {
        this.coordSizeY = coordSizeY;
    }

    public float getCoordEndX() {
        return coordEndX;
    }

    public void setCoordEndX(float coordEndX) {
        this.coordEndX = coordEndX;
    }

    public float getCoordEndY() {
        return coordEndY;
    }

    public void setCoordEndY(float coordEndY) {
        this.coordEndY = coordEndY;
    }

    public void setZoneId(String zoneId) {
        // The stored id is not the argument itself but the id of the zone that the keyboard device
        // definition resolves for it, converted with toString. The device definition must already
        // be loaded and must know this zone.
        this.zoneId = KeyboardLayoutUtils.getInstance().getDeviceDefinition().getZone(zoneId).getId().toString();
    }

    public Effect getEffect() {
        // The effect is persisted as the enum constant's name; valueOf throws
        // IllegalArgumentException for a stored name that matches no Effect constant.
        return effect == null ? null : Effect.valueOf(effect);
    }

    public int getColor() {
        return color;
    }

    public void setColor(Signal signal) {
        // A null or archived signal resets the color to white, so the zone reads as blank again.
        if (signal != null && !signal.isArchived()) {
            this.color = signal.getColorInt();
        } else {
            this.color = COLOR_HEXA_WHITE;
        }
    }

    public boolean isBlank() {
        // A signal whose color is exactly 0xffffff also makes the zone count as blank.
        return this.color == COLOR_HEXA_WHITE;
    }

    public void setEffect(Signal signal) {
        // Only a present, unarchived signal passes on its own effect; every other case stores
        // SET_COLOR.
        if (signal != null && !signal.isArchived()) {
            if (signal.isArchived()) {
                this.effect = Effect.SET_COLOR.toString();
                setColor(signal);
            } else {
                this.effect = signal.getEffect().toString();
            }
        } else {
            this.effect = Effect.SET_COLOR.toString();
        }
    }
    // endregion

    // region Class Methods
    public void initCoords(float coordX, float coordY, float coordSizeX, float coordSizeY) {
        setCoordX(coordX);
        setCoordY(coordY);
        setCoordSizeX(coordSizeX);
        setCoordSizeY(coordSizeY);
        // Each end coordinate is start plus size; for example, coordX 10 and coordSizeX 40 give
        // coordEndX 50. Setting a start or size through the single setters leaves the end values
        // stale.
        setCoordEndX(getCoordX() + getCoordSizeX());
        setCoordEndY(getCoordY() + getCoordSizeY());
    }

    public void initSignalBinding(Long userId) {
        Realm realm = Realm.getDefaultInstance();
        // pid and zoneId must be set before this runs, since they are query filters; only this
        // user's unarchived signals count.
        signalsZoneId = realm.where(Signal.class)
                .equalTo("userId", userId)
                .equalTo("pid", getPid())
                .equalTo("zoneId", getZoneId())
                .equalTo("isArchived", false)
                .findAll();
        if (signalsZoneId.size() > 0) {
            // Sorting by createdAt descending makes first() the newest signal, which then sets
            // both color and effect.
            Signal lastSignal = signalsZoneId.sort("createdAt", Sort.DESCENDING).first();
            setColor(lastSignal);
            setEffect(lastSignal);
        } else {
            setColor(null);
            setEffect(null);
        }
        // Color and effect have already been copied into this object's own fields before the Realm
        // instance is closed.
        realm.close();
    }

    public void resetSignalBinding() {
        Realm realm = Realm.getDefaultInstance();
        // Same as initSignalBinding but with no userId filter, so the newest unarchived signal for
        // this pid and zone from any user decides the color and effect.
        signalsZoneId = realm.where(Signal.class)
                .equalTo("pid", getPid())
                .equalTo("zoneId", getZoneId())
                .equalTo("isArchived", false)
                .findAll();
        if (signalsZoneId.size() > 0) {
            Signal lastSignal = signalsZoneId.sort("createdAt", Sort.DESCENDING).first();
            setColor(lastSignal);
            setEffect(lastSignal);
        } else {
            setColor(null);
            setEffect(null);
        }
        realm.close();
    }
    // endregion
}
