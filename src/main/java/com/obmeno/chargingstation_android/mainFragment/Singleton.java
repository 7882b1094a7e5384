/*
 * Holds one lazily created instance, using double-checked locking on a volatile field so that
 * threads see it fully constructed. bluetoothGetReceiver registers an HBluetooth receive callback
 * that logs each buffer as text. To get that text it turns the bytes into hex with
 * bytesToHexString and back into characters with hexToString.
 */
package com.obmeno.chargingstation_android.mainFragment;

import android.util.Log;

import com.hjy.bluetooth.HBluetooth;
import com.hjy.bluetooth.inter.ReceiveCallBack;

import java.io.DataInputStream;

public class Singleton {
    private static volatile Singleton instance;

    private Singleton() {
    }

    public static Singleton getInstance() {
        if (instance == null) {
            synchronized (Singleton.class) {
                if (instance == null) {
                    instance = new Singleton();
                }
            }
        }
        return instance;
    }

    public void bluetoothGetReceiver() {
        HBluetooth.getInstance().setReceiver(new ReceiveCallBack() {
            @Override
            public void onReceived(DataInputStream dataInputStream, byte[] buffer) {
                Log.e("111111", "收到蓝牙设备返回数据->" + hexToString(bytesToHexString(buffer)));
            }
        });

    }

    public static String hexToString(String hexString) {
        StringBuilder stringBuilder = new StringBuilder();
        // Each pair of hex digits becomes one char, so "4142" gives "AB". A trailing odd digit is
        // skipped.
        for (int i = 0; i < hexString.length() - 1; i += 2) {
            String hex = hexString.substring(i, (i + 2));
            int decimal = Integer.parseInt(hex, 16);
            stringBuilder.append((char) decimal);
        }
        return stringBuilder.toString();
    }

    public static String bytesToHexString(byte[] bytes) {
        String result = "";
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xff keeps negative bytes in range, so -1 gives "ff", not "ffffffff".
            // Single digits are zero-padded, so {0x0A, 0xFF} gives "0AFF".
            String hexString = Integer.toHexString(bytes[i] & 0xff);
            if (hexString.length() == 1) {
                hexString = 0 + hexString;
            }
            result += hexString.toUpperCase();
        }
        return result;
    }
}
