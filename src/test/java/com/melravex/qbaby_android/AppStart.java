/*
 * Launches the app the way the home screen does, resolving the launcher activity from the package
 * manager so the test follows whichever activity the manifest marks, and checks that a fresh
 * install hands over straight to the login screen.
 */
package com.melravex.qbaby_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.melravex.qbaby_android.activities.authentication.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app from its launcher as Android would, against the backend stand-in, and
 * writes a PNG of the screen it lands on (target/screenshots/AppStart.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTest {

    @Test
    public void freshInstallLandsOnLogin() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        // The resolved name makes the intent explicit, since launch loads the class named by the
        // intent's component.
        main.setClassName(app, launcher.activityInfo.name);

        Activity first = launch(main).get();
        // The first activity finishes at once after starting the next screen.
        assertTrue(first.isFinishing());
        Activity login = follow(first).get();

        assertEquals(LoginActivity.class, login.getClass());
        assertEquals(View.VISIBLE, login.findViewById(R.id.email_sign_in_button).getVisibility());
        // A file over 1000 bytes shows the screenshot was written with content.
        assertTrue(screenshot(login, "AppStart").length() > 1000);
    }
}
