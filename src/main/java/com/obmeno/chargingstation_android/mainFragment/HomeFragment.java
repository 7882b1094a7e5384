/*
 * Drives the home screen for one charging pile. It reads the pile's state either from the server
 * (chargingdata) or over a BLE link (queryChargingInfo sends a request, and the receiver set up in
 * initListener parses the reply). Both paths write the same shared fields: currentStatus,
 * conectSta, statusTag and the feature flags. The charge button, the two feature switches and the
 * reservation entry read those fields as guards. m_isNetwork, deviceOfflin and bleConcect decide
 * whether a command goes through an HTTP call or a BLE instruction. Polling runs through startTask
 * and stopTask: every confirmation dialog stops it first and restarts it on confirm, cancel or
 * close.
 */
package com.obmeno.chargingstation_android.mainFragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.hjy.bluetooth.HBluetooth;
import com.hjy.bluetooth.exception.BluetoothException;
import com.hjy.bluetooth.inter.BleNotifyCallBack;
import com.hjy.bluetooth.inter.ConnectCallBack;
import com.hjy.bluetooth.inter.ReceiveCallBack;
import com.hjy.bluetooth.inter.ScanCallBack;
import com.hjy.bluetooth.inter.SendCallBack;
import com.hjy.bluetooth.operator.abstra.Sender;
import com.obmeno.chargingstation_android.App;
import com.obmeno.chargingstation_android.R;
import com.obmeno.chargingstation_android.common.AppointmentTimeSQLiteHelper;
import com.obmeno.chargingstation_android.common.DeviceUuidFactory;
import com.obmeno.chargingstation_android.common.SPUtils;
import com.obmeno.chargingstation_android.common.TimeUtil;
import com.obmeno.chargingstation_android.common.TimerUtil;
import com.obmeno.chargingstation_android.common.permission.PermissionInterceptor;
import com.obmeno.chargingstation_android.common.permission.PermissionNameConvert;
import com.obmeno.chargingstation_android.home.BindingActivity;
import com.obmeno.chargingstation_android.home.BluetoothPairingActivity;
import com.obmeno.chargingstation_android.home.ChargingStationSetActivity;
import com.obmeno.chargingstation_android.home.ChargingstationDialogFragment;
import com.obmeno.chargingstation_android.home.ErrorDialogFragment;
import com.obmeno.chargingstation_android.home.NewChargingStationActivity;
import com.obmeno.chargingstation_android.home.ReservationTimeActivity;
import com.obmeno.chargingstation_android.httpservice.MainModel;
import com.obmeno.chargingstation_android.httpservice.MainModelImpl;
import com.obmeno.chargingstation_android.httpservice.RequestCallBack;
import com.obmeno.chargingstation_android.model.ChargingBluetoothBean;
import com.obmeno.chargingstation_android.model.GetCodeMode;
import com.obmeno.chargingstation_android.model.StartChargingInfoBean;
import com.kongzue.titlebar.TitleBar;
import com.makeramen.roundedimageview.RoundedImageView;
import com.wega.library.loadingDialog.LoadingDialog;

import java.io.DataInputStream;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * [首页页面]
 *
 */

public class HomeFragment extends Fragment {
    private static final String TAG = "HomeFragment";
    private TitleBar titleBar;

    /**
     * Application-wide store for IMEI, token, customer id, user name and avatar, BLE name and uid,
     * and the binding flag. Both the HTTP and the BLE parsers write the pile's BLE_UID back into
     * it, and every deviceUUID comparison below reads that value.
     */
    private App mApp;
    /**
     * Pile state code driving the charge button. "2" lets the button start charging and "1" lets
     * it stop charging. With "1" or "3" every toggle handler refuses to act. The HTTP parse copies
     * it straight from the server; the BLE parse derives it from CONNECT_STA, CP and RELAY.
     */
    private String currentStatus = "";

    private ImageView statusIcon, carIcon, blIcon, carAnimationView, errBtn;
    /**
     * Two parallel display sets. The fields without the "1" suffix, plus the vA/vB/vC and aA/aB/aC
     * texts, fill vaView, which is shown when startType is "380". cd1Text, sc1Text, gl1Text and
     * temp1Text fill timeView, which is shown for any other startType.
     */
    private TextView statusText, tempText,temp1Text, dyText, dlText,gl1Text,cd1Text, nameText, numberText, cdText, scText, sc1Text, subtitle, dydlText, aAText, aBText, aCText, vAText, vBText, vCText;
    /**
     * Taken from carAnimationView's drawable. It runs only while statusTag is 1; the end-of-update
     * runnables stop it for 0 and 2.
     */
    private AnimationDrawable animationDrawable;
    private RoundedImageView mUserIcon;
    private TextView userNameText;
    private Button blIconView, wifiIconView, submitBtn, setBtn, qhBtn;
    private Switch switchBtn, bleSwitchBtn;
    private RelativeLayout timeBtn, bleSwitchView;
    private LinearLayout timeView, vaView, infoView;
    /**
     * Elapsed seconds shown by the one-second ticker. The charging and finished branches set it
     * from timestamps before starting the ticker, and each tick adds one unless statusTag is 2.
     */
    private long currConnTimes;
    private int requestNum = 0;
    /**
     * Holds BLE text chunks until a chunk containing CONFIG arrives. The whole record is then
     * parsed, and the buffer is emptied after a successful parse or a JSON error.
     */
    private StringBuilder sbStr;
    private MainModel mMainModel;
    private LoadingDialog loadingDialog;
    private TimerUtil timerUtil;
    /**
     * The listeners are kept in fields so that code changing a switch can detach them, call
     * setChecked, and reattach them without reopening the confirmation dialog.
     */
    TimerUtil.OnTimerChangeListener onTimerChangeListener;
    CompoundButton.OnCheckedChangeListener switchListener;
    CompoundButton.OnCheckedChangeListener bleSwitchListener;
    private Handler mHandler = new Handler();
    private Timer mTimer;
    /**
     * The polling Timer and its task. startTimer creates them only when both are null, and
     * stopTimer nulls both. isTimerStopped lets a run already in progress stop at its next check.
     */
    private Timer timer;
    private TimerTask timerTask;
    private boolean isTimerStopped = false;
    private BluetoothSocket mBluetoothSocket;
    /**
     * Holds at most one candidate device: every add is preceded by clear(). conectBT connects to
     * index 0, or falls back to getConnectedBtDevice when the list is empty.
     */
    private List<com.hjy.bluetooth.entity.BluetoothDevice> deviceList = new ArrayList<>();
    private BluetoothAdapter bleAdapter;
    private Set<BluetoothDevice> pairedDevices;
    /**
     * offlineStr is shown in the offline dialog. A startType of "380" selects the three-phase
     * panel, a bleType of "1" enables all BLE UI and auto-connect, and conectSta mirrors
     * CONNECT_STA. A conectSta of "4" blocks the toggles the same way charging does.
     */
    private String blCP = "", blRELAY = "", offlineStr = "", startType = "", bleType = "", conectSta = "";
    private HBluetooth mHBluetooth;
    public static final int REQUEST_ENABLE_BT = 1;
    String startTime = "";
    /**
     * Feature flags refreshed by every successful parse. jcjcOpen and bleOpen are true unless the
     * reported switch value is "0". yyOpen is "1" or "2" when the first ALARM field is that value,
     * and empty otherwise.
     */
    boolean jcjcOpen = false;
    private String yyOpen = "";
    boolean bleOpen = false;
    /**
     * Set when BLE notifications were enabled on the link. queryChargingInfo accepts it in place
     * of bleConcect.
     */
    boolean isTZ = false;
    /**
     * This phone's id, put in front of every BLE command. When it equals mApp's BLE uid, this
     * phone is treated as the bound one, which lets offline commands go over BLE.
     */
    private String deviceUUID = "";
    private String bleMac = "";
    private String bleUid = "";
    private String bleName = "";
    boolean isClickBle = false;
    boolean isRequestBle = false, isRequestJCJC = false, isRequestYY = false;
    /**
     * Car picture mode: 0 shows the static idle car, 1 runs the charging animation, and 2 shows
     * the finished car. A value of 2 also makes the ticker stop on its next tick.
     */
    private int statusTag = 0;
    /**
     * Last network state posted on the EventBus. Together with deviceOfflin it chooses between the
     * HTTP path and the BLE path.
     */
    private boolean m_isNetwork = false;
    private Cursor cursor;
    private AppointmentTimeSQLiteHelper appointmentTimeSQLiteHelper;
    private String bindingBound = "";
    /**
     * Set when the user turns the BLE switch on. If the link only comes up later, onNotifySuccess
     * sees the flag and sends the pending enable request. It is cleared on cancel, on close and
     * after a sent request.
     */
    private boolean m_bleOpenClick = false;
    /**
     * deviceOfflin is set when the server reports status "4" or "无上报信息". bleConcect is true
     * between a library connect or notify success and any disconnect, error, send failure or ACL
     * broadcast.
     */
    boolean deviceOfflin = false;
    boolean bleConcect = false;
    /**
     * Seven weekday slots, Monday at index 0 to Sunday at index 6. The one-time reservation
     * command fills them with "0" or "1".
     */
    private ArrayList<String> weekList = new ArrayList<>();
    /**
     * Display text for the reservation subtitle, taken from the last appointment row read from
     * SQLite.
     */
    private String yyTime = "", yyWeek = "";
    private int isFirst = 1;
    boolean isClickReservationTime = false;
    private int count = 0;
    private final Object timerLock = new Object();
    /**
     * Poll period in milliseconds: 10000 when the server path is usable, 3000 for offline polling
     * over BLE. startTimer stores the value it is given.
     */
    private int interval = 10000;
    /**
     * Registered in onCreateView before the view is returned. Every screen this fragment opens
     * returns through its callback, which dispatches on the result code.
     */
    private ActivityResultLauncher<Intent> intentActivityResultLauncher;

