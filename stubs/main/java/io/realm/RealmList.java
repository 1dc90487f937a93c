/*
 * Stand-in for Realm's RealmList (Realm's native core cannot run on a JVM): a plain list.
 */
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
