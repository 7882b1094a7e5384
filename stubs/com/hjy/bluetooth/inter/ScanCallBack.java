/*
 * Replacement for the HBluetooth library (com.hjy.bluetooth), which no registry here serves:
 * a callback.
 */
package com.hjy.bluetooth.inter;

import com.hjy.bluetooth.entity.BluetoothDevice;

import java.util.List;

public interface ScanCallBack {
    void onScanStart();

    void onScanning(List<BluetoothDevice> scannedDevices, BluetoothDevice currentScannedDevice);

    void onError(int errorType, String errorMsg);

    void onScanFinished(List<BluetoothDevice> bluetoothDevices);
}
