/*
 * Stand-in for the WeChat sign-in and share service (com.umeng.socialize), a sign-in service that
 * cannot be had here: the share. The outcome is the system property wechat.share: "result" (the default),
 * "cancel" or "error".
 */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMMin;

public class ShareAction {
    private UMMin media;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction withMedia(UMMin media) {
        this.media = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        callback.onStart(platform);
        String outcome = System.getProperty("wechat.share", "result");
        if (!UMShareAPI.isInitialized() || media == null || "error".equals(outcome)) {
            callback.onError(platform, new IllegalStateException("分享失败"));
        } else if ("cancel".equals(outcome)) {
            callback.onCancel(platform);
        } else {
            callback.onResult(platform);
        }
    }
}
