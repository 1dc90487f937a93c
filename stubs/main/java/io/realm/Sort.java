/*
 * Stand-in for Realm's Sort (Realm's native core cannot run on a JVM).
 */
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
