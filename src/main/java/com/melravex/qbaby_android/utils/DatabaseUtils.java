package com.melravex.qbaby_android.utils;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.melravex.qbaby_android.models.DashboardDefinition;
import com.melravex.qbaby_android.models.DeviceOwned;
import com.melravex.qbaby_android.models.Signal;
import com.melravex.qbaby_android.models.User;
import com.melravex.qbaby_android.models.Zone;
import com.melravex.qbaby_android.models.devicespecifications.DeviceDefinition;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds query, save and delete helpers for the Realm models. Methods that take a Realm use it on
 * the caller's thread; the save* methods that start a thread open their own default instance.
 */
public final class DatabaseUtils {
    private static final String TAG = "DatabaseUtils";
    // Singleton elements
    private static DatabaseUtils instance = null;
    private Context mContext;

    /**
     * The instance is created lazily, and the first caller's context is kept for the life of the
     * process. Later contexts are ignored.
     */
    public static DatabaseUtils getInstance(Context context) {
        if (DatabaseUtils.instance == null) {
            DatabaseUtils.instance = new DatabaseUtils(context);
        }
        return DatabaseUtils.instance;
    }

    private DatabaseUtils(Context context) {
        this.mContext = context;
    }

    /**
     * Returns one Signal per zoneId for the current user, after sorting by orderedBy. A null pid
     * means all pids. Tab 2 holds the archived signals only.
     */
    public RealmResults<Signal> getDatabaseSignalsGroupedFromPid(Realm realm, int tab, String deviceDefinitionPid, String orderedBy, Sort order) {
        /*
        Values of tab: 0 = Signals, 1 = Unread Signals, 2 = Signals Archive;
        Returns: list of Signals of the given zone (defined by the pid)
         */
        Log.v("ENTER FUNCTION", "DatabaseUtils#getDatabaseSignalsGroupedFromPid");

        SharedPreferenceUtils sharedPreferenceUtils = SharedPreferenceUtils.getInstance(this.mContext);

        if (deviceDefinitionPid == null) {
            switch (tab) {
                case 0:
                    // Tab "Signals"
                    return realm
                            .where(Signal.class)
                            .equalTo("userId", sharedPreferenceUtils.getSharedPreferencesUserId())
                            .equalTo("isArchived", false)
                            .findAllSorted(orderedBy, order)
                            .where()
                            .distinct("zoneId");
                case 1:
                    // Tab "Unread signals"
                    return realm
                            .where(Signal.class)
                            .equalTo("userId", sharedPreferenceUtils.getSharedPreferencesUserId())
                            .equalTo("isArchived", false)
                            .equalTo("isRead", false)
                            .findAllSorted(orderedBy, order)
                            .where()
                            .distinct("zoneId");
                case 2:
                    // Tab "Archived signals"
                    return realm
                            .where(Signal.class)
                            .equalTo("userId", sharedPreferenceUtils.getSharedPreferencesUserId())
                            .equalTo("isArchived", true)
                            .findAllSorted(orderedBy, order)
                            .where()
                            .distinct("zoneId");
            }
        } else {
            switch (tab) {
                case 0:
                    // Tab "Signals"
                    return realm
                            .where(Signal.class)
                            .equalTo("userId", sharedPreferenceUtils.getSharedPreferencesUserId())
                            .equalTo("pid", deviceDefinitionPid)
                            .equalTo("isArchived", false)
                            .findAllSorted(orderedBy, order)
                            .where()
                            .distinct("zoneId");
                case 1:
                    // Tab "Unread signals"
                    return realm
                            .where(Signal.class)
                            .equalTo("userId", sharedPreferenceUtils.getSharedPreferencesUserId())
                            .equalTo("pid", deviceDefinitionPid)
                            .equalTo("isArchived", false)
                            .equalTo("isRead", false)
                            .findAllSorted(orderedBy, order)
                            .where()
                            .distinct("zoneId");
                case 2:
                    // Tab "Archived signals"
                    return realm
                            .where(Signal.class)
                            .equalTo("userId", sharedPreferenceUtils.getSharedPreferencesUserId())
                            .equalTo("isArchived", true)
                            .equalTo("pid", deviceDefinitionPid)
                            .findAllSorted(orderedBy, order)
                            .where()
                            .distinct("zoneId");
            }
        }
        // Any tab value other than 0, 1 or 2 ends here, so callers must handle a null result.
        return null;
    }

