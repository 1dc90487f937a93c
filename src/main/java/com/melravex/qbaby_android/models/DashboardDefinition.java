/*
 * Realm-persisted dashboard description for a device pid, variant and language, holding its list
 * of zones. Besides plain accessors, it resolves a zone code to that zone's id and renders itself
 * as a readable string for logging.
 */
package com.melravex.qbaby_android.models;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.Index;

/**
 * pid, vid and languageTag carry Realm indexes, which speed up queries that filter on them, such
 * as the pid lookup in DeviceOwned.
 */
public class DashboardDefinition extends RealmObject {
    // region Constants
    @Ignore
    private static final String TAG = DashboardDefinition.class.getSimpleName();
    // endregion

    // region Attributes
    @Index
    private String pid;
    @Index
    private String vid;
    @Index
    private String languageTag;
    private String name;
    private String description;
    private RealmList<Zone> zones;
    // endregion

    // region Getter Setters Override


    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getLanguageTag() {
        return languageTag;
    }

    public void setLanguageTag(String languageTag) {
        this.languageTag = languageTag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public RealmList<Zone> getZones() {
        return zones;
    }

    public void setZones(RealmList<Zone> zones) {
        this.zones = zones;
    }

    // endregion

    // region Class Methods
    public String getZoneNameFromCode(String zoneCode){
        // A linear scan of zones that returns the id (not a name) of the first zone whose code
        // equals zoneCode, or null when none matches. zones must be non-null and each zone's code
        // non-null, since equals is called on it.
        String zoneName = null;
        for (int i = 0 ; i < zones.size() ; i++){
            Zone zone = zones.get(i);
            if(zone.getCode().equals(zoneCode)){
                zoneName = zone.getId();
                return zoneName;
            }
        }
        return zoneName;
    }

    @Override
    public String toString() {
        // Each zone is wrapped in braces, and the separator goes inside the braces of every zone
        // after the first, so zones a and b render as "[{a}{ - b}]"; an empty list gives "[]".
        String zonesString = "[";
        for (int i = 0 ; i < zones.size() ; i++){
            Zone zone = zones.get(i);
            zonesString += "{";
            if (i != 0){
                zonesString +=  " - ";
            }
            zonesString += zone.toString();
            zonesString +="}";
        }
        zonesString += "]";

        // languageTag is not included in the string.
        return "pid: " + getPid() + " - vid: " + getVid() +" - name: " + getName() + " - description: " + getDescription()
                + " - zones: " + zonesString;
    }
    // endregion
}
