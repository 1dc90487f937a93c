/*
 * Runs a sign-in screen that, on success, stores the backend's user record and tokens in shared
 * preferences and Realm and then opens the signals list. Three routes reach the backend: the email
 * form is checked by attemptLogin and posted by tryAuthenticate, a Google sign-in result arrives
 * through onActivityResult, and a Facebook token is exchanged with Firebase in
 * handleFacebookAccessToken. Both third-party routes end in loginFromThirdParty. loadingPanel is
 * shown while a step is pending and hidden when the backend answers or a step fails. onCreate must
 * run first because it reads cloudUrl and clientId and opens realm and requestQueue, which
 * onDestroy stops and closes.
 */
package com.melravex.qbaby_android.activities.authentication;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.melravex.qbaby_android.R;
import com.melravex.qbaby_android.activities.signals.SignalsListActivity;
import com.melravex.qbaby_android.enums.ThirdPartyAccountType;
import com.melravex.qbaby_android.utils.DatabaseUtils;
import com.melravex.qbaby_android.utils.MiscUtils;
import com.melravex.qbaby_android.utils.RequestsUtils;
import com.melravex.qbaby_android.utils.SharedPreferenceUtils;

import io.realm.Realm;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description Saisir email et mot de passe pour se connecter
 */
public class LoginActivity extends AppCompatActivity {

    public static final String HTTP = "https://";
    private static final String TAG = "LoginActivity";
    /**
     * Request code passed to startActivityForResult for the Google intent and matched again in
     * onActivityResult to read the Google result.
     */
    private static final int GOOGLE_SIGN_IN = 9001;
    /**
     * Activity results with this code are forwarded to mCallbackManager. Results with any code
     * other than this or GOOGLE_SIGN_IN are ignored.
     */
    private static final int FACEBOOK_SIGN_IN = 64206;

    private static final String PROVIDER_FIREBASE = "firebase";
    private static final String PROVIDER_GOOGLE = "google.com";
    /**
     * Compared against each provider-data entry of the Firebase user, to find the Facebook-side
     * user id.
     */
    private static final String PROVIDER_FACEBOOK = "facebook.com";


    // ========= FIREBASE =======//////
    private GoogleApiClient mGoogleApiClient;
    /**
     * Created in onCreate before the Facebook button registers its callback; onActivityResult
     * feeds it results so the FacebookCallback below can run.
     */
    private CallbackManager mCallbackManager;
    /**
     * Firebase is used only to turn a Facebook token into a user whose Facebook provider id is
     * sent to the backend; the backend's tokens, not Firebase's, are what get stored.
     */
    private FirebaseAuth mAuth;
    /**
     * Only logs sign-in state. It is added in onStart and removed in onStop so it is attached only
     * while the screen is visible.
     */
    private FirebaseAuth.AuthStateListener mAuthListener;

    /**
     * Disabled while an email login is in flight, to block a second submit. It is re-enabled on a
     * validation failure and in both Volley listeners.
     */
    private Button mEmailSignInButton;
    private Button mForgotPasswordButton;
    private AutoCompleteTextView mEmailView;
    private EditText mPasswordView;

    /**
     * Spinner overlay. It starts hidden and is shown by each sign-in click or token handler.
     */
    private RelativeLayout loadingPanel;
    private TextView Qtitle;
    // One queue for the screen's sign-in requests, stopped with the screen
    private RequestQueue requestQueue;

    // =============== SHARED PREFERENCES ============== //
    private String cloudUrl;
    /**
     * cloudUrl and clientId are read once in onCreate. A change in preferences while this screen
     * is open is not seen until it is recreated. clientId goes into every login body.
     */
    private String clientId;

    //======================= DATABASE ========================//
    private DatabaseUtils databaseUtils;
    /**
     * Opened in onCreate and closed in onDestroy. Volley delivers responses on the main thread, so
     * the handlers that save the user use it on the thread that opened it.
     */
    private Realm realm;


