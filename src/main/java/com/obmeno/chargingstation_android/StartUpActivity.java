/*
 * Runs the splash screen: it loads saved device and user values into App and, after a 2-second
 * delay, chooses where the user goes. With no saved customerId the user goes to phone login. If
 * App reports no network and a saved imei exists, the user goes straight to MainActivity.
 * Otherwise autoLogin asks the server for a fresh session. That may lead to bindhardware for a
 * pending binding_iemi, to BindingActivity (launched for a result), or to MainActivity. Every
 * failure path ends at LoginPhoneActivity. The connectivity receiver, EventBus registration and
 * delayed runnable are set up in onCreate and undone in onDestroy.
 */
package com.obmeno.chargingstation_android;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obmeno.chargingstation_android.common.NetWorkStateReceiver;
import com.obmeno.chargingstation_android.common.SPUtils;
import com.obmeno.chargingstation_android.home.BindingActivity;
import com.obmeno.chargingstation_android.httpservice.MainModel;
import com.obmeno.chargingstation_android.httpservice.MainModelImpl;
import com.obmeno.chargingstation_android.httpservice.RequestCallBack;
import com.obmeno.chargingstation_android.login.LoginPhoneActivity;
import com.obmeno.chargingstation_android.model.GetCodeMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StartUpActivity extends AppCompatActivity {
    private App mApp;
    private ActivityResultLauncher<Intent> intentActivityResultLauncher;
    private TextView serverText, versionText;
    private NetWorkStateReceiver netWorkStateReceiver;
    /**
     * Holds the last network state posted on the EventBus; the routing in onCreate reads
     * mApp.isNetwork() instead.
     */
    private boolean m_isNetwork=false;
    private MainModel mMainModel;
    /**
     * Created on the main thread, so the delayed routing runs there; it is kept in a field so
     * onDestroy can cancel it.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_up);
        mApp=(App) getApplication();
        App.flag = 0;

        // LIGHT_STATUS_BAR exists only from API 23; it gives dark status icons over a transparent
        // bar drawn behind the layout.
        if(Build.VERSION.SDK_INT >= 23){  // 修改状态栏文字颜色 仅支持 android 6.0+
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.TRANSPARENT);

        }

        mMainModel = new MainModelImpl();
        // 初始化网络监听器
        netWorkStateReceiver = new NetWorkStateReceiver();
        // 设置网络监听的action
        IntentFilter filter = new IntentFilter();
        // Each registerReceiver here is matched by unregisterReceiver in onDestroy.
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        //注册广播
        this.registerReceiver(netWorkStateReceiver, filter);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Missing keys come back as the "" default, so an empty customerId means no
                // earlier login.
                final String customerId =(String) SPUtils.get(StartUpActivity.this,"App","customerId","");
                String iemi;
                String bleSw;
                String electricV;
                String uuid;
                String bleName;
                String Chargeway;

                iemi =(String) SPUtils.get(StartUpActivity.this,"App","iemi","");
                bleSw =(String) SPUtils.get(StartUpActivity.this,"App","BLESW","");
                electricV =(String) SPUtils.get(StartUpActivity.this,"App","ELECTRICV","");
                uuid =(String) SPUtils.get(StartUpActivity.this,"App","uuid","");
                bleName =(String) SPUtils.get(StartUpActivity.this,"App","ble_name","");
                Chargeway =(String) SPUtils.get(StartUpActivity.this,"App","DEVICETYPE","");
                mApp.setBleName(bleName);
                mApp.setBleSwStr(bleSw);
                mApp.setImeiStr(iemi);
                mApp.setBleUid(uuid);
                mApp.setElectricVStr(electricV);
                mApp.setChargeway(Chargeway);
                // Cleared here and refilled only when autoLogin succeeds.
                mApp.setUserImage("");
                mApp.setUserName("");

                if (!customerId.isEmpty()){
                    // With no network and a saved imei, for example "868…", MainActivity opens
                    // without contacting the server. With a network, or with no saved imei,
                    // autoLogin runs instead.
                    if (!mApp.isNetwork() && iemi !=null && !iemi.equals("")){
                        startActivity(new Intent(StartUpActivity.this,MainActivity.class));
                        finish();
                    }else {
                        autoLogin(customerId);
                    }
                } else {
                    startActivity(new Intent(StartUpActivity.this,LoginPhoneActivity.class));
                    finish();

                }
            }
        }, 2000);

        // Registered in onCreate, as the result API requires before the activity starts; the
        // 2-second delay means the launcher exists before autoLogin can use it.
        intentActivityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                (result) -> {
                    // 12 is taken as a finished binding; any other result code leaves this
                    // activity open.
                    if (result.getResultCode() == 12) {
                        startActivity(new Intent(StartUpActivity.this,MainActivity.class));
                        finish();
                    }
                });

        //注册事件
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left before its 2 seconds routes nowhere.
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(netWorkStateReceiver);
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
    /**
     * 免密登录
     *
     * */
    private void autoLogin(String customerId) {
        mMainModel.autoLogin(customerId, new RequestCallBack() {
            @Override
            public void success(String result) {
                // Code 200 is the only success; any other code sends the user to phone login.
                GetCodeMode getCodeMode =new Gson().fromJson(result, new TypeToken<GetCodeMode>(){}.getType());
                if (getCodeMode.getCode()==200) {

                    if(getCodeMode.getResult().getHeadurl().isEmpty()){
                        mApp.setUserImage("");
                        SPUtils.put(StartUpActivity.this,"App","UserImage","");
                    }else {
                        mApp.setUserImage(getCodeMode.getResult().getHeadurl());
                        SPUtils.put(StartUpActivity.this,"App","UserImage",getCodeMode.getResult().getHeadurl());
                    }

                    if(getCodeMode.getResult().getCustomername().isEmpty()){
                        mApp.setUserName("");
                        SPUtils.put(StartUpActivity.this,"App","UserName","");
                    }else {
                        mApp.setUserName(getCodeMode.getResult().getCustomername());
                        SPUtils.put(StartUpActivity.this,"App","UserName",getCodeMode.getResult().getCustomername());
                    }

                    // Only a non-null value replaces the saved DEVICETYPE, so an older value
                    // survives otherwise.
                    if(getCodeMode.getResult().getChargeway()!=null){
                        SPUtils.put(StartUpActivity.this,"App","DEVICETYPE",getCodeMode.getResult().getChargeway());
                   }
                    SPUtils.put(StartUpActivity.this,"App","customerId",getCodeMode.getResult().getCustomerId());
                    SPUtils.put(StartUpActivity.this,"App","token",getCodeMode.getResult().getToken());
                    // bindhardware reads customerId and token from App, so both must be set before
                    // it is called below.
                    mApp.setToken(getCodeMode.getResult().getToken());
                    mApp.setCustomerId(getCodeMode.getResult().getCustomerId());

                    // A pending binding left from earlier takes priority in both branches below:
                    // if one exists, it is bound before any screen change.
                    String iemi =(String) SPUtils.get(StartUpActivity.this,"App","binding_iemi","");
                    // "1" means the account already has a charger, whose imei, BLE switch and
                    // voltage are saved to prefs and App.
                    if (getCodeMode.getResult().getCharge().equals("1")){
                        SPUtils.put(StartUpActivity.this,"App","iemi",getCodeMode.getResult().getImei());
                        SPUtils.put(StartUpActivity.this,"App","BLESW",getCodeMode.getResult().getBleSw());
                        SPUtils.put(StartUpActivity.this,"App","ELECTRICV",getCodeMode.getResult().getElectricV());
                        mApp.setImeiStr(getCodeMode.getResult().getImei());
                        mApp.setBleSwStr(getCodeMode.getResult().getBleSw());
                        mApp.setElectricVStr(getCodeMode.getResult().getElectricV());

                        if (!iemi.equals("")){
                            bindhardware(iemi);
                        }else {
                            Intent intent = new Intent(StartUpActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }else {
                        if (!iemi.equals("")){
                            bindhardware(iemi);
                        }else {
                            // The account has no charger and nothing is pending, so
                            // BindingActivity opens for a result with Type "Start_Login".
                            Intent intent = new Intent(StartUpActivity.this, BindingActivity.class);
                            intent.putExtra("Type","Start_Login");
                            intentActivityResultLauncher.launch(intent);
                        }
                    }

                } else {
                    startActivity(new Intent(StartUpActivity.this, LoginPhoneActivity.class));
                    finish();
                }
            }
            @Override
            public void fail(String error) {
                startActivity(new Intent(StartUpActivity.this,LoginPhoneActivity.class));
                finish();
            }
        });
    }
    /**
     * 绑定硬件
     * */
    private void bindhardware(String iemi) {
        mMainModel.bindhardware( mApp.getCustomerId(), iemi , mApp.getToken(),new RequestCallBack() {
            @Override
            public void success(String result) {
                GetCodeMode getCodeMode =new Gson().fromJson(result, new TypeToken<GetCodeMode>(){}.getType());
                if (getCodeMode.getCode()==200){
                    // On success the pending binding is cleared, and the device values from the
                    // response replace the saved ones before MainActivity opens.
                    SPUtils.remove(StartUpActivity.this, "App","binding_iemi");
                    SPUtils.put(StartUpActivity.this,"App","iemi",getCodeMode.getResult().getChargeiemi());
                    SPUtils.put(StartUpActivity.this,"App","BLESW",getCodeMode.getResult().getBleSw());
                    SPUtils.put(StartUpActivity.this,"App","ELECTRICV",getCodeMode.getResult().getElectricV());
                    mApp.setImeiStr(getCodeMode.getResult().getChargeiemi());
                    mApp.setBleSwStr(getCodeMode.getResult().getBleSw());
                    mApp.setElectricVStr(getCodeMode.getResult().getElectricV());

                    Intent intent=new Intent(StartUpActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    // On a non-200 reply the pending binding is dropped, unlike on a network
                    // failure below.
                    SPUtils.remove(StartUpActivity.this, "App","binding_iemi");
                    Intent intent=new Intent(StartUpActivity.this, LoginPhoneActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

            // On a network failure binding_iemi is kept for the next start, and the user goes to
            // phone login as after a failed auto login.
            @Override
            public void fail(String error) {
                startActivity(new Intent(StartUpActivity.this,LoginPhoneActivity.class));
                finish();
            }
        });
    }

     /*
      * EventBus 接收网络状态改变消息
      * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Boolean isNetwork){
        m_isNetwork = isNetwork;
    }
}
