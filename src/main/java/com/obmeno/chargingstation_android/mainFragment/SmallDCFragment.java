/*
 * Shows one charging station's live state and lets the user start or stop charging, edit its
 * reservation and open the switch, settings and binding screens. chargingdatafast fetches the
 * station record through MainModel and repaints the status text, main button, readings,
 * reservation subtitle and car image. onStart calls it once, and a java.util.Timer repeats it
 * every 5 seconds after a 3-second delay when the stored device type is "1". Polling is stopped
 * around confirm dialogs, sub-screens, pause, hide and an EventBus "2" message, then started
 * again. statusTag and currentStatus, written by each reply, are shared by the button handlers,
 * the elapsed-time counter and the car animation.
 */
package com.obmeno.chargingstation_android.mainFragment;

import static com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.obmeno.chargingstation_android.App;
import com.obmeno.chargingstation_android.R;
import com.obmeno.chargingstation_android.common.AppointmentTimeSQLiteHelper;
import com.obmeno.chargingstation_android.common.DeviceUuidFactory;
import com.obmeno.chargingstation_android.common.SPUtils;
import com.obmeno.chargingstation_android.common.TimerUtil;
import com.obmeno.chargingstation_android.home.BindingActivity;
import com.obmeno.chargingstation_android.home.ChargingStationSetActivity;
import com.obmeno.chargingstation_android.home.ChargingstationDialogFragment;
import com.obmeno.chargingstation_android.home.ErrorDialogFragment;
import com.obmeno.chargingstation_android.home.NewChargingStationActivity;
import com.obmeno.chargingstation_android.home.SmallDCReservationTimeActivity;
import com.obmeno.chargingstation_android.httpservice.MainModel;
import com.obmeno.chargingstation_android.httpservice.MainModelImpl;
import com.obmeno.chargingstation_android.httpservice.RequestCallBack;
import com.obmeno.chargingstation_android.model.ChargingDataFastBean;
import com.kongzue.titlebar.TitleBar;
import com.makeramen.roundedimageview.RoundedImageView;
import com.wega.library.loadingDialog.LoadingDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Single-station dashboard fragment; all polling state lives in the fields below and is reset only
 * by server replies, not by view re-creation.
 */
public class SmallDCFragment extends Fragment {
    private static final String TAG = "SmallDCFragment";
    private App mApp;
    private TitleBar titleBar;
    private ImageView carIcon;
    private ImageView statusIcon;
    private TextView userNameText;
    private TextView percentText;
    private TextView syTimeText;


    /**
     * Last status code from the server: "0" idle, "1" charging, "2" waiting (or finished when soc
     * is "100"), "4" offline, anything else an error. It stays empty until the first successful
     * reply, so before that submitBtn's click does nothing.
     */
    private String currentStatus = "";
    private String offlineStr = "";
    boolean jcjcOpen = false;
    private Button wifiIconView;


    private TextView nameText;
    private TextView numberText;
    private TextView dlText;
    private TextView dyText;
    private TextView cd1Text;
    private TextView sc1Text;
    private TextView gl1Text;
    private TextView temp1Text;

    private BluetoothAdapter bleAdapter;//蓝牙适配器
    private ActivityResultLauncher<Intent> intentActivityResultLauncher;
    private Button submitBtn;
    private Button qhBtn;
    private Button setBtn;
    private AppointmentTimeSQLiteHelper appointmentTimeSQLiteHelper;
    //蓝牙名称
    private String bleName = "";
    private TimerUtil timerUtil;
    /**
     * Seconds shown in sc1Text as charging time; a charging reply sets it and each TimerUtil tick
     * adds one.
     */
    private long currConnTimes;
    private TextView statusText;
    private String deviceUUID = "";
    /**
     * Display state read by the tick listener and the car animation: 0 static car, 1 charging
     * animation, 2 finished car with the counter frozen.
     */
    private int statusTag = 0;
    private LoadingDialog loadingDialog;
    private boolean m_isNetwork = false;
    //充电枪图片
    private ImageView carAnimationView;
    private AnimationDrawable animationDrawable;
    private Timer timer;
    private TimerTask timerTask;

