/*
 * Pairs this phone with a charging station over BLE and binds the phone's UUID to it. Once
 * Bluetooth permissions are granted and the adapter is on, it sets up HBluetooth, starts a scan,
 * and opens a GATT link to any bonded device whose name contains "CONNECT_STA". Tapping a scanned
 * device opens the system Bluetooth settings; on return, the bonded device with that name gets a
 * GATT link, and the GATT callback hands mDevice to HBluetooth.connect. The handshake is
 * "Connect_Request", then the "BLE_UID:" command sent from bindingBtn, then a "BLE_MATCH_Success"
 * reply. On that reply the receiver saves the IMEI and voltage, releases HBluetooth, and either
 * calls the bind server or finishes locally, depending on the last network event.
 */
package com.obmeno.chargingstation_android.home;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;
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

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.hjy.bluetooth.HBluetooth;
import com.hjy.bluetooth.entity.BluetoothDevice;
import com.hjy.bluetooth.exception.BluetoothException;
import com.hjy.bluetooth.inter.BleNotifyCallBack;
import com.hjy.bluetooth.inter.ConnectCallBack;
import com.hjy.bluetooth.inter.ReceiveCallBack;
import com.hjy.bluetooth.inter.ScanCallBack;
import com.hjy.bluetooth.inter.SendCallBack;
import com.hjy.bluetooth.operator.abstra.Sender;
import com.obmeno.chargingstation_android.App;
import com.obmeno.chargingstation_android.BaseActivity;
import com.obmeno.chargingstation_android.MainActivity;
import com.obmeno.chargingstation_android.R;
import com.obmeno.chargingstation_android.common.DeviceUuidFactory;
import com.obmeno.chargingstation_android.common.SPUtils;
import com.obmeno.chargingstation_android.common.permission.PermissionInterceptor;
import com.obmeno.chargingstation_android.common.permission.PermissionNameConvert;
import com.obmeno.chargingstation_android.httpservice.MainModel;
import com.obmeno.chargingstation_android.httpservice.MainModelImpl;
import com.obmeno.chargingstation_android.httpservice.RequestCallBack;
import com.obmeno.chargingstation_android.model.GetCodeMode;
import com.kongzue.titlebar.TitleBar;
import com.kongzue.titlebar.interfaces.OnRightButtonPressed;
import com.wega.library.loadingDialog.LoadingDialog;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BluetoothBindingActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private static final String TAG = "BluetoothBinding";
    private TitleBar titleBar;
    private ListView listView;
    /**
     * Backs the list adapter; package-visible so BluetoothScanCallBack can refill it, and read by
     * onItemClick by position.
     */
    List<BluetoothDevice> listArr = new ArrayList<>();
    MyAdapter adapter;
    private Button connectBtn, bindingBtn, successBtn;
    private TextView statusText;
    /**
     * Set only by a list tap and cleared on a match. It decides whether opened notifications show
     * the card-swipe dialog and whether onDestroy releases HBluetooth.
     */
    private boolean BluetoothIsBinding = false;
    /**
     * Null until the Bluetooth permission path calls initBle, and null again after a match. The
     * title-bar button, bindingBtn and the GATT callback check it first.
     */
    private HBluetooth mHBluetooth;
    private BluetoothAdapter bleAdapter;
    /**
     * Filled once in onCreate; sent in the "BLE_UID:" and "UPLOAD" commands and saved under "uuid"
     * on a match.
     */
    private String deviceUUID = "";
    private ActivityResultLauncher<Intent> intentActivityResultLauncher;
    /**
     * The device name; the settings-return handler matches bonded devices by name against this.
     */
    private String bleName = "";
    /**
     * Written by both bonded-device loops before connectGatt. The GATT callback connects
     * HBluetooth to it, and its name is saved on a match, so it must be set before any connection
     * report arrives.
     */
    private BluetoothDevice mDevice;
    LoadingDialog loadingDialog;
    /**
     * The "Type" extra picks where success goes: "Login" or "Start_Login" restarts MainActivity in
     * a new task, "Home" returns result 0, and any other value returns result 8.
     */
    private String typeStr = "";
    private App mApp;
    private MainModel mMainModel;
    /**
     * Holds the last Boolean posted on EventBus. It stays false until an event arrives, so a match
     * with no event takes the local path without calling the server.
     */
    private boolean m_isNetwork = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_binding);

        mApp = (App) getApplication();
        mApp.setIsBinding("1");
        mMainModel = new MainModelImpl();

        loadingDialog = new LoadingDialog(this);

        typeStr = getIntent().getStringExtra("Type");

        titleBar = findViewById(R.id.titleBar);
        titleBar.setButtonTextSize(16);
        titleBar.setOnRightButtonPressed(new OnRightButtonPressed() {
            @Override
            public void onRightButtonPressed(View v) {
                // mHBluetooth is set only after Bluetooth permissions are granted and the adapter
                // is on.
                if (mHBluetooth == null) {
                    ToastUtils.show("请打开蓝牙");
                } else {
                    bleScan();
                }
            }
        });


        statusText = findViewById(R.id.statusText);
        // Every later path sets this view to GONE again and changes only its text.
        statusText.setVisibility(View.GONE);


        DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(this);
        // String.valueOf turns the factory's value into the text that the device and preferences
        // receive.
        deviceUUID = String.valueOf(deviceUuidFactory.getDeviceUuid());

        connectBtn = findViewById(R.id.connectBtn);
        // Its listener opens the Bluetooth settings through the same launcher as a list tap, but
        // it records no bleName.
        connectBtn.setVisibility(View.GONE);
        connectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                intentActivityResultLauncher.launch(intent);
            }
        });

        bindingBtn = findViewById(R.id.bindingBtn);
        bindingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bleAdapter is set only on the permission path, which the button's showing needs;
                // mHBluetooth is null again once a match released it.
                if (bleAdapter.isEnabled()) {
                    if (mHBluetooth != null && mHBluetooth.isConnected()) {
                        // The command is "BLE_UID:" followed by the UUID text. getBytes uses the
                        // platform default charset, which is UTF-8 on Android.
                        String sendStr = "BLE_UID:" + deviceUUID;
                        Log.e("sendStr ==", sendStr);
                        byte[] bytes = sendStr.getBytes();
                        mHBluetooth.send(bytes, new SendCallBack() {
                            @Override
                            public void onSending(byte[] sendData) {
                                Log.i(TAG, "命令发送中...");
                            }

                            @Override
                            public void onSendFailure(BluetoothException e) {
                                Log.e("mylog", "发送命令失败->" + e.getMessage());
                            }
                        });
                    } else {
                        ToastUtils.show("请连接蓝牙");
                    }
                } else {
                    ToastUtils.show("请打开蓝牙");
                }
            }
        });

        // Made visible only when the receiver sees "Connect_READY".
        bindingBtn.setVisibility(View.GONE);

        listView = findViewById(R.id.listView);
        adapter = new MyAdapter(this, listArr);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // Registered in onCreate, before the activity starts, as the Activity Result API requires.
        // Only RESULT_CANCELED is handled. That is the code returned when the started screen sets
        // no result, as when the user backs out of the Bluetooth settings.
        intentActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_CANCELED) {
                //处理取消的逻辑
                BluetoothAdapter bluetoothAdapter;
                //判断所支持的蓝牙之后获取到BluetoothAdapter
                bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                //判断蓝牙是否可用
                if (bluetoothAdapter == null) {
                    ToastUtils.show("该设备不支持蓝牙功能");
                } else if (bluetoothAdapter.isEnabled()) {
                    // Every bonded device whose name matches gets its own connectGatt. With two
                    // matches, mDevice ends up as the last one iterated.
                    Set<android.bluetooth.BluetoothDevice> bondeDevicesSet = bluetoothAdapter.getBondedDevices();
                    if (bondeDevicesSet.size() > 0) {
                        for (android.bluetooth.BluetoothDevice bon : bondeDevicesSet) {
                            // Compares the bonded name with the name tapped in the list; getName()
                            // can be null on some bonded devices.
                            if (bleName.equals(bon.getName())) {
                                BluetoothDevice bluetoothDevice = new BluetoothDevice(bon);
                                bluetoothDevice.setAddress(bon.getAddress());
                                bluetoothDevice.setName(bon.getName());
                                bluetoothDevice.setType(bon.getType());
                                mDevice = bluetoothDevice;
                                // autoConnect false asks for a direct connection. The outcome
                                // arrives in gattCallback, not here.
                                bon.connectGatt(this, false, gattCallback);
                            }
                        }
                    }
                } else {
                    ToastUtils.show("请打开蓝牙");
                }
            }
        });

        // Guarded because EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // This request is independent of the Bluetooth one below. Granting it only converts
        // permission names and starts no Bluetooth work.
        XXPermissions.with(this)
                // 申请定位权限
                .permission(Permission.ACCESS_COARSE_LOCATION)
                // 申请精确定位权限
                .permission(Permission.ACCESS_FINE_LOCATION)
                // 申请后台定位权限
                .permission(Permission.ACCESS_BACKGROUND_LOCATION)
                // 设置权限请求拦截器
                .interceptor(new PermissionInterceptor())
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // A partial grant returns here with nothing done.
                        if (!all) {
                            return;
                        }
                        PermissionNameConvert.getPermissionNames(BluetoothBindingActivity.this, permissions);
                    }
                });

        // This callback is the only place that sets bleAdapter and calls initBle. If it never
        // runs, mHBluetooth stays null and the scan button only shows a toast.
        XXPermissions.with(this)
                // 申请蓝牙权限
                .permission(Permission.BLUETOOTH_SCAN)
                .permission(Permission.BLUETOOTH_CONNECT)
                .permission(Permission.BLUETOOTH_ADVERTISE)
                // 设置权限请求拦截器
                .interceptor(new PermissionInterceptor())
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (!all) {
                            return;
                        }
                        PermissionNameConvert.getPermissionNames(BluetoothBindingActivity.this, permissions);
                        BluetoothAdapter bluetoothAdapter;
                        //判断所支持的蓝牙之后获取到BluetoothAdapter
                        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                        //判断蓝牙是否可用
                        if (bluetoothAdapter == null) {
                            ToastUtils.show("该设备不支持蓝牙功能");
                        } else {
                            if (bluetoothAdapter.isEnabled()) {
                                //蓝牙搜索之前的准备
                                bleAdapter = BluetoothAdapter.getDefaultAdapter();
                                //初始化蓝牙
                                initBle();
                                //开始搜索设备
                                bleScan();

                                // This pass connects an already bonded station at startup without
                                // any list tap, so BluetoothIsBinding stays false and no
                                // card-swipe dialog follows.
                                Set<android.bluetooth.BluetoothDevice> bondeDevicesSet = bleAdapter.getBondedDevices();
                                if (bondeDevicesSet.size() > 0) {
                                    for (android.bluetooth.BluetoothDevice bon : bondeDevicesSet) {
                                        // String.valueOf turns a null name into "null", so
                                        // contains never throws here.
                                        if (String.valueOf(bon.getName()).contains("CONNECT_STA")) {
                                            BluetoothDevice bluetoothDevice = new BluetoothDevice(bon);
                                            bluetoothDevice.setAddress(bon.getAddress());
                                            bluetoothDevice.setName(bon.getName());
                                            bluetoothDevice.setType(bon.getType());
                                            mDevice = bluetoothDevice;
                                            bon.connectGatt(BluetoothBindingActivity.this, false, gattCallback);
                                        }
                                    }
                                }
                            } else {
                                ToastUtils.show("请打开蓝牙");
                            }
                        }
                    }
                });
    }

    private void initBle() {
        // Takes the shared instance. The write and notify settings below name the same
        // characteristic, so commands and replies share one channel.
        mHBluetooth = HBluetooth.getInstance();
        HBluetooth.BleConfig bleConfig = new HBluetooth.BleConfig();
        bleConfig.withServiceUUID("0000ffe0-0000-1000-8000-00805f9b34fb")//服务uuid
                .withWriteCharacteristicUUID("0000ffe1-0000-1000-8000-00805f9b34fb")//write uuid
                .withNotifyCharacteristicUUID("0000ffe1-0000-1000-8000-00805f9b34fb")//notify uuid
                .splitPacketToSendWhenCmdLenBeyond(true);//命令数据包过长时自动拆分发送
        // setBleConfig is chained on the value enableBluetooth returns, and initListener then
        // installs the receiver on the same instance.
        mHBluetooth.enableBluetooth()
                .setBleConfig(bleConfig);
        initListener();
    }

    /**
     * 设置接收指令回调监听
     */
    public void initListener() {
        // Each notification packet is decoded and matched on its own, so a marker must arrive
        // whole inside one packet to be seen.
        mHBluetooth.setReceiver(new ReceiveCallBack() {
            StringBuilder sb = new StringBuilder();

            @Override
            public void onReceived(DataInputStream dataInputStream, byte[] bytes) {
                Log.e(TAG, "收到蓝牙设备返回数据->" + hexToString(bytesToHexString(bytes)));
                // Bytes go to hex and back, so each byte becomes one char from 0 to 255. For
                // example, bytes 0x4F 0x4B give "4F4B" and then "OK".
                String resultStr = hexToString(bytesToHexString(bytes));
                // The branches below touch views and dialogs, so they run on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checks run in this order and the first marker found wins.
                        if (resultStr.contains("Connect_Starting...")) {
                            ToastUtils.show("请在30秒内刷设备卡进行绑定操作");
                        } else if (resultStr.contains("Connect_READY")) {
                            bindingBtn.setVisibility(View.VISIBLE);
                        } else if (resultStr.contains("Failure_Uid_Short")) {
                            ToastUtils.show("绑桩失败！请重新配对蓝牙、刷卡绑桩。");
                        } else if (resultStr.contains("BLE_MATCH_Success")) {
                            // Indices count from the start of the whole reply, so they assume the
                            // reply begins with the marker. For example,
                            // "BLE_MATCH_Success_220V_X" splits into five fields: fields[3] is
                            // "220V" and fields[4] is "X", the IMEI.
                            String[] fields = resultStr.split("_");
                            if (fields.length < 5) {
                                ToastUtils.show("绑桩失败！请重新配对蓝牙、刷卡绑桩。");
                                return;
                            }
                            String imei = fields[4];
                            // Any voltage field other than exactly "220V" is stored as 380.
                            if (fields[3].equals("220V")) {
                                mApp.setElectricVStr("220");
                                SPUtils.put(BluetoothBindingActivity.this, "App", "ELECTRICV", "220");
                            } else {
                                mApp.setElectricVStr("380");
                                SPUtils.put(BluetoothBindingActivity.this, "App", "ELECTRICV", "380");
                            }

                            SPUtils.put(BluetoothBindingActivity.this, "App", "uuid", deviceUUID);
                            SPUtils.put(BluetoothBindingActivity.this, "App", "iemi", imei);
                            SPUtils.put(BluetoothBindingActivity.this, "App", "BLESW", "1");
                            SPUtils.put(BluetoothBindingActivity.this, "App", "uuid", deviceUUID);
                            // mDevice is the device last set by one of the bonded-device loops, so
                            // its name is the one remembered.
                            SPUtils.put(BluetoothBindingActivity.this, "App", "ble_name", mDevice.getName());
                            mApp.setBleName(mDevice.getName());
                            mApp.setBleSwStr("1");
                            mApp.setImeiStr(imei);
                            mApp.setBleUid(deviceUUID);
                            // "binding_iemi" stays saved until a server bind succeeds and removes
                            // it.
                            SPUtils.put(BluetoothBindingActivity.this, "App", "binding_iemi", imei);
                            // Cleared so onDestroy does not release the already released instance.
                            BluetoothIsBinding = false;
                            // Releasing and nulling here makes later GATT reports and bindingBtn
                            // taps see a null mHBluetooth and do nothing further.
                            if (mHBluetooth != null) {
                                mHBluetooth.receiver = null;
                                mHBluetooth.release();
                                mHBluetooth = null;
                            }
                            // Uses whatever the last EventBus Boolean said; there is no fresh
                            // network check here.
                            if (m_isNetwork) {
                                //绑定
                                bindhardware(imei);
                            } else {
                                SPUtils.put(BluetoothBindingActivity.this, "App", "iemi", imei);
                                SPUtils.put(BluetoothBindingActivity.this, "App", "BLESW", "1");

                                if (loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                                if (typeStr.equals("Login") || typeStr.equals("Start_Login")) {
                                    new AlertView("提示", "绑定成功", null, null, new String[]{"确定"}, BluetoothBindingActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                                        @Override
                                        public void onItemClick(Object o, int position) {
                                            Intent intent = new Intent(BluetoothBindingActivity.this, MainActivity.class);
                                            // CLEAR_TASK works only together with NEW_TASK. It
                                            // empties the back stack, so MainActivity becomes the
                                            // only screen.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }).show();
                                } else if (typeStr.equals("Home")) {
                                    new AlertView("提示", "绑定成功", null, null, new String[]{"确定"}, BluetoothBindingActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                                        @Override
                                        public void onItemClick(Object o, int position) {
                                            // Result code 0 equals RESULT_CANCELED, so the caller
                                            // cannot tell this success from a back press by the
                                            // code alone.
                                            setResult(0, new Intent());
                                            finish();
                                        }
                                    }).show();
                                } else {
                                    new AlertView("提示", "绑定成功", null, null, new String[]{"确定"}, BluetoothBindingActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                                        @Override
                                        public void onItemClick(Object o, int position) {
                                            // The caller sees result code 8 for this success.
                                            setResult(8, new Intent());
                                            finish();
                                        }
                                    }).show();
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 搜索蓝牙
     */
    public void bleScan() {
        // Needs a non-null mHBluetooth. The title-bar button checks for it, and the permission
        // path calls this right after initBle.
        scanWithTimeUse(2);
    }

    /**
     * 开始蓝牙搜索
     */
    private void scanWithTimeUse(int timeout) {
        // The timeout argument and 3000 go to HBluetooth.scan unchanged; results arrive through
        // the callback below.
        mHBluetooth.scan(timeout, 3000, new ScanCallBack() {
            @Override
            public void onScanStart() {
            }

            @Override
            public void onScanning(List<BluetoothDevice> scanResultList,
                                   BluetoothDevice scanResult) {
            }

            @Override
            public void onError(int eventCode, String errorMsg) {
                // Shows only a toast. A loading dialog left open is not dismissed here.
                ToastUtils.show("搜索失败");
            }

            @Override
            public void onScanFinished(List<BluetoothDevice> scanResultList) {
                Log.i(TAG, "扫描结束");
                //返回搜索结果
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
                // The list is emptied even when the scan returns nothing, so old results
                // disappear.
                listArr.clear();
                if (scanResultList != null && scanResultList.size() > 0) {
                    for (BluetoothDevice bluetoothDevice : scanResultList) {
                        // Keeps only devices that have a name containing the fixed marker, in scan
                        // order.
                        if (bluetoothDevice.getName() != null && bluetoothDevice.getName().contains("SuPuDun"))
                            listArr.add(bluetoothDevice);
                    }
                }
                adapter.notifyDataSetChanged();
            }

        });
    }

    /**
     * 发送命令查询充电站信息
     */
    private void queryChargingInfo() {
        // Needs a non-null mHBluetooth. The command is the UUID followed by "UPLOAD", with no
        // separator.
        if (mHBluetooth.isConnected()) {
            String sendStr = deviceUUID + "UPLOAD";
            Log.e("sendStr ==", sendStr);
            byte[] bytes = sendStr.getBytes();
            mHBluetooth.send(bytes, new SendCallBack() {
                @Override
                public void onSending(byte[] sendData) {
                    Log.i(TAG, "命令发送中...");
                }

                @Override
                public void onSendFailure(BluetoothException e) {
                    ToastUtils.show("发送命令失败:" + e.getMessage());
                    Log.e("mylog", "发送命令失败->" + e.getMessage());
                }
            });
        } else {
            ToastUtils.show("请连接蓝牙");
        }
    }


    /**
     * 用于HexString转换成普通字符
     */
    public static String hexToString(String s) {
        StringBuilder builder = new StringBuilder();
        int next;
        // 每两个十六进制字符转换为一个字符
        for (int i = 0; i < s.length() - 1; i = next) {
            next = i + 2;
            builder.append((char) Integer.parseInt(s.substring(i, next), 16));
        }
        return builder.toString();
    }

    /**
     * 字节数组转换为十六进制字符串
     */
    public static String bytesToHexString(byte[] bytes) {
        String value = "";
        for (int i = 0; i < bytes.length; i++) {
            // The mask makes negative bytes unsigned. For example, byte -1 gives 255, which
            // becomes "FF".
            int v = bytes[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Pads single digits, so 0x0A gives "0A". Each byte therefore adds exactly two
            // characters, which is what hexToString expects.
            if (hv.length() == 1) {
                hv = "0" + hv;
            }
            value += hv.toUpperCase();

        }
        return value;
    }

    /**
     * 点击列表
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Only the name is kept. Pairing happens in the settings screen, and the launcher callback
        // later finds the bonded device by this name.
        bleName = listArr.get(i).getName();
        BluetoothIsBinding = true;
        Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
        intentActivityResultLauncher.launch(intent);
    }

    /**
     * 蓝牙连接回调
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        // Android delivers these callbacks on a background thread, so view updates below go
        // through runOnUiThread.
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // After a match mHBluetooth is released and null, so a later report opens nothing.
            if (newState == BluetoothProfile.STATE_CONNECTED && mHBluetooth != null) {
                // Android's GATT link only signals that the device is reachable; the data
                // connection is then opened again through HBluetooth with mDevice, and the raw
                // client is closed below.
                mHBluetooth.connect(
                        mDevice,
                        new ConnectCallBack() {
                            @Override
                            public void onConnecting() {
                                ToastUtils.show("连接中...");
                            }

                            @Override
                            public void onConnected(Sender sender) {
                                // Called on a library thread, so the view work that follows is
                                // posted to the UI thread.
                                Log.i(TAG, "连接成功,isConnected:" + mHBluetooth.isConnected());
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        statusText.setVisibility(View.GONE);
                                        statusText.setText(mDevice.getName() + "连接成功");
                                        connectBtn.setVisibility(View.GONE);
                                        //通知listview刷新
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            }

                            @Override
                            public void onDisConnecting() {
                                Log.i(TAG, "断开连接中...");
                            }

                            @Override
                            public void onDisConnected() {
                                Log.i(TAG, "已断开连接,isConnected:" + mHBluetooth.isConnected());
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        statusText.setVisibility(View.GONE);
                                        statusText.setText(mDevice.getName() + "已断开连接");
                                    }
                                });
                            }

                            @Override
                            public void onError(int eventCode, String errorMsg) {
                                Log.i(TAG, "错误类型：" + eventCode + " 错误原因：" + errorMsg);
                                ToastUtils.show("错误类型：" + eventCode + " 错误原因：" + errorMsg);
                            }
                        },
                        new BleNotifyCallBack() {
                            @Override
                            public void onNotifySuccess() {
                                Log.i(TAG, "打开通知成功");
                                // True only after a list tap. The startup bonded-device connection
                                // opens notifications without showing this dialog.
                                if (BluetoothIsBinding) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (loadingDialog.isShowing())
                                                loadingDialog.dismiss();
                                            new AlertView("提示", "蓝牙连接成功，需要进行刷卡验证！", null, null, new String[]{"确定"}, BluetoothBindingActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                                                @Override
                                                public void onItemClick(Object o, int position) {
                                                    // The dialog has a single button, so position 0 is
                                                    // the only one handled.
                                                    if (position == 0) {
                                                        // Starts the device handshake. The replies
                                                        // "Connect_Starting..." and "Connect_READY" are
                                                        // handled by the receiver set in initListener.
                                                        String sendStr = "Connect_Request";
                                                        byte[] bytes = sendStr.getBytes();
                                                        mHBluetooth.send(bytes, new SendCallBack() {
                                                            @Override
                                                            public void onSending(byte[] sendData) {
                                                                Log.i(TAG, "命令发送中...");
                                                            }

                                                            @Override
                                                            public void onSendFailure(BluetoothException e) {
                                                                Log.e("mylog", "发送命令失败->" + e.getMessage());
                                                            }
                                                        });
                                                    }
                                                }
                                            }).show();
                                        }
                                    });
                                }


                            }

                            @Override
                            public void onNotifyFailure(BluetoothException exception) {
                                Log.i(TAG, "打开通知失败：" + exception.getMessage());
                            }
                        });
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Shown when the link drops or a connection attempt fails, and also after this
                // callback closes the raw client.
                ToastUtils.show("请检查系统设置是否已连接速普顿设备蓝牙");
            }
            // Runs for every state report, connected or not. The raw client is closed and
            // HBluetooth keeps its own connection.
            gatt.close();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // HBluetooth is released only when a list tap is still pending. After a match it is
        // already null, and with no tap it stays as it is.
        if (BluetoothIsBinding) {
            if (mHBluetooth != null) {
                mHBluetooth.release();
                mHBluetooth.receiver = null;
                mHBluetooth = null;
            }
        }
        // Unregistering matches the guarded register in onCreate, so no more Boolean events reach
        // a destroyed activity.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Sends the customer id, IMEI and token. On code 200 the server's IMEI, BLE switch and voltage
     * replace the values saved locally at the match.
     */
    private void bindhardware(String imei) {
        loadingDialog.loading("绑定中...");
        mMainModel.bindhardware(mApp.getCustomerId(), imei, mApp.getToken(), new RequestCallBack() {
            @Override
            public void success(String msg) {
                // Parsed with Gson into GetCodeMode; the success branch reads getResult fields
                // without a null check.
                GetCodeMode mode = new Gson().fromJson(msg, new TypeToken<GetCodeMode>() {
                }.getType());

                // Only code 200 counts as bound; any other code shows the server message and
                // closes the screen.
                if (mode.getCode() == 200) {
                    if (loadingDialog.isShowing())
                        loadingDialog.dismiss();
                    if (typeStr.equals("Login") || typeStr.equals("Start_Login")) {
                        SPUtils.put(BluetoothBindingActivity.this, "App", "iemi", mode.getResult().getChargeiemi());
                        SPUtils.put(BluetoothBindingActivity.this, "App", "BLESW", mode.getResult().getBleSw());
                        SPUtils.put(BluetoothBindingActivity.this, "App", "ELECTRICV", mode.getResult().getElectricV());

                        mApp.setImeiStr(mode.getResult().getChargeiemi());
                        mApp.setBleSwStr(mode.getResult().getBleSw());
                        mApp.setElectricVStr(mode.getResult().getElectricV());
                        // Removing the pending key marks the bind as confirmed by the server.
                        SPUtils.remove(BluetoothBindingActivity.this, "App", "binding_iemi");
                        new AlertView("提示", "绑定成功", null, null, new String[]{"确定"}, BluetoothBindingActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                Intent intent = new Intent(BluetoothBindingActivity.this, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                            }
                        }).show();
                    } else if (typeStr.equals("Home")) {
                        if (loadingDialog.isShowing())
                            loadingDialog.dismiss();
                        SPUtils.put(BluetoothBindingActivity.this, "App", "iemi", mode.getResult().getChargeiemi());
                        SPUtils.put(BluetoothBindingActivity.this, "App", "BLESW", mode.getResult().getBleSw());
                        SPUtils.put(BluetoothBindingActivity.this, "App", "ELECTRICV", mode.getResult().getElectricV());

                        mApp.setImeiStr(mode.getResult().getChargeiemi());
                        mApp.setBleSwStr(mode.getResult().getBleSw());
                        mApp.setElectricVStr(mode.getResult().getElectricV());
                        SPUtils.remove(BluetoothBindingActivity.this, "App", "binding_iemi");
                        setResult(0, new Intent());
                        finish();
                    } else {
                        if (loadingDialog.isShowing())
                            loadingDialog.dismiss();
                        SPUtils.put(BluetoothBindingActivity.this, "App", "iemi", mode.getResult().getChargeiemi());
                        SPUtils.put(BluetoothBindingActivity.this, "App", "BLESW", mode.getResult().getBleSw());
                        SPUtils.put(BluetoothBindingActivity.this, "App", "ELECTRICV", mode.getResult().getElectricV());

                        mApp.setImeiStr(mode.getResult().getChargeiemi());
                        mApp.setBleSwStr(mode.getResult().getBleSw());
                        mApp.setElectricVStr(mode.getResult().getElectricV());
                        SPUtils.remove(BluetoothBindingActivity.this, "App", "binding_iemi");
                        setResult(8, new Intent());
                        finish();
                    }

                } else {
                    if (loadingDialog.isShowing())
                        loadingDialog.dismiss();
                    // The pending "binding_iemi" is kept, because only the 200 branches remove it.
                    Toast.makeText(BluetoothBindingActivity.this, mode.getMsg(), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void fail(String msg) {
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
                Toast.makeText(BluetoothBindingActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // Receives network availability updates on the main thread
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Boolean isNetwork) {
        // Any Boolean posted on the default bus lands here and decides whether the next match
        // calls the server.
        m_isNetwork = isNetwork;
    }
}
