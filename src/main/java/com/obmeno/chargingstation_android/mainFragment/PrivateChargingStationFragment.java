/*
 * Shows the customer's bound charging pile and keeps it current. onCreateView seeds App with the
 * iemi stored in SPUtils, wires the clicks and calls firstdata once. firstdata sends customer id,
 * iemi and token through MainModel. Its success callback parses a PrivateStationInfoBean, fills
 * the views, and stores the returned iemi in both SPUtils and App. It also saves vType and
 * bleTpey, which the charging screen later receives as extras. While the fragment is resumed and
 * an iemi is known, a Handler re-runs firstdata every 5000 ms, and onPause and onDestroy cancel
 * that loop.
 */
package com.obmeno.chargingstation_android.mainFragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.obmeno.chargingstation_android.App;
import com.obmeno.chargingstation_android.R;
import com.obmeno.chargingstation_android.common.SPUtils;
import com.obmeno.chargingstation_android.common.zxing.activity.CaptureActivity;
import com.obmeno.chargingstation_android.home.ChargingStationActivity;
import com.obmeno.chargingstation_android.home.StartChargingActivity;
import com.obmeno.chargingstation_android.httpservice.MainModel;
import com.obmeno.chargingstation_android.httpservice.MainModelImpl;
import com.obmeno.chargingstation_android.httpservice.RequestCallBack;
import com.obmeno.chargingstation_android.model.PrivateStationInfoBean;
import com.kongzue.titlebar.TitleBar;
import com.kongzue.titlebar.interfaces.OnRightButtonPressed;
import com.wega.library.loadingDialog.LoadingDialog;

public class PrivateChargingStationFragment extends Fragment {

    private TextView nameText;
    private TextView numberText;
    private TextView addrText;
    private TextView statusText;

    private TextView zjcdText;
    private TextView cdscText;
    private TextView zcdText;

    private Button bluBtn;
    private Button wifiBtn;
    private ImageView dzImg;
    private ImageView statusIcon;
    private MyWebView lineChart;
    private LinearLayout emptyView;
    private LinearLayout statusBtn;
    private TitleBar titleBar;

    private ActivityResultLauncher<Intent> intentActivityResultLauncher;

    private App mApp;
    private MainModel mMainModel;
    private LoadingDialog loadingDialog;

    /**
     * vType and bleTpey stay empty until a reply carries a bound pile, so a tap on dzImg before
     * that passes empty extras.
     */
    private String iemiStr = "";
    private String vType = "";
    private String bleTpey = "";