    @Override
    public void onStart() {
        // Refreshes from the server each time the fragment becomes visible, whatever state the
        // polling timer is in.
        super.onStart();
        isClickReservationTime = true;
        chargingdata();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Builds all views, wires the handlers and registers the result launcher and EventBus. The
        // switches are primed unchecked, and server data fills them on the first refresh.
        View v = inflater.inflate(R.layout.fragment_home, container, false);

        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        mApp = (App) getActivity().getApplication();
        bleName = mApp.getBleName();
        mMainModel = new MainModelImpl();
        loadingDialog = new LoadingDialog(getContext());
        mTimer = new Timer();
        appointmentTimeSQLiteHelper = new AppointmentTimeSQLiteHelper(getContext());
        // Every row is read, but each pass overwrites yyTime and yyWeek, so only the last row for
        // this IMEI is shown.
        cursor = appointmentTimeSQLiteHelper.query(mApp.getImeiStr());
        while (cursor.moveToNext()) {
            @SuppressLint("Range") String day = cursor.getString(cursor.getColumnIndex("start_time"));
            @SuppressLint("Range") String day2 = cursor.getString(cursor.getColumnIndex("end_time"));
            yyTime = day + "-" + day2;
            @SuppressLint("Range") String week = cursor.getString(cursor.getColumnIndex("week"));
            yyWeek = week;
        }

        // All slots start at "0", so the week string always has seven comma-separated fields.
        weekList.add("0");
        weekList.add("0");
        weekList.add("0");
        weekList.add("0");
        weekList.add("0");
        weekList.add("0");
        weekList.add("0");
        sbStr = new StringBuilder();

        titleBar = v.findViewById(R.id.titleBar);
        titleBar.setButtonTextSize(16);

        statusTag = 0;

        carIcon = v.findViewById(R.id.car_icon);
        carAnimationView = v.findViewById(R.id.car_img);
        // Assumes the layout gives car_img an AnimationDrawable; any other drawable type makes
        // this cast throw.
        animationDrawable = (AnimationDrawable) carAnimationView.getDrawable();
        carAnimationView.setVisibility(View.GONE);
        statusText = v.findViewById(R.id.status_text);
        statusIcon = v.findViewById(R.id.status_icon);
        errBtn = v.findViewById(R.id.error_icon);
        // Shows an informational dialog with the offline duration taken from offlineStr. The
        // button is only made visible by the offline branch of chargingdata.
        errBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ErrorDialogFragment f = new ErrorDialogFragment();
                f.setRefreshDetailBlock(new ErrorDialogFragment.RefreshDetailBlock() {
                    @Override
                    public void onRefreshDetailBlock() {
                    }
                });
                Bundle b = new Bundle();
                b.putString("Title", "设备已离线" + offlineStr + "，由于无法在线校准，\n离线超过15日重复预约功能可能失效。");
                b.putString("Type", "Tip");
                f.setArguments(b);
                f.show(getChildFragmentManager(), String.valueOf(0));
            }
        });
        infoView = v.findViewById(R.id.infoView1);
        userNameText = v.findViewById(R.id.usernameText);
        userNameText.setText(mApp.getUserName());


        mUserIcon = v.findViewById(R.id.user_icon);
        mApp.setClickTime("");

        // Loads either the bundled placeholder or the stored avatar URL, both cropped to a circle
        // with a cross-fade.
        if (mApp.getUserImage().equals("") && mApp.getUserImage() != null) {
            Glide.with(getActivity())
                    .load(R.mipmap.user_header)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(mUserIcon);
        } else {
            Glide.with(getActivity())
                    .load(mApp.getUserImage())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(mUserIcon);
        }
        userNameText.setText(mApp.getUserName());

        blIconView = v.findViewById(R.id.blIconView);
        wifiIconView = v.findViewById(R.id.wifiBtn);
        qhBtn = v.findViewById(R.id.qhBtn);
        // Stops polling before opening the pile-selection screen. It restarts in onResume when the
        // fragment returns, or through the result callback.
        qhBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopTask();
                Intent intent = new Intent(getContext(), NewChargingStationActivity.class);
                intentActivityResultLauncher.launch(intent);

            }
        });
        setBtn = v.findViewById(R.id.setBtn);
        setBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The settings screen needs the server path, so it is refused while m_isNetwork is
                // false.
                if (m_isNetwork == false) {
                    ToastUtils.show("当前设备无网络，无法访问");
                } else {
                    Intent intent = new Intent(getContext(), ChargingStationSetActivity.class);
                    intent.putExtra("IMEI", mApp.getImeiStr());
                    intentActivityResultLauncher.launch(intent);
                }
            }
        });
        tempText = v.findViewById(R.id.temp_text);
        cd1Text = v.findViewById(R.id.cd1Text);
        sc1Text = v.findViewById(R.id.sc1Text);
        gl1Text = v.findViewById(R.id.gl1Text);
        temp1Text = v.findViewById(R.id.temp1_text);
        dlText = v.findViewById(R.id.dlText);
        dyText = v.findViewById(R.id.dyText);
        nameText = v.findViewById(R.id.nameText);
        numberText = v.findViewById(R.id.numberText);
        cdText = v.findViewById(R.id.cdText);
        dydlText = v.findViewById(R.id.dydlText);
        scText = v.findViewById(R.id.scText);
        subtitle = v.findViewById(R.id.subtitle);
        timeBtn = v.findViewById(R.id.timeBtn);
        timeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reservations are locked while charging (currentStatus "1"), after charging has
                // finished (conectSta "4"), and in state "3". Otherwise the current feature flags
                // are passed on, so the reservation screen can warn about conflicts.
                if (currentStatus.equals("1") || conectSta.equals("4")) {
                    ToastUtils.show("充电中或充电已完成状态不可操作");
                } else {
                    if (currentStatus.equals("3")) {
                        ToastUtils.show("充电桩异常状态不可操作");
                    } else {
                        isClickReservationTime = true;
                        Intent intent = new Intent(getContext(), ReservationTimeActivity.class);
                        intent.putExtra("YYOPEN", yyOpen);
                        intent.putExtra("JCJCOPEN", jcjcOpen);
                        intent.putExtra("BLEOPEN", bleOpen);
                        intent.putExtra("OFFLINE", deviceOfflin);
                        intentActivityResultLauncher.launch(intent);
                    }
                }
            }
        });
        aAText = v.findViewById(R.id.aAText);
        aBText = v.findViewById(R.id.aBText);
        aCText = v.findViewById(R.id.aCText);

        vAText = v.findViewById(R.id.vAText);
        vBText = v.findViewById(R.id.vBText);
        vCText = v.findViewById(R.id.vCText);
        timeView = v.findViewById(R.id.timeView);
        timeView.setVisibility(View.GONE);
        vaView = v.findViewById(R.id.vaView);
        vaView.setVisibility(View.GONE);
        // The id is made into a string once here. It is reused as the command prefix and in every
        // binding comparison.
        DeviceUuidFactory uuid = new DeviceUuidFactory(getContext());
        deviceUUID = String.valueOf(uuid.getDeviceUuid());
        bleSwitchView = v.findViewById(R.id.bleSwitchView);
        bleAdapter = BluetoothAdapter.getDefaultAdapter();
        long curTime = System.currentTimeMillis() / 1000;

        startType = mApp.getElectricVStr();
        bleType = mApp.getBleSwStr();

        // Manual connect. It checks BLE permissions, then, for BLE-capable piles with the adapter
        // on, initialises the library. A bound phone tries a GATT connection to the bonded device
        // named bleName; any other phone is asked to go through pairing.
        blIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentStatus.equals("1") || conectSta.equals("4")) {
                    ToastUtils.show("充电中或充电已完成状态不可操作");
                    setCheckedQuietly(bleSwitchBtn, false, bleSwitchListener);
                } else {
                    if (currentStatus.equals("3")) {
                        ToastUtils.show("充电桩异常状态不可操作");
                        setCheckedQuietly(bleSwitchBtn, false, bleSwitchListener);
                    } else {
                        XXPermissions.with(getActivity())
                                .permission(Permission.BLUETOOTH_SCAN)
                                .permission(Permission.BLUETOOTH_CONNECT)
                                .permission(Permission.BLUETOOTH_ADVERTISE)
                                .interceptor(new PermissionInterceptor())
                                .request(new OnPermissionCallback() {

                                    @Override
                                    public void onGranted(List<String> permissions, boolean all) {
                                        if (!all) {
                                            setCheckedQuietly(bleSwitchBtn, false, bleSwitchListener);
                                            return;
                                        }

                                        PermissionNameConvert.getPermissionNames(getActivity(), permissions);

                                        if (bleType.equals("1")) {
                                            if (bleAdapter == null) {
                                                // The adapter and bonded set are cached in fields on
                                                // the first click, and later clicks reuse them.
                                                bleAdapter = BluetoothAdapter.getDefaultAdapter();
                                                pairedDevices = bleAdapter.getBondedDevices();
                                            }
                                            if (bleAdapter.isEnabled()) {
                                                if (mHBluetooth == null) {
                                                    initBLE();
                                                }
                                                BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
                                                if (ba == null) {
                                                    ToastUtils.show("该设备不支持蓝牙功能");
                                                } else {
                                                    if (deviceUUID.equals(mApp.getBleUid())) {
                                                        Set<BluetoothDevice> devices = ba.getBondedDevices();
                                                        // The else branch below runs when no device is
                                                        // bonded, and also when a link is already up
                                                        // (bleConcect true).
                                                        if (devices.size() > 0 && !bleConcect) {
                                                            for (BluetoothDevice device : devices) {
                                                                if (device.getName().equals(bleName) && !bleConcect) {
                                                                    deviceList.clear();
                                                                    // The library's device wrapper is filled from the
                                                                    // system device, so conectBT can connect to it once
                                                                    // the GATT callback fires.
                                                                    com.hjy.bluetooth.entity.BluetoothDevice btDevive = new com.hjy.bluetooth.entity.BluetoothDevice(device);
                                                                    btDevive.setAddress(device.getAddress());
                                                                    btDevive.setName(device.getName());
                                                                    btDevive.setType(device.getType());
                                                                    deviceList.add(btDevive);
                                                                    // This GATT connection only serves as a trigger.
                                                                    // gattCallback then calls conectBT, which opens the
                                                                    // library connection on the device held in
                                                                    // deviceList.
                                                                    device.connectGatt(getContext(), false, gattCallback);
                                                                }
                                                            }
                                                        } else {
                                                            // Points the user to the system Bluetooth settings.
                                                            // The result comes back through the launcher as
                                                            // RESULT_CANCELED, which retries the connection.
                                                            ChargingstationDialogFragment f = new ChargingstationDialogFragment();
                                                            f.setCancelBlock(new ChargingstationDialogFragment.CancelBlock() {
                                                                @Override
                                                                public void onCancelBlockBlock() {
                                                                }
                                                            });
                                                            f.setCloseBlock(new ChargingstationDialogFragment.CloseBlock() {
                                                                @Override
                                                                public void onCloseBlockBlock() {
                                                                }
                                                            });
                                                            f.setRefreshDetailBlock(new ChargingstationDialogFragment.RefreshDetailBlock() {
                                                                @Override
                                                                public void onRefreshDetailBlock() {
                                                                    Intent intent = new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
                                                                    intentActivityResultLauncher.launch(intent);
                                                                }
                                                            });
                                                            Bundle b = new Bundle();
                                                            b.putString("Title", "需要连接" + bleName + "蓝牙设备开启无感充电功能,\n配对密码为:123456？");
                                                            b.putString("Type", "Tip");
                                                            f.setArguments(b);
                                                            f.show(getChildFragmentManager(), String.valueOf(0));
                                                        }
                                                    } else {
                                                        // For a phone that is not bound: confirming stops
                                                        // polling and opens the pairing screen, and closing
                                                        // the dialog restarts polling.
                                                        ChargingstationDialogFragment f = new ChargingstationDialogFragment();
                                                        f.setCancelBlock(new ChargingstationDialogFragment.CancelBlock() {
                                                            @Override
                                                            public void onCancelBlockBlock() {
                                                            }
                                                        });
                                                        f.setRefreshDetailBlock(new ChargingstationDialogFragment.RefreshDetailBlock() {
                                                            @Override
                                                            public void onRefreshDetailBlock() {
                                                                stopTask();
                                                                Intent intent = new Intent(getActivity(), BluetoothPairingActivity.class);
                                                                intentActivityResultLauncher.launch(intent);
                                                            }
                                                        });
                                                        f.setCloseBlock(new ChargingstationDialogFragment.CloseBlock() {
                                                            @Override
                                                            public void onCloseBlockBlock() {
                                                                startTask();
                                                            }
                                                        });
                                                        Bundle b = new Bundle();
                                                        b.putString("Title", "使用相关功能需要与" + bleName + "蓝牙设备进行绑定流程");
                                                        b.putString("Type", "Tip");
                                                        f.setArguments(b);
                                                        f.show(getChildFragmentManager(), String.valueOf(0));
                                                    }
                                                }

                                            } else {
                                                // Bluetooth is off: the BLE switch is reset and
                                                // polling resumes.
                                                ToastUtils.show("请检查是否开启蓝牙");
                                                setCheckedQuietly(bleSwitchBtn, false, bleSwitchListener);
                                                startTask();
                                            }
                                        }
                                    }
                                });
                    }
                }
            }
        });
        // Always zero: the charging and finished branches overwrite it before the ticker starts.
        currConnTimes = curTime - curTime;
        onTimerChangeListener = new TimerUtil.OnTimerChangeListener() {
            @Override
            public void doChange() {
                // Once statusTag is 2 the ticker stops, but this tick still shows the current
                // value, so a finished session keeps its duration on screen.
                if (statusTag == 2) {
                    timerUtil.timeStop();
                } else {
                    currConnTimes++;
                }
                if (startType.equals("380")) {
                    scText.setText(timerUtil.secondConvertHourMinSecond(Long.valueOf(currConnTimes)));
                } else {
                    sc1Text.setText(timerUtil.secondConvertHourMinSecond(Long.valueOf(currConnTimes)));
                }

            }
        };
        // The listener treats each callback as one second and adds one to currConnTimes.
        timerUtil = new TimerUtil(0, 1000, onTimerChangeListener);

        switchBtn = v.findViewById(R.id.switchBtn);
        switchBtn.setChecked(false);
        bleSwitchBtn = v.findViewById(R.id.bleSwitchBtn);
        bleSwitchBtn.setChecked(false);


        // Plug-and-charge switch. After the state guards it stops polling and asks for
        // confirmation. Confirming sends the change over HTTP or BLE; cancel and close put the
        // switch back without firing this listener again and restart polling.
        switchListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (currentStatus.equals("1") || conectSta.equals("4")) {
                    ToastUtils.show("充电中或充电已完成状态不可操作");
                    setCheckedQuietly(switchBtn, !isChecked, switchListener);
                } else {
                    if (currentStatus.equals("3")) {
                        ToastUtils.show("充电桩异常状态不可操作");
                        setCheckedQuietly(switchBtn, !isChecked, switchListener);
                    } else {
                        stopTask();
                        if (isChecked == true) {
                            ChargingstationDialogFragment f = new ChargingstationDialogFragment();
                            f.setCancelBlock(new ChargingstationDialogFragment.CancelBlock() {
                                @Override
                                public void onCancelBlockBlock() {
                                    startTask();
                                    // Detaching the listener before setChecked keeps this
                                    // programmatic change from calling onCheckedChanged again and
                                    // opening a second dialog.
                                    switchBtn.setOnCheckedChangeListener(null);
                                    switchBtn.setChecked(false);
                                    switchBtn.setOnCheckedChangeListener(switchListener);
                                }
                            });
                            f.setRefreshDetailBlock(new ChargingstationDialogFragment.RefreshDetailBlock() {
                                @Override
                                public void onRefreshDetailBlock() {
                                    // && binds tighter than ||, so HTTP is used when both the
                                    // network and the device are online, or whenever this phone is
                                    // not the bound one. Example: network on, device offline, ids
                                    // equal, so the command goes over BLE as "PNP=1".
                                    if (m_isNetwork == true && deviceOfflin == false || !deviceUUID.equals(mApp.getBleUid())) {
                                        openPNP("1");
                                    } else {
                                        // Over BLE the loading dialog stays up until the receiver
                                        // parses the next full record or a send fails. Polling
                                        // restarts at once, so the next UPLOAD reply shows the new
                                        // state.
                                        sendBlueToothInstruct("PNP=1");
                                        loadingDialog.loading("处理中...");
                                        startTask();
                                        m_bleOpenClick = false;
                                    }

                                }
                            });
                            f.setCloseBlock(new ChargingstationDialogFragment.CloseBlock() {
                                @Override
                                public void onCloseBlockBlock() {
                                    switchBtn.setOnCheckedChangeListener(null);
                                    switchBtn.setChecked(false);
                                    switchBtn.setOnCheckedChangeListener(switchListener);
                                    startTask();
                                }
                            });
                            Bundle b = new Bundle();
                            // When reservation or BLE wireless is already on, the prompt warns
                            // that enabling plug-and-charge turns those off.
                            if (bleOpen == true || yyOpen.equals("1") || yyOpen.equals("2")) {
                                b.putString("Title", "开启即插即充功能后，将关闭即无感蓝牙功能\n和预约充电功能，请知悉");
                            } else {
                                b.putString("Title", "是否开启即插即充功能？");
                            }
                            b.putString("Type", "Tip");
                            f.setArguments(b);
                            f.show(getChildFragmentManager(), String.valueOf(0));
                        } else {
                            ChargingstationDialogFragment f = new ChargingstationDialogFragment();
                            f.setCancelBlock(new ChargingstationDialogFragment.CancelBlock() {
                                @Override
                                public void onCancelBlockBlock() {
                                    switchBtn.setOnCheckedChangeListener(null);
                                    switchBtn.setChecked(true);
                                    switchBtn.setOnCheckedChangeListener(switchListener);
                                    startTask();
                                }
                            });
                            f.setRefreshDetailBlock(new ChargingstationDialogFragment.RefreshDetailBlock() {
                                @Override
                                public void onRefreshDetailBlock() {
                                    // For turning the feature off, only network and device state
                                    // decide the route; a phone that is not bound and is offline
                                    // still sends "PNP=0" over BLE.
                                    if (m_isNetwork == true && deviceOfflin == false) {
                                        openPNP("0");
                                    } else {
                                        loadingDialog.loading("处理中...");
                                        sendBlueToothInstruct("PNP=0");
                                        startTask();
                                    }

                                }
                            });
                            f.setCloseBlock(new ChargingstationDialogFragment.CloseBlock() {
                                @Override
                                public void onCloseBlockBlock() {
                                    switchBtn.setOnCheckedChangeListener(null);
                                    switchBtn.setChecked(true);
                                    switchBtn.setOnCheckedChangeListener(switchListener);
                                    startTask();
                                }
                            });
                            Bundle b = new Bundle();
                            b.putString("Title", " 是否关闭即插即充功能？");
                            b.putString("Type", "Tip");
                            f.setArguments(b);
                            f.show(getChildFragmentManager(), String.valueOf(0));
                        }
                    }
                }
            }
        };
        // Net effect: the switch ends up unchecked with its listener attached, and the listener
        // does not fire while being set up.
        switchBtn.setOnCheckedChangeListener(switchListener);
        switchBtn.setOnCheckedChangeListener(null);
        switchBtn.setChecked(false);
        switchBtn.setOnCheckedChangeListener(switchListener);

        // BLE wireless switch, with the same structure as switchListener. It also raises
        // m_bleOpenClick while an enable is pending, so a link that comes up later can still send
        // the request.
        bleSwitchListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (currentStatus.equals("1") || conectSta.equals("4")) {
                    ToastUtils.show("充电中或充电已完成状态不可操作");
                    setCheckedQuietly(bleSwitchBtn, !isChecked, bleSwitchListener);
                } else {
                    if (currentStatus.equals("3")) {
                        ToastUtils.show("充电桩异常状态不可操作");
                        setCheckedQuietly(bleSwitchBtn, !isChecked, bleSwitchListener);
                    } else {
                        if (isChecked == true) {
                            m_bleOpenClick = true;
                            stopTask();
                            ChargingstationDialogFragment f = new ChargingstationDialogFragment();
                            f.setCancelBlock(new ChargingstationDialogFragment.CancelBlock() {
                                @Override
                                public void onCancelBlockBlock() {
                                    startTask();
                                    bleSwitchBtn.setOnCheckedChangeListener(null);
                                    bleSwitchBtn.setChecked(false);
                                    bleSwitchBtn.setOnCheckedChangeListener(bleSwitchListener);
                                    m_bleOpenClick = false;
                                }
                            });
                            f.setRefreshDetailBlock(new ChargingstationDialogFragment.RefreshDetailBlock() {
                                @Override
                                public void onRefreshDetailBlock() {
                                    // Same routing rule as the plug-and-charge enable: HTTP when
                                    // online with the device online, or when this phone is not
                                    // bound; otherwise "BLE_Wireless_SW=1" over BLE.
                                    if (m_isNetwork == true && deviceOfflin == false || !deviceUUID.equals(mApp.getBleUid())) {
                                        openBLE("1");
                                    } else {
                                        loadingDialog.loading("处理中...");
                                        sendBlueToothInstruct("BLE_Wireless_SW=1");
                                        // Polling restarts one second after the BLE send, and the
                                        // pending-enable flag is cleared at the same moment.
                                        Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                startTask();
                                                m_bleOpenClick = false;
                                            }
                                        }, 1000);
                                    }

                                }
                            });
                            f.setCloseBlock(new ChargingstationDialogFragment.CloseBlock() {
                                @Override
                                public void onCloseBlockBlock() {
                                    bleSwitchBtn.setOnCheckedChangeListener(null);
                                    bleSwitchBtn.setChecked(false);
                                    bleSwitchBtn.setOnCheckedChangeListener(bleSwitchListener);
                                    startTask();
                                    m_bleOpenClick = false;
                                }
                            });
                            Bundle b = new Bundle();
                            // When plug-and-charge or a reservation is active, the prompt warns
                            // that enabling BLE wireless turns those off.
                            if (jcjcOpen == true || yyOpen.equals("1") || yyOpen.equals("2")) {
                                b.putString("Title", "开启无感蓝牙功能后，将关闭即插即充功能\n和预约充电功能，请知悉");
                            } else {
                                b.putString("Title", "是否开启无感蓝牙功能？");
                            }
                            b.putString("Type", "Tip");
                            f.setArguments(b);
                            f.show(getChildFragmentManager(), String.valueOf(0));
                        } else {
                            // Turning the feature off never waits for a link, so the
                            // pending-enable flag is cleared immediately.
                            stopTask();
                            m_bleOpenClick = false;
                            ChargingstationDialogFragment f = new ChargingstationDialogFragment();
                            f.setCancelBlock(new ChargingstationDialogFragment.CancelBlock() {
                                @Override
                                public void onCancelBlockBlock() {
                                    bleSwitchBtn.setOnCheckedChangeListener(null);
                                    bleSwitchBtn.setChecked(true);
                                    bleSwitchBtn.setOnCheckedChangeListener(bleSwitchListener);
                                    startTask();

                                }
                            });
                            f.setRefreshDetailBlock(new ChargingstationDialogFragment.RefreshDetailBlock() {
                                @Override
                                public void onRefreshDetailBlock() {
                                    if (m_isNetwork == true && deviceOfflin == false || !deviceUUID.equals(mApp.getBleUid())) {
                                        openBLE("0");
                                    } else {
                                        loadingDialog.loading("处理中...");
                                        sendBlueToothInstruct("BLE_Wireless_SW=0");
                                        startTask();
                                    }

                                }
                            });
                            f.setCloseBlock(new ChargingstationDialogFragment.CloseBlock() {
                                @Override
                                public void onCloseBlockBlock() {
                                    bleSwitchBtn.setOnCheckedChangeListener(null);
                                    bleSwitchBtn.setChecked(true);
                                    bleSwitchBtn.setOnCheckedChangeListener(bleSwitchListener);
                                    startTask();
                                }
                            });
                            Bundle b = new Bundle();
                            b.putString("Title", " 是否关闭无感蓝牙功能？");
                            b.putString("Type", "Tip");
                            f.setArguments(b);
                            f.show(getChildFragmentManager(), String.valueOf(0));
                        }
                    }
                }
            }
        };
        // Same priming as the plug-and-charge switch: unchecked, listener attached, nothing fired.
        bleSwitchBtn.setOnCheckedChangeListener(bleSwitchListener);
        bleSwitchBtn.setOnCheckedChangeListener(null);
        bleSwitchBtn.setChecked(false);
        bleSwitchBtn.setOnCheckedChangeListener(bleSwitchListener);

        submitBtn = v.findViewById(R.id.submitBtn);
        // Start and stop share one button: currentStatus "2" asks to start and "1" asks to stop.
        // In any other state a tap does nothing.
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentStatus.equals("2")) {
                    stopTask();
                    ChargingstationDialogFragment f = new ChargingstationDialogFragment();
                    f.setRefreshDetailBlock(new ChargingstationDialogFragment.RefreshDetailBlock() {
                        @Override
                        public void onRefreshDetailBlock() {
                            loadingDialog.loading("开启中...");
                            // Online path: the UI switches to charging at once with zeroed
                            // readings for the active panel, and IMEI, BLESW and ELECTRICV are
                            // saved to preferences. Polling restarts after 3 s, so the server
                            // state replaces these placeholders.
                            if (m_isNetwork == true && deviceOfflin == false) {
                                submitBtn.setText("结束充电");
                                statusText.setText("充电中...");
                                statusIcon.setImageResource(R.mipmap.cdz);
                                if (isAdded() && statusText != null) {
                                    int color = ContextCompat.getColor(requireContext(), R.color.cdzColor);
                                    statusText.setTextColor(color);
                                }
                                if (startType.equals("380")) {
                                    vaView.setVisibility(View.VISIBLE);
                                    timeView.setVisibility(View.GONE);
                                    vAText.setText("0.0V");
                                    vBText.setText("0.0V");
                                    vCText.setText("0.0V");
                                    aAText.setText("0.0A");
                                    aBText.setText("0.0A");
                                    aCText.setText("0.0A");
                                    dydlText.setText("0.0kW");
                                    cdText.setText("0.0");
                                    tempText.setText("0.0℃");
                                } else {
                                    timeView.setVisibility(View.VISIBLE);
                                    vaView.setVisibility(View.GONE);
                                    cd1Text.setText("0.0");
                                    dyText.setText("0.0V");
                                    dlText.setText("0.0A");
                                    gl1Text.setText("0.0kW");
                                    temp1Text.setText("0.0℃");


                                }
                                SPUtils.put(getContext(), "App", "iemi", mApp.getImeiStr());
                                SPUtils.put(getContext(), "App", "BLESW", mApp.getBleSwStr());
                                SPUtils.put(getContext(), "App", "ELECTRICV", mApp.getElectricVStr());

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        startTask();
                                    }
                                }, 3000);
                            } else {
                                // Offline path: POWER_ENABLE goes over BLE. The zero-delay post
                                // restarts polling on the next pass of the message loop, after
                                // this callback returns.
                                sendBlueToothInstruct("POWER_ENABLE");
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        startTask();
                                    }
                                }, 0);
                            }

                        }
                    });
                    f.setCloseBlock(new ChargingstationDialogFragment.CloseBlock() {
                        @Override
                        public void onCloseBlockBlock() {
                            startTask();
                        }
                    });
                    f.setCancelBlock(new ChargingstationDialogFragment.CancelBlock() {
                        @Override
                        public void onCancelBlockBlock() {
                            startTask();
                        }
                    });
                    Bundle b = new Bundle();
                    b.putString("Title", "您确认要开始充电吗？");
                    // The dialog receives the network state as the text "true" or "false" in its
                    // Type argument.
                    b.putString("Type", String.valueOf(m_isNetwork));
                    f.setArguments(b);
                    f.show(getChildFragmentManager(), String.valueOf(0));

                } else if (currentStatus.equals("1")) {
                    stopTask();
                    ChargingstationDialogFragment f = new ChargingstationDialogFragment();
                    f.setRefreshDetailBlock(new ChargingstationDialogFragment.RefreshDetailBlock() {
                        @Override
                        public void onRefreshDetailBlock() {
                            loadingDialog.loading("关闭中...");
                            if (m_isNetwork == true && deviceOfflin == false) {
                                // The ticker is stopped on the UI thread, and polling resumes 3 s
                                // later to pick up the stopped state.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        timerUtil.timeStop();
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                startTask();
                                            }
                                        }, 3000);
                                    }
                                });
                            } else {
                                // Offline path: POWER_DISABLE goes over BLE, and polling restarts
                                // on the next pass of the message loop.
                                sendBlueToothInstruct("POWER_DISABLE");
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        startTask();
                                    }
                                }, 0);
                            }
                        }
                    });
                    f.setCancelBlock(new ChargingstationDialogFragment.CancelBlock() {
                        @Override
                        public void onCancelBlockBlock() {
                            startTask();
                        }
                    });
                    f.setCloseBlock(new ChargingstationDialogFragment.CloseBlock() {
                        @Override
                        public void onCloseBlockBlock() {
                            startTask();
                        }
                    });
                    Bundle b = new Bundle();
                    b.putString("Title", "您确认要结束充电吗？");
                    b.putString("Type", String.valueOf(m_isNetwork));
                    f.setArguments(b);
                    f.show(getChildFragmentManager(), String.valueOf(1));

                }

            }
        });
        intentActivityResultLauncher =  registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // RESULT_OK needs no action; polling resumes through onResume.
            if (result.getResultCode() == Activity.RESULT_OK) {
            } else if (result.getResultCode() == Activity.RESULT_CANCELED) {
                // Returning cancelled, for example from the system Bluetooth settings, retries the
                // connection when this phone is bound. Permissions are checked again before each
                // bonded device named bleName is given a GATT connection.
                if (deviceUUID.equals(mApp.getBleUid())) {
                    //点了取消,点击后需要重新进行权限判断以及操作
                    XXPermissions.with(getActivity())
                            .permission(Permission.BLUETOOTH_SCAN)
                            .permission(Permission.BLUETOOTH_CONNECT)
                            .permission(Permission.BLUETOOTH_ADVERTISE)
                            .interceptor(new PermissionInterceptor())
                            .request(new OnPermissionCallback() {

                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    if (!all) {
                                        return;
                                    }

                                    PermissionNameConvert.getPermissionNames(getActivity(), permissions);
                                    if (bleAdapter == null) {
                                        bleAdapter = BluetoothAdapter.getDefaultAdapter();
                                    }
                                    if (mHBluetooth == null) {
                                        initBLE();
                                    }

                                    pairedDevices = bleAdapter.getBondedDevices();
                                    for (BluetoothDevice device : pairedDevices) {
                                        if (device.getName().equals(bleName) && !bleConcect) {
                                            deviceList.clear();
                                            deviceList.add(new com.hjy.bluetooth.entity.BluetoothDevice(device));
                                            device.connectGatt(getContext(), false, gattCallback);
                                        }
                                    }
                                }
                            });
                }
            } else if (result.getResultCode() == 17) {
                // Code 17 follows a successful unbind. The BLE controls are shown or hidden again
                // from the app's values, the duration fields are reset, and the pile is refreshed.
                AlertView alertView = new AlertView("提示", "解绑成功", null, null,
                        new String[]{"确定"}, getContext(),
                        AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                    }
                });
                alertView.show();

                startType = mApp.getElectricVStr();
                bleType = mApp.getBleSwStr();
                if (bleType.equals("1")) {
                    blIconView.setVisibility(View.VISIBLE);
                    bleSwitchView.setVisibility(View.VISIBLE);
                } else {
                    blIconView.setVisibility(View.GONE);
                    bleSwitchView.setVisibility(View.GONE);
                }

                if (startType.equals("380")) {
                    scText.setText("--");
                } else {
                    sc1Text.setText("--");
                }
                chargingdata();
            } else if (result.getResultCode() == 10) {
                //编辑完成后重新刷新预约时间
                startType = mApp.getElectricVStr();
                // Code 10 follows an edit. The reservation text is reloaded from the last row, and
                // the BLE library is released so it is rebuilt on the next connect. The pile is
                // then refreshed.
                bleType = mApp.getBleSwStr();

                if (appointmentTimeSQLiteHelper == null) {
                    appointmentTimeSQLiteHelper = new AppointmentTimeSQLiteHelper(getContext());
                }
                cursor = appointmentTimeSQLiteHelper.query(mApp.getImeiStr());
                Log.e("dddd", String.valueOf(cursor.getCount()));
                while (cursor.moveToNext()) {
                    @SuppressLint("Range") String day = cursor.getString(cursor.getColumnIndex("start_time"));
                    @SuppressLint("Range") String day2 = cursor.getString(cursor.getColumnIndex("end_time"));
                    yyTime = day + "-" + day2;
                    @SuppressLint("Range") String days = cursor.getString(cursor.getColumnIndex("week"));

                    yyWeek = days;
                }


                if (bleType.equals("1")) {
                    blIconView.setVisibility(View.VISIBLE);
                    bleSwitchView.setVisibility(View.VISIBLE);
                } else {
                    blIconView.setVisibility(View.GONE);
                    bleSwitchView.setVisibility(View.GONE);
                }

                if (startType.equals("380")) {
                    scText.setText("--");
                } else {
                    sc1Text.setText("--");
                }
                if (bleAdapter != null && bleAdapter.isEnabled()) {
                    if (mHBluetooth != null) {
                        mHBluetooth.release();
                    }
                }
                chargingdata();
            } else if (result.getResultCode() == 6) {
                // Code 6 only needs a fresh server read.
                chargingdata();
            } else if (result.getResultCode() == 19) {
                // Code 19 opens the binding screen in unbind mode, with polling stopped.
                stopTask();
                Intent intent = new Intent(getContext(), BindingActivity.class);
                intent.putExtra("Type", "UnBinDing");
                intentActivityResultLauncher.launch(intent);
            } else if (result.getResultCode() == 18) {
                // Code 18 turns the reservation off through the server.
                reservationclosecharging();
            } else if (result.getResultCode() == 16) {
//关闭
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Code 16 cancels the reservation. Online, polling simply restarts after
                        // one second so the server state shows up; offline, "ALARM_SET=0" goes
                        // over BLE and polling restarts after 3 s.
                        stopTask();
                    }
                });
                loadingDialog.loading("关闭中...");
                if (m_isNetwork == true && deviceOfflin == false) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            startTask();
                        }
                    }, 1000);
                } else {
                    sendBlueToothInstruct("ALARM_SET=0");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startTask();
                        }
                    }, 3000);
                }
            } else if (result.getResultCode() == 9) {
//            预约
                stopTask();
                // Code 9 applies a reservation. The last saved row provides type, stime, etime and
                // week_name. Online, polling just restarts after one second; offline, an ALARM_SET
                // command is built and sent over BLE.
                loadingDialog.loading("预约设置中...");
                String jsonStr = "";
                if (appointmentTimeSQLiteHelper == null) {
                    appointmentTimeSQLiteHelper = new AppointmentTimeSQLiteHelper(getContext());
                }
                cursor = appointmentTimeSQLiteHelper.query(mApp.getImeiStr());
                String week = "", week_name = "";
                int type = 0, start_time = 0, end_time = 0;
                while (cursor.moveToNext()) {
                    @SuppressLint("Range") String start_time_s = cursor.getString(cursor.getColumnIndex("start_time"));
                    @SuppressLint("Range") String end_time_s = cursor.getString(cursor.getColumnIndex("end_time"));
                    yyTime = start_time_s + "-" + end_time_s;
                    week = cursor.getString(cursor.getColumnIndex("week"));
                    yyWeek = week;
                    type = cursor.getInt(cursor.getColumnIndex("type"));
                    start_time = cursor.getInt(cursor.getColumnIndex("stime"));
                    end_time = cursor.getInt(cursor.getColumnIndex("etime"));
                    week_name = cursor.getString(cursor.getColumnIndex("week_name"));
                }

                if (m_isNetwork == true && deviceOfflin == false) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            startTask();
                        }
                    }, 1000);
                } else {
                    if (type == 1) {
                        // Type 1 is one-time and marks only today. DAY_OF_WEEK gives Sunday=1 to
                        // Saturday=7. Example: Wednesday is 4, so index 2 is set and the string
                        // reads "0,0,1,0,0,0,0". Sunday sets index 6.
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));

                        int today = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
                        for (int i = 0; i < weekList.size(); i++) {
                            weekList.set(i, i == today ? "1" : "0");
                        }

                        // Example result: "ALARM_SET=1,<stime>,<etime>,0,0,1,0,0,0,0" for a
                        // Wednesday.
                        String week_str = weekList.stream().collect(Collectors.joining(","));
                        jsonStr = "ALARM_SET=1," + start_time + "," + end_time + "," + week_str;
                    } else if (type == 2) {
                        // Repeating reservations send the stored week_name text unchanged.
                        jsonStr = "ALARM_SET=2," + start_time + "," + end_time + "," + week_name;
                    }
                    // If the row type is neither 1 nor 2, jsonStr stays empty and only deviceUUID
                    // is sent.
                    sendBlueToothInstruct(jsonStr);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startTask();
                            m_bleOpenClick = false;
                        }
                    }, 2000);
                }

            }
        });
