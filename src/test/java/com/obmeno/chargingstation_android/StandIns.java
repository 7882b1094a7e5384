package com.obmeno.chargingstation_android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obmeno.chargingstation_android.common.SPUtils;
import com.obmeno.chargingstation_android.httpservice.MainHttpUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import standin.ChargerServer;

/** Starts a fresh server stand-in for each test and lets the main looper run until a job is done. */
public final class StandIns {
    private static int port;
    private static ChargerServer server;
    private static final List<ActivityController<?>> launched = new ArrayList<>();
    /** What the app's main thread threw and no one caught: on a phone, the app's end. */
    private static Throwable crash;

    private StandIns() {
    }

    /** What a test waits for; it may ask the server. */
    public interface Condition {
        boolean holds() throws Exception;
    }

    public static ChargerServer server() {
        return server;
    }

    /**
     * Starts a screen as Android does: the screen in front pauses, the new one comes up and covers
     * it, so it stops (and goes when it has finished). The next test's startServer closes them.
     */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<?> below = launched.isEmpty() ? null : launched.get(launched.size() - 1);
        boolean covers = below != null && ((LifecycleOwner) below.get()).getLifecycle().getCurrentState() == Lifecycle.State.RESUMED;
        if (covers) {
            below.pause();
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        if (covers) {
            below.stop();
        }
        if (below != null && below.get().isFinishing()) {
            launched.remove(below);
            below.close();
        }
        launched.add(controller);
        return controller.get();
    }

    /**
     * The screen in front has finished: Android brings back the one below with the result it
     * asked for, and destroys the finished one.
     */
    public static void back() {
        ActivityController<?> top = launched.remove(launched.size() - 1);
        ActivityController<?> below = launched.get(launched.size() - 1);
        top.pause();
        below.restart();
        try {
            shadowOf(below.get()).receiveResult(top.get().getIntent(), shadowOf(top.get()).getResultCode(),
                    shadowOf(top.get()).getResultIntent());
        } catch (NullPointerException e) {
            // the screen below asked for no result
        }
        below.resume();
        top.close();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    public static ChargerServer startServer() throws IOException, InterruptedException {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash = e);
        // The screens of the test before stop their polling, as Android would destroy them. Their
        // network receiver went with that test's host, so each step runs whatever the one before did.
        for (ActivityController<?> controller : launched) {
            for (Runnable step : new Runnable[]{controller::pause, controller::stop, controller::destroy}) {
                try {
                    step.run();
                } catch (RuntimeException e) {
                    // already past this step
                }
            }
        }
        launched.clear();
        if (server != null) {
            server.stop();
            // The answers still on their way reach those screens before this test begins.
            OkHttpClient client = (OkHttpClient) MainHttpUtils.getInstance().mRetrofit.callFactory();
            for (int i = 0; i < 500 && client.dispatcher().runningCallsCount() > 0; i++) {
                Thread.sleep(10);
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            ShadowToast.reset();
        }
        if (port == 0) {
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
        }
        server = ChargerServer.start(port);
        crash = null;
        System.setProperty("server.url", server.getBaseUrl());
        // The host's part: Android keeps the connectivity state as a sticky broadcast.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        return server;
    }

    /**
     * Runs the main looper, its clock keeping pace with the real one, until the condition holds
     * (the server answers on other threads, the dashboards poll on timers).
     */
    public static void waitFor(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.holds()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            assertNotCrashed();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertNotCrashed();
    }

    private static void assertNotCrashed() {
        if (crash != null) {
            throw new AssertionError("the app crashed", crash);
        }
    }

    /** A POST to the server stand-in, as the app makes them; returns its JSON answer. */
    public static JsonObject post(String path, String token) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        if (token != null) {
            connection.setRequestProperty("token", token);
        }
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Registers the phone on the server and stores its login in the app, as a past login did. */
    public static JsonObject storedLogin(Context context, String phone) throws IOException {
        JsonObject code = post("login/getCode?phone=" + phone, null).getAsJsonObject("result");
        JsonObject login = post("login/appLogin?checkSMSPhone=" + phone + "&checkSMSCode="
                + server().smsSent(phone) + "&sessionId=" + code.get("sessionId").getAsString(), null)
                .getAsJsonObject("result");
        SPUtils.put(context, "App", "customerId", login.get("customerId").getAsString());
        SPUtils.put(context, "App", "token", login.get("token").getAsString());
        return login;
    }

    /** Clicks the visible view under root that shows this text. */
    public static void click(View root, String text) {
        View view = find(root, text);
        assertTrue("no \"" + text + "\" on screen", view != null);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static View find(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The window of the dialog shown last. */
    public static View dialog() {
        return ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The dialog fragment that a screen or one of its tabs shows last. */
    public static DialogFragment dialogFragment(FragmentActivity activity) {
        DialogFragment found = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                if (child instanceof DialogFragment) {
                    found = (DialogFragment) child;
                }
            }
            if (fragment instanceof DialogFragment) {
                found = (DialogFragment) fragment;
            }
        }
        return found;
    }

    /** Whether this text was toasted during the test, whatever came after it. */
    public static boolean toasted(String text) {
        return ShadowToast.showedToast(text);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A stored login for this phone, as the app holds it after logging in. */
    public static App loggedIn(String phone) throws IOException {
        App app = (App) RuntimeEnvironment.getApplication();
        JsonObject login = storedLogin(app, phone);
        app.setCustomerId(login.get("customerId").getAsString());
        app.setToken(login.get("token").getAsString());
        return app;
    }

    public static void advance(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
