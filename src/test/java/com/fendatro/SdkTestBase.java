/*
 * Base for Robolectric tests that run MainActivity against a local SdkServer. Before each test it
 * writes the static fields of the SDK's classes back to the values captured on the first call,
 * starts a new server and points the "fendatro.server" system property at it. After each test it
 * stops the server. Helpers launch the activity, drain the main looper, move the clock, poll for
 * conditions, and find, fill and click views in fragments by tag and id name. Progress is judged
 * from MainActivity's "wanzih5" log lines, so callback checks depend on that log format.
 */
package com.fendatro;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.wanzih5.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import sdkserver.SdkServer;

/**
 * Starts the stand-in server for each test, points the SDK at it, and puts the SDK's static
 * state back as it was when its classes were first loaded, since Robolectric keeps one class
 * loader across the tests of a run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /**
     * Pairs of a static Field and the value it held at the first snapshot, filled once and reused
     * by every later test in the run.
     */
    private static List<Object[]> initialStatics;
    protected SdkServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startServer() throws Exception {
        restoreStatics();
        server = new SdkServer("ali_sdk");
        System.setProperty("fendatro.server", server.origin());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void restoreStatics() throws Exception {
        // The snapshot is taken only on the first call. Class.forName with initialize set to true
        // runs each static initializer first, so the recorded values are the ones after
        // initialization.
        if (initialStatics == null) {
            initialStatics = new ArrayList<Object[]>();
            List<String> names = new ArrayList<String>();
            // Climbs three levels from com/fendatro/SDK.class to the root of the compiled class
            // directory that holds SDK.
            File classes = new File(SDK.class.getResource("SDK.class").toURI()).getParentFile().getParentFile().getParentFile();
            collect(classes, "", names);
            names.add("de.greenrobot.event.EventBus");
            for (String name : names) {
                for (Field f : Class.forName(name, true, SDK.class.getClassLoader()).getDeclaredFields()) {
                    // Keeps only static fields that can be reassigned; final and synthetic fields
                    // are skipped.
                    if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && !f.isSynthetic()) {
                        f.setAccessible(true);
                        initialStatics.add(new Object[]{f, f.get(null)});
                    }
                }
            }
        }
        // Only references are put back, so an object reached through a field keeps whatever was
        // added to it. That is why internal_imei is emptied separately below.
        for (Object[] entry : initialStatics) {
            ((Field) entry[0]).set(null, entry[1]);
        }
        BaseInfo.internal_imei.clear();
    }

    /**
     * Recursively turns the class files under dir into fully qualified names, so
     * com/fendatro/SDK.class becomes "com.fendatro.SDK". Names that contain "$", which are nested
     * and anonymous classes, are skipped, so their statics are not restored.
     */
    private static void collect(File dir, String pkg, List<String> names) {
        for (File f : dir.listFiles()) {
            if (f.isDirectory()) {
                collect(f, pkg + f.getName() + ".", names);
            } else if (f.getName().endsWith(".class") && !f.getName().contains("$")) {
                names.add(pkg + f.getName().replace(".class", ""));
            }
        }
    }

    /**
     * Edits the application's meta-data Bundle held by Robolectric's package manager. Null removes
     * the key, an Integer is stored as an int, and anything else is stored as its toString text.
     */
    protected static void setMeta(String key, Object value) {
        Bundle meta = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData;
        if (value == null) {
            meta.remove(key);
        } else if (value instanceof Integer) {
            meta.putInt(key, (Integer) value);
        } else {
            meta.putString(key, value.toString());
        }
    }

    protected MainActivity launch() {
        // setup() takes the activity through create, start and resume, which calls initSDK. A
        // second call replaces controller and activity with a new instance.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    /** Registers player01 in the login dialog that init opened; the SDK then logs it in. */
    protected void registerAndLogin() throws Exception {
        registerAndLogin("player01");
    }

    protected void registerAndLogin(String username) throws Exception {
        Fragment login = waitForFragment("loginDialog");
        type(login, "fendatro_et_account", username);
        type(login, "fendatro_et_password", "secret1");
        click(login, "fendatro_btn_register");
        // Expects the server to give the new account uid 10001.
        waitForCallback("onLoginResult uid=10001 username=" + username);
    }

    protected String loadedUrl() {
        // Depends on the WebView being the first child of the content view, because MainActivity
        // sets it as the content.
        return shadowOf((WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the clock past the SDK's double-click guards. */
    protected static void later() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        idle();
    }

    /**
     * Polls for up to 10 seconds of real time, draining the main looper each round and sleeping 10
     * ms between checks. A timeout fails the test with the given description.
     */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(10);
        }
    }

    /** Waits for a callback that MainActivity logs, such as "onLoginResult". */
    protected static void waitForCallback(final String message) throws Exception {
        waitFor(message, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return callbacks().contains(message);
            }
        });
    }

    protected static List<String> callbacks() {
        List<String> messages = new ArrayList<String>();
        // Collects each message logged under MainActivity's tag in logged order, so positions in
        // the list follow call order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("wanzih5")) {
            messages.add(item.msg);
        }
        return messages;
    }

    protected Fragment fragment(String tag) {
        return activity.getFragmentManager().findFragmentByTag(tag);
    }

    protected Fragment waitForFragment(final String tag) throws Exception {
        waitFor("fragment " + tag, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Fragment f = fragment(tag);
                // A fragment found by tag may not have created its view yet. Waiting for the view
                // keeps later findViewById calls from running on null.
                return f != null && f.getView() != null;
            }
        });
        return fragment(tag);
    }

    protected static View view(Fragment fragment, String id) {
        return fragment.getView().findViewById(fragment.getResources().getIdentifier(id, "id", fragment.getActivity().getPackageName()));
    }

    protected static void click(Fragment fragment, String id) {
        view(fragment, id).performClick();
        // Drains the looper after the click so that dialogs and toasts posted by it exist when the
        // caller checks.
        idle();
    }

    protected static void type(Fragment fragment, String id, String text) {
        ((TextView) view(fragment, id)).setText(text);
    }
}
