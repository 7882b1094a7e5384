/*
 * Reads the id from the device_id preferences file, or creates a random one and stores it with
 * apply, so every later construction on this install parses the same UUID. A stored value that is
 * not UUID text makes fromString throw.
 */
package com.obmeno.chargingstation_android.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * This phone's id towards the chargers: a random UUID made once and kept for the install.
 */
public class DeviceUuidFactory {
    private static final String PREFS_FILE = "device_id";
    private static final String PREFS_DEVICE_ID = "device_id";
    private final UUID uuid;

    public DeviceUuidFactory(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        String id = prefs.getString(PREFS_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(PREFS_DEVICE_ID, id).apply();
        }
        uuid = UUID.fromString(id);
    }

    public UUID getDeviceUuid() {
        return uuid;
    }
}
