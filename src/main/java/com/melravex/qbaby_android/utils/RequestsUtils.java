/*
 * Sends the app's requests to its backend through one Volley queue, which belongs to a lazily
 * created singleton. Fetch methods build an https URL from the stored backend host, add the stored
 * bearer token in most cases, hand parsed JSON to DatabaseUtils on success, and mostly report
 * failures as RxUtils events. The paged endpoints for signals, shadows and events chain
 * themselves: each response reads hasNextPage and queues the next page from its own listener, so
 * pages go out one after another. Most error listeners react to HTTP 401 by passing refreshToken a
 * Callable that re-runs the same call once a new access token is stored. The status and delete
 * calls queue PATCH or DELETE requests from short-lived threads, and their public wrappers write
 * the local Realm value first.
 */
package com.melravex.qbaby_android.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.crashlytics.android.Crashlytics;
import com.melravex.qbaby_android.R;
import com.melravex.qbaby_android.activities.UpdateAppActivity;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utils Class to encapsulate all server requests
 */

public final class RequestsUtils {
    private static final String TAG = "RequestsUtils";
    /**
     * Sent as the size query parameter only by the shadows request. The signals and events
     * requests pass no size, so the server chooses how long their pages are.
     */
    private static final int LIMIT_NB_SIGNALS_BY_PAGE = 50;

    /**
     * Public log tags shared by the request methods: URLs are logged under the URL tag, successes
     * under the success tag, and bodies and element counts under the two debug tags.
     */
    public static final String TAG_INFO_RESPONSE_SUCCESS = "RESPONSE SUCCESS";
    public static final String TAG_VERBOSE_ENTER_FUNCTION = "ENTER FUNCTION";
    public static final String TAG_DEBUG_RESPONSE_CONTENT = "RESPONSE_CONTENT";
    public static final String TAG_DEBUG_RESPONSE_SIZE = "RESPONSE SIZE";
    public static final String TAG_INFO_REQUEST_URL = "REQUEST URL";
    public static final String TAG_ERROR_RESPONSE_FAILURE = "RESPONSE_FAILURE";
    /**
     * Used when a status update gets 404 for a signal, just before that signal is removed from the
     * local database.
     */
    public static final String TAG_UNEXPECTED_CASE = "UNEXPECTED_CASE";

    /**
     * Created on the first getInstance call and never replaced afterwards, so the Context passed
     * at that first call is the one used for resources, preferences and database access from then
     * on.
     */
    private static RequestsUtils instance = null;
    private Context mContext;
    private RequestQueue requestQueue;
    private String cloudUrl, clientId;

    // Default Volley Retry Policy
    public static final int VOLLEY_RETRY_POLICY_TIMEOUT_MS = 10000; // 10 seconds
    /**
     * With Volley's DefaultRetryPolicy the first attempt times out after 10 s. On retry the
     * timeout grows by itself times the multiplier 1, to 20 s. A request can therefore take about
     * 30 s before its error listener runs.
     */
    public static final int VOLLEY_RETRY_POLICY_MAX_RETRIES = 1; // 1 retry
    public static final float VOLLEY_RETRY_POLICY_BACKOFF_MULT = 1f;

    /**
     * Builds the instance only when none exists. Later calls return the same object and ignore the
     * context they pass.
     */
    public static RequestsUtils getInstance(Context context) {
        if (instance == null) {
            instance = new RequestsUtils(context);
        }
        return instance;
    }

    /**
     * Creates the request queue and caches the backend host and client id from
     * SharedPreferenceUtils. A later change to those preferences is not seen here unless
     * initializeConstantsFromAPI reloads the host.
     */
    private RequestsUtils(Context context) {
        mContext = context;
        requestQueue = Volley.newRequestQueue(mContext);
        cloudUrl = SharedPreferenceUtils.getInstance(mContext).getSharedPreferencesBackendUrl();
        clientId = SharedPreferenceUtils.getInstance(mContext).getSharedPreferencesClientId();
    }

    /**
     * Cancel all the requests with the given tag
     *
     * @param requestTag the given tag of requests to be cancelled
     */
    public void cancelRequestsTag(final String requestTag) {
        // Volley stops delivering responses for cancelled requests, so listeners of requests
        // queued under this tag will not run after the cancel.
        Log.v(TAG_VERBOSE_ENTER_FUNCTION, "RequestsUtils#cancelRequestsTag");
        if (requestQueue != null) {
            requestQueue.cancelAll(requestTag);
        }
    }

