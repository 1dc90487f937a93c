/*
 * Stand-in for Realm's OrderedRealmCollection (Realm's native core cannot run on a JVM).
 */
package io.realm;

import java.util.List;

public interface OrderedRealmCollection<E> extends List<E> {
}
