/*
 * Drives a charging-station control screen: it shows the gun's state, meter readings and an
 * elapsed-charging timer, and lets the user start or stop charging and switch three modes that are
 * kept apart (plug-and-charge, scheduled charging and wireless Bluetooth charging). State arrives
 * by two paths. chargingdata() polls the server every 30 seconds and again after each command.
 * When the BLETYPE extra is "1", text frames from an SPD-named Bluetooth device are parsed in the
 * receiver installed by initListener. Both paths write the same fields, chiefly currentStatus,
 * which gates every button and switch handler. Mode changes go to the server through openPNP,
 * openBLE, reservatecharging and reservationclosecharging; each may call the others to turn off a
 * conflicting mode and then schedules a refresh 2 seconds later.
 */
package com.obmeno.chargingstation_android.home;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import com.obmeno.chargingstation_android.common.TimeUtil;
import com.obmeno.chargingstation_android.common.TimerUtil;
import com.obmeno.chargingstation_android.httpservice.MainModel;
import com.obmeno.chargingstation_android.httpservice.MainModelImpl;
import com.obmeno.chargingstation_android.httpservice.RequestCallBack;
import com.obmeno.chargingstation_android.model.ChargingBluetoothBean;
import com.obmeno.chargingstation_android.model.StartChargingInfoBean;
import com.wega.library.loadingDialog.LoadingDialog;

import java.io.DataInputStream;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * currentStatus, the three mode flags, list and currConnTimes are shared between server replies,
 * Bluetooth callbacks and click handlers, so any of them can change what the next handler sees.
 */
public class StartChargingActivity extends BaseActivity {
    private static final String TAG = "StartChargingActivity";
    /**
     * The no-argument Handler binds to the Looper of the thread building the activity, the main
     * thread, so the polling runnable and the views it updates run there.
     */
    private Handler handler = new Handler();
    /**
     * The polling runnable currently scheduled, or null when none is; stopTask() removes it and
     * clears this field, so startTask() never leaves two loops running.
     */
    private Runnable task;
    /**
     * 充电枪当前的状态
     */
    private String currentStatus = "";

