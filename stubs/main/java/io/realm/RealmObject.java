/*
 * Stand-in for Realm's RealmObject (Realm's native core cannot run on a JVM): the models stay
 * plain Java objects held by the in-memory store of Realm.java.
 */
package io.realm;

public abstract class RealmObject {
    transient boolean deleted;

    /**
     * Removes this object from the store; needs the calling thread's Realm to be in a transaction.
     */
    public final void deleteFromRealm() {
        Realm.delete(this);
    }

    public final boolean isValid() {
        return !deleted;
    }
}
