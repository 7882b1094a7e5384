package com.obmeno.chargingstation_android.common;

import android.os.Environment;

/**
 * Picture helpers.
 */
public class BitMapUtils {

    /** Whether external storage is mounted, so that a photo can be written there. */
    public static boolean isExistSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
