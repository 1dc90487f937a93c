/*
 * Stand-in for Realm's annotation of the same name (Realm's native core cannot run on a JVM);
 * kept at run time so the in-memory store can read it.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Ignore {
}
