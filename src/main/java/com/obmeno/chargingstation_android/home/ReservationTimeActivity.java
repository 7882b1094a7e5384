/*
 * Lets the user set up a charging reservation: a start time, an end rule (stop when full, a number
 * of hours, or a custom end time), and either one occurrence or a set of weekdays to repeat on.
 * onCreate wires the views and reloads the last saved reservation for the current IMEI from
 * AppointmentTimeSQLiteHelper. It fills the shared fields startTimeStr, endTimeStr, nameList,
 * selectList and isOpen, which the pickers, the switch and the day list then edit. Submitting or
 * updating opens a ChargingstationDialogFragment whose refresh-detail block either calls the
 * server or, when the phone or the charger is offline, stores the reservation locally in
 * SharedPreferences and SQLite. Two EventBus subscriptions supply m_isNetwork and m_status, and
 * the "OFFLINE" extra the charger's state, which choose that branch.
 * The activity finishes with result 9 after saving and 16 after closing.
 */
package com.obmeno.chargingstation_android.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.gzuliyujiang.wheelpicker.contract.OnOptionSelectedListener;
import com.github.gzuliyujiang.wheelpicker.contract.OnTimeMeridiemSelectedListener;
import com.github.gzuliyujiang.wheelpicker.entity.TimeEntity;
import com.github.gzuliyujiang.wheelpicker.widget.OptionWheelLayout;
import com.github.gzuliyujiang.wheelpicker.widget.TimeWheelLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.obmeno.chargingstation_android.App;
import com.obmeno.chargingstation_android.BaseActivity;
import com.obmeno.chargingstation_android.R;
import com.obmeno.chargingstation_android.common.AppointmentTimeSQLiteHelper;
import com.obmeno.chargingstation_android.common.SPUtils;
import com.obmeno.chargingstation_android.common.SmoothCheckBox;
import com.obmeno.chargingstation_android.httpservice.MainModel;
import com.obmeno.chargingstation_android.httpservice.MainModelImpl;
import com.obmeno.chargingstation_android.httpservice.RequestCallBack;
import com.obmeno.chargingstation_android.model.StartChargingInfoBean;
import com.wega.library.loadingDialog.LoadingDialog;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Owns the SQLite helper and the last query cursor for its whole lifetime and releases both in
 * onDestroy. It also registers itself with EventBus at the end of onCreate and unregisters in
 * onDestroy.
 */
