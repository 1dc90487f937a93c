/*
 * Stores a zone in Realm as a pair of strings, code and id, settable through the two-argument
 * constructor or the setters. Every accessor goes through realmGet$/realmSet$ from
 * ZoneRealmProxyInterface.
 */
package com.melravex.qbaby_android.models;

import io.realm.RealmObject;
import io.realm.ZoneRealmProxyInterface;
import io.realm.annotations.Ignore;

public class Zone extends RealmObject implements ZoneRealmProxyInterface {
    @Ignore
    private static final String TAG = "Zone";

    private String code;
    private String id;

    public void setCode(String code) {
        realmSet$code(code);
    }

    public String getId() {
        return this.realmGet$id();
    }
    public void setId(String zoneName) {
        this.realmSet$id(zoneName);
    }


    public Zone() {
    }

    public Zone(String code, String id) {
        realmSet$code(code);
        realmSet$id(id);
    }

    /**
     * Labels the id value as "name", for example "code: A1 - name: left" for new Zone("A1",
     * "left").
     */
    @Override
    public String toString() {
        return "code: "+getCode()+" - name: "+getId();
    }

    public String getCode() {
        return realmGet$code();
    }

    public String realmGet$code() {
        return this.code;
    }

    public String realmGet$id() {
        return this.id;
    }

    public void realmSet$code(String code) {
        this.code = code;
    }

    public void realmSet$id(String id) {
        this.id = id;
    }
}
