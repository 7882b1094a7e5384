/*
 * Adds a car or edits one; the "Edit" extra picks the title, whether current values are fetched
 * first, and which save call runs. In edit mode queryCarInfoById fills the three fields from the
 * server. save trims all three fields and sends them with the token. Only a successful save sets
 * the result and closes; on any failure the form stays open for another try.
 */
package com.obmeno.chargingstation_android.mine;

import android.os.Bundle;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.kongzue.titlebar.TitleBar;
import com.obmeno.chargingstation_android.App;
import com.obmeno.chargingstation_android.BaseActivity;
import com.obmeno.chargingstation_android.R;
import com.obmeno.chargingstation_android.httpservice.MainModel;
import com.obmeno.chargingstation_android.httpservice.MainModelImpl;
import com.obmeno.chargingstation_android.httpservice.RequestCallBack;
import com.obmeno.chargingstation_android.model.ChargingStationListBean;
import com.obmeno.chargingstation_android.model.MyCarBean;
import com.wega.library.loadingDialog.LoadingDialog;

/**
 * Adds a car ("Edit" "NO") or edits the car "CarId" ("Edit" "YES"): plate, brand and colour. The
 * plate is required. Saving returns 16 so that MyCarActivity reloads its list.
 */
public class AddCarViewActivity extends BaseActivity {
    private App mApp;
    private MainModel mMainModel;
    private LoadingDialog loadingDialog;
    private EditText carNumberText, brandText, carColorText;
    private boolean isEdit;
    private String carId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_car_view);
        mApp = (App) getApplication();
        mMainModel = new MainModelImpl();
        loadingDialog = new LoadingDialog(this);
        // Comparing against the literal means a missing extra cannot throw. Any value other than
        // "YES", including none, means add mode.
        isEdit = "YES".equals(getIntent().getStringExtra("Edit"));
        // CarId is used only in edit mode and may be null when adding.
        carId = getIntent().getStringExtra("CarId");
        TitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.setTitle(isEdit ? "编辑车辆" : "添加车辆");
        carNumberText = findViewById(R.id.car_number);
        brandText = findViewById(R.id.brand);
        carColorText = findViewById(R.id.car_color);
        findViewById(R.id.submitBtn).setOnClickListener(v -> {
            // The plate is checked after trimming, so spaces alone count as empty. Brand and
            // colour may be left blank.
            if (carNumberText.getText().toString().trim().equals("")) {
                ToastUtils.show("请输入车牌号");
            } else {
                save();
            }
        });
        if (isEdit) {
            queryCarInfoById();
        }
    }

    private void queryCarInfoById() {
        loadingDialog.loading("获取数据中...");
        mMainModel.queryCarInfoById(carId, mApp.getToken(), new RequestCallBack() {
            @Override
            public void success(String response) {
                loadingDialog.cancel();
                // The reply is read as a JSON tree. code and msg come straight from the tree, and
                // only "result" is mapped to MyCarBean.ResultBean.
                JsonObject json = JsonParser.parseString(response).getAsJsonObject();
                if (json.get("code").getAsInt() == 200) {
                    MyCarBean.ResultBean car = new Gson().fromJson(json.get("result"), MyCarBean.ResultBean.class);
                    carNumberText.setText(car.getCar_number());
                    brandText.setText(car.getCar_brand());
                    carColorText.setText(car.getCar_color());
                } else {
                    ToastUtils.show(json.get("msg").getAsString());
                }
            }

            @Override
            public void fail(String error) {
                loadingDialog.cancel();
                ToastUtils.show("网络异常，请稍后再试");
            }
        });
    }

    private void save() {
        loadingDialog.loading("数据处理中...");
        // One callback serves both the add request and the update request; only the toast text
        // depends on the mode.
        RequestCallBack callBack = new RequestCallBack() {
            @Override
            public void success(String response) {
                loadingDialog.cancel();
                // ChargingStationListBean is used here only to read code and msg.
                ChargingStationListBean bean = new Gson().fromJson(response, new TypeToken<ChargingStationListBean>() {
                }.getType());
                if (bean.getCode() == 200) {
                    ToastUtils.show(isEdit ? "保存成功" : "添加车辆成功");
                    setResult(16);
                    finish();
                } else {
                    ToastUtils.show(bean.getMsg());
                }
            }

            @Override
            public void fail(String error) {
                loadingDialog.cancel();
                ToastUtils.show("网络异常，请稍后再试");
            }
        };
        String number = carNumberText.getText().toString().trim();
        String brand = brandText.getText().toString().trim();
        String color = carColorText.getText().toString().trim();
        // Edit mode updates the car by its id. Add mode links the new car to the current customer
        // id.
        if (isEdit) {
            mMainModel.updateCarInfo1(carId, number, brand, color, mApp.getToken(), callBack);
        } else {
            mMainModel.addCar(mApp.getCustomerId(), number, brand, color, mApp.getToken(), callBack);
        }
    }
}
