/*
 * Takes a phone number, asks the server to send a code to it, and on success opens the code
 * screen. It passes on the account id it was started with. Before sending, the only check is that
 * the field is not empty.
 */
package com.obmeno.chargingstation_android.login;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.obmeno.chargingstation_android.BaseActivity;
import com.obmeno.chargingstation_android.R;
import com.obmeno.chargingstation_android.httpservice.MainModel;
import com.obmeno.chargingstation_android.httpservice.MainModelImpl;
import com.obmeno.chargingstation_android.httpservice.RequestCallBack;
import com.obmeno.chargingstation_android.model.GetCodeMode;
import com.wega.library.loadingDialog.LoadingDialog;

/**
 * Links a WeChat account (the "UID" extra) that has no phone yet: the user enters a phone number,
 * a code is sent to it, and RegisterBindingVerificationCodeActivity opens with "UID", "Phone" and
 * "SessionId".
 */
public class RegisterBindingPhoneActivity extends BaseActivity {
    private MainModel mMainModel;
    private LoadingDialog loadingDialog;
    private EditText phoneText;
    private String appCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_binding_phone);
        mMainModel = new MainModelImpl();
        loadingDialog = new LoadingDialog(this);
        appCode = getIntent().getStringExtra("UID");
        phoneText = findViewById(R.id.phoneText);
        findViewById(R.id.sendMessageBtn).setOnClickListener(v -> {
            // Only a field that is exactly empty is rejected; spaces are sent as typed.
            if (phoneText.getText().toString().equals("")) {
                ToastUtils.show("请输入手机号码");
            } else {
                requestVerificationCode();
            }
        });
    }

    private void requestVerificationCode() {
        loadingDialog.loading("获取验证码...");
        // The login call is the request that sends the SMS code. Its reply gives the session id
        // that the code screen needs.
        mMainModel.login(phoneText.getText().toString(), new RequestCallBack() {
            @Override
            public void success(String response) {
                loadingDialog.cancel();
                GetCodeMode mode = new Gson().fromJson(response, new TypeToken<GetCodeMode>() {
                }.getType());
                if (mode.getCode() == 200) {
                    ToastUtils.show("发送验证码成功");
                    Intent intent = new Intent(RegisterBindingPhoneActivity.this,
                            RegisterBindingVerificationCodeActivity.class);
                    intent.putExtra("UID", appCode);
                    // The phone passed on comes from the server's reply rather than from the text
                    // field.
                    intent.putExtra("Phone", mode.getResult().getPhone());
                    intent.putExtra("SessionId", mode.getResult().getSessionId());
                    // This screen stays on the back stack under the code screen, so Back returns
                    // to the phone field.
                    startActivity(intent);
                } else {
                    ToastUtils.show(mode.getMsg());
                }
            }

            @Override
            public void fail(String error) {
                loadingDialog.cancel();
                ToastUtils.show("网络异常，请稍后再试");
            }
        });
    }
}
