/*
 * Declares paired Realm accessors for a device owned by a user, covering pid, numeric ids,
 * description and firmware version.
 */
package io.realm;

public interface DeviceOwnedRealmProxyInterface {
    public String realmGet$pid();
    public void realmSet$pid(String value);
    public int realmGet$id();
    public void realmSet$id(int value);
    public int realmGet$userId();
    public void realmSet$userId(int value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public String realmGet$firmwareVersion();
    public void realmSet$firmwareVersion(String value);
}
