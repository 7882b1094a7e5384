/*
 * Stand-in for the WeChat sign-in and share service (com.umeng.socialize), a sign-in service that
 * cannot be had here: the sign-in. Until init() it refuses; then it signs in as the WeChat account that
 * the system properties wechat.uid, wechat.name and wechat.headimg name, and reports an error when
 * wechat.uid is not set (no WeChat on this phone).
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static boolean initialized;

    public static void init(Context context) {
        initialized = true;
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    static boolean isInitialized() {
        return initialized;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        String uid = System.getProperty("wechat.uid", "");
        if (!initialized || uid.isEmpty()) {
            listener.onError(platform, 2, new IllegalStateException(initialized ? "未安装微信" : "未初始化"));
            return;
        }
        Map<String, String> data = new HashMap<>();
        data.put("uid", uid);
        data.put("screen_name", System.getProperty("wechat.name", ""));
        data.put("profile_image_url", System.getProperty("wechat.headimg", ""));
        listener.onComplete(platform, 2, data);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