    //扫描到的蓝牙设备
    private List<BluetoothDevice> list =new ArrayList<>();
    //蓝牙blCP枪连接状态
    private String blCP = "";
    //蓝牙blRELAY 充电中状态
    private String blRELAY = "";
    //充电桩类型
    private String startType = "";
    //蓝牙类型，"1"时启用蓝牙功能
    private String bleType = "";
    /**
     * One dialog is shared by every server request and Bluetooth callback; each shows it with its
     * own message and cancels it when it finishes or fails.
     */
    private LoadingDialog loadingDialog;
    private App mApp;
    private MainModel mMainModel;
    private TextView statusText;
    private ImageView statusIcon;
    private TextView nameText;
    private TextView numberText;
    private TextView cdText;
    private TextView dydlText;
    private TextView scText;
    private TextView timeText;
    private TextView subtitle;
    private Button submitBtn;
    private RelativeLayout timeBtn;
    private LinearLayout timeView;
    private LinearLayout vaView;
    String startTime = "";
    private Switch switchBtn;
    private  Switch  bleSwitchBtn;
    /** The switches' handlers, taken off while the refresh sets the switches from the record. */
    private android.widget.CompoundButton.OnCheckedChangeListener switchListener, bleSwitchListener;
    public static final int REQUEST_ENABLE_BT = 1;
    private RelativeLayout bleSwitchView;
    private TextView aAText;
    private TextView aBText;
    private TextView aCText;
    private TextView vAText;
    private TextView vBText;
    private TextView vCText;
    private TextView glText;
    private TextView vaText;
    private BluetoothSocket mBluetoothSocket;
    //即插即充、预约、无感蓝牙充电是否开启
    boolean jcjcOpen = false;
    boolean yyOpen = false;
    /**
     * Mirrors the server's BLE_Wireless_SW flag, which counts as on unless it is "0". It also
     * decides whether a Bluetooth disconnect raises the reconnect dialog.
     */
    boolean bleOpen = false;
    /** The reservation kind from ALARM ("1" once, "2" weekly), "" when none is set. */
    private String reservationType = "";
    /**
     * Set only when the BLETYPE extra is "1"; the activity-result callback tests it for null to
     * tell whether Bluetooth mode is active.
     */
    private BluetoothAdapter bleAdapter;
    /**
     * Taken from HBluetooth.getInstance() on the first initBLE() call. A non-null value marks that
     * the config and receiver are already installed, and onDestroy releases it.
     */
    private HBluetooth mHBluetooth;
    /**
     * One launcher serves both the reservation-time screen and the system Bluetooth settings
     * screen; the callback tells them apart by result code, 9 for a reservation and OK or CANCELED
     * for the rest.
     */
    private ActivityResultLauncher<Intent> intentActivityResultLauncher;
    /**
     * String form of the DeviceUuidFactory value, prepended to every command sent over Bluetooth:
     * for example, the UUID followed by UPLOAD.
     */
    private String deviceUUID = "";
    /**
     * Binds the views and listeners and reads the Type and BLETYPE extras. It then starts the
     * 30-second poll, builds the timer, registers the result launcher and finally runs one
     * immediate chargingdata() fetch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_charging);
        mApp = (App) getApplication();
        mMainModel = new MainModelImpl();
        //loading 动画
        loadingDialog = new LoadingDialog(this);
        statusText = findViewById(R.id.status_text);
        statusIcon = findViewById(R.id.status_icon);
        glText = findViewById(R.id.glText);
        vaText = findViewById(R.id.vaText);
        nameText = findViewById(R.id.nameText);
        numberText = findViewById(R.id.numberText);
        cdText = findViewById(R.id.cdText);
        dydlText = findViewById(R.id.dydlText);
        scText = findViewById(R.id.scText);
        timeText = findViewById(R.id.timeText);
        subtitle = findViewById(R.id.subtitle);
        timeBtn = findViewById(R.id.timeBtn);
        timeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // currentStatus "3" is the state the toast reports as a station fault; while it
                // holds, this action is refused.
                if(currentStatus.equals("3")) {
                    ToastUtils.show("充电桩异常状态不可操作");
                    switchBtn.setChecked(false);
                    return;
                }
                Intent intent = new Intent(StartChargingActivity.this, ReservationTimeActivity.class);
                // Passes the current wireless and plug-and-charge flags along; the chosen times
                // come back through intentActivityResultLauncher with result code 9.
                intent.putExtra("BLEOPEN",bleOpen);
                intent.putExtra("JCJCOPEN",jcjcOpen);
                intent.putExtra("YYOPEN",reservationType);
                intentActivityResultLauncher.launch(intent);
            }
        });
        aAText = findViewById(R.id.aAText);
        aBText = findViewById(R.id.aBText);
        aCText = findViewById(R.id.aCText);
        vAText = findViewById(R.id.vAText);
        vBText = findViewById(R.id.vBText);
        vCText = findViewById(R.id.vCText);
        timeView = findViewById(R.id.timeView);
        timeView.setVisibility(View.GONE);
        vaView = findViewById(R.id.vaView);
        vaView.setVisibility(View.GONE);
        // Computed once here and reused as the prefix of every Bluetooth command string.
        deviceUUID = String.valueOf(new DeviceUuidFactory(this).getDeviceUuid());
        bleSwitchView = findViewById(R.id.bleSwitchView);
        // Whole seconds since the epoch; here it only feeds the zeroing of currConnTimes below.
        long curTime = System.currentTimeMillis() / 1000;
        // Both extras are dereferenced right away with equals, so the launching screen must always
        // supply Type and BLETYPE, or onCreate throws.
        startType = getIntent().getStringExtra("Type");
        bleType = getIntent().getStringExtra("BLETYPE");
        // Type "380" selects the three-phase layout, where scText shows elapsed time. Otherwise
        // timeText does, and chargingdata later uses scText for power.
        if(startType.equals("380")){
            scText.setText("00:00:00");
        }else {
            timeText.setText("00:00:00");
        }
        // Only BLE type "1" shows the wireless switch and touches the Bluetooth adapter. Otherwise
        // bleAdapter stays null, which makes the result callback skip initBLE.
        if(bleType.equals("1")){
            bleSwitchView.setVisibility(View.VISIBLE);
            bleAdapter = BluetoothAdapter.getDefaultAdapter();
            // 检查设备上是否支持蓝牙
            if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                ToastUtils.show("本机不支持低功耗蓝牙！");
                finish();
                return;
            }
            // If the adapter is off, initBLE is deferred until the user comes back from Bluetooth
            // settings through the launcher callback.
            if (bleAdapter.isEnabled()) {
                //打开蓝牙
                initBLE();
            }
        }else {
            bleSwitchView.setVisibility(View.GONE);
        }
        //查询充电桩状态的定时器
        startTask(30000);

        //交流的第一次进入显示
        currConnTimes = curTime - curTime;
        // Each tick adds one second and rewrites the elapsed-time label. For example, a session
        // started 3725 seconds ago hands 3725, then 3726, to secondConvertHourMinSecond. The label
        // follows the same 380 rule as above.
        onTimerChangeListener = new TimerUtil.OnTimerChangeListener() {
            @Override
            public void doChange() {
                currConnTimes++;
                if(startType.equals("380")){
                    scText.setText(timerUtil.secondConvertHourMinSecond(currConnTimes));
                }else {
                    timeText.setText(timerUtil.secondConvertHourMinSecond(currConnTimes));
                }
            }
        };
        // timeStart() is called by chargingdata and the Bluetooth receiver when a charging session
        // is detected; timeStop() is called on other states, on stop confirmation and in
        // onDestroy.
        timerUtil = new TimerUtil(0, 1000, onTimerChangeListener);
        switchBtn = findViewById(R.id.switchBtn);
        bleSwitchBtn = findViewById(R.id.bleSwitchBtn);
        switchListener = new android.widget.CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked) {
                // While faulted, any change is refused and the switch is forced back off.
                if(currentStatus.equals("3")) {
                    ToastUtils.show("充电桩异常状态不可操作");
                    switchBtn.setChecked(false);
                    return;
                }
                if (isChecked) {
                    // Turning plug-and-charge on while a reservation (subtitle reads as enabled)
                    // or wireless mode is active asks for confirmation. Confirming sends "1";
                    // cancelling sends "0", so the server ends with the switch off.
                    if(subtitle.getText().toString().endsWith("已开启") || bleSwitchBtn.isChecked()==true) {
                        new AlertView("提示", "开启即插即充功能，不能与预约充电和无感蓝牙充电同时使用", null, null,
                                new String[]{"取消", "确定"}, StartChargingActivity.this, AlertView.Style.Alert,
                                new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(Object object, int position) {
                                        if (position == 1) {
                                            openPNP("1");
                                        } else {
                                            openPNP("0");
                                        }
                                    }
                                }).show();
                    }else {
                        openPNP("1");
                    }
                } else {
                    // Turning the switch off always sends "0" to the server, with no confirmation.
                    openPNP("0");
                }
            }
        };
        switchBtn.setOnCheckedChangeListener(switchListener);

        bleSwitchListener = new android.widget.CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked) {
                // The same fault check as the plug-and-charge switch, but it resets the wireless
                // switch.
                if(currentStatus.equals("3")) {
                    ToastUtils.show("充电桩异常状态不可操作");
                    bleSwitchBtn.setChecked(false);
                    return;
                }
                // Outside Bluetooth mode this switch does nothing, and bleAdapter would be null
                // below.
                if(bleType.equals("1")){
                    if (isChecked) {
                        // Adapter off: confirming opens system Bluetooth settings, whose return
                        // triggers initBLE through the launcher; cancelling tells the server
                        // wireless mode is off.
                        if (!bleAdapter.isEnabled()) {
                            new AlertView("提示", "请检查蓝牙是否打开", null, null,
                                    new String[]{"取消", "确定"}, StartChargingActivity.this, AlertView.Style.Alert,
                                    new OnItemClickListener() {
                                        @Override
                                        public void onItemClick(Object object, int position) {
                                            if (position == 1) {
                                                Intent enableBtIntent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                                                intentActivityResultLauncher.launch(enableBtIntent);
                                            } else {
                                                openBLE("0");
                                            }
                                        }
                                    }).show();
                        } else {
                                // No SPD device has been found yet. Confirming opens Bluetooth
                                // settings for pairing and already asks the server to enable
                                // wireless mode; cancelling disables it.
                                if(list.size()<=0 && bleType.equals("1")) {
                                    new AlertView("提示", "需要连接SPD开的头蓝牙设备开启无感充电功能,配对密码为:123456", null, null,
                                            new String[]{"取消", "确定"}, StartChargingActivity.this, AlertView.Style.Alert,
                                            new OnItemClickListener() {
                                                @Override
                                                public void onItemClick(Object object, int position) {
                                                    if (position == 1) {
                                                        Intent enableBtIntent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                                                        intentActivityResultLauncher.launch(enableBtIntent);
                                                        openBLE("1");
                                                    } else {
                                                        openBLE("0");
                                                    }
                                                }
                                            }).show();
                                } else {
                                    // A device is known; if a reservation or plug-and-charge is
                                    // active, enabling wireless mode needs confirmation, and
                                    // cancelling sends "0".
                                    if (subtitle.getText().toString().endsWith("已开启") || switchBtn.isChecked() == true) {
                                        new AlertView("提示", "开启无感蓝牙充电功能，不能与预约充电和无感蓝牙充电同时使用", null, null,
                                                new String[]{"取消", "确定"}, StartChargingActivity.this, AlertView.Style.Alert,
                                                new OnItemClickListener() {
                                                    @Override
                                                    public void onItemClick(Object object, int position) {
                                                        if (position == 1) {
                                                            openBLE("1");
                                                        } else {
                                                            openBLE("0");
                                                        }
                                                    }
                                                }).show();
                                    } else {
                                        openBLE("1");
                                    }
                                }
                    }
                    } else {
                        // Switching wireless mode off always sends "0" without a prompt.
                        openBLE("0");
                    }
                }
            }
        };
        bleSwitchBtn.setOnCheckedChangeListener(bleSwitchListener);
        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's meaning follows currentStatus: "2" offers a start and "1" offers a
                // stop; in any other state a tap does nothing.
                if (currentStatus.equals("2")) {
                    // The confirm dialog receives a title and the Type; its close callback is
                    // empty. When it reports a refresh, the station state is fetched again 2
                    // seconds later.
                    ChargingstationDialogFragment dialogFragment = new ChargingstationDialogFragment();
                    dialogFragment.setCloseBlock(new ChargingstationDialogFragment.CloseBlock() {
                        @Override
                        public void onCloseBlockBlock() {

                        }
                    });
                    dialogFragment.setRefreshDetailBlock(new ChargingstationDialogFragment.RefreshDetailBlock() {
                        @Override
                        public void onRefreshDetailBlock() {
                            new Handler().postDelayed(new Runnable(){
                                public void run() {
                                    chargingdata();
                                }
                            }, 2000);
                        }
                    });
                    Bundle bundle = new Bundle();
                    bundle.putString("Title","您确认要开始充电吗？");
                    bundle.putString("Type","true");
                    dialogFragment.setArguments(bundle);
                    dialogFragment.show(getSupportFragmentManager(), "0");
                } else if (currentStatus.equals("1")) {
                    ChargingstationDialogFragment dialogFragment = new ChargingstationDialogFragment();
                    dialogFragment.setCloseBlock(new ChargingstationDialogFragment.CloseBlock() {
                        @Override
                        public void onCloseBlockBlock() {

                        }
                    });
                    dialogFragment.setRefreshDetailBlock(new ChargingstationDialogFragment.RefreshDetailBlock() {
                        @Override
                        public void onRefreshDetailBlock() {
                            // A stop also halts the elapsed-time counter at once, before the
                            // delayed fetch updates the status block.
                            timerUtil.timeStop();
                            new Handler().postDelayed(new Runnable(){
                                public void run() {
                                    //execute the task
                                    chargingdata();
                                }
                            }, 2000);
                        }
                    });
                    Bundle bundle = new Bundle();
                    bundle.putString("Title","您确认要结束充电吗？");
                    bundle.putString("Type","true");
                    dialogFragment.setArguments(bundle);
                    dialogFragment.show(getSupportFragmentManager(), "1");
                }
            }
        });
        // Registered in onCreate, before the activity is started, as the Activity Result API
        // requires; the click handlers above only use it after onCreate has completed.
        intentActivityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    // here, no request code
                    if (result.getResultCode() == RESULT_OK || result.getResultCode() == RESULT_CANCELED) {
                         // 仅在蓝牙模式下初始化蓝牙
                         if (bleAdapter != null) {
                             initBLE();
                         }
                    } else if (result.getResultCode() == 9) {
                        // The stored yyOpen flag picks the request mode: false sends "2" and true
                        // sends "1". chargingdata rewrites this flag from the ALARM field on every
                        // successful fetch.
                        boolean isOpen = (boolean) SPUtils.get(this, "App", "yyOpen", false);
                        // With plug-and-charge or wireless mode on, the user must confirm;
                        // cancelling sends a reservation close instead of leaving things as they
                        // were.
                        if(bleSwitchBtn.isChecked()==true || switchBtn.isChecked()==true) {
                            new AlertView("提示", "开启预约充电功能，不能与即插即充和无感蓝牙充电同时使用", null, null,
                                    new String[]{"取消", "确定"}, this, AlertView.Style.Alert,
                                    new OnItemClickListener() {
                                        @Override
                                        public void onItemClick(Object object, int position) {
                                            if (position == 1) {
                                                String startTime = result.getData().getStringExtra("StartTime");
                                                String endTime = result.getData().getStringExtra("EndTime");
                                                String dates = result.getData().getStringExtra("Dates");

                                                if (isOpen == false) {
                                                    //开启预约
                                                    reservatecharging(startTime, endTime, dates, "2");
                                                } else {
                                                    //重复预约
                                                    reservatecharging(startTime, endTime, dates, "1");
                                                }
                                            } else {
                                                reservationclosecharging();
                                            }
                                        }
                                    }).show();
                        } else {
                            String startTime = result.getData().getStringExtra("StartTime");
                            String endTime = result.getData().getStringExtra("EndTime");
                            String dates = result.getData().getStringExtra("Dates");
                            if (isOpen == false) {
                                //开启预约
                                reservatecharging(startTime, endTime, dates, "2");
                            } else {
                                //重复预约
                                reservatecharging(startTime, endTime, dates, "1");
                            }
                        }
                        // Restarts the 30-second poll, which onPause stopped when the reservation
                        // screen covered this one.
                        startTask(30000);
                    }
                });
        // An immediate first fetch fills the screen without waiting a full poll interval.
        chargingdata();
    }

    /**
     * Installs the HBluetooth config and receiver once, then scans the already bonded devices for
     * names containing SPD and connects. FFE0 is the service, and FFE1 serves for both write and
     * notify. For each matching bonded device the list is cleared and refilled, and conectBT runs
     * once per match: with two such devices, two connect attempts are scheduled and list keeps the
     * last.
     */
    private void initBLE() {
        if(mHBluetooth==null){
            mHBluetooth = HBluetooth.getInstance();
            String SERVICE_UUID = "0000ffe0-0000-1000-8000-00805f9b34fb";
            String WRITE_CHAR_UUID = "0000ffe1-0000-1000-8000-00805f9b34fb";
            String NOTIFY_CHAR_UUID= "0000ffe1-0000-1000-8000-00805f9b34fb";
            HBluetooth.BleConfig bleConfig = new HBluetooth.BleConfig();
            //FFE0
            bleConfig.withServiceUUID(SERVICE_UUID)
                    //FFE1
                    .withWriteCharacteristicUUID(WRITE_CHAR_UUID)
                    //FFE1
                    .withNotifyCharacteristicUUID(NOTIFY_CHAR_UUID)
                    .setMtu(200, new BleMtuChangedCallback() {
                        @Override
                        public void onSetMTUFailure(int realMtuSize, BluetoothException bleException) {

                            // The MTU outcome is only logged; on failure the library reports the
                            // size actually in use.
                            Log.i(TAG,"bleException:"+bleException.getMessage()+"  realMtuSize:"+realMtuSize);
                        }

                        @Override
                        public void onMtuChanged(int mtuSize) {
                            Log.i(TAG,"Mtu set success,mtuSize:"+mtuSize);
                        }

                    });
            // Bluetooth is enabled before the config is applied; initListener then registers the
            // receiver on the same singleton, which is why it runs only on this first-time branch.
            mHBluetooth.enableBluetooth().setBleConfig(bleConfig);
            initListener();
        }
        //获取已配对的蓝牙设备
        Set<android.bluetooth.BluetoothDevice> pairedDevices = bleAdapter.getBondedDevices();
        for (android.bluetooth.BluetoothDevice device : pairedDevices) {
            if(device.getName().contains("SPD")){
                list.clear();
                BluetoothDevice bluetoothDevice = new BluetoothDevice(device);
                bluetoothDevice.setAddress(device.getAddress());
                bluetoothDevice.setName(device.getName());
                bluetoothDevice.setType(device.getType());
                list.add(bluetoothDevice);
                conectBT();
            }
        }
    }
    //发起定时任务
    private void startTask(int timeInterval) {
        // 停止旧的定时器
        stopTask();
        // 定义定时任务
        task = new Runnable() {
            @Override
            public void run() {
                // 查询充电数据
                chargingdata();
                // Reposting itself after each fetch makes a fixed-delay loop: fetch, wait
                // timeInterval ms, fetch again, until stopTask removes it.
                handler.postDelayed(this, timeInterval);
            }

        };
        // The first run happens after one full interval, not immediately.
        handler.postDelayed(task, timeInterval);
    }

