/*
 * Inspects each response passing through it for the server's session-expired codes and, when one
 * appears, sends a broadcast, shows a re-login dialog and posts the code on EventBus. The body is
 * read through a cloned buffer so the response handed back still holds its whole body for the
 * converter. The dialog's confirm button clears customerId and token from the App preferences and
 * moves the current screen to LoginPhoneActivity.
 */
package com.obmeno.chargingstation_android.httpservice;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.obmeno.chargingstation_android.App;
import com.obmeno.chargingstation_android.common.SPUtils;
import com.obmeno.chargingstation_android.login.LoginPhoneActivity;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.greenrobot.eventbus.EventBus;

public class NetInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // The request passes on unchanged; only the response is checked.
        Response response = chain.proceed(request);
        ResponseBody responseBody = response.body();
        BufferedSource source = responseBody.source();
        // Buffers the entire body in memory; without this, buffer() could hold only part of it and
        // the parse below would see truncated text.
        source.request(Long.MAX_VALUE);
        Buffer buffer = source.buffer();
        Charset charset = Charset.defaultCharset();
        // Reads from a clone so the bytes stay in the source; reading the buffer itself would
        // consume them and leave the caller an empty body. Decoding uses the platform default
        // charset, not one from the response headers.
        String rep = buffer.clone().readString(charset);

        JSONObject object = JSON.parseObject(rep);
        String code = object.getString("code");
        object.getString("message");

        Log.e("response.code=", code);
        if (code.equals("401")||code.equals("406")){  //根据和服务端的约定判断token过期
            Intent intent =new Intent();
            intent.setAction("cn.programmer.CUSTOM_INTENT");
            App.getInstance().sendBroadcast(intent);
            // The screen in front is looked up on the main thread: a screen whose first request
            // answers this fast may not have come to the front yet.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    AlertView alertView = new AlertView("提示", "检测到Token失效，请重新登录", null, null,
                            new String[]{"取消", "确定"}, App.currentActivity, AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            // Index 1 is the second button, 确定; index 0 (取消) only closes the
                            // dialog.
                            if (position==1){
                                SPUtils.remove(App.currentActivity, "App","customerId");
                                SPUtils.remove(App.currentActivity, "App","token");
                                Intent intent2 = new Intent(App.currentActivity, LoginPhoneActivity.class);
                                intent2.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                App.currentActivity.startActivity(intent2);
                                App.currentActivity.finish();
                            }
                        }
                    });
                    alertView.show();
                }
            });
        // Runs on the network thread right after the dialog is queued, and only for 401 or 406,
        // delivering the code string to subscribers.
        EventBus.getDefault().post(code);
        }

        return response.newBuilder().body(responseBody).build();
    }
}
