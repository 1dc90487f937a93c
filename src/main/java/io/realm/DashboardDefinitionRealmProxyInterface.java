/*
 * Declares paired Realm accessors for a dashboard definition: realmGet$ reads a field and
 * realmSet$ writes it, for its identifiers, name, language tag, description and list of Zone
 * objects.
 */
package io.realm;

import com.melravex.qbaby_android.models.Zone;

public interface DashboardDefinitionRealmProxyInterface {
    public String realmGet$pid();
    public void realmSet$pid(String value);
    public String realmGet$vid();
    public void realmSet$vid(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$languageTag();
    public void realmSet$languageTag(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public RealmList<Zone> realmGet$zones();
    public void realmSet$zones(RealmList<Zone> value);
}
