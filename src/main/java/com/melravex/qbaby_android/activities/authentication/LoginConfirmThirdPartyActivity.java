/*
 * Links a third-party account to an existing account after the user re-enters that account's
 * password. The launching intent must carry the third-party id, email and type as extras; the
 * email is shown, and a non-empty password is posted with them and the client id through
 * JsonPostRequest. A successful answer is handled like a login. The connected flag, email, user
 * id, both tokens and name go into shared preferences, the user is saved to Realm, and the signals
 * list opens. The Realm instance opened in onCreate serves that callback and is closed in
 * onDestroy.
 */
package com.melravex.qbaby_android.activities.authentication;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.melravex.qbaby_android.R;
import com.melravex.qbaby_android.activities.signals.SignalsListActivity;
import com.melravex.qbaby_android.utils.DatabaseUtils;
import com.melravex.qbaby_android.utils.SharedPreferenceUtils;

import io.realm.Realm;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description Confirmer avec son mot de passe un compte existant pour y lier le compte tiers
 */
public class LoginConfirmThirdPartyActivity extends AppCompatActivity {

    private static final String TAG = "LoginConfirmThirdParty";

    private EditText mPasswordView;
    /**
     * The three extras are read once in onCreate and sent back unchanged by confirm; the email
     * also identifies the existing account whose password is checked.
     */
    private String thirdPartyAccountId;
    private String thirdPartyAccountEmail;
    private String thirdPartyAccountType;
    /**
     * Opened in onCreate and closed in onDestroy; the success callback passes it to DatabaseUtils.
     */
    private Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.v("ENTER FUNCTION", "LoginConfirmThirdPartyActivity#onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_confirm_third_party);
        realm = Realm.getDefaultInstance();

        // getExtras is used without a null check, so this screen must be started with the three
        // extras set.
        Bundle bundle = getIntent().getExtras();
        thirdPartyAccountId = bundle.getString("thirdPartyAccountId");
        thirdPartyAccountEmail = bundle.getString("thirdPartyAccountEmail");
        thirdPartyAccountType = bundle.getString("thirdPartyAccountType");

        ((TextView) findViewById(R.id.email)).setText(thirdPartyAccountEmail);
        mPasswordView = (EditText) findViewById(R.id.password);
        findViewById(R.id.confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the error from an earlier tap before the field is checked again.
                mPasswordView.setError(null);
                String password = mPasswordView.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    mPasswordView.setError(getString(R.string.error_field_required));
                    mPasswordView.requestFocus();
                } else {
                    confirm(password);
                }
            }
        });
    }

    private void confirm(String password) {
        SharedPreferenceUtils sharedPreferenceUtils = SharedPreferenceUtils.getInstance(getApplicationContext());
        // Joined with no separator, like the other endpoints built from LoginActivity.HTTP and the
        // stored backend URL.
        String url = LoginActivity.HTTP + sharedPreferenceUtils.getSharedPreferencesBackendUrl() + "thirdparty/mobile/confirm";

        JSONObject data = new JSONObject();
        try {
            data.put("thirdPartyAccountType", thirdPartyAccountType);
            data.put("thirdPartyAccountId", thirdPartyAccountId);
            data.put("email", thirdPartyAccountEmail);
            data.put("password", password);
            data.put("clientId", sharedPreferenceUtils.getSharedPreferencesClientId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonPostRequest request = new JsonPostRequest(getApplicationContext(), url, data, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // email, id, accessToken, refreshToken and name are all required; any missing
                    // one throws before apply, so nothing is saved, nothing is stored in the
                    // database and no screen opens.
                    JSONObject jsonResponse = new JSONObject(response);

                    //================ SharedPreferences, as after a login
                    SharedPreferences.Editor editor = SharedPreferenceUtils.getSharedPreferences(getApplicationContext()).edit();
                    // The same connected flag FirstActivity reads to choose the signals list over
                    // the login screen.
                    editor.putBoolean(getString(R.string.shared_preferences_connected), true);
                    String email = jsonResponse.getString("email");
                    editor.putString(getString(R.string.shared_preferences_email), email);
                    Long userId = jsonResponse.getLong("id");
                    editor.putLong(getString(R.string.shared_preferences_user_id), userId);
                    editor.putString(getString(R.string.shared_preferences_token), jsonResponse.getString("accessToken"));
                    editor.putString(getString(R.string.shared_preferences_refresh_token), jsonResponse.getString("refreshToken"));
                    String username = jsonResponse.getString("name");
                    editor.putString(getString(R.string.shared_preferences_username), username);
                    // apply makes the values visible in memory at once and writes them to disk in
                    // the background.
                    editor.apply();

                    //================ data saving in DB
                    DatabaseUtils.getInstance(getApplicationContext()).saveUserInDatabase(realm, userId, email, username);

                    // This screen is not finished, so it stays below the signals list in the back
                    // stack.
                    startActivity(new Intent(getApplicationContext(), SignalsListActivity.class));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        Volley.newRequestQueue(this).add(request);
    }

    @Override
    public void onDestroy() {
        // Closed before the superclass call, pairing with the getDefaultInstance call in onCreate.
        realm.close();
        super.onDestroy();
    }
}
