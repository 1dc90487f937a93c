package com.melravex.qbaby_android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.android.volley.RequestQueue;
import com.melravex.qbaby_android.activities.authentication.LoginActivity;
import com.melravex.qbaby_android.activities.signals.SignalsListActivity;
import com.melravex.qbaby_android.models.DeviceOwned;
import com.melravex.qbaby_android.models.Signal;
import com.melravex.qbaby_android.utils.SharedPreferenceUtils;

import backend.BackendServer;
import io.realm.Realm;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import rx.Observer;

/**
 * What every test shares: the app's process state cleared as a new process would have it, the
 * backend stand-in running with the backend setting pointed at it, and the main Looper pumped
 * while the app's requests and threads finish.
 */
public abstract class AppTest {
    protected BackendServer backend;
    protected Application app;

    @Before  // not @BeforeClass: Robolectric installs its TLS provider per test
    public void startApp() throws Exception {
        resetProcessState();
        allowPatch();
        backend = BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        createProviders();
        prefs().edit().putString(app.getString(R.string.shared_preferences_backend_url), backend.root()).commit();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    protected SharedPreferences prefs() {
        return SharedPreferenceUtils.getSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Signs in on the login screen as a person would, and waits for the account to be kept. */
    protected ActivityController<LoginActivity> signIn(String email, String password) throws Exception {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        ((EditText) login.get().findViewById(R.id.email)).setText(email);
        ((EditText) login.get().findViewById(R.id.password)).setText(password);
        login.get().findViewById(R.id.email_sign_in_button).performClick();
        waitFor(() -> prefs().getBoolean(app.getString(R.string.shared_preferences_connected), false));
        return login;
    }

    /** Signs Ada in, opens the list the login screen starts, and lets the first sync run. */
    protected ActivityController<SignalsListActivity> openSyncedList() throws Exception {
        signIn("ada@example.com", "lovelace1");
        ActivityController<SignalsListActivity> list = launch(shadowOf(app).getNextStartedActivity());
        // Android's part: the connectivity broadcast that a registered receiver gets at once
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Realm realm = Realm.getDefaultInstance();
        waitFor(() -> realm.where(Signal.class).count() >= 7 && realm.where(DeviceOwned.class).count() == 2
                && "DK5QPID".equals(SignalsListActivity.selectedDashboardDefinitionPid)
                && ((RecyclerView) list.get().findViewById(R.id.signals_list)).getAdapter().getItemCount() == 4);
        realm.close();
        return list;
    }



    static List<View> rows(Activity list) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.signals_list);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(i);
            rows.add(holder == null ? null : holder.itemView);
        }
        return rows;
    }

    /** Records what an event of the bus carries. */
    protected static class Recorder<T> implements Observer<T> {
        public final List<T> items = Collections.synchronizedList(new ArrayList<T>());

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            throw new AssertionError(e);
        }

        @Override
        public void onNext(T item) {
            items.add(item);
        }
    }

    /** Pumps the main Looper until the condition holds (15 s at most). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Pumps the main Looper for a while, for what must not happen. */
    protected static void settle() throws Exception {
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Creates the manifest's content providers, as Android does at start (Robolectric does not). */
    @SuppressWarnings("unchecked")
    private void createProviders() throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        for (ProviderInfo provider : info.providers) {
            Robolectric.setupContentProvider((Class<? extends ContentProvider>) Class.forName(provider.name), provider.authority);
        }
    }

    /** Starts the activity an intent names, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> ActivityController<T> launch(Intent intent) throws Exception {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** The class names of the activities started since the last call, newest first. */
    protected static List<String> startedActivities() {
        List<String> names = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            names.add(intent.getComponent().getClassName());
        }
        return names;
    }

    /** Starts the activity that this one started last. */
    protected static <T extends Activity> ActivityController<T> follow(Activity from) throws Exception {
        return launch(shadowOf(from).getNextStartedActivity());
    }

    /** Writes what the activity shows as target/screenshots/NAME.png. */
    protected static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
        dir.mkdirs();
        File out = new File(dir, name + ".png");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        return out;
    }

    /**
     * Robolectric keeps one class loader for many tests, so the app's singletons, its event bus
     * and the Realm stand-in's store would outlive a test; a new process starts without them.
     */
    private static void resetProcessState() throws Exception {
        String[] singletons = {"utils.DatabaseUtils", "utils.RequestsUtils", "utils.SharedPreferenceUtils",
                "utils.MiscUtils", "utils.SignalUtils", "utils.RxUtils", "utils.KeyboardLayoutUtils"};
        for (String name : singletons) {
            Class<?> cls = Class.forName("com.melravex.qbaby_android." + name);
            for (Field field : cls.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    Object value = field.get(null);
                    if (value instanceof com.melravex.qbaby_android.utils.RequestsUtils) {
                        Field queue = cls.getDeclaredField("requestQueue");
                        queue.setAccessible(true);
                        RequestQueue requestQueue = (RequestQueue) queue.get(value);
                        // Cancelled, a request still on its way does not answer into the next test
                        requestQueue.cancelAll(request -> true);
                        requestQueue.stop();
                    }
                    if (!field.getType().isPrimitive()) {
                        field.set(null, null);
                    }
                }
            }
        }
        Field store = Realm.class.getDeclaredField("store");
        store.setAccessible(true);
        ((Map<?, ?>) store.get(null)).clear();
        Field watched = Realm.class.getDeclaredField("watched");
        watched.setAccessible(true);
        ((List<?>) watched.get(null)).clear();
        Field threadInstance = Realm.class.getDeclaredField("threadInstance");
        threadInstance.setAccessible(true);
        ((ThreadLocal<?>) threadInstance.get(null)).remove();
    }

    /** The JVM's HttpURLConnection refuses PATCH while Android's accepts it: let it through. */
    private static void allowPatch() throws Exception {
        Field field = HttpURLConnection.class.getDeclaredField("methods");
        field.setAccessible(true);
        String[] methods = (String[]) field.get(null);
        List<String> list = Arrays.asList(methods);
        if (!list.contains("PATCH")) {
            methods[list.indexOf("TRACE")] = "PATCH";
        }
    }
}