    public Signal getDatabaseSignalFromId(Realm realm, Long signalId) {
        return realm
                .where(Signal.class)
                .equalTo("id", signalId)
                .findFirst();
    }

    /**
     * Returns all of the current user's signals for one pid and zone, newest createdAt first.
     */
    public RealmResults<Signal> getDatabaseSignalsKey(Realm realm, String deviceDefinitionPid, String zoneId) {
        SharedPreferenceUtils sharedPreferenceUtils = SharedPreferenceUtils.getInstance(this.mContext);
        return realm
                .where(Signal.class)
                .equalTo("pid", deviceDefinitionPid)
                .equalTo("zoneId", zoneId)
                .equalTo("userId", sharedPreferenceUtils.getSharedPreferencesUserId())
                .findAllSorted("createdAt", Sort.DESCENDING);
    }

    /**
     * Returns the list of dashboard definitions
     *
     * @param realm instance of the database
     * @return a list of dashboard definition object
     */
    public RealmResults<DashboardDefinition> getDatabaseDashboardDefinitions(Realm realm) {
        Log.v("ENTER FUNCTION", "DatabaseUtils#getDatabaseDashboardDefinitions");
        return realm.where(DashboardDefinition.class).findAll();
    }

    /**
     * Returns the dashboard definition of the given pid (the vid is not used in the query)
     *
     * @param realm            instance of the database
     * @param deviceDefinitionPid Pid of the target element
     * @param version          Vid of the target element
     * @return a dashboard definition
     */
    public DashboardDefinition getDatabaseDashboardDefinitionFromPidVid(Realm realm, String deviceDefinitionPid, String version) {
        Log.v("ENTER FUNCTION", "DatabaseUtils#getDatabaseDashboardDefinitionFromPidVid");
        return realm
                .where(DashboardDefinition.class)
                .equalTo("pid", deviceDefinitionPid)
                .findFirst();
    }

    /**
     * Returns the dashboard definition of the given pid (device pid)
     *
     * @param realm instance of the database
     * @param pid   given device PID
     * @return a dashboard definition
     */
    public DashboardDefinition getDatabaseDashboardDefinitionFromPid(Realm realm, String pid) {
        Log.v("ENTER FUNCTION", "DatabaseUtils#getDatabaseDashboardDefinitionFromPid");
        return realm
                .where(DashboardDefinition.class)
                .equalTo("pid", pid)
                .findFirst();
    }


    public RealmResults<DeviceOwned> getDevicesOwned(Realm realm) {
        Log.v("ENTER FUNCTION", "DatabaseUtils#getDevicesOwned");
        SharedPreferenceUtils sharedPreferenceUtils = SharedPreferenceUtils.getInstance(this.mContext);


        // The user id is read from shared preferences on every call, so results follow whichever
        // user is currently stored.
        RealmResults<DeviceOwned> devicesOwned = realm.where(DeviceOwned.class).equalTo("userId", sharedPreferenceUtils.getSharedPreferencesUserId()).findAll();

        realm.copyFromRealm(devicesOwned);
        return devicesOwned;
    }

    /**
     * Returns the zones linked to the dashboard definition
     *
     * @param realm            instance of the database
     * @param deviceDefinitionPid Pid of the target element
     * @param version          Vid of the target element
     * @return the list of all zones of the given dashboard definition
     */
    public RealmList<Zone> getDatabaseDashboardDefinitionZones(Realm realm, String deviceDefinitionPid, String version) {
        Log.v("ENTER FUNCTION", "DatabaseUtils#getDatabaseDashboardDefinitionZones");

        return getDatabaseDashboardDefinitionFromPidVid(realm, deviceDefinitionPid, version).getZones();
    }

