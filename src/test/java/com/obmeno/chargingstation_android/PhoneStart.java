/*
 * Drives the app through its first screens under simulated Android. It starts a local
 * ChargerServer, publishes its address in the server.url property, then loops until a deadline.
 * Each pass advances the main looper and real time, follows any activity the current one started,
 * and prints each newly shown dialog once.
 */
package com.obmeno.chargingstation_android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.ChargerServer;

/**
 * The start, as a phone would do it, under Robolectric as the host: the server stand-in runs, the
 * network is up (Android's sticky connectivity broadcast), the launcher activity StartUpActivity
 * starts, and every screen the app goes to is started in turn and printed (activity, visible
 * texts), and so is each dialog it shows. Run by README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneStart {

    @Test
    public void start() throws Exception {
        // Port comes from -Dserver.port, or 8080 when unset.
        ChargerServer server = ChargerServer.start(Integer.getInteger("server.port", 8080));
        // Set before StartUpActivity is built, so the app's first requests already see the
        // server's address.
        System.setProperty("server.url", server.getBaseUrl());
        // Sticky, so a receiver registered later still gets this broadcast at once.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Activity current = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        print(current);
        Dialog dialog = null;
        // Deadline comes from -Dstart.seconds, default 10, giving a 10000 ms window. Each pass
        // sleeps 100 ms of real time, so that window allows at most about 100 passes.
        long end = System.currentTimeMillis() + Long.getLong("start.seconds", 10) * 1000;
        while (System.currentTimeMillis() < end) {
            // Moves the simulated clock 100 ms and runs due timers and posted messages. The real
            // sleep after it gives server answers on other threads time to arrive.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            // Only the current activity's started intents are checked, one per pass. Two started
            // in the same pass take two passes to follow.
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null) {
                // Rebuilds the target class from the intent's component name, so a new screen can
                // be built without knowing its type in advance.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class);
                current = Robolectric.buildActivity(type, next).setup().get();
                print(current);
            }
            // Compares by reference with the last printed dialog, so the same dialog is printed
            // only once.
            if (ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing()) {
                dialog = ShadowDialog.getLatestDialog();
                List<String> texts = new ArrayList<>();
                collect(dialog.getWindow().getDecorView(), texts);
                System.out.println("[dialog] " + String.join(" | ", texts));
            }
        }
        server.stop();
    }

    private static void print(Activity activity) {
        // Runs pending main-thread work first, so texts set by posted messages appear in the
        // print.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("[screen] " + activity.getClass().getSimpleName() + ": " + String.join(" | ", texts));
    }

    private static void collect(View view, List<String> texts) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out. The walk is depth-first, so a parent's text comes before its
        // children's.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
