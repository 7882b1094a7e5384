/*
 * Reacts to connectivity broadcasts by checking whether any network reports a connected state. It
 * then posts that boolean on the default EventBus and stores it on the App singleton.
 * isNetworkAvailable is static, so other code can run the same check directly without waiting for
 * a broadcast.
 */
package com.obmeno.chargingstation_android.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obmeno.chargingstation_android.App;

import org.greenrobot.eventbus.EventBus;

public class NetWorkStateReceiver extends BroadcastReceiver {
    private App mApp;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Fetched again on each broadcast, so the field refers to whatever App.getInstance()
        // returns at that moment.
        mApp = App.getInstance();
        if (isNetworkAvailable(context)) {
            EventBus.getDefault().post(true);
            mApp.setNetwork(true);
        } else {
            EventBus.getDefault().post(false);
            mApp.setNetwork(false);
        }
    }


    public static boolean isNetworkAvailable(Context context) {
        boolean bisConnFlag = false;
        ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conManager != null) {
            NetworkInfo network[] = conManager.getAllNetworkInfo();
            if (network != null) {
                for (int i = 0; i < network.length; i++) {
                    // Stops at the first connected entry; a missing ConnectivityManager, a null
                    // array or an empty array leaves the result false.
                    if (network[i].getState() == NetworkInfo.State.CONNECTED) {
                        bisConnFlag = true;
                        break;
                    }
                }
            }
        }

        return bisConnFlag;
    }
}
