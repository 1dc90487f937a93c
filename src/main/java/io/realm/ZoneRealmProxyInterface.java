package io.realm;

/**
 * One get/set pair per persisted field of Zone.
 */
public interface ZoneRealmProxyInterface {
    public String realmGet$code();
    public void realmSet$code(String value);
    public String realmGet$id();
    public void realmSet$id(String value);
}