    /**
     * Get list of user devices from the server and save it to database
     */
    public void getUserDevices() {
        // Loads the devices the user owns. This is also called at the end of
        // initializeConstantsFromAPI, so on that path device definitions are already stored when
        // devices arrive.
        Log.v(TAG_VERBOSE_ENTER_FUNCTION, "RequestsUtils#getUserDevices");

        // Without network, no request is queued. Subscribers get the no-network event and the
        // method returns at once.
        if (!MiscUtils.getInstance(mContext).isNetworkAvailable()) {
            RxUtils.getInstance(mContext).fireEventNoNetwork();
            return;
        }

        final SharedPreferenceUtils sharedPreferenceUtils = SharedPreferenceUtils.getInstance(mContext);
        final DatabaseUtils databaseUtils = DatabaseUtils.getInstance(mContext);
        final RxUtils rxUtils = RxUtils.getInstance(mContext);

        // The endpoint returns a bare JSON array, so a JsonArrayRequest is used and the array is
        // passed whole to DatabaseUtils.
        String url = "https://" + cloudUrl + "api/1.0/devices";
        Log.i(TAG_INFO_REQUEST_URL, url);

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.i(TAG_INFO_RESPONSE_SUCCESS, "getUserDevices");
                        Log.d(TAG_DEBUG_RESPONSE_CONTENT, "getUserDevices - " + response.toString());
                        Log.d(TAG_DEBUG_RESPONSE_SIZE, "getUserDevices - " + String.valueOf(response.length()));
                        databaseUtils.saveDevicesOwnedInDb(response);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Only a 401 that came with a network response starts a refresh. The Callable then
                // re-runs getUserDevices, which queues a new request carrying the refreshed token.
                // Timeouts and connection errors have no networkResponse and go straight to
                // RxUtils.
                if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    refreshToken(new Callable() {
                        @Override
                        public Object call() throws Exception {
                            getUserDevices();
                            return null;
                        }
                    });
                } else {
                    rxUtils.fireVolleyError(error);
                }

            }
        }) {
            // Volley reads these headers when it performs the request, so the token sent is
            // whatever the preferences hold at send time.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", "Bearer " + sharedPreferenceUtils.getSharedPreferencesToken());
                return params;
            }
        };

        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(VOLLEY_RETRY_POLICY_TIMEOUT_MS,
                VOLLEY_RETRY_POLICY_MAX_RETRIES, VOLLEY_RETRY_POLICY_BACKOFF_MULT));
        // The tag lets refreshToken cancel this request before the access token is replaced.
        jsonArrayRequest.setTag(mContext.getString(R.string.request_tag_get_user_devices));

        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Get list of user Signals on the given page from the server and save it to database
     *
     * @param page the number of page to be downloaded
     */
    private void getUserSignals(final int page) {

        // Fetches one page of signals, saves it, then either queues the next page or fires the
        // signals callback. The public getUserSignals() starts the chain at page 0.
        if (!MiscUtils.getInstance(mContext).isNetworkAvailable()) {
            RxUtils.getInstance(mContext).fireEventNoNetwork();
            return;
        }

        final SharedPreferenceUtils sharedPreferenceUtils = SharedPreferenceUtils.getInstance(mContext);
        final DatabaseUtils databaseUtils = DatabaseUtils.getInstance(mContext);
        final RxUtils rxUtils = RxUtils.getInstance(mContext);

        // Newest signals come first. For example, page 2 requests
        // signals?page=2&sort=createdAt,DESC.
        String url = "https://" + cloudUrl + "api/1.0/signals?page=" + String.valueOf(page) + "&sort=createdAt,DESC";
        Log.i(TAG_INFO_REQUEST_URL, url);

        // Request JSON
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(TAG_INFO_RESPONSE_SUCCESS, "getUserSignals");
                        Log.d(TAG_DEBUG_RESPONSE_CONTENT, "getUserSignals - " + response.toString());

                        try {
                            // The page object carries its items in content and a hasNextPage flag.
                            // A missing field throws JSONException, which is only printed, so the
                            // chain stops without firing any event.
                            JSONArray content = response.getJSONArray("content");
                            Log.d(TAG_DEBUG_RESPONSE_SIZE, "getUserSignals - " + String.valueOf(content.length()));

                            // All signals of one page are written in a single Realm transaction,
                            // so the page is stored as a unit. The instance is opened on the
                            // listener's thread and closed once the page is saved.
                            Realm realm = Realm.getDefaultInstance();
                            realm.beginTransaction();
                            for (int i = 0; i < content.length(); i++) {
                                databaseUtils.saveSignal(realm, content.getJSONObject(i));
                            }
                            realm.commitTransaction();

                            // Update widgets
                            MiscUtils.getInstance(mContext).updateWidgets();

                            realm.close();

                            // Paging runs through recursion. If page 0 reports hasNextPage, page 1
                            // is queued, and so on. The signals callback fires only after the last
                            // page, so subscribers get one event per full download.
                            if (response.getBoolean("hasNextPage")) {
                                getUserSignals(page + 1);
                            } else {
                                RxUtils.getInstance(mContext).fireCallbackSignals();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                            refreshToken(new Callable() {
                                @Override
                                public Object call() throws Exception {
                                    // The retry resumes at the page that failed, not at page 0,
                                    // because earlier pages are already in the database.
                                    getUserSignals(page);
                                    return null;
                                }
                            });
                        } else {
                            rxUtils.fireVolleyError(error);
                        }
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", "Bearer " + sharedPreferenceUtils.getSharedPreferencesToken());
                return params;
            }
        };

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(VOLLEY_RETRY_POLICY_TIMEOUT_MS,
                VOLLEY_RETRY_POLICY_MAX_RETRIES, VOLLEY_RETRY_POLICY_BACKOFF_MULT));
        // This tag is shared with getUserSignalsById and getUserEventsPage, so cancelling it stops
        // all three.
        jsonObjectRequest.setTag(mContext.getString(R.string.request_tag_get_user_signals));

        requestQueue.add(jsonObjectRequest);

    }

    /**
     * Start Get list of user signals on page 0
     */
    public void getUserSignals() {
        Log.v(TAG_VERBOSE_ENTER_FUNCTION, "RequestsUtils#getUserSignals");

        // A full signal download always starts from the first page.
        getUserSignals(0);
    }

    /**
     * Fetch the shadow information for a list of Signal from the server for each page
     *
     * @param page            the page (of LIMIT_NB_SIGNALS_BY_PAGE) to be fetched
     * @param previousSignals the hashmap containing pid : Shadows
     */

    private void getUserShadows(final int page, final HashMap<String, JSONArray> previousSignals) {

        // Collects shadows page by page into previousSignals, keyed by pid. Nothing is written to
        // the database until the last page has arrived.
        if (!MiscUtils.getInstance(mContext).isNetworkAvailable()) {
            RxUtils.getInstance(mContext).fireEventNoNetwork();
            return;
        }

        final SharedPreferenceUtils sharedPreferenceUtils = SharedPreferenceUtils.getInstance(mContext);
        final DatabaseUtils databaseUtils = DatabaseUtils.getInstance(mContext);
        final RxUtils rxUtils = RxUtils.getInstance(mContext);

        // For example, page 1 requests signals/shadows?page=1&size=50&sort=createdAt,DESC.
        String url = "https://" + cloudUrl + "api/1.0/signals/shadows?page=" + String.valueOf(page) +
                "&size=" + LIMIT_NB_SIGNALS_BY_PAGE + "&sort=createdAt,DESC";
        Log.i(TAG_INFO_REQUEST_URL, url);

        // Request JSON
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(TAG_INFO_RESPONSE_SUCCESS, "getUserShadows " + String.valueOf(page));
                        Log.d(TAG_DEBUG_RESPONSE_CONTENT, "getUserShadows" + String.valueOf(page) + " " + response.toString());
                        Log.d(TAG_DEBUG_RESPONSE_SIZE, String.valueOf(response.length()));

                        // Save response
                        try {
                            JSONArray content = response.getJSONArray("content");
                            for (int i = 0; i < content.length(); i++) {

                                JSONObject currentSignalShadow = content.getJSONObject(i);
                                // Shadows are grouped by their pid. Entries sharing a pid go into
                                // one JSONArray in the order they arrive, even across pages: a pid
                                // seen on page 0 and on page 2 ends up with both entries.
                                String pid = currentSignalShadow.getString("pid");
                                if (previousSignals.get(pid) == null) {
                                    previousSignals.put(pid, new JSONArray());
                                }
                                previousSignals.get(pid).put(currentSignalShadow);
                            }

                            // The same map is handed to the next page. Only when hasNextPage is
                            // false is the full map saved, so an error part-way through saves
                            // nothing from earlier pages.
                            if (response.getBoolean("hasNextPage")) {
                                getUserShadows(page + 1, previousSignals);
                            } else {
                                databaseUtils.saveShadowInDb(previousSignals);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                            refreshToken(new Callable() {
                                @Override
                                public Object call() throws Exception {
                                    // The retry keeps the map holding the pages already collected.
                                    // Because it resumes at the failed page, those entries are not
                                    // added twice.
                                    getUserShadows(page, previousSignals);
                                    return null;
                                }
                            });
                        } else {
                            rxUtils.fireVolleyError(error);
                        }
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", "Bearer " + sharedPreferenceUtils.getSharedPreferencesToken());
                return params;
            }
        };

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(VOLLEY_RETRY_POLICY_TIMEOUT_MS,
                VOLLEY_RETRY_POLICY_MAX_RETRIES, VOLLEY_RETRY_POLICY_BACKOFF_MULT));
        jsonObjectRequest.setTag(mContext.getString(R.string.request_tag_get_user_shadows));

        requestQueue.add(jsonObjectRequest);

    }

    /**
     * Fetch the shadow information for a list of Signal from the server for the first page
     */
    public void getUserShadows() {
        Log.v(TAG_VERBOSE_ENTER_FUNCTION, "RequestsUtils#getUserShadows");

        // A new empty map for each download keeps separate runs from mixing their shadows.
        getUserShadows(0, new HashMap<String, JSONArray>());
    }

    /**
     * Get a signal by id from the server and update the database
     *
     * @param signalId the id of signal to be updated
     */
    public void getUserSignalsById(final int signalId) {

        // Fetches the current copy of one signal and saves it. handleSignalEvent uses this for any
        // event on a signal that is not a deletion.
        if (!MiscUtils.getInstance(mContext).isNetworkAvailable()) {
            RxUtils.getInstance(mContext).fireEventNoNetwork();
            return;
        }

        final SharedPreferenceUtils sharedPreferenceUtils = SharedPreferenceUtils.getInstance(mContext);
        final RxUtils rxUtils = RxUtils.getInstance(mContext);
        final DatabaseUtils databaseUtils = DatabaseUtils.getInstance(mContext);

        // For example, signal 42 requests signals/ids/42. The response is parsed as a JSON array,
        // and each element in it is saved.
        String url = "https://" + cloudUrl + "api/1.0/signals/ids/" + String.valueOf(signalId);
        Log.i(TAG_INFO_REQUEST_URL, url);

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.i(TAG_INFO_RESPONSE_SUCCESS, "getUserSignalsById");
                        try {

                            Realm realm = Realm.getDefaultInstance();

                            for (int j = 0; j < response.length(); j++) {
                                JSONObject currentRequest = response.getJSONObject(j);
                                Log.d(TAG_DEBUG_RESPONSE_CONTENT, "Signal - " + currentRequest);

                                // Unlike the paged download, each element here gets its own
                                // transaction, and widgets are refreshed after each save.
                                realm.beginTransaction();
                                databaseUtils.saveSignal(realm, response.getJSONObject(j));
                                realm.commitTransaction();

                                // Update widgets
                                MiscUtils.getInstance(mContext).updateWidgets();
                            }

                            realm.close();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("ERRORgetUserSignalsById", "err: " + error);
                        if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                            refreshToken(new Callable() {
                                @Override
                                public Object call() throws Exception {
                                    // The retry repeats the lookup with the same id once the token
                                    // is refreshed.
                                    getUserSignalsById(signalId);
                                    return null;
                                }
                            });
                        } else {
                            rxUtils.fireVolleyError(error);
                        }

                    }
                }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", "Bearer " + sharedPreferenceUtils.getSharedPreferencesToken());
                return params;
            }
        };

        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(VOLLEY_RETRY_POLICY_TIMEOUT_MS,
                VOLLEY_RETRY_POLICY_MAX_RETRIES, VOLLEY_RETRY_POLICY_BACKOFF_MULT));
        // The request is queued under the signals tag, so refreshToken also cancels lookups by id
        // that are still pending.
        jsonArrayRequest.setTag(mContext.getString(R.string.request_tag_get_user_signals));

        requestQueue.add(jsonArrayRequest);
    }


    /**
     * Get User events since the last request, starting from the first page
     */
    public void getUserEvents() {
        Log.v(TAG_VERBOSE_ENTER_FUNCTION, "RequestsUtils#getUserEvents");
        // Event syncing always begins with the first page of events.
        getUserEventsPage(0);
    }

    /**
     * Get User events since the last request, paginated
     *
     * @param page the page to be fetched
     */
    private void getUserEventsPage(final int page) {

        // Fetches one page of changes since the last request time and applies them through
        // handleEvents, then continues with the next page while hasNextPage is true.
        MiscUtils miscUtils = MiscUtils.getInstance(mContext);
        if (!miscUtils.isNetworkAvailable()) {
            RxUtils.getInstance(mContext).fireEventNoNetwork();
            return;
        }

        final SharedPreferenceUtils sharedPreferenceUtils = SharedPreferenceUtils.getInstance(mContext);
        final RxUtils rxUtils = RxUtils.getInstance(mContext);

        // A null time from MiscUtils is replaced by 0, which asks for events after time 0. For
        // example, time 0 and page 0 give api/2.0/events/after/0?sort=createdAt,DESC&page=0.
        Long timeLastRequest = miscUtils.getTimeLastRequest();
        Log.d("getTimeLastRequest: ", " " + timeLastRequest);
        if (timeLastRequest == null) {
            timeLastRequest = 0L;
        }
        String url = "https://" + cloudUrl + "api/2.0/events/after/" + timeLastRequest + "?sort=createdAt,DESC&page=" + page;
        Log.i(TAG_INFO_REQUEST_URL, url);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(TAG_INFO_RESPONSE_SUCCESS, "getUserEventsPage - page number: " + page);
                        Log.d(TAG_DEBUG_RESPONSE_CONTENT, "getUserEventsPage - " + response.toString());
                        // The page is applied before hasNextPage is read, so its events are
                        // processed even if that flag is missing.
                        handleEvents(response);

                        try {
                            boolean hasNextPage = response.getBoolean("hasNextPage");
                            Log.d(TAG_DEBUG_RESPONSE_CONTENT, "hasNextPage - " + hasNextPage);
                            // No final event fires here when paging ends. handleEvents already
                            // fires the signals callback once for each page.
                            if (hasNextPage) {
                                getUserEventsPage(page + 1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("ERROR", "err: " + error);
                        if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                            refreshToken(new Callable() {
                                @Override
                                public Object call() throws Exception {
                                    // A 401 restarts at page 0 through getUserEvents, not at the
                                    // failed page, so pages already handled are fetched and
                                    // applied again.
                                    getUserEvents();
                                    return null;
                                }
                            });
                        } else {
                            rxUtils.fireVolleyError(error);
                        }

                    }
                }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", "Bearer " + sharedPreferenceUtils.getSharedPreferencesToken());
                return params;
            }
        };

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(VOLLEY_RETRY_POLICY_TIMEOUT_MS,
                VOLLEY_RETRY_POLICY_MAX_RETRIES, VOLLEY_RETRY_POLICY_BACKOFF_MULT));
        jsonObjectRequest.setTag(mContext.getString(R.string.request_tag_get_user_signals));

        requestQueue.add(jsonObjectRequest);

    }

    /**
     * Parse the events and update appropriately
     *
     * @param response the events page returned by the server
     */
    public void handleEvents(final JSONObject response) {
        // Reads content from an events page. Each entry must have recordId, eventType and
        // recordType, or a JSONException ends the loop for the rest of the page.
        try {
            JSONArray content = response.getJSONArray("content");

            // Process each event
            Log.d(TAG_DEBUG_RESPONSE_SIZE, "handleEvents - " + String.valueOf(content.length()));
            for (int i = 0; i < content.length(); i++) {
                JSONObject currentEvent = content.getJSONObject(i);
                int recordId = currentEvent.getInt("recordId");
                String eventType = currentEvent.getString("eventType");
                String recordType = currentEvent.getString("recordType");

                // Only events with recordType S are handled. Entries of any other record type are
                // skipped.
                if (recordType.equals("S")) {
                    handleSignalEvent(recordId, eventType);
                }
            }

            // Fires once per page after the loop. The getUserSignalsById requests started above
            // are asynchronous and may not have finished yet.
            RxUtils.getInstance(mContext).fireCallbackSignals();

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Handle an event on a signal: remove it from device on deletion,
     * otherwise fetch it from the server
     */
    public void handleSignalEvent(final int recordId, final String eventType) {
        Log.d(TAG_DEBUG_RESPONSE_SIZE, "handleSignalEvent - recordId " + recordId);

        // An eventType of D removes the signal locally. Any other event type fetches the signal
        // again by id, so the local copy takes on the server's current state.
        final Long signalId = (long) recordId;
        if (eventType.equals("D")) {
            // Signal deleted on server: remove it from device if present
            deleteSignalFromDevice(signalId);
        } else {
            getUserSignalsById(recordId);
        }
    }

    /**
     * Call on server to delete a list of signals given their ids
     *
     * @param signalIds the ids of the signals to delete
     */
    public void deleteSignalsListByZoneId(Realm realm, ArrayList<Long> signalIds) {
        // For each id, the signal is removed locally first and then a server DELETE is queued.
        // Without network deleteSignal returns early, but the local removal has already happened.
        Log.v(TAG_VERBOSE_ENTER_FUNCTION, "RequestsUtils#deleteSignalsListByZoneId");

        for (int i = 0; i < signalIds.size(); i++) {
            Long deleteSignalId = signalIds.get(i);

            // Remove Signal from Device
            deleteSignalFromDevice(deleteSignalId);

            // Remove Signal from Server
            deleteSignal(realm, deleteSignalId);
        }

    }

    /**
     * Call on server to set a list of signals given their ids as Read
     *
     * @param signalIds the ids of the signals to update
     * @param isReadValue   the new value of the isRead property
     */
    public void setSignalsIsReadProperty(Realm realm, ArrayList<Long> signalIds, boolean isReadValue) {
        Log.v(TAG_VERBOSE_ENTER_FUNCTION, "RequestsUtils#setSignalsIsReadProperty");

        // For each id, the local value is written before the request. Without network the request
        // method returns early, so the database keeps the new value and nothing reaches the
        // server.
        DatabaseUtils databaseUtils = DatabaseUtils.getInstance(mContext);
        for (int i = 0; i < signalIds.size(); i++) {
            Long currentSignalId = signalIds.get(i);
            // Set is_read property in database
            databaseUtils.setSignalIsReadPropertyDatabase(realm, currentSignalId, isReadValue);

            // Set is_read property by request on server
            setSignalIsReadPropertyRequest(realm, currentSignalId, isReadValue);
        }
    }

    /**
     * Call on server to set a signal as Read
     *
     * @param signalId the id of the signal to update
     * @param isReadValue  the new value of the isRead property
     */
    public void setSignalIsReadProperty(Realm realm, Long signalId, boolean isReadValue) {
        // Writes the local value first, then asks the server. The 401 retry in
        // setSignalIsReadPropertyRequest calls this method, so the local value is written again
        // before the resend.
        Log.v(TAG_VERBOSE_ENTER_FUNCTION, "RequestsUtils#setSignalIsReadProperty");

        // Set is_read property in database
        DatabaseUtils.getInstance(mContext).setSignalIsReadPropertyDatabase(realm, signalId, isReadValue);

        // Set is_read property by request on server
        setSignalIsReadPropertyRequest(realm, signalId, isReadValue);
    }

    /**
     * Call on server to set the signal with the given id as Read
     *
     * @param signalId the id of the signal to update
     * @param isReadValue  the new value of the isRead property
     */
    public void setSignalIsReadPropertyRequest(final Realm realm, final Long signalId, final boolean isReadValue) {

        // Sends only the server-side change. The local database is left to the caller, except when
        // the error listener removes the signal or updates its updatedAt.
        Log.v(TAG_VERBOSE_ENTER_FUNCTION, "RequestsUtils#setSignalIsReadPropertyRequest: " + signalId);

        final MiscUtils miscUtils = MiscUtils.getInstance(mContext);
        final RxUtils rxUtils = RxUtils.getInstance(mContext);

        if (!miscUtils.isNetworkAvailable()) {
            rxUtils.fireEventNoNetwork();
            return;
        }

        final SharedPreferenceUtils sharedPreferenceUtils = SharedPreferenceUtils.getInstance(mContext);

        // The request is built and queued on a new thread. Volley still delivers the listener
        // callbacks on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {

                String url;

                // For example, signal 42 and true give a PATCH to signals/42/status with the body
                // {"isRead":true}.
                url = "https://" + cloudUrl + "api/1.0/signals/" + String.valueOf(signalId) + "/status";
                JSONObject jsonBody = new JSONObject();
                try {
                    jsonBody.put("isRead", isReadValue);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.PATCH, url, jsonBody,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                Log.i(TAG_INFO_RESPONSE_SUCCESS, "setSignalIsReadProperty");
                                Log.d(TAG_DEBUG_RESPONSE_CONTENT, response.toString());
                            }
                        },
                        new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {

                                // -1 is kept when the error has no HTTP response, such as a
                                // timeout or no connection. It then falls to the last branch.
                                int statusCode = -1;
                                if (error != null && error.networkResponse != null) {
                                    statusCode = error.networkResponse.statusCode;
                                }
                                // A 404 means the server has no such signal, so the local copy is
                                // removed instead of being retried.
                                if (statusCode == 404) {
                                    Log.w(TAG_UNEXPECTED_CASE, "setSignalIsReadProperty: got 404 for signal id: " + String.valueOf(signalId) + " Removing signal from device.");
                                    deleteSignalFromDevice(signalId);
                                } else if (statusCode == 401) {
                                    refreshToken(new Callable() {
                                        public Object call() throws Exception {
                                            setSignalIsReadProperty(realm, signalId, isReadValue);
                                            return null;
                                        }
                                    });

                                } else {
                                    MiscUtils miscUtils = MiscUtils.getInstance(mContext);
                                    final DatabaseUtils databaseUtils = DatabaseUtils.getInstance(mContext);

                                    // The checks compare the exact error class, so subclasses do
                                    // not match. NoConnectionError updates the signal's updatedAt
                                    // through DatabaseUtils. AuthFailureError sends the user to
                                    // the login page. The error event fires in both cases.
                                    Class<? extends VolleyError> errorClass = error.getClass();
                                    if (errorClass.equals(NoConnectionError.class)) {
                                        databaseUtils.setSignalUpdatedAt(realm, signalId);
                                    } else if (errorClass.equals(AuthFailureError.class)) {
                                        miscUtils.redirectToLoginPage(mContext.getResources().getString(R.string.please_reconnect));
                                    }
                                    rxUtils.fireVolleyError(error);
                                }

                            }
                        }
                ) {


                    // An empty body, such as from a 204 reply, would fail JSON parsing in the base
                    // class and reach the error listener. Returning an empty object routes it to
                    // onResponse instead, with no cache entry.
                    @Override
                    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                        // Treat an empty body as an empty JSON object
                        if (response != null && response.data.length == 0) {
                            return Response.success(new JSONObject(), null);
                        }

                        return super.parseNetworkResponse(response);
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();
                        params.put("Authorization", "Bearer " + sharedPreferenceUtils.getSharedPreferencesToken());

                        return params;
                    }
                };

                jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(VOLLEY_RETRY_POLICY_TIMEOUT_MS,
                        VOLLEY_RETRY_POLICY_MAX_RETRIES, VOLLEY_RETRY_POLICY_BACKOFF_MULT));
                jsonObjectRequest.setTag(mContext.getString(R.string.request_tag_set_is_read_property));

                requestQueue.add(jsonObjectRequest);


            }
        }).start();
    }

    /**
     * Call on server to set a signal given zone Id as Read
     *
     * @param signalZoneId the zone id of the signal to update
     */
    public void setSignalIsReadPropertyRequestUsingZoneId(final Realm realm, final String signalZoneId, final boolean isReadValue, final String updatedAt) {

        // Same PATCH as setSignalIsReadPropertyRequest, but the signal is addressed by its pid,
        // and no local database change is made here.
        Log.v(TAG_VERBOSE_ENTER_FUNCTION, "RequestsUtils#setSignalIsReadPropertyRequest: " + signalZoneId);

        final MiscUtils miscUtils = MiscUtils.getInstance(mContext);
        final RxUtils rxUtils = RxUtils.getInstance(mContext);

        if (!miscUtils.isNetworkAvailable()) {
            rxUtils.fireEventNoNetwork();
            return;
        }

        final SharedPreferenceUtils sharedPreferenceUtils = SharedPreferenceUtils.getInstance(mContext);

        new Thread(new Runnable() {
            @Override
            public void run() {

                // For example, pid abc gives signals/pid/abc/status with the body
                // {"isRead":value}.
                String url = "https://" + cloudUrl + "api/1.0/signals/pid/" + String.valueOf(signalZoneId) + "/status";
                JSONObject jsonBody = new JSONObject();
                try {
                    jsonBody.put("isRead", isReadValue);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.PATCH, url, jsonBody,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                Log.i(TAG_INFO_RESPONSE_SUCCESS, "setSignalIsReadProperty");
                                Log.d(TAG_DEBUG_RESPONSE_CONTENT, response.toString());
                            }
                        },
                        new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {

                                int statusCode = -1;
                                if (error != null && error.networkResponse != null) {
                                    statusCode = error.networkResponse.statusCode;
                                }
                            }
                        }
                ) {

                    @Override
                    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                        // Treat an empty body as an empty JSON object
                        if (response != null && response.data.length == 0) {
                            // An empty reply is turned into an empty JSON object so that it counts
                            // as success.
                            return Response.success(new JSONObject(), null);
                        }

                        return super.parseNetworkResponse(response);
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();
                        params.put("Authorization", "Bearer " + sharedPreferenceUtils.getSharedPreferencesToken());

                        return params;
                    }
                };

                jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(VOLLEY_RETRY_POLICY_TIMEOUT_MS,
                        VOLLEY_RETRY_POLICY_MAX_RETRIES, VOLLEY_RETRY_POLICY_BACKOFF_MULT));
                jsonObjectRequest.setTag(mContext.getString(R.string.request_tag_set_is_read_property));

                requestQueue.add(jsonObjectRequest);


            }
        }).start();
    }

    /**
     * Call on server to delete a signal given its id
     *
     * @param signalId the id of the signal to delete
     */
    public void deleteSignal(final Realm realm, final Long signalId) {
        // Queues a server DELETE for one signal from a new thread. Its listeners only log, and the
        // local copy is not touched here.
        Log.v(TAG_VERBOSE_ENTER_FUNCTION, "RequestsUtils#deleteSignal");

        final MiscUtils miscUtils = MiscUtils.getInstance(mContext);
        final RxUtils rxUtils = RxUtils.getInstance(mContext);
        if (!miscUtils.isNetworkAvailable()) {
            rxUtils.fireEventNoNetwork();
            return;
        }

        final SharedPreferenceUtils sharedPreferenceUtils = SharedPreferenceUtils.getInstance(mContext);

        // fire off the request on a different thread
        new Thread(new Runnable() {
            @Override
            public void run() {

                // For example, signal 42 gives a DELETE to signals/42 with an empty JSON object as
                // the body.
                String url = "https://" + cloudUrl + "api/1.0/signals/" + String.valueOf(signalId);
                JSONObject jsonBody = new JSONObject();

                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.DELETE, url, jsonBody,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                Log.i(TAG_INFO_RESPONSE_SUCCESS, "deleteSignal");
                                Log.d(TAG_DEBUG_RESPONSE_CONTENT, response.toString());
                            }
                        },
                        new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                int statusCode = -1;
                                if (error != null && error.networkResponse != null) {
                                    statusCode = error.networkResponse.statusCode;
                                }
                            }
                        }
                ) {
                    @Override
                    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                        if (response != null && response.data.length == 0) {
                            // An empty reply to the DELETE is turned into an empty JSON object so
                            // it counts as success.
                            return Response.success(new JSONObject(), null);
                        }

                        return super.parseNetworkResponse(response);
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();
                        params.put("Authorization", "Bearer " + sharedPreferenceUtils.getSharedPreferencesToken());

                        return params;
                    }
                };

                jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(VOLLEY_RETRY_POLICY_TIMEOUT_MS,
                        VOLLEY_RETRY_POLICY_MAX_RETRIES, VOLLEY_RETRY_POLICY_BACKOFF_MULT));
                // Queued under the is-read tag, so cancelling that tag also cancels pending
                // deletes.
                jsonObjectRequest.setTag(mContext.getString(R.string.request_tag_set_is_read_property));

                requestQueue.add(jsonObjectRequest);

            }
        }).start();
    }


    /**
     * Delete signal from the local database
     *
     * @param signalId the id of the signal to remove
     */
    private void deleteSignalFromDevice(Long signalId) {

        // Opens and closes its own Realm instance rather than taking one from the caller. This
        // lets Volley listeners and the event handlers, which hold no Realm, remove a signal.
        DatabaseUtils databaseUtils = DatabaseUtils.getInstance(mContext);
        Realm realm = Realm.getDefaultInstance();
        databaseUtils.removeSignalFromDb(realm, signalId);
        realm.close();

    }

    /**
     * Call on server to set a list of signals given their ids as Archived
     *
     * @param signalIds   the ids of the signals to update
     * @param isArchivedValue the new value of the isArchived property
     */
    public void setSignalsIsArchivedProperty(Realm realm, ArrayList<Long> signalIds, boolean isArchivedValue) {
        Log.v(TAG_VERBOSE_ENTER_FUNCTION, "RequestsUtils#setSignalsIsArchivedProperty");

        // For each id, the local archived value is written before the request is queued. Without
        // network only the local change is made.
        DatabaseUtils databaseUtils = DatabaseUtils.getInstance(mContext);
        for (int i = 0; i < signalIds.size(); i++) {

            Long currentSignalId = signalIds.get(i);
            // Set isArchivedProperty
            databaseUtils.setSignalIsArchivedPropertyDatabase(realm, currentSignalId, isArchivedValue);

            // Set isArchivedProperty by request on server
            setSignalIsArchivedPropertyRequest(realm, currentSignalId, isArchivedValue);
        }
    }

    /**
     * Call on server to set a signal as Archived
     *
     * @param signalId        the id of the signal to update
     * @param isArchivedValue the new value of the isArchived property
     */
    public void setSignalIsArchivedProperty(Realm realm, Long signalId, boolean isArchivedValue) {
        // Writes the local archived value, then sends the change to the server. The 401 retry
        // below calls this method again.
        Log.v(TAG_VERBOSE_ENTER_FUNCTION, "RequestsUtils#setSignalIsArchivedProperty");

        // Set isArchivedProperty
        DatabaseUtils.getInstance(mContext).setSignalIsArchivedPropertyDatabase(realm, signalId, isArchivedValue);

        // Set isArchivedProperty by request on server
        setSignalIsArchivedPropertyRequest(realm, signalId, isArchivedValue);
    }

    /**
     * Call on server to set the signal with the given id as Archived
     *
     * @param signalId        the id of the signal to update
     * @param isArchivedValue the new value of the isArchived property
     */
    public void setSignalIsArchivedPropertyRequest(final Realm realm, final Long signalId, final boolean isArchivedValue) {
        // Sends only the archived change to the server. It follows the same 404, 401 and
        // error-class handling as the read-status request.
        Log.v(TAG_VERBOSE_ENTER_FUNCTION, "RequestsUtils#setSignalIsArchivedPropertyRequest");

        final MiscUtils miscUtils = MiscUtils.getInstance(mContext);
        final RxUtils rxUtils = RxUtils.getInstance(mContext);

        if (!miscUtils.isNetworkAvailable()) {
            rxUtils.fireEventNoNetwork();
            return;
        }

        final SharedPreferenceUtils sharedPreferenceUtils = SharedPreferenceUtils.getInstance(mContext);

        // fire off the request on a different thread
        new Thread(new Runnable() {
            @Override
            public void run() {

                String url;
                url = "https://" + cloudUrl + "api/1.0/signals/" + String.valueOf(signalId) + "/status";
                JSONObject jsonBody = new JSONObject();
                try {
                    // For example, signal 42 archived gives {"isArchived":true,"id":42}. Unlike
                    // the read-status body, the id is also sent in the body.
                    jsonBody.put("isArchived", isArchivedValue);
                    jsonBody.put("id", signalId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.PATCH, url, jsonBody,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                Log.i(TAG_INFO_RESPONSE_SUCCESS, "setSignalIsArchivedProperty");
                                Log.d(TAG_DEBUG_RESPONSE_CONTENT, response.toString());

                            }
                        },
                        new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {

                                int statusCode = -1;
                                if (error != null && error.networkResponse != null) {
                                    statusCode = error.networkResponse.statusCode;
                                }
                                // A 404 means the server no longer knows this signal, so the local
                                // copy is removed.
                                if (statusCode == 404) {
                                    Log.w(TAG_UNEXPECTED_CASE, "setSignalIsArchivedPropertyRequest: got 404 for signal id: " + String.valueOf(signalId) + ". Removing signal from device.");
                                    deleteSignalFromDevice(signalId);
                                } else if (statusCode == 401) {
                                    // Refresh token then retry
                                    refreshToken(new Callable() {
                                        public Object call() throws Exception {
                                            // The retry writes the local value again, then sends a
                                            // new PATCH with the refreshed token.
                                            setSignalIsArchivedProperty(realm, signalId, isArchivedValue);
                                            return null;
                                        }
                                    });
                                } else {
                                    MiscUtils miscUtils = MiscUtils.getInstance(mContext);
                                    final DatabaseUtils databaseUtils = DatabaseUtils.getInstance(mContext);

                                    // NoConnectionError updates the signal's updatedAt locally,
                                    // and AuthFailureError sends the user to login. The error
                                    // event fires after either branch.
                                    Class<? extends VolleyError> errorClass = error.getClass();
                                    if (errorClass.equals(NoConnectionError.class)) {
                                        databaseUtils.setSignalUpdatedAt(realm, signalId);
                                    } else if (errorClass.equals(AuthFailureError.class)) {
                                        miscUtils.redirectToLoginPage(mContext.getResources().getString(R.string.please_reconnect));
                                    }
                                    rxUtils.fireVolleyError(error);
                                }

                            }
                        }
                ) {


                    @Override
                    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                        // Treat an empty body as an empty JSON object
                        if (response != null && response.data.length == 0) {
                            return Response.success(new JSONObject(), null);
                        }

                        return super.parseNetworkResponse(response);
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();
                        params.put("Authorization", "Bearer " + sharedPreferenceUtils.getSharedPreferencesToken());

                        return params;
                    }
                };

                jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(VOLLEY_RETRY_POLICY_TIMEOUT_MS,
                        VOLLEY_RETRY_POLICY_MAX_RETRIES, VOLLEY_RETRY_POLICY_BACKOFF_MULT));
                // Queued under its own archived tag, which refreshToken does not cancel.
                jsonObjectRequest.setTag(mContext.getString(R.string.request_tag_set_is_archived_property));

                requestQueue.add(jsonObjectRequest);

            }
        }).start();

    }

    /**
     * Send an error to the server
     *
     * @param message the error message to send to the server
     */
    public void sendErrorToServer(final String message) {
        // Posts a message together with the cached clientId. Without network it only fires the
        // no-network event, so the message is not kept for later.
        Log.v(TAG_VERBOSE_ENTER_FUNCTION, "RequestsUtils#sendErrorToServer: " + message);

        MiscUtils miscUtils = MiscUtils.getInstance(mContext);
        final RxUtils rxUtils = RxUtils.getInstance(mContext);

        if (!miscUtils.isNetworkAvailable()) {
            rxUtils.fireEventNoNetwork();
            return;
        }

        String url = "https://" + cloudUrl + "api/1.0/mobile/error";
        JSONObject jsonBody = new JSONObject();
        try {
            // For example, message "x" gives {"message":"x","clientId":<cached client id>}.
            jsonBody.put("message", message);
            jsonBody.put("clientId", clientId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(TAG_INFO_RESPONSE_SUCCESS, "sendErrorToServer");
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    // A 401 refreshes the token and posts the same message again, even though this
                    // request's headers carry no bearer token.
                    refreshToken(new Callable() {
                        @Override
                        public Object call() throws Exception {
                            sendErrorToServer(message);
                            return null;
                        }
                    });
                } else {
                    rxUtils.fireVolleyError(error);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Only a Content-Type header is sent here; there is no Authorization header.
                params.put("Content-Type", "application/json");
                return params;
            }
        };

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(VOLLEY_RETRY_POLICY_TIMEOUT_MS,
                VOLLEY_RETRY_POLICY_MAX_RETRIES, VOLLEY_RETRY_POLICY_BACKOFF_MULT));
        jsonObjectRequest.setTag(mContext.getString(R.string.request_tag_send_error_server));

        requestQueue.add(jsonObjectRequest);
    }


    /**
     * Get list of DeviceDefinitions and save it to Realm database
     */
    public void initializeConstantsFromAPI() {
        // Downloads device definitions, stores them, and then chains getUserDevices, so device
        // definitions are already stored when the device list arrives.
        Log.v(TAG_VERBOSE_ENTER_FUNCTION, "Service#initializeConstantsFromAPI");

        if (!MiscUtils.getInstance(mContext).isNetworkAvailable()) {
            RxUtils.getInstance(mContext).fireEventNoNetwork();
            return;
        }

        final SharedPreferenceUtils sharedPreferenceUtils = SharedPreferenceUtils.getInstance(mContext);
        final DatabaseUtils databaseUtils = DatabaseUtils.getInstance(mContext);
        final RxUtils rxUtils = RxUtils.getInstance(mContext);

        // Reloads the backend host into the shared cloudUrl field, so this request and later ones
        // use the current stored value.
        cloudUrl = sharedPreferenceUtils.getSharedPreferencesBackendUrl();

        String url = "https://" + cloudUrl + "api/1.0/device_definitions/";

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG_DEBUG_RESPONSE_CONTENT, "initializeConstantsFromAPI - " + response.toString());
                        Log.d(TAG_DEBUG_RESPONSE_SIZE, "initializeConstantsFromAPI - " + String.valueOf(response.length()));
                        databaseUtils.saveDeviceDefinitionsInDb(response);
                        // Starting the device download from the success listener keeps the order:
                        // definitions first, then devices.
                        getUserDevices();
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                            refreshToken(new Callable() {
                                @Override
                                public Object call() throws Exception {
                                    // After a refresh, the definitions request is queued again
                                    // and, once it succeeds, queues the device download too.
                                    initializeConstantsFromAPI();
                                    return null;
                                }
                            });
                        } else {
                            rxUtils.fireVolleyError(error);
                        }
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", "Bearer " + sharedPreferenceUtils.getSharedPreferencesToken());
                return params;
            }
        };

        // No retry policy is set here, so Volley's default applies: a 2500 ms timeout, one retry,
        // and a multiplier of 1.
        jsonArrayRequest.setTag(mContext.getString(R.string.request_tag_initialize_constants));

        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Refresh the ExpiredToken
     */
    public void refreshToken(final Callable function) {
        // Obtains a new access token with the stored refresh token, then runs the given Callable.
        // Without network the user is sent to login instead, and the Callable is never run.
        Log.v(TAG_VERBOSE_ENTER_FUNCTION, "RequestsUtils#refreshToken");

        MiscUtils miscUtils = MiscUtils.getInstance(mContext);
        final SharedPreferenceUtils sharedPreferenceUtils = SharedPreferenceUtils.getInstance(mContext);
        final RxUtils rxUtils = RxUtils.getInstance(mContext);

        if (!miscUtils.isNetworkAvailable()) {
            miscUtils.redirectToLoginPage(mContext.getString(R.string.please_reconnect));
            return;
        }

        // Cancel All potential current requests before refreshing
        cancelRequestsTag(mContext.getString(R.string.request_tag_initialize_constants));
        // Pending fetches under these four tags are cancelled before the refresh. Their listeners
        // will not run with the old token, and the Callable re-queues the call that asked for the
        // refresh. Status, archive and delete tags are not cancelled.
        cancelRequestsTag(mContext.getString(R.string.request_tag_get_user_devices));
        cancelRequestsTag(mContext.getString(R.string.request_tag_get_user_shadows));
        cancelRequestsTag(mContext.getString(R.string.request_tag_get_user_signals));

        JSONObject jsonBody = new JSONObject();
        try {
            // The body holds grant_type refresh_token, the cached clientId and the stored refresh
            // token, sent as JSON.
            jsonBody.put("grant_type", "refresh_token");
            jsonBody.put("client_id", clientId);
            jsonBody.put("refresh_token", sharedPreferenceUtils.getSharedPreferencesRefreshToken());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // This path starts with a slash, unlike the api paths, which are appended to the host
        // directly.
        String url = "https://" + cloudUrl + "/oauth/1.4/token";

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(TAG_INFO_RESPONSE_SUCCESS, "refreshToken");
                        try {

                            // store new access token in shared preferences
                            SharedPreferences prefs = mContext.getSharedPreferences(mContext.getString(R.string.PREFS_NAME), 0);
                            // Only access_token is replaced; the stored refresh token stays as it
                            // was. apply() updates the in-memory preferences at once and writes to
                            // disk later.
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString(mContext.getResources().getString(R.string.shared_preferences_token), response.getString("access_token"));
                            editor.apply();
                            Log.d("RequestsUtils", "Token refreshed!");

                            // The Callable runs only after the new token is stored. Any exception
                            // it throws, or a missing access_token, is caught here and printed, so
                            // it never reaches the error listener.
                            if (function != null) {
                                function.call();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any refresh failure, including a rejected refresh token, fires the error event
                // and sends the user to the login page.
                rxUtils.fireVolleyError(error);
                MiscUtils.getInstance(mContext).redirectToLoginPage(mContext.getString(R.string.please_reconnect));
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                return params;
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Treat an empty body as an empty JSON object
                if (response != null && response.data.length == 0) {
                    // An empty token reply becomes an empty object. getString("access_token") then
                    // throws inside the try, so the Callable is not run.
                    return Response.success(new JSONObject(), null);
                }

                return super.parseNetworkResponse(response);
            }

        };

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(VOLLEY_RETRY_POLICY_TIMEOUT_MS,
                VOLLEY_RETRY_POLICY_MAX_RETRIES, VOLLEY_RETRY_POLICY_BACKOFF_MULT));
        // Queued under its own tag, which the cancel calls above leave alone.
        jsonObjectRequest.setTag(mContext.getString(R.string.request_tag_refresh_token));

        requestQueue.add(jsonObjectRequest);
    }


    /**
     * Compares the installed versionName with the softwareVersion from the server and opens the
     * update screen when they differ. Without network it returns quietly, with no event fired.
     */
    public void getLatestSoftwareVersion() {
        Log.v(TAG_VERBOSE_ENTER_FUNCTION, "RequestsUtils#getLatestSoftwareVersion");

        MiscUtils miscUtils = MiscUtils.getInstance(mContext);

        if (!miscUtils.isNetworkAvailable()) {
            return;
        }

        final RxUtils rxUtils = RxUtils.getInstance(mContext);

        // This path has no api prefix, and the request is sent without an Authorization header.
        String url = "https://" + cloudUrl + "mobile/android_app_info";
        Log.i(TAG_INFO_REQUEST_URL, url);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(TAG_INFO_RESPONSE_SUCCESS, "getLatestSoftwareVersion");
                        Log.d(TAG_DEBUG_RESPONSE_CONTENT, "getLatestSoftwareVersion - " + response.toString());
                        try {
                            String softwareVersion = response.getString("softwareVersion");

                            // Throws NameNotFoundException if the package is missing. That is
                            // caught below, together with a missing softwareVersion field.
                            String currentVersion = mContext.getPackageManager()
                                    .getPackageInfo(mContext.getPackageName(), 0).versionName;

                            // Redirect user to an updating page
                            if ((!currentVersion.contains("beta")) &&
                                    (!currentVersion.contains("alpha")) &&
                                    (!currentVersion.equals(softwareVersion))) {
                                // Any difference counts, not only a newer server version: 1.2.0
                                // against 1.3.0 opens the screen, and so does 1.3.0 against 1.2.0.
                                // A versionName containing beta or alpha never triggers it.
                                Intent intent = new Intent(mContext, UpdateAppActivity.class);
                                // NEW_TASK is required to start an activity from a context that
                                // may not be an Activity. CLEAR_TOP removes activities above an
                                // existing UpdateAppActivity in the task.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            // The message is also recorded through Crashlytics; nothing else is
                            // done when the check fails.
                            Crashlytics.log(e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors here are only passed to RxUtils; a 401 does not trigger a token
                        // refresh.
                        rxUtils.fireVolleyError(error);
                    }
                });

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(VOLLEY_RETRY_POLICY_TIMEOUT_MS,
                VOLLEY_RETRY_POLICY_MAX_RETRIES, VOLLEY_RETRY_POLICY_BACKOFF_MULT));
        // Queued under the devices tag, so refreshToken and cancelRequestsTag for that tag also
        // cancel this version check.
        jsonObjectRequest.setTag(mContext.getString(R.string.request_tag_get_user_devices));

        requestQueue.add(jsonObjectRequest);
    }


}
