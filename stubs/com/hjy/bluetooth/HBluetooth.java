/*
 * Replacement for the HBluetooth library (com.hjy.bluetooth), which no registry here serves, with
 * the members the app calls. The radio is simulated: a scan finds the stand-in chargers in range
 * (standin.Charger), connect opens the charger's Bluetooth side (standin.ChargerLink), send
 * writes to it (in 20-byte pieces when splitting is on), and its notifications reach the receiver.
 * It needs the phone's Bluetooth adapter switched on. Callbacks run on the main thread.
 */
package com.hjy.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;

import com.hjy.bluetooth.entity.BluetoothDevice;
import com.hjy.bluetooth.exception.BluetoothException;
import com.hjy.bluetooth.inter.BleMtuChangedCallback;
import com.hjy.bluetooth.inter.BleNotifyCallBack;
import com.hjy.bluetooth.inter.ConnectCallBack;
import com.hjy.bluetooth.inter.ReceiveCallBack;
import com.hjy.bluetooth.inter.ScanCallBack;
import com.hjy.bluetooth.inter.SendCallBack;
import com.hjy.bluetooth.operator.abstra.Sender;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Charger;
import standin.ChargerLink;

public class HBluetooth {
    private static HBluetooth instance;

    public ReceiveCallBack receiver;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BleConfig bleConfig = new BleConfig();
    private ChargerLink link;

    /** The charger has one GATT service with one characteristic, so only splitting and MTU matter. */
    public static class BleConfig {
        private boolean splitPacket;
        private int mtu;
        private BleMtuChangedCallback mtuChangedCallback;

        public BleConfig withServiceUUID(String uuid) {
            return this;
        }

        public BleConfig withWriteCharacteristicUUID(String uuid) {
            return this;
        }

        public BleConfig withNotifyCharacteristicUUID(String uuid) {
            return this;
        }

        public BleConfig splitPacketToSendWhenCmdLenBeyond(boolean split) {
            splitPacket = split;
            return this;
        }

        public BleConfig setMtu(int mtu, BleMtuChangedCallback callback) {
            this.mtu = mtu;
            this.mtuChangedCallback = callback;
            return this;
        }
    }

    public static synchronized HBluetooth getInstance() {
        if (instance == null) {
            instance = new HBluetooth();
        }
        return instance;
    }

    public HBluetooth enableBluetooth() {
        return this;
    }

    public HBluetooth setBleConfig(BleConfig bleConfig) {
        this.bleConfig = bleConfig;
        return this;
    }

    public HBluetooth setReceiver(ReceiveCallBack receiver) {
        this.receiver = receiver;
        return this;
    }

    private static boolean adapterOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /** Scans for timeUse ms; type 2 is Bluetooth LE, the only kind the chargers speak. */
    public void scan(int type, int timeUse, ScanCallBack callBack) {
        handler.post(() -> {
            if (!adapterOn()) {
                callBack.onError(1, "蓝牙未开启");
                return;
            }
            callBack.onScanStart();
            List<BluetoothDevice> found = new ArrayList<>();
            for (Charger charger : Charger.all()) {
                if (charger.inRange) {
                    BluetoothDevice device = new BluetoothDevice();
                    device.setName(charger.name);
                    device.setAddress(charger.address);
                    device.setType(android.bluetooth.BluetoothDevice.DEVICE_TYPE_LE);
                    found.add(device);
                    callBack.onScanning(new ArrayList<>(found), device);
                }
            }
            handler.postDelayed(() -> callBack.onScanFinished(found), timeUse);
        });
    }

    public void connect(BluetoothDevice device, ConnectCallBack callBack, BleNotifyCallBack notifyCallBack) {
        release();
        handler.post(() -> {
            callBack.onConnecting();
            ChargerLink opened = adapterOn() ? ChargerLink.open(device.getAddress(), this::onNotified) : null;
            if (opened == null) {
                callBack.onError(2, "连接失败");
                return;
            }
            link = opened;
            callBack.onConnected(this::send);
            if (bleConfig.mtuChangedCallback != null) {
                bleConfig.mtuChangedCallback.onMtuChanged(bleConfig.mtu);
            }
            if (notifyCallBack != null) {
                notifyCallBack.onNotifySuccess();
            }
        });
    }

    private void onNotified(byte[] data) {
        handler.post(() -> {
            if (receiver != null) {
                receiver.onReceived(new DataInputStream(new ByteArrayInputStream(data)), data);
            }
        });
    }

    public boolean isConnected() {
        return link != null;
    }

    public void send(byte[] data, SendCallBack callBack) {
        if (link == null) {
            callBack.onSendFailure(new BluetoothException("蓝牙未连接"));
            return;
        }
        callBack.onSending(data);
        int piece = bleConfig.splitPacket ? 20 : data.length;
        for (int from = 0; from < data.length; from += piece) {
            link.write(Arrays.copyOfRange(data, from, Math.min(data.length, from + piece)));
        }
    }

    /** Closes the connection, if any; as the app asked for it, no disconnect is reported. */
    public void release() {
        if (link != null) {
            link.close();
            link = null;
        }
    }
}
