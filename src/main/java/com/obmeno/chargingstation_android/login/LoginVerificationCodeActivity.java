/*
 * Reads the phone and the session id from its intent, then does two things. The code entry calls
 * requestLogin once every cell is filled, and the resend button calls requestVerificationCode.
 * sessionIdStr is shared between the two: a successful resend replaces it, so the login always
 * pairs the typed code with the newest session. requestLogin parses the reply into GetCodeMode. It
 * writes the login to the "App" preferences and to the App object, then branches on the charge
 * flag. toMain clears the task so none of the login screens stay behind.
 */
package com.obmeno.chargingstation_android.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.maning.pswedittextlibrary.MNPasswordEditText;
import com.obmeno.chargingstation_android.App;
import com.obmeno.chargingstation_android.BaseActivity;
import com.obmeno.chargingstation_android.MainActivity;
import com.obmeno.chargingstation_android.R;
import com.obmeno.chargingstation_android.common.PhoneNumberUtils;
import com.obmeno.chargingstation_android.common.SPUtils;
import com.obmeno.chargingstation_android.home.BindingActivity;
import com.obmeno.chargingstation_android.httpservice.MainModel;
import com.obmeno.chargingstation_android.httpservice.MainModelImpl;
import com.obmeno.chargingstation_android.httpservice.RequestCallBack;
import com.obmeno.chargingstation_android.model.GetCodeMode;
import com.wega.library.loadingDialog.LoadingDialog;

/**
 * The SMS code step of the phone login: LoginPhoneActivity opens it with "Phone" and "SessionId".
 * Filling the code cells logs in with appLogin; the login is stored as on the other login paths,
 * and the user goes to MainActivity when the account has a charger, else to BindingActivity
 * ("Login", 12 → MainActivity). The code can be sent again after 60 seconds.
 */