    /**
     * Convert list zones to a list of the codes.
     *
     * @param realm            instance of the database
     * @param deviceDefinitionPid the pid of a device definition
     * @param version          the version of a device definition
     * @return an ArrayList<String> of all the zones codes of the device definition pid
     */
    public ArrayList<String> getDatabaseDashboardDefinitionZonesCodes(Realm realm, String deviceDefinitionPid, String version) {
        RealmList<Zone> zones = getDatabaseDashboardDefinitionZones(realm, deviceDefinitionPid, version);

        ArrayList<String> zonesCodes = new ArrayList<>();
        for (int i = 0; i < zones.size(); i++) {
            zonesCodes.add(zones.get(i).getCode());
        }

        return zonesCodes;
    }

    /**
     * Keeps the first-seen order and drops repeats. A null email is kept once. contains() is
     * linear, so the loop costs grows with the square of the user count.
     */
    public ArrayList<String> getDatabaseUsersEmail(Realm realm) {
        Log.v("ENTER FUNCTION", "DatabaseUtils#getDatabaseUsersEmail");
        RealmResults<User> users = realm
                .where(User.class)
                .findAll();
        String email;
        ArrayList<String> emails= new ArrayList<>();

        for (int i = 0; i < users.size(); i++) {
            email = users.get(i).getEmail();
            if (!emails.contains(email)) {
                emails.add(email);
            }
        }

        return emails;
    }

