package com.melravex.qbaby_android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.melravex.qbaby_android.activities.authentication.LoginActivity;
import com.melravex.qbaby_android.activities.signals.SignalsListActivity;
import com.melravex.qbaby_android.utils.RequestsUtils;
import com.melravex.qbaby_android.utils.SharedPreferenceUtils;

/**
 * The launcher: starts the version check, then opens the signals list when a user is signed in
 * and the login screen otherwise.
 */
public class FirstActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.v("ENTER FUNCTION", "FirstActivity#onCreate");
        super.onCreate(savedInstanceState);

        RequestsUtils.getInstance(getApplicationContext()).getLatestSoftwareVersion();

        if (SharedPreferenceUtils.getInstance(getApplicationContext()).getSharedPreferencesConnected()) {
            startActivity(new Intent(this, SignalsListActivity.class));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        finish();
    }
}
