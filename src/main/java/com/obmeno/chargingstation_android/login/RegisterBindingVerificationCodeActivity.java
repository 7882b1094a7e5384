/*
 * Lets the user enter the SMS verification code for a phone number and log in with it. onCreate
 * reads the UID, Phone and SessionId extras and starts a 60-second resend lockout straight away.
 * The resend label calls mMainModel.login, which replaces sessionIdStr and restarts the lockout.
 * The login button sends the code, the phone number, sessionIdStr and the UID to appLogin, then
 * saves the returned token and profile to SPUtils and App. It then opens UserInfoActivity or
 * BindingActivity through intentActivityResultLauncher; when that screen returns result code 12,
 * the task is cleared and MainActivity is started.
 */
package com.obmeno.chargingstation_android.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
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
 * @desc 注册绑定获取验证码
 */

public class RegisterBindingVerificationCodeActivity extends BaseActivity {

    /**
     * Has two watchers: mEditText enables the login button, and an anonymous watcher cuts input
     * that grows past 6 characters.
     */
    private EditText codeText;
    private TextView phoneText;
    /**
     * This TextView acts as the resend button; the countdown timers disable it and change its text
     * until they finish.
     */
    private TextView yzmBtn;
    /** The running resend countdown, cancelled when the screen goes. */
    private CountDownTimer countDownTimer;

    /**
     * Registered in onCreate, because AndroidX requires registration before the activity is
     * started; both post-login screens are launched through it so their result code returns here.
     */
    private ActivityResultLauncher<Intent> intentActivityResultLauncher;

    /**
     * getStringExtra replaces this default in onCreate, so the value is null when the caller gave
     * no "UID" extra.
     */
    private String appCode = "";
    private String mPhoneNumber = "";
    /**
     * Starts as the SessionId extra and is overwritten on every successful resend, so appLogin
     * always sends the session of the latest code request.
     */
    private String sessionIdStr;
    private boolean isBinding = false;

    private Button loginBtn;
    private LoadingDialog loadingDialog;

