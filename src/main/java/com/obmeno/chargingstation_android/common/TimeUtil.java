package com.obmeno.chargingstation_android.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date and time conversions.
 */
public class TimeUtil {

    /** "yyyy-MM-dd HH:mm:ss" (fields may be unpadded) to epoch milliseconds, as text. */
    public static String dateToStamp(String time) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return String.valueOf(format.parse(time).getTime());
    }

    /** A file name stamp for a photo taken at that time, e.g. "20240305_140702". */
    public static String getSavePicTimeFromMillisecond(long millisecond) {
        return new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date(millisecond));
    }
}
