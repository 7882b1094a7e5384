/*
 * Replacement for the XXPermissions library (com.hjq.permissions): the hook around a request. By
 * default it asks Android at once; an app's interceptor may explain the permissions first.
 */
package com.hjq.permissions;

import android.app.Activity;

import java.util.List;

public interface IPermissionInterceptor {
    default void launchPermissionRequest(Activity activity, List<String> permissions,
                                         OnPermissionCallback callback) {
        PermissionFragment.request(activity, permissions, this, callback);
    }

    default void finishPermissionRequest(Activity activity, List<String> permissions) {
    }
}
