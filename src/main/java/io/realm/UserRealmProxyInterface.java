package io.realm;

/**
 * One get/set pair per persisted field of User; id is a primitive int, so it can never be null.
 */
public interface UserRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$email();
    public void realmSet$email(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
}
