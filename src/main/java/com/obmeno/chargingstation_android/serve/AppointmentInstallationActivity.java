/*
 * Collects an installation booking form and submits it to the server. onCreate builds three wheel
 * pickers for address, install method and date, attaches filtering and length-capping watchers to
 * the four text inputs, and wires buttons to open the pickers or the device list screen. Picker
 * callbacks and the device-list result write into the string fields, which start empty; the submit
 * button checks required items in order, then preInstall sends every field plus the app's customer
 * id and token. A reply code of 200 returns result 15 and finishes the activity.
 */
package com.obmeno.chargingstation_android.serve;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;

import com.github.gzuliyujiang.wheelpicker.AddressPicker;
import com.github.gzuliyujiang.wheelpicker.DatePicker;
import com.github.gzuliyujiang.wheelpicker.OptionPicker;
import com.github.gzuliyujiang.wheelpicker.contract.OnAddressPickedListener;
import com.github.gzuliyujiang.wheelpicker.contract.OnDatePickedListener;
import com.github.gzuliyujiang.wheelpicker.contract.OnLinkageSelectedListener;
import com.github.gzuliyujiang.wheelpicker.contract.OnOptionPickedListener;
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity;
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity;
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;
import com.github.gzuliyujiang.wheelpicker.impl.UnitDateFormatter;
import com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.obmeno.chargingstation_android.App;
import com.obmeno.chargingstation_android.BaseActivity;
import com.obmeno.chargingstation_android.R;
import com.obmeno.chargingstation_android.common.PhoneNumberUtils;
import com.obmeno.chargingstation_android.httpservice.MainModel;
import com.obmeno.chargingstation_android.httpservice.MainModelImpl;
import com.obmeno.chargingstation_android.httpservice.RequestCallBack;
import com.obmeno.chargingstation_android.model.ChargingStationListBean;
import com.obmeno.chargingstation_android.model.DeviceBean;
import com.wega.library.loadingDialog.LoadingDialog;

/**
 * Implements the address and date callbacks itself, so the pickers built in onCreate report
 * straight into onAddressPicked and onDatePicked, which fill the fields read by preInstall.
 */
public class AppointmentInstallationActivity extends BaseActivity implements OnAddressPickedListener, OnDatePickedListener {

    private MainModel mMainModel;
    private App mApp;
    private LoadingDialog loadingDialog;
    /**
     * Assigned at the end of onCreate; registering inside onCreate keeps it ready before the
     * activity starts, and the device button only uses it on a later click.
     */
    private ActivityResultLauncher<Intent> intentActivityResultLauncher;

    /**
     * All form strings start as "" rather than null, which the submit check on productId and the
     * concatenation into the request both rely on.
     */
    private String provinceStr = "";
    private String cityStr = "";
    private String areaStr = "";
    private String productId = "";
    private String dateStr = "";
    private String methodStr = "";
    /**
     * Filled from the county's code in onAddressPicked and sent as the last address argument.
     */
    private String cityCode = "";

    private TextView deviceBtn;
    private TextView methodBtn;
    private TextView areaBtn;
    private TextView timeBtn;

    private EditText addrInfoText;
    private EditText userText;
    private EditText phoneText;
    private EditText contextText;

