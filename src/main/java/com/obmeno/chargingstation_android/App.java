/*
 * Holds the session state shared by the screens in the one Application object. String fields start
 * as "" and every setter passes its value through orEmpty, so a null argument becomes "" and
 * callers can compare with equals without null checks. The network flag is taken from
 * NetWorkStateReceiver once at start; after that only setNetwork changes it. The WeChat service
 * setup is split into initThirdSdk, so it can run later than onCreate.
 */
package com.obmeno.chargingstation_android;

import android.app.Activity;
import android.app.Application;

import com.hjq.toast.ToastUtils;
import com.obmeno.chargingstation_android.common.NetWorkStateReceiver;
import com.obmeno.chargingstation_android.common.SPUtils;
import com.umeng.socialize.UMShareAPI;

/**
 * The application: the login and the current charger for the screens, the network state, and the
 * activity in front (NetInterceptor shows its token dialog there). Its getters never return null.
 */
public class App extends Application {
    /**
     * Set in onCreate, so getInstance returns null until the Application has been created.
     */
    private static App instance;
    /**
     * Written by BaseActivity.onResume and cleared by its onDestroy only while it still points at
     * that screen, so a screen destroyed under another one leaves the front screen in place.
     */
    public static Activity currentActivity;
    public static int flag;

    private String customerId = "";
    private String token = "";
    private String imeiStr = "";
    private String bleSwStr = "";
    private String electricVStr = "";
    private String bleUid = "";
    private String bleName = "";
    private String userName = "";
    private String userImage = "";
    private String isBinding = "";
    private String clickTime = "";
    private String chargeway = "";
    /**
     * Seeded in onCreate from the current connectivity.
     */
    private boolean network;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any other setup, so anything called from here on can already reach
        // getInstance.
        instance = this;
        ToastUtils.init(this);
        network = NetWorkStateReceiver.isNetworkAvailable(this);
        // The WeChat service starts only once the user has accepted the terms.
        if ((boolean) SPUtils.get(this, "App", "isSelect", false)) {
            initThirdSdk();
        }
    }

    /**
     * Public, so it can also run after the terms are accepted later; onCreate calls it only when
     * the stored flag is true.
     */
    public void initThirdSdk() {
        UMShareAPI.init(this);
    }

    /**
     * Maps null to "" and returns any other value unchanged, "" included.
     */
    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = orEmpty(customerId);
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = orEmpty(token);
    }

    public String getImeiStr() {
        return imeiStr;
    }

    public void setImeiStr(String imeiStr) {
        this.imeiStr = orEmpty(imeiStr);
    }

    public String getBleSwStr() {
        return bleSwStr;
    }

    public void setBleSwStr(String bleSwStr) {
        this.bleSwStr = orEmpty(bleSwStr);
    }

    public String getElectricVStr() {
        return electricVStr;
    }

    public void setElectricVStr(String electricVStr) {
        this.electricVStr = orEmpty(electricVStr);
    }

    public String getBleUid() {
        return bleUid;
    }

    public void setBleUid(String bleUid) {
        this.bleUid = orEmpty(bleUid);
    }

    public String getBleName() {
        return bleName;
    }

    public void setBleName(String bleName) {
        this.bleName = orEmpty(bleName);
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = orEmpty(userName);
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = orEmpty(userImage);
    }

    public String getIsBinding() {
        return isBinding;
    }

    public void setIsBinding(String isBinding) {
        this.isBinding = orEmpty(isBinding);
    }

    public String getClickTime() {
        return clickTime;
    }

    public void setClickTime(String clickTime) {
        this.clickTime = orEmpty(clickTime);
    }

    public String getChargeway() {
        return chargeway;
    }

    public void setChargeway(String chargeway) {
        this.chargeway = orEmpty(chargeway);
    }

    public boolean isNetwork() {
        return network;
    }

    public void setNetwork(boolean network) {
        this.network = network;
    }
}
