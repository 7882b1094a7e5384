/*
 * Lets the user pick a usage window for one charging station and share it as a mini-program card.
 * onCreate reads the IMEI extra and wires two wheel pickers that open one at a time. It seeds the
 * start with now and the end with now plus one day, then loads the station's name, address and
 * number. Submitting asks for confirmation, and confirming creates a share record from the start
 * and end strings. The returned code goes into the card's path, and a failed or cancelled share
 * deletes that record through the listener. startTimeStr, endTimeStr and codeStr carry state
 * between these callbacks.
 */
package com.obmeno.chargingstation_android.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.gzuliyujiang.wheelpicker.contract.OnDatimeSelectedListener;
import com.github.gzuliyujiang.wheelpicker.entity.DatimeEntity;
import com.github.gzuliyujiang.wheelpicker.entity.TimeEntity;
import com.github.gzuliyujiang.wheelpicker.widget.DatimeWheelLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.obmeno.chargingstation_android.App;
import com.obmeno.chargingstation_android.BaseActivity;
import com.obmeno.chargingstation_android.R;
import com.obmeno.chargingstation_android.httpservice.MainModel;
import com.obmeno.chargingstation_android.httpservice.MainModelImpl;
import com.obmeno.chargingstation_android.httpservice.RequestCallBack;
import com.obmeno.chargingstation_android.model.ChargingStationDetailBean;
import com.obmeno.chargingstation_android.model.ShareFriendsBean;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.wega.library.loadingDialog.LoadingDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ShareFriendsActivity extends BaseActivity {
    private MainModel mMainModel;
    private App mApp;
    private LoadingDialog loadingDialog;
    private RelativeLayout startBtn, endBtn;
    /**
     * Open or closed state of the two pickers. Each button's handler flips its own flag and clears
     * the other, so at most one picker counts as open.
     */
    private Boolean isStartClick = false, isEndClick = false;
    private TextView nameText, addrText, numberText, startText, endText;
    private ImageView arrowImage1, arrowImage2;
    private DatimeWheelLayout startPickView, endPickView;
    /**
     * Start and end in yyyy-MM-dd HH:mm:ss, the form sent to addShareRecord. An empty string means
     * no valid choice, and the end picker checks for it before accepting an end.
     */
    private String startTimeStr = "", endTimeStr = "";
    private Button submitBtn;
    /**
     * imeiStr comes from the "IMEI" intent extra and identifies the station in every request.
     * codeStr holds the share code from addShareRecord and stays empty until one is created, so
     * the share listener deletes only when a code exists.
     */
    private String imeiStr = "", codeStr="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_friends);

        mApp = (App)getApplication();
        mMainModel = new MainModelImpl();
        loadingDialog = new LoadingDialog(this);

        imeiStr = getIntent().getStringExtra("IMEI");
        startText = findViewById(R.id.start_time);
        endText = findViewById(R.id.end_time);
        nameText = findViewById(R.id.name_info);
        addrText = findViewById(R.id.address_info);
        numberText = findViewById(R.id.number_info);
        arrowImage1 = findViewById(R.id.arrow_icon);
        arrowImage2 = findViewById(R.id.arrow_icon1);
        startBtn = findViewById(R.id.startBtn);
        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first tap opens this picker, hides the other and rotates both arrows to
                // match; a second tap closes it. The other flag is cleared so its next tap opens
                // its picker instead of closing one that is already hidden.
                isStartClick = !isStartClick;
                if (isStartClick) {
                    startPickView.setVisibility(View.VISIBLE);
                    endPickView.setVisibility(View.GONE);
                    arrowImage1.setRotation(90);
                    arrowImage2.setRotation(0);
                }else {
                    startPickView.setVisibility(View.GONE);
                    arrowImage1.setRotation(0);
                }
                isEndClick = false;
            }
        });
        endBtn = findViewById(R.id.endBtn);
        endBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isEndClick = !isEndClick;
                if (isEndClick) {
                    endPickView.setVisibility(View.VISIBLE);
                    startPickView.setVisibility(View.GONE);
                    arrowImage2.setRotation(90);
                    arrowImage1.setRotation(0);
                }else {
                    endPickView.setVisibility(View.GONE);
                    arrowImage2.setRotation(0);
                }
                isStartClick = false;
            }
        });

        // The request string keeps seconds while the label drops them, so both are formatted from
        // the same Date to stay in step.
        Date dates = new Date();
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        startTimeStr = sdf1.format(dates);
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        startText.setText(sdf2.format(dates));

        //开始时间滑轮
        startPickView = findViewById(R.id.start_pick);
        startPickView.setDateMode(0);
        startPickView.setOnDatimeSelectedListener(new OnDatimeSelectedListener() {
            @Override
            public void onDatimeSelected(int year, int month, int day, int hour, int minute, int second) {
                // Pads every field to two digits so SimpleDateFormat can parse it back, e.g. month
                // 3, day 7, hour 9, minute 5, second 0 gives "-03-07 09:05:00".
                startTimeStr = year+"-"+String.format("%02d", month)+"-"+String.format("%02d", day)+" "+String.format("%02d", hour)+":"+String.format("%02d", minute)+":"+String.format("%02d", second);
                String dateStr1 = startTimeStr;
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date dateObj1 = null;
                try {
                    dateObj1 = sdf1.parse(dateStr1);
                } catch (ParseException e) {
                    throw new RuntimeException(e);
                }

                // Now is formatted and parsed back so it loses its milliseconds; otherwise a pick
                // of the current second would compare as earlier than now and be rejected.
                Date currentDate = new Date();
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String dateStr2 = sdf2.format(currentDate);
                SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date dateObj2 = null;
                try {
                    dateObj2 = formatter2.parse(dateStr2);
                } catch (ParseException e) {
                    throw new RuntimeException(e);
                }

                int result = dateObj1.compareTo(dateObj2);
                Log.e("dddddd","result"+result);
                // A start before now is cleared, so submit finds an empty label and refuses. An
                // accepted start clears the end, so the end must be picked again against the new
                // start.
                if (result < 0) {
                    ToastUtils.show("开始使用时间不得小于当前时间");
                    startTimeStr = "";
                    startText.setText("");
                } else {
                    endTimeStr = "";
                    endText.setText("");
                    // The label is not padded, so the same pick shows as 3/7 9:5, unlike the
                    // request string.
                    startText.setText(year+"/"+month+"/"+day+" "+hour+":"+minute);
                }
            }
        });

        //结束时间
        Calendar calendar = Calendar.getInstance();
        // The default end is one day after now.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        endTimeStr = dateFormat.format(calendar.getTime());
        SimpleDateFormat sdf4 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        endText.setText(sdf4.format(calendar.getTime()));
        //结束时间滑轮
        endPickView = findViewById(R.id.end_pick);
        DatimeEntity defaultValue = new DatimeEntity();
        defaultValue.setTime(TimeEntity.target(calendar));
        // The end picker accepts values from now up to 70 years ahead and opens at the default
        // end's time of day.
        endPickView.setRange(DatimeEntity.now(), DatimeEntity.yearOnFuture(70));
        endPickView.setDefaultValue(defaultValue);
        endPickView.setOnDatimeSelectedListener(new OnDatimeSelectedListener() {
            @Override
            public void onDatimeSelected(int year, int month, int day, int hour, int minute, int second) {
                // Without a start, the pick is ignored and endTimeStr keeps its previous value.
                if (startTimeStr.equals("")) {
                    ToastUtils.show("请选择开始时间");
                }else {
                    endTimeStr = year + "-" + String.format("%02d", month) + "-" + String.format("%02d", day) + " " + String.format("%02d", hour) + ":" + String.format("%02d", minute) + ":" + String.format("%02d", second);
                    String dateStr1 = startTimeStr;
                    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date dateObj1 = null;
                    try {
                        dateObj1 = sdf1.parse(dateStr1);
                    } catch (ParseException e) {
                        throw new RuntimeException(e);
                    }

                    String dateStr2 = endTimeStr;
                    SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date dateObj2 = null;
                    try {
                        dateObj2 = formatter2.parse(dateStr2);
                    } catch (ParseException e) {
                        throw new RuntimeException(e);
                    }

                    // Equal start and end compare as 0 and are accepted; only an end strictly
                    // before the start is cleared.
                    int result = dateObj2.compareTo(dateObj1);
                    if (result < 0) {
                        ToastUtils.show("结束使用时间不得小于开始使用时间");
                        endTimeStr = "";
                        endText.setText("");
                    } else {
                        endText.setText(year + "/" + month + "/" + day + "  " + hour + ":" + minute);
                    }
                }
            }
        });

        //提交
        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation reads the labels rather than the strings. On rejection each label is
                // cleared together with its string, so an empty label means a missing value.
                if (startText.getText().toString().equals("")) {
                    ToastUtils.show("请选择开始使用时间");
                } else if (endText.getText().toString().equals("")) {
                    ToastUtils.show("请选择结束使用时间");
                } else {
                    // Only the confirm callback acts; cancel and close leave the chosen times
                    // untouched and create nothing.
                    ChargingstationDialogFragment dialog = new ChargingstationDialogFragment();
                    //取消
                    dialog.setCancelBlock(new ChargingstationDialogFragment.CancelBlock() {
                        @Override
                        public void onCancelBlockBlock() {
                        }
                    });
                    //关闭
                    dialog.setCloseBlock(new ChargingstationDialogFragment.CloseBlock() {
                        @Override
                        public void onCloseBlockBlock() {
                        }
                    });
                    //确认分享
                    dialog.setRefreshDetailBlock(new ChargingstationDialogFragment.RefreshDetailBlock() {
                        @Override
                        public void onRefreshDetailBlock() {
                            addShareRecord();
                        }
                    });
                    // The dialog takes its title and "Tip" type from these arguments.
                    Bundle bundle = new Bundle();
                    bundle.putString("Title", "是否分享此桩给好友？");
                    bundle.putString("Type", "Tip");
                    dialog.setArguments(bundle);
                    dialog.show(getSupportFragmentManager(), "0");
                }
            }
        });

        //充电桩详情
        chargeHardwareDetail();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the share SDK, which needs them to report the share's
        // outcome to shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    //充电桩详情
    private void chargeHardwareDetail() {
        loadingDialog.loading("获取数据中...");
        // Loads the station details shown at the top; customer id and token come from the App for
        // every request.
        mMainModel.chargeHardwareDetail(mApp.getCustomerId(), imeiStr, mApp.getToken(), new RequestCallBack() {
            @Override
            public void success(String jsonStr) {
                Gson mJson = new Gson();
                ChargingStationDetailBean bean = mJson.fromJson(jsonStr, new TypeToken<ChargingStationDetailBean>() {
                }.getType());
                // Code 200 means success, and any other code shows the server's message. The
                // loading dialog is closed on success, error code and network failure alike.
                if (bean.getCode() == 200) {
                    nameText.setText(bean.getResult().getChargename());
                    addrText.setText(bean.getResult().getChargeposition());
                    numberText.setText(bean.getResult().getChargeiemi());

                } else {
                    ToastUtils.show(bean.getMsg());
                }
                loadingDialog.cancel();
            }
            @Override
            public void fail(String msg) {
                loadingDialog.cancel();
                ToastUtils.show("网络异常，请稍后再试");
            }
        });
    }

    //创建分享码
    private void addShareRecord() {
        loadingDialog.loading("获取数据中...");
        // Creates the share record for this station and the chosen window; on code 200 the result
        // is the share code.
        mMainModel.addShareRecord(mApp.getCustomerId(), imeiStr, startTimeStr, endTimeStr, "分享好友", mApp.getToken(), new RequestCallBack() {
            @Override
            public void success(String jsonStr) {
                Gson mJson = new Gson();
                ShareFriendsBean bean = mJson.fromJson(jsonStr, new TypeToken<ShareFriendsBean>() {
                }.getType());
                if (bean.getCode() == 200) {
                    // The code is saved before sharing so shareListener can delete the record if
                    // the share fails or is cancelled.
                    codeStr = bean.getResult();
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.appicon_1024);
                    UMMin msg = new UMMin("https://api.chargeshare.example");
                    msg.setThumb(new UMImage(ShareFriendsActivity.this, bitmap));
                    msg.setTitle("分享充电桩");
                    msg.setDescription("充电桩限时使用");
                    // The share code goes into the query of the mini-program path, so the card
                    // opens the share page for this record.
                    msg.setPath("/pages/share/index?code="+bean.getResult());
                    msg.setUserName("YOUR_MINI_PROGRAM_ID");
                    // Shares the card to the WEIXIN platform, with shareListener receiving the
                    // outcome.
                    new ShareAction(ShareFriendsActivity.this)
                        .withMedia(msg)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(shareListener)
                        .share();

                } else {
                    ToastUtils.show(bean.getMsg());
                }
                loadingDialog.cancel();
            }
            @Override
            public void fail(String msg) {
                loadingDialog.cancel();
                ToastUtils.show("网络异常，请稍后再试");
            }
        });
    }

    /**
     * onStart and onResult do nothing, so a successful share keeps the record and its code. Error
     * and cancel both show a toast and delete the record when a code exists.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
        @Override
        public void onResult(SHARE_MEDIA share_media) {

        }
        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtils.show("分享失败");
            if (!codeStr.equals("")) {
                deleteShareRecord();
            }
        }
        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtils.show("取消了");
            if (!codeStr.equals("")) {
                deleteShareRecord();
            }
        }
    };

    //删除码
    private void deleteShareRecord() {
        // No loading dialog is shown here. A network failure only shows a toast and leaves codeStr
        // set, so a later error or cancel tries the delete again.
        mMainModel.deleteShareRecord(mApp.getCustomerId(), codeStr, mApp.getToken(), new RequestCallBack() {
            @Override
            public void success(String jsonStr) {
                Gson mJson = new Gson();
                ShareFriendsBean bean = mJson.fromJson(jsonStr, new TypeToken<ShareFriendsBean>() {
                }.getType());
                if (bean.getCode() == 200) {
                    // The deleted code is gone, so a later failure has nothing to delete.
                    codeStr = "";
                } else {
                    ToastUtils.show(bean.getMsg());
                }
            }
            @Override
            public void fail(String msg) {
                ToastUtils.show("网络异常，请稍后再试");
            }
        });
    }
}
