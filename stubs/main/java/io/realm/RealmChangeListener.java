/*
 * Stand-in for Realm's RealmChangeListener (Realm's native core cannot run on a JVM).
 */
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T element);
}