    /**
     * Set true when the last reply carried a pile and false when it reported none.
     */
    private Boolean isRefresh = false;
    private Boolean isFirstMag = false;
    /**
     * Set after the first empty reply or failed request, so only that first one shows a toast for
     * the life of this fragment instance; success and fail share it.
     */
    private Boolean isFirstServiceMag = false;

    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * fragment, and each polled firstdata call starts there.
     */
    private Handler handler = new Handler();
    /**
     * The polling runnable now scheduled, or null when none is.
     */
    private Runnable task;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_private_charging_station, container, false);
        //状态栏使用深色图标
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        mApp = (App) getActivity().getApplication();
        mMainModel = new MainModelImpl();
        loadingDialog = new LoadingDialog(getActivity());
        // The default "" means a first run has no pile; App is seeded here so that firstdata and
        // onResume read the same value.
        iemiStr = (String) SPUtils.get(getActivity(), "App", "iemi","");
        mApp.setImeiStr(iemiStr);



        nameText = view.findViewById(R.id.nameText);
        lineChart = view.findViewById(R.id.lineChart);
        emptyView = view.findViewById(R.id.emptyView);
        // The launcher field is read when the click happens, and it is assigned further down in
        // this method, so it is set before any tap.
        nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ChargingStationActivity.class);
                intentActivityResultLauncher.launch(intent);

            }
        });
        numberText = view.findViewById(R.id.numberText);
        addrText = view.findViewById(R.id.addrText);
        statusText = view.findViewById(R.id.statusText);
        zjcdText = view.findViewById(R.id.zjcdText);
        cdscText = view.findViewById(R.id.cdscText);
        zcdText = view.findViewById(R.id.zcdText);
        statusIcon = view.findViewById(R.id.statusIcon);
        bluBtn = view.findViewById(R.id.bluBtn);
        wifiBtn = view.findViewById(R.id.wifiBtn);
        dzImg = view.findViewById(R.id.dzImg);
        dzImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), StartChargingActivity.class);
                intent.putExtra("Type", vType);
                // Both extras come from the most recent successful reply.
                intent.putExtra("BLETYPE", bleTpey);
                startActivity(intent);
            }
        });
        statusBtn = view.findViewById(R.id.statusBtn);
        statusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        titleBar = view.findViewById(R.id.titleBar); // 自定义的标题栏对象
        titleBar.setButtonTextSize(16);
        titleBar.setOnRightButtonPressed(new OnRightButtonPressed() { // 设置右侧按钮被单击
            @Override
            public void onRightButtonPressed(View v) {
                Intent intent = new Intent(getContext(), CaptureActivity.class);
                startActivity(intent);
            }
        });

        // Registering here satisfies the AndroidX rule that launchers be registered before the
        // fragment reaches STARTED. Result code 10 means the launched screen bound or switched a
        // pile, so data is fetched at once instead of waiting for the next poll.
        intentActivityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    int resultCode = result.getResultCode();
                    // 处理回调结果
                    if (resultCode == 10){//在该页面绑定/切换新桩
                        firstdata();
                    }
                }
        );
        // This first fetch runs even when no iemi is stored, so the server reply can still supply
        // a pile.
        firstdata();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Polling starts only with a known iemi. A pile learned from a reply after this point
        // starts polling only at the next onResume.
        if (mApp.getImeiStr() == null || mApp.getImeiStr().equals("")) {
        }else {
            startTask(5000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTask();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling here limits polling to the resumed state; onDestroy repeats the call for the
        // case where the fragment is destroyed without a pause.
        stopTask();
    }


    /*定时任务*/
    private void startTask(int initialDelayMillis) {
        // Clearing first means repeated onResume calls never leave two runnables chaining at once.
        stopTask(); // 取消之前可能存在的任务
        task = new Runnable() {
            @Override
            public void run() {
                firstdata();
                // The runnable reschedules itself right after issuing the asynchronous request,
                // not after its reply. With 5000 the requests go out at about 5 s, 10 s, 15 s and
                // so on, however long replies take.
                handler.postDelayed(this, initialDelayMillis);
            }
        };
        handler.postDelayed(task, initialDelayMillis);
    }

    private void stopTask() {
        if (task != null) {
            // The runnable reposts only when it runs, so removing its single pending post ends the
            // chain.
            handler.removeCallbacks(task);
            task = null;
        }
    }

    private void firstdata() {
        // The App values are read on each call, so an iemi saved by one reply is the one sent by
        // the next poll.
        mMainModel.firstdata(mApp.getCustomerId(), mApp.getImeiStr(), mApp.getToken(), new RequestCallBack() {
            @Override
            public void success(String body) {
                // A reply that lands after the fragment left its screen has nothing to show on.
                if (!isAdded()) {
                    return;
                }
                // An empty body is handled apart from parsing, because Gson returns null for empty
                // input.
                if (!body.equals("")) {
                    Gson gson = new Gson();
                    PrivateStationInfoBean bean = gson.fromJson(body, new TypeToken<PrivateStationInfoBean>() {
                    }.getType());
                    // A code other than 200 shows the server message on every poll; it is not
                    // limited by isFirstServiceMag.
                    if (bean.getCode() == 200) {
                        // Code 200 with a null result means no pile is bound. The fields fall back
                        // to placeholders, and the chart is swapped for the empty view.
                        if (bean.getResult() == null) {
                            nameText.setText("暂无绑定设备，请绑定");
                            numberText.setText("编号：" + "暂无");
                            addrText.setText("暂无地址");
                            zjcdText.setText("0.0");
                            cdscText.setText("0");
                            zcdText.setText("0");

                            isRefresh = false;
                            lineChart.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);

                        } else {
                            isRefresh = true;
                            // The server's iemi replaces the stored one, so later launches and
                            // later polls use it.
                            SPUtils.put(getActivity(), "App", "iemi", bean.getResult().getChargeiemi());
                            mApp.setImeiStr(bean.getResult().getChargeiemi());
                            nameText.setText(bean.getResult().getChargename());
                            numberText.setText("编号：" + bean.getResult().getChargeiemi());
                            vType = bean.getResult().getElectricV();
                            /*
                             * 状态：0 空闲，1 充电中，2 待充电，其他显示返回信息
                             * */
                            if (bean.getResult().getCurrentstatus().equals("0")) {
                                statusText.setText("空闲");
                                statusText.setTextColor(getResources().getColor(R.color.subTextColor));
                                statusIcon.setImageResource(R.mipmap.hui);
                            } else if (bean.getResult().getCurrentstatus().equals("1")) {
                                statusText.setText("充电中...");
                                statusText.setTextColor(getResources().getColor(R.color.lv_cdzColor));
                                statusIcon.setImageResource(R.mipmap.green);
                            } else if (bean.getResult().getCurrentstatus().equals("2")) {
                                statusText.setText("待充电");
                                statusText.setTextColor(getResources().getColor(R.color.subTextColor));

                                statusIcon.setImageResource(R.mipmap.hui);
                            } else {
                                statusText.setText(bean.getMsg());
                                statusText.setTextColor(getResources().getColor(R.color.errorColor));
                                statusIcon.setImageResource(R.mipmap.red);
                            }

                            addrText.setText(bean.getResult().getChargeposition());//地址
                            zjcdText.setText(bean.getResult().getLastchargingdata());//Kw.h
                            cdscText.setText(bean.getResult().getLastchargingtime());//时长
                            zcdText.setText(bean.getResult().getTotalchargingdata());//总电量

                            // String.valueOf turns BleSw into the text passed as the BLETYPE
                            // extra.
                            bleTpey = String.valueOf(bean.getResult().getBleSw());

                        }
                    } else {
                        ToastUtils.show(bean.getMsg());
                    }
                } else {
                    if (!isFirstServiceMag) {
                        ToastUtils.show("拉取实时数据，请充电后重新打开App");
                    } else {

                    }
                    isFirstServiceMag = true;
                }
            }

            @Override
            public void fail(String error) {
                if (!isFirstServiceMag) {
                    ToastUtils.show("网络异常，请稍后再试");
                } else {
                }
                isFirstServiceMag = true;
            }
        });
    }
}
