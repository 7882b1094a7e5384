/*
 * Replacement for the HBluetooth library (com.hjy.bluetooth), which no registry here serves:
 * a callback.
 */
package com.hjy.bluetooth.inter;

import com.hjy.bluetooth.operator.abstra.Sender;

public interface ConnectCallBack {
    void onConnecting();

    void onConnected(Sender sender);

    void onDisConnecting();

    void onDisConnected();

    void onError(int errorType, String errorMsg);
}
