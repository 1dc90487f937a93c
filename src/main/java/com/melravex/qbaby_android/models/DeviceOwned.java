/*
 * Realm record of a device that a user owns, keyed by id and linked to a dashboard through its
 * pid. getDashboardDefinition looks up a DashboardDefinition with the same pid in the default
 * Realm. It returns a detached copy, so callers can keep using the definition after the Realm
 * instance is closed.
 */
package com.melravex.qbaby_android.models;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

/**
 * id is the Realm primary key, so it must be unique among stored DeviceOwned records.
 */
public class DeviceOwned extends RealmObject{
    // region Constants
    @Ignore
    private static final String TAG = DeviceOwned.class.getSimpleName();
    // endregion

    // region Attributes
    @PrimaryKey
    private int id;
    private int userId;
    private String pid;
    private String firmwareVersion;
    private String description;
    // endregion

    // region Getter Setters Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
    // endregion

    // region Class Methods
    public DashboardDefinition getDashboardDefinition() {
        Realm realm = Realm.getDefaultInstance();
        // Only pid is filtered, not vid or languageTag, so when several definitions share one pid,
        // findFirst returns just one of them.
        DashboardDefinition dashboardDefinition = realm.where(DashboardDefinition.class).equalTo("pid", getPid()).findFirst();
        // A missing definition is reported to Crashlytics and logcat for diagnosis, and null is
        // returned.
        if (dashboardDefinition == null) {
            Crashlytics.log("DeviceOwned#getDashboardDefinition: dashboardDefinition == null");
            Log.d(TAG, "#getDashboardDefinition: dashboardDefinition == null");
        }
        // copyFromRealm makes an unmanaged copy, including its zones list, that stays readable
        // after realm.close() below, whereas the managed object becomes unusable once the instance
        // closes.
        DashboardDefinition dashboardDefinitionUnmanaged = dashboardDefinition == null ? null : realm.copyFromRealm(dashboardDefinition);
        realm.close();
        return dashboardDefinitionUnmanaged;
    }
    // endregion
}
