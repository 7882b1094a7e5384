/*
 * Replacement for the HBluetooth library (com.hjy.bluetooth), which no registry here serves:
 * a callback.
 */
package com.hjy.bluetooth.inter;

import com.hjy.bluetooth.exception.BluetoothException;

public interface BleMtuChangedCallback {
    void onSetMTUFailure(int realMtuSize, BluetoothException bleException);

    void onMtuChanged(int mtuSize);
}
