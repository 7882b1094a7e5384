/*
 * Finds nearby charging-station Bluetooth devices, has the user pair one in the system settings
 * screen, then runs a text handshake that binds this phone's UUID to the station. A list tap
 * stores bleName and sets isBinding, then opens settings. On return, the bonded device with that
 * name gets a raw GATT connection. Its STATE_CONNECTED report makes HBluetooth open its own link
 * to mDevice. Enabling notifications shows a prompt that sends "Connect_Request", and replies from
 * the station drive the receiver set up in initListener. On "BLE_MATCH_Success" it saves the
 * binding, releases HBluetooth and finishes.
 */
package com.obmeno.chargingstation_android.home;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.bigkoo.alertview.AlertView;
import com.hjq.toast.ToastUtils;
import com.hjy.bluetooth.HBluetooth;
import com.hjy.bluetooth.entity.BluetoothDevice;
import com.hjy.bluetooth.exception.BluetoothException;
import com.hjy.bluetooth.inter.BleMtuChangedCallback;
import com.hjy.bluetooth.inter.BleNotifyCallBack;
import com.hjy.bluetooth.inter.ConnectCallBack;
import com.hjy.bluetooth.inter.ReceiveCallBack;
import com.hjy.bluetooth.inter.ScanCallBack;
import com.hjy.bluetooth.inter.SendCallBack;
import com.hjy.bluetooth.operator.abstra.Sender;
import com.obmeno.chargingstation_android.App;
import com.obmeno.chargingstation_android.BaseActivity;
import com.obmeno.chargingstation_android.R;
import com.obmeno.chargingstation_android.common.DeviceUuidFactory;
import com.obmeno.chargingstation_android.common.SPUtils;
import com.obmeno.chargingstation_android.httpservice.MainModel;
import com.obmeno.chargingstation_android.httpservice.MainModelImpl;
import com.kongzue.titlebar.TitleBar;
import com.kongzue.titlebar.interfaces.OnRightButtonPressed;
import com.wega.library.loadingDialog.LoadingDialog;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能描述：添加/绑定蓝牙设备
 */
