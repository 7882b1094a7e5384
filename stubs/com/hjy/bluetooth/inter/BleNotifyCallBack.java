/*
 * Replacement for the HBluetooth library (com.hjy.bluetooth), which no registry here serves:
 * a callback.
 */
package com.hjy.bluetooth.inter;

import com.hjy.bluetooth.exception.BluetoothException;

public interface BleNotifyCallBack {
    void onNotifySuccess();

    void onNotifyFailure(BluetoothException bleException);
}