    /**
     * 建立接收事件监听
     */
    public void initListener() {
        // Receives the device's text frames. A status report may arrive in several notifications,
        // so non-command chunks are buffered and the whole buffer is re-parsed on each arrival.
        // Parsed reports drive the same status block and timer that chargingdata drives.
        HBluetooth.getInstance().setReceiver(new ReceiveCallBack() {

            // Holds all buffered text for the life of the receiver. Each chunk is appended and the
            // whole buffer is split again, so earlier lines are re-examined along with the new
            // ones.
            StringBuilder sb = new StringBuilder();
            @Override
            public void onReceived(DataInputStream is, byte[] data) {
                // Bytes become hex and then characters, one char per byte, so 0x43 0x50 yields
                // "CP".
                String hexStr =  bytesToHexString(data);
                String str = hexToString(hexStr);
                // CHARGE_ENABLE and CHARGE_DISABLE are whole-message replies; they only dismiss
                // the spinner and are never added to the buffer.
                if (str.equals("CHARGE_ENABLE")) {
                    loadingDialog.cancel();
                    Log.e("TAG", "开始");
                } else if (str.equals("CHARGE_DISABLE")) {
                    loadingDialog.cancel();
                    Log.e("TAG", "结束");
                } else {
                    sb.append(str);
                    // "\r\n"切片数组 RELAY= CP=
                    List<String> tempList = new ArrayList<>(Arrays.asList(sb.toString().split("\r\n")));
                    // A line still waiting for the rest of its notification is left out until then.
                    if (!sb.toString().endsWith("\r\n")) {
                        tempList.remove(tempList.size() - 1);
                    }
                    List<String> tempList2 = new ArrayList<>();
                    tempList2.clear();
                    for (String s : tempList) {
                        // Only segments naming one of the ten known keys are kept, which drops
                        // partial or unrelated lines before the JSON is built.
                        if (s.contains("IMEI") || s.contains("RELAY") || s.contains("CP") || s.contains("UABC") || s.contains("IABC") || s.contains("PABC") || s.contains("ERROR") || s.contains("Single_ENERGY") || s.contains("ITemp") || s.contains("CHARGE_TIME") ){
                            tempList2.add(s);
                        }
                    }
                    Gson gson = new Gson();
                    // Kept segments are joined with commas inside braces, so segments L1 and L2
                    // give "{L1,L2}". Each kept segment must therefore already be a JSON
                    // name/value pair for Gson to accept the result.
                    String jsonStr = tempList2.stream().collect(Collectors.joining(",", "{", "}"));
                    Log.e("TAG","jsonStr->"+jsonStr);
                    // Parsing waits until the buffer splits into at least 21 segments; before
                    // that, a chunk is only buffered.
                    if (tempList.size() >= 21) {
                        ChargingBluetoothBean model = gson.fromJson(jsonStr, new TypeToken<ChargingBluetoothBean>() {
                        }.getType());
                        // All view changes from the frame are posted to the main thread with
                        // runOnUiThread; the model is parsed before posting.
                        runOnUiThread(() -> {
                            loadingDialog.cancel();
                            numberText.setText("编号：" + model.getIMEI());
                            //UABC  46.7V,46.5V,45.9V,46.4V
                            List<String> uabcArray = new ArrayList<>(Arrays.asList(model.getUABC().split(",")));
                            //电枪电流  A-A口 B-B口 C-C口 D-枪口
                            //IABC  0.653A,0.024A,0.031A,0.758A
                            List<String> iabcArray = new ArrayList<>(Arrays.asList(model.getIABC().split(",")));

                            // Index 3 is the fourth value of each list: from the sample values,
                            // 46.4V and 0.758A give "46.4V/0.758A". Fewer than four values would
                            // throw here.
                            String dydl = uabcArray.get(3)+"/"+iabcArray.get(3);
                            dydlText.setText(dydl);
                            //累计充电量
                            cdText.setText(model.getSingle_ENERGY());
                            // The raw CP and RELAY values are kept in fields as well as used for
                            // the state choice below.
                            blCP = model.getCP();
                            blRELAY = model.getRELAY();
                                // ERROR "0" means no fault. Any other value is shown as a fault
                                // code; it leaves currentStatus and the timer as they were.
                                if (model.getERROR().equals("0")) {
                                    // CP "6" with RELAY "0" is the ready state and CP "6" with
                                    // RELAY "1" is charging; any other pair falls to the idle
                                    // branch.
                                    if (model.getCP().equals("6") && model.getRELAY().equals("0")) {
                                        currentStatus = "2";
                                        submitBtn.setEnabled(true);
                                        submitBtn.setText("开始充电");
                                        submitBtn.setBackgroundResource(R.mipmap.big_btn);
                                        statusText.setText("待充电...");
                                        statusIcon.setImageResource(R.mipmap.wcd);
                                        statusText.setTextColor(getResources().getColor(R.color.subTextColor));
                                        //充电状态转换
                                        timerUtil.timeStop();
                                        // Entering the ready state also removes the App/time
                                        // preference and stops the counter.
                                        SPUtils.remove(StartChargingActivity.this, "App", "time");
                                    } else if (model.getCP().equals("6") && model.getRELAY().equals("1")) {
                                        currentStatus = "1";
                                        submitBtn.setEnabled(true);
                                        submitBtn.setText("结束充电");
                                        submitBtn.setBackgroundResource(R.mipmap.big_btn);
                                        statusText.setText("充电中...");
                                        statusIcon.setImageResource(R.mipmap.cdz);
                                        statusText.setTextColor(getResources().getColor(R.color.cdzColor));
                                        long curTime = System.currentTimeMillis() / 1000;
                                        //开始时间转换
                                        try {
                                            // 充电时长 -- 蓝牙
                                            if(model.getCHARGE_TIME().equals("0-0-0 0:0:0")){
                                                // The all-zero timestamp means the device has no
                                                // start time, so the count starts at zero.
                                                currConnTimes = curTime - curTime;
                                                Log.e("CHARGE_TIME == ","adadad");
                                            }else{
                                                // dateToStamp returns milliseconds as a string. For
                                                // example, now = 1000 s and a stamp of "400000" give
                                                // 1000 − 400 = 600 s already elapsed, and the timer
                                                // continues from there.
                                                currConnTimes = curTime - Long.valueOf(TimeUtil.dateToStamp(model.getCHARGE_TIME()))/1000;
                                                Log.e("curTime == ",String.valueOf(curTime));
                                                Log.e("CHARGE_TIME == ",TimeUtil.dateToStamp(model.getCHARGE_TIME()));
                                            }
                                            timerUtil.timeStart();
                                        } catch (ParseException e) {
                                            // A malformed CHARGE_TIME is rethrown unchecked on the
                                            // main thread, ending this UI update.
                                            throw new RuntimeException(e);
                                        }
                                    } else {
                                        // The idle display changes only the views and stops the
                                        // timer; currentStatus keeps its previous value.
                                        submitBtn.setEnabled(false);
                                        statusText.setText("空闲...");
                                        statusIcon.setImageResource(R.mipmap.wcd);
                                        submitBtn.setText("请插入电枪");
                                        submitBtn.setBackgroundResource(R.mipmap.hui_btn);
                                        timerUtil.timeStop();
                                    }
                                } else {
                                    // The fault display greys the button and puts the fault code
                                    // on it; unlike the other states, it does not touch the timer.
                                    submitBtn.setEnabled(false);
                                    statusText.setText("充电桩异常");
                                    statusText.setTextColor(getResources().getColor(R.color.errorColor));
                                    submitBtn.setText("故障码："+model.getERROR());
                                    submitBtn.setBackgroundResource(R.mipmap.hui_btn);
                                }
                        });
                    }
                }
            }
        });
    }

