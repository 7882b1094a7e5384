/*
 * Lets the user set, update or clear a charging reservation for the current device: a start time,
 * one of three end modes, and the weekdays it repeats on. onCreate restores the last stored record
 * for mApp.getImeiStr() from AppointmentTimeSQLiteHelper. The pickers, buttons, switch and weekday
 * list then edit shared fields: startTimeStr, endTimeStr, yyType, nameList, selectList and isOpen.
 * Submitting copies the choices into SPUtils and asks for confirmation in a
 * ChargingstationDialogFragment before calling the server. On a 200 reply the database row is
 * replaced or updated, result code 9 is set and the screen finishes.
 */
package com.obmeno.chargingstation_android.home;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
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
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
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
import java.util.Locale;
import java.util.TimeZone;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The start, end and repeat sections are mutually exclusive expandable panels. Opening one hides
 * the other two, and the matching arrow image is rotated 90 degrees to mark which one is open. All
 * handlers run on the main thread and share state only through the fields below.
 */
public class SmallDCReservationTimeActivity extends BaseActivity {

    private ImageView arrowImage1,arrowImage2,arrowImage3;

    private TimeWheelLayout startPickView;
    private TextView startText;
    private RelativeLayout startBtn,endBtn;
    private LinearLayout endView,repeatInfoView;
    /**
     * Open or closed flag for each panel. A click flips its own flag and resets another panel's
     * flag, so the next tap on that panel opens it instead of trying to close an already hidden
     * view.
     */
    private Boolean isStartClick = false,isEndClick = false,isRepeatClick = false;