    private MainModel mMainModel;
    private App mApp;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_bindng_verification_code);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, hence the version check; the
        // layout then draws under a transparent status bar with dark icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        appCode = getIntent().getStringExtra("UID");
        mApp = (App) getApplication();
        mMainModel = new MainModelImpl();
        loadingDialog = new LoadingDialog(this);

        // Starts as soon as the screen opens, so the resend label stays disabled for the first 60
        // seconds before the user can ask again.
        countDownTimer = new CountDownTimer(60000, 1000) {  //构造CountDownTimer对象
            @Override
            public void onTick(long millisUntilFinished) { //每隔countDownInterval毫秒会回调一次onTick()方法
                yzmBtn.setEnabled(false);
                yzmBtn.setTextColor(getResources().getColor(R.color.subTextColor));
                // Integer division truncates, so millisUntilFinished 59400 shows "59s，后重发".
                yzmBtn.setText(millisUntilFinished / 1000 + "s，后重发");
            }

            @Override
            public void onFinish() {
                yzmBtn.setEnabled(true);
                yzmBtn.setTextColor(getResources().getColor(android.R.color.black));
                yzmBtn.setText("重新获取验证码");
            }
        };
        countDownTimer.start();



        codeText = findViewById(R.id.codeText);
        // Added before the length-capping watcher, so it runs first on every edit.
        codeText.addTextChangedListener(mEditText);
        codeText.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                temp = s;
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                selectionStart = codeText.getSelectionStart();
                selectionEnd = codeText.getSelectionEnd();
                // When temp is longer than 6, the range from one before the selection start to the
                // selection end is deleted; with a plain cursor this is the character just typed.
                // setText then feeds the shortened text through both watchers again.
                if (temp.length() > 6) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    codeText.setText(s);
                    codeText.setSelection(tempSelection);
                }
            }
        });

        phoneText = findViewById(R.id.phoneText);


        yzmBtn = findViewById(R.id.yzmBtn);
        yzmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestVerificationCode();
            }
        });



        loginBtn = findViewById(R.id.loginBtn);
        // The button starts disabled and greyed; mEditText enables it only once the field holds at
        // least 6 characters.
        loginBtn.setEnabled(false);
        loginBtn.setBackgroundResource(R.mipmap.hui_btn);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLogin();
            }
        });



        mPhoneNumber = getIntent().getStringExtra("Phone");
        // Only the masked number is shown; the unmasked mPhoneNumber is what both requests send.
        String newPhone = PhoneNumberUtils.hideMiddleDigits(mPhoneNumber);
        phoneText.setText(newPhone);
        sessionIdStr = getIntent().getStringExtra("SessionId");

       //跳转结果
        intentActivityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Only result code 12 from the launched screen leaves this flow; any other
                    // result keeps this screen open. The clear-task flags drop the login screens
                    // from the back stack.
                    if (result.getResultCode() == 12) {
                        //返回页面 关闭页面
                        Intent intent = new Intent(RegisterBindingVerificationCodeActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                }
        );
    }

    /**
     * Sends the typed code together with the session id of the latest code request and the user
     * name and image currently held in App.
     */
    private void requestLogin(){
        loadingDialog.loading("登录中...");
        mMainModel.appLogin(codeText.getText().toString(), mPhoneNumber, sessionIdStr,appCode, "1", mApp.getUserName(), mApp.getUserImage(), new RequestCallBack() {
            @Override
            public void success(String json) {
                Gson gson = new Gson();
                GetCodeMode getCodeMode = gson.fromJson(json,
                        new TypeToken<GetCodeMode>() {
                        }.getType());
                // Only code 200 counts as success; any other code shows the server's msg and keeps
                // the user here.
                if (getCodeMode.getCode() == 200) {
                    loadingDialog.cancel();
                    SPUtils.put(RegisterBindingVerificationCodeActivity.this, "App", "customerId", getCodeMode.getResult().getCustomerId());
                    SPUtils.put(RegisterBindingVerificationCodeActivity.this, "App", "token", getCodeMode.getResult().getToken());
                    // DEVICETYPE is written only when chargeway is non-null, so an earlier stored
                    // value survives a response that lacks it.
                    if(getCodeMode.getResult().getChargeway() != null){
                        SPUtils.put(RegisterBindingVerificationCodeActivity.this, "App", "DEVICETYPE", getCodeMode.getResult().getChargeway());
                    }
                    // The in-memory App fields mirror what was just written to the "App"
                    // preferences, so later screens can read either one.
                    mApp.setToken(getCodeMode.getResult().getToken());
                    mApp.setCustomerId(getCodeMode.getResult().getCustomerId());
                    mApp.setUserName(getCodeMode.getResult().getCustomername());
                    mApp.setUserImage(getCodeMode.getResult().getHeadurl());
                    SPUtils.put(RegisterBindingVerificationCodeActivity.this, "App", "UserImage", getCodeMode.getResult().getHeadurl());
                    SPUtils.put(RegisterBindingVerificationCodeActivity.this, "App", "UserName", getCodeMode.getResult().getCustomername());
                    // When isIsfirst is true the user completes their profile first; otherwise the
                    // user goes straight to device binding. Both screens get Type "Login" and
                    // report back to the result callback in onCreate.
                    if(getCodeMode.getResult().isIsfirst()){
                        //完善信息
                        Intent intent = new Intent(RegisterBindingVerificationCodeActivity.this, UserInfoActivity.class);
                        intent.putExtra("Type", "Login");
                        intentActivityResultLauncher.launch(intent);
                    }else{
                        //绑定设备
                        Intent intent = new Intent(RegisterBindingVerificationCodeActivity.this, BindingActivity.class);
                        intent.putExtra("Type", "Login");
                        intentActivityResultLauncher.launch(intent);
                    }
                } else {
                    loadingDialog.cancel();
                    ToastUtils.show(getCodeMode.getMsg());
                }

            }

            @Override
            public void fail(String error) {
                // Transport failures show a generic network toast and leave the code field as it
                // is, so the user can retry.
                loadingDialog.cancel();
                ToastUtils.show("网络异常，请稍后再试");


            }

        });


    }

    /**
     * Recomputes the button state from the full field length after every edit. Example: 5
     * characters disable it with hui_btn, and 6 or more enable it with big_btn.
     */
    TextWatcher mEditText = new TextWatcher() {
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (codeText.getText().length() >= 6) {
                loginBtn.setEnabled(true);
                loginBtn.setBackgroundResource(R.mipmap.big_btn);
            } else {
                loginBtn.setEnabled(false);
                loginBtn.setBackgroundResource(R.mipmap.hui_btn);
            }
        }
    };

    /**
     * Asks mMainModel.login to send a new code to the same unmasked phone number, and shows a
     * loading dialog until the callback runs.
     */
    private void requestVerificationCode() {
        loadingDialog.loading("获取验证码...");
        mMainModel.login(mPhoneNumber, new RequestCallBack() {
            @Override
            public void success(String s) {
                Gson gson = new Gson();
                GetCodeMode getCodeMode = gson.fromJson(s,
                        new TypeToken<GetCodeMode>() {
                        }.getType());
                if (getCodeMode.getCode() == 200) {
                    // A new code comes with a new session, so the stored id is replaced before the
                    // next login attempt uses it.
                    sessionIdStr = getCodeMode.getResult().getSessionId();
                    // Starts a new 60-second lockout only after the server accepts the request; a
                    // rejected request leaves the label enabled.
                    countDownTimer = new CountDownTimer(60000, 1000) {  //构造CountDownTimer对象
                        @Override
                        public void onTick(long millisUntilFinished) { //每隔countDownInterval毫秒会回调一次onTick()方法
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
                    };
                    countDownTimer.start();
                } else {
                    ToastUtils.show(getCodeMode.getMsg());

                }
                // Runs after both the success and error branches, so the dialog closes whatever
                // code came back.
                loadingDialog.cancel();
            }

            @Override
            public void fail(String s) {
                loadingDialog.cancel();
                ToastUtils.show("网络异常，请稍后再试");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        countDownTimer.cancel();
    }
}