    /**
     * 扫描附近的SPD蓝牙设备，扫描结束后进行连接
     */
    private void scanWithTimeUse(int timeout) {
        // Scans for timeout ms. Each device whose name contains SPD replaces the single list
        // entry, so the last one seen wins. conectBT runs when scanning finishes, whether or not a
        // device was found.
        mHBluetooth.scan(timeout, 3000, new ScanCallBack() {

            @Override
            public void onScanStart() {
                // The spinner shown here is cancelled by the connect callbacks, not by the scan.
                loadingDialog.loading("蓝牙连接中...");
            }

            @Override
            public void onScanning(List<BluetoothDevice> deviceList, BluetoothDevice result) {
                Log.i(TAG, "扫描中");
                    // Nameless devices are skipped before the SPD test, so getName() is never
                    // dereferenced when null.
                    if (result.getName()!=null && result.getName().contains("SPD")){
                        Log.e("name == ",result.getName());
                        Log.e("address == ",result.getAddress());
                        list.clear();
                        list.add(result);
                    }
            }

            @Override
            public void onError(int errorType, String errorMsg) {
                Log.e(TAG, "errorType:" + errorType + "  errorMsg:" + errorMsg);
            }

            @Override
            public void onScanFinished(List<BluetoothDevice> deviceList) {
                conectBT();
            }
        });
    }