    private Button submitBtn;

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_installation);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        mApp = (App) getApplication();

        mMainModel = new MainModelImpl();

        loadingDialog = new LoadingDialog(this);

        //地址——————————————————————————————————————————————————————————————————————————
        AddressPicker picker = new AddressPicker(this);

        picker.setAddressMode(0);
        picker.setOnAddressPickedListener(this);
        // Does nothing on each wheel change; only the final confirmed pick reaches
        // onAddressPicked.
        picker.getWheelLayout().setOnLinkageSelectedListener(new OnLinkageSelectedListener() {
            @Override
            public void onLinkageSelected(@Nullable Object first, @Nullable Object second, @Nullable Object third) {

            }
        });

        //安装方式——————————————————————————————————————————————————————————————————————
        OptionPicker methodPicker = new OptionPicker(this);
        methodPicker.setData("立式", "挂壁");
        methodPicker.getWheelView().setStyle(R.style.WheelStyle);
        methodPicker.setOnOptionPickedListener(new OnOptionPickedListener() {
            @Override
            public void onOptionPicked(int position, Object item) {
                // Stores the option index, not its label: picking 立式 sends "0" and 挂壁 sends "1",
                // while the button shows the label.
                methodStr = String.valueOf(position);
                methodBtn.setTextColor(Color.BLACK);
                methodBtn.setText(item.toString());
            }
        });

        //时间选择—————————————————————————————————————————————————————————————————————————
        DatePicker datePicker = new DatePicker(this);
        datePicker.setBodyWidth(240);
        DateWheelLayout wheelLayout = datePicker.getWheelLayout();

        wheelLayout.setStyle(R.style.WheelStyle);
        wheelLayout.setDateMode(0);
        wheelLayout.setDateFormatter(new UnitDateFormatter());
        datePicker.setOnDatePickedListener(this);

        addrInfoText = findViewById(R.id.addrInfo);
        addrInfoText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole text rather than the changed range; setText fires this watcher
                // again, so the loop ends only once the filter leaves the text unchanged, and the
                // cursor is then moved to the end.
                String editable = addrInfoText.getText().toString();
                String str = PhoneNumberUtils.stringFilter(editable.toString());//过滤输入框中特殊字符
                if (!editable.equals(str)) {
                    addrInfoText.setText(str);
                    //设置新的光标所在位置
                    addrInfoText.setSelection(str.length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trims in place to 30 characters; editing the Editable fires the watchers again,
                // but the text is then within the limit, so pasting 35 characters keeps the first
                // 30 and shows the toast once.
                if (editable.length() > 30) {
                    editable.delete(30, editable.length());
                    ToastUtils.show("超过字符输入最大长度");
                }
            }
        });

        userText = findViewById(R.id.userText);
        userText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String editable = userText.getText().toString();
                String str = PhoneNumberUtils.stringFilter(editable.toString());//过滤输入框中特殊字符
                if (!editable.equals(str)) {
                    userText.setText(str);
                    //设置新的光标所在位置
                    userText.setSelection(str.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same trim for the contact name, capped at 10 characters.
                if (editable.length() > 10) {
                    editable.delete(10, editable.length());
                    ToastUtils.show("超过字符输入最大长度");
                }
            }
        });

        phoneText = findViewById(R.id.phoneText);
        phoneText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String editable = phoneText.getText().toString();
                String str = PhoneNumberUtils.stringFilter(editable.toString());//过滤输入框中特殊字符
                if (!editable.equals(str)) {
                    phoneText.setText(str);
                    //设置新的光标所在位置
                    phoneText.setSelection(str.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Caps the phone at 11 characters; no digit or format check is made here, and
                // submit only checks that it is non-empty.
                if (editable.length() > 11) {
                    editable.delete(11, editable.length());
                    ToastUtils.show("超过字符输入最大长度");
                }
            }
        });

        contextText = findViewById(R.id.context);
        contextText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String editable = contextText.getText().toString();
                String str = PhoneNumberUtils.stringFilter(editable.toString());//过滤输入框中特殊字符
                if (!editable.equals(str)) {
                    contextText.setText(str);
                    //设置新的光标所在位置
                    contextText.setSelection(str.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Remarks are capped at 100 characters and are optional, since submit never checks
                // them.
                if (editable.length() > 100) {
                    editable.delete(100, editable.length());
                    ToastUtils.show("超过字符输入最大长度");
                }
            }
        });

        deviceBtn = findViewById(R.id.deviceBtn);
        deviceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AppointmentInstallationActivity.this, DeviceListActivity.class);
                // The chosen device comes back through the launcher callback registered at the end
                // of onCreate.
                intentActivityResultLauncher.launch(intent);
            }
        });
        methodBtn = findViewById(R.id.methodBtn);
        methodBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                methodPicker.show();
            }
        });
        areaBtn = findViewById(R.id.areaBtn);
        areaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picker.show();
            }
        });
        timeBtn = findViewById(R.id.timeBtn);
        timeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePicker.show();
            }
        });
        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order and only the first missing item is reported; method,
                // date and remarks are not required, so they may be sent as empty strings. The
                // area check reads the button's text rather than provinceStr.
                if (productId.equals("")) {
                    ToastUtils.show("请选择设备型号");
                } else if (areaBtn.getText().toString().equals("")) {
                    ToastUtils.show("请选择所在地区");
                } else if (addrInfoText.getText().toString().equals("")) {
                    ToastUtils.show("请输入详细地址");
                } else if (userText.getText().toString().equals("")) {
                    ToastUtils.show("请输入联系人");
                } else if (phoneText.getText().toString().equals("")) {
                    ToastUtils.show("请输入联系电话");
                } else {
                    preInstall();
                }
            }
        });

        intentActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), (result) -> {
            // Only result code 10 counts as a chosen device; any other code, such as backing out,
            // leaves productId and the button unchanged.
            if (result.getResultCode() == 10){
                DeviceBean.ResultBean deviceInfo = result.getData().getParcelableExtra("DeviceInfo");
                // productId becomes the string form of the numeric product id, which makes the
                // first submit check pass.
                productId = String.valueOf(deviceInfo.getProduct_id());
                deviceBtn.setText(deviceInfo.getProduct_name());
                deviceBtn.setTextColor(Color.BLACK);
            }
        });
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onAddressPicked(ProvinceEntity province, CityEntity city, CountyEntity county) {
        // The label joins the three names with no separator, e.g. province A, city B, county C
        // shows as ABC, while each name is also kept separately for the request.
        areaBtn.setText(province.getName() + city.getName() + county.getName());//地址
        areaBtn.setTextColor(Color.BLACK);
        provinceStr = province.getName();
        cityStr = city.getName();
        areaStr = county.getName();

        cityCode = county.getCode();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onDatePicked(int year, int month, int day) {
        // Month and day are not zero-padded: month 3 and day 7 give a string ending in -3-7, and
        // the label shows the same numbers with Chinese units.
        dateStr = year + "-" + month + "-" + day;
        timeBtn.setText(year + "年" + month + "月" + day + "日");
        timeBtn.setTextColor(Color.BLACK);
    }

    private void preInstall() {
        // Shown before the request and cancelled in both callbacks, so every reply path dismisses
        // it.
        loadingDialog.loading("数据处理中...");

        // Arguments are positional; their order must match MainModel.preInstall, since a swap
        // among the many String parameters would still compile.
        mMainModel.preInstall(mApp.getCustomerId(), provinceStr, cityStr, areaStr, addrInfoText.getText().toString(), userText.getText().toString(), phoneText.getText().toString(), productId, contextText.getText().toString(), methodStr, dateStr, cityCode, mApp.getToken(), new RequestCallBack() {
            @Override
            public void success(String result) {
                Gson gson = new Gson();
                // The reply is parsed as ChargingStationListBean only to read its code and msg.
                ChargingStationListBean mChargingStationListBean = gson.fromJson(result, new TypeToken<ChargingStationListBean>() {
                }.getType());
                // Only code 200 counts as success: result code 15 goes back to the caller and the
                // screen closes; otherwise the server message is shown and the form stays for
                // another try.
                if (mChargingStationListBean.getCode() == 200) {
                    ToastUtils.show("提交成功");
                    setResult(15, new Intent());
                    finish();
                }else {
                    ToastUtils.show(mChargingStationListBean.getMsg());
                }
                // Runs after finish() too, since finish does not destroy the activity at once and
                // the dialog must still be dismissed.
                loadingDialog.cancel();
            }

            @Override
            public void fail(String error) {
                // On a request failure a generic toast is shown and the form is left as it is, so
                // the user can submit again.
                loadingDialog.cancel();
                ToastUtils.show("网络异常，请稍后再试");
            }
        });
    }
}