public class LoginVerificationCodeActivity extends BaseActivity {
    private App mApp;
    private MainModel mMainModel;
    private LoadingDialog loadingDialog;
    private TextView yzmBtn;
    /** The running resend countdown, cancelled when the screen goes. */
    private CountDownTimer countDownTimer;
    private String mPhoneNumber;
    private String sessionIdStr;
    private ActivityResultLauncher<Intent> intentActivityResultLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_verification_code);
        mApp = (App) getApplication();
        mMainModel = new MainModelImpl();
        loadingDialog = new LoadingDialog(this);
        mPhoneNumber = getIntent().getStringExtra("Phone");
        sessionIdStr = getIntent().getStringExtra("SessionId");
        TextView phoneText = findViewById(R.id.phoneText);
        phoneText.setText(PhoneNumberUtils.hideMiddleDigits(mPhoneNumber));

        MNPasswordEditText pswEdit = findViewById(R.id.mPswEditText);
        pswEdit.setOnTextChangeListener(new MNPasswordEditText.OnTextChangeListener() {
            @Override
            public void onTextChange(String text, boolean isComplete) {
                // The callback fires on every change; the login starts once all the code cells
                // are filled.
                if (isComplete) {
                    requestLogin(text);
                }
            }
        });

        yzmBtn = findViewById(R.id.yzmBtn);
        yzmBtn.setOnClickListener(v -> requestVerificationCode());
        // The countdown starts at once because the previous screen has just sent a code, so
        // resending stays locked for the first 60 seconds.
        startCountDown();

        // The launcher must be registered during onCreate, before the activity starts, as AndroidX
        // requires.
        intentActivityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Only result 12 from BindingActivity continues to the main screen. Any other
                    // result leaves this screen open.
                    if (result.getResultCode() == 12) {
                        toMain();
                    }
                });
    }

    private void startCountDown() {
        // Runs for 60000 ms and ticks every 1000 ms. The label shows the whole seconds left: with
        // 45300 ms remaining, 45300 / 1000 gives 45.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Disabling on every tick keeps the button locked for the whole countdown.
                // onFinish is the only place that enables it again.
                yzmBtn.setEnabled(false);
                yzmBtn.setTextColor(getResources().getColor(R.color.subTextColor));
                yzmBtn.setText(millisUntilFinished / 1000 + "s，后重发");
            }

            @Override
            public void onFinish() {
                yzmBtn.setEnabled(true);
                yzmBtn.setTextColor(getResources().getColor(android.R.color.black));
                yzmBtn.setText("重新获取验证码");
            }
        }.start();
    }

    private void requestVerificationCode() {
        loadingDialog.loading("获取验证码...");
        // The login call is the request that sends an SMS code, and its reply carries a new
        // session id.
        mMainModel.login(mPhoneNumber, new RequestCallBack() {
            @Override
            public void success(String s) {
                loadingDialog.cancel();
                GetCodeMode getCodeMode = new Gson().fromJson(s, new TypeToken<GetCodeMode>() {
                }.getType());
                if (getCodeMode.getCode() == 200) {
                    // The new session id replaces the one from the intent. The countdown restarts
                    // only on success, so after a failed send the button stays enabled and the
                    // user can try again.
                    sessionIdStr = getCodeMode.getResult().getSessionId();
                    ToastUtils.show("发送验证码成功");
                    startCountDown();
                } else {
                    ToastUtils.show(getCodeMode.getMsg());
                }
            }

            @Override
            public void fail(String error) {
                loadingDialog.cancel();
                ToastUtils.show("网络异常，请稍后再试");
            }
        });
    }

    private void requestLogin(String code) {
        loadingDialog.loading("登录中...");
        // Sends the typed code, the phone and the session id from the latest successful send.
        mMainModel.appLogin(code, mPhoneNumber, sessionIdStr, new RequestCallBack() {
            @Override
            public void success(String json) {
                loadingDialog.cancel();
                GetCodeMode mode = new Gson().fromJson(json, new TypeToken<GetCodeMode>() {
                }.getType());
                // Any code other than 200 shows the server's message and stops here. The user can
                // change the cells to try again.
                if (mode.getCode() != 200) {
                    ToastUtils.show(mode.getMsg());
                    return;
                }
                GetCodeMode.ResultBean result = mode.getResult();
                // These values go to the "App" preferences so the login outlives the process. They
                // are also copied into App below for use in memory.
                SPUtils.put(LoginVerificationCodeActivity.this, "App", "customerId", result.getCustomerId());
                SPUtils.put(LoginVerificationCodeActivity.this, "App", "token", result.getToken());
                SPUtils.put(LoginVerificationCodeActivity.this, "App", "UserImage", result.getHeadurl());
                SPUtils.put(LoginVerificationCodeActivity.this, "App", "UserName", result.getCustomername());
                // chargeway is optional; when it is missing, any DEVICETYPE value stored earlier
                // is kept.
                if (result.getChargeway() != null) {
                    SPUtils.put(LoginVerificationCodeActivity.this, "App", "DEVICETYPE", result.getChargeway());
                }
                mApp.setToken(result.getToken());
                mApp.setCustomerId(result.getCustomerId());
                mApp.setUserName(result.getCustomername());
                mApp.setUserImage(result.getHeadurl());
                // A charge value of "1" means the account already has a charger. Its imei, BleSw
                // and ElectricV values are stored and the user goes straight to MainActivity.
                if (result.getCharge().equals("1")) {
                    SPUtils.put(LoginVerificationCodeActivity.this, "App", "iemi", result.getImei());
                    SPUtils.put(LoginVerificationCodeActivity.this, "App", "BLESW", result.getBleSw());
                    SPUtils.put(LoginVerificationCodeActivity.this, "App", "ELECTRICV", result.getElectricV());
                    mApp.setImeiStr(result.getImei());
                    mApp.setBleSwStr(result.getBleSw());
                    mApp.setElectricVStr(result.getElectricV());
                    toMain();
                } else {
                    // Otherwise BindingActivity opens for a result with "Type" "Login", and the
                    // launcher callback decides what happens when it returns.
                    Intent intent = new Intent(LoginVerificationCodeActivity.this, BindingActivity.class);
                    intent.putExtra("Type", "Login");
                    intentActivityResultLauncher.launch(intent);
                }
            }

            @Override
            public void fail(String error) {
                loadingDialog.cancel();
                ToastUtils.show("网络异常，请稍后再试");
            }
        });
    }

    private void toMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK removes the whole login back stack, so Back on the
        // main screen cannot return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        countDownTimer.cancel();
    }
}
