/*
 * Drives a login screen with two routes: a phone number sent to the server to request an SMS code,
 * and a WEIXIN authorization through UMShareAPI whose user id, name and avatar are then posted to
 * the server. Both routes are gated by the isSelect agreement flag, which is loaded from and saved
 * to the "App" preferences and, when unset at start, opens a privacy dialog. Server replies are
 * parsed with Gson into GetCodeMode and branch on its code. A successful third-party login stores
 * the token and profile in App and in preferences, then goes to the main screen, to a binding
 * screen, or to a deletion-cancel dialog that loops back into the same login request. A Boolean
 * EventBus event keeps the network flag that the WEIXIN button checks.
 */
package com.obmeno.chargingstation_android.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UpdateAppearance;
import android.util.Log;
import android.view.KeyEvent;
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
import com.obmeno.chargingstation_android.PrivacyClauseDialogFragment;
import com.obmeno.chargingstation_android.R;
import com.obmeno.chargingstation_android.common.SPUtils;
import com.obmeno.chargingstation_android.home.BindingActivity;
import com.obmeno.chargingstation_android.httpservice.MainModel;
import com.obmeno.chargingstation_android.httpservice.MainModelImpl;
import com.obmeno.chargingstation_android.httpservice.RequestCallBack;
import com.obmeno.chargingstation_android.mine.WebH5Activity;
import com.obmeno.chargingstation_android.model.GetCodeMode;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.wega.library.loadingDialog.LoadingDialog;

import java.lang.reflect.Type;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with the default EventBus in onCreate and unregistered in onDestroy, so it receives
 * Boolean events only while it is alive.
 */
public class LoginPhoneActivity extends BaseActivity implements UpdateAppearance { // 手机登录