    /**
     * Wires the whole screen. Storage and the request queue are created first because the email
     * suggestions and the click handlers depend on them; Google and Facebook clients are built
     * after the form.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.v("ENTER FUNCTION", "LoginActivity#onCreate");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        // Both realm and databaseUtils must exist before the saved-email list is read a few lines
        // below.
        databaseUtils = DatabaseUtils.getInstance(getApplicationContext());
        realm = Realm.getDefaultInstance();
        requestQueue = Volley.newRequestQueue(this);
        final MiscUtils miscServices = MiscUtils.getInstance(getApplicationContext());

        mEmailView = (AutoCompleteTextView) findViewById(R.id.email);
        mPasswordView = (EditText) findViewById(R.id.password);
        mEmailSignInButton = (Button) findViewById(R.id.email_sign_in_button);
        mForgotPasswordButton = (Button) findViewById(R.id.forgot_password_button);
        loadingPanel = (RelativeLayout) findViewById(R.id.loadingPanel);
        // Hidden at start so the form is usable until a sign-in begins.
        loadingPanel.setVisibility(View.GONE);

        // le titre
        Qtitle = (TextView) findViewById(R.id.title);
        // The container is hidden here and nothing in this class makes it visible again.
        RelativeLayout signInWithThirdParties = (RelativeLayout) findViewById(R.id.third_parties_login);

        // hide third party login actions
        signInWithThirdParties.setVisibility(View.GONE);

        //========= les informations dans les shared preferences
        SharedPreferenceUtils sharedPreferenceUtils = SharedPreferenceUtils.getInstance(getApplicationContext());
        cloudUrl = sharedPreferenceUtils.getSharedPreferencesBackendUrl();
        clientId = sharedPreferenceUtils.getSharedPreferencesClientId();

        // The suffix is appended with no separator, so a title "X" becomes "X- Staging" on staging
        // and stays "X" otherwise.
        String isStage = sharedPreferenceUtils.getSharedPreferencesIsStaging() ?  "- Staging" : "";
        Qtitle.setText(getResources().getString(R.string.login_title) + isStage);

        //========= L'auto complete Email
        final ArrayList<String> userEmailList = databaseUtils.getDatabaseUsersEmail(realm);
        // Suggests emails of users already saved locally by saveUserInDatabase after earlier
        // successful logins.
        ArrayAdapter<String> emailAutoCompleteAdapter = new ArrayAdapter<String>(this,
                android.R.layout.select_dialog_item, userEmailList);
        // With a threshold of 1, suggestions appear after the first typed character.
        mEmailView.setThreshold(1);
        mEmailView.setAdapter(emailAutoCompleteAdapter);

        //========= Email ou password Connexion
        mEmailSignInButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Without network only a toast is shown; the button stays enabled and no request
                // is queued.
                if (miscServices.isNetworkAvailable()) {

                    // Disabled before validation; attemptLogin re-enables it if a field is empty.
                    mEmailSignInButton.setEnabled(false);
                    View viewCurrent = LoginActivity.this.getCurrentFocus();

                    // getCurrentFocus returns null when no view holds focus, and there is then no
                    // keyboard window to hide.
                    if (viewCurrent != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(viewCurrent.getWindowToken(), 0);
                    }

                    // Shown before validation runs; attemptLogin hides it again if the form is
                    // rejected.
                    loadingPanel.setVisibility(View.VISIBLE);
                    attemptLogin();

                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(
                            R.string.message_no_network), Toast.LENGTH_LONG).show();
                }

            }
        });

        //========= Password Oublier
        mForgotPasswordButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
                startActivity(intent);
            }
        });


        //========= GOOGLE CONNECT ===========//////
        // Configure Google Sign In
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle,
        // so no manual connect is needed before getSignInIntent.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                        // An unresolvable error has occurred and Google APIs (including Sign-In) will not
                        // be available.
                        Log.d(TAG, "onConnectionFailed:" + connectionResult);
                        Toast.makeText(LoginActivity.this, "Google Play Services error.", Toast.LENGTH_SHORT).show();
                    }
                })
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        SignInButton signInButton = (SignInButton) findViewById(R.id.google_signin);

        //========= Google Login Action ========//////
        signInButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hidden again in onActivityResult if Google sign-in fails, otherwise by
                // loginFromThirdParty's listeners.
                loadingPanel.setVisibility(View.VISIBLE);
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
                startActivityForResult(signInIntent, GOOGLE_SIGN_IN);
            }
        });


      //========= FACEBOOK CONNECT ===========//////
        // trying to clear up the old working connection.
        // the user can choose to connect with another facebook account.

        LoginManager.getInstance().logOut();

        // Initialize Facebook Login button
        mCallbackManager = CallbackManager.Factory.create();
        // Registered after logOut so a new login starts from no cached Facebook session.
        LoginButton facebookButton = (LoginButton) findViewById(R.id.facebook_signin);
        facebookButton.setReadPermissions("email", "public_profile");
        facebookButton.registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.d(TAG, "facebook:onSuccess:" + loginResult);
                // Only success moves on. Cancel and error just log, and the loading panel needs no
                // reset because only handleFacebookAccessToken shows it.
                handleFacebookAccessToken(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "facebook:onCancel");
            }

            @Override
            public void onError(FacebookException error) {
                Log.d(TAG, "facebook:onError", error);
            }
        });

        mAuth = FirebaseAuth.getInstance();

        // Kept in a field so the same instance can be added in onStart and removed in onStop.
        mAuthListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                FirebaseUser user = firebaseAuth.getCurrentUser();
                if (user != null) {
                    // User is signed in
                    Log.d(TAG, "onAuthStateChanged:signed_in:" + user.getUid());
                } else {
                    // User is signed out
                    Log.d(TAG, "onAuthStateChanged:signed_out");
                }
            }
        };
    }


    @Override
    public void onStart() {
        super.onStart();
        // Adding it calls the listener once with the current state, so a sign-in state line is
        // logged each time the screen starts.
        mAuth.addAuthStateListener(mAuthListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Guards removal; the listener is assigned at the end of onCreate, so it is normally set
        // by the time onStop runs.
        if (mAuthListener != null) {
            mAuth.removeAuthStateListener(mAuthListener);
        }
    }


    /**
     * Routes sign-in results by request code. The Google result is read here, while the Facebook
     * result is handed to its SDK, which then calls the registered FacebookCallback.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case GOOGLE_SIGN_IN:
                Log.d(TAG, "Authentication with: GOOGLE");
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                // A cancelled or failed Google sign-in gives an unsuccessful result, which only
                // logs its status and hides the panel.
                if (result.isSuccess()) {

                    // Google Sign In was successful, log in through the backend
                    GoogleSignInAccount account = result.getSignInAccount();
                    // Unlike the Facebook route, the Google account id is sent as it is, with no
                    // Firebase step between.
                    loginFromThirdParty(ThirdPartyAccountType.GOOGLE, account.getId(), account.getDisplayName(), account.getEmail());

                } else {
                    // Google Sign In failed,
                    Log.d(TAG, result.getStatus().toString());
                    loadingPanel.setVisibility(View.GONE);
                }

                break;

            // Forwarding is needed because the Facebook button's login flow returns here; without
            // it onSuccess would never be called.
            case FACEBOOK_SIGN_IN:
                Log.d(TAG, "Authentication with: FACEBOOK");
                // Pass the activity result back to the Facebook SDK
                mCallbackManager.onActivityResult(requestCode, resultCode, data);

                break;

            default:
                break;
        }

    }

    /**
     * Exchanges a Facebook access token for a Firebase credential and signs in. On success it
     * scans the user's provider data for the facebook.com entry and sends that entry's uid, with
     * the Firebase user's display name and email, to loginFromThirdParty. On failure it shows a
     * toast and hides the panel.
     */
    private void handleFacebookAccessToken(AccessToken token) {
        Log.d(TAG, "handleFacebookAccessToken:" + token);
        loadingPanel.setVisibility(View.VISIBLE);

        final AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        // Registering the listener with this activity scopes it to the activity, so it is dropped
        // when the activity stops.
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        Log.d(TAG, "signInWithCredential:onComplete:" + task.isSuccessful());

                        // With several matching entries, loginFromThirdParty runs once per match;
                        // with none, no backend request is sent.
                        if (task.isSuccessful()) {
                            FirebaseUser user = task.getResult().getUser();

                            // search for user id with provider data id == %% PROVIDER_FACEBOOK  %%
                            for (int i = 0; i < user.getProviderData().size(); i++) {
                                if (PROVIDER_FACEBOOK.equals(user.getProviderData().get(i).getProviderId())) {

                                    loginFromThirdParty(ThirdPartyAccountType.FACEBOOK, user.getProviderData().get(i).getUid(), user.getDisplayName(), user.getEmail());
                                }
                            }
                        }

                        // If sign in fails, display a message to the user. If sign in succeeds
                        // the auth state listener will be notified and logic to handle the
                        // signed in user can be handled in the listener.
                        if (!task.isSuccessful()) {
                            // The Firebase exception is logged and the user sees only a generic
                            // message.
                            Log.w(TAG, "signInWithCredential", task.getException());
                            Toast.makeText(LoginActivity.this, "Authentication failed.", Toast.LENGTH_SHORT).show();
                            loadingPanel.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Gerer les logs in from third parties like Google and facebook
     */
    private void loginFromThirdParty(ThirdPartyAccountType thirdPartyAccountTypeSelected, String thirdPartyAccountId, String thirdPartyAccountName, String thirdPartyAccountEmail) {
        // Posts the third-party identity to the backend's thirdparty/mobile endpoint. A success
        // response is stored exactly as in tryAuthenticate. A 302 means the email already belongs
        // to an account and opens LoginConfirmThirdPartyActivity; other errors show the server
        // message and code.
        Log.v("ENTER FUNCTION", "LoginActivity#loginFromThirdParty");

        String urlToTest = HTTP + cloudUrl + "thirdparty/mobile";
        JSONObject loginData = new JSONObject();
        try {
            // The enum is stored as an object and written to JSON through its toString when the
            // body is serialized.
            loginData.put("thirdPartyAccountType", thirdPartyAccountTypeSelected);
            loginData.put("thirdPartyAccountId", thirdPartyAccountId);
            loginData.put("thirdPartyAccountName", thirdPartyAccountName);
            loginData.put("thirdPartyAccountEmail", thirdPartyAccountEmail);
            loginData.put("clientId", clientId);

        } catch (JSONException e) {
            // If put fails, the keys added before the failure are still sent.
            Log.v("RESPONSE_CONTENT", "LoginActivity#loginFromThirdParty - exception: " + e.getMessage());
        }

        // Serialized once, here, and reused by getBody each time Volley builds or retries the
        // request.
        final String mRequestBody = loginData.toString();
        StringRequest logInRequest = new StringRequest(Request.Method.POST, urlToTest, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Enabling the email button here is harmless for this route, because only the
                // email route disables it.
                mEmailSignInButton.setEnabled(true);
                loadingPanel.setVisibility(View.GONE);
                Log.d("RESPONSE_CONTENT", "loginFromThirdParty - response received");
                try {
                    // Any key read below that is missing throws before editor.apply, so nothing is
                    // stored and no navigation happens; only a stack trace is printed.
                    JSONObject jsonResponse = new JSONObject(response);

                    //================ SharedPreferences
                    SharedPreferences sharedPref = SharedPreferenceUtils.getSharedPreferences(getApplicationContext());
                    SharedPreferences.Editor editor = sharedPref.edit();

                    // Marks the session as signed in for other screens that read these
                    // preferences.
                    editor.putBoolean(getResources().getString(R.string.shared_preferences_connected), true);

                    String email = jsonResponse.getString("email");
                    editor.putString(getResources().getString(R.string.shared_preferences_email), email);

                    // The id is both stored in preferences and used as the Realm user key below.
                    Long userId = jsonResponse.getLong("id");
                    editor.putLong(getResources().getString(R.string.shared_preferences_user_id), userId);

                    String authToken = jsonResponse.getString("accessToken");
                    editor.putString(getResources().getString(R.string.shared_preferences_token), authToken);

                    String refreshToken = jsonResponse.getString("refreshToken");
                    editor.putString(getResources().getString(R.string.shared_preferences_refresh_token), refreshToken);

                    String username = jsonResponse.getString("name");
                    editor.putString(getResources().getString(R.string.shared_preferences_username), (username == null ? "" : username));

                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background, so the next activity already sees the values.
                    editor.apply();

                    //================ data saving in DB
                    databaseUtils.saveUserInDatabase(realm, userId, email, username);

                    // This activity is not finished, so it stays below the signals list on the
                    // back stack.
                    Intent intent = new Intent(getApplicationContext(), SignalsListActivity.class);
                    startActivity(intent);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mEmailSignInButton.setEnabled(true);
                loadingPanel.setVisibility(View.GONE);

                // Volley leaves networkResponse null when no HTTP reply arrived, for example on a
                // timeout.
                NetworkResponse networkResponse = error.networkResponse;

                // A 302 is read as "email exists". Its body must carry the three thirdPartyAccount
                // keys, which are forwarded to the confirm screen under the same names.
                if (networkResponse != null && networkResponse.statusCode == HttpsURLConnection.HTTP_MOVED_TEMP) {

                    //=============== cas d'un email existant

                    try {
                        // Decodes with the platform default charset, which is UTF-8 on Android.
                        String element = new String(networkResponse.data);
                        JSONObject jObject = new JSONObject(element);
                        Toast.makeText(getApplicationContext(), getResources().getString(
                                        R.string.log_in_third_party_email_exists), Toast.LENGTH_LONG)
                                .show();

                        Bundle bundle = new Bundle();
                        bundle.putString("thirdPartyAccountId", jObject.getString("thirdPartyAccountId"));
                        bundle.putString("thirdPartyAccountEmail", jObject.getString("thirdPartyAccountEmail"));
                        bundle.putString("thirdPartyAccountType", jObject.getString("thirdPartyAccountType"));

                        Intent confirmIntent = new Intent(LoginActivity.this, LoginConfirmThirdPartyActivity.class);
                        confirmIntent.putExtras(bundle);
                        startActivity(confirmIntent);

                    } catch (JSONException jsonEx) {
                        Log.e(TAG, jsonEx.getMessage());
                        Toast.makeText(getApplicationContext(), getResources().getString(
                                R.string.message_internal_error), Toast.LENGTH_LONG).show();
                    }

                } else if (networkResponse != null && networkResponse.data != null) {
                    try {

                        String element = new String(networkResponse.data);
                        JSONObject jObject = new JSONObject(element);
                        Toast.makeText(getApplicationContext(), (jObject.getString("message") + " (" + jObject.getString("code") + ")"), Toast.LENGTH_LONG).show();

                    } catch (JSONException jsonEx) {
                        Log.e(TAG, jsonEx.getMessage());
                        Toast.makeText(getApplicationContext(), getResources().getString(
                                R.string.message_internal_error), Toast.LENGTH_LONG).show();
                    }

                } else {
                    // The transport-level error message is shown when no HTTP response came back.
                    Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                }

            }

        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                byte[] body = null;
                try {
                    body = mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    uee.printStackTrace();
                    body = null;
                }
                return body;
            }

            @Override
            public String getBodyContentType() {
                // Overrides Volley's default form encoding so the backend parses the body as JSON.
                return "application/json; charset=utf-8";
            }
        };

        // Timeout, retry count and backoff come from the shared RequestsUtils constants, so both
        // login routes retry the same way.
        logInRequest.setRetryPolicy(new DefaultRetryPolicy(RequestsUtils.VOLLEY_RETRY_POLICY_TIMEOUT_MS,
                RequestsUtils.VOLLEY_RETRY_POLICY_MAX_RETRIES, RequestsUtils.VOLLEY_RETRY_POLICY_BACKOFF_MULT));
        // The request runs in the background. Its listeners run later on the main thread, after
        // this method has returned.
        requestQueue.add(logInRequest);
    }

    /**
     * Pour l'authentification par email/mot de passe
     * Attempts to sign in the account specified by the login form.
     * If there are form errors (missing fields), the
     * errors are presented and no actual login attempt is made.
     */
    private void attemptLogin() {
        // Password is checked before email, so when both are empty both fields show an error but
        // focus ends on the email field, since that assignment comes last.
        Log.v("ENTER FUNCTION", "LoginActivity#attemptLogin");

        // Reset errors.
        mEmailView.setError(null);
        mPasswordView.setError(null);

        // Store values at the time of the login attempt.
        String email = mEmailView.getText().toString();
        String password = mPasswordView.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // Le mot de Passe ne doit pas être vide
        if (TextUtils.isEmpty(password)) {
            mPasswordView.setError(getString(R.string.error_field_required));
            focusView = mPasswordView;
            cancel = true;
        }

        // l'email ne doit pas être vide
        if (TextUtils.isEmpty(email)) {
            mEmailView.setError(getString(R.string.error_field_required));
            focusView = mEmailView;
            cancel = true;
        }

        if (cancel) {
            // l'email et les donnees du mot de passe qui ne sont pas remplis
            // Il faut lancer le focus sur un champ incorrecte
            focusView.requestFocus();
            // Undoes what the click handler did before validation, so the form is usable again.
            mEmailSignInButton.setEnabled(true);
            loadingPanel.setVisibility(View.GONE);

        } else {
            // Only reached when both fields are non-empty; the email format is not checked here.
            tryAuthenticate(email, password);
        }
    }

    /**
     * Verifier les données Email et mot de passe
     */
    private void tryAuthenticate(String email, String password) {
        // Posts email, password and clientId as JSON to oauth/1.4/login_appli. A success is stored
        // and followed by navigation exactly as in loginFromThirdParty. Errors show the server
        // message and code, with no special 302 case.
        Log.v("ENTER FUNCTION", "LoginActivity#tryAuthenticate");

        String urlToTest = HTTP + cloudUrl + "oauth/1.4/login_appli";
        JSONObject loginData = new JSONObject();

        try {
            loginData.put("email", email);
            loginData.put("password", password);
            loginData.put("clientId", clientId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Built once and reused by getBody on each retry.
        final String mRequestBody = loginData.toString();
        StringRequest logInRequest = new StringRequest(Request.Method.POST, urlToTest, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Re-enabled and hidden before parsing, so a malformed success body still leaves
                // the form usable.
                mEmailSignInButton.setEnabled(true);
                loadingPanel.setVisibility(View.GONE);
                Log.d("RESPONSE_CONTENT", "tryAuthenticate - response received");
                try {
                    // A missing key throws before apply, so a partial response stores nothing.
                    JSONObject jsonResponse = new JSONObject(response);

                    //================ SharedPreferences
                    SharedPreferences sharedPref = SharedPreferenceUtils.getSharedPreferences(getApplicationContext());
                    SharedPreferences.Editor editor = sharedPref.edit();

                    editor.putBoolean(getResources().getString(R.string.shared_preferences_connected), true);

                    String email = jsonResponse.getString("email");
                    editor.putString(getResources().getString(R.string.shared_preferences_email), email);

                    Long userId = jsonResponse.getLong("id");
                    editor.putLong(getResources().getString(R.string.shared_preferences_user_id), userId);

                    String authToken = jsonResponse.getString("accessToken");
                    editor.putString(getResources().getString(R.string.shared_preferences_token), authToken);

                    String refreshToken = jsonResponse.getString("refreshToken");
                    editor.putString(getResources().getString(R.string.shared_preferences_refresh_token), refreshToken);

                    String username = jsonResponse.getString("name");
                    // The display name is stored under its own key, while the same value goes into
                    // the Realm record.
                    editor.putString(getResources().getString(R.string.shared_preferences_username), (username == null ? "" : username));

                    editor.apply();

                    //================ data saving in DB
                    databaseUtils.saveUserInDatabase(realm, userId, email, username);

                    // SignalsListActivity opens only after preferences are applied and the user is
                    // saved, so it can read both.
                    Intent intent = new Intent(getApplicationContext(), SignalsListActivity.class);
                    startActivity(intent);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mEmailSignInButton.setEnabled(true);
                loadingPanel.setVisibility(View.GONE);

                // Null when the request never got an HTTP reply.
                NetworkResponse networkResponse = error.networkResponse;

                if (networkResponse != null && networkResponse.data != null) {
                    try {

                        String element = new String(networkResponse.data);
                        JSONObject jObject = new JSONObject(element);
                        // Same message-and-code format as the third-party route, for example "Bad
                        // (E1)".
                        Toast.makeText(getApplicationContext(), (jObject.getString("message") + " (" + jObject.getString("code") + ")"), Toast.LENGTH_LONG).show();

                    } catch (JSONException jsonEx) {
                        Toast.makeText(getApplicationContext(), getResources().getString(
                                R.string.message_internal_error), Toast.LENGTH_LONG).show();
                    }

                } else {
                    // Reached on timeouts and connection failures, where there is no body to
                    // parse.
                    Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                }

            }

        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                byte[] body = null;
                try {
                    // The body is rebuilt from the same string for every attempt.
                    body = mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    uee.printStackTrace();
                    body = null;
                }
                return body;
            }

            @Override
            public String getBodyContentType() {
                // JSON content type, matching the third-party request.
                return "application/json; charset=utf-8";
            }
        };

        // Same retry settings as loginFromThirdParty.
        logInRequest.setRetryPolicy(new DefaultRetryPolicy(RequestsUtils.VOLLEY_RETRY_POLICY_TIMEOUT_MS,
                RequestsUtils.VOLLEY_RETRY_POLICY_MAX_RETRIES, RequestsUtils.VOLLEY_RETRY_POLICY_BACKOFF_MULT));
        // Enqueued on the screen's single queue, which onDestroy stops.
        requestQueue.add(logInRequest);
    }

    @Override
    public void onDestroy() {
        // The queue is stopped before realm is closed, since its response handlers write to that
        // Realm instance.
        requestQueue.stop();
        realm.close();
        super.onDestroy();
    }
}
