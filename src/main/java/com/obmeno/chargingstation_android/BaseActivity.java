package com.obmeno.chargingstation_android;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.obmeno.chargingstation_android.common.NetWorkStateReceiver;

/**
 * The screens' base: it keeps App.currentActivity on the screen in front and listens to the
 * network while the screen lives, so that each screen's onMessageEvent(Boolean) hears the state.
 */
public class BaseActivity extends AppCompatActivity {
    private NetWorkStateReceiver netWorkStateReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        netWorkStateReceiver = new NetWorkStateReceiver();
        registerReceiver(netWorkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.currentActivity = this;
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(netWorkStateReceiver);
        if (App.currentActivity == this) {
            App.currentActivity = null;
        }
        super.onDestroy();
    }
}