public class ReservationTimeActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private MyAdapter myAdapter;
    private ImageView arrowImage1, arrowImage2, arrowImage3;
    private TextView startText, endText, repeatText;
    private RelativeLayout startBtn, endBtn, repeatBtn;
    private TimeWheelLayout startPickView, endPickView;
    private OptionWheelLayout hourPickView;
    private LinearLayout endView, repeatInfoView;
    private Button cmjtBtn, ascBtn, zdyBtn, submitBtn, setBtn, closeBtn;
    /**
     * isStartClick, isEndClick and isRepeatClick remember which of the three collapsible sections
     * is expanded. isOpen true means a single, non-repeating reservation, sent or stored as type
     * 1. false means a weekly repeat, type 2. onCreate and the switch listener overwrite its
     * initial value.
     */
    private Boolean isStartClick = false, isEndClick = false, isRepeatClick = false, isOpen = true, jcjcOpen = false, bleOpen = false;
    /**
     * Seven weekday labels, Monday first. The adapter holds this same list object, so the labels
     * added later in onCreate appear without replacing the adapter.
     */
    private List<String> listArr = new ArrayList<>();
    /**
     * nameList and selectList run parallel to listArr, one entry per weekday. nameList holds the
     * day label when the day is picked and a single space when it is not. selectList holds "1" or
     * "0" at the same index. Both must keep seven entries, because clickItem and the submit code
     * write to them by index.
     */
    private ArrayList<String> nameList = new ArrayList<>(), selectList = new ArrayList<>();
    private Switch switchBtn;
    /**
     * startTimeStr and endTimeStr are seconds since midnight, as decimal strings, produced by
     * miao. yyType is the end rule: "1" stop when full, "2" hour count, "3" custom end time.
     * hoursStr and hmStr keep the last text shown for rules 2 and 3, so switching rules can show
     * them again.
     */
    private String hoursStr = "", hmStr = "", hoursEndStr = "", hmEndStr = "", startTimeStr = "", endTimeStr = "", instructStr = "", yyType = "1", isYY = "", m_status = "";
    private AppointmentTimeSQLiteHelper appointmentTimeSQLiteHelper;
    /**
     * Holds the most recent query result. It is reassigned after each save, and onDestroy closes
     * whichever cursor it holds then.
     */
    private Cursor cursor;
    private MainModel mMainModel;
    private LoadingDialog loadingDialog;
    /**
     * m_isNetwork picks the server path over local storage when the dialog is confirmed. Only
     * onMessageEvent sets it, so it stays false until a Boolean event arrives.
     */
    private boolean deviceOfflin = true, m_isNetwork = false;
    private App mApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation_time);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        appointmentTimeSQLiteHelper = new AppointmentTimeSQLiteHelper(this);
        // Initial cursor. Later in onCreate it is replaced by the IMEI-specific query that
        // actually restores the form.
        cursor = appointmentTimeSQLiteHelper.select();

        mMainModel = new MainModelImpl();
        loadingDialog = new LoadingDialog(this);
        mApp = (App)getApplication();
        mApp.setClickTime("1");

        arrowImage1 = findViewById(R.id.arrow_icon);
        arrowImage2 = findViewById(R.id.arrow_icon1);
        arrowImage3 = findViewById(R.id.arrow_icon2);
        startText = findViewById(R.id.start_time);
        repeatText = findViewById(R.id.repeatText);
        startBtn = findViewById(R.id.startBtn);
        endView = findViewById(R.id.endView);
        repeatInfoView = findViewById(R.id.repeatInfo);

        // Toggles the start-time section. Opening it collapses the end and repeat sections and
        // rotates the matching arrows: 90 degrees marks open, 0 closed. Closing hides only the
        // start picker.
        startBtn.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view) {
                isStartClick = !isStartClick;
                if (isStartClick) {
                    startPickView.setVisibility(View.VISIBLE);
                    endView.setVisibility(View.GONE);
                    repeatInfoView.setVisibility(View.GONE);
                    arrowImage1.setRotation(90);
                    arrowImage2.setRotation(0);
                    arrowImage3.setRotation(0);
                }else {
                    startPickView.setVisibility(View.GONE);
                    arrowImage1.setRotation(0);
                }
                // Clearing isEndClick means the next tap on the end row always opens that section,
                // even if it was marked open before the start row took over.
                isEndClick = false;
            }
        });

        endBtn = findViewById(R.id.endBtn);
        endBtn.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view) {
                isEndClick = !isEndClick;
                if (isEndClick) {
                    // The sub-view is chosen from the persisted yyType, not the yyType field, so
                    // it reflects the rule last saved by a submit. A missing key yields "" and
                    // falls into the stop-when-full branch.
                    String ss = (String) SPUtils.get(ReservationTimeActivity.this, "App", "yyType", "");
                    if (ss != null) {
                        if (ss.equals("3")) {
                            endText.setText(hmStr);
                            hourPickView.setVisibility(View.GONE);
                            endPickView.setVisibility(View.VISIBLE);
                            zdyBtn.setBackgroundResource(R.mipmap.selected_btn);
                            cmjtBtn.setBackgroundResource(R.mipmap.normal_btn);
                            ascBtn.setBackgroundResource(R.mipmap.normal_btn);
                            zdyBtn.setTextColor(Color.WHITE);
                            cmjtBtn.setTextColor(Color.BLACK);
                            ascBtn.setTextColor(Color.BLACK);
                        }else if (ss.equals("2")) {
                            endText.setText(hoursStr);
                            ascBtn.setBackgroundResource(R.mipmap.selected_btn);
                            cmjtBtn.setBackgroundResource(R.mipmap.normal_btn);
                            zdyBtn.setBackgroundResource(R.mipmap.normal_btn);
                            ascBtn.setTextColor(Color.WHITE);
                            cmjtBtn.setTextColor(Color.BLACK);
                            zdyBtn.setTextColor(Color.BLACK);
                            hourPickView.setVisibility(View.VISIBLE);
                            endPickView.setVisibility(View.GONE);
                        }else {
                            endText.setText("充满即停");
                            cmjtBtn.setTextColor(Color.WHITE);
                            cmjtBtn.setBackgroundResource(R.mipmap.selected_btn);
                            ascBtn.setBackgroundResource(R.mipmap.normal_btn);
                            zdyBtn.setBackgroundResource(R.mipmap.normal_btn);
                            ascBtn.setTextColor(Color.BLACK);
                            zdyBtn.setTextColor(Color.BLACK);
                            endPickView.setVisibility(View.GONE);
                            hourPickView.setVisibility(View.GONE);
                        }
                    }
                    // Shared by all three rules: show the end section and collapse the other two.
                    endView.setVisibility(View.VISIBLE);
                    startPickView.setVisibility(View.GONE);
                    repeatInfoView.setVisibility(View.GONE);
                    arrowImage1.setRotation(0);
                    arrowImage2.setRotation(90);
                    arrowImage3.setRotation(0);
                }else {
                    endView.setVisibility(View.GONE);
                    arrowImage2.setRotation(0);
                }
                isStartClick = false;
            }
        });

        repeatBtn = findViewById(R.id.repeatBtn);
        // Toggles the weekday list. Only isStartClick is reset here, so the end row's flag keeps
        // its previous value.
        repeatBtn.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view) {
                isRepeatClick = !isRepeatClick;
                if (isRepeatClick) {
                    repeatInfoView.setVisibility(View.VISIBLE);
                    startPickView.setVisibility(View.GONE);
                    endView.setVisibility(View.GONE);
                    arrowImage1.setRotation(0);
                    arrowImage2.setRotation(0);
                    arrowImage3.setRotation(90);
                }else {
                    repeatInfoView.setVisibility(View.GONE);
                    arrowImage3.setRotation(0);
                }
                isStartClick = false;
            }
        });

        startPickView = findViewById(R.id.start_pick);
        // The selectable range runs from 01:00:00 to 23:59:59, so hour 0 cannot be picked. The
        // wheel starts at the current time.
        startPickView.setRange(TimeEntity.target(1, 0, 0), TimeEntity.target(23, 59, 59), TimeEntity.now());
        startPickView.setOnTimeMeridiemSelectedListener(new OnTimeMeridiemSelectedListener() {
            @Override
            public void onTimeSelected(int hour, int minute, int second, boolean isPm) {
                // The "00" pattern pads to two digits, so hour 7 and minute 5 become "07:05".
                DecimalFormat decimalFormat = new DecimalFormat("00");
                String h = decimalFormat.format(hour);
                String mi = decimalFormat.format(minute);
                startText.setText(h + ":" + mi);
                Log.e("start == ", String.valueOf(miao(startText.getText().toString())));
                // The start is stored as seconds since midnight: "07:05" gives 7*3600 + 5*60 =
                // 25500. It is also written to the "startTime" preference at once, before any
                // submit.
                startTimeStr = String.valueOf(miao(startText.getText().toString()));
                SPUtils.put(ReservationTimeActivity.this, "App", "startTime", startText.getText().toString());
            }
        });
        hourPickView = findViewById(R.id.wheel_hour);
        // Rule 2 offers a charging duration of 1 to 10 whole hours.
        hourPickView.setData(Arrays.asList("01", "02", "03", "04", "05", "06", "07", "08", "09", "10"));
        hourPickView.setOnOptionSelectedListener(new OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int position, Object data) {
                // Both the end label and endTimeStr are computed from the start text, so a
                // duration cannot be applied before a start exists.
                if (startText.getText().toString().equals("")) {
                    ToastUtils.show("请选择开始时间");
                }else {
                    // hour() builds the label and may wrap past midnight. endTimeStr is the plain
                    // sum and does not wrap. For start "22:00" and option "05", the label is
                    // "次日03:00" and endTimeStr is 79200 + 18000 = 97200.
                    hoursStr = hour(startText.getText().toString(), data + ":00");
                    endText.setText(hour(startText.getText().toString(), data + ":00"));
                    Log.e("时长 == ", String.valueOf(miao(startText.getText().toString()) + miao(data + ":00")));
                    endTimeStr = String.valueOf(miao(startText.getText().toString()) + miao(data + ":00"));
                    hoursEndStr = endTimeStr;
                }
            }
        });
        endPickView = findViewById(R.id.end_pick);
        endPickView.setRange(TimeEntity.target(1, 0, 0), TimeEntity.target(23, 59, 59), TimeEntity.now());
        endPickView.setOnTimeMeridiemSelectedListener(new OnTimeMeridiemSelectedListener() {
            @Override
            public void onTimeSelected(int hour, int minute, int second, boolean isPm) {
                // A custom end is rejected until a start is chosen, matching the duration wheel.
                if (startText.getText().toString().equals("")) {
                    ToastUtils.show("请选择开始时间");
                }else {
                    DecimalFormat decimalFormat = new DecimalFormat("00");
                    String h = decimalFormat.format(hour);
                    String mi = decimalFormat.format(minute);
                    hmStr = h + ":" + mi;
                    Log.e("end == ", hmStr);
                    Log.e("start == ", startText.getText().toString());
                    // The end is kept as its own time of day in seconds, for example "06:30" gives
                    // 23400. It is not compared with the start, so it may fall earlier in the day.
                    endTimeStr = String.valueOf(miao(hmStr));
                    hmEndStr = endTimeStr;
                    endText.setText(h + ":" + mi);
                }
            }
        });

        cmjtBtn = findViewById(R.id.cmjtBtn);
        cmjtBtn.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view) {
                // Rule 1 sets endTimeStr 30 minutes before the start, in seconds. Start "08:00"
                // gives 28800 - 1800 = 27000. With no start chosen, endTimeStr keeps its previous
                // value.
                yyType = "1";
                if (!startText.getText().toString().equals("") && startText.getText().toString() != null) {
                    endTimeStr = String.valueOf(miao(startText.getText().toString()) - 1800);
                }
                endText.setText("充满即停");
                cmjtBtn.setTextColor(Color.WHITE);
                cmjtBtn.setBackgroundResource(R.mipmap.selected_btn);
                ascBtn.setBackgroundResource(R.mipmap.normal_btn);
                zdyBtn.setBackgroundResource(R.mipmap.normal_btn);
                ascBtn.setTextColor(Color.BLACK);
                zdyBtn.setTextColor(Color.BLACK);
                endPickView.setVisibility(View.GONE);
                hourPickView.setVisibility(View.GONE);
            }
        });
        ascBtn = findViewById(R.id.ascBtn);
        ascBtn.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view) {
                // Rule 2 shows the last computed label and takes back its end.
                yyType = "2";
                endText.setText(hoursStr);
                endTimeStr = hoursEndStr;
                ascBtn.setBackgroundResource(R.mipmap.selected_btn);
                cmjtBtn.setBackgroundResource(R.mipmap.normal_btn);
                zdyBtn.setBackgroundResource(R.mipmap.normal_btn);
                ascBtn.setTextColor(Color.WHITE);
                cmjtBtn.setTextColor(Color.BLACK);
                zdyBtn.setTextColor(Color.BLACK);
                hourPickView.setVisibility(View.VISIBLE);
                endPickView.setVisibility(View.GONE);
            }
        });
        zdyBtn = findViewById(R.id.zdyBtn);
        zdyBtn.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view) {
                // Rule 3 shows the last custom end and takes back its end.
                yyType = "3";
                endText.setText(hmStr);
                endTimeStr = hmEndStr;
                hourPickView.setVisibility(View.GONE);
                endPickView.setVisibility(View.VISIBLE);
                zdyBtn.setBackgroundResource(R.mipmap.selected_btn);
                cmjtBtn.setBackgroundResource(R.mipmap.normal_btn);
                ascBtn.setBackgroundResource(R.mipmap.normal_btn);
                zdyBtn.setTextColor(Color.WHITE);
                cmjtBtn.setTextColor(Color.BLACK);
                ascBtn.setTextColor(Color.BLACK);
            }
        });
        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view) {
                // getText() returns a CharSequence, which is compared with the string literal
                // here.
                if (startText.getText().equals("")) {
                    ToastUtils.show("请选择开始时间");
                }else if (endText.getText().equals("")) {
                    ToastUtils.show("请选择结束时间");
                }else {
                    // Stream joining needs API 24. On older devices instructStr and the "select"
                    // and "index" preferences are not written here.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        instructStr = startTimeStr + "," + endTimeStr + "," + selectList.stream().collect(Collectors.joining(","));
                        SPUtils.put(ReservationTimeActivity.this, "App", "select", nameList.stream().collect(Collectors.joining(",")));
                        SPUtils.put(ReservationTimeActivity.this, "App", "index", selectList.stream().collect(Collectors.joining(",")));
                    }
                    // These preferences are saved before the confirmation dialog appears, so they
                    // stay stored even if the dialog is dismissed without confirming.
                    SPUtils.put(ReservationTimeActivity.this, "App", "startTime", startText.getText().toString());
                    SPUtils.put(ReservationTimeActivity.this, "App", "endTime", endText.getText().toString());
                    SPUtils.put(ReservationTimeActivity.this, "App", "week", repeatText.getText().toString());
                    SPUtils.put(ReservationTimeActivity.this, "App", "yyType", yyType);
                    SPUtils.put(ReservationTimeActivity.this, "App", "yyOpen", isOpen);

                    // A single reservation applies to today only. selectList is rewritten so that
                    // only today's weekday, taken in GMT+8, is "1". Calendar numbers Sunday as 1
                    // and Monday as 2, so Wednesday (4) maps to index 4 - 2 = 2, which is "周三".
                    // Sunday sets the last index to "1" and leaves the other entries unchanged.
                    if (isOpen) {
                        Calendar canlendar= Calendar.getInstance();
                        canlendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                        String week = String.valueOf(canlendar.get(Calendar.DAY_OF_WEEK));
                        if (week.equals("1")) {
                            selectList.set(selectList.size() - 1, "1");
                        }else {
                            for (int i = 0; i < listArr.size(); i++) {
                                if (i == Integer.valueOf(week) - 2) {
                                    selectList.set(i, "1");
                                }else {
                                    selectList.set(i, "0");
                                }
                            }
                        }
                        Log.e("sdss == ", selectList.stream().collect(Collectors.joining(",")));
                    }

                    // The cancel and close blocks do nothing. All saving happens in the
                    // refresh-detail block set below.
                    ChargingstationDialogFragment chargingstationDialogFragment = new ChargingstationDialogFragment();
                    chargingstationDialogFragment.setCancelBlock(new ChargingstationDialogFragment.CancelBlock() {
                        @Override
                        public void onCancelBlockBlock() {
                        }
                    });
                    chargingstationDialogFragment.setCloseBlock(new ChargingstationDialogFragment.CloseBlock() {
                        @Override
                        public void onCloseBlockBlock() {
                        }
                    });
                    chargingstationDialogFragment.setRefreshDetailBlock(new ChargingstationDialogFragment.RefreshDetailBlock() {
                        @Override
                        public void onRefreshDetailBlock() {
                            // The stop-when-full end is recomputed from the current start text, so
                            // a start changed after choosing rule 1 still gives start minus 1800
                            // seconds.
                            if (!startText.getText().toString().equals("") && startText.getText().toString() != null && endText.getText().toString().equals("充满即停")) {
                                endTimeStr = String.valueOf(miao(startText.getText().toString()) - 1800);
                            }
                            String starttime = startTimeStr;
                            String endtime = endTimeStr;
                            String dates = selectList.stream().collect(Collectors.joining(","));
                            // Online, a repeating reservation goes straight to the server as type
                            // "2". A single one first goes through chargingdata, which checks the
                            // gun status before sending type "1".
                            if (m_isNetwork && !deviceOfflin) {
                                if (!isOpen) {
                                    reservatecharging(starttime, endtime, dates, "2");
                                }else {
                                    chargingdata(starttime, endtime, dates);
                                }
                            }else {
                                // Offline, a single reservation is refused while the last status
                                // event was "0". A repeating reservation is saved regardless of
                                // status.
                                if (isOpen && m_status.equals("0")) {
                                    ToastUtils.show("请插枪后进行单次预约");
                                    return;
                                }
                                SPUtils.put(ReservationTimeActivity.this, "App", "yyOpen", isOpen);
                                SPUtils.put(ReservationTimeActivity.this, "App", "YYTime", startText.getText().toString() + "-" + endText.getText().toString());
                                SPUtils.put(ReservationTimeActivity.this, "App", "YYWeek", repeatText.getText().toString());
                                String instruct = selectList.stream().collect(Collectors.joining(","));
                                // This local int shadows the yyType field. Here it is the
                                // reservation type, 1 for single and 2 for repeat, not the end
                                // rule.
                                int yyType = 1;
                                if (!isOpen) {
                                    yyType = 2;
                                }
                                String weekStr = nameList.stream().collect(Collectors.joining(","));
                                // Deleting before inserting keeps at most one saved row for this
                                // IMEI, which is the row onCreate restores.
                                appointmentTimeSQLiteHelper.delete(mApp.getImeiStr());
                                appointmentTimeSQLiteHelper.insert(mApp.getImeiStr(), startText.getText().toString(), endText.getText().toString(), starttime, endtime, repeatText.getText().toString(), weekStr, instruct, yyType);
                                cursor.close();
                                cursor = appointmentTimeSQLiteHelper.query();
                                Log.e("dddd", String.valueOf(cursor.getCount()));
                                Intent intent = new Intent();
                                intent.putExtra("Instruct", instruct);
                                intent.putExtra("StartTime", startTimeStr);
                                intent.putExtra("EndTime", endTimeStr);
                                // Result code 9 tells the caller a reservation was saved, and what
                                // it is.
                                ReservationTimeActivity.this.setResult(9, intent.putExtra("Dates", instruct));
                                finish();
                            }
                        }
                    });
                    Bundle bundle = new Bundle();
                    // The warning title is used when jcjcOpen or bleOpen is true. Otherwise the
                    // dialog asks for confirmation to turn reservation on.
                    if (jcjcOpen || bleOpen) {
                        bundle.putString("Title", "开启预约充电功能后，将关闭即插即充功能\n和无感蓝牙功能，请知悉");
                    }else {
                        bundle.putString("Title", "是否开启预约充电功能？");
                    }
                    bundle.putString("Type", "Tip");
                    chargingstationDialogFragment.setArguments(bundle);
                    chargingstationDialogFragment.show(getSupportFragmentManager(), "0");
                }
            }
        });

        setBtn = findViewById(R.id.setBtn);
        // Same flow as submitBtn, used when an existing reservation is being edited. Only the
        // confirmation title differs.
        setBtn.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view) {
                if (startText.getText().equals("")) {
                    ToastUtils.show("请选择开始时间");
                }else if (endText.getText().equals("")) {
                    ToastUtils.show("请选择结束时间");
                }else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        instructStr = startTimeStr + "," + endTimeStr + "," + selectList.stream().collect(Collectors.joining(","));
                        SPUtils.put(ReservationTimeActivity.this, "App", "select", nameList.stream().collect(Collectors.joining(",")));
                        SPUtils.put(ReservationTimeActivity.this, "App", "index", selectList.stream().collect(Collectors.joining(",")));
                    }
                    SPUtils.put(ReservationTimeActivity.this, "App", "startTime", startText.getText().toString());
                    SPUtils.put(ReservationTimeActivity.this, "App", "endTime", endText.getText().toString());
                    SPUtils.put(ReservationTimeActivity.this, "App", "week", repeatText.getText().toString());
                    SPUtils.put(ReservationTimeActivity.this, "App", "yyType", yyType);
                    SPUtils.put(ReservationTimeActivity.this, "App", "yyOpen", isOpen);

                    // As in the submit flow, a single reservation is narrowed to today's weekday
                    // in GMT+8 before confirmation.
                    if (isOpen) {
                        Calendar canlendar= Calendar.getInstance();
                        canlendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                        String week = String.valueOf(canlendar.get(Calendar.DAY_OF_WEEK));
                        if (week.equals("1")) {
                            selectList.set(selectList.size() - 1, "1");
                        }else {
                            for (int i = 0; i < listArr.size(); i++) {
                                if (i == Integer.valueOf(week) - 2) {
                                    selectList.set(i, "1");
                                }else {
                                    selectList.set(i, "0");
                                }
                            }
                        }
                        Log.e("sdss == ", selectList.stream().collect(Collectors.joining(",")));
                    }

                    ChargingstationDialogFragment chargingstationDialogFragment = new ChargingstationDialogFragment();
                    chargingstationDialogFragment.setCancelBlock(new ChargingstationDialogFragment.CancelBlock() {
                        @Override
                        public void onCancelBlockBlock() {
                        }
                    });
                    chargingstationDialogFragment.setCloseBlock(new ChargingstationDialogFragment.CloseBlock() {
                        @Override
                        public void onCloseBlockBlock() {
                        }
                    });
                    chargingstationDialogFragment.setRefreshDetailBlock(new ChargingstationDialogFragment.RefreshDetailBlock() {
                        @Override
                        public void onRefreshDetailBlock() {
                            // Recomputes the stop-when-full end from the current start, as in the
                            // submit flow.
                            if (!startText.getText().toString().equals("") && startText.getText().toString() != null && endText.getText().toString().equals("充满即停")) {
                                endTimeStr = String.valueOf(miao(startText.getText().toString()) - 1800);
                            }
                            String starttime = startTimeStr;
                            String endtime = endTimeStr;
                            String dates = selectList.stream().collect(Collectors.joining(","));
                            // Online, this uses the same split as the submit flow: repeat goes
                            // straight to reservatecharging, single goes through chargingdata.
                            if (m_isNetwork && !deviceOfflin) {
                                if (!isOpen) {
                                    reservatecharging(starttime, endtime, dates, "2");
                                }else {
                                    chargingdata(starttime, endtime, dates);
                                }
                            }else {
                                if (isOpen && m_status.equals("0")) {
                                    ToastUtils.show("请插枪后进行单次预约");
                                    return;
                                }
                                SPUtils.put(ReservationTimeActivity.this, "App", "yyOpen", isOpen);
                                SPUtils.put(ReservationTimeActivity.this, "App", "YYTime", startText.getText().toString() + "-" + endText.getText().toString());
                                SPUtils.put(ReservationTimeActivity.this, "App", "YYWeek", repeatText.getText().toString());
                                String instruct = selectList.stream().collect(Collectors.joining(","));
                                int yyType = 1;
                                if (!isOpen) {
                                    yyType = 2;
                                }
                                String weekStr = nameList.stream().collect(Collectors.joining(","));
                                // Replaces this IMEI's saved row with the edited reservation.
                                appointmentTimeSQLiteHelper.delete(mApp.getImeiStr());
                                appointmentTimeSQLiteHelper.insert(mApp.getImeiStr(), startText.getText().toString(), endText.getText().toString(), starttime, endtime, repeatText.getText().toString(), weekStr, instruct, yyType);
                                cursor.close();
                                cursor = appointmentTimeSQLiteHelper.query();
                                Log.e("dddd", String.valueOf(cursor.getCount()));
                                Intent intent = new Intent();
                                intent.putExtra("Instruct", instruct);
                                intent.putExtra("StartTime", startTimeStr);
                                intent.putExtra("EndTime", endTimeStr);
                                ReservationTimeActivity.this.setResult(9, intent.putExtra("Dates", instruct));
                                finish();
                            }
                        }
                    });
                    Bundle bundle = new Bundle();
                    if (jcjcOpen || bleOpen) {
                        bundle.putString("Title", "开启预约充电功能后，将关闭即插即充功能\n和无感蓝牙功能，请知悉");
                    }else {
                        bundle.putString("Title", "是否更新预约充电设置？");
                    }
                    bundle.putString("Type", "Tip");
                    chargingstationDialogFragment.setArguments(bundle);
                    chargingstationDialogFragment.show(getSupportFragmentManager(), "0");
                }
            }
        });

        closeBtn = findViewById(R.id.closeBtn);
        // Turns the reservation off after confirmation. Online this is done by the server call.
        // Offline the local state is cleared directly.
        closeBtn.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view) {
                ChargingstationDialogFragment chargingstationDialogFragment = new ChargingstationDialogFragment();
                chargingstationDialogFragment.setCancelBlock(new ChargingstationDialogFragment.CancelBlock() {
                    @Override
                    public void onCancelBlockBlock() {
                    }
                });
                chargingstationDialogFragment.setCloseBlock(new ChargingstationDialogFragment.CloseBlock() {
                    @Override
                    public void onCloseBlockBlock() {
                    }
                });
                chargingstationDialogFragment.setRefreshDetailBlock(new ChargingstationDialogFragment.RefreshDetailBlock() {
                    @Override
                    public void onRefreshDetailBlock() {
                        if (m_isNetwork && !deviceOfflin) {
                            reservationclosecharging();
                        }else {
                            // yyOpen goes back to true and every form preference is removed. The
                            // IMEI's row is deleted, so the next launch restores an empty form.
                            // Result code 16 reports the closing.
                            SPUtils.put(ReservationTimeActivity.this, "App", "yyOpen", true);
                            SPUtils.remove(ReservationTimeActivity.this, "App", "startTime");
                            SPUtils.remove(ReservationTimeActivity.this, "App", "endTime");
                            SPUtils.remove(ReservationTimeActivity.this, "App", "yyType");
                            SPUtils.remove(ReservationTimeActivity.this, "App", "select");
                            SPUtils.remove(ReservationTimeActivity.this, "App", "index");
                            SPUtils.remove(ReservationTimeActivity.this, "App", "week");
                            appointmentTimeSQLiteHelper.delete(mApp.getImeiStr());
                            ReservationTimeActivity.this.setResult(16, new Intent());
                            finish();
                        }
                    }
                });
                Bundle bundle = new Bundle();
                bundle.putString("Title", "是否关闭预约充电设置？");
                bundle.putString("Type", "Tip");
                chargingstationDialogFragment.setArguments(bundle);
                chargingstationDialogFragment.show(getSupportFragmentManager(), "0");
            }
        });

        // Only the start picker is visible at first. The end pickers and the day list appear when
        // their rows are tapped.
        endPickView.setVisibility(View.GONE);
        hourPickView.setVisibility(View.GONE);
        repeatInfoView.setVisibility(View.GONE);

        recyclerView = findViewById(R.id.listView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The adapter is attached before the labels are added. This works because it shares the
        // listArr object and is refreshed by notifyDataSetChanged further down.
        myAdapter = new MyAdapter(listArr);
        recyclerView.setAdapter(myAdapter);

        listArr.add("周一");
        listArr.add("周二");
        listArr.add("周三");
        listArr.add("周四");
        listArr.add("周五");
        listArr.add("周六");
        listArr.add("周日");

        switchBtn = findViewById(R.id.switchBtn);
        isOpen = false;
        // Restore starts from isOpen false. It reads the saved reservation for the current IMEI
        // into locals that feed the fields below.
        cursor.close();
        cursor = appointmentTimeSQLiteHelper.query(mApp.getImeiStr());
        String yyType = "", starttime = "", endtime = "", weeks = "", weekStr = "", unSelectStr = "";
        // Every row overwrites the locals, so if several rows exist the last one wins.
        while(cursor.moveToNext()){
            Log.e("imei == ", cursor.getString(cursor.getColumnIndex("imei")));
            Log.e("start_time == ", cursor.getString(cursor.getColumnIndex("start_time")));
            Log.e("end_time == ", cursor.getString(cursor.getColumnIndex("end_time")));
            Log.e("stime == ", cursor.getString(cursor.getColumnIndex("stime")));
            Log.e("etime == ", cursor.getString(cursor.getColumnIndex("etime")));
            Log.e("week == ", cursor.getString(cursor.getColumnIndex("week")));
            Log.e("week_name == ", cursor.getString(cursor.getColumnIndex("week_name")));
            Log.e("select_week == ", cursor.getString(cursor.getColumnIndex("select_week")));
            Log.e("type == ", cursor.getString(cursor.getColumnIndex("type")));

            yyType = cursor.getString(cursor.getColumnIndex("type"));
            starttime = cursor.getString(cursor.getColumnIndex("start_time"));
            endtime = cursor.getString(cursor.getColumnIndex("end_time"));
            weeks = cursor.getString(cursor.getColumnIndex("week"));
            weekStr = cursor.getString(cursor.getColumnIndex("week_name"));
            unSelectStr = cursor.getString(cursor.getColumnIndex("select_week"));
        }
        // A stored type of "2" means a repeating reservation. Any other value, including "" when
        // no row exists, is treated as single.
        if (yyType.equals("2")) {
            isOpen = false;
        }else {
            isOpen = true;
        }


        // A restored start also restores startTimeStr. "08:30" gives 30600 seconds.
        if (starttime != null && !starttime.equals("")) {
            startText.setText(starttime);
            startTimeStr = String.valueOf(miao(starttime));
        }else {
            startText.setText("");
        }

        // An empty YYOPEN extra means no reservation exists yet: show only submit. Any other value
        // shows the update and close buttons.
        isYY = getIntent().getStringExtra("YYOPEN");
        jcjcOpen = getIntent().getBooleanExtra("JCJCOPEN", false);
        bleOpen = getIntent().getBooleanExtra("BLEOPEN", false);
        deviceOfflin = getIntent().getBooleanExtra("OFFLINE", false);
        endText = findViewById(R.id.end_time);
        // With no start, no end, or a stored stop-when-full label, the end is shown as stop when
        // full and set 30 minutes before the start when a start exists.
        if (starttime.equals("") ||  endtime.equals("") || endtime.equals("充满即停")) {
            endText.setText("充满即停");
            if (!startText.getText().toString().equals("") && startText.getText().toString() != null) {
                endTimeStr = String.valueOf(miao(startText.getText().toString()) - 1800);
            }
        }else {
            endText.setText(endtime);
            endTimeStr = String.valueOf(miao(endtime));
        }
        this.yyType = (String) SPUtils.get(this, "App", "yyType", "1");

        if (isYY.equals("")) {
            submitBtn.setVisibility(View.VISIBLE);
            closeBtn.setVisibility(View.GONE);
            setBtn.setVisibility(View.GONE);
        }else {
            submitBtn.setVisibility(View.GONE);
            closeBtn.setVisibility(View.VISIBLE);
            setBtn.setVisibility(View.VISIBLE);
        }

        // The switch is set before its listener is attached further down, so restoring it here
        // does not run the listener's reset logic. isOpen is then decided again from the restored
        // weekday text.
        switchBtn.setChecked(isOpen);
        isOpen = true;
        // No stored weekday text, or "永不", means a single reservation. Both lists are filled with
        // seven unselected placeholders so later index writes have slots.
        if (weeks.equals("") || weeks.equals("永不")) {
            switchBtn.setChecked(true);
            repeatText.setText("永不");
            for (int i = 0; i < listArr.size(); i++) {
                nameList.add(" ");
                selectList.add("0");
            }
        }else {
            isOpen = false;
            repeatText.setText(weeks);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // nameList comes from the "select_week" column and selectList from the "week_name"
                // column, split on commas. On API levels below 24 the lists are not filled here.
                nameList = (ArrayList<String>) Arrays.stream(unSelectStr.split(",")).collect(Collectors.toList());
                selectList = (ArrayList<String>) Arrays.stream(weekStr.split(",")).collect(Collectors.toList());
                // No blank or empty entry means all seven days are picked, and the summary shows
                // "每天".
                if (!nameList.contains(" ") && !nameList.contains("")) {
                    repeatText.setText("每天");
                }
                switchBtn.setChecked(false);
            }
        }

        myAdapter.notifyDataSetChanged();

        // Checking the switch makes the reservation single. All days are cleared and the list is
        // redrawn.
        switchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String repeat = repeatText.getText().toString();
                if (isChecked) {
                    nameList.clear();
                    selectList.clear();
                    repeatText.setText("永不");
                    for (int i = 0; i < listArr.size(); i++) {
                        nameList.add(" ");
                        selectList.add("0");
                    }
                    isOpen = true;
                    myAdapter.notifyDataSetChanged();
                }else {
                    // Unchecking is accepted only when at least one day is shown in repeatText.
                    // Otherwise the switch is forced back on, which re-enters this listener with
                    // isChecked true, and a toast asks for repeat days.
                    if ((repeat != null && !repeat.equals(" ") && !repeat.equals("永不")) || isChecked) {
                        isOpen = false;
                    }else {
                        switchBtn.setChecked(true);
                        isOpen = true;
                        ToastUtils.show("请选择预约重复时间");
                    }
                }
            }
        });

        // The registration check avoids registering twice. Both subscribers below receive events
        // on the main thread.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Boolean isNetwork){
        m_isNetwork = isNetwork;
    }

    /**
     * Toggles one weekday. Day labels are unique, so contains(tt) shows whether this day is
     * currently picked. Its two parallel slots are then flipped between (label, "1") and (" ",
     * "0").
     */
    private void clickItem(int position,String text, String tt) {
        if (nameList.contains(tt)) {
            nameList.set(position, " ");
            selectList.set(position, "0");
        }else {
            nameList.set(position, tt);
            selectList.set(position, "1");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            text = nameList.stream().collect(Collectors.joining(","));
            // Removing " ," drops the blank slots from the joined text, and the trailing ", " of a
            // blank last slot goes too. With nothing picked, the join is seven spaces separated
            // by six commas; each " ," is removed, leaving " ", which the check below turns into
            // "永不".
            repeatText.setText(text.replace(" ,", "").replaceAll(",\\s*$", ""));
            Log.e("select == ", selectList.stream().collect(Collectors.joining(",")));
            Log.e("nameStr == ", text);
        }
        Log.e("repeatText == ", repeatText.getText().toString());

        // The summary text is set before setChecked, because the switch listener reads repeatText
        // to decide whether unchecking is allowed.
        if (nameList.size() > 0) {
            if (!nameList.contains(" ")) {
                repeatText.setText("每天");
                isOpen = false;
                switchBtn.setChecked(false);
            }else {
                if (repeatText.getText().toString().equals(" ")) {
                    repeatText.setText("永不");
                    switchBtn.setChecked(true);
                    isOpen = true;
                }else {
                    isOpen = false;
                    switchBtn.setChecked(false);
                }
            }
        }
        // notifyDataSetChanged also redraws every row, which keeps the check boxes aligned with
        // nameList.
        myAdapter.notifyItemChanged(position);
        myAdapter.notifyDataSetChanged();
    }

    /**
     * 时间转换成秒数
     */
    private int miao(String time) {
        // Converts "HH:mm" to seconds since midnight, hours*3600 + minutes*60. Any seconds part is
        // ignored: "07:05" gives 25500. Text beginning with "次日" takes its hour from substring(3,
        // 4).
        String[] split = time.split(":");
        int hourInt = 0;
        if (split[0].contains("次日")) {
            hourInt = Integer.parseInt(split[0].substring(3, 4));
        } else {
            hourInt = Integer.parseInt(split[0]);
        }
        return hourInt * 3600 + Integer.parseInt(split[1]) * 60;
    }

    /**
     * 做小时的加法
     */
    private String hour(String time1, String time2) {
        // Adds only the hour part of time2 to time1 and keeps time1's minutes. "08:30" + "03:00"
        // gives "11:30". A sum of exactly 24 gives "00:mm" with no prefix. A larger sum subtracts
        // 24 and prefixes "次日": "22:30" + "03:00" gives "次日01:30".
        String time = "";
        String[] s1 = time1.split(":");
        String[] s2 = time2.split(":");
        int min = Integer.parseInt(s1[1]);
        int hour = Integer.parseInt(s1[0]) + Integer.parseInt(s2[0]);
        if (hour == 24) {
            time = "00:" + (min < 10 ? "0" + min : min);
        } else if (hour > 24) {
            hour -= 24;
            time = "次日" + (hour < 10 ? "0" + hour : hour) + ":" + (min < 10 ? "0" + min : min);
        } else {
            time = (hour < 10 ? "0" + hour : hour) + ":" + (min < 10 ? "0" + min : min);
        }
        return time;
    }

    /**
     * Sends the reservation to the server with a type of "1" (single) or "2" (repeat). On code 200
     * it saves the same preferences and SQLite row as the offline path, then finishes with result
     * 9. Any other code shows the server message.
     */
    private void reservatecharging(String starttime, String endtime, String dates, String type) {
        loadingDialog.loading("预约设置中...");
        mMainModel.reservatecharging(mApp.getCustomerId(), mApp.getImeiStr(), starttime, endtime, dates, type, mApp.getToken(), new RequestCallBack() {
            @Override
            public void success(String data) {
                // The response is parsed as StartChargingInfoBean. Only getCode() is used here.
                StartChargingInfoBean startChargingInfoBean = new Gson().fromJson(data, new TypeToken<StartChargingInfoBean>() {}.getType());
                if (startChargingInfoBean.getCode() == 200) {
                    loadingDialog.cancel();
                    SPUtils.put(ReservationTimeActivity.this, "App", "yyOpen", isOpen);
                    SPUtils.put(ReservationTimeActivity.this, "App", "YYTime", startText.getText().toString() + "-" + endText.getText().toString());
                    SPUtils.put(ReservationTimeActivity.this, "App", "YYWeek", repeatText.getText().toString());
                    String weekStr = nameList.stream().collect(Collectors.joining(","));
                    appointmentTimeSQLiteHelper.delete(mApp.getImeiStr());
                    // The String type is converted to the int column value, so it must be "1" or
                    // "2" as passed by the callers.
                    appointmentTimeSQLiteHelper.insert(mApp.getImeiStr(), startText.getText().toString(), endText.getText().toString(), starttime, endtime, repeatText.getText().toString(), weekStr, dates, Integer.valueOf(type));
                    cursor.close();
                    cursor = appointmentTimeSQLiteHelper.query();
                    Log.e("dddd", String.valueOf(cursor.getCount()));
                    Intent intent = new Intent();
                    intent.putExtra("Instruct", instructStr);
                    intent.putExtra("StartTime", startTimeStr);
                    intent.putExtra("EndTime", endTimeStr);
                    ReservationTimeActivity.this.setResult(9, intent.putExtra("Dates", dates));
                    finish();
                }else {
                    ToastUtils.show(startChargingInfoBean.getMsg() + "，无法操作");
                }
                // The dialog is also cancelled after a success, so cancelling it twice is
                // expected.
                loadingDialog.cancel();
            }

            @Override
            public void fail(String data) {
                loadingDialog.cancel();
                ToastUtils.show("网络异常，请稍后再试");
            }
        });
    }

    /**
     * Asks the server to close the reservation. On code 200 it clears the same preferences as the
     * offline close and finishes with result 16.
     */
    private void reservationclosecharging() {
        loadingDialog.loading("预约关闭中...");
        mMainModel.reservationclosecharging(mApp.getCustomerId(), mApp.getImeiStr(), mApp.getToken(), new RequestCallBack() {
            @Override
            public void success(String data) {
                StartChargingInfoBean startChargingInfoBean = new Gson().fromJson(data, new TypeToken<StartChargingInfoBean>() {}.getType());
                if (startChargingInfoBean.getCode() == 200) {
                    SPUtils.put(ReservationTimeActivity.this, "App", "yyOpen", true);
                    SPUtils.remove(ReservationTimeActivity.this, "App", "startTime");
                    SPUtils.remove(ReservationTimeActivity.this, "App", "endTime");
                    SPUtils.remove(ReservationTimeActivity.this, "App", "yyType");
                    SPUtils.remove(ReservationTimeActivity.this, "App", "select");
                    SPUtils.remove(ReservationTimeActivity.this, "App", "index");
                    SPUtils.remove(ReservationTimeActivity.this, "App", "week");
                    // The server path updates this IMEI's row with 0 instead of deleting it, so
                    // the row remains for the next restore.
                    appointmentTimeSQLiteHelper.update(mApp.getImeiStr(), 0);
                    ReservationTimeActivity.this.setResult(16, new Intent());
                    finish();
                }else {
                    ToastUtils.show(startChargingInfoBean.getMsg() + "，无法操作");
                }
                loadingDialog.cancel();
            }

            @Override
            public void fail(String data) {
                loadingDialog.cancel();
                ToastUtils.show("网络异常，请稍后再试");
            }
        });
    }

    /**
     * Checks the charger before a single reservation. A current status of "0" is refused with the
     * same toast as the offline check. Any other status goes on to reservatecharging with type
     * "1". The reservation values are carried through to that call unchanged.
     */
    private void chargingdata(String starttime, String endtime, String dates) {
        loadingDialog.loading("获取数据中...");
        mMainModel.chargingdata(mApp.getCustomerId(), mApp.getImeiStr(), mApp.getToken(), new RequestCallBack() {
            @Override
            public void success(String data) {
                StartChargingInfoBean startChargingInfoBean = new Gson().fromJson(data, new TypeToken<StartChargingInfoBean>() {}.getType());
                if (startChargingInfoBean.getCode() == 200) {
                    if (startChargingInfoBean.getResult().getCurrentstatus().equals("0")) {
                        ToastUtils.show("请插枪后进行单次预约");
                    }else {
                        reservatecharging(starttime, endtime, dates, "1");
                    }
                }else {
                    ToastUtils.show(startChargingInfoBean.getMsg());
                }
                loadingDialog.cancel();
            }

            @Override
            public void fail(String data) {
                loadingDialog.cancel();
                ToastUtils.show("网络异常，请稍后再试");
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStatusEvent(String status){
        m_status = status;
        Log.e("status1111", status);
    }

    /**
     * Shows the seven weekday rows. Each row's check mark comes from the activity's nameList, and
     * taps go to clickItem.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        private List<String> data;

        public MyAdapter(List<String> data) {
            this.data = data;
        }

        public void setData(List<String> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new MyAdapter.MyViewHolder(LayoutInflater.from(ReservationTimeActivity.this)
                    .inflate(R.layout.select_repeat_layout, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, @SuppressLint("RecyclerView") final int position) {
            // The label itself is the lookup key, so a row is checked exactly when its label is
            // present in nameList.
            myViewHolder.title.setText(data.get(position));

            if (nameList.contains(data.get(position))) {
                myViewHolder.smoothCheckBox.setChecked(true);
            }else {
                myViewHolder.smoothCheckBox.setChecked(false);
            }
            // Listeners are reset on every bind, so a recycled view always acts for the position
            // it currently shows.
            myViewHolder.smoothCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickItem(position,"",data.get(position));
                }
            });
            myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickItem(position,"", data.get(position));
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list is treated as empty.
            return data == null ? 0 : data.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView title;
            SmoothCheckBox smoothCheckBox;

            public MyViewHolder(View convertView) {
                super(convertView);

                // Both views are looked up once per holder and reused across binds.
                title = convertView.findViewById(R.id.cell_title);
                smoothCheckBox = convertView.findViewById(R.id.ck_type);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops event delivery to a destroyed activity. The helper and the last
        // cursor are then closed.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        appointmentTimeSQLiteHelper.close();
        cursor.close();
    }
}
