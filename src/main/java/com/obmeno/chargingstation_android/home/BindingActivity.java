/*
 * Offers the QR button, which returns an IMEI to bindhardware, and the Bluetooth button, which
 * passes typeStr on and ends this screen with BluetoothBindingActivity's result unless that was
 * cancelled. bindhardware sends the customer id, IMEI and token. On code 200 it writes the
 * charger's IMEI, BLESW and ELECTRICV into both SPUtils and App, stores DEVICETYPE and posts it so
 * MainActivity can swap its dashboard, then chooses the result or next screen from typeStr and
 * finishes.
 */
package com.obmeno.chargingstation_android.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.obmeno.chargingstation_android.App;
import com.obmeno.chargingstation_android.BaseActivity;
import com.obmeno.chargingstation_android.MainActivity;
import com.obmeno.chargingstation_android.R;
import com.obmeno.chargingstation_android.common.SPUtils;
import com.obmeno.chargingstation_android.common.zxing.activity.CaptureActivity;
import com.obmeno.chargingstation_android.httpservice.MainModel;
import com.obmeno.chargingstation_android.httpservice.MainModelImpl;
import com.obmeno.chargingstation_android.httpservice.RequestCallBack;
import com.obmeno.chargingstation_android.model.GetCodeMode;
import com.wega.library.loadingDialog.LoadingDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * Binds a charger, by scanning its QR code (CaptureActivity gives the IMEI, bindhardware binds it)
 * or over Bluetooth (BluetoothBindingActivity). The "Type" extra says who asked: "Start_Login" and
 * "Login" get 12 (or MainActivity when nobody waits for a result), "ChargingStation" 6 after a QR
 * binding; a Bluetooth binding hands on BluetoothBindingActivity's result. Opened with an "IMEI"
 * (a QR code scanned from the private-station dashboard), it binds that charger at once.
 */
public class BindingActivity extends BaseActivity {
    private App mApp;
    private MainModel mMainModel;
    private LoadingDialog loadingDialog;
    /**
     * Read once in onCreate, passed to BluetoothBindingActivity, and checked again after a
     * successful binding.
     */
    private String typeStr;
    private ActivityResultLauncher<Intent> scanLauncher;
    private ActivityResultLauncher<Intent> bluetoothLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding);
        mApp = (App) getApplication();
        mMainModel = new MainModelImpl();
        loadingDialog = new LoadingDialog(this);
        typeStr = getIntent().getStringExtra("Type");

        // The Activity Result API requires launchers to be registered in onCreate, before the
        // activity starts.
        scanLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // A back press gives RESULT_CANCELED with no data, and nothing is bound.
            if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                bindhardware(result.getData().getStringExtra(CaptureActivity.RESULT));
            }
        });
        bluetoothLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // Any code other than RESULT_CANCELED ends this screen with that same code; a cancel
            // keeps the user here to try again.
            if (result.getResultCode() != Activity.RESULT_CANCELED) {
                setResult(result.getResultCode());
                finish();
            }
        });

        findViewById(R.id.qrCode).setOnClickListener(v ->
                scanLauncher.launch(new Intent(BindingActivity.this, CaptureActivity.class)));
        findViewById(R.id.bluetoothBtn).setOnClickListener(v -> {
            Intent intent = new Intent(BindingActivity.this, BluetoothBindingActivity.class);
            intent.putExtra("Type", typeStr);
            bluetoothLauncher.launch(intent);
        });
        // Without an IMEI extra the screen just waits for a button press.
        if (getIntent().getStringExtra("IMEI") != null) {
            bindhardware(getIntent().getStringExtra("IMEI"));
        }
    }

    private void bindhardware(String iemi) {
        // The dialog stays up until success or fail cancels it.
        loadingDialog.loading("绑定中...");
        mMainModel.bindhardware(mApp.getCustomerId(), iemi, mApp.getToken(), new RequestCallBack() {
            @Override
            public void success(String result) {
                loadingDialog.cancel();
                GetCodeMode mode = new Gson().fromJson(result, new TypeToken<GetCodeMode>() {
                }.getType());
                // Only code 200 counts as bound; any other code shows the server's msg and keeps
                // the screen open.
                if (mode.getCode() != 200) {
                    ToastUtils.show(mode.getMsg());
                    return;
                }
                // Written to SPUtils so the values survive a restart, and mirrored into App for
                // the screens running now.
                SPUtils.put(BindingActivity.this, "App", "iemi", mode.getResult().getChargeiemi());
                SPUtils.put(BindingActivity.this, "App", "BLESW", mode.getResult().getBleSw());
                SPUtils.put(BindingActivity.this, "App", "ELECTRICV", mode.getResult().getElectricV());
                mApp.setImeiStr(mode.getResult().getChargeiemi());
                mApp.setBleSwStr(mode.getResult().getBleSw());
                mApp.setElectricVStr(mode.getResult().getElectricV());
                // Without a chargeway, DEVICETYPE keeps its old value and no event is posted, so
                // the dashboard stays as it was.
                if (mode.getResult().getChargeway() != null) {
                    SPUtils.put(BindingActivity.this, "App", "DEVICETYPE", mode.getResult().getChargeway());
                    // This is the String event MainActivity.onChargerChanged handles; it is posted
                    // after DEVICETYPE is written because the receiver reads that key back.
                    EventBus.getDefault().post(mode.getResult().getChargeway());
                }
                ToastUtils.show("绑定成功");
                if (typeStr.equals("Login") || typeStr.equals("Start_Login")) {
                    // Started without a waiting caller, it clears the task and opens MainActivity
                    // as the new root.
                    if (getCallingActivity() == null) {
                        Intent intent = new Intent(BindingActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    } else {
                        setResult(12);
                    }
                } else if (typeStr.equals("ChargingStation")) {
                    setResult(6);
                } else {
                    // Any other Type, the scan path's "Scan" included, ends with RESULT_OK.
                    setResult(RESULT_OK);
                }
                // Every success branch reaches this finish, after the result has been set.
                finish();
            }

            @Override
            public void fail(String error) {
                // On failure the screen stays open, so the user can try binding again.
                loadingDialog.cancel();
                ToastUtils.show("网络异常，请稍后再试");
            }
        });
    }
}