    private OptionWheelLayout hourPickView;
    private TimeWheelLayout endPickView;
    private TextView endText,repeatText;
    private Button cmjtBtn,ascBtn,zdyBtn;
    private RelativeLayout repeatBtn;
    /**
     * End mode. "1" shows the label 充满即停 and leaves endTimeStr empty. "2" adds a whole number of
     * hours chosen in hourPickView. "3" takes a free end time from endPickView. It is saved under
     * the key yyType on submit and read back by the end panel.
     */
    private String yyType = "1";
    /**
     * Holds whichever query result was fetched last. It is reassigned in onCreate and after a
     * successful reservation, and the last one is closed in onDestroy.
     */
    private Cursor cursor;
    private AppointmentTimeSQLiteHelper appointmentTimeSQLiteHelper;
    private App mApp;
    private Button submitBtn,closeBtn,setBtn;
    private RecyclerView recyclerView;
    private MyAdapter myAdapter;
    private Switch switchBtn;
    /**
     * isOpen is true while the switch is on and no repeat weekday is chosen. In that state submit
     * rewrites selectList to today only, and confirming goes through chargingdata. Otherwise
     * confirming calls reservatecharging directly with type "2". jcjcOpen and bleOpen only choose
     * the confirmation title.
     */
    private Boolean isOpen = true,jcjcOpen = false,bleOpen = false;
    /**
     * listArr holds the seven weekday labels, Monday first, and is the adapter's data. nameList
     * and selectList are parallel to it: at index i, nameList holds the label or a single space,
     * and selectList holds "1" or "0". Every set(i, ...) on them assumes both have exactly seven
     * entries.
     */
    private List<String> listArr = new ArrayList<>();
    private ArrayList<String> nameList = new ArrayList<>();
    private ArrayList<String> selectList = new ArrayList<>();
    private MainModel mMainModel;
    private LoadingDialog loadingDialog;
    /**
     * hoursStr is the end label last derived from the hour option, and hmStr the last custom end
     * time as HH:mm. startTimeStr and endTimeStr are the HH:mm values later sent with ":00"
     * appended. endTimeStr stays empty in mode 1.
     */
    private String hoursStr = "",hmStr = "",startTimeStr = "",endTimeStr = "",instructStr = "";
    /**
     * isYY comes from the YYOPEN intent extra and decides which action buttons are shown.
     */
    private String isYY = "", currentDate = "";
    private String m_status = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation_time);

        // Light status bar icons need API 23. The layout is drawn under the now transparent status
        // bar.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        currentDate = DateFormat.format("yyyy-MM-dd", new Date()).toString();
        appointmentTimeSQLiteHelper = new AppointmentTimeSQLiteHelper(this);
        // This first cursor is replaced by the per-device query further down before anything reads
        // it.
        cursor = appointmentTimeSQLiteHelper.select();

        mMainModel = new MainModelImpl();
        loadingDialog = new LoadingDialog(this);
        mApp = (App) this.getApplication();
        mApp.setClickTime("1");

        arrowImage1 = findViewById(R.id.arrow_icon);
        arrowImage2 = findViewById(R.id.arrow_icon1);
        arrowImage3 = findViewById(R.id.arrow_icon2);
        startText = findViewById(R.id.start_time);
        repeatText = findViewById(R.id.repeatText);

        startBtn = findViewById(R.id.startBtn);
        endView = findViewById(R.id.endView);
        repeatInfoView = findViewById(R.id.repeatInfo);
        // Start panel: flipping isStartClick shows or hides the start time wheel and closes the
        // end and repeat panels.
        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isStartClick = !isStartClick;
                if (isStartClick) {
                    startPickView.setVisibility(View.VISIBLE);
                    endView.setVisibility(View.GONE);
                    repeatInfoView.setVisibility(View.GONE);
                    arrowImage1.setRotation(90f);
                    arrowImage2.setRotation(0f);
                    arrowImage3.setRotation(0f);
                } else {
                    startPickView.setVisibility(View.GONE);
                    arrowImage1.setRotation(0f);
                }
                // Clears the other flags because opening the start panel has just hidden endView
                // and the repeat panel.
                isEndClick = false;
                isRepeatClick = false;
            }
        });
        endBtn = findViewById(R.id.endBtn);
        endBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isEndClick = !isEndClick;
                if (isEndClick) {
                    // The mode is read from the persisted yyType, not the yyType field. Opening
                    // the panel therefore restyles the three buttons to the last submitted mode.
                    // If the lookup returns null, nothing is restyled but the panel still opens.
                    String str = (String) SPUtils.get(SmallDCReservationTimeActivity.this,"App","yyType","");
                    if (str != null) {
                        if (str.equals("3")) {
                            endText.setText(hmStr);
                            hourPickView.setVisibility(View.GONE);
                            endPickView.setVisibility(View.VISIBLE);
                            zdyBtn.setBackgroundResource(R.mipmap.selected_btn);
                            cmjtBtn.setBackgroundResource(R.mipmap.normal_btn);
                            ascBtn.setBackgroundResource(R.mipmap.normal_btn);
                            zdyBtn.setTextColor(Color.WHITE);
                            cmjtBtn.setTextColor(Color.BLACK);
                            ascBtn.setTextColor(Color.BLACK);
                        } else if (str.equals("2")) {
                            endText.setText(hoursStr);
                            ascBtn.setBackgroundResource(R.mipmap.selected_btn);
                            cmjtBtn.setBackgroundResource(R.mipmap.normal_btn);
                            zdyBtn.setBackgroundResource(R.mipmap.normal_btn);
                            ascBtn.setTextColor(Color.WHITE);
                            cmjtBtn.setTextColor(Color.BLACK);
                            zdyBtn.setTextColor(Color.BLACK);
                            hourPickView.setVisibility(View.VISIBLE);
                            endPickView.setVisibility(View.GONE);
                        } else {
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

                    endView.setVisibility(View.VISIBLE);
                    startPickView.setVisibility(View.GONE);
                    repeatInfoView.setVisibility(View.GONE);
                    arrowImage1.setRotation(0f);
                    arrowImage2.setRotation(90f);
                    arrowImage3.setRotation(0f);
                } else {
                    endView.setVisibility(View.GONE);
                    arrowImage2.setRotation(0f);
                }
                isStartClick = false;
                isRepeatClick = false;
            }
        });

        // Repeat panel: shows the weekday list and closes the other two panels.
        repeatBtn = findViewById(R.id.repeatBtn);
        repeatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isRepeatClick = !isRepeatClick;
                if (isRepeatClick) {
                    repeatInfoView.setVisibility(View.VISIBLE);
                    startPickView.setVisibility(View.GONE);
                    endView.setVisibility(View.GONE);
                    arrowImage1.setRotation(0f);
                    arrowImage2.setRotation(0f);
                    arrowImage3.setRotation(90f);
                } else {
                    repeatInfoView.setVisibility(View.GONE);
                    arrowImage3.setRotation(0f);
                }
                isStartClick = false;
                isEndClick = false;
            }
        });
        startPickView = findViewById(R.id.start_pick);
        // The allowed range runs from 01:00:00 to 23:59:59, with the wheel starting at the current
        // time, so hours before 1 cannot be picked. The same range applies to endPickView.
        startPickView.setRange(TimeEntity.target(1, 0, 0), TimeEntity.target(23, 59, 59), TimeEntity.now());
        startPickView.setOnTimeMeridiemSelectedListener(new OnTimeMeridiemSelectedListener() {
            @Override
            public void onTimeSelected(int hour, int minute, int second, boolean isAnte) {
                // "00" pads single digits, so hour 7 and minute 5 become "07:05". The seconds
                // wheel value is dropped.
                DecimalFormat df = new DecimalFormat("00");
                String h = df.format(hour);
                String m = df.format(minute);
                startText.setText(h + ":" + m);
                Log.e("start == ",String.valueOf(miao(startText.getText().toString())));
                startTimeStr = h + ":" + m;
                // The start time is persisted as soon as it is picked, unlike the other fields,
                // which are saved only on submit.
                SPUtils.put(SmallDCReservationTimeActivity.this, "App", "startTime", startText.getText().toString());

            }
        });
        hourPickView = findViewById(R.id.wheel_hour);
        // Offers durations of one to ten whole hours.
        List<String> data = Arrays.asList("01", "02", "03", "04", "05", "06", "07", "08", "09", "10");
        hourPickView.setData(data);
        hourPickView.setOnOptionSelectedListener(new OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int position, Object data) {
                // The end time is derived from the start, so nothing is computed until a start has
                // been chosen.
                if (startText.getText().toString().equals("")) {
                    ToastUtils.show("请选择开始时间");
                    return;
                }
                // hour() also overwrites the endTimeStr field as a side effect. For example, start
                // "22:30" with option "03" gives the label "次日01:30" and sets endTimeStr to
                // "01:30".
                hoursStr = hour(startText.getText().toString(),data + ":00");
                endText.setText(hour(startText.getText().toString(),data + ":00"));
                Log.e("时长 == ",String.valueOf(miao(startText.getText().toString()) + miao(data + ":00")));
            }
        });
        endPickView = findViewById(R.id.end_pick);
        endPickView.setRange(TimeEntity.target(1, 0, 0), TimeEntity.target(23, 59, 59), TimeEntity.now());
        endPickView.setOnTimeMeridiemSelectedListener(new OnTimeMeridiemSelectedListener() {
            @Override
            public void onTimeSelected(int hour, int minute, int second, boolean isAnte) {
                if (startText.getText().toString().equals("")) {
                    ToastUtils.show("请选择开始时间");
                    return;
                }
                DecimalFormat df = new DecimalFormat("00");
                String h = df.format(hour);
                String m = df.format(minute);
                // hmStr is updated before the equality check, so a rejected time still replaces
                // the value that zdyBtn later shows.
                hmStr = h + ":" + m;
                if (startText.getText().toString().equals(hmStr)) {
                    ToastUtils.show("结束时间不能和开始时间一样");
                    return;
                }
                endTimeStr = h + ":" + m;
                // miao converts to seconds for the comparison. Start "22:00" (79200) against end
                // "06:00" (21600) means the end falls on the next day, so the label gets the 次日
                // prefix while endTimeStr keeps "06:00".
                if (miao(startText.getText().toString()) > miao(hmStr)) {
                    endText.setText("次日" + h + ":" + m);
                } else {
                    endText.setText(h + ":" + m);
                }

            }
        });
        cmjtBtn = findViewById(R.id.cmjtBtn);
        cmjtBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yyType = "1";
                // endTimeStr is cleared only once a start exists. The empty value is what later
                // makes the request's end parameter empty.
                if (!startText.getText().toString().equals("") && startText.getText().toString() != null) {
                    endTimeStr = "";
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
        ascBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yyType = "2";
                // Shows the last hour-derived label. This is empty if no hour option has been
                // picked since the screen opened.
                endText.setText(hoursStr);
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
        zdyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yyType = "3";
                // Shows the last custom end time, or empty if none was picked.
                endText.setText(hmStr);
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
        // First-time submit, shown only when isYY is "0". Its flow matches setBtn except for the
        // dialog title.
        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onClick(View v) {

                Log.e("sdsdsd", "start == " + startTimeStr + " ,end == " + endTimeStr);

                if (startText.getText().equals("")) {
                    ToastUtils.show("请选择开始时间");
                } else if (endText.getText().equals("")) {
                    ToastUtils.show("请选择结束时间");

                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // The payload is start, end, then the seven flags. For example, start
                        // 08:00 in mode 1 with only Wednesday chosen gives "08:00,,0,0,1,0,0,0,0".
                        // It is built before the today-only rewrite below.
                        instructStr = startTimeStr + "," + endTimeStr + "," + selectList.stream().collect(Collectors.joining(","));
                        SPUtils.put(SmallDCReservationTimeActivity.this, "App", "select", nameList.stream().collect(Collectors.joining(",")));
                        SPUtils.put(SmallDCReservationTimeActivity.this, "App", "index", selectList.stream().collect(Collectors.joining(",")));
                    }
                    // These keys are written before the dialog is answered, so they stay saved
                    // even if the user backs out of confirmation.
                    SPUtils.put(SmallDCReservationTimeActivity.this, "App", "startTime", startText.getText().toString());
                    SPUtils.put(SmallDCReservationTimeActivity.this, "App", "endTime", endText.getText().toString());
                    SPUtils.put(SmallDCReservationTimeActivity.this, "App", "week", repeatText.getText().toString());
                    SPUtils.put(SmallDCReservationTimeActivity.this, "App", "yyType", yyType);

                    SPUtils.put(SmallDCReservationTimeActivity.this, "App", "yyOpen", isOpen);
                    if (isOpen) {
                        // Calendar.DAY_OF_WEEK counts Sunday as 1 and Monday as 2, while listArr
                        // starts at Monday. Hence the index is date - 2, with Sunday mapped to the
                        // last slot. A Wednesday in GMT+8 gives 4, so index 2 becomes "1" and the
                        // others "0".
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                        //读取当前星期
                        String date = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
                        if (date.equals("1")) {
                            selectList.set(selectList.size() - 1,"1");
                        } else {
                            for (int i = 0; i < listArr.size(); i++) {
                                if (i == Integer.valueOf(date) - 2) {
                                    selectList.set(i,"1");
                                } else {
                                    selectList.set(i,"0");
                                }
                            }
                        }
                        Log.e("sdss == ",selectList.stream().collect(Collectors.joining(",")));
                    }

                    // Only the refresh-detail callback does work, and it is the one that sends the
                    // request. The cancel and close callbacks are empty.
                    ChargingstationDialogFragment alertDialog = new ChargingstationDialogFragment();
                    alertDialog.setCancelBlock(new ChargingstationDialogFragment.CancelBlock() {
                        @Override
                        public void onCancelBlockBlock() {

                        }
                    });
                    alertDialog.setCloseBlock(new ChargingstationDialogFragment.CloseBlock() {
                        @Override
                        public void onCloseBlockBlock() {

                        }
                    });
                    alertDialog.setRefreshDetailBlock(new ChargingstationDialogFragment.RefreshDetailBlock() {
                        @Override
                        public void onRefreshDetailBlock() {
                            // Adds seconds for the server, so "08:00" becomes "08:00:00". An empty
                            // end in mode 1 stays empty rather than becoming ":00".
                            String startStr = startTimeStr + ":00";
                            String endStr = "";
                            if (!endTimeStr.equals("")) {
                                endStr = endTimeStr + ":00";
                            }
                            String dateStr = selectList.stream().collect(Collectors.joining(","));
                            // Repeating weekly goes straight to reservatecharging with type "2". A
                            // single, today-only reservation first checks the charger state
                            // through chargingdata.
                            if (!isOpen) {
                                reservatecharging(startStr,endStr,dateStr,"2");
                            } else {
                                chargingdata(startStr,endStr,dateStr);
                            }
                        }
                    });

                    // The title tells the user that enabling reservation turns off the other two
                    // functions whenever either flag is set.
                    Bundle bundle = new Bundle();
                    if (jcjcOpen || bleOpen) {
                        bundle.putString("Title","开启预约充电功能后，将关闭即插即充功能\n和无感蓝牙功能，请知悉");
                    } else {
                        bundle.putString("Title","是否开启预约充电功能？");
                    }
                    bundle.putString("Type", "Tip");
                    alertDialog.setArguments(bundle);
                    alertDialog.show(getSupportFragmentManager(), "0");
                }
            }
        });

        // Update path, shown when a reservation already exists. It repeats submit's save,
        // today-only rewrite and confirmation, and differs only in the default title.
        setBtn = findViewById(R.id.setBtn);
        setBtn.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onClick(View v) {
                if (startText.getText().equals("")) {
                    ToastUtils.show("请选择开始时间");
                } else if (endText.getText().equals("")) {
                    ToastUtils.show("请选择结束时间");

                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        instructStr = startTimeStr + "," + endTimeStr + "," + selectList.stream().collect(Collectors.joining(","));
                        SPUtils.put(SmallDCReservationTimeActivity.this, "App", "select", nameList.stream().collect(Collectors.joining(",")));
                        SPUtils.put(SmallDCReservationTimeActivity.this, "App", "index", selectList.stream().collect(Collectors.joining(",")));
                    }
                    SPUtils.put(SmallDCReservationTimeActivity.this, "App", "startTime", startText.getText().toString());
                    SPUtils.put(SmallDCReservationTimeActivity.this, "App", "endTime", endText.getText().toString());
                    SPUtils.put(SmallDCReservationTimeActivity.this, "App", "week", repeatText.getText().toString());
                    SPUtils.put(SmallDCReservationTimeActivity.this, "App", "yyType", yyType);

                    SPUtils.put(SmallDCReservationTimeActivity.this, "App", "yyOpen", isOpen);
                    if (isOpen) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                        //读取当前星期
                        String date = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
                        if (date.equals("1")) {
                            selectList.set(selectList.size() - 1,"1");
                        } else {
                            for (int i = 0; i < listArr.size(); i++) {
                                if (i == Integer.valueOf(date) - 2) {
                                    selectList.set(i,"1");
                                } else {
                                    selectList.set(i,"0");
                                }
                            }
                        }
                        Log.e("sdss == ",selectList.stream().collect(Collectors.joining(",")));
                    }

                    ChargingstationDialogFragment alertDialog = new ChargingstationDialogFragment();
                    alertDialog.setCancelBlock(new ChargingstationDialogFragment.CancelBlock() {
                        @Override
                        public void onCancelBlockBlock() {

                        }
                    });
                    alertDialog.setCloseBlock(new ChargingstationDialogFragment.CloseBlock() {
                        @Override
                        public void onCloseBlockBlock() {

                        }
                    });
                    alertDialog.setRefreshDetailBlock(new ChargingstationDialogFragment.RefreshDetailBlock() {
                        @Override
                        public void onRefreshDetailBlock() {
                            String startStr = startTimeStr + ":00";
                            String endStr = "";
                            if (!endTimeStr.equals("")) {
                                endStr = endTimeStr + ":00";
                            }
                            String dateStr = selectList.stream().collect(Collectors.joining(","));
                            if (!isOpen) {
                                reservatecharging(startStr,endStr,dateStr,"2");
                            } else {
                                chargingdata(startStr,endStr,dateStr);
                            }
                        }
                    });

                    Bundle bundle = new Bundle();
                    if (jcjcOpen || bleOpen) {
                        bundle.putString("Title","开启预约充电功能后，将关闭即插即充功能\n和无感蓝牙功能，请知悉");
                    } else {
                        bundle.putString("Title","是否更新预约充电设置？");
                    }
                    bundle.putString("Type", "Tip");
                    alertDialog.setArguments(bundle);
                    alertDialog.show(getSupportFragmentManager(), "0");
                }
            }
        });

        // Asks for confirmation, then calls reservationclosecharging from the refresh-detail
        // callback.
        closeBtn = findViewById(R.id.closeBtn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChargingstationDialogFragment alertDialog = new ChargingstationDialogFragment();
                alertDialog.setCancelBlock(new ChargingstationDialogFragment.CancelBlock() {
                    @Override
                    public void onCancelBlockBlock() {

                    }
                });
                alertDialog.setCloseBlock(new ChargingstationDialogFragment.CloseBlock() {
                    @Override
                    public void onCloseBlockBlock() {

                    }
                });
                alertDialog.setRefreshDetailBlock(new ChargingstationDialogFragment.RefreshDetailBlock() {
                    @Override
                    public void onRefreshDetailBlock() {
                        reservationclosecharging();
                    }
                });

                Bundle bundle = new Bundle();
                bundle.putString("Title","是否关闭预约充电设置？");
                bundle.putString("Type", "Tip");
                alertDialog.setArguments(bundle);
                alertDialog.show(getSupportFragmentManager(), "0");
            }
        });

        // All secondary pickers and the weekday list start hidden until their panel is opened.
        endPickView.setVisibility(View.GONE);
        hourPickView.setVisibility(View.GONE);
        repeatInfoView.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.listView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter keeps a reference to listArr itself, so the labels added below become
        // visible after the notifyDataSetChanged further down.
        myAdapter = new MyAdapter(listArr);
        recyclerView.setAdapter(myAdapter);

        // The order must stay Monday to Sunday to match the DAY_OF_WEEK index mapping in submit
        // and setBtn.
        listArr.add("周一");
        listArr.add("周二");
        listArr.add("周三");
        listArr.add("周四");
        listArr.add("周五");
        listArr.add("周六");
        listArr.add("周日");


        switchBtn = findViewById(R.id.switchBtn);
        isOpen = false;

        String week = "",startTime = "",endTime = "",weekName = "",selectWeek = "",type = "";
        // If several rows match, the loop keeps the last row's values. With no rows, every local
        // stays "".
        cursor.close();
        cursor = appointmentTimeSQLiteHelper.query(mApp.getImeiStr());
        while (cursor.moveToNext()) {
            Log.e("imei == ",cursor.getString(cursor.getColumnIndex("imei")));
            Log.e("start_time == ",cursor.getString(cursor.getColumnIndex("start_time")));
            Log.e("end_time == ",cursor.getString(cursor.getColumnIndex("end_time")));
            Log.e("stime == ",cursor.getString(cursor.getColumnIndex("stime")));
            Log.e("etime == ",cursor.getString(cursor.getColumnIndex("etime")));
            Log.e("week == ",cursor.getString(cursor.getColumnIndex("week")));
            Log.e("week_name == ",cursor.getString(cursor.getColumnIndex("week_name")));
            Log.e("select_week == ",cursor.getString(cursor.getColumnIndex("select_week")));
            Log.e("type == ",cursor.getString(cursor.getColumnIndex("type")));

            type = cursor.getString(cursor.getColumnIndex("type"));
            startTime = cursor.getString(cursor.getColumnIndex("start_time"));
            endTime = cursor.getString(cursor.getColumnIndex("end_time"));
            week = cursor.getString(cursor.getColumnIndex("week"));
            weekName = cursor.getString(cursor.getColumnIndex("week_name"));
            selectWeek = cursor.getString(cursor.getColumnIndex("select_week"));
        }

        // type为2时预约不开启，其余开启
        if (type.equals("2")) {
            // A missing record leaves type as "", which lands in the else branch and sets isOpen
            // to true.
            isOpen = false;
        } else {
            isOpen = true;
        }

        if (startTime != null && !startTime.equals("")) {
            startText.setText(startTime);
            startTimeStr = startTime;
        } else {
            startText.setText("");
        }

        // isYY must be present, because it is compared with "0" below without a null check.
        isYY = getIntent().getStringExtra("YYOPEN");
        endText = findViewById(R.id.end_time);
        // The stored end is restored only when both a start and an end exist and the end is not
        // the 充满即停 label. Otherwise the screen falls back to mode 1's label with an empty
        // endTimeStr.
        if ((!startTime.equals("") && !endTime.equals("")) && !endTime.equals("充满即停")) {
            endText.setText(endTime);
            endTimeStr = endTime;
        } else {
            endText.setText("充满即停");
            endTimeStr = "";
        }
        // "0" means no active reservation, so only submit is offered. Any other value offers close
        // and update.
        if (isYY.equals("0")) {
            submitBtn.setVisibility(View.VISIBLE);
            closeBtn.setVisibility(View.GONE);
            setBtn.setVisibility(View.GONE);
        } else {
            submitBtn.setVisibility(View.GONE);
            closeBtn.setVisibility(View.VISIBLE);
            setBtn.setVisibility(View.VISIBLE);
        }

        // The switch is first set from the stored type and then overridden below. The listener is
        // attached afterwards, so none of these setChecked calls trigger it.
        switchBtn.setChecked(isOpen);
        isOpen = true;
        // A stored repeat value other than "永不" means weekly repeat, so isOpen goes back to false
        // and the switch is turned off.
        if (!week.equals("") && !week.equals("永不")) {
            isOpen = false;
            repeatText.setText(week);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Both lists are replaced with new lists parsed from the stored comma-joined
                // columns: nameList from select_week and selectList from week_name. The adapter
                // reads nameList through the outer field, so it sees the new list.
                nameList = (ArrayList<String>) Arrays.stream(selectWeek.split(",")).collect(Collectors.toList());
                selectList = (ArrayList<String>) Arrays.stream(weekName.split(",")).collect(Collectors.toList());
                // A nameList with no blank entries means all seven days are chosen, which is shown
                // as "每天".
                if (!nameList.contains(" ") && !nameList.contains("")) {
                    repeatText.setText("每天");
                }
                switchBtn.setChecked(false);
            }
        } else {
            switchBtn.setChecked(true);
            repeatText.setText("永不");
            // With no repeat, both lists are filled with seven placeholders so index writes later
            // stay in range.
            for (int i = 0; i < listArr.size(); i++) {
                nameList.add(" ");
                selectList.add("0");
            }
        }
        myAdapter.notifyDataSetChanged();

        // Turning the switch on clears every weekday back to "永不". Turning it off is allowed only
        // while some day is chosen.
        switchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String typeStr = repeatText.getText().toString();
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
                } else if (typeStr == null || typeStr.equals(" ") || typeStr.equals("永不") || isChecked) {
                    // Calling setChecked(true) re-enters this listener through the checked branch,
                    // which resets the lists to blanks again.
                    switchBtn.setChecked(true);
                    isOpen = true;
                    ToastUtils.show("请选择预约重复时间");
                } else {
                    isOpen = false;
                }
            }
        });

        // The guard prevents registering twice. onDestroy unregisters the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Toggles one weekday by its label: a chosen day becomes " " and "0", and an unchosen one gets
     * its label and "1". It then rebuilds the repeat text and keeps the switch consistent with it.
     */
    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
    private void clickItem(int position,String str,String name) {
        if (nameList.contains(name)) {
            nameList.set(position," ");
            selectList.set(position,"0");
        } else {
            nameList.set(position,name);
            selectList.set(position,"1");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Joining and deleting every " ," removes the unchosen slots, and the trailing ", " of
            // a blank last slot goes too. With all seven blank, " , , , , , , " collapses to " ",
            // which the check below turns into "永不".
            String repeatStr = nameList.stream().collect(Collectors.joining(","));
            repeatText.setText(repeatStr.replace(" ,","").replaceAll(",\\s*$", ""));
            Log.e("select == ",selectList.stream().collect(Collectors.joining(",")));
            Log.e("nameStr == ",repeatStr);
        }
        Log.e("repeatText == ",repeatText.getText().toString());

        // The switch changes here fire its listener too. When all days are chosen or some are
        // chosen, the listener's else branch leaves isOpen false. When none are chosen, the
        // checked branch re-blanks the lists.
        if (nameList.size() > 0) {
            if (!nameList.contains(" ")) {
                repeatText.setText("每天");
                isOpen = false;
                switchBtn.setChecked(false);
            } else if (repeatText.getText().toString().equals(" ")) {
                repeatText.setText("永不");
                switchBtn.setChecked(true);
                isOpen = true;
            } else {
                isOpen = false;
                switchBtn.setChecked(false);
            }
        }

        // notifyDataSetChanged rebinds every row, so each checkbox follows nameList again.
        myAdapter.notifyItemChanged(position);
        myAdapter.notifyDataSetChanged();
    }

    /**
     * Converts "HH:mm" into seconds since midnight, ignoring any seconds part. For example,
     * "07:30" gives 7*3600 + 30*60 = 27000. It is used only to compare times and in log output.
     */
    private int miao(String str) {
        String[] startStr = str.split(":");
        int s = 0,m = 0;
        if (startStr[0].contains("次日")) {
            s = Integer.parseInt(startStr[0].substring(3,4)) * 60 * 60;
        } else {
            s = Integer.parseInt(startStr[0]) * 60 * 60;
        }
        m = Integer.parseInt(startStr[1]) * 60;
        return s + m;
    }

    //计算时间 yyyy-MM-dd HH:mm:ss格式的时间 hour 小时
    private String calculationDuration(String FomartTime,int hour) {
        // Adds hour whole hours to a "yyyy-MM-dd HH:mm:ss" string and formats the result the same
        // way. For example, a time of 22:00:00 plus 3 gives 01:00:00 on the next day.
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        long endTimeLong = 0;
        try {
            //将时间转成时间戳（秒）
            long startTimeLong = format.parse(FomartTime).getTime()/1000;
            //计算 hour 小时的秒数
            int diff = hour*60*60;
            // 计算 hour 小时后的时间戳
            endTimeLong = startTimeLong + diff;
        } catch (Exception e) {
            // If parsing fails, endTimeLong stays 0, so the result is the epoch instant formatted
            // in the device's time zone.
            e.printStackTrace();
        }
        // 将时间戳（毫秒）转为时间字符串
        Date date = new Date(endTimeLong * 1000L);
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sd.format(date);}

    /**
     * Adds the whole hours of data to the start time and returns the end label. It also writes the
     * plain HH:mm to the endTimeStr field. The local hoursStr shadows the field of the same name.
     */
    private String hour(String str,String data) {
        String[] startStr = str.split(":");
        String[] endStr = data.split(":");
        int endH = 0;
        // The minutes come from the start unchanged, and the minutes of data are ignored. This
        // holds because the options are whole hours.
        int endM = Integer.parseInt(startStr[1]);
        endH = Integer.parseInt(startStr[0]) + Integer.parseInt(endStr[0]);

        String hoursStr = "";
        // Hitting exactly 24 wraps to "00:mm" with no 次日 prefix. Above 24 the hour wraps and the
        // label gets the prefix. For example, 20:15 plus 6 gives 26, so the label is "次日02:15".
        if (endH == 24) {
            hoursStr = "00:" + (endM < 10 ? "0" + endM : endM);
            endTimeStr = "00:" + (endM < 10 ? "0" + endM : endM);
        } else if (endH > 24) {
            int houseA = endH-24;
            hoursStr  = "次日" + (houseA < 10 ? "0" + houseA : houseA) + ":" + (endM < 10 ? "0" + endM : endM);
            endTimeStr = (houseA < 10 ? "0" + houseA : houseA) + ":" + (endM < 10 ? "0" + endM : endM);
        } else {
            hoursStr = (endH < 10 ? "0" + endH : endH) + ":" + (endM < 10 ? "0" + endM : endM);
            endTimeStr = (endH < 10 ? "0" + endH : endH) + ":" + (endM < 10 ? "0" + endM : endM);
        }
        return hoursStr;
    }

    /**
     * Sends the reservation with type "1" (single, via chargingdata) or "2" (weekly). On a 200
     * reply it persists the summary, replaces this device's database row and finishes with result
     * 9. Any other code shows the server message and keeps the screen open.
     */
    private void reservatecharging(String star,String end,String dates,String type) {
        loadingDialog.loading("预约设置中...");
        mMainModel.reservatechargingfast(mApp.getCustomerId(), mApp.getImeiStr(), star, end, dates, type, mApp.getToken(), new RequestCallBack() {
            @Override
            public void success(String result) {
                // The response is parsed as StartChargingInfoBean, and only its code and message
                // are used here.
                StartChargingInfoBean info = new Gson().fromJson(result, new TypeToken<StartChargingInfoBean>(){}.getType());
                if (info.getCode() == 200) {
                    loadingDialog.cancel();
                    // yyOpen here is the current isOpen, while the YYTime and YYWeek keys hold the
                    // displayed texts used as a summary.
                    SPUtils.put(SmallDCReservationTimeActivity.this,"App","yyOpen",isOpen);
                    SPUtils.put(SmallDCReservationTimeActivity.this,"App","YYTime",startText.getText().toString() + "-" + endText.getText().toString());
                    SPUtils.put(SmallDCReservationTimeActivity.this,"App","YYWeek",repeatText.getText().toString());

                    String nameStr = nameList.stream().collect(Collectors.joining(","));
                    // Deleting before inserting keeps a single row per device. The inserted row
                    // holds both the displayed labels and the raw start and end values, the
                    // weekday labels and flags, and type as an int.
                    appointmentTimeSQLiteHelper.delete(mApp.getImeiStr());
                    appointmentTimeSQLiteHelper.insert(mApp.getImeiStr(),startText.getText().toString(),endText.getText().toString(),star,end,repeatText.getText().toString(), nameStr,dates,Integer.valueOf(type));
                    cursor.close();
                    cursor = appointmentTimeSQLiteHelper.query();
                    Log.e("dddd", String.valueOf(cursor.getCount()));
                    Intent intent = new Intent();
                    intent.putExtra("Instruct",instructStr);
                    intent.putExtra("StartTime",startTimeStr);
                    intent.putExtra("EndTime",endTimeStr);
                    // Result code 9 tells the caller that the reservation changed.
                    setResult(9,intent);
                    finish();
                } else {
                    ToastUtils.show(info.getMsg() + "，无法操作");
                }
                loadingDialog.cancel();
            }

            @Override
            public void fail(String error) {
                loadingDialog.cancel();
                ToastUtils.show("网络异常，请稍后再试");
            }
        });
    }

    /**
     * Cancels the reservation on the server. On a 200 reply it sets yyOpen to true, removes the
     * saved reservation keys, marks the device's row with update(..., 0) and finishes with result
     * 9.
     */
    private void reservationclosecharging() {
        loadingDialog.loading("预约关闭中...");
        mMainModel.reservationclosechargingfast(mApp.getCustomerId(), mApp.getImeiStr(), mApp.getToken(), new RequestCallBack() {
            @Override
            public void success(String result) {
                StartChargingInfoBean info = new Gson().fromJson(result, new TypeToken<StartChargingInfoBean>(){}.getType());
                if (info.getCode() == 200) {

                    SPUtils.put(SmallDCReservationTimeActivity.this,"App","yyOpen",true);
                    SPUtils.remove(SmallDCReservationTimeActivity.this,"App","startTime");
                    SPUtils.remove(SmallDCReservationTimeActivity.this,"App","endTime");
                    SPUtils.remove(SmallDCReservationTimeActivity.this,"App","yyType");

                    SPUtils.remove(SmallDCReservationTimeActivity.this,"App","select");
                    SPUtils.remove(SmallDCReservationTimeActivity.this,"App","index");
                    SPUtils.remove(SmallDCReservationTimeActivity.this,"App","week");
                    appointmentTimeSQLiteHelper.update(mApp.getImeiStr(),0);
                    setResult(9,new Intent());
                    finish();
                } else {
                    ToastUtils.show(info.getMsg() + "，无法操作");
                }
                loadingDialog.cancel();
            }

            @Override
            public void fail(String error) {
                loadingDialog.cancel();
                ToastUtils.show("网络异常，请稍后再试");
            }
        });
    }

    /**
     * Fetches the charger's current data before a single reservation. If currentstatus is "0", it
     * asks the user to plug in the connector and stops. Otherwise it continues to
     * reservatecharging with type "1".
     */
    private void chargingdata(String star,String end,String dates) {
        loadingDialog.loading("获取数据中...");
        mMainModel.chargingdata(mApp.getCustomerId(), mApp.getImeiStr(), mApp.getToken(), new RequestCallBack() {
            @Override
            public void success(String result) {
                StartChargingInfoBean info = new Gson().fromJson(result, new TypeToken<StartChargingInfoBean>(){}.getType());
                if (info.getCode() == 200) {
                    // The loading dialog is cancelled after this branch, which may already have
                    // opened reservatecharging's own loading dialog on the same LoadingDialog.
                    if (info.getResult().getCurrentstatus().equals("0")) {
                        ToastUtils.show("请插枪后进行单次预约");
                    } else {
                        reservatecharging(star,end,dates,"1");
                    }
                } else {
                    ToastUtils.show(info.getMsg());
                }
                loadingDialog.cancel();
            }

            @Override
            public void fail(String error) {
                loadingDialog.cancel();
                ToastUtils.show("网络异常，请稍后再试");
            }
        });
    }

    /**
     * Keeps the last status string posted on the EventBus, delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStatusEvent(String status) {
        m_status = status;
        Log.e("status1111",status);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Boolean bb) {
    }

    /**
     * Lists the weekday labels with a checkbox each. A checkbox is ticked when its label is in
     * nameList, and every tap goes through clickItem.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder>{
        private List<String> data;

        public MyAdapter(List<String> data){
            this.data = data;
        }

        /**
         * Replaces the backing list and redraws every row.
         */
        public void setData(List<String> data){
            this.data = data;
            notifyDataSetChanged();
        }
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(SmallDCReservationTimeActivity.this).inflate(R.layout.select_repeat_layout, parent, false));
        }

        @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            holder.title.setText(data.get(position));
            // The checked state comes from nameList, not from the checkbox, so each rebind
            // restores the true selection.
            if (nameList.contains(data.get(position))) {
                holder.smoothCheckBox.setChecked(true);
            } else {
                holder.smoothCheckBox.setChecked(false);
            }
            // The checkbox and the whole row share one handler, so tapping either toggles the same
            // day. The position is fixed at bind time, which holds because listArr never changes
            // after setup.
            holder.smoothCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickItem(position,"",data.get(position));
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickItem(position,"",data.get(position));
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list shows zero rows instead of failing.
            return data == null ? 0 : data.size();
        }

        /**
         * Caches the title and checkbox views of one row layout.
         */
        class MyViewHolder extends RecyclerView.ViewHolder{
            TextView title;
            SmoothCheckBox smoothCheckBox;
            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.cell_title);
                smoothCheckBox = itemView.findViewById(R.id.ck_type);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Closes the database helper and only the cursor assigned most recently.
        appointmentTimeSQLiteHelper.close();
        cursor.close();
    }
}