public class BluetoothPairingActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private TitleBar titleBar;

    private Button connectBtn, bindingBtn;

    LoadingDialog loadingDialog;

    List<BluetoothDevice> listArr = new ArrayList<>();
    MyAdapter adapter;
    private ListView listView;
    private static final String TAG = "BluetoothBinding";
    private BluetoothAdapter bleAdapter;

    private TextView statusText;

    /**
     * Set only by a list tap. It makes the next notify success show the card prompt and makes
     * onDestroy release HBluetooth.
     */
    private boolean isBinding = false;   // 是否正在绑定

    /**
     * String form of the UUID from DeviceUuidFactory. It is sent in the bind command and saved on
     * success.
     */
    private String deviceUUID="";   // 本机设备UUID
    private String typeStr="";
    /**
     * The chosen device's name; the settings-result handler compares it against paired device
     * names.
     */
    private String bleName="";


    private HBluetooth mHBluetooth;

    /**
     * The device HBluetooth connects to once GATT reports connected. Every connectGatt call sets
     * it just before.
     */
    private BluetoothDevice mDevice;
    private App mApp;
    private ActivityResultLauncher<Intent> intentActivityResultLauncher;

    private MainModel mMainModel;

    private boolean m_isNetwork = false;
    private String sss="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_binding);

        mApp = (App) getApplication();
        mApp.setIsBinding("1");
        mMainModel = new MainModelImpl();

        loadingDialog = new LoadingDialog(this);

        titleBar = findViewById(R.id.titleBar);
        titleBar.setButtonTextSize(16);
        titleBar.setOnRightButtonPressed(new OnRightButtonPressed() {
            @Override
            public void onRightButtonPressed(View v) {
                bleScan();

            }
        });

        statusText = findViewById(R.id.statusText);
        statusText.setVisibility(View.GONE);
        DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(this);
        UUID uuid = deviceUuidFactory.getDeviceUuid();
        deviceUUID = String.valueOf(uuid);

        connectBtn = findViewById(R.id.connectBtn);
        connectBtn.setVisibility(View.GONE);
        connectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                intentActivityResultLauncher.launch(intent);

            }
        });

        bindingBtn  = findViewById(R.id.bindingBtn);
        bindingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads bleAdapter and mHBluetooth only on click, by which time
                // onCreate has assigned both further down.
                if (bleAdapter.isEnabled()) {
                    if (!mHBluetooth.isConnected()) {
                        ToastUtils.show("请连接蓝牙");
                        return;
                    }
                    // The bind command is the literal prefix "BLE_UID:" followed by the
                    // 36-character UUID text. It is sent as bytes of the platform default charset.
                    String sendStr = "BLE_UID:" + deviceUUID;
                    Log.e("sendStr ==", sendStr);
                    byte[] bytes = sendStr.getBytes();

                    mHBluetooth.send(bytes, new SendCallBack() {
                        @Override
                        public void onSending(byte[] v) {
                            Log.i("BluetoothBinding", "命令发送中...");
                        }
                        @Override
                        public void onSendFailure(BluetoothException bleException) {
                            Log.e("mylog", "发送命令失败->" + bleException.getMessage());

                        }
                    });
                } else {
                    ToastUtils.show("请打开蓝牙");
                    return;
                }
            }
        });
        bindingBtn.setVisibility(View.GONE);

        // Both are assigned after the button listeners are installed. That order is harmless
        // because the listeners run only later, on clicks.
        bleAdapter = BluetoothAdapter.getDefaultAdapter();
        mHBluetooth = HBluetooth.getInstance();

        // The service, write and notify identifiers must match the station. Commands longer than
        // one packet are split, and an MTU of 200 is requested; both MTU outcomes are only logged.
        HBluetooth.BleConfig bleConfig = new HBluetooth.BleConfig();
        bleConfig.withServiceUUID("0000ffe0-0000-1000-8000-00805f9b34fb")
                .withWriteCharacteristicUUID("0000ffe1-0000-1000-8000-00805f9b34fb")
                .withNotifyCharacteristicUUID("0000ffe1-0000-1000-8000-00805f9b34fb")
                .splitPacketToSendWhenCmdLenBeyond(true)
                .setMtu(200, new BleMtuChangedCallback() {
                    @Override
                    public void onSetMTUFailure(int realMtu, BluetoothException bleException) {
                        Log.i(TAG, "bleException:" + bleException.getMessage() + "  realMtuSize:" + realMtu);
                    }

                    @Override
                    public void onMtuChanged(int newMtu) {
                        Log.i(TAG, "Mtu set success,mtuSize:" + newMtu);
                    }
                });

        // The config is applied before any connect call, because HBluetooth.connect later relies
        // on these characteristics.
        mHBluetooth.enableBluetooth().setBleConfig(bleConfig);

        listView = findViewById(R.id.listView);
        adapter = new MyAdapter(this, listArr);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The receiver is installed before any connection exists, so the first reply from the
        // station is not missed.
        initListener();

        // The first scan starts straight away; the title bar's right button repeats it.
        bleScan();

        //启动蓝牙系统ActivityResult
        intentActivityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                (ActivityResult result) -> {
                    // The settings screen sets no result, so coming back from it arrives as
                    // RESULT_CANCELED. That is the only code acted on.
                    if (result.getResultCode() == Activity.RESULT_CANCELED) {
                        //判断连接
                        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                        if (mBluetoothAdapter.isEnabled()) {
                                // 先判断这个蓝牙设备服务器是否配对
                                if (mBluetoothAdapter == null) {
                                    // Device does not support Bluetooth
                                    ToastUtils.show("该设备不支持蓝牙功能");
                                } else {
                                    Set< android.bluetooth.BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
                                    if (pairedDevices.size() > 0) {
                                        for ( android.bluetooth.BluetoothDevice device : pairedDevices) {
                                            // The match is by exact name only. If several bonded
                                            // devices share the chosen name, each one gets
                                            // connectGatt and mDevice ends as the last one.
                                            if(bleName.equals(device.getName())){
                                                BluetoothDevice bluetoothClient = new BluetoothDevice(device);
                                                bluetoothClient.setAddress(device.getAddress());
                                                bluetoothClient.setName(device.getName());
                                                bluetoothClient.setType(device.getType());
                                                mDevice = bluetoothClient;
                                                device.connectGatt(BluetoothPairingActivity.this, false, gattCallback);
                                            }
                                        }
                                    }
                                }

                        } else {
                            ToastUtils.show("请打开蓝牙");
                            return;
                        }

                    }
                });

        // The guard avoids a second registration, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);

        }
        // 先判断这个蓝牙设备服务器是否配对
        Set< android.bluetooth.BluetoothDevice> pairedDevices =  bleAdapter.getBondedDevices();
        // Bonded devices whose name contains the fixed marker are connected at startup without a
        // tap. isBinding is still false then, so no card prompt appears for them.
        if (pairedDevices.size() > 0) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            for ( android.bluetooth.BluetoothDevice device : pairedDevices) {
                if(device.getName() != null && device.getName().contains("SuPuDun")){
                    BluetoothDevice bluetoothClient = new BluetoothDevice(device);
                    bluetoothClient.setAddress(device.getAddress());
                    bluetoothClient.setName(device.getName());
                    bluetoothClient.setType(device.getType());
                    mDevice = bluetoothClient;
                    device.connectGatt(BluetoothPairingActivity.this, false, gattCallback);
                }
            }
        }
    }

    //event bus 传递是否有网络，
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Boolean b) {
        // Stores the network flag posted as a Boolean event. Delivery is on the main thread.
        m_isNetwork = b;
    }

    /**
     * 接收数据
     */
    public void initListener() {

        // Each reply is decoded byte-for-byte to text and checked on the UI thread. The substrings
        // are tested in order, so a reply is handled by the first one it contains.
        mHBluetooth.setReceiver(new ReceiveCallBack() {
            StringBuilder sb = new StringBuilder();

            @Override
            public void onReceived(DataInputStream dataInputStream, byte[] value) {
                Log.e("BluetoothBinding", "收到蓝牙设备返回数据->" + hexToString(bytesToHexString(value)));

                String resultStr = hexToString(bytesToHexString(value));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (resultStr.contains("Connect_Starting...")) {
                            ToastUtils.show("请在30秒内刷设备卡进行绑定操作");

                        } else if (resultStr.contains("Connect_READY")) {
                            // The bind button appears only after the station reports ready, so
                            // "BLE_UID:" is never offered before the handshake has started.
                            bindingBtn.setVisibility(View.VISIBLE);

                        } else if (resultStr.contains("Failure_Uid_Short")) {
                            ToastUtils.show("绑桩失败！请重新配对蓝牙、刷卡绑桩。");

                        } else if (resultStr.contains("BLE_MATCH_Success")) {

                            // Expects a reply of the form BLE_MATCH_Success_<voltage>_<id>...,
                            // split on '_' as [BLE, MATCH, Success, 220V, id]. A shorter reply is
                            // treated as a failed match, as BluetoothBindingActivity does.
                            String[] splitDevice = resultStr.split("_");
                            if (splitDevice.length < 5) {
                                ToastUtils.show("绑桩失败！请重新配对蓝牙、刷卡绑桩。");
                                return;
                            }
                            mApp.setBleUid(deviceUUID);
                            // Example: "BLE_MATCH_Success_220V_12345" splits into five parts.
                            // Index 4 gives "12345", which is saved under "iemi".
                            String iemi = splitDevice[4];
                            // Any voltage token other than exactly "220V" falls to "380". For
                            // example, "380V" or "x" both store "380".
                            if (splitDevice[3].equals("220V")) {
                                mApp.setElectricVStr("220");
                                SPUtils.put(BluetoothPairingActivity.this, "App", "ELECTRICV", "220");
                            } else {
                                mApp.setElectricVStr("380");
                                SPUtils.put(BluetoothPairingActivity.this, "App", "ELECTRICV", "380");
                            }
                            SPUtils.put(BluetoothPairingActivity.this, "App", "iemi", iemi);
                            SPUtils.put(BluetoothPairingActivity.this, "App", "uuid", deviceUUID);
                            SPUtils.put(BluetoothPairingActivity.this, "App", "ble_name", mDevice.getName());
                            SPUtils.put(BluetoothPairingActivity.this, "App", "BLESW", "1");
                            SPUtils.put(BluetoothPairingActivity.this, "App", "uuid", deviceUUID);

                            // Releasing here and then setting the field to null means any
                            // callback arriving later sees a null mHBluetooth; the GATT callback
                            // checks for it.
                            if(mHBluetooth != null) {
                                mHBluetooth.release();
                                mHBluetooth.receiver = null;
                                mHBluetooth = null;
                            }

                            // The activity finishes right after the release, so nothing here
                            // touches mHBluetooth again.
                            Toast.makeText(BluetoothPairingActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
                            finish();

                        }
                    }
                });

            }
        });

    }


    /**
     * Scans for 2, the value scanWithTimeUse hands to HBluetooth as its timeout.
     */
    public void bleScan() {
        int scanTime = 2;   //蓝牙扫描时间
        scanWithTimeUse(scanTime);
    }

    private void scanWithTimeUse(int timeout) {
        mHBluetooth.scan(timeout, 1000, new ScanCallBack() {
            @Override
            public void onScanStart() {

            }

            @Override
            public void onScanning(List<BluetoothDevice> list, BluetoothDevice result) {

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtils.show("errorType:" + errorCode + "  errorMsg:" + errorMsg);
            }

            @Override
            public void onScanFinished(List<BluetoothDevice> results) {
                Log.i(TAG, "扫描结束");
                loadingDialog.dismiss();
                // The old rows are cleared first, so a new scan replaces rather than appends. The
                // adapter is notified even when nothing matched, so stale rows disappear.
                listArr.clear();
                if (results != null && results.size() > 0) {
                    for (BluetoothDevice device : results) {
                        // Devices with no name are skipped. Only names containing the fixed marker
                        // are listed, and onItemClick indexes into this filtered list.
                        if(device.getName() != null && device.getName().contains("SuPuDun")) {
                            listArr.add(device);
                        }
                    }

                }
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * 查询充电桩信息
     */
    private void queryChargingInfo() {
        // A command goes out only over an open HBluetooth link. Otherwise the user gets a toast
        // and nothing is sent.
        if (!mHBluetooth.isConnected()) {
            ToastUtils.show("请连接蓝牙");
            return;
        }

        // The UUID is followed directly by "UPLOAD" with no separator. For example, "…-abcd"
        // becomes "…-abcdUPLOAD".
        String sendStr = deviceUUID + "UPLOAD";
        Log.e("sendStr ==", sendStr);
        byte[] bytes = sendStr.getBytes();

        mHBluetooth.send(bytes, new SendCallBack() {

            @Override
            public void onSending(byte[] v) {
                Log.i("BluetoothBinding", "命令发送中...");
            }

            @Override
            public void onSendFailure(BluetoothException bleException) {
                ToastUtils.show("发送命令失败:" + bleException.getMessage());
                Log.e("mylog", "发送命令失败->" + bleException.getMessage());
            }
        });
    }

    /**
     * Each two hex digits become one char with that code. For example, "4F4B" becomes "OK". With
     * an odd length, the last single digit is dropped because the loop stops at length - 1.
     */
    public static String hexToString(String s) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < s.length() - 1; i += 2) {
            String output = s.substring(i, (i + 2));
            int decimal = Integer.parseInt(output, 16);
            stringBuilder.append((char) decimal);
        }
        return stringBuilder.toString();
    }

    /**
     * convert byte array to hex String
     *
     * @param bytes
     * @return
     */
    public static String bytesToHexString(byte[] bytes) {
        String result = "";
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF turns a signed byte into 0..255. For example, byte -1 gives "ff"
            // and byte 10 gives "a", which is padded to "0a".
            String hexString = Integer.toHexString(bytes[i] & 0xFF);
            if (hexString.length() == 1) {
                hexString = '0' + hexString;
            }
            // The digits are uppercased, so hexToString gets input like "0A". Together, the two
            // methods map each byte to one char of the same value, with no charset decoding.
            result += hexString.toUpperCase();
        }
        return result;
    }


    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Runs on a binder thread; anything touching views inside must go through
            // runOnUiThread, as the callbacks below do.
            // After a match mHBluetooth is released and null, so a later report opens nothing.
            if (newState == android.bluetooth.BluetoothProfile.STATE_CONNECTED && mHBluetooth != null) {
                // HBluetooth connects to mDevice, which was set just before connectGatt. It takes
                // a connection callback and a notify callback.
                mHBluetooth.connect(mDevice, new ConnectCallBack() {
                    @Override
                    public void onConnecting() {
                        ToastUtils.show("连接中...");
                    }

                    @Override
                    public void onConnected(Sender sender) {
                        Log.i("BluetoothBinding", "连接成功,isConnected:" + mHBluetooth.isConnected());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                statusText.setVisibility(View.GONE);
                                statusText.setText(mDevice.getName() + "连接成功");
                                connectBtn.setVisibility(View.GONE);
                                adapter.notifyDataSetChanged();
                            }
                        });


                    }

                    @Override
                    public void onDisConnecting() {
                        Log.i("BluetoothBinding", "断开连接中...");

                    }

                    @Override
                    public void onDisConnected() {
                        Log.i("BluetoothBinding", "已断开连接,isConnected:" + mHBluetooth.isConnected());

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                statusText.setVisibility(View.GONE);
                                statusText.setText(mDevice.getName() + "已断开连接");
                            }
                        });
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        Log.i("BluetoothBinding", "错误类型：" + errorCode + " 错误原因：" + errorMsg);
                        ToastUtils.show("错误类型：" + errorCode + " 错误原因：" + errorMsg);

                    }
                }, new BleNotifyCallBack() {
                    @Override
                    public void onNotifySuccess() {
                        Log.i("BluetoothBinding", "打开通知成功");
                        // The prompt appears only for a binding started by a list tap. Its confirm
                        // button sends "Connect_Request", and the station's answers go to the
                        // receiver from initListener.
                        if (isBinding) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                                    new AlertView("提示", "蓝牙连接成功，需要进行刷卡验证！", null, null,new String[]{"确定"}, BluetoothPairingActivity.this, AlertView.Style.Alert, new com.bigkoo.alertview.OnItemClickListener(){
                                        @Override
                                        public void onItemClick(Object o,int position) {
                                            switch (position) {
                                                case 0:
                                                    String sendStr = "Connect_Request";
                                                    byte[] bytes = sendStr.getBytes();
                                                    // This send uses mHBluetooth as it is when the user
                                                    // confirms.
                                                    mHBluetooth.send(bytes, new SendCallBack() {

                                                        @Override
                                                        public void onSending(byte[] v) {
                                                            Log.i("BluetoothBinding", "命令发送中...");
                                                        }

                                                        @Override
                                                        public void onSendFailure(BluetoothException bleException) {
                                                            Log.e("mylog", "发送命令失败->" + bleException.getMessage());

                                                        }
                                                    });
                                                    break;
                                            }
                                        }
                                    }).show();
                                }
                            });
                        }
                        // The flag is cleared after the first notify success, so later reconnects
                        // do not show the prompt again.
                        isBinding = false;


                    }

                    @Override
                    public void onNotifyFailure(BluetoothException exception) {
                        Log.i("BluetoothBinding", "打开通知失败：" + exception.getMessage());
                    }
                });

            } else if (newState == android.bluetooth.BluetoothProfile.STATE_DISCONNECTED) {
                // When the link drops, any loading dialog is closed so the screen does not stay
                // blocked.
                if(loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
            // HBluetooth keeps its own link, so the raw client is closed once it has reported.
            gatt.close();
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // bleName must be set before the settings screen opens, because the result handler reads it
        // when the user comes back.
        String deviceNameStr = listArr.get(position).getName();

        bleName = deviceNameStr;
        // Setting the flag here makes the notify prompt appear once connected. It also makes
        // onDestroy release HBluetooth if the user leaves before a match.
        isBinding = true;

        Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
        intentActivityResultLauncher.launch(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // HBluetooth is released only when a binding was started. After a successful match it is
        // already null, so this block is skipped.
        if(isBinding){
            if (mHBluetooth != null) {
                mHBluetooth.release();
                mHBluetooth.receiver = null;
                mHBluetooth = null;
            }
        }
        // Unregistering pairs with the guarded register in onCreate, so no Boolean events reach a
        // destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);

        }

    }
}
