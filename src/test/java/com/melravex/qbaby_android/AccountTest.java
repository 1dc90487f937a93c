/*
 * Drives the account screens end to end under Robolectric: each test fills fields and clicks
 * buttons on real activities, then checks shared preferences, the Realm store, toasts and which
 * activity is started next. AppTest's setup gives each test a fresh process state and points the
 * backend URL preference at the test backend, whose accounts, user ids and error codes these
 * assertions expect. Screens are reached by hand: follow builds the activity named by the last
 * started intent, so a test must consume or clear started intents before it expects a new one.
 * Screenshots of some screens are written along the way.
 */
package com.melravex.qbaby_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.Status;
import com.melravex.qbaby_android.activities.FirstActivity;
import com.melravex.qbaby_android.activities.SettingsActivity;
import com.melravex.qbaby_android.activities.UpdateAppActivity;
import com.melravex.qbaby_android.activities.authentication.ForgotPasswordActivity;
import com.melravex.qbaby_android.activities.authentication.LoginActivity;
import com.melravex.qbaby_android.activities.authentication.LoginConfirmThirdPartyActivity;
import com.melravex.qbaby_android.activities.signals.SignalsListActivity;
import com.melravex.qbaby_android.models.User;
import com.melravex.qbaby_android.utils.KeyboardLayoutUtils;
import com.melravex.qbaby_android.utils.MiscUtils;

