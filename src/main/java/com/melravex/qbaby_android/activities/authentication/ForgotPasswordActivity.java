/*
 * Collects an email and posts it with the stored client id to the backend's forgot-password
 * endpoint. attemptSend runs two checks in order, a non-empty field and then an available network,
 * and only then calls sendForgotPassword. That method builds the URL from LoginActivity.HTTP and
 * the stored backend URL and queues a JsonPostRequest. On success a toast confirms the mail was
 * sent and the screen closes; on failure JsonPostRequest's own error listener shows a toast and
 * the screen stays open for another try.
 */
package com.melravex.qbaby_android.activities.authentication;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.melravex.qbaby_android.R;
import com.melravex.qbaby_android.utils.MiscUtils;
import com.melravex.qbaby_android.utils.SharedPreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description Saisir l'email du compte pour recevoir un mail de nouveau mot de passe
 */
public class ForgotPasswordActivity extends AppCompatActivity {

    private static final String TAG = "ForgotPasswordActivity";

    private EditText mEmailView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.v("ENTER FUNCTION", "ForgotPasswordActivity#onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        mEmailView = (EditText) findViewById(R.id.email);
        findViewById(R.id.send_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptSend();
            }
        });
    }

    private void attemptSend() {
        // Clears the error left by an earlier attempt, so only the result of the current check is
        // shown.
        mEmailView.setError(null);
        String email = mEmailView.getText().toString();

        // l'email ne doit pas être vide
        if (TextUtils.isEmpty(email)) {
            mEmailView.setError(getString(R.string.error_field_required));
            mEmailView.requestFocus();
        } else if (!MiscUtils.getInstance(getApplicationContext()).isNetworkAvailable()) {
            Toast.makeText(getApplicationContext(), getString(R.string.message_no_network), Toast.LENGTH_LONG).show();
        } else {
            sendForgotPassword(email);
        }
    }

    private void sendForgotPassword(String email) {
        SharedPreferenceUtils sharedPreferenceUtils = SharedPreferenceUtils.getInstance(getApplicationContext());
        // The three parts are joined with no separator added, so the stored backend URL has to end
        // where the endpoint path can follow directly.
        String url = LoginActivity.HTTP + sharedPreferenceUtils.getSharedPreferencesBackendUrl() + "oauth/1.4/forgot_password";

        JSONObject data = new JSONObject();
        try {
            data.put("email", email);
            data.put("clientId", sharedPreferenceUtils.getSharedPreferencesClientId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonPostRequest request = new JsonPostRequest(getApplicationContext(), url, data, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Toast.makeText(getApplicationContext(), getString(R.string.forgot_password_sent), Toast.LENGTH_LONG).show();
                // Closing happens only in the success listener; an error answer leaves the entered
                // email in place.
                finish();
            }
        });
        // Each send creates a fresh request queue bound to this activity.
        Volley.newRequestQueue(this).add(request);
    }
}