//接受消息
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (bleType.equals("1")) {
            blIconView.setVisibility(View.VISIBLE);
            bleSwitchView.setVisibility(View.VISIBLE);
            // The Bluetooth broadcast receiver is registered only for BLE-capable piles and only
            // when the saved device type is not "1".
            String deviceType = (String) SPUtils.get(getContext(), "App", "DEVICETYPE", "");
            if (!deviceType.equals("1")) {
                getActivity().registerReceiver(mReceiver, makeFilter());
            }
        } else {
            blIconView.setVisibility(View.GONE);
            bleSwitchView.setVisibility(View.GONE);
        }
        return v;
    }


    /**
     * Returns the application context, so GATT connections started from the timer thread do not
     * hold the activity. It is null once the fragment is detached.
     */
    private Context getSafeContext() {
        if (getActivity() != null) {
            return getActivity().getApplicationContext();
        }
        return null;
    }

    /**
     * Replaces any running poll with a new one at the given period. The first run comes 3 s after
     * the call and later runs come at the interval, on the Timer's own thread.
     */
    private void startTimer(int interval) {
        this.interval = interval;
        // stopTimer nulls both references before the lock is taken, so the null check below passes
        // and a fresh pair is created.
        stopTimer(); // 确保之前定时器已停止

        synchronized (timerLock) {
            if (timer == null && timerTask == null) {
                // Cleared here so the new task's early-exit checks do not see the flag left by
                // stopTimer.
                isTimerStopped = false;
                timer = new Timer();
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        if (isTimerStopped) return;

                        // bleType is read again on every run, so enabling or disabling BLE
                        // elsewhere takes effect without a restart.
                        bleType = mApp.getBleSwStr();
                        if (isTimerStopped) return;
                        // 蓝牙连接检查
                        if (bleType.equals("1") && bleAdapter != null && bleAdapter.isEnabled()) {
                            if (mHBluetooth == null) {
                                initBLE();
                            }
                            BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
                            if (ba != null) {
                                Set<BluetoothDevice> devices = ba.getBondedDevices();
                                if (devices.size() > 0) {
                                    for (BluetoothDevice device : devices) {
                                        if (isTimerStopped) break;
                                        if (device.getName().equals(bleName) && !bleConcect) {
                                            deviceList.clear();
                                            com.hjy.bluetooth.entity.BluetoothDevice btDevive = new com.hjy.bluetooth.entity.BluetoothDevice(device);
                                            btDevive.setAddress(device.getAddress());
                                            btDevive.setName(device.getName());
                                            btDevive.setType(device.getType());
                                            deviceList.add(btDevive);

                                            Context context = getSafeContext(); // 获取安全的Context
                                            if (context != null) {
                                                device.connectGatt(context, false, gattCallback);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // 数据更新
                        if (isTimerStopped) return;

                        // Channel choice: server when network and device are both online, BLE
                        // query when a link is up, and otherwise the server again, so an offline
                        // device with no link still shows the server's last report.
                        if (m_isNetwork && !deviceOfflin) {
                            chargingdata();
                        } else if (bleConcect) {
                            queryChargingInfo();
                        } else {
                            chargingdata();
                        }
                    }
                };

                // Timer.schedule with a period uses fixed-delay execution. A slow run pushes the
                // following runs back instead of causing a burst.
                timer.schedule(timerTask, 3000, interval);
            }
        }
    }

    private void stopTimer() {
        // The flag is set first because cancel does not interrupt a run that is already executing;
        // that run sees the flag at its next check and returns.
        isTimerStopped = true;
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer.purge(); // 清理所有已取消的任务
            timer = null;
        }
    }

    /**
     * [网络连接发生变化的事件]
     *
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Boolean isNetwork) {
        // EventBus delivers every posted Boolean here. The interval is chosen before startTask,
        // and startTask may override it from device and link state.
        m_isNetwork = isNetwork;
        // 设置请求间隔：有网络时10s（10000），无网络时本地访问设备的请求周期缩短为3s（3000）。
        if (isNetwork) {
            interval = 10000;
        } else {
            interval = 3000;
        }
        startTask();
    }

    /**
     * [HTTP返回码的变化事件]
     *
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseCodeEvent(String code) {
        Log.e("code == ", code);
        if (code.equals("401") || code.equals("406")) {
            stopTask();
        }
    }

    /**
     * [处理更新蓝牙设备的事件]
     *
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getEventBus(String MSG) {
        // As a sticky subscriber it also receives the last sticky String as soon as it registers.
        // "unBinding" stops polling; any other value reloads startType and bleType from the app.
        Log.e("退出3333", "-----------i");
        if (MSG.equals("unBinding")) {
            stopTask();
        } else {
            startType = mApp.getElectricVStr();
            bleType = mApp.getBleSwStr();
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stopEvent(String MSG) {
        Log.e("退出222", "-----------i");
        // This also receives the currentStatus that the BLE parser posts, so a "1" stops polling
        // only when a small DC charger (chargeway "1") has become the current one. Any other
        // value restarts it, setting up the adapter, library and receiver once when the adapter
        // has not been set up yet. Logout, unbinding and an expired token stop polling in the
        // other subscribers, so those leave it stopped.
        if (MSG.equals("1") && SPUtils.get(getContext(), "App", "DEVICETYPE", "").equals("1")) {
            stopTask();
        } else if (!MSG.equals("loginout") && !MSG.equals("unBinding") && !MSG.equals("401") && !MSG.equals("406")) {
            if (bleAdapter == null) {
                bleAdapter = BluetoothAdapter.getDefaultAdapter();
                pairedDevices = bleAdapter.getBondedDevices();
                if (bleAdapter.isEnabled()) {
                    initBLE();
                }
                getActivity().registerReceiver(mReceiver, makeFilter());
            }
            startTask();
        }
    }

    /**
     * [退出登录事件]
     *
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginout(String msg) {
        Log.e("退出qqqqq", "-----------i" + msg);
        if (msg.equals("loginout")) {
            stopTask();
        }
    }

    /**
     * [初始化蓝牙]
     *
     */
    private void initBLE() {
        // The library instance is created once; release paths null it, so the next call builds a
        // new one. Writes and notifications share one characteristic, and initListener attaches
        // the receiver after the config is applied.
        if (mHBluetooth == null) {
            mHBluetooth = HBluetooth.getInstance();
            HBluetooth.BleConfig bleConfig = new HBluetooth.BleConfig();
            bleConfig.withServiceUUID("0000ffe0-0000-1000-8000-00805f9b34fb")
                    .withWriteCharacteristicUUID("0000ffe1-0000-1000-8000-00805f9b34fb")
                    .withNotifyCharacteristicUUID("0000ffe1-0000-1000-8000-00805f9b34fb");

            mHBluetooth.enableBluetooth().setBleConfig(bleConfig);
            initListener();
        }

    }

    /**
     * [开始定时任务]
     *
     */
    public void startTask() {
        // Polls only when the saved device type is "2". Online uses 10 s and a live BLE link uses
        // 3 s. In any other case the last interval is kept, for example the 3 s set by an offline
        // network event.
        String newName = (String) SPUtils.get(getContext(), "App", "DEVICETYPE", "");
        if (newName.equals("2")) {
            if (m_isNetwork == true && deviceOfflin == false) {
                interval = 10000;
            } else if (bleConcect == true) {
                interval = 3000;
            }
            startTimer(interval);
        }
    }

    /**
     * [去除末尾逗号]
     *
     */
    public static String removeTrailingComma(String json) {
        // Removes a comma, and any whitespace after it, that comes right before a closing brace or
        // bracket. Example: {"A":"1",} becomes {"A":"1"}.
        return json.replaceAll(",\\s*(\\}|\\])", "$1");
    }

    /**
     * [初始化设备返回的数据监听]
     *
     */
    public void initListener() {

        // Turns BLE frames into a pile record. Chunks are buffered until one contains CONFIG. The
        // buffer is then joined into a JSON object, and the record is applied to the UI,
        // preferences and appointment status in the same way as the server response.
        mHBluetooth.setReceiver(new ReceiveCallBack() {
            @Override
            public void onReceived(DataInputStream is, byte[] bytes) {
                Gson gson = new Gson();
                // Each chunk is decoded byte by byte into characters with the two helper methods
                // before the CONFIG check.
                if (hexToString(bytesToHexString(bytes)).contains("CONFIG")) {
                    sbStr.append(hexToString(bytesToHexString(bytes)));
                    blIconView.setBackgroundResource(R.mipmap.ble_conect);
                    // Fields arrive one per line, so each "\r\n" becomes a comma and the joined
                    // text is wrapped in braces. The trailing comma left by the last line is then
                    // removed.
                    String results = sbStr.toString().replace("\r\n", ",");
                    results = "{" + "" + results + "" + "}";
                    results = removeTrailingComma(results);
                    if (results.contains("sig")) {
                        // A bare "sig" key with no value becomes "sig":"0", so the record parses.
                        results = results.replace("\"sig\"","\"sig\":\"0\"");

                    }
                    JSONObject jsonObj = null;
                    try {
                        jsonObj = new JSONObject(results);
                        // Records with fewer than 27 keys are taken as incomplete: the dialog
                        // closes and nothing is applied. The buffer is not cleared on this path.
                        if (jsonObj.length() < 27) {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.cancel();
                            }
                            return;
                        }
                    } catch (JSONException e) {
                        ToastUtils.show("蓝牙通信暂不稳定");
                        if (loadingDialog.isShowing()) {
                            loadingDialog.cancel();
                        }
                        sbStr.setLength(0);
                        return;
                    }
                    // Converts the object to text, which Gson turns into an escaped JSON string.
                    // Every quote is then dropped and every backslash turned into a quote.
                    // Example: {"A":"1"} becomes "{\"A\":\"1\"}", then {\A\:\1\}, then {"A":"1"}.
                    String str = gson.toJson(jsonObj.toString()).replaceAll("\"", "").replaceAll("\\\\", "\"");
                    Log.e("TAG", "jsonStr->" + str);
                    sbStr.setLength(0);
                    if (loadingDialog.isShowing()) {
                        loadingDialog.cancel();
                    }

                    ChargingBluetoothBean model = gson.fromJson(str,
                            new TypeToken<ChargingBluetoothBean>() {
                            }.getType());
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            errBtn.setVisibility(View.GONE);
                            numberText.setText("编号：" + model.getIMEI());
                            // UABC and IABC are comma lists read by position. Index 3 expects at
                            // least four fields; a shorter list throws here.
                            List<String> blUList = new ArrayList<>(Arrays.asList(model.getUABC().split(",")));
                            List<String> blIList = new ArrayList<>(Arrays.asList(model.getIABC().split(",")));
                            String blUvalue = blUList.get(3);
                            String blIvalue = blIList.get(3);
                            cdText.setText(model.getSingle_ENERGY());
                            blCP = model.getCP();
                            blRELAY = model.getRELAY();
                            bleMac = model.getBLE_MAC();
                            // The pile's BLE_UID is written into the app, and every later
                            // deviceUUID comparison reads that value.
                            mApp.setBleUid(model.getBLE_UID());
                            bleName = model.getBLE_NAME();
                            conectSta = model.getCONNECT_STA();

                            SPUtils.put(getActivity(), "App", "iemi", model.getIMEI());
                            SPUtils.put(getActivity(), "App", "uuid", model.getBLE_UID());
                            SPUtils.put(getActivity(), "App", "ble_name", bleName);
                            // BLESW is stored as "1" because this data could only arrive over BLE.
                            SPUtils.put(getActivity(), "App", "BLESW", "1");
                            SPUtils.put(getActivity(), "App", "uuid", deviceUUID);
                            switchBtn.setOnCheckedChangeListener(null);
                            switchBtn.setChecked(false);
                            switchBtn.setOnCheckedChangeListener(switchListener);
                            bleSwitchBtn.setOnCheckedChangeListener(null);
                            bleSwitchBtn.setChecked(false);
                            bleSwitchBtn.setOnCheckedChangeListener(bleSwitchListener);
                            if (startType.equals("380")) {
                                vaView.setVisibility(View.VISIBLE);
                                timeView.setVisibility(View.GONE);
                            } else {
                                vaView.setVisibility(View.GONE);
                                timeView.setVisibility(View.VISIBLE);
                            }

                            // Any value other than "0" counts as enabled. Plug-and-charge and BLE
                            // wireless are read this way.
                            jcjcOpen = !model.getPNP_SW().equals("0");
                            if (jcjcOpen == false) {
                                switchBtn.setOnCheckedChangeListener(null);
                                switchBtn.setChecked(false);
                                switchBtn.setOnCheckedChangeListener(switchListener);

                            } else {
                                switchBtn.setOnCheckedChangeListener(null);
                                switchBtn.setChecked(true);
                                switchBtn.setOnCheckedChangeListener(switchListener);
                            }
                            isRequestJCJC = jcjcOpen;
                            // The first ALARM field selects the reservation mode. "1" shows the
                            // time range, "2" adds the repeat days, and anything else shows the
                            // no-reservation text. The SQLite row status is updated to 1, 2 or 0
                            // to match.
                            List<String> yyList = new ArrayList<>(Arrays.asList(model.getALARM().split(",")));
                            String yyvalue = yyList.get(0);
                            if (yyvalue.equals("1")) {
                                yyOpen = "1";
                                subtitle.setText(yyTime);
                                appointmentTimeSQLiteHelper.update(mApp.getImeiStr(), 1);
                            } else if (yyvalue.equals("2")) {
                                yyOpen = "2";
                                subtitle.setText(yyTime + "\n" + "重复 " + yyWeek);
                                appointmentTimeSQLiteHelper.update(mApp.getImeiStr(), 2);
                            } else {
                                yyOpen = "";
                                subtitle.setText("未预约");
                                appointmentTimeSQLiteHelper.update(mApp.getImeiStr(), 0);
                            }

                            bleOpen = !model.getBLE_Wireless_SW().equals("0");

                            if (bleOpen == false) {
                                bleSwitchBtn.setOnCheckedChangeListener(null);
                                bleSwitchBtn.setChecked(false);
                                bleSwitchBtn.setOnCheckedChangeListener(bleSwitchListener);

                            } else {
                                bleSwitchBtn.setOnCheckedChangeListener(null);
                                bleSwitchBtn.setChecked(true);
                                bleSwitchBtn.setOnCheckedChangeListener(bleSwitchListener);
                            }
                            isRequestBle = bleOpen;
                            if (model.getNET_STA().equals("0")) {
//无信号
                                wifiIconView.setBackgroundResource(R.mipmap.network1);
                            } else if (model.getNET_STA().equals("1")) {
//信号弱
                                wifiIconView.setBackgroundResource(R.mipmap.network2);
                            } else if (model.getNET_STA().equals("2")) {
//信号强
                                wifiIconView.setBackgroundResource(R.mipmap.network3);

                            } else if (model.getNET_STA().equals("3")) {
//网络已连接
                                wifiIconView.setBackgroundResource(R.mipmap.network_connect);
                            } else {
//网络未连接
                                wifiIconView.setBackgroundResource(R.mipmap.network_un);

                            }

                            if (startType.equals("380")) {
                                vaView.setVisibility(View.VISIBLE);
                                timeView.setVisibility(View.GONE);
                            } else {
                                vaView.setVisibility(View.GONE);
                                timeView.setVisibility(View.VISIBLE);
                            }

                            // ERROR "0" means healthy, and the CONNECT_STA branches below apply.
                            // Any other value shows the error code on the button and blanks the
                            // readings.
                            if (model.getERROR().equals("0")) {

                                if (model.getCONNECT_STA().equals("1")) {
                                    // CONNECT_STA "1" with an active reservation shows the
                                    // reserved state. currentStatus becomes "0" when CP is "12"
                                    // and RELAY is "0", and "2" otherwise; without a reservation
                                    // it is "2" and the start button is enabled.
                                    if (yyvalue.equals("1") || yyvalue.equals("2")) {
                                        if (model.getCP().equals("12") && model.getRELAY().equals("0")) {
                                            currentStatus = "0";

                                        } else {
                                            currentStatus = "2";

                                        }
//预约中
                                        if (startType.equals("380")) {
                                            vaView.setVisibility(View.VISIBLE);
                                            timeView.setVisibility(View.GONE);
                                            vAText.setText("--");
                                            vBText.setText("--");
                                            vCText.setText("--");
                                            aAText.setText("--");
                                            aBText.setText("--");
                                            aCText.setText("--");
                                            dydlText.setText("--");
                                            cdText.setText("--");
                                            cd1Text.setText("--");
                                            tempText.setText("--");
                                        } else {
                                            timeView.setVisibility(View.VISIBLE);
                                            vaView.setVisibility(View.GONE);
                                            cd1Text.setText("--");
                                            dyText.setText("--");
                                            dlText.setText("--");
                                            gl1Text.setText("--");
                                            temp1Text.setText("--");

                                        }
                                        scText.setText("--");
                                        sc1Text.setText("--");

                                        animationDrawable.stop();
                                        carIcon.setVisibility(View.VISIBLE);
                                        carAnimationView.setVisibility(View.GONE);
                                        carIcon.setImageResource(R.mipmap.car_no_start);
                                        statusTag = 0;
                                        submitBtn.setEnabled(false);
                                        statusText.setText("预约中");
                                        if (isAdded() && statusText != null) {
                                            int color = ContextCompat.getColor(requireContext(), R.color.subTextColor);
                                            statusText.setTextColor(color);
                                        }

                                        statusIcon.setImageResource(R.mipmap.kx_point);
                                        submitBtn.setText("充电预约中");
                                        submitBtn.setBackgroundResource(R.mipmap.hui_btn);
                                    } else {
                                        currentStatus = "2";
                                        statusTag = 0;
                                        errBtn.setVisibility(View.GONE);
                                        submitBtn.setEnabled(true);
                                        submitBtn.setText("开始充电");
                                        submitBtn.setBackgroundResource(R.mipmap.big_btn);
                                        statusText.setText("待充电");
                                        statusIcon.setImageResource(R.mipmap.kx_point);
                                        if (isAdded() && statusText != null) {
                                            int color = ContextCompat.getColor(requireContext(), R.color.appTextColor);
                                            statusText.setTextColor(color);
                                        }
                                        timerUtil.timeStop();
                                        if (startType.equals("380")) {
                                            vaView.setVisibility(View.VISIBLE);
                                            timeView.setVisibility(View.GONE);
                                            vAText.setText("--");
                                            vBText.setText("--");
                                            vCText.setText("--");
                                            aAText.setText("--");
                                            aBText.setText("--");
                                            aCText.setText("--");
                                            dydlText.setText("--");
                                            cdText.setText("--");
                                            tempText.setText("--");
                                        } else {
                                            timeView.setVisibility(View.VISIBLE);
                                            vaView.setVisibility(View.GONE);
                                            cd1Text.setText("--");
                                            dyText.setText("--");
                                            dlText.setText("--");
                                            gl1Text.setText("--");
                                            temp1Text.setText("--");

                                        }
                                        scText.setText("--");
                                        sc1Text.setText("--");
                                        timerUtil.timeStop();
                                    }

                                } else if (model.getCONNECT_STA().equals("2")) {
//等待中
                                    if (startType.equals("380")) {
                                        vaView.setVisibility(View.VISIBLE);
                                        timeView.setVisibility(View.GONE);
                                        vAText.setText("--");
                                        vBText.setText("--");
                                        vCText.setText("--");
                                        aAText.setText("--");
                                        aBText.setText("--");
                                        aCText.setText("--");
                                        dydlText.setText("--");
                                        cdText.setText("--");
                                        cd1Text.setText("--");
                                        tempText.setText("--");
                                    } else {
                                        timeView.setVisibility(View.VISIBLE);
                                        vaView.setVisibility(View.GONE);
                                        cd1Text.setText("--");
                                        dyText.setText("--");
                                        dlText.setText("--");
                                        gl1Text.setText("--");
                                        temp1Text.setText("--");

                                    }
                                    scText.setText("--");
                                    sc1Text.setText("--");
                                    animationDrawable.stop();
                                    carIcon.setVisibility(View.VISIBLE);
                                    carAnimationView.setVisibility(View.GONE);
                                    carIcon.setImageResource(R.mipmap.car_no_start);
                                    statusTag = 0;
                                    submitBtn.setEnabled(false);
                                    statusText.setText("等待中");
                                    if (isAdded() && statusText != null) {
                                        int color = ContextCompat.getColor(requireContext(), R.color.subTextColor);
                                        statusText.setTextColor(color);
                                    }
                                    statusIcon.setImageResource(R.mipmap.kx_point);
                                    submitBtn.setText("充电等待中");
                                    submitBtn.setBackgroundResource(R.mipmap.hui_btn);

                                } else if (model.getCONNECT_STA().equals("4")) {
                                    // CONNECT_STA "4" is finished. statusTag becomes 2, and the
                                    // last temperature, voltage, current, power and energy stay on
                                    // screen.
                                    submitBtn.setEnabled(false);
                                    animationDrawable.stop();
                                    carIcon.setVisibility(View.VISIBLE);
                                    carAnimationView.setVisibility(View.GONE);
                                    carIcon.setImageResource(R.mipmap.car_end);
                                    statusTag = 2;
                                    statusText.setText("充电完成");
                                    if (isAdded() && statusText != null) {
                                        int color = ContextCompat.getColor(requireContext(), R.color.finishTextColor);
                                        statusText.setTextColor(color);
                                    }
                                    statusIcon.setImageResource(R.mipmap.cdz_point);
                                    submitBtn.setText("充电已完成，请拔枪");
                                    submitBtn.setBackgroundResource(R.mipmap.finish_btn);
                                    timerUtil.timeStop();
                                    tempText.setText(model.getITemp() + "℃");
                                    temp1Text.setText(model.getITemp() + "℃");
                                    if (startType.equals("380")) {
                                        vaView.setVisibility(View.VISIBLE);
                                        timeView.setVisibility(View.GONE);
                                        blUList = new ArrayList<>(Arrays.asList(model.getUABC().split(",")));
                                        vAText.setText(blUList.get(0));
                                        vBText.setText(blUList.get(1));
                                        vCText.setText(blUList.get(2));

                                        blIList = new ArrayList<>(Arrays.asList(model.getIABC().split(",")));
                                        aAText.setText(blIList.get(0));
                                        aBText.setText(blIList.get(1));
                                        aCText.setText(blIList.get(2));

                                        List<String> blpList = new ArrayList<>(Arrays.asList(model.getPABC().split(",")));

                                        dydlText.setText(blpList.get(3));
                                        cdText.setText(model.getSingle_ENERGY());
                                    } else {
                                        timeView.setVisibility(View.VISIBLE);
                                        vaView.setVisibility(View.GONE);
                                        blUList = new ArrayList<>(Arrays.asList(model.getUABC().split(",")));
                                        dyText.setText(blUList.get(0));
                                        blIList = new ArrayList<>(Arrays.asList(model.getIABC().split(",")));
                                        dlText.setText(blIList.get(0));
                                        List<String> blpList = new ArrayList<>(Arrays.asList(model.getPABC().split(",")));

                                        gl1Text.setText(blpList.get(3));
                                        cd1Text.setText(model.getSingle_ENERGY());

                                    }
                                } else if (model.getCONNECT_STA().equals("3")) {
//充电中
                                    currentStatus = "1";

                                    statusTag = 1;
                                    submitBtn.setEnabled(true);
                                    submitBtn.setText("结束充电");
                                    submitBtn.setBackgroundResource(R.mipmap.big_btn);
                                    statusText.setText("充电中");
                                    statusIcon.setImageResource(R.mipmap.cdz_point);
                                    if (isAdded() && statusText != null) {
                                        int color = ContextCompat.getColor(requireContext(), R.color.cdzColor);
                                        statusText.setTextColor(color);
                                    }

                                    tempText.setText(model.getITemp() + "℃");
                                    temp1Text.setText(model.getITemp() + "℃");
                                    long curTime = System.currentTimeMillis() / 1000;
                                    try {
                                        // An all-zero CHARGE_TIME means no start time was
                                        // recorded, so the duration shows "--" and the ticker is
                                        // not started.
                                        if (model.getCHARGE_TIME().equals("0-0-0 0:0:0")) {
                                            scText.setText("--");
                                            sc1Text.setText("--");
                                        } else {
                                            // dateToStamp returns milliseconds as text and is
                                            // divided down to seconds. Example: now is 5000 s and
                                            // the stamp is "4400000", so 4400 s, giving 600 s
                                            // elapsed.
                                            currConnTimes = curTime - Long.valueOf(TimeUtil.dateToStamp(model.getCHARGE_TIME())) / 1000;
                                            Log.e("curTime == ", String.valueOf(curTime));
                                            Log.e("CHARGE_TIME == ", TimeUtil.dateToStamp(model.getCHARGE_TIME()));
                                            timerUtil.timeStart();
                                        }
                                    } catch (ParseException e) {
                                        // A CHARGE_TIME that cannot be parsed is rethrown
                                        // unchecked out of this UI runnable.
                                        throw new RuntimeException(e);
                                    }

                                    if (startType.equals("380")) {
                                        vaView.setVisibility(View.VISIBLE);
                                        timeView.setVisibility(View.GONE);
                                        blUList = new ArrayList<>(Arrays.asList(model.getUABC().split(",")));
                                        vAText.setText(blUList.get(0));
                                        vBText.setText(blUList.get(1));
                                        vCText.setText(blUList.get(2));
                                        blIList = new ArrayList<>(Arrays.asList(model.getIABC().split(",")));
                                        aAText.setText(blIList.get(0));
                                        aBText.setText(blIList.get(1));
                                        aCText.setText(blIList.get(2));
                                        // The fourth PABC field is shown as the power value.
                                        List<String> blpList = new ArrayList<>(Arrays.asList(model.getPABC().split(",")));
                                        dydlText.setText(blpList.get(3));
                                        cdText.setText(model.getSingle_ENERGY());

                                    } else {
                                        timeView.setVisibility(View.VISIBLE);
                                        vaView.setVisibility(View.GONE);
                                        blUList = new ArrayList<>(Arrays.asList(model.getUABC().split(",")));
                                        dyText.setText(blUList.get(0));
                                        blIList = new ArrayList<>(Arrays.asList(model.getIABC().split(",")));
                                        dlText.setText(blIList.get(3));
                                        List<String> blpList = new ArrayList<>(Arrays.asList(model.getPABC().split(",")));

                                        gl1Text.setText(blpList.get(3));
                                        cd1Text.setText(model.getSingle_ENERGY());
                                    }


                                } else {
                                    timerUtil.timeStop();
                                    statusTag = 0;
                                    currentStatus = "0";
                                    submitBtn.setEnabled(false);
                                    statusText.setText("空闲");
                                    if (isAdded() && statusText != null) {
                                        int color = ContextCompat.getColor(requireContext(), R.color.subTextColor);
                                        statusText.setTextColor(color);
                                    }
                                    statusIcon.setImageResource(R.mipmap.kx_point);
                                    submitBtn.setText("请插入电枪");
                                    submitBtn.setBackgroundResource(R.mipmap.hui_btn);

                                    timerUtil.timeStop();
                                    if (startType.equals("380")) {
                                        vaView.setVisibility(View.VISIBLE);
                                        timeView.setVisibility(View.GONE);
                                        vAText.setText("--");
                                        vBText.setText("--");
                                        vCText.setText("--");
                                        aAText.setText("--");
                                        aBText.setText("--");
                                        aCText.setText("--");
                                        dydlText.setText("--");
                                        cdText.setText("--");
                                        tempText.setText("--");
                                    } else {
                                        timeView.setVisibility(View.VISIBLE);
                                        vaView.setVisibility(View.GONE);
                                        dyText.setText("--");
                                        dlText.setText("--");
                                        gl1Text.setText("--");
                                        cd1Text.setText("--");
                                        temp1Text.setText("--");

                                    }
                                    scText.setText("--");
                                    sc1Text.setText("--");
                                }
                            } else {
                                submitBtn.setEnabled(false);
                                statusText.setText("设备异常");
                                if (isAdded() && statusText != null) {
                                    int color = ContextCompat.getColor(requireContext(), R.color.errorColor);
                                    statusText.setTextColor(color);
                                }

                                statusIcon.setImageResource(R.mipmap.error_point);
                                submitBtn.setText("设备异常，错误码：" + model.getERROR());
                                submitBtn.setBackgroundResource(R.mipmap.hui_btn);
                                timerUtil.timeStop();
                                statusTag = 0;
                                if (startType.equals("380")) {
                                    vaView.setVisibility(View.VISIBLE);
                                    timeView.setVisibility(View.GONE);
                                    vAText.setText("--");
                                    vBText.setText("--");
                                    vCText.setText("--");
                                    aAText.setText("--");
                                    aBText.setText("--");
                                    aCText.setText("--");
                                    dydlText.setText("--");
                                    cdText.setText("--");
                                    tempText.setText("--");
                                } else {
                                    timeView.setVisibility(View.VISIBLE);
                                    vaView.setVisibility(View.GONE);
                                    dyText.setText("--");
                                    dlText.setText("--");
                                    gl1Text.setText("--");
                                    cd1Text.setText("--");
                                    temp1Text.setText("--");

                                }
                                scText.setText("--");
                                sc1Text.setText("--");
                            }
                        }
                    });

                    // Posted after the status runnable, so the car picture follows the statusTag
                    // that runnable just set.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (statusTag == 0) {
                                animationDrawable.stop();
                                carIcon.setVisibility(View.VISIBLE);
                                carAnimationView.setVisibility(View.GONE);
                                carIcon.setImageResource(R.mipmap.car_no_start);
                            } else if (statusTag == 2) {
                                animationDrawable.stop();
                                carIcon.setVisibility(View.VISIBLE);
                                carAnimationView.setVisibility(View.GONE);
                                carIcon.setImageResource(R.mipmap.car_end);
                            } else {
                                carIcon.setVisibility(View.GONE);
                                carAnimationView.setVisibility(View.VISIBLE);
                                animationDrawable.start();
                            }
                        }
                    });
                    Log.e("currentStatus2222", currentStatus);
                    // The derived status goes onto the EventBus. This fragment's own String
                    // subscribers receive it too, so "1" stops polling through stopEvent and other
                    // values restart it.
                    EventBus.getDefault().post(currentStatus);
                } else if (!hexToString(bytesToHexString(bytes)).equals("CHARGE_ENABLE")
                        && !hexToString(bytesToHexString(bytes)).equals("CHARGE_DISABLE")) {
                    // A chunk without CONFIG is buffered and waits for the rest of the record. The
                    // whole-message replies to start and stop are not part of it.
                    sbStr.append(hexToString(bytesToHexString(bytes)));
                }

            }

        });
    }

    /**
     * [recv方法返回的数据转换]
     *
     */
    public static String hexToString(String txtInHex) {

        // Reads two hex digits at a time and appends the char with that code, one char per byte.
        // Example: "430A" gives 'C' followed by a newline. With an odd length the last digit is
        // dropped.
        StringBuilder sb = new StringBuilder();

        int index = 0;
        while (index < txtInHex.length() - 1) {
            String subStr = txtInHex.substring(index, index + 2);
            int decimal = Integer.parseInt(subStr, 16);
            sb.append((char) decimal);
            index = index + 2;
        }

        return sb.toString();
    }

    /**
     * [16进制转换]
     *
     */
    public static String bytesToHexString(byte[] src) {
        // Each byte is masked to 0–255 and written as two uppercase hex digits, with a zero added
        // for values below 16. Example: {0x0A, (byte) 0xFF} gives "0AFF".
        String stringBuilder = "";
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder += 0;
            }
            stringBuilder += hv;
        }
        stringBuilder = stringBuilder.toUpperCase();
        return stringBuilder;
    }

    /**
     * [设备扫描返回的数据监听]
     *
     */
    private void scanWithTimeUse(int duration) {
        // Scans through the library. Each result whose name equals bleName replaces the single
        // entry in deviceList. When the scan ends, conectBT connects to whatever was found.
        mHBluetooth.scan(duration, 3000, new ScanCallBack() {

            @Override
            public void onScanning(List<com.hjy.bluetooth.entity.BluetoothDevice> resultDevices, com.hjy.bluetooth.entity.BluetoothDevice result) {
                Log.i(TAG, "扫描中");
                if (result.getName() != null && result.getName().equals(bleName)) {
                    Log.e("blename == ", result.getName());
                    Log.e("bleaddress == ", result.getAddress());
                    deviceList.clear();
                    deviceList.add(result);
                }
            }

            @Override
            public void onError(int errorType, String errorMsg) {
                Log.e(TAG, "errorType:" + errorType + "  errorMsg:" + errorMsg);

            }

            @Override
            public void onScanStart() {
            }

            @Override
            public void onScanFinished(List<com.hjy.bluetooth.entity.BluetoothDevice> resultDevices) {
                conectBT();
            }
        });
    }

    /**
     * [连接已找到的设备]
     *
     */
    private void conectBT() {
        // Connects to the first held device. With none held, it only checks the system for an
        // existing connection, to update the icon.
        if (deviceList.size() <= 0) {
            getConnectedBtDevice();
        } else if (deviceList.size() > 0) {
            concectBle(deviceList.get(0));
        }
    }

    /**
     * [连接设备]
     *
     */
    private void concectBle(com.hjy.bluetooth.entity.BluetoothDevice bluetoothDevice) {
        // Opens the library connection. Connect and notify callbacks keep bleConcect and isTZ in
        // step, update the BLE icon, and stop the ticker whenever the link drops or fails.
        mHBluetooth.connect(bluetoothDevice, new ConnectCallBack() {
            @Override
            public void onConnecting() {
                loadingDialog.loading("蓝牙连接中...");
            }

            @Override
            public void onConnected(Sender sender) {
                Log.i(TAG, "连接成功,isConnected:" + mHBluetooth.isConnected());
                // Setting the flag here lets sendBlueToothInstruct and the timer's BLE query use
                // the link before notifications are confirmed.
                bleConcect = true;
                blIconView.setBackgroundResource(R.mipmap.ble_conect);
            }

            @Override
            public void onDisConnecting() {

                Log.i(TAG, "断开连接中...");
                timerUtil.timeStop();
            }

            @Override
            public void onDisConnected() {
                loadingDialog.cancel();
                timerUtil.timeStop();
                if (mHBluetooth != null && bleAdapter.isEnabled()) {
                    bleConcect = false;
                    isTZ = false;
                    Log.i(TAG, "已断开连接,isConnected:" + mHBluetooth.isConnected());
                    // While the binding flag is "1", a disconnect releases the library and nulls
                    // it, so initBLE builds a fresh instance. Otherwise polling stops.
                    if (mApp.getIsBinding().equals("1")) {
                        if (mHBluetooth != null) {
                            mHBluetooth.release();
                            mHBluetooth.receiver = null;
                            mHBluetooth = null;
                        }

                    } else {
                        stopTask();
                    }
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        blIconView.setBackgroundResource(R.mipmap.ble_un);
                    }
                });
            }

            @Override
            public void onError(int errorType, String errorMsg) {
                loadingDialog.cancel();
                bleConcect = false;
                Log.i(TAG, "错误类型：" + errorType + " 错误原因：" + errorMsg);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        blIconView.setBackgroundResource(R.mipmap.ble_un);
                        timerUtil.timeStop();
                    }
                });
            }

        }, new BleNotifyCallBack() {
            @Override
            public void onNotifySuccess() {
                //通知打开成功时才能发送数据
                Log.i(TAG, "打开通知成功");
                // Both flags are raised again because the notify step can finish after the connect
                // callback.
                isTZ = true;
                bleConcect = true;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Completes a BLE-switch enable made while no link was up, but only on the
                        // bound phone. The route is chosen by network state, as in the switch
                        // handler.
                        if (m_bleOpenClick == true && deviceUUID.equals(mApp.getBleUid())) {
                            if (m_isNetwork == true && deviceOfflin == false) {
                                openBLE("1");
                            } else {
                                sendBlueToothInstruct("BLE_Wireless_SW=1");
                                loadingDialog.loading("请求中...");
                                startTask();
                            }
                        }
                    }
                });

            }

            @Override
            public void onNotifyFailure(BluetoothException exception) {
                Log.i(TAG, "打开通知失败：" + exception.getMessage());
                bleConcect = false;
                isTZ = false;
                blIconView.setBackgroundResource(R.mipmap.ble_un);
            }
        });
    }

    /**
     * [主动请求查询充电桩数据]
     *
     */
    private void queryChargingInfo() {
        // Sends "<deviceUUID>UPLOAD" to ask the pile for its record. The reply comes back through
        // the receiver set in initListener, not through this call. Nothing is sent unless the
        // adapter is on, the library exists, and the link or notifications are up.
        if (bleAdapter.isEnabled()) {
            if (mHBluetooth != null) {
                if (bleConcect || isTZ) {
                    String sendStr = deviceUUID + "UPLOAD";
                    Log.e("sendStr == ", sendStr);
                    byte[] bytes = sendStr.getBytes();

                    mHBluetooth.send(bytes, new SendCallBack() {

                        @Override
                        public void onSending(byte[] bytes) {
                            Log.i(TAG, "命令发送中...");

                        }

                        @Override
                        public void onSendFailure(BluetoothException exception) {
                            Log.i(TAG, "发送命令失败...");
                            if (loadingDialog.isShowing()) {
                                loadingDialog.cancel();
                            }
                            // A failed send marks the link down, so the next timer run falls back
                            // to the server.
                            bleConcect = false;
                            Log.e("mylog", "发送命令失败->" + exception.getMessage());
                        }
                    });

                } else {
                    return;
                }

            }
        }
    }

    /**
     * [蓝牙发送指令]
     *
     */
    private void sendBlueToothInstruct(String value) {
        // Each call asks for the BLE permissions again. The command is sent only when all are
        // granted, the adapter is on, the library exists and bleConcect is true; otherwise it
        // returns without sending.
        XXPermissions.with(getActivity())
                .permission(Permission.BLUETOOTH_SCAN)
                .permission(Permission.BLUETOOTH_CONNECT)
                .permission(Permission.BLUETOOTH_ADVERTISE)
                .interceptor(new PermissionInterceptor())
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (!all) {
                            return;
                        }

                        PermissionNameConvert.getPermissionNames(getActivity(), permissions);

                        if (bleAdapter.isEnabled()) {
                            if (mHBluetooth != null) {
                                if (bleConcect == false) {
                                    return;
                                }

                                // Every command is this phone's id followed by the instruction
                                // text, encoded with the platform default charset. Example:
                                // "PNP=1" becomes "<deviceUUID>PNP=1".
                                String sendStr = deviceUUID + value;

                                Log.e("sendStr == ", sendStr);
                                byte[] bytes = sendStr.getBytes();

                                mHBluetooth.send(bytes, new SendCallBack() {

                                    @Override
                                    public void onSending(byte[] bytes) {
                                        Log.i(TAG, "命令发送中...");

                                    }

                                    @Override
                                    public void onSendFailure(BluetoothException exception) {
                                        if (loadingDialog.isShowing()) {
                                            loadingDialog.cancel();
                                        }
                                        // A failed send clears bleConcect, so later commands are
                                        // skipped until a reconnect sets it again.
                                        bleConcect = false;
                                        Log.e("mylog", "发送命令失败->" + exception.getMessage());
                                    }
                                });

                            }
                        }

                    }
                });


    }

    /** Sets a switch without running its handler. */
    private void setCheckedQuietly(CompoundButton button, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        button.setOnCheckedChangeListener(null);
        button.setChecked(checked);
        button.setOnCheckedChangeListener(listener);
    }

    /**
     * [停止定时任务]
     *
     */
    public void stopTask() {
        // Stops polling; kept as the public counterpart of startTask.
        stopTimer();
    }


    /**
     * [页面恢复]
     *
     */
    @Override
    public void onResume() {
        // The helper is recreated if it is missing. When the binding flag is "1", the BLE link is
        // marked down and the library released, so the next connect starts fresh. Polling then
        // resumes.
        super.onResume();
        if (appointmentTimeSQLiteHelper == null) {
            appointmentTimeSQLiteHelper = new AppointmentTimeSQLiteHelper(getContext());
        }
        if (mApp.getIsBinding().equals("1")) {
            bleConcect = false;
            if (bleAdapter != null && bleAdapter.isEnabled()) {
                if (mHBluetooth != null) {
                    mHBluetooth.release();
                    mHBluetooth.receiver = null;
                    mHBluetooth = null;
                }
            }
        }
        startTask();
        mApp.setIsBinding("2");
    }

    /**
     * [暂停操作（进入后台）]
     *
     */
    @Override
    public void onPause() {
        super.onPause();
        // Stops the ticker and closes the appointment helper and the cursor last opened from it.
        timerUtil.timeStop();
        appointmentTimeSQLiteHelper.close();
        cursor.close();

    }

    /**
     * [隐藏与显示切换]
     *
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A hidden fragment stops polling. Shown again, it makes sure the appointment helper
        // exists and restarts polling.
        if (hidden == true) {
            stopTask();
        } else {
            if (appointmentTimeSQLiteHelper == null) {
                appointmentTimeSQLiteHelper = new AppointmentTimeSQLiteHelper(getContext());
            }
            startTask();
        }
    }

    /**
     * [销毁操作]
     *
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus so no events reach the fragment after destruction, then stops
        // polling.
        if (EventBus.getDefault().isRegistered(this)) {
            //解除订阅事件
            EventBus.getDefault().unregister(this);
        }
        stopTask();
        // The Bluetooth receiver is registered for BLE piles only, so there may be none to remove.
        try {
            getActivity().unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
        }
    }

    /**
     * [请求查询桩状态接口]
     *
     */
    private void chargingdata() {
        // Fetches the pile's state from the server and applies it in the same shape as a BLE
        // record, with the server's currentstatus taking precedence. A failed request instead
        // retries a pending hardware binding.
        mMainModel.chargingdata(mApp.getCustomerId(), mApp.getImeiStr(), mApp.getToken(), new RequestCallBack() {
            @Override
            public void success(String jsonStr) {
                // An empty or whitespace-only body is ignored, and the UI keeps its last state.
                if (jsonStr == null || jsonStr.trim().isEmpty()) {
                    Log.e("JSONParse", "JSON字符串为空，无法解析");
                    return;
                }
                if (jsonStr.equals("")) return;
                Gson gson = new Gson();
                StartChargingInfoBean model = gson.fromJson(jsonStr,
                        new TypeToken<StartChargingInfoBean>() {
                        }.getType());
                // Code 200 marks the device online and resets the submit button before the
                // branches below adjust it. Non-200 codes skip all of this and only toast the
                // message.
                if (model.getCode() == 200) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.cancel();
                    }
                    deviceOfflin = false;

                    submitBtn.setEnabled(true);

                    submitBtn.setBackgroundResource(R.mipmap.big_btn);
                    currentStatus = model.getResult().getCurrentstatus();
                    nameText.setText(model.getResult().getChargename());
                    numberText.setText("编号：" + model.getResult().getChargeiemi());
                    switchBtn.setOnCheckedChangeListener(null);
                    switchBtn.setChecked(false);
                    switchBtn.setOnCheckedChangeListener(switchListener);
                    bleSwitchBtn.setOnCheckedChangeListener(null);
                    bleSwitchBtn.setChecked(false);
                    bleSwitchBtn.setOnCheckedChangeListener(bleSwitchListener);
                    // The BLE switch is hidden when the pile reports BleSw other than "1".
                    if (!model.getResult().getBleSw().equals("1")) {
                        bleSwitchBtn.setVisibility(View.GONE);
                    }
                    errBtn.setVisibility(View.GONE);
                    jcjcOpen = !model.getResult().getPNP_SW().equals("0");
                    // Identity fields (BLE bound, MAC, uid, name, CONNECT_STA) are refreshed and
                    // saved only when the message is "success".
                    if (model.getMsg().equals("success")) {
                        bindingBound = model.getResult().getBLE_BOUND();
                        bleMac = model.getResult().getBLE_MAC();
                        mApp.setBleUid(model.getResult().getBLE_UID());
                        bleName = model.getResult().getBLE_NAME();
                        conectSta = model.getResult().getCONNECT_STA();

                        SPUtils.put(getActivity(), "App", "iemi", model.getResult().getChargeiemi());
                        SPUtils.put(getActivity(), "App", "uuid", model.getResult().getBLE_UID());
                        SPUtils.put(getActivity(), "App", "ble_name", bleName);
                        SPUtils.put(getActivity(), "App", "BLESW", model.getResult().getBleSw());
                        SPUtils.put(getActivity(), "App", "uuid", deviceUUID);
                    }
                    // An offline status or a "无上报信息" message shows the disconnected network icon,
                    // whatever NET_STA says.
                    if (model.getResult().getCurrentstatus().equals("4") || model.getMsg().equals("无上报信息")) {
                        wifiIconView.setBackgroundResource(R.mipmap.network_un);
                    } else {
                        if (model.getResult().getNET_STA().equals("0")) {
//无信号
                            wifiIconView.setBackgroundResource(R.mipmap.network1);
                        } else if (model.getResult().getNET_STA().equals("1")) {
//信号弱
                            wifiIconView.setBackgroundResource(R.mipmap.network2);
                        } else if (model.getResult().getNET_STA().equals("2")) {
//信号强
                            wifiIconView.setBackgroundResource(R.mipmap.network3);

                        } else if (model.getResult().getNET_STA().equals("3")) {
//网络已连接
                            wifiIconView.setBackgroundResource(R.mipmap.network_connect);
                        } else {
//网络未连接
                            wifiIconView.setBackgroundResource(R.mipmap.network_un);
                        }
                    }

                    if (jcjcOpen == false) {
                        switchBtn.setOnCheckedChangeListener(null);
                        switchBtn.setChecked(false);
                        switchBtn.setOnCheckedChangeListener(switchListener);

                    } else {
                        switchBtn.setOnCheckedChangeListener(null);
                        switchBtn.setChecked(true);
                        switchBtn.setOnCheckedChangeListener(switchListener);
                    }
                    isRequestJCJC = jcjcOpen;
                    // The first ALARM field selects the reservation mode, as in the BLE parser,
                    // and also feeds the status-2 branch below.
                    List<String> yyList = new ArrayList<>(Arrays.asList(model.getResult().getALARM().split(",")));
                    String yyvalue = yyList.get(0);
                    if (yyvalue.equals("1")) {
                        yyOpen = "1";
                        subtitle.setText(yyTime);
                        appointmentTimeSQLiteHelper.update(mApp.getImeiStr(), 1);
                    } else if (yyvalue.equals("2")) {
                        yyOpen = "2";
                        subtitle.setText(yyTime + "\n" + "重复 " + yyWeek);
                        appointmentTimeSQLiteHelper.update(mApp.getImeiStr(), 2);
                    } else {
                        yyOpen = "";
                        subtitle.setText("未预约");
                        appointmentTimeSQLiteHelper.update(mApp.getImeiStr(), 0);
                    }
                    bleOpen = !model.getResult().getBLE_Wireless_SW().equals("0");

                    if (bleOpen == false) {
                        bleSwitchBtn.setOnCheckedChangeListener(null);
                        bleSwitchBtn.setChecked(false);
                        bleSwitchBtn.setOnCheckedChangeListener(bleSwitchListener);
                    } else {
                        bleSwitchBtn.setOnCheckedChangeListener(null);
                        bleSwitchBtn.setChecked(true);
                        bleSwitchBtn.setOnCheckedChangeListener(bleSwitchListener);
                    }
                    isRequestBle = bleOpen;
                    if (startType.equals("380")) {
                        vaView.setVisibility(View.VISIBLE);
                        timeView.setVisibility(View.GONE);
                    } else {
                        vaView.setVisibility(View.GONE);
                        timeView.setVisibility(View.VISIBLE);
                    }

                    // This waiting branch is taken whenever CONNECT_STA is "2", ahead of every
                    // currentstatus check. It returns early, so the final car-picture update is
                    // skipped.
                    if (model.getResult().getCONNECT_STA().equals("2") && (!model.getResult().getCurrentstatus().equals("3") && !model.getResult().getCurrentstatus().equals("4"))) {
                        statusTag = 0;
                        submitBtn.setEnabled(false);
                        statusText.setText("等待中");
                        if (isAdded() && statusText != null) {
                            int color = ContextCompat.getColor(requireContext(), R.color.subTextColor);
                            statusText.setTextColor(color);
                        }
                        statusIcon.setImageResource(R.mipmap.kx_point);
                        submitBtn.setText("充电等待中");
                        submitBtn.setBackgroundResource(R.mipmap.hui_btn);
                        if (startType.equals("380")) {
                            vaView.setVisibility(View.VISIBLE);
                            timeView.setVisibility(View.GONE);
                            vAText.setText("--");
                            vBText.setText("--");
                            vCText.setText("--");
                            aAText.setText("--");
                            aBText.setText("--");
                            aCText.setText("--");
                            dydlText.setText("--");
                            cdText.setText("--");
                            cd1Text.setText("--");

                            tempText.setText("--");
                        } else {
                            timeView.setVisibility(View.VISIBLE);
                            vaView.setVisibility(View.GONE);
                            cd1Text.setText("--");
                            dyText.setText("--");
                            dlText.setText("--");
                            gl1Text.setText("--");
                            temp1Text.setText("--");

                        }
                        scText.setText("--");
                        sc1Text.setText("--");
                        return;
                    } else if (model.getResult().getCONNECT_STA().equals("4")) {
                        // Finished: the duration is fixed from the server's timestamps, and the
                        // ticker is started only for statusTag 2 to stop it on the first tick.
                        submitBtn.setEnabled(false);
                        animationDrawable.stop();
                        carIcon.setVisibility(View.VISIBLE);
                        carAnimationView.setVisibility(View.GONE);
                        carIcon.setImageResource(R.mipmap.car_end);
                        // Both times are in milliseconds. Example: endtime 4900000 and start
                        // 4400000 give 500 s. That value is shown once, and the tag set below
                        // stops the ticker on the next tick.
                        currConnTimes = (model.getResult().getEndtime() / 1000) - (model.getResult().getAlreadychargingtime() / 1000);
                        timerUtil.timeStart();
                        statusTag = 2;
                        statusText.setText("充电完成");
                        if (isAdded() && statusText != null) {
                            int color = ContextCompat.getColor(requireContext(), R.color.finishTextColor);
                            statusText.setTextColor(color);
                        }
                        statusIcon.setImageResource(R.mipmap.cdz_point);
                        submitBtn.setText("充电已完成，请拔枪");
                        submitBtn.setBackgroundResource(R.mipmap.finish_btn);
                        // Readings from the finished session stay visible. This branch returns
                        // early, so the car picture is set inside this runnable.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                cdText.setText(model.getResult().getAlreadychargingdata());
                                cd1Text.setText(model.getResult().getAlreadychargingdata());

                                tempText.setText(model.getResult().getITemp() + "℃");
                                temp1Text.setText(model.getResult().getITemp() + "℃");
                                if (startType.equals("380")) {
                                    vaView.setVisibility(View.VISIBLE);
                                    timeView.setVisibility(View.GONE);
                                    List<String> blUList = new ArrayList<>(Arrays.asList(model.getResult().getUABC().split(",")));
                                    vAText.setText(blUList.get(0));
                                    vBText.setText(blUList.get(1));
                                    vCText.setText(blUList.get(2));
                                    List<String> blIList = new ArrayList<>(Arrays.asList(model.getResult().getIABC().split(",")));
                                    aAText.setText(blIList.get(0));
                                    aBText.setText(blIList.get(1));
                                    aCText.setText(blIList.get(2));
                                    List<String> blpList = new ArrayList<>(Arrays.asList(model.getResult().getPABC().split(",")));

                                    dydlText.setText(blpList.get(3));
                                } else {
                                    timeView.setVisibility(View.VISIBLE);
                                    vaView.setVisibility(View.GONE);
                                    List<String> blUList = new ArrayList<>(Arrays.asList(model.getResult().getUABC().split(",")));
                                    dyText.setText(blUList.get(0));
                                    List<String> blIList = new ArrayList<>(Arrays.asList(model.getResult().getIABC().split(",")));
                                    dlText.setText(blIList.get(0));
                                    List<String> blpList = new ArrayList<>(Arrays.asList(model.getResult().getPABC().split(",")));

                                    gl1Text.setText(blpList.get(3));

                                }
                                animationDrawable.stop();
                                carIcon.setVisibility(View.VISIBLE);
                                carAnimationView.setVisibility(View.GONE);
                                carIcon.setBackgroundResource(R.mipmap.car_end);
                            }
                        });
                        return;

                    } else if (model.getResult().getCurrentstatus().equals("2")) {
                        // Status "2" with a reservation shows the reserved, disabled button;
                        // otherwise the start button is enabled. In both cases the readings are
                        // blanked.
                        if (yyvalue.equals("1") || yyvalue.equals("2")) {
//预约中
                            statusTag = 0;
                            submitBtn.setEnabled(false);
                            statusText.setText("预约中");
                            if (isAdded() && statusText != null) {
                                int color = ContextCompat.getColor(requireContext(), R.color.subTextColor);
                                statusText.setTextColor(color);
                            }
                            statusIcon.setImageResource(R.mipmap.kx_point);
                            submitBtn.setText("充电预约中");
                            submitBtn.setBackgroundResource(R.mipmap.hui_btn);
                            animationDrawable.stop();
                            carIcon.setVisibility(View.VISIBLE);
                            carAnimationView.setVisibility(View.GONE);
                            carIcon.setImageResource(R.mipmap.car_no_start);
                        } else {
                            statusTag = 0;
                            submitBtn.setEnabled(true);
                            submitBtn.setText("开始充电");
                            submitBtn.setBackgroundResource(R.mipmap.big_btn);
                            statusText.setText("待充电");
                            statusIcon.setImageResource(R.mipmap.kx_point);
                            if (isAdded() && statusText != null) {
                                int color = ContextCompat.getColor(requireContext(), R.color.appTextColor);
                                statusText.setTextColor(color);
                            }
                        }

                        timerUtil.timeStop();
                        if (startType.equals("380")) {
                            vaView.setVisibility(View.VISIBLE);
                            timeView.setVisibility(View.GONE);
                            vAText.setText("--");
                            vBText.setText("--");
                            vCText.setText("--");
                            aAText.setText("--");
                            aBText.setText("--");
                            aCText.setText("--");
                            dydlText.setText("--");
                            cdText.setText("--");
                            cd1Text.setText("--");

                            tempText.setText("--");
                        } else {
                            timeView.setVisibility(View.VISIBLE);
                            vaView.setVisibility(View.GONE);
                            cd1Text.setText("--");
                            dyText.setText("--");
                            dlText.setText("--");
                            gl1Text.setText("--");
                            temp1Text.setText("--");

                        }
                        scText.setText("--");
                        sc1Text.setText("--");


                    } else if (model.getResult().getCONNECT_STA().equals("3")) {
//充电中
                        submitBtn.setEnabled(true);

                        statusTag = 1;
                        submitBtn.setText("结束充电");
                        submitBtn.setBackgroundResource(R.mipmap.big_btn);
                        statusText.setText("充电中");
                        statusIcon.setImageResource(R.mipmap.cdz_point);
                        if (isAdded() && statusText != null) {
                            int color = ContextCompat.getColor(requireContext(), R.color.cdzColor);
                            statusText.setTextColor(color);
                        }

                        long curTime = System.currentTimeMillis() / 1000;
                        // Example: now is 5000 s and alreadychargingtime is 4400000 ms, so 600 s,
                        // which the ticker then counts up from.
                        currConnTimes = curTime - model.getResult().getAlreadychargingtime() / 1000;
                        timerUtil.timeStart();
                        cdText.setText(model.getResult().getAlreadychargingdata());
                        cd1Text.setText(model.getResult().getAlreadychargingdata());

                        tempText.setText(model.getResult().getITemp() + "℃");
                        temp1Text.setText(model.getResult().getITemp() + "℃");
                        if (startType.equals("380")) {
                            vaView.setVisibility(View.VISIBLE);
                            timeView.setVisibility(View.GONE);
                            List<String> blUList = new ArrayList<>(Arrays.asList(model.getResult().getUABC().split(",")));
                            vAText.setText(blUList.get(0));
                            vBText.setText(blUList.get(1));
                            vCText.setText(blUList.get(2));
                            List<String> blIList = new ArrayList<>(Arrays.asList(model.getResult().getIABC().split(",")));
                            aAText.setText(blIList.get(0));
                            aBText.setText(blIList.get(1));
                            aCText.setText(blIList.get(2));
                            List<String> blpList = new ArrayList<>(Arrays.asList(model.getResult().getPABC().split(",")));
                            dydlText.setText(blpList.get(3));
                        } else {
                            timeView.setVisibility(View.VISIBLE);
                            vaView.setVisibility(View.GONE);
                            List<String> blUList = new ArrayList<>(Arrays.asList(model.getResult().getUABC().split(",")));
                            dyText.setText(blUList.get(0));
                            List<String> blIList = new ArrayList<>(Arrays.asList(model.getResult().getIABC().split(",")));
                            dlText.setText(blIList.get(0));
                            List<String> blpList = new ArrayList<>(Arrays.asList(model.getResult().getPABC().split(",")));

                            gl1Text.setText(blpList.get(3));

                        }


                    } else if (model.getResult().getCurrentstatus().equals("0")) {
                        // Idle: the button asks for the gun to be plugged in, and all readings
                        // show "--".
                        submitBtn.setEnabled(false);
                        statusTag = 0;
                        statusText.setText("空闲");
                        if (isAdded() && statusText != null) {
                            int color = ContextCompat.getColor(requireContext(), R.color.subTextColor);
                            statusText.setTextColor(color);
                        }

                        statusIcon.setImageResource(R.mipmap.kx_point);
                        submitBtn.setText("请插入电枪");
                        submitBtn.setBackgroundResource(R.mipmap.hui_btn);

                        timerUtil.timeStop();

                        if (startType.equals("380")) {
                            vaView.setVisibility(View.VISIBLE);
                            timeView.setVisibility(View.GONE);
                            vAText.setText("--");
                            vBText.setText("--");
                            vCText.setText("--");
                            aAText.setText("--");
                            aBText.setText("--");
                            aCText.setText("--");
                            dydlText.setText("--");
                            cdText.setText("--");
                            tempText.setText("--");
                        } else {
                            timeView.setVisibility(View.VISIBLE);
                            vaView.setVisibility(View.GONE);
                            dyText.setText("--");
                            dlText.setText("--");
                            gl1Text.setText("--");
                            cd1Text.setText("--");
                            temp1Text.setText("--");

                        }
                        scText.setText("--");
                        sc1Text.setText("--");
                    } else {
                        // Offline: deviceOfflin routes later commands to BLE, and the info button
                        // explains the outage. This branch returns early, so the final car-picture
                        // update does not run.
                        if (model.getResult().getCurrentstatus().equals("4")) {
                            statusTag = 0;
                            statusIcon.setImageResource(R.mipmap.error_point);

                            errBtn.setVisibility(View.VISIBLE);
                            // The offline text is cut before the first 分 character. Example:
                            // "30分钟" gives "30" for the dialog.
                            List<String> offlineList = new ArrayList<>(Arrays.asList(model.getResult().getOffline().split("分")));
                            offlineStr = offlineList.get(0);
                            deviceOfflin = true;
                            submitBtn.setEnabled(true);
                            statusText.setText("设备离线");
                            if (isAdded() && statusText != null) {
                                int color = ContextCompat.getColor(requireContext(), R.color.errorColor);
                                statusText.setTextColor(color);
                            }

                            submitBtn.setText("设备离线");
                            submitBtn.setBackgroundResource(R.mipmap.hui_btn);
                            animationDrawable.stop();
                            carIcon.setVisibility(View.VISIBLE);
                            carAnimationView.setVisibility(View.GONE);
                            carIcon.setImageResource(R.mipmap.car_no_start);
                            timerUtil.timeStop();

                            if (startType.equals("380")) {
                                vaView.setVisibility(View.VISIBLE);
                                timeView.setVisibility(View.GONE);
                                vAText.setText("--");
                                vBText.setText("--");
                                vCText.setText("--");
                                aAText.setText("--");
                                aBText.setText("--");
                                aCText.setText("--");
                                dydlText.setText("--");
                                cdText.setText("--");
                                tempText.setText("--");
                            } else {
                                timeView.setVisibility(View.VISIBLE);
                                vaView.setVisibility(View.GONE);
                                dyText.setText("--");
                                dlText.setText("--");
                                gl1Text.setText("--");
                                cd1Text.setText("--");
                                temp1Text.setText("--");

                            }
                            scText.setText("--");
                            sc1Text.setText("--");
                            return;
                        } else {
                            // Any other status shows the server's message as both the status and
                            // the disabled button text.
                            statusIcon.setImageResource(R.mipmap.error_point);
                            submitBtn.setEnabled(false);
                            statusText.setText(model.getMsg());
                            if (isAdded() && statusText != null) {
                                int color = ContextCompat.getColor(requireContext(), R.color.errorColor);
                                statusText.setTextColor(color);
                            }

                            submitBtn.setText(model.getMsg());
                            submitBtn.setBackgroundResource(R.mipmap.hui_btn);
                            timerUtil.timeStop();
                            statusTag = 0;
                            if (startType.equals("380")) {
                                vaView.setVisibility(View.VISIBLE);
                                timeView.setVisibility(View.GONE);
                                vAText.setText("--");
                                vBText.setText("--");
                                vCText.setText("--");
                                aAText.setText("--");
                                aBText.setText("--");
                                aCText.setText("--");
                                dydlText.setText("--");
                                cdText.setText("--");
                                tempText.setText("--");
                            } else {
                                timeView.setVisibility(View.VISIBLE);
                                vaView.setVisibility(View.GONE);
                                dyText.setText("--");
                                dlText.setText("--");
                                gl1Text.setText("--");
                                cd1Text.setText("--");
                                temp1Text.setText("--");

                            }
                            scText.setText("--");
                            sc1Text.setText("--");
                        }

                    }
                } else {
                    // A non-200 reply with "无上报信息" marks the device offline, so BLE becomes the
                    // command route.
                    if (model.getMsg().equals("无上报信息")) {
                        deviceOfflin = true;
                    }

                    ToastUtils.show(model.getMsg());
                    timerUtil.timeStop();
                    statusTag = 0;

                }

                // Guarded by isAdded because this callback can arrive after the fragment is
                // detached.
                if (isAdded() && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (statusTag == 0) {
                                animationDrawable.stop();
                                carIcon.setVisibility(View.VISIBLE);
                                carAnimationView.setVisibility(View.GONE);
                                carIcon.setImageResource(R.mipmap.car_no_start);
                            } else if (statusTag == 2) {
                                animationDrawable.stop();
                                carIcon.setVisibility(View.VISIBLE);
                                carAnimationView.setVisibility(View.GONE);
                                carIcon.setImageResource(R.mipmap.car_end);
                            } else {
                                carIcon.setVisibility(View.GONE);
                                carAnimationView.setVisibility(View.VISIBLE);
                                animationDrawable.start();
                            }

                        }
                    });
                }

            }

            @Override
            public void fail(String errorMsg) {

                // A failed request resets the car picture and the ticker. If a binding IMEI was
                // saved earlier, the binding is tried again.
                animationDrawable.stop();
                carIcon.setVisibility(View.VISIBLE);
                carAnimationView.setVisibility(View.GONE);
                carIcon.setBackgroundResource(R.mipmap.car_no_start);
                timerUtil.timeStop();
                String iemi = (String) SPUtils.get(getActivity(), "App", "binding_iemi", "");

                if (!iemi.equals("")) {
                    bindhardware(iemi);
                }

            }
        });
    }


    /**
     * [预约充电]
     *
     */
    private void reservatecharging(String startTime, String endTime, String week, String status) {
        // Sends the reservation to the server. On code 200 it stores yyOpen false and refreshes
        // after 3 s, so the pile's new ALARM value is shown.
        loadingDialog.loading("预约开启请求中...");
        mMainModel.reservatecharging(mApp.getCustomerId(), mApp.getImeiStr(), startTime, endTime, week, status, mApp.getToken(), new RequestCallBack() {

            @Override
            public void success(String jsonStr) {
                Gson gson = new Gson();
                StartChargingInfoBean model = gson.fromJson(jsonStr,
                        new TypeToken<StartChargingInfoBean>() {
                        }.getType());
                if (model.getCode() == 200) {
                    loadingDialog.cancel();
                    SPUtils.put(getContext(), "App", "yyOpen", false);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            chargingdata();
                        }
                    }, 3000);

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
     * [关闭预约充电]
     *
     */
    private void reservationclosecharging() {
        // Asks the server to cancel the reservation. On success it stores yyOpen true, shows the
        // no-reservation text at once, and refreshes after 2 s.
        loadingDialog.loading("预约关闭请求中...");
        mMainModel.reservationclosecharging(mApp.getCustomerId(), mApp.getImeiStr(), mApp.getToken(), new RequestCallBack() {

            @Override
            public void success(String jsonStr) {
                Gson gson = new Gson();
                StartChargingInfoBean model = gson.fromJson(jsonStr,
                        new TypeToken<StartChargingInfoBean>() {
                        }.getType());
                if (model.getCode() == 200) {
                    ToastUtils.show("关闭预约充电成功");
                    SPUtils.put(getContext(), "App", "yyOpen", true);
                    subtitle.setText("未预约");
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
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
     * [打开和关闭即插即充功能]
     *
     */
    private void openPNP(String status) {
        // Server request to set plug-and-charge to "1" or "0". Success shows the new state on the
        // switch; rejection or failure puts it back. Every path restarts polling, after 3 s on
        // success.
        loadingDialog.loading("处理中...");
        Log.e("openPNP == ", status);
        mMainModel.openPNP(mApp.getCustomerId(), mApp.getImeiStr(), status, mApp.getToken(), new RequestCallBack() {

            @Override
            public void success(String jsonStr) {
                Gson gson = new Gson();
                StartChargingInfoBean model = gson.fromJson(jsonStr,
                        new TypeToken<StartChargingInfoBean>() {
                        }.getType());
                if (model.getCode() == 200) {
                    loadingDialog.cancel();
                    if (status.equals("1")) {
                        ToastUtils.show("已开启即插即充");
                        switchBtn.setOnCheckedChangeListener(null);
                        switchBtn.setChecked(true);
                        switchBtn.setOnCheckedChangeListener(switchListener);
                        m_bleOpenClick = false;
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                startTask();
                            }
                        }, 3000);

                    } else {
                        ToastUtils.show("已关闭即插即充");
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                startTask();
                            }
                        }, 3000);
                        switchBtn.setOnCheckedChangeListener(null);
                        switchBtn.setChecked(false);
                        switchBtn.setOnCheckedChangeListener(switchListener);
                    }

                } else {
                    loadingDialog.cancel();
                    // A rejection puts the switch back to its state before the user's change.
                    ToastUtils.show(model.getMsg() + "，无法操作");
                    if (status.equals("1")) {
                        switchBtn.setOnCheckedChangeListener(null);
                        switchBtn.setChecked(false);
                        switchBtn.setOnCheckedChangeListener(switchListener);
                    } else {
                        switchBtn.setOnCheckedChangeListener(null);
                        switchBtn.setChecked(true);
                        switchBtn.setOnCheckedChangeListener(switchListener);
                    }
                    startTask();
                }

            }

            @Override
            public void fail(String errorMsg) {
                loadingDialog.cancel();
                ToastUtils.show("网络异常，请稍后再试");
                if (status.equals("1")) {
                    switchBtn.setOnCheckedChangeListener(null);
                    switchBtn.setChecked(false);
                    switchBtn.setOnCheckedChangeListener(switchListener);
                } else {
                    switchBtn.setOnCheckedChangeListener(null);
                    switchBtn.setChecked(true);
                    switchBtn.setOnCheckedChangeListener(switchListener);
                }
                startTask();
            }
        });
    }

    /**
     * [打开和关闭无感蓝牙功能]
     *
     */
    private void openBLE(String status) {
        // Server request to set BLE wireless to "1" or "0", mirroring openPNP. Enabling also
        // clears the pending-enable flag, and failure puts the switch back.
        Log.e("openBLE == ", status);
        loadingDialog.loading("请求中...");
        mMainModel.openBLE(mApp.getCustomerId(), mApp.getImeiStr(), status, mApp.getToken(), new RequestCallBack() {

            @Override
            public void success(String jsonStr) {
                Gson gson = new Gson();
                StartChargingInfoBean model = gson.fromJson(jsonStr,
                        new TypeToken<StartChargingInfoBean>() {
                        }.getType());
                if (model.getCode() == 200) {
                    loadingDialog.cancel();
                    if (status.equals("1")) {
                        ToastUtils.show("已开启无感蓝牙充电");
                        bleSwitchBtn.setOnCheckedChangeListener(null);
                        bleSwitchBtn.setChecked(true);
                        bleSwitchBtn.setOnCheckedChangeListener(bleSwitchListener);
                        m_bleOpenClick = false;
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                startTask();
                            }
                        }, 3000);

                    } else {
                        ToastUtils.show("已关闭无感蓝牙充电");
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                startTask();
                            }
                        }, 3000);
                        bleSwitchBtn.setOnCheckedChangeListener(null);
                        bleSwitchBtn.setChecked(false);
                        bleSwitchBtn.setOnCheckedChangeListener(bleSwitchListener);
                    }

                } else {
                    loadingDialog.cancel();
                    ToastUtils.show(model.getMsg() + "，无法操作");
                    if (status.equals("1")) {
                        bleSwitchBtn.setOnCheckedChangeListener(null);
                        bleSwitchBtn.setChecked(false);
                        bleSwitchBtn.setOnCheckedChangeListener(bleSwitchListener);
                    } else {
                        bleSwitchBtn.setOnCheckedChangeListener(null);
                        bleSwitchBtn.setChecked(true);
                        bleSwitchBtn.setOnCheckedChangeListener(bleSwitchListener);
                    }
                    startTask();
                }

            }

            @Override
            public void fail(String errorMsg) {
                loadingDialog.cancel();
                ToastUtils.show("网络异常，请稍后再试");
                if (status.equals("1")) {
                    bleSwitchBtn.setOnCheckedChangeListener(null);
                    bleSwitchBtn.setChecked(false);
                    bleSwitchBtn.setOnCheckedChangeListener(bleSwitchListener);
                } else {
                    bleSwitchBtn.setOnCheckedChangeListener(null);
                    bleSwitchBtn.setChecked(true);
                    bleSwitchBtn.setOnCheckedChangeListener(bleSwitchListener);
                }
                startTask();
            }
        });
    }

    /**
     * [添加硬件]
     *
     */
    private void bindhardware(String iemi) {
        // Sends a saved IMEI to the server for binding. On code 200 the saved key is removed so
        // the retry does not repeat, and polling restarts.
        loadingDialog.loading("绑定中...");
        mMainModel.bindhardware(mApp.getCustomerId(), iemi, mApp.getToken(), new RequestCallBack() {

            @Override
            public void success(String jsonStr) {
                Gson gson = new Gson();
                GetCodeMode model = gson.fromJson(jsonStr,
                        new TypeToken<GetCodeMode>() {
                        }.getType());
                if (model.getCode() == 200) {
                    loadingDialog.cancel();
                    SPUtils.remove(getActivity(), "App", "binding_iemi");
                    startTask();
                } else {
                    loadingDialog.cancel();
                }

            }

            @Override
            public void fail(String errorMsg) {
                loadingDialog.cancel();
                // A failed binding request also marks the BLE link as down.
                bleConcect = false;
            }
        });
    }

    /**
     * [查询系统已连接的蓝牙设备]
     *
     */
    private void getConnectedBtDevice() {
        // Uses hidden adapter and device methods through reflection to find an already connected
        // bonded device; any match only changes the icon. Every reflection error is caught and
        // printed, leaving the icon unchanged.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        try {
            // 通过反射读取适配器的连接状态
            Method getConnectionState = BluetoothAdapter.class.getDeclaredMethod("getConnectionState");
            getConnectionState.setAccessible(true);
            if ((Integer) getConnectionState.invoke(adapter) == BluetoothAdapter.STATE_CONNECTED) {
                Log.i("BLUETOOTH", "BluetoothAdapter.STATE_CONNECTED");
                Set<BluetoothDevice> devices = adapter.getBondedDevices();
                Log.i("BLUETOOTH", "devices:" + devices.size());
                for (BluetoothDevice device : devices) {
                    Method isConnected = BluetoothDevice.class.getDeclaredMethod("isConnected");
                    isConnected.setAccessible(true);
                    if ((Boolean) isConnected.invoke(device)) {
                        Log.i("BLUETOOTH-dh", "connected:" + device.getName());
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                blIconView.setBackgroundResource(R.mipmap.ble_conect);
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * [刷新用户头像和昵称]
     *
     */
    public void reloadUserImage() {
        if (mApp.getUserImage().equals("")) {
            Glide.with(getActivity())
                    .load(R.mipmap.user_header)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(mUserIcon);
        } else {
            Glide.with(getActivity())
                    .load(mApp.getUserImage())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(mUserIcon);
        }
        userNameText.setText(mApp.getUserName());
    }

    /**
     * [监听广播]
     *
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    //蓝牙开关广播
                    switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                            BluetoothAdapter.ERROR)) {
                        case BluetoothAdapter.STATE_OFF:
                            Log.e("TAG", "STATE_OFF");
                            break;
                        case BluetoothAdapter.STATE_ON:
                            Log.e("TAG", "STATE_ON");
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            Log.e("TAG", "STATE_TURNING_OFF");
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:
                            Log.e("TAG", "STATE_TURNING_ON");
                            break;
                    }
                    break;

                case BluetoothDevice.ACTION_ACL_CONNECTED:
                    //设备连接成功的广播
                    Log.e("TAG", "ACTION_ACL_CONNECTED");
                    break;

                case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                    //设备断开连接的广播
                    Log.e("TAG", "ACTION_ACL_DISCONNECTED");
                    // Clearing the flag makes the next timer run use the server, and makes BLE
                    // commands return early until a reconnect.
                    bleConcect = false;
                    ToastUtils.show("请检查系统蓝牙是否连接状态");
                    break;

                default:
                    break;
            }

        }
    };

    /**
     * [设置监听蓝牙开关]
     *
     */
    private IntentFilter makeFilter() {
        // Adapter state changes plus ACL connect and disconnect are the only actions mReceiver
        // handles.
        final IntentFilter intentFilter = new IntentFilter();
        //蓝牙开关广播
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        //设备连接成功的广播
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        //设备断开连接的广播
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        return intentFilter;
    }

    /**
     * Receives state changes for the GATT connections started by the icon click, the timer and the
     * cancel-result path.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // A GATT connect only hands over to the library connection when this phone is the
                // bound one; otherwise the link stays marked down.
                if (deviceUUID.equals(mApp.getBleUid())) {
                    conectBT();
                } else {
                    bleConcect = false;
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                bleConcect = false;
            }
            // HBluetooth keeps its own link, so the raw client is closed once it has reported.
            gatt.close();
        }
    };

}
