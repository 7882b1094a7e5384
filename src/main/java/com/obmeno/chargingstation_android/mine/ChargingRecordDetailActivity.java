/*
 * Shows the details of one charging record, chosen by the "RecordId" and "IMEI" extras from the
 * record list. onCreate reads the extras, hooks the chart view's load progress to the loading
 * dialog and calls getChargeRecordDetail. On a 200 response that method fills the text fields and
 * only then loads the record's chart page into lineChart. The dialog is shown for the data request
 * and again while the chart page loads, and closes when page progress reaches 100.
 */
package com.obmeno.chargingstation_android.mine;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.obmeno.chargingstation_android.App;
import com.obmeno.chargingstation_android.BaseActivity;
import com.obmeno.chargingstation_android.R;
import com.obmeno.chargingstation_android.httpservice.MainModel;
import com.obmeno.chargingstation_android.httpservice.MainModelImpl;
import com.obmeno.chargingstation_android.httpservice.RequestCallBack;
import com.obmeno.chargingstation_android.mainFragment.MyWebView;
import com.obmeno.chargingstation_android.model.ChargingRecordDetailBean;
import com.kongzue.titlebar.TitleBar;
import com.wega.library.loadingDialog.LoadingDialog;

public class ChargingRecordDetailActivity extends BaseActivity {
    private MainModel mMainModel;
    private LoadingDialog loadingDialog;
    private App mApp;
    private TitleBar titleBar;
    private TextView startText;
    private TextView endText;
    private TextView imeiText;
    private TextView numberText;
    private TextView cdscText;
    private TextView cddsText;
    private TextView statusText;
    private String recordId = "";
    private String imeiStr = "";
    /**
     * Web view that renders the record's chart page; its load progress drives the loading dialog.
     */
    private MyWebView lineChart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charging_record_detail);
        mApp = (App) getApplication();
        mMainModel = new MainModelImpl();
        loadingDialog = new LoadingDialog(this);
        recordId = getIntent().getStringExtra("RecordId");
        imeiStr = getIntent().getStringExtra("IMEI");
        startText = findViewById(R.id.startText);
        endText = findViewById(R.id.endText);
        imeiText = findViewById(R.id.imeiText);
        numberText = findViewById(R.id.numText);
        cdscText = findViewById(R.id.cdscText);
        cddsText = findViewById(R.id.cddsText);
        statusText = findViewById(R.id.statusText);

        lineChart = findViewById(R.id.lineChart);
        // Progress can be reported many times below 100, and each report shows the chart message;
        // reaching 100 closes the dialog.
        lineChart.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    loadingDialog.cancel();
                } else {
                    loadingDialog.loading("加载图表...");
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        getChargeRecordDetail();
    }

    private void getChargeRecordDetail() {
        loadingDialog.loading("请求数据...");
        // Only the record id and token are sent; the IMEI shown on screen comes from the intent
        // extra, not from this response.
        mMainModel.getChargeRecordDetail(recordId, mApp.getToken(), new RequestCallBack() {
            @Override
            public void success(String data) {
                Gson gson = new Gson();
                ChargingRecordDetailBean bean = gson.fromJson(data, new TypeToken<ChargingRecordDetailBean>() {
                }.getType());
                if (bean.getCode() == 200) {
                    startText.setText("开始时间：" + bean.getResult().getChargebegintime());
                    endText.setText("结束时间：" + bean.getResult().getChargeendtime());
                    imeiText.setText("imei：" + imeiStr);
                    numberText.setText("记录编号：" + bean.getResult().getChargerecordnum());
                    cdscText.setText("充电时长：" + bean.getResult().getChargetime());
                    cddsText.setText("充电度数：" + bean.getResult().getCharge_degree() + "度");

                    // The chart URL is built from the record id alone and loaded only after a 200
                    // response, so a failed request leaves the chart empty.
                    String webUrl = "https://api.evcharge.example/app/chart/recordDetailChart?chargerecordid=" + recordId;
                    lineChart.loadWeb(webUrl);
                } else {
                    ToastUtils.show(bean.getMsg());
                }
                // This closes the request's dialog, but the chart page that just started loading
                // can show the dialog again until it reaches 100.
                loadingDialog.cancel();
            }

            @Override
            public void fail(String e) {
                loadingDialog.cancel();
                ToastUtils.show("网络异常，请稍后再试");
            }
        });
    }

    /**
     * Requests the record's chart data and maps the reply to ChargingRecordDetailBean, showing the
     * server message only when the code is not 200; nothing from a successful reply is shown.
     */
    private void recordDetailChart() {
        loadingDialog.loading("");
        mMainModel.recordDetailChart(recordId, mApp.getToken(), new RequestCallBack() {
            @Override
            public void success(String data) {
                Gson gson = new Gson();
                ChargingRecordDetailBean bean = gson.fromJson(data, new TypeToken<ChargingRecordDetailBean>() {
                }.getType());

                if (bean.getCode() != 200) {
                    ToastUtils.show(bean.getMsg());
                }
                loadingDialog.cancel();
            }

            @Override
            public void fail(String e) {
                loadingDialog.cancel();
                ToastUtils.show("网络异常，请稍后再试");
            }
        });
    }


}