    // 连接蓝牙设备
    private void conectBT() {
        // With an empty list it falls back to getConnectedBtDevice, which only logs. Otherwise,
        // the first device is connected after a one-second delay on a new main-thread handler.
        if(list.size()<=0){
            getConnectedBtDevice();
        }else if(list.size()>0) {
            BluetoothDevice device = list.get(0);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    concectBle(device);
                }
            }, 1000);
        }
    }

    /**
     * 连接设备
     */
    private void concectBle(BluetoothDevice device) {
        Log.e("连接状态 == ",device.getName());
        // Connect callbacks only log or manage the spinner, except disconnects, which may prompt
        // the user. The notify callback reports whether FFE1 notifications, the source of the
        // receiver's data, were enabled.
        mHBluetooth.connect(device, new ConnectCallBack() {
            @Override
            public void onConnected(Sender sender) {
                Log.i(TAG, "连接成功,isConnected:" + mHBluetooth.isConnected());
                runOnUiThread(() -> {
                });
                loadingDialog.cancel();
            }

            @Override
            public void onDisConnecting() {
                Log.i(TAG, "断开连接中...");
            }

            @Override
            public void onDisConnected() {
                loadingDialog.cancel();
                Log.i(TAG, "已断开连接,isConnected:" + mHBluetooth.isConnected());
                runOnUiThread(() -> {
                    // A disconnect prompts the user only while wireless mode is on. Confirming
                    // reconnects through conectBT if the adapter is on and the library has no
                    // connection left; otherwise it opens Bluetooth settings.
                    if(bleOpen == true){
                        new AlertView("提示", "蓝牙已断开", null, null,
                                new String[]{"取消", "确定"}, StartChargingActivity.this, AlertView.Style.Alert,
                                new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(Object object, int position) {
                                        if (position == 1) {
                                            if(bleAdapter.isEnabled()==true && mHBluetooth.isConnected()==false){
                                                conectBT();
                                            }else {
                                                Intent enableBtIntent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                                                intentActivityResultLauncher.launch(enableBtIntent);
                                            }
                                        }
                                    }
                                }).show();
                    }
                });
            }

            @Override
            public void onError(int errorType, String errorMsg) {
                loadingDialog.cancel();
                Log.i(TAG, "错误类型：" +errorType+" 错误原因："+errorMsg);
                // Errors are shown to the user with the library's type code and message, as well
                // as logged.
                ToastUtils.show("错误类型："+errorType+" 错误原因："+errorMsg);
                runOnUiThread(() -> {
                });
            }

            @Override
            public void onConnecting() {
            }
        }, new BleNotifyCallBack() {

            @Override
            public void onNotifySuccess() {
                Log.i(TAG, "打开通知成功");
            }

            @Override
            public void onNotifyFailure(BluetoothException bleException) {
                Log.i(TAG, "打开通知失败：" +bleException.getMessage());
            }
        });
    }

    /**
     * 获取充电信息
     */
    private void queryChargingInfo() {

        // Requires an open connection and otherwise only shows a toast. Sending deviceUUID +
        // "UPLOAD" reports sending and failure here; success has no callback.
        if(!mHBluetooth.isConnected()){
            ToastUtils.show("请连接蓝牙");
            return;
        }
        String str = deviceUUID+"UPLOAD";
        Log.e("sendStr == ",str);
        // getBytes() encodes with the platform default charset.
        byte[] sendStr = (str).getBytes();
        mHBluetooth.send(sendStr, new SendCallBack() {
            @Override
            public void onSending(byte[] sendingData) {
                Log.i(TAG, "命令发送中...");
                // The spinner stays up until a receiver frame or a send failure cancels it.
                loadingDialog.loading("获取数据...");
            }

            @Override
            public void onSendFailure(BluetoothException bleException) {
                loadingDialog.cancel();
                ToastUtils.show("发送命令失败:"+bleException.getMessage());
                Log.e("mylog", "发送命令失败->" + bleException.getMessage());
            }
        });
    }
    /**
     * 发送命令
     */
    private void sendBlueToothInstruct(String str) {
            // str is the command name appended after deviceUUID: passing "UPLOAD" produces the
            // same bytes queryChargingInfo sends. It stops early with a toast when not connected.
            if(!mHBluetooth.isConnected()){
                ToastUtils.show("请连接蓝牙");
                return;
            }
            String sendStr = deviceUUID+str;
            Log.e("sendStr == ",sendStr);
            byte[] sendData = (sendStr).getBytes();
            mHBluetooth.send(sendData, new SendCallBack() {
                @Override
                public void onSending(byte[] sendingData) {
                    Log.i(TAG, "命令发送中...");
                    loadingDialog.loading("获取数据...");
                }

                @Override
                public void onSendFailure(BluetoothException bleException) {
                    loadingDialog.cancel();
                    ToastUtils.show("发送命令失败:"+bleException.getMessage());
                    Log.e("mylog", "发送命令失败->" + bleException.getMessage());
                }
            });
    }

    private void stopTask() {
        // Safe to call with nothing scheduled; removing and nulling keeps startTask from stacking
        // loops.
        if (task != null) {
            handler.removeCallbacks(task);
            task = null;
        }
    }

    @Override
    protected void onPause() {
        // Stopping the poll here prevents server requests and view updates while the screen is not
        // in front.
        super.onPause();
        stopTask();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startTask(30000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mHBluetooth is null unless initBLE ran, so release only happens after a Bluetooth
        // session was set up.
        if(mHBluetooth!=null){
            mHBluetooth.release();
        }
        if (timerUtil != null) {
            timerUtil.timeStop();
        }
    }

    /**
     * 充电数据
     */
    private void chargingdata() {
        // Fetches station state for the app's customer id, IMEI and token and rebuilds the screen
        // from it. Code 200 updates name, number, energy, the three mode switches, meter values
        // and the status block; any other code only shows the server message. It is called at
        // start, by the poll and 2 seconds after each successful command.
        loadingDialog.loading("获取数据中...");
        mMainModel.chargingdata(mApp.getCustomerId(),mApp.getImeiStr(),mApp.getToken(), new RequestCallBack() {
            @Override
            public void success(String result) {
                // A null or blank body is only logged, and the spinner shown above is left up.
                if (result != null && !result.trim().isEmpty()) {
                    if (!result.equals("")) {
                        Gson gson = new Gson();
                        StartChargingInfoBean model = gson.fromJson(result, new TypeToken<StartChargingInfoBean>() {
                        }.getType());
                        if (model.getCode() == 200) {
                            submitBtn.setEnabled(true);
                            submitBtn.setBackgroundResource(R.mipmap.big_btn);
                            // currentStatus is taken from the server here, so every handler's
                            // state check reflects the last successful fetch.
                            currentStatus = model.getResult().getCurrentstatus();
                            nameText.setText(model.getResult().getChargename());
                            numberText.setText("编号：" + model.getResult().getChargeiemi());
                            cdText.setText(model.getResult().getAlreadychargingdata());
                            // Any PNP_SW value other than "0" counts as on. The switch's change
                            // listener is taken off meanwhile, so showing the record sends nothing.
                            jcjcOpen = !model.getResult().getPNP_SW().equals("0");
                            switchBtn.setOnCheckedChangeListener(null);
                            if (!jcjcOpen) {
                                switchBtn.setChecked(false);
                            } else {
                                switchBtn.setChecked(true);
                            }
                            switchBtn.setOnCheckedChangeListener(switchListener);
                            // The first comma-separated ALARM entry decides the reservation label
                            // and the yyOpen field, which openPNP and openBLE read to close it.
                            // "1" or "2" shows it as on and stores the preference yyOpen false; any
                            // other value shows it as off and stores the preference true, which
                            // the reservation result then maps to mode "1".
                            List<String> alarmArray = new ArrayList<>(Arrays.asList(model.getResult().getALARM().split(",")));
                            reservationType = alarmArray.get(0).equals("0") ? "" : alarmArray.get(0);
                            yyOpen = alarmArray.get(0).equals("1") || alarmArray.get(0).equals("2");
                            if(alarmArray.get(0).equals("1")){
                                subtitle.setText("单次预约已开启");
                                SPUtils.put(StartChargingActivity.this, "App", "yyOpen", false);
                            }else if(alarmArray.get(0).equals("2")){
                                subtitle.setText("重复预约已开启");
                                SPUtils.put(StartChargingActivity.this, "App", "yyOpen", false);
                            }else {
                                subtitle.setText("预约未开启");
                                SPUtils.put(StartChargingActivity.this, "App", "yyOpen", true);
                            }
                            // The same rule as PNP_SW: any value but "0" turns the wireless switch
                            // on.
                            bleOpen = !model.getResult().getBLE_Wireless_SW().equals("0");
                            bleSwitchBtn.setOnCheckedChangeListener(null);
                            if (!bleOpen) {
                                bleSwitchBtn.setChecked(false);
                            } else {
                                bleSwitchBtn.setChecked(true);
                            }
                            bleSwitchBtn.setOnCheckedChangeListener(bleSwitchListener);
                            // Type 380 fills the three per-phase voltage and current boxes from
                            // the first three entries and shows the fourth PABC entry as power.
                            // Other types join the first voltage and current, so "230V" and "16A"
                            // become "230V/16A", and they put the first power entry in scText.
                            if (startType.equals("380")) {
                                //交流充电
                                vaView.setVisibility(View.VISIBLE);
                                //电压  A相 B相 C相
                                List<String> uabcArray = new ArrayList<>(Arrays.asList(model.getResult().getUABC().split(",")));
                                vAText.setText(uabcArray.get(0));
                                vBText.setText(uabcArray.get(1));
                                vCText.setText(uabcArray.get(2));

                                //电流  A相 B相 C相
                                List<String> iabcArray = new ArrayList<>(Arrays.asList(model.getResult().getIABC().split(",")));
                                aAText.setText(iabcArray.get(0));
                                aBText.setText(iabcArray.get(1));
                                aCText.setText(iabcArray.get(2));

                                //功率
                                List<String> pabcArray = new ArrayList<>(Arrays.asList(model.getResult().getPABC().split(",")));
                                dydlText.setText(pabcArray.get(3));
                                vaText.setText("功率");
                                glText.setText("充电时长");
                            } else {
                                timeView.setVisibility(View.VISIBLE);
                                vaText.setText("电压(V)/电流(A)");
                                glText.setText("功率");
                                //电压/电流
                                List<String> uabcArray = new ArrayList<>(Arrays.asList(model.getResult().getUABC().split(",")));
                                List<String> iabcArray = new ArrayList<>(Arrays.asList(model.getResult().getIABC().split(",")));
                                String dydl = uabcArray.get(0)+"/"+iabcArray.get(0);
                                dydlText.setText(dydl);
                                //功率
                                List<String> pabcArray = new ArrayList<>(Arrays.asList(model.getResult().getPABC().split(",")));
                                scText.setText(pabcArray.get(0));
                            }
                            // alreadychargingtime is a start timestamp in milliseconds, and zero
                            // means no session. Now = 5000 s with 4,400,000 ms gives 600 s on the
                            // timer.
                            if (model.getResult().getAlreadychargingtime() != 0) {
                                long curTime = System.currentTimeMillis() / 1000;
                                currConnTimes = curTime - model.getResult().getAlreadychargingtime() / 1000;
                                timerUtil.timeStart();
                            }
                            // Status "2" stops the timer even if it was just started above. "1"
                            // and "0" leave it as it was, and any other status, "3" included,
                            // shows the server message on the label and button.
                            if (model.getResult().getCurrentstatus().equals("2")) {
                                submitBtn.setEnabled(true);
                                submitBtn.setText("开始充电");
                                submitBtn.setBackgroundResource(R.mipmap.big_btn);
                                statusText.setText("待充电...");
                                statusIcon.setImageResource(R.mipmap.wcd);
                                statusText.setTextColor(getResources().getColor(R.color.subTextColor));
                                //充电状态转换
                                timerUtil.timeStop(); 
                            } else if (model.getResult().getCurrentstatus().equals("1")) {
                                submitBtn.setEnabled(true);
                                submitBtn.setText("结束充电");
                                submitBtn.setBackgroundResource(R.mipmap.big_btn);
                                statusText.setText("充电中...");
                                statusIcon.setImageResource(R.mipmap.cdz);
                                statusText.setTextColor(getResources().getColor(R.color.cdzColor));
                            } else if (model.getResult().getCurrentstatus().equals("0")) {
                                submitBtn.setEnabled(false);
                                statusText.setText("空闲...");
                                statusText.setTextColor(getResources().getColor(R.color.subTextColor));
                                statusIcon.setImageResource(R.mipmap.wcd);
                                submitBtn.setText("请插入电枪");
                                submitBtn.setBackgroundResource(R.mipmap.hui_btn);
                            } else {
                                submitBtn.setEnabled(false);
                                statusText.setText(model.getMsg());
                                statusText.setTextColor(getResources().getColor(R.color.errorColor));
                                submitBtn.setText(model.getMsg());
                                submitBtn.setBackgroundResource(R.mipmap.hui_btn);
                            }
                        } else {
                            ToastUtils.show(model.getMsg());
                        }
                        // Cancelled for both 200 and non-200 codes once the body was parsed.
                        loadingDialog.cancel();
                    } else {
                        loadingDialog.cancel();
                        submitBtn.setEnabled(false);
                        submitBtn.setBackgroundResource(R.mipmap.hui_btn);
                        ToastUtils.show("请在首页完成绑定充电桩");
                    }
                } else {
                    Log.e("JSONParse", "JSON字符串为空，无法解析");
                }
            }

            @Override
            public void fail(String errorMsg) {
                // A network failure leaves the screen as it was and only shows a toast.
                loadingDialog.cancel();
                ToastUtils.show("网络异常，请稍后再试");
            }
        });
    }

    /**
     * 开启预约
     */
    private void reservatecharging(String startTime,String endTIme,String dates,String sta) {
        // sta is the reservation kind sent to the server, "2" or "1" from the result callback. On
        // success, plug-and-charge and wireless are switched off locally, yyOpen is stored true
        // and a refresh follows 2 seconds later.
        loadingDialog.loading("预约开启请求中...");
        mMainModel.reservatecharging(mApp.getCustomerId(),mApp.getImeiStr(),startTime,endTIme,dates,sta,mApp.getToken(), new RequestCallBack() {
            @Override
            public void success(String result) {
                Gson gson = new Gson();
                StartChargingInfoBean model = gson.fromJson(result, new TypeToken<StartChargingInfoBean>() {
                }.getType());
                if (model.getCode() == 200) {
                    ToastUtils.show("预约充电成功");
                    subtitle.setText("已开启");
                    switchBtn.setChecked(false);
                    jcjcOpen = false;
                    bleSwitchBtn.setChecked(false);
                    bleOpen = false;
                    SPUtils.put(StartChargingActivity.this, "App", "yyOpen", true);
                    new Handler().postDelayed(new Runnable(){
                        public void run() {
                            //execute the task
                            chargingdata();
                        }
                    }, 2000);
                } else {
                    ToastUtils.show(model.getMsg());
                }
                loadingDialog.cancel();
                // On success both flags were just cleared, so these calls only run after a non-200
                // reply while a mode was on; each turns its mode off.
                if(bleOpen == true){
                    openBLE("0");
                }
                if(jcjcOpen == true){
                    openPNP("0");
                }
            }

            @Override
            public void fail(String errorMsg) {
                loadingDialog.cancel();
                ToastUtils.show("网络异常，请稍后再试");
            }
        });
    }

    /**
     * 关闭预约
     */
    private void reservationclosecharging() { 
        // Cancels the reservation on the server. On success, yyOpen is stored false and the label
        // reset, and a refresh follows 2 seconds later; other codes only show the message.
        loadingDialog.loading("预约关闭请求中...");
        mMainModel.reservationclosecharging(mApp.getCustomerId(),mApp.getImeiStr(),mApp.getToken(), new RequestCallBack() {
            @Override
            public void success(String result) {
                Gson gson = new Gson();
                StartChargingInfoBean model = gson.fromJson(result, new TypeToken<StartChargingInfoBean>() {
                }.getType());
                if (model.getCode() == 200) {
                    ToastUtils.show("关闭预约充电成功");
                    SPUtils.put(StartChargingActivity.this, "App", "yyOpen", false);
                    subtitle.setText("未开启");
                    new Handler().postDelayed(new Runnable(){
                        public void run() {
                            //execute the task
                            chargingdata();
                        }
                    }, 2000);
                } else {
                    ToastUtils.show(model.getMsg());
                }
                loadingDialog.cancel();
            }

            @Override
            public void fail(String errorMsg) {
                loadingDialog.cancel();
                ToastUtils.show("网络异常，请稍后再试");
            }
        });
    }

    /**
     * 即插即充开关
     */
    private void openPNP(String type) { 
        // type "1" enables and anything else disables. Enabling also closes a reservation when
        // yyOpen is set, turns wireless mode off with openBLE("0") and refreshes after 2 seconds.
        // Disabling only updates the switch and flag.
        loadingDialog.loading("请求中...");
        mMainModel.openPNP(mApp.getCustomerId(),mApp.getImeiStr(),type,mApp.getToken(), new RequestCallBack() {
            @Override
            public void success(String result) {
                Gson gson = new Gson();
                StartChargingInfoBean model = gson.fromJson(result, new TypeToken<StartChargingInfoBean>() {
                }.getType());
                if (model.getCode() == 200) {
                    if(type.equals("1")){
                        ToastUtils.show("即插即充已开启");
                        // setChecked(true) re-enters the switch listener only if the switch was
                        // not already on.
                        switchBtn.setChecked(true);
                        jcjcOpen = true;
                        subtitle.setText("未开启");
                        if(yyOpen == true){
                            reservationclosecharging();
                        }
                        //关闭无感蓝牙充电
                        if(bleOpen == true){
                            openBLE("0");
                        }
                        new Handler().postDelayed(new Runnable(){
                            public void run() {
                                //execute the task
                                chargingdata();
                            }
                        }, 2000);
                    }else {
                        ToastUtils.show("即插即充已关闭");
                        switchBtn.setChecked(false);
                        jcjcOpen = false;
                    }
                } else {
                    ToastUtils.show(model.getMsg());
                }
                loadingDialog.cancel();

            }

            @Override
            public void fail(String errorMsg) {
                loadingDialog.cancel();
                ToastUtils.show("网络异常，请稍后再试");
            }
        });
    }
    /**
     * 蓝牙开关
     */
    private void openBLE(String type) { 
        // The mirror of openPNP for wireless charging. Enabling closes a reservation when yyOpen
        // is set, turns plug-and-charge off with openPNP("0") and refreshes after 2 seconds;
        // disabling only updates the switch and flag.
        loadingDialog.loading("请求中...");
        mMainModel.openBLE(mApp.getCustomerId(),mApp.getImeiStr(),type,mApp.getToken(), new RequestCallBack() {
            @Override
            public void success(String result) {
                Gson gson = new Gson();
                StartChargingInfoBean model = gson.fromJson(result, new TypeToken<StartChargingInfoBean>() {
                }.getType());
                if (model.getCode() == 200) {
                    if(type.equals("1")) {
                        ToastUtils.show("无感蓝牙充电已开启");
                        bleSwitchBtn.setChecked(true);
                        bleOpen = true;
                        subtitle.setText("未开启");
                        if (yyOpen == true) {
                            reservationclosecharging();
                        }
                        //关闭即插即充
                        if (jcjcOpen == true) {
                            openPNP("0");
                        }
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                //execute the task
                                chargingdata();
                            }
                        }, 2000);
                    }else {
                        ToastUtils.show("无感蓝牙充电已关闭");
                        bleSwitchBtn.setChecked(false);
                        bleOpen = false;
                    }
                } else {
                    ToastUtils.show(model.getMsg());
                }
                loadingDialog.cancel();
            }

            @Override
            public void fail(String errorMsg) {
                loadingDialog.cancel();
                ToastUtils.show("网络异常，请稍后再试");
            }
        });
        
    }

    /**
     * Reads two hex digits at a time and appends each pair as one char, so "4350" gives "CP". A
     * trailing odd digit is ignored because the loop stops at length − 1, and non-hex input makes
     * parseInt throw.
     */
    public static String hexToString(String hexStr) { 
        StringBuilder stringBuilder = new StringBuilder(); 
        for (int i = 0; i < hexStr.length() - 1; i += 2) { 
            String hex = hexStr.substring(i, i + 2); 
            int decimal = Integer.parseInt(hex, 16); 
            stringBuilder.append((char) decimal); 
        } 
        return stringBuilder.toString(); 
    } 

    /**
     * Masking with 0xFF maps signed bytes to 0–255, so −1 becomes 255, giving "FF". Single-digit
     * results are zero-padded, so 10 becomes "a", then "0A". Every byte therefore yields exactly
     * two uppercase digits, which hexToString depends on to pair them back.
     */
    public static String bytesToHexString(byte[] message) { 
        StringBuilder stringBuilder = new StringBuilder(); 
        for (int i = 0; i < message.length; i++) { 
            int value = message[i] & 0xFF; 
            String hex = Integer.toHexString(value); 
            if (hex.length() == 1) { 
                hex = '0' + hex; 
            } 
            stringBuilder.append(hex.toUpperCase()); 
        } 
        return stringBuilder.toString(); 
    } 

    /**
     * Uses reflection with setAccessible on the adapter's getConnectionState and each bonded
     * device's isConnected. Connected devices are only logged, and nothing is added to list. Any
     * reflection failure is printed and ignored.
     */
    private void getConnectedBtDevice() {
        BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
        Set<android.bluetooth.BluetoothDevice> devices = null;

        try {
            Method method = BluetoothAdapter.class.getDeclaredMethod("getConnectionState", null);
            method.setAccessible(true);
            int state = (int) method.invoke(ba, null);
            // Bonded devices are checked only when the adapter as a whole reports STATE_CONNECTED.
            if (state == BluetoothAdapter.STATE_CONNECTED) {

                Log.i("BLUETOOTH", "BluetoothAdapter.STATE_CONNECTED");

                devices = ba.getBondedDevices();

                Log.i("BLUETOOTH", "devices:" + devices.size());

                for (android.bluetooth.BluetoothDevice device : devices) {
                    Method isConnectedMethod = android.bluetooth.BluetoothDevice.class.getDeclaredMethod("isConnected", null);
                    isConnectedMethod.setAccessible(true);
                    boolean isConnected = (boolean) isConnectedMethod.invoke(device, null);
                    if (isConnected) {
                        Log.i("BLUETOOTH-dh", "connected:" + device.getName());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Created in onCreate after the BLE checks. The receiver, the stop handler and chargingdata
     * start and stop it, and onDestroy stops it.
     */
    private TimerUtil timerUtil;
    /**
     * 充电时长（秒）
     */
    private long currConnTimes;

    /**
     * Tick callback built in onCreate; each call increments currConnTimes and uses startType to
     * pick the label it writes.
     */
    TimerUtil.OnTimerChangeListener onTimerChangeListener;


}
