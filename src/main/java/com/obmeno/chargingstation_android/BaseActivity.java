package com.obmeno.chargingstation_android;

import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.appcompat.app.AppCompatActivity;

import com.obmeno.chargingstation_android.common.NetWorkStateReceiver;

/**
 * The screens' base: it keeps App.currentActivity on the screen in front, and listens to the
 * network while the screen is in front. Registering from onResume, after the screen has joined
 * EventBus in onCreate, lets its onMessageEvent(Boolean) hear the current state at once (the
 * connectivity broadcast is sticky) and every change after.
 */
public class BaseActivity extends AppCompatActivity {
    private final NetWorkStateReceiver netWorkStateReceiver = new NetWorkStateReceiver();

    @Override
    protected void onResume() {
        super.onResume();
        App.currentActivity = this;
        registerReceiver(netWorkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        unregisterReceiver(netWorkStateReceiver);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (App.currentActivity == this) {
            App.currentActivity = null;
        }
        super.onDestroy();
    }
}
