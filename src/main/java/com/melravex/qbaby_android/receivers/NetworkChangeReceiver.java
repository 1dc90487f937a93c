package com.melravex.qbaby_android.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.melravex.qbaby_android.utils.MiscUtils;
import com.melravex.qbaby_android.utils.RequestsUtils;
import com.melravex.qbaby_android.utils.RxUtils;

/***
 * This receiver reacts to CONNECTIVITY events received from the Android OS.
 * Based on the status of the connection (on or off) different actions will be taken and different messages will be
 * broadcasted throughout the app for other modules to react to said events.
 * When the device is connected to the network this receiver will initialize the constants from the API, GET the
 * user SHADOWS and also update the list of SIGNALS.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    private static final String TAG = "NetworkChangeReceiver";

    // Services
    private MiscUtils miscServices;

    /**
     * The system creates receivers through a public no-argument constructor.
     */
    public NetworkChangeReceiver() {}
    /**
     * Runs on every connectivity broadcast, so each reconnection fetches the constants, shadows
     * and signals again and refreshes the list.
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        Log.v("ENTER FUNCTION", "NetworkChangeReceiver#onReceive");

        final RequestsUtils requestsService = RequestsUtils.getInstance(context);
        // Kept in a field because isOnline reads it, so it must be set before isOnline is called.
        miscServices = MiscUtils.getInstance(context);

        // Is device online ?
        if (isOnline()) {
            Log.d(TAG, "Network available");

            // Initialize the constants from the API
            requestsService.initializeConstantsFromAPI();

            // GET the USER SHADOWS
            requestsService.getUserShadows();

            // GET the USER SIGNALS
            requestsService.getUserSignals();

            // RELOAD the signals in the list
            RxUtils.getInstance(context).fireRefreshItems();
        } else {
            Log.d(TAG, "Loss of network");
            // Modules that need to react to a lost connection get this event.
            RxUtils.getInstance(context).fireEventNoNetwork();
        }
    }

    /***
     * @return true if the device is currently connected to the network.
     */
    private boolean isOnline() {
        return miscServices.isNetworkAvailable();
    }
}
