/*
 * Replacement for the HBluetooth library (com.hjy.bluetooth), which no registry here serves:
 * a callback.
 */
package com.hjy.bluetooth.inter;

import java.io.DataInputStream;

public interface ReceiveCallBack {
    void onReceived(DataInputStream dataInputStream, byte[] result);
}
