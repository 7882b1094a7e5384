/*
 * Replacement for the HBluetooth library (com.hjy.bluetooth), which no registry here serves:
 * a device found or bonded.
 */
package com.hjy.bluetooth.entity;

public class BluetoothDevice {
    private String name;
    private String address;
    private int type;

    public BluetoothDevice() {
    }

    public BluetoothDevice(android.bluetooth.BluetoothDevice device) {
        this.name = device.getName();
        this.address = device.getAddress();
        this.type = device.getType();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
