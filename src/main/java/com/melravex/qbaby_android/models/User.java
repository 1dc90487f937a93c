/*
 * Stores a user record in Realm: an int primary key id, an indexed email and a name. The public
 * getters and setters all go through the realmGet$/realmSet$ accessors that implement
 * UserRealmProxyInterface, rather than reading the fields directly.
 */
package com.melravex.qbaby_android.models;

import io.realm.RealmObject;
import io.realm.UserRealmProxyInterface;
import io.realm.annotations.Ignore;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

public class User extends RealmObject implements UserRealmProxyInterface {
    @Ignore
    private static final String TAG = "User";

    /**
     * Primitive int, so an unset id reads as 0 rather than null.
     */
    @PrimaryKey
    private int id;

    @Index private String email;
    private String name;

    public int getId() {
        return this.realmGet$id();
    }

    public void setId(int idInRealm)
    {
        realmSet$id(idInRealm);
    }

    public String getEmail() {
        return this.realmGet$email();
    }

    public void setEmail(String email) {
        realmSet$email(email);
    }

    public String getName() {
        return this.realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String realmGet$email() {
        return this.email;
    }

    public int realmGet$id() {
        return this.id;
    }

    public String realmGet$name() {
        return this.name;
    }

    public void realmSet$email(String email) {
        this.email = email;
    }

    public void realmSet$id(int id) {
        this.id = id;
    }

    public void realmSet$name(String name) {
        this.name = name;
    }
}
