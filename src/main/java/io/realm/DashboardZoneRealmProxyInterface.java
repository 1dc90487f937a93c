/*
 * Declares paired Realm accessors for a dashboard zone: realmGet$ reads a field and realmSet$
 * writes it. The fields are its identifiers, effect, color, and float start, end and size
 * coordinates on both axes.
 */
package io.realm;

public interface DashboardZoneRealmProxyInterface {
    public String realmGet$pid();
    public void realmSet$pid(String value);
    /**
     * zoneInt is a boxed Integer and can be null, unlike the primitive int color and the float
     * coordinates.
     */
    public Integer realmGet$zoneInt();
    public void realmSet$zoneInt(Integer value);
    public String realmGet$zoneId();
    public void realmSet$zoneId(String value);
    public String realmGet$effect();
    public void realmSet$effect(String value);
    public int realmGet$color();
    public void realmSet$color(int value);
    public float realmGet$coordX();
    public void realmSet$coordX(float value);
    public float realmGet$coordY();
    public void realmSet$coordY(float value);
    public float realmGet$coordEndX();
    public void realmSet$coordEndX(float value);
    public float realmGet$coordEndY();
    public void realmSet$coordEndY(float value);
    public float realmGet$coordSizeX();
    public void realmSet$coordSizeX(float value);
    public float realmGet$coordSizeY();
    public void realmSet$coordSizeY(float value);
}