    /**
     * Application instance cast to App; holds the token, customer id, profile and device strings
     * set after a login, and its initThirdSdk is called once the agreement is accepted.
     */
    private App mApp;
    private EditText phoneText;
    /**
     * Read from preferences in onCreate and written back on every change, so the choice survives
     * restarts.
     */
    private boolean isSelect; // 是否同意协议
    private Button selectBtn; // 是否同意协议按钮
    private Button sendMessageBtn; // 发送验证码按钮
    private Button wxBtn; // 微信登录按钮
    private TextView yszcTetx; // 隐私政策协议
    /**
     * Performs the server calls here (login, tripartiteLogin, cancellogoff); each reports back
     * through a RequestCallBack with the raw response string.
     */
    private MainModel mMainModel;
    /**
     * Each request shows it with a message, and every success and fail branch cancels it before
     * moving on.
     */
    private LoadingDialog loadingDialog; // 网络加载动画提示
    private UMShareAPI mShareAPI;
    private boolean isBinding = false; // 是否支持绑定
    /**
     * Starts false and changes only in onMessageEvent, so until the first Boolean event arrives
     * the WEIXIN button reports no network.
     */
    private boolean m_isNetwork = false; // 是否有网络
    /**
     * Opens BindingActivity so that a result code of 12 coming back can send the user on to
     * MainActivity.
     */
    private ActivityResultLauncher<Intent> intentActivityResultLauncher; // 页面跳转后返回找到此方法

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_phone);
        mShareAPI = UMShareAPI.get(this);

        mApp = (App) getApplication();
        mMainModel = new MainModelImpl();
        loadingDialog = new LoadingDialog(this);
        isSelect = false;

        // 输入电话号码文本框
        phoneText = findViewById(R.id.phoneText);
        // Caps the phone field at 11 characters: once the tracked text is longer than 11, the
        // character just before the cursor is deleted, the edited text is set back and the cursor
        // is restored to the saved end position.
        phoneText.addTextChangedListener(new TextWatcher() {

            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Positions are read after the edit, so when typing at the cursor, selectionStart
                // - 1 is the character just entered.
                selectionStart = phoneText.getSelectionStart();
                selectionEnd = phoneText.getSelectionEnd();

                if (temp.length() > 11) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    phoneText.setText(s);
                    phoneText.setSelection(tempSelection);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        // 是否同意协议按钮
        selectBtn = findViewById(R.id.selectBtn);
        // Flips the flag, swaps the icon between the check and circle images and persists the
        // flag; checking also calls initThirdSdk each time, so third-party SDK setup follows
        // consent.
        selectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSelect = !isSelect;
                if (isSelect) {
                    selectBtn.setBackgroundResource(R.mipmap.gou);
                    SPUtils.put(LoginPhoneActivity.this, "App", "isSelect", true);
                    mApp.initThirdSdk();
                } else {
                    selectBtn.setBackgroundResource(R.mipmap.circle);
                    SPUtils.put(LoginPhoneActivity.this, "App", "isSelect", false);
                }
            }
        });
        //获取本地登录数据
        isSelect = (boolean) SPUtils.get(this, "App", "isSelect", false);
        if (isSelect) {
            selectBtn.setBackgroundResource(R.mipmap.gou);
        } else {
            selectBtn.setBackgroundResource(R.mipmap.circle);
            showPrivacyClause();
        }

        // 用户协议，隐私章程
        yszcTetx = findViewById(R.id.yszcTetx);
        // Span ranges index into this sentence: 7 to 13 covers the bracketed user-agreement title
        // (seven leading characters, then six including both brackets) and 14 to 20 covers the
        // privacy-policy title, so the ranges must move if the text changes.
        SpannableStringBuilder builder = new SpannableStringBuilder("登录代表您同意《用户协议》、《隐私政策》，未注册的手机号验证后自动创建示例充电账户。");
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#48BEBE")), 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Tapping the first title opens WebH5Activity with an empty Type, a title and the
        // agreement page URL; updateDrawState keeps the link color and drops the default
        // underline.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                Intent intentWeb = new Intent(LoginPhoneActivity.this, WebH5Activity.class);
                intentWeb.putExtra("Type", "");
                intentWeb.putExtra("Title", "用户协议");
                intentWeb.putExtra("Url", "https://api.chargeapp.example/app/chart/agreementPage");

                startActivity(intentWeb);
            } // 字体样式
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#48BEBE"));//设置文字颜色
                //取消下划线
                ds.setUnderlineText(false);
            }
        }, 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#48BEBE")), 14, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Same pattern as the agreement link, for the privacy-policy title and page.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                Intent intentWeb = new Intent(LoginPhoneActivity.this, WebH5Activity.class);
                intentWeb.putExtra("Type", "");
                intentWeb.putExtra("Title", "隐私政策");
                intentWeb.putExtra("Url", "https://api.chargeapp.example/app/chart/privacyPage");

                startActivity(intentWeb);
            } // 字体样式
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#48BEBE"));//设置文字颜色
                //取消下划线
                ds.setUnderlineText(false);
            }
        }, 14, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        yszcTetx.setText(builder);
        // LinkMovementMethod is what makes the ClickableSpans respond to taps; the transparent
        // highlight hides the selection background it paints over a pressed span.
        yszcTetx.setHighlightColor(getResources().getColor(R.color.transparent));
        yszcTetx.setMovementMethod(LinkMovementMethod.getInstance());

        // 发送验证码提交按钮
        sendMessageBtn = findViewById(R.id.sendMessageBtn);
        // Agreement is checked before the phone field, so with neither set only the agreement
        // toast appears; the number is not checked beyond being non-empty.
        sendMessageBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!isSelect) {
                    ToastUtils.show("请阅读并同意《用户协议》和《隐私政策》");
                } else if (phoneText.getText().toString().equals("")) {
                    ToastUtils.show("请输入手机号码");
                } else {

                    requestVerificationCode();
                }
            }
        });

        // 微信登录按钮
        wxBtn = findViewById(R.id.wxBtn);
        // Requires agreement first, then the network flag; with no network only a confirm popup
        // appears and no authorization starts.
        wxBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!isSelect) {
                    ToastUtils.show("请阅读并同意《用户协议》和《隐私政策》");
                } else {

                    if (!m_isNetwork)
                    {
                        new XPopup.Builder(LoginPhoneActivity.this)
                                .asConfirm("提示", "暂无连网，请检查网络再试", new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                    }
                                })
                                .show();
                        return;
                    }

                    // UMShareAPI fetches the WEIXIN profile and reports the outcome to
                    // authListener.
                    mShareAPI.getPlatformInfo(LoginPhoneActivity.this, SHARE_MEDIA.WEIXIN, authListener);
                }
            }
        });

        // Registered in onCreate because registerForActivityResult must be called before the
        // activity is started; only result code 12 acts, clearing the task and opening
        // MainActivity, and any other result leaves this screen as it is.
        intentActivityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),

                result -> {
                    if (result.getResultCode() == 12) {
                        Intent mainIntent = new Intent(LoginPhoneActivity.this, MainActivity.class);
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(mainIntent); finish();
                    }
                });

        // The check avoids registering twice; paired with the unregister in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) { EventBus.getDefault().register(this); }
    }

    // 请求验证码
    private void requestVerificationCode() {

        // Sends the raw field text; on code 200 the phone, code and session id from the reply are
        // passed to LoginVerificationCodeActivity while this screen stays underneath, and any
        // other code shows the server message.
        loadingDialog.loading("获取验证码...");
        mMainModel.login(phoneText.getText().toString(), new RequestCallBack() {
            @Override
            public void success(String response) {
                Gson gson = new Gson();
                Type type = new TypeToken<GetCodeMode>(){}.getType();
                GetCodeMode mode = gson.fromJson(response, type);
                if (mode.getCode() == 200) {
                    loadingDialog.cancel();
                    ToastUtils.show("发送验证码成功");
                    Intent intentLoginConfirmation = new Intent(LoginPhoneActivity.this, LoginVerificationCodeActivity.class);
                    intentLoginConfirmation.putExtra("Phone", mode.getResult().getPhone());
                    intentLoginConfirmation.putExtra("SMSCode", mode.getResult().getYzm());
                    intentLoginConfirmation.putExtra("SessionId", mode.getResult().getSessionId());
                    startActivity(intentLoginConfirmation);
                } else {
                    loadingDialog.cancel();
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

    /**
     * Refusing clears the flag, persists false and finishes this activity; agreeing sets the flag,
     * updates the icon, persists true and initializes the third-party SDKs, the same effect as
     * checking the box.
     */
    private void showPrivacyClause(){

        final PrivacyClauseDialogFragment privacyClauseDialogFragment = new PrivacyClauseDialogFragment();

        privacyClauseDialogFragment.setRefuseBlock(new PrivacyClauseDialogFragment.RefuseBlock() {
            @Override
            public void onRefuseBlock() {

                isSelect = false;
                SPUtils.put(LoginPhoneActivity.this, "App", "isSelect", false);
                finish();
            }
        });

        privacyClauseDialogFragment.setAgreeBlock(new PrivacyClauseDialogFragment.AgreeBlock() {
            @Override
            public void onAgreeBlock() {
                isSelect = true;
                selectBtn.setBackgroundResource(R.mipmap.gou);
                SPUtils.put(LoginPhoneActivity.this, "App", "isSelect", true);
                mApp.initThirdSdk();
            }
        });

        Bundle bundle = new Bundle();
        bundle.putString("Title", "用户协议和隐私政策");
        privacyClauseDialogFragment.setArguments(bundle);
        privacyClauseDialogFragment.show(getSupportFragmentManager(), "1");

    }

    // 第三方授权回调
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // The uid, screen_name and profile_image_url entries are forwarded to
            // requestTripartiteLogin in that order as id, name and image.
            Log.e("uid == ", data.get("uid"));
            Log.e("image == ", data.get("profile_image_url"));
            Log.e("userName == ", data.get("screen_name"));
            requestTripartiteLogin(data.get("uid"), data.get("screen_name"), data.get("profile_image_url"));
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Errors and cancellations only show a toast; no server request follows.
            Log.e("失败", String.valueOf(t.getMessage()));
            ToastUtils.show("失败" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            ToastUtils.show("取消了");
        }
    };

    // 请求第三方登录绑定信息
    private void requestTripartiteLogin(String Uid, String UserName, String UserImage) {

        // Three outcomes by reply code: 200 handles an account the server returns, 500 opens
        // RegisterBindingPhoneActivity with the UID, and any other code shows the server message.
        loadingDialog.loading("授权登录...");

        mMainModel.tripartiteLogin(Uid, "1", UserName, UserImage, new RequestCallBack() {
            @Override
            public void success(String response) {

                Gson gson = new Gson();
                Type type = new TypeToken<GetCodeMode>(){}.getType();
                GetCodeMode mode = gson.fromJson(response, type);

                if (mode.getCode() == 200) {

                    loadingDialog.cancel();
                    // Name and avatar are saved before the status check, so both branches below
                    // keep them.
                    mApp.setUserName(mode.getResult().getCustomername());
                    mApp.setUserImage(mode.getResult().getHeadurl());

                    SPUtils.put(LoginPhoneActivity.this, "App", "UserImage", mode.getResult().getHeadurl());
                    SPUtils.put(LoginPhoneActivity.this, "App", "UserName", mode.getResult().getCustomername());
                    if (mode.getResult().getChargeway() != null) {
                        SPUtils.put(LoginPhoneActivity.this, "App", "DEVICETYPE", mode.getResult().getChargeway());
                    }

                    // A non-empty status takes the pending-deletion path: token and customer id
                    // are held only in App, not in preferences, and the dialog shows the deletion
                    // time from the reply.
                    if (mode.getResult().getStatus() != null && !mode.getResult().getStatus().equals("")) {

                        mApp.setToken(mode.getResult().getToken());
                        mApp.setCustomerId(mode.getResult().getCustomerId());

                        final PrivacyClauseDialogFragment privacyClauseDialogFragment = new PrivacyClauseDialogFragment();
                        privacyClauseDialogFragment.setRefuseBlock(new PrivacyClauseDialogFragment.RefuseBlock() {
                            @Override
                            public void onRefuseBlock() {
                                // Removes any customerId and token stored in preferences; the App
                                // fields set above are left as they are.
                                SPUtils.remove(LoginPhoneActivity.this, "App", "customerId");
                                SPUtils.remove(LoginPhoneActivity.this, "App", "token");
                            }
                        });

                        privacyClauseDialogFragment.setAgreeBlock(new PrivacyClauseDialogFragment.AgreeBlock() {
                            @Override
                            public void onAgreeBlock() {
                                // cancellogoff uses the token and customer id just put in App, and
                                // on a 200 reply calls this method again with the same three
                                // values.
                                cancellogoff(Uid, UserName, UserImage);
                            }
                        });

                        Bundle bundle = new Bundle();
                        bundle.putString("Title", "您的账号处于提交注销申请，将于" + mode.getResult().getLogofftime()+"删除");
                        privacyClauseDialogFragment.setArguments(bundle);
                        privacyClauseDialogFragment.show(getSupportFragmentManager(), "3");

                    } else {

                        // Normal path: token and customer id go to both App and preferences.
                        mApp.setToken(mode.getResult().getToken());
                        mApp.setCustomerId(mode.getResult().getCustomerId());

                        SPUtils.put(LoginPhoneActivity.this, "App", "customerId", mode.getResult().getCustomerId());
                        SPUtils.put(LoginPhoneActivity.this, "App", "token", mode.getResult().getToken());

                        // Only a charge of "1" stores the imei, BLE switch and voltage strings and
                        // goes straight to MainActivity; any other value opens BindingActivity
                        // through the launcher, whose result code 12 later completes the login.
                        if (mode.getResult().getCharge().equals("1")) { // 已经绑定和非绑定界面跳转
                            SPUtils.put(LoginPhoneActivity.this, "App", "iemi", mode.getResult().getImei());
                            SPUtils.put(LoginPhoneActivity.this, "App", "BLESW", mode.getResult().getBleSw());
                            SPUtils.put(LoginPhoneActivity.this, "App", "ELECTRICV", mode.getResult().getElectricV());
                            mApp.setImeiStr(mode.getResult().getImei());
                            mApp.setBleSwStr(mode.getResult().getBleSw());
                            mApp.setElectricVStr(mode.getResult().getElectricV());

                            Intent mainIntent = new Intent(LoginPhoneActivity.this, MainActivity.class);
                            // CLEAR_TASK with NEW_TASK removes this screen and everything below it
                            // from the back stack, so back from MainActivity does not return here.
                            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(mainIntent); finish();
                        } else {
                            Intent iP = new Intent(LoginPhoneActivity.this, BindingActivity.class);
                            iP.putExtra("Type", "Login");
                            intentActivityResultLauncher.launch(iP);
                        }
                    }
                }

                else if (mode.getCode() == 500) {

                    // With no server profile in this case, the name and image from the
                    // authorization are stored instead; this screen stays open beneath the
                    // registration screen.
                    loadingDialog.cancel();
                    mApp.setUserName(UserName);
                    mApp.setUserImage(UserImage);
                    SPUtils.put(LoginPhoneActivity.this, "App", "UserImage", UserImage);
                    SPUtils.put(LoginPhoneActivity.this, "App", "UserName", UserName);
                    ToastUtils.show("授权成功，请绑定手机号");
                    Intent iP = new Intent(LoginPhoneActivity.this, RegisterBindingPhoneActivity.class);
                    iP.putExtra("UID", Uid);
                    startActivity(iP);
                }

                else {

                    loadingDialog.cancel();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed to UMShareAPI so that it can complete the WEIXIN
        // authorization and call authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    // 退出程序点击执行
    private long exitTime = 0; // 设置一个变量来记录触摸时间
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // A press more than 2000 ms after the last one only shows a toast and records the time; a
        // press within 2000 ms finishes and ends the process. Presses at 10000 and 11500 ms exit,
        // while 10000 and 12500 ms just reset the timer; since exitTime starts at 0, the first
        // press always shows the toast.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {  // 如果两次按键时间间隔大于2秒，则不退出
                ToastUtils.show("再按一次退出程序");
                exitTime = System.currentTimeMillis();   // 更新exitTime
            } else {
                finish();  // 否则退出程序
                System.exit(0);
            }
            return true;   // 返回true不会调用默认的返回键事件
        }

        return super.onKeyDown(keyCode, event);
    }

    // 取消注销
    private void cancellogoff(String Uid, String UserName, String UserImage) {

        loadingDialog.loading("正在处理...");

        // Sends the customer id and token held in App from the pending-deletion reply; the three
        // login values are only carried through so a 200 reply can rerun requestTripartiteLogin.
        mMainModel.cancellogoff(mApp.getCustomerId(), mApp.getToken(), new RequestCallBack() {
            @Override
            public void success(String response) {

                Gson gson = new Gson();
                Type type = new TypeToken<GetCodeMode>(){}.getType();
                GetCodeMode mode = gson.fromJson(response, type);
                if (mode.getCode() == 200) {
                    loadingDialog.cancel(); requestTripartiteLogin(Uid, UserName, UserImage);
                } else {
                    loadingDialog.cancel();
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

    // 接收网络连接状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Boolean value) {

        // Any Boolean posted to the default bus is taken as the network state, delivered on the
        // main thread.
        m_isNetwork = value;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters so the bus keeps no reference to a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) { EventBus.getDefault().unregister(this); }
    }

}
