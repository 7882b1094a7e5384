/*
 * Hooks into the XXPermissions request flow. launchPermissionRequest builds the text from the
 * requested permissions, posts the popup to show at the top of the decor view, and then hands the
 * request on to the default implementation. finishPermissionRequest closes the popup and drops the
 * reference. One instance holds one popup at a time.
 */
package com.obmeno.chargingstation_android.common.permission;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hjq.permissions.IPermissionInterceptor;
import com.hjq.permissions.OnPermissionCallback;
import com.obmeno.chargingstation_android.R;

import java.util.List;

/**
 * While Android asks for the permissions, a popup at the top of the screen says what they are
 * for; it closes when the request ends.
 */
public class PermissionInterceptor implements IPermissionInterceptor {
    private PopupWindow popupWindow;

    @Override
    public void launchPermissionRequest(Activity activity, List<String> permissions,
                                        OnPermissionCallback callback) {
        // Inflated with a null root, so the popup's own MATCH_PARENT × WRAP_CONTENT sizing
        // applies.
        View content = LayoutInflater.from(activity).inflate(R.layout.permission_description_popup, null);
        TextView message = content.findViewById(R.id.tv_permission_description_message);
        message.setText("为了正常使用该功能，需要获取"
                + TextUtils.join("、", PermissionNameConvert.getPermissionNames(activity, permissions))
                + "权限");
        View decorView = activity.getWindow().getDecorView();
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup is shown in a posted task, not right away; by the time it runs the request may
        // already be over.
        decorView.post(() -> {
            // If finishPermissionRequest ran first, popupWindow is null and nothing is shown; a
            // finishing activity is skipped as well.
            if (popupWindow != null && !activity.isFinishing()) {
                popupWindow.showAtLocation(decorView, Gravity.TOP, 0, 0);
            }
        });
        // The default method makes the actual system permission request.
        IPermissionInterceptor.super.launchPermissionRequest(activity, permissions, callback);
    }

    @Override
    public void finishPermissionRequest(Activity activity, List<String> permissions) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // Cleared even when the popup never showed, so a show that is still queued finds null and
        // does nothing.
        popupWindow = null;
    }
}
