package com.obmeno.chargingstation_android.common;

/**
 * Text helpers for the input fields.
 */
public class PhoneNumberUtils {

    /**
     * Keeps letters, digits and Chinese characters and drops everything else. Text with nothing to
     * drop comes back unchanged, so a watcher that sets the filtered text again stops there.
     */
    public static String stringFilter(String str) {
        return str.replaceAll("[^a-zA-Z0-9\\u4E00-\\u9FA5]", "");
    }

    /** Masks the middle four digits of a phone number: 13812345678 becomes 138****5678. */
    public static String hideMiddleDigits(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