    /**
     * The caller must already hold a write transaction on realm, because createObject and the
     * setters write without opening one. Returns the stored zoneId, or null on any failure.
     */
    public String saveSignal(Realm realm, JSONObject signal) {
        /*
        Parse JSONObject from signal to Realm Object
        :returns: zoneId
         */
        SignalUtils signalUtils = SignalUtils.getInstance(this.mContext);

        try {
            Long signalId = signal.getLong("id");

            // Try and get a signal with the given signalId.
            Signal signalModel = realm
                    .where(Signal.class)
                    .equalTo("id", signalId)
                    .findFirst();

            // Only a signal that is not yet stored is built field by field and can raise a
            // notification. A known id goes through the updatedAt comparison instead.
            if (signalModel == null) {
                try {
                    signalModel = realm.createObject(Signal.class, signalId);
                    signalModel.setUserId(signal.getLong("userId"));
                    signalModel.setName(signal.getString("name"));
                    signalModel.setPid(signal.getString("pid"));
                    DeviceDefinition deviceDefinition = KeyboardLayoutUtils.getInstance().getDeviceDefinition();
                    // A missing or JSON-null zoneId is stored as null rather than throwing.
                    if (!signal.has("zoneId") || signal.isNull("zoneId")) {
                        signalModel.setZoneId(null);
                    } else {
                        // The stored zoneId is the first LED id of the zone in the current
                        // keyboard layout's definition, not the backend's zone string. An unknown
                        // zone or an empty LED list throws, and the catch below returns null.
                        signalModel.setZoneId(deviceDefinition.getZone(signal.getString("zoneId")).getLedIds().get(0).toString());
                    }
                    signalModel.setEffect(signal.getString("effect"));
                    // Colors are lowercased so that stored values compare the same whatever case
                    // the backend used.
                    signalModel.setColor(signal.getString("color").toLowerCase());
                    signalModel.setMessage(signal.getString("message"));
                    signalModel.setClientName(signal.getString("clientName"));
                    signalModel.setIsArchived(signal.getBoolean("isArchived"));
                    signalModel.setIsRead(signal.getBoolean("isRead"));
                    signalModel.setIsMuted(signal.getBoolean("isMuted"));
                    signalModel.setShouldNotify(signal.getBoolean("shouldNotify"));
                    signalModel.setCreatedAt(signal.getLong("createdAt"));
                    signalModel.setUpdatedAt(signal.getLong("updatedAt"));

                    if (signalModel.shouldNotify()) {
                        signalUtils.createNotification(signalModel);
                    }
                    RxUtils.getInstance(this.mContext).fireSignalCreatedFrontEnd(signalModel.getId());
                    MiscUtils.getInstance(this.mContext).updateWidgets();
                    return signalModel.getZoneId();
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.log(e.getMessage());
                    // A refused signal is not kept half-filled in the caller's transaction.
                    if (signalModel != null) {
                        signalModel.deleteFromRealm();
                    }
                    return null;
                }
            } else {
                // A failed update (null) leaves the stored signal as it was, still on its zone.
                updateSignalInDb(realm, signal);
                return signalModel.getZoneId();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Crashlytics.log(e.getMessage());
        }
        return null;
    }

    /**
     * Realm instances belong to one thread, so the background thread opens and closes its own. The
     * constants callback fires after close even when parsing stopped early.
     */
    public void saveDeviceDefinitionsInDb(final JSONArray dashboardsDefinitions) {
        /* Saves dashboards definitions & associated zones. */
        new Thread(new Runnable() {
            public void run() {
                Realm realm = Realm.getDefaultInstance();
                int i, j;

                try {
                    for (i = 0; i < dashboardsDefinitions.length(); i++) {
                        JSONObject dashboardDefinition = dashboardsDefinitions.getJSONObject(i);
                        String dbPid = dashboardDefinition.getString("pid");

                        // Definitions are unique by pid plus language tag, so one pid can have one
                        // row per language.
                        String dbLanguageTag = dashboardDefinition.getJSONObject("languageLayout").getString("languageTag");
                        // Some dashboards will have two definitions in different languages.
                        // This ensures that both are saved in the DB.
                        DashboardDefinition dashboardDefinitionInDb = realm
                                .where(DashboardDefinition.class)
                                .equalTo("pid", dbPid)
                                .equalTo("languageTag", dbLanguageTag)
                                .findFirst();

                        // Add in DB if it's inexistent
                        if (dashboardDefinitionInDb == null) {
                            realm.beginTransaction();
                            RealmList<Zone> zones = new RealmList<>();

                            JSONArray zonesJSON = dashboardDefinition.getJSONObject("languageLayout").getJSONArray("zones");
                            for (j = 0; j < zonesJSON.length(); j++) {
                                JSONObject zoneModel = zonesJSON.getJSONObject(j);
                                String zoneId = zoneModel.getString("id");
                                String zoneCode = zoneModel.getString("code");

                                // A zone with the same id and code is reused, so several
                                // definitions can share one Zone object.
                                Zone currentZoneInDb = realm
                                        .where(Zone.class)
                                        .equalTo("id", zoneId)
                                        .equalTo("code", zoneCode)
                                        .findFirst();

                                if (currentZoneInDb == null) {
                                    currentZoneInDb = realm.createObject(Zone.class);
                                    currentZoneInDb.setCode(zoneCode);
                                    currentZoneInDb.setId(zoneId);
                                    zones.add(currentZoneInDb);
                                } else {
                                    zones.add(currentZoneInDb);
                                }
                            }

                            dashboardDefinitionInDb = realm.createObject(DashboardDefinition.class);
                            dashboardDefinitionInDb.setPid(dashboardDefinition.getString("pid"));
                            dashboardDefinitionInDb.setVid(dashboardDefinition.getString("vid"));
                            dashboardDefinitionInDb.setName(dashboardDefinition.getString("name"));
                            dashboardDefinitionInDb.setDescription(dashboardDefinition.getString("description"));
                            dashboardDefinitionInDb.setLanguageTag(dbLanguageTag);
                            dashboardDefinitionInDb.setZones(zones);

                            realm.commitTransaction();
                        } else {
                            // An existing definition only gets its name and description refreshed.
                            // Its vid, language tag and zones are left as stored.
                            realm.beginTransaction();
                            /* Should the device definition exist in DB, change the current name & description. */

                            // TODO: check if name & description changed before updating.
                            dashboardDefinitionInDb.setName(dashboardDefinition.getString("name"));
                            dashboardDefinitionInDb.setDescription(dashboardDefinition.getString("description"));

                            realm.commitTransaction();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Crashlytics.log(e.getMessage());
                }
                realm.close();
                RxUtils.getInstance(mContext).fireCallbackConstants();
            }
        }).start();
    }

    public void saveDevicesOwnedInDb(final JSONArray devicesOwned) {
        // An empty array returns at once, with no thread and no callback.
        if (devicesOwned.length() == 0)
            return;
        final RxUtils rxUtils = RxUtils.getInstance(mContext);

        new Thread(new Runnable() {
            public void run() {
                Realm realm = Realm.getDefaultInstance();
                // This collects only ids that were newly created. Devices that already exist are
                // not reported to fireNewDevicesOwned.
                ArrayList<Integer> devices = new ArrayList<>();

                for (int i = 0; i < devicesOwned.length(); i++) {
                    try {
                        JSONObject deviceOwned = devicesOwned.getJSONObject(i);

                        int DBid = deviceOwned.getInt("id");
                        String DBpid = deviceOwned.getString("pid");
                        int DBuserId = deviceOwned.getInt("userId");

                        // Add in DB if it's inexistent
                        DeviceOwned model = realm
                                .where(DeviceOwned.class)
                                .equalTo("id", DBid)
                                .findFirst();
                        // Each device gets its own transaction, so a failure on one element does
                        // not undo the devices written before it.
                        if (model == null) {
                            realm.beginTransaction();

                            model = realm.createObject(DeviceOwned.class, DBid);
                            model.setUserId(deviceOwned.getInt("userId"));
                            model.setFirmwareVersion(deviceOwned.getString("firmwareVersion"));
                            model.setDescription(deviceOwned.getString("description"));
                            model.setPid(deviceOwned.getString("pid"));

                            realm.commitTransaction();

                            devices.add(DBid);
                        } else { // Update firmwareVersion
                            realm.beginTransaction();

                            model.setFirmwareVersion(deviceOwned.getString("firmwareVersion"));

                            realm.commitTransaction();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.log(e.getMessage());
                    }
                }
                realm.close();
                if (!devices.isEmpty()) {
                    rxUtils.fireNewDevicesOwned(devices);
                }
            }
        }).start();
    }

    // Shadows

    public void saveShadowInDb (final HashMap<String, JSONArray> shadows) {
        /*
        Save Shadow Content in database
         */

        Log.v("ENTER FUNCTION", "DatabaseUtils#saveShadowInDb");

        // The saving runs in one transaction on this thread's Realm. saveSignal and
        // updateSignalInDb rely on it, since they write without opening their own.
        new Thread(new Runnable() {
            public void run() {
                Realm realm = Realm.getDefaultInstance();
                RealmResults<DashboardDefinition> dashboardDefinitions = getDatabaseDashboardDefinitions(realm);
                JSONArray signals;
                JSONObject signal;
                ArrayList<String> zoneCodes;
                int i,j;

                realm.beginTransaction();
                // For every PID in list
                for (i = 0; i < dashboardDefinitions.size(); i++) {
                    // Get dashboard definition i
                    DashboardDefinition dashboardDefinition = dashboardDefinitions.get(i);
                    // This list starts with every zone code of the definition. Codes that receive
                    // a signal are struck off, and the ones left over have their signals deleted.
                    zoneCodes = getDatabaseDashboardDefinitionZonesCodes(realm, dashboardDefinition.getPid(), dashboardDefinition.getVid());
                    // Check if there are signals associated with said zone
                    signals = shadows.get(dashboardDefinition.getPid());
                    // If there are no signals, it will directly go down to the removal of the zones' signals in case they got deleted.
                    if (signals != null) {
                        // If there are signals, save them
                        for (j = 0; j < signals.length(); j++) {
                            // Get signal j
                            try {
                                signal = signals.getJSONObject(j);
                                // The function returns the zoneid of the saved signal. Then, remove this zoneid from the zones list.
                                String zoneId = saveSignal(realm, signal);
                                if (zoneId != null) {
                                    // remove(Object) is chosen because zoneId is a String. It
                                    // drops only the first equal entry, so a repeated code still
                                    // gets cleared once.
                                    zoneCodes.remove(zoneId);
                                }
                            }  catch (JSONException e) {
                                e.printStackTrace();
                                Crashlytics.log(e.getMessage());
                            }
                        }
                    }
                    // Remove signals on the zones which didn't receive a signal from the backend.
                    // The removal opens its own transactions, so this one is closed around it.
                    realm.commitTransaction();
                    for (j = 0; j < zoneCodes.size(); j++) {
                        removeSignalsOnZoneId(dashboardDefinition.getPid(), zoneCodes.get(j));
                    }
                    realm.beginTransaction();
                }
                realm.commitTransaction();
                realm.close();

                RxUtils.getInstance(mContext).fireCallbackShadows();
            }
        }).start();
    }

    /**
     * Removes all signals of the current user in the database matching the given pid and zoneId
     * @param pid    the pid of a device definition
     * @param zoneId the zone of the signals to remove
     */
    public void removeSignalsOnZoneId(String pid, String zoneId) {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<Signal> signals = getDatabaseSignalsKey(realm, pid, zoneId);
        // From the last one: each removal updates the live results and shifts what follows it.
        for (int i = signals.size() - 1; i >= 0; i--) {
            removeSignalFromDb(realm, signals.get(i).getId());
        }
        realm.close();
    }

    // Save name & email in db
    // @user id: user id
    // @user email: user email
    // @user name: user name
    public void saveUserInDatabase(Realm realm, Long userId, String userEmail, String userName) {
        User user = realm
                .where(User.class)
                .equalTo("id", userId).findFirst();

        if (user == null) {
            realm.beginTransaction();
            user = realm.createObject(User.class, userId);
            user.setEmail(userEmail);
            user.setName(userName);

            realm.commitTransaction();
        } else {
            realm.beginTransaction();
            user.setEmail(userEmail);
            user.setName(userName);

            realm.commitTransaction();
        }
    }

    /**
     * Reconciles a stored signal with the backend copy by comparing updatedAt. If the backend is
     * newer, its isArchived, isRead and isMuted win. If the local copy is newer, local isArchived
     * and isRead are sent to the backend. Equal times change nothing.
     */
    public Signal updateSignalInDb(Realm realm, JSONObject signal) {
        long datetimeSignal;
        long datetimeDb;
        boolean signalIsNew;
        Signal signalModel = null;
        Long id;
        try {
            id = signal.getLong("id");

            // Try and get a signal with the given signalId.
            signalModel = realm
                    .where(Signal.class)
                    .equalTo("id", id)
                    .findFirst();

            if (signalModel == null) {
                Log.e(TAG, "#updateSignalInDb: signal " + id + " not found in DB.");
                Crashlytics.log("#updateSignalInDb: signal " + id + " not found in DB.");
                return null;
            }

            boolean shouldReloadWidget = false;
            datetimeSignal = signal.getLong("updatedAt");
            datetimeDb = signalModel.getUpdatedAtLong();
            // Example: backend 1500 and local 1200 means the backend values are applied. Backend
            // 1000 and local 1200 means the local values are pushed.
            signalIsNew = datetimeSignal > datetimeDb;

            if (signalIsNew) {
                // The backend version is more recent, wherever it comes from, it should be saved in the database.

                boolean tmpBool;

                tmpBool = signal.getBoolean("isArchived");
                if (signalModel.isArchived() != tmpBool) {
                    // The signal changed, change it in the db.
                    signalModel.setIsArchived(tmpBool);
                    shouldReloadWidget = true;
                }
                tmpBool = signal.getBoolean("isRead");
                if (signalModel.isRead() != tmpBool) {
                    signalModel.setIsRead(tmpBool);
                    shouldReloadWidget = true;
                }
                tmpBool = signal.getBoolean("isMuted");
                if (signalModel.isMuted() != tmpBool) {
                    signalModel.setIsMuted(tmpBool);
                    shouldReloadWidget = true;
                }
                // The local updatedAt takes the backend time, so the same payload arriving again
                // matches and is ignored.
                signalModel.setUpdatedAt(datetimeSignal);
            } else if (datetimeSignal < signalModel.getUpdatedAtLong()) {
                // The local version is more recent.
                // We need to sync local user preferences with the backend.

                RequestsUtils requestsUtils = RequestsUtils.getInstance(this.mContext);

                boolean tmpBool = signal.getBoolean("isArchived");
                if (signalModel.isArchived() != tmpBool) {
                    //Archive or Unarchive the signal in the back-end
                    requestsUtils.setSignalIsArchivedPropertyRequest(realm, signalModel.getId(), signalModel.isArchived());
                }

                tmpBool = signal.getBoolean("isRead");
                if (signalModel.isRead() != tmpBool) {
                    //Mark the signal as read or unread in the back-end
                    requestsUtils.setSignalIsReadPropertyRequestUsingZoneId(realm, signalModel.getZoneId(), signalModel.isRead(), signalModel.getPid());
                }
            }
            // Widgets and the front end are notified only when a flag actually changed in the
            // database. Pushing values to the backend never triggers them.
            if (shouldReloadWidget) {
                RxUtils.getInstance(mContext).fireSignalUpdatedFrontEnd(signalModel.getId());
                // Update the widget
                MiscUtils.getInstance(this.mContext).updateWidgets();
            }
        } catch (IllegalStateException exception) {
            return null;
        } catch (JSONException e) {
            e.printStackTrace();
            Crashlytics.log(e.getMessage());
            return null;
        }
        return signalModel;
    }

    public void removeSignalFromDb(Realm realm, Long id) {
        Log.v("ENTER FUNCTION", "DatabaseUtils#removeSignalFromDb " + id.toString());

        // Get Signal object
        Signal model = realm
                .where(Signal.class)
                .equalTo("id", id)
                .findFirst();
        if (model != null) {
            // The zoneId is read before deletion, because a deleted Realm object can no longer be
            // read.
            String zoneId = model.getZoneId();

            // This opens its own transaction, so the caller must not already be inside one on this
            // realm.
            realm.beginTransaction();
            model.deleteFromRealm();
            realm.commitTransaction();

            RxUtils.getInstance(this.mContext).fireSignalDeletedFrontEnd(zoneId);

            // Update the widget
            MiscUtils.getInstance(this.mContext).updateWidgets();
        }
    }

    public void removeSignalFromDb(Realm realm, JSONObject data) {
        Log.v("ENTER FUNCTION", "DatabaseUtils#removeSignalFromDb");

        Long signalId;
        try {
            signalId = data.getLong("id");
            this.removeSignalFromDb(realm, signalId);
        } catch (JSONException e) {
            e.printStackTrace();
            Crashlytics.log(e.getMessage());
        }
    }

    public void setSignalIsReadPropertyDatabase(Realm realm, Long signalId, boolean isRead) {
        Log.v("ENTER FUNCTION", "DatabaseUtils#setSignalIsReadPropertyDatabase");

        Signal model = realm
                .where(Signal.class)
                .equalTo("id", signalId)
                .findFirst();

        if (model == null) {
            Log.e(TAG, "#setSignalIsReadPropertyDatabase: signal " + signalId + " not found in DB.");
            Crashlytics.log("#setSignalIsReadPropertyDatabase: signal " + signalId + " not found in DB.");
        } else {
            // The write, and the widget refresh, happen only when the value differs from what is
            // stored.
            if (model.isRead() != isRead) {
                // The signal changed, change it in the db.
                realm.beginTransaction();
                model.setIsRead(isRead);
                realm.commitTransaction();
                MiscUtils.getInstance(this.mContext).updateWidgets();
            }
        }
    }

    public void setSignalIsArchivedPropertyDatabase(Realm realm, Long signalId, boolean isArchived) {
        Log.v("ENTER FUNCTION", "DatabaseUtils#setSignalIsArchivedPropertyDatabase");

        Signal model = realm
                .where(Signal.class)
                .equalTo("id", signalId)
                .findFirst();

        if (model == null) {
            Log.e(TAG, "#setSignalIsArchivedPropertyDatabase: signal " + signalId + " not found in DB.");
            Crashlytics.log("#setSignalIsArchivedPropertyDatabase: signal " + signalId + " not found in DB.");
        } else {
            if (model.isArchived() != isArchived) {
                // The signal changed, change it in the db.
                realm.beginTransaction();
                model.setIsArchived(isArchived);
                realm.commitTransaction();
                MiscUtils.getInstance(this.mContext).updateWidgets();
            }
        }
    }

    /**
     * The signal must exist, or the setter throws NullPointerException. Stamping wall-clock
     * milliseconds makes the local copy newer than the backend's, so updateSignalInDb pushes local
     * flags next time.
     */
    public void setSignalUpdatedAt(Realm realm, Long id) {
        Signal model = realm
                .where(Signal.class)
                .equalTo("id", id)
                .findFirst();
        realm.beginTransaction();
        model.setUpdatedAt(System.currentTimeMillis());
        realm.commitTransaction();
    }
}