    boolean isClickReservationTime = false;

    /**
     * Period in milliseconds for the poll Timer; startTask always overwrites it with 5000 before a
     * timer is created.
     */
    private int interval = 10000;
    /**
     * Reservation flag from the last reply ("0" means no reservation), passed to the reservation
     * screen as the YYOPEN extra.
     */
    private String yyOpen = "";
    TimerUtil.OnTimerChangeListener onTimerChangeListener;
    private TextView subtitle;
    /**
     * Cursor from the most recent appointment query; onPause closes it.
     */
    private Cursor cursor;
    private ArrayList<String> weekList = new ArrayList<>();
    /**
     * Reservation time range and week text read from the local appointment table, used to paint
     * the subtitle after the reservation screen returns result code 9.
     */
    private String yyTime = "";
    private String yyWeek = "";
    private String selectWeek = "";
    private String weekName = "";
    private int yyType = 0;
    private MainModel mMainModel;
    //errorimageview
    private ImageView errBtn;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_small_dc, container, false);
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//设置黑色状态栏字体

        mApp = (App)getActivity().getApplication();
        bleName = mApp.getBleName();
        mMainModel = new MainModelImpl();
        loadingDialog = new LoadingDialog(getContext());

        appointmentTimeSQLiteHelper = new AppointmentTimeSQLiteHelper(getContext());
        // Rows are keyed by the station IMEI; every row overwrites the same fields, so the last
        // row wins, and an empty cursor leaves the empty-string and zero defaults.
        cursor = appointmentTimeSQLiteHelper.query(mApp.getImeiStr());
        while (cursor.moveToNext()) {
            yyTime = cursor.getString(cursor.getColumnIndex("start_time")) + "-" + cursor.getString(cursor.getColumnIndex("end_time"));
            yyWeek = cursor.getString(cursor.getColumnIndex("week"));
            yyType = cursor.getInt(cursor.getColumnIndex("type"));
            selectWeek = cursor.getString(cursor.getColumnIndex("week_name"));
            weekName = cursor.getString(cursor.getColumnIndex("select_week"));
        }

            weekList.add("0");
            weekList.add("0");
            weekList.add("0");
            weekList.add("0");
            weekList.add("0");
            weekList.add("0");
            weekList.add("0");

        titleBar = rootView.findViewById(R.id.titleBar);
        titleBar.setButtonTextSize(16);
        statusTag = 0;
        carIcon = rootView.findViewById(R.id.car_icon);
        carAnimationView = rootView.findViewById(R.id.car_img);
        // The car_img view's drawable must be an AnimationDrawable or this cast throws
        // ClassCastException; the view starts hidden and the static carIcon is shown instead.
        animationDrawable = (AnimationDrawable) carAnimationView.getDrawable();
        carAnimationView.setVisibility(View.GONE);
        statusText = rootView.findViewById(R.id.status_text);
        statusIcon = rootView.findViewById(R.id.status_icon);
        syTimeText = rootView.findViewById(R.id.remaining);
        percentText = rootView.findViewById(R.id.percent);
        errBtn = rootView.findViewById(R.id.error_icon);
        errBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ErrorDialogFragment errorDialogFragment = new ErrorDialogFragment();
                errorDialogFragment.setRefreshDetailBlock(new ErrorDialogFragment.RefreshDetailBlock() {
                    @Override
                    public void onRefreshDetailBlock() {
                    }
                });
                Bundle bundle = new Bundle();
                // The tip warns that while the device is offline the repeating reservation may
                // stop working after 15 days without calibration.
                bundle.putString("Title", "设备已离线" + offlineStr + "，由于无法在线校准，\n离线超过15日重复预约功能可能失效。");
                bundle.putString("Type", "Tip");
                errorDialogFragment.setArguments(bundle);
                errorDialogFragment.show(getChildFragmentManager(), "0");
            }
        });

        userNameText = rootView.findViewById(R.id.usernameText);
        userNameText.setText(mApp.getUserName());
        mUserIcon = rootView.findViewById(R.id.user_icon);
        mApp.setClickTime("");
        if (mApp.getUserImage().equals("") && mApp.getUserImage() != null){
            Glide.with(getActivity()).load(R.mipmap.user_header).apply(RequestOptions.bitmapTransform(new CircleCrop())).transition(withCrossFade()).into(mUserIcon);
        }else {
            Glide.with(getActivity()).load(mApp.getUserImage()).apply(RequestOptions.bitmapTransform(new CircleCrop())).transition(withCrossFade()).into(mUserIcon);
        }
        userNameText.setText(mApp.getUserName());

        wifiIconView = rootView.findViewById(R.id.wifiBtn);
        qhBtn = rootView.findViewById(R.id.qhBtn);
        qhBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Polling stops before switching stations; onResume starts it again when this
                // screen comes back.
                stopTask();
                Intent closeIntent = new Intent(getContext(), NewChargingStationActivity.class);
                intentActivityResultLauncher.launch(closeIntent);
            }
        });
        setBtn = rootView.findViewById(R.id.setBtn);
        setBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent closeIntent = new Intent(getContext(), ChargingStationSetActivity.class);
                closeIntent.putExtra("IMEI",mApp.getImeiStr());
                intentActivityResultLauncher.launch(closeIntent);
            }
        });

        nameText = rootView.findViewById(R.id.nameText);
        numberText = rootView.findViewById(R.id.numberText);
        dlText = rootView.findViewById(R.id.dlText);
        dyText = rootView.findViewById(R.id.dyText);
        cd1Text = rootView.findViewById(R.id.cd1Text);
        sc1Text = rootView.findViewById(R.id.sc1Text);
        gl1Text = rootView.findViewById(R.id.gl1Text);
        temp1Text = rootView.findViewById(R.id.temp1_text);

        DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(getContext());
        deviceUUID = String.valueOf(deviceUuidFactory.getDeviceUuid());

        long unixTimestamp = System.currentTimeMillis() / 1000;
        // The difference is always zero, so the charging-time counter starts at 0 until a charging
        // reply sets a real value.
        long timestampWithoutMilliseconds = unixTimestamp - unixTimestamp;
        currConnTimes = timestampWithoutMilliseconds;

        onTimerChangeListener = new TimerUtil.OnTimerChangeListener() {
            @Override
            public void doChange() {
                // In the finished state the tick stops the timer instead of counting, so sc1Text
                // keeps the last elapsed time; otherwise it adds one second per tick.
                if (statusTag == 2) {
                    timerUtil.timeStop();
                }else {
                    currConnTimes++;
                }
                sc1Text.setText(timerUtil.secondConvertHourMinSecond(currConnTimes));
            }
        };
        // The listener is attached here, but ticking only runs between timeStart (charging
        // replies) and timeStop (every other state, failures and onPause).
        timerUtil = new TimerUtil(0, 1000, onTimerChangeListener);
        subtitle = rootView.findViewById(R.id.subtitle);
        timeBtn = rootView.findViewById(R.id.timeBtn);
        timeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reservations cannot be edited while charging ("1"), finished ("2" at soc 100,
                // statusTag 2) or faulted ("3"). Waiting ("2"), offline ("4") and idle are allowed.
                if (currentStatus.equals("1") || statusTag == 2) {
                    ToastUtils.show("充电中或充电已完成状态不可操作");
                } else if (currentStatus.equals("3")){
                    ToastUtils.show("充电桩异常状态不可操作");
                }else {
                    isClickReservationTime = true;
                    Intent closeIntent = new Intent(getContext(), SmallDCReservationTimeActivity.class);
                    closeIntent.putExtra("YYOPEN",yyOpen);
                    intentActivityResultLauncher.launch(closeIntent);
                }
            }
        });
        submitBtn = rootView.findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The main button acts only for "2" (start charging) and "1" (end charging);
                // polling is paused first so a reply cannot repaint the button while the confirm
                // dialog is open.
                if (currentStatus.equals("2")) {
                    stopTask();
                    ChargingstationDialogFragment chargingstationDialogFragment = new ChargingstationDialogFragment();
                    chargingstationDialogFragment.setRefreshDetailBlock(new ChargingstationDialogFragment.RefreshDetailBlock() {
                        @Override
                        public void onRefreshDetailBlock() {
                            // On confirm the screen is switched to charging at once with zeroed
                            // readings; the loading dialog stays until the next reply with code
                            // 200 cancels it.
                            loadingDialog.loading("开启中...");
                            submitBtn.setText("结束充电");
                            statusText.setText("充电中...");
                            statusIcon.setImageResource(R.mipmap.cdz);
                            statusText.setTextColor(getResources().getColor(R.color.cdzColor));
                            cd1Text.setText("0.0");
                            dyText.setText("0.0V");
                            dlText.setText("0.0A");
                            gl1Text.setText("0.0kW");
                            temp1Text.setText("0.0℃");
                            // Polling resumes one second after confirming a start; closing or
                            // cancelling the dialog resumes it immediately.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startTask();
                                }
                            }, 1000);
                        }
                    });
                    chargingstationDialogFragment.setCloseBlock(new ChargingstationDialogFragment.CloseBlock() {
                        @Override
                        public void onCloseBlockBlock() {
                            startTask();
                        }
                    });
                    chargingstationDialogFragment.setCancelBlock(new ChargingstationDialogFragment.CancelBlock() {
                        @Override
                        public void onCancelBlockBlock() {
                            startTask();
                        }
                    });
                    Bundle bundle = new Bundle();
                    bundle.putString("Title", "您确认要开始充电吗？");
                    bundle.putString("Type", "true");
                    chargingstationDialogFragment.setArguments(bundle);
                    chargingstationDialogFragment.show(getChildFragmentManager(), "fast0");
                } else if (currentStatus.equals("1")) {
                    stopTask();
                    ChargingstationDialogFragment chargingstationDialogFragment = new ChargingstationDialogFragment();
                    chargingstationDialogFragment.setRefreshDetailBlock(new ChargingstationDialogFragment.RefreshDetailBlock() {
                        @Override
                        public void onRefreshDetailBlock() {
                            loadingDialog.loading("关闭中...");
                            // Ending a charge freezes the elapsed-time counter right away and
                            // waits three seconds before polling again, so the next reply reflects
                            // the stopped state.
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
                        }
                    });
                    chargingstationDialogFragment.setCancelBlock(new ChargingstationDialogFragment.CancelBlock() {
                        @Override
                        public void onCancelBlockBlock() {
                            startTask();
                        }
                    });
                    chargingstationDialogFragment.setCloseBlock(new ChargingstationDialogFragment.CloseBlock() {
                        @Override
                        public void onCloseBlockBlock() {
                            startTask();
                        }
                    });
                    Bundle bundle = new Bundle();
                    bundle.putString("Title", "您确认要结束充电吗？");
                    bundle.putString("Type", "true");
                    chargingstationDialogFragment.setArguments(bundle);
                    chargingstationDialogFragment.show(getChildFragmentManager(), "fast1");
                }
            }
        });

        // One launcher serves every sub-screen; the returned result code picks the follow-up, and
        // RESULT_OK needs none.
        intentActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {

                    } else if (result.getResultCode() == 17) {
                        // Code 17 confirms an unbind with an alert and clears the charging-time
                        // text.
                        new AlertView("提示", "解绑成功", null, null,
                                new String[]{"确定"},
                                getContext(),
                                AlertView.Style.Alert,
                                new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(Object o, int position) {
                                    }
                                }).show();
                        sc1Text.setText("--");
                    } else if (result.getResultCode() == 10 || result.getResultCode() == 19) {
                        Intent bindingactivity = new Intent(getContext(), BindingActivity.class);
                        bindingactivity.putExtra("Type","UnBinDing");
                        intentActivityResultLauncher.launch(bindingactivity);
                    } else if (result.getResultCode() == 9) {
                        stopTask();
                        loadingDialog.loading("预约设置中...");
                        // onDestroy does not null the helper, so this only creates one if it was
                        // never built for this fragment instance.
                        if (appointmentTimeSQLiteHelper == null) {
                            appointmentTimeSQLiteHelper = new AppointmentTimeSQLiteHelper(getContext());
                        }
                        cursor = appointmentTimeSQLiteHelper.query(mApp.getImeiStr());
                        while (cursor.moveToNext()) {
                            yyTime = cursor.getString(cursor.getColumnIndex("start_time")) + "-" + cursor.getString(cursor.getColumnIndex("end_time"));
                            yyWeek = cursor.getString(cursor.getColumnIndex("week"));
                            yyType = cursor.getInt(cursor.getColumnIndex("type"));
                            selectWeek = cursor.getString(cursor.getColumnIndex("week_name"));
                            weekName = cursor.getString(cursor.getColumnIndex("select_week"));
                            Log.e("week_name == ", yyWeek);
                            Log.e("select_week == ", selectWeek);
                            Log.e("type == ", cursor.getString(cursor.getColumnIndex("type")));
                        }
                        // Type 1 is a one-off reservation shown as just its time range; other
                        // types add a repeat line.
                        if (yyType == 1){
                            subtitle.setText(yyTime);
                        }else {
                            // selectWeek holds the weekday flags: a day left out shows the stored
                            // week text, all seven say "every day".
                            if (selectWeek.contains("0") || selectWeek.equals("")){
                                subtitle.setText(yyTime + "\n重复 " + yyWeek);
                            }else {
                                subtitle.setText(yyTime + "\n重复 每天");
                            }
                        }
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startTask();
                            }
                        }, 2000);
                    }
                });

        // Guarded so that re-creating the view in the same instance does not register twice;
        // onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // One immediate fetch fills the screen without waiting for the timer's first delayed poll,
        // and it runs whatever the device type is.
        isClickReservationTime = true;
        chargingdatafast();
    }

    /**
     * Any running timer is cancelled first, so at most one poll timer exists at a time.
     */
    private void startTimer(int delay) {
        interval = delay;
        stopTimer();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                chargingdatafast();
            }
        };
        // 3000ms后开始执行定时任务，然后按照指定的间隔循环执行
        timer.schedule(timerTask, 3000, interval);
    }

    private void stopTimer() {
        // Cancelling discards the pending TimerTask too; with no timer this does nothing.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Polling runs only when SharedPreferences "App" holds DEVICETYPE "1"; any other value,
     * including the empty default, leaves it stopped.
     */
    public void startTask() {
        String deviceType = (String) SPUtils.get(getActivity(), "App", "DEVICETYPE", "");
        if (deviceType.equals("1")) {
            interval = 5000;
            startTimer(5000);
        }
    }

    public void stopTask() {
        stopTimer();
    }

    @Override
    public void onDestroy() {
        // Unregistering here stops EventBus from delivering stopEvent to this destroyed fragment,
        // and the poll timer is cancelled.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        stopTask();
    }

    private RoundedImageView mUserIcon;
    /**
     * Reloads the avatar and name from App, falling back to the bundled header image when no image
     * URL is stored.
     */
    public void reloadUserImage(){
        if (mApp.getUserImage().equals("")){
            Glide.with(getActivity()).load(R.mipmap.user_header).apply(RequestOptions.bitmapTransform(new CircleCrop())).transition(withCrossFade()).into(mUserIcon);
        }else {
            Glide.with(getActivity()).load(mApp.getUserImage()).apply(RequestOptions.bitmapTransform(new CircleCrop())).transition(withCrossFade()).into(mUserIcon);
        }
        userNameText.setText(mApp.getUserName());
    }

    private void chargingdatafast() {
        // Requests the station record by customer id, IMEI and token; success repaints the whole
        // dashboard from the reply, fail only resets the car image and counter.
        mMainModel.chargingdatafast(mApp.getCustomerId(), mApp.getImeiStr(), mApp.getToken(), new RequestCallBack() {
            @Override
            public void success(String data) {
                // A reply that lands after the home tab swapped this fragment out is dropped.
                if (!data.equals("") && isAdded()){
                    Gson gson = new Gson();
                    Type type = new TypeToken<ChargingDataFastBean>() {}.getType();
                    ChargingDataFastBean bean = gson.fromJson(data, type);
                    // Code 200 carries station data; any other code falls to the message branch
                    // below.
                    if (bean.getCode() == 200) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.cancel();
                        }
                        // The button is re-enabled here, and the status branches below then
                        // disable it for idle, finished and error states.
                        submitBtn.setEnabled(true);
                        submitBtn.setBackgroundResource(R.mipmap.big_btn);
                        currentStatus = bean.getResult().getCurrentstatus();
                        nameText.setText(bean.getResult().getChargename());
                        numberText.setText("编号：" + bean.getResult().getChargeiemi());
                        yyOpen = bean.getResult().getReservationflag();

                        // Example: flag "1", start "08:00", empty end time and types "2" give
                        // "08:00-充满即停" plus a repeat line built from the dates flags.
                        if (bean.getResult().getReservationflag().equals("0")) {
                            subtitle.setText("未预约");
                        } else {
                            String week = convertWeekdayString(bean.getResult().getDates());
                            String time;
                            if (bean.getResult().getReservationendtime().equals("")) {
                                time = "充满即停";
                            } else {
                                time = bean.getResult().getReservationendtime();
                            }
                            if (bean.getResult().getTypes().equals("1")) {
                                subtitle.setText(bean.getResult().getReservationstarttime() + "-" + time);
                            } else {
                                // Dates are comma-separated flags, Monday first; "1,1,1,1,1,1,1"
                                // has no "0" and reads as every day, while "1,0,1,0,0,0,0" lists
                                // Monday and Wednesday.
                                if (bean.getResult().getDates().contains("0") || bean.getResult().getDates() == null){
                                    subtitle.setText(bean.getResult().getReservationstarttime() + "-" + time + "\n重复 " + week);
                                }else {
                                    subtitle.setText(bean.getResult().getReservationstarttime() + "-" + time + "\n重复 每天");
                                }
                            }
                        }
                        // The error icon is hidden for every state except offline, which shows it
                        // again below.
                        errBtn.setVisibility(View.GONE);
                        //充电完成
                        if (bean.getResult().getCurrentstatus().equals("2") && bean.getResult().getSoc().equals("100")) {
                            submitBtn.setEnabled(false);
                            statusTag = 2;
                            statusText.setText("充电完成");
                            statusText.setTextColor(getResources().getColor(R.color.finishTextColor));
                            statusIcon.setImageResource(R.mipmap.cdz_point);
                            submitBtn.setText("充电已完成，请拔枪");
                            submitBtn.setBackgroundResource(R.mipmap.finish_btn);
                            timerUtil.timeStop();
                            //设置数据
                            cd1Text.setText(String.valueOf(bean.getResult().getAlreadyenergy()));
                            temp1Text.setText(bean.getResult().getTemperature() + "℃");
                            dyText.setText(bean.getResult().getUABC() + "V");
                            dlText.setText(bean.getResult().getIABC() + "A");
                            gl1Text.setText(bean.getResult().getPOW() + "kW");
                            percentText.setText(bean.getResult().getSoc() + "%");
                            // Remaining time comes in seconds and is shown as hours and minutes.
                            syTimeText.setText(secondsToHHMM(bean.getResult().getRemaincots()));
                            // The animation update below shows the finished car for statusTag 2.
                        } else {
                            //空闲
                            if (bean.getResult().getCurrentstatus().equals("0")) {
                                // Idle disables the button and blanks every reading.
                                submitBtn.setEnabled(false);
                                statusTag = 0;
                                statusText.setText("空闲");
                                statusText.setTextColor(getResources().getColor(R.color.subTextColor));
                                statusIcon.setImageResource(R.mipmap.kx_point);
                                submitBtn.setText("请插入电枪");
                                submitBtn.setBackgroundResource(R.mipmap.hui_btn);
                                timerUtil.timeStop();
                                //设置数据
                                dyText.setText("--");
                                dlText.setText("--");
                                gl1Text.setText("--");
                                cd1Text.setText("--");
                                temp1Text.setText("--");
                                sc1Text.setText("--");
                                percentText.setText("0%");
                                syTimeText.setText("00:00");
                                //充电中
                            } else if (bean.getResult().getCurrentstatus().equals("1")) {
                                submitBtn.setEnabled(true);
                                statusTag = 1;
                                submitBtn.setText("结束充电");
                                submitBtn.setBackgroundResource(R.mipmap.big_btn);
                                statusText.setText("充电中");
                                statusIcon.setImageResource(R.mipmap.cdz_point);
                                statusText.setTextColor(getResources().getColor(R.color.cdzColor));
                                //设置桩现在时间 - 充电时间
                                long unixTimestamp = System.currentTimeMillis() / 1000;
                                // Now in seconds minus the reported value in milliseconds divided
                                // by 1000. Example: now 1,000,600 s and 1,000,000,000 ms reported
                                // give 600, so the ticking counter starts at ten minutes.
                                currConnTimes = unixTimestamp - bean.getResult().getAlreadychargingtime() / 1000;
                                timerUtil.timeStart();
                                //设置数据
                                cd1Text.setText(String.valueOf(bean.getResult().getAlreadyenergy()));
                                temp1Text.setText(bean.getResult().getTemperature() + "℃");
                                dyText.setText(bean.getResult().getUABC() + "V");
                                dlText.setText(bean.getResult().getIABC() + "A");
                                gl1Text.setText(bean.getResult().getPOW() + "kW");
                                percentText.setText(bean.getResult().getSoc() + "%");
                                syTimeText.setText(secondsToHHMM(bean.getResult().getRemaincots()));
                                //预约 待充电
                            } else if (bean.getResult().getCurrentstatus().equals("2")) {
                                // Waiting keeps the button enabled so submitBtn can start
                                // charging, but the car stays static.
                                statusTag = 0;
                                submitBtn.setEnabled(true);
                                submitBtn.setText("开始充电");
                                submitBtn.setBackgroundResource(R.mipmap.big_btn);
                                statusText.setText("待充电");
                                statusIcon.setImageResource(R.mipmap.kx_point);
                                statusText.setTextColor(getResources().getColor(R.color.appTextColor));
                                timerUtil.timeStop();
                                //设置数据
                                cd1Text.setText("--");
                                dyText.setText("--");
                                dlText.setText("--");
                                gl1Text.setText("--");
                                temp1Text.setText("--");
                                sc1Text.setText("--");
                                percentText.setText("0%");
                                syTimeText.setText("00:00");

                            } else if (bean.getResult().getCurrentstatus().equals("4")) {
                                //设备离线
                                statusTag = 0;
                                statusIcon.setImageResource(R.mipmap.error_point);
                                errBtn.setVisibility(View.VISIBLE);
                                submitBtn.setEnabled(true);
                                statusText.setText("设备离线");
                                statusText.setTextColor(getResources().getColor(R.color.errorColor));
                                submitBtn.setText("设备离线");
                                submitBtn.setBackgroundResource(R.mipmap.hui_btn);
                                animationDrawable.stop();
                                carIcon.setVisibility(View.VISIBLE);
                                carAnimationView.setVisibility(View.GONE);
                                carIcon.setImageResource(R.mipmap.car_no_start);
                                timerUtil.timeStop();
                                //设置数据
                                dyText.setText("--");
                                dlText.setText("--");
                                gl1Text.setText("--");
                                cd1Text.setText("--");
                                temp1Text.setText("--");
                                sc1Text.setText("--");
                                percentText.setText("0%");
                                syTimeText.setText("00:00");
                                return;
                            } else {
                                // Unknown codes, such as "3", show the server message as both
                                // status and button text and disable the button.
                                statusIcon.setImageResource(R.mipmap.error_point);
                                submitBtn.setEnabled(false);
                                statusText.setText(bean.getMsg());
                                statusText.setTextColor(getResources().getColor(R.color.errorColor));
                                submitBtn.setText(bean.getMsg());
                                submitBtn.setBackgroundResource(R.mipmap.hui_btn);
                                timerUtil.timeStop();
                                statusTag = 0;
                                dyText.setText("--");
                                dlText.setText("--");
                                gl1Text.setText("--");
                                cd1Text.setText("--");
                                temp1Text.setText("--");
                                sc1Text.setText("--");
                                percentText.setText("0%");
                                syTimeText.setText("00:00");
                            }
                        }
                    } else {
                        // "无上报信息" comes on every poll while the station sends nothing, so
                        // only other messages are shown.
                        if (!bean.getMsg().equals("无上报信息")) {
                            ToastUtils.show(bean.getMsg());
                        }
                        timerUtil.timeStop();
                        statusTag = 0;
                    }

                    // The car image follows statusTag: 0 static idle car, 2 finished car, 1 the
                    // looping charging animation.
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
            public void fail(String error) {
                animationDrawable.stop();
                carIcon.setVisibility(View.VISIBLE);
                carAnimationView.setVisibility(View.GONE);
                carIcon.setImageResource(R.mipmap.car_no_start);
                timerUtil.timeStop();
            }
        });
    }

    /**
     * Seconds are dropped, not rounded: 3725 gives 1 hour and (125 / 60) = 2 minutes, "01:02";
     * hours above 99 print with more digits.
     */
    public static String secondsToHHMM(int seconds) {
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        return String.format("%02d:%02d", hours, minutes);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stopEvent(String message) {
        if (message.equals("2")) {
            stopTask();
        }else {
            startTask();
        }
    }
    private RelativeLayout timeBtn;
    @Override
    public void onPause() {
        super.onPause();
        // Closes the cursor and database helper from the last query and freezes the charging-time
        // counter while the screen is not in front.
        appointmentTimeSQLiteHelper.close();
        cursor.close();
        timerUtil.timeStop();
        // Polling waits while the screen is away; onResume starts it again.
        stopTask();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The helper is created only if it was never built; polling restarts on every resume.
        if (appointmentTimeSQLiteHelper == null) {
            appointmentTimeSQLiteHelper = new AppointmentTimeSQLiteHelper(getContext());
        }
        startTask();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            stopTask();
        } else {
            if (appointmentTimeSQLiteHelper == null) {
                appointmentTimeSQLiteHelper = new AppointmentTimeSQLiteHelper(getContext());
            }
            startTask();
        }
    }

    public static String convertWeekdayString(String input) {
        String[] weekdays = new String[]{"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        // Index i maps to weekdays[i], Monday first, so the input must have at most seven parts;
        // an eighth part equal to "1" would index past the array.
        String[] parts = input.split(",");

        StringBuilder result = new StringBuilder();

        for (int i = 0; i < parts.length; i++) {
            if (parts[i].equals("1")) {
                if (result.length() > 0) {
                    result.append(",");
                }
                result.append(weekdays[i]);
            }
        }

        // Example: "1,0,1,0,0,0,1" gives "周一,周三,周日"; input with no "1" gives "无选择".
        return result.length() > 0 ? result.toString() : "无选择";
    }

    //BLE
    public static final int REQUEST_ENABLE_BT = 1;

}
