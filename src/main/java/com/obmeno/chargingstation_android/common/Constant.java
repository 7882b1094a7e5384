package com.obmeno.chargingstation_android.common;

import android.os.Environment;

/**
 * Shared constants.
 */
public class Constant {
    /** Where the camera writes the avatar photo. */
    public static final String SAVE_REAL_PATH =
            Environment.getExternalStorageDirectory().getPath() + "/chargingstation/";
}
