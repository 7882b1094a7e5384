/*
 * Replacement for the HBluetooth library (com.hjy.bluetooth), which no registry here serves:
 * a failed Bluetooth operation.
 */
package com.hjy.bluetooth.exception;

public class BluetoothException extends Exception {
    public BluetoothException(String message) {
        super(message);
    }
}