import io.realm.Realm;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Sign-in, launch, logout, password reset, third-party sign-in, settings and the update prompt. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountTest extends AppTest {

    /**
     * Reads a string preference by its resource key, giving null when it is absent; the sign-out
     * checks rely on that null.
     */
    private String pref(int key) {
        return prefs().getString(app.getString(key), null);
    }

    /**
     * FirstActivity chooses where to go and starts it; follow builds that activity, so the result
     * is the login screen or the list depending on the connected flag in preferences.
     */
    private Activity startFromLauncher() throws Exception {
        Activity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        return follow(first).get();
    }

    /**
     * Logout finishes the list and starts a screen that itself starts the next one, so two hops
     * are followed to reach the screen shown after sign-out.
     */
    private Activity signOutFromList(Activity list) throws Exception {
        shadowOf(list).clickMenuItem(R.id.action_logout);
        assertTrue(list.isFinishing());
        return follow(follow(list).get()).get();
    }

    /**
     * One sign-in is checked for everything it keeps, then sign-out is checked for what it
     * removes, and a second account is added so the email field's completions can be counted.
     */
    @Test
    public void signInKeepsTheAccountThenSignOutAndEmailsComplete() throws Exception {
        Activity login = startFromLauncher();
        assertEquals(LoginActivity.class, login.getClass());
        ((EditText) login.findViewById(R.id.email)).setText("ada@example.com");
        ((EditText) login.findViewById(R.id.password)).setText("lovelace1");
        login.findViewById(R.id.email_sign_in_button).performClick();
        // The sign-in request answers off the main thread; waitFor pumps the Looper until the
        // login screen has started its next activity, which happens only after a success.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);

        assertTrue(prefs().getBoolean(app.getString(R.string.shared_preferences_connected), false));
        // Stored as a long, so -1 as the default tells a missing id apart from the backend's id 1.
        assertEquals(1L, prefs().getLong(app.getString(R.string.shared_preferences_user_id), -1));
        assertEquals("ada@example.com", pref(R.string.shared_preferences_email));
        assertEquals("Ada", pref(R.string.shared_preferences_username));
        // Only the length is checked because the backend issues the token values; a short or empty
        // string would fail here.
        assertTrue(pref(R.string.shared_preferences_token).length() > 10);
        assertTrue(pref(R.string.shared_preferences_refresh_token).length() > 10);
        Realm realm = Realm.getDefaultInstance();
        // The signed-in user is also written to Realm under the same id, so the name can be read
        // back from the store.
        assertEquals("Ada", realm.where(User.class).equalTo("id", 1L).findFirst().getName());
        realm.close();

        // This follow consumes the intent that the wait at 122 only peeked at.
        Activity list = follow(login).get();
        assertEquals(SignalsListActivity.class, list.getClass());
        login = signOutFromList(list);
        assertEquals(LoginActivity.class, login.getClass());
        // Sign-out removes both tokens from preferences, so the reads give null.
        assertNull(pref(R.string.shared_preferences_token));
        assertNull(pref(R.string.shared_preferences_refresh_token));

        signIn("alan@example.com", "turing42");
        // commit writes at once, so the launcher started next reads connected as false and routes
        // to login, while the remembered emails stay.
        prefs().edit().putBoolean(app.getString(R.string.shared_preferences_connected), false).commit();
        login = startFromLauncher();
        AutoCompleteTextView email = (AutoCompleteTextView) login.findViewById(R.id.email);
        // The completion list holds both addresses signed in with, one entry each, the first
        // account first.
        assertEquals(2, email.getAdapter().getCount());
        assertEquals("ada@example.com", email.getAdapter().getItem(0));
        assertEquals("alan@example.com", email.getAdapter().getItem(1));
    }

    /**
     * Client-side checks come first and send nothing; then a refused password and a missing
     * network are checked.
     */
    @Test
    public void refusedFieldsWrongPasswordAndNoNetwork() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText email = (EditText) login.findViewById(R.id.email);
        EditText password = (EditText) login.findViewById(R.id.password);

        // With both fields empty only the email gets the required-field error.
        login.findViewById(R.id.email_sign_in_button).performClick();
        assertEquals(app.getString(R.string.error_field_required), email.getError().toString());
        email.setText("ada@example.com");
        login.findViewById(R.id.email_sign_in_button).performClick();
        // Once the email is filled its error is cleared and the password gets the required-field
        // error.
        assertNull(email.getError());
        assertEquals(app.getString(R.string.error_field_required), password.getError().toString());
        // Neither refused attempt reached the backend, so validation runs before any request.
        assertTrue(backend.requests().isEmpty());

        password.setText("wrong");
        login.findViewById(R.id.email_sign_in_button).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast joins the backend's message and its error code in parentheses.
        assertEquals("Wrong email or password (invalid_credentials)", ShadowToast.getTextOfLatestToast());
        // A refused sign-in leaves the connected flag at its default of false.
        assertFalse(prefs().getBoolean(app.getString(R.string.shared_preferences_connected), false));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the app reads as no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Counted before the click, so the equality at 175 proves the click sent no request.
        int sent = backend.requests().size();
        login.findViewById(R.id.email_sign_in_button).performClick();
        // The no-network toast is shown during the click itself, so no waitFor is needed.
        assertEquals(app.getString(R.string.message_no_network), ShadowToast.getTextOfLatestToast());
        assertEquals(sent, backend.requests().size());
    }

    @Test
    public void signedInLauncherOpensTheList() throws Exception {
        signIn("ada@example.com", "lovelace1");
        // Started intents are read from the app's shadow here and at 122, so the list intent left
        // by signIn is dropped; without this, follow in startFromLauncher could pick it up instead
        // of the launcher's.
        shadowOf(app).clearNextStartedActivities();
        Activity list = startFromLauncher();
        assertEquals(SignalsListActivity.class, list.getClass());
    }

    @Test
    public void forgotPassword() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forgot_password_button).performClick();
        // The cast holds because this button starts ForgotPasswordActivity.
        ForgotPasswordActivity forgot = (ForgotPasswordActivity) follow(login).get();
        EditText email = (EditText) forgot.findViewById(R.id.email);

        forgot.findViewById(R.id.send_button).performClick();
        assertEquals(app.getString(R.string.error_field_required), email.getError().toString());
        // Taken while the required-field error is showing.
        screenshot(forgot, "ForgotPassword");

        email.setText("nobody@example.com");
        forgot.findViewById(R.id.send_button).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // An unknown address gives the backend's message and code, and the screen stays open for
        // another try.
        assertEquals("No account with this email (unknown_email)", ShadowToast.getTextOfLatestToast());
        assertFalse(forgot.isFinishing());

        email.setText("alan@example.com");
        forgot.findViewById(R.id.send_button).performClick();
        // A successful request finishes the screen, so the wait is on isFinishing rather than on a
        // toast.
        waitFor(forgot::isFinishing);
        assertEquals(app.getString(R.string.forgot_password_sent), ShadowToast.getTextOfLatestToast());
        // The backend recorded a single reset, for the known address only; the refused address is
        // not in the list.
        assertEquals(Collections.singletonList("alan@example.com"), backend.passwordResets());
    }

    /**
     * Builds the result intent that the login screen's onActivityResult reads, with the account
     * under the extra key googleSignInAccount, so no real Google sign-in runs.
     */
    private static Intent googleResult(String id, String email, String name) throws Exception {
        GoogleSignInAccount account = GoogleSignInAccount.zaa(new org.json.JSONObject().put("id", id).put("email", email)
                .put("displayName", name).put("expirationTime", "9999999999").put("grantedScopes", new org.json.JSONArray())
                .put("obfuscatedIdentifier", id).toString());
        return new Intent().putExtra("googleSignInAccount", account);
    }

    @Test
    public void thirdPartySignIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The third-party sign-in block starts hidden on this screen.
        assertEquals(android.view.View.GONE, login.findViewById(R.id.third_parties_login).getVisibility());

        // A cancelled Google sign-in leaves the screen usable
        ((android.view.ViewGroup) login.findViewById(R.id.google_signin)).getChildAt(0).performClick();
        // The click starts the Google sign-in activity; results are fed straight to
        // onActivityResult, so that intent is dropped to keep the queue for later checks.
        shadowOf(app).clearNextStartedActivities();
        login.onActivityResult(9001, Activity.RESULT_CANCELED,
                new Intent().putExtra("googleSignInStatus", new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED)));
        // After the cancelled result the loading panel is hidden again, so the form can be used.
        assertEquals(android.view.View.GONE, login.findViewById(R.id.loadingPanel).getVisibility());

        // A new account: signed in, the list opens
        login.onActivityResult(9001, Activity.RESULT_OK, googleResult("g-1", "grace@example.com", "Grace"));
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent, so the wait at 237 only ends on a newly
        // started one.
        assertEquals(SignalsListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("grace@example.com", pref(R.string.shared_preferences_email));

        // An existing, unlinked email: confirm it with the account's password
        login.onActivityResult(9001, Activity.RESULT_OK, googleResult("g-2", "ada@example.com", "Ada G"));
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // An email that already has an account with a password, not yet linked to this Google id,
        // leads to the confirmation screen instead of the list.
        Activity confirm = follow(login).get();
        assertEquals(LoginConfirmThirdPartyActivity.class, confirm.getClass());
        assertEquals("ada@example.com", ((TextView) confirm.findViewById(R.id.email)).getText().toString());
        EditText password = (EditText) confirm.findViewById(R.id.password);
        confirm.findViewById(R.id.confirm_button).performClick();
        assertEquals(app.getString(R.string.error_field_required), password.getError().toString());
        screenshot(confirm, "LoginConfirmThirdParty");
        password.setText("wrong");
        // Cleared so the wait at 248 ends only on the toast of this click.
        ShadowToast.reset();
        confirm.findViewById(R.id.confirm_button).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Wrong email or password (invalid_credentials)", ShadowToast.getTextOfLatestToast());
        password.setText("lovelace1");
        confirm.findViewById(R.id.confirm_button).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(SignalsListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The confirmed sign-in is to the existing account with id 1, not to a new one.
        assertEquals(1L, prefs().getLong(app.getString(R.string.shared_preferences_user_id), -1));

        // Linked now: the same Google account signs in directly
        login.onActivityResult(9001, Activity.RESULT_OK, googleResult("g-2", "ada@example.com", "Ada G"));
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The Google id g-2 was linked by the confirmation, so this result goes straight to the
        // list.
        assertEquals(SignalsListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Facebook: the Firebase stand-in signs nobody in
        ShadowToast.reset();
        // The handler is private and takes the SDK's token type, so it is called by reflection
        // without driving the Facebook login screen.
        Method facebook = LoginActivity.class.getDeclaredMethod("handleFacebookAccessToken", AccessToken.class);
        facebook.setAccessible(true);
        // The token expires one hour ahead (3,600,000 ms).
        facebook.invoke(login, new AccessToken("fb-token", "000000000000000", "fb-user", null, null, null,
                new Date(System.currentTimeMillis() + 3600_000), null, null));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The failure toast is the only result of this path; no activity is checked.
        assertEquals("Authentication failed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsLayoutAndStagingServer() throws Exception {
        signIn("ada@example.com", "lovelace1");
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity settings = controller.get();
        // Settings shows the name of the account signed in at 273.
        assertEquals("Ada", ((TextView) settings.findViewById(R.id.settings_username)).getText().toString());
        Spinner layouts = (Spinner) settings.findViewById(R.id.keyboard_layout_spinner);
        // The layout spinner starts at position 0 when no layout has been chosen.
        assertEquals(0, layouts.getSelectedItemPosition());
        // The US layout has no ß key: the lookup falls back to the zone at index 62
        assertEquals("A", KeyboardLayoutUtils.getInstance().getDeviceDefinition().getZone("KEY_ESZETT").getShortName());

        screenshot(settings, "Settings");
        layouts.setSelection(1);
        // Idling the main Looper lets the spinner's selection callback run, which writes the
        // preference and switches the layout.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("German - Germany", ((TextView) settings.findViewById(R.id.keyboard_layout_current)).getText().toString());
        // Position 1 is stored as the layout code DE.
        assertEquals("DE", pref(R.string.shared_preferences_keyboard_layout));
        assertEquals("ß", KeyboardLayoutUtils.getInstance().getDeviceDefinition().getZone("KEY_ESZETT").getShortName());
        assertEquals("Y", KeyboardLayoutUtils.getInstance().getDeviceDefinition().getZone("123").getShortName());
        // The dashboard drawable for a device is chosen per layout: the same device code gives the
        // German picture now and the US one after 291.
        assertEquals(R.drawable.dashboard_dk5qpid_de, MiscUtils.getInstance(app).getDashboardDrawableId("DK5QPID"));

        layouts.setSelection(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(R.drawable.dashboard_dk5qpid_us, MiscUtils.getInstance(app).getDashboardDrawableId("DK5QPID"));

        Switch staging = (Switch) settings.findViewById(R.id.staging_switch);
        // The switch writes the staging URL and client id during setChecked, so they are checked
        // without idling.
        staging.setChecked(true);
        assertEquals(app.getString(R.string.staging_server_root), pref(R.string.shared_preferences_backend_url));
        assertEquals(app.getString(R.string.staging_client_id), pref(R.string.shared_preferences_client_id));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A login screen created after the switch reads the setting and marks its title with the
        // staging suffix.
        assertTrue(((TextView) login.findViewById(R.id.title)).getText().toString().endsWith("- Staging"));
        staging.setChecked(false);
        // Turning the switch off writes the production values back.
        assertEquals(app.getString(R.string.production_server_root), pref(R.string.shared_preferences_backend_url));
        assertEquals(app.getString(R.string.production_client_id), pref(R.string.shared_preferences_client_id));
    }

    @Test
    public void updatePromptWhenTheBackendVersionDiffers() throws Exception {
        // FirstActivity asks the backend for the app's info before routing.
        Robolectric.buildActivity(FirstActivity.class).setup();
        waitFor(() -> backend.requests().contains("GET mobile/android_app_info"));
        // settle keeps pumping for a while so an update screen that should not open has time to
        // show up.
        settle();
        // With the backend's default version only the login screen is started.
        assertEquals(Collections.singletonList(LoginActivity.class.getName()), startedActivities());

        // The backend now reports a version the app does not have.
        backend.setSoftwareVersion("2.0.0");
        Robolectric.buildActivity(FirstActivity.class).setup();
        // Two requests in total: the first launch's and this one's.
        waitFor(() -> backend.requests().size() == 2);
        settle();
        List<String> started = startedActivities();
        // The update prompt is started besides the login screen.
        assertTrue(started.contains(LoginActivity.class.getName()));
        assertTrue(started.contains(UpdateAppActivity.class.getName()));

        Activity update = Robolectric.buildActivity(UpdateAppActivity.class).setup().get();
        screenshot(update, "UpdateApp");
        update.findViewById(R.id.update_button).performClick();
        // The update button opens the app's store page through an ACTION_VIEW intent.
        Intent store = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.melravex.qbaby_android", store.getDataString());
    }
}
