/*
 * Maps each permission string to a string resource with a switch, resolves the resource through
 * the context, and keeps the first occurrence of each resulting text in input order. Several
 * permissions share one label: ACCESS_COARSE_LOCATION and ACCESS_FINE_LOCATION together yield the
 * location name once. Any permission not listed gets the unknown label, also at most once.
 */
package com.obmeno.chargingstation_android.common.permission;

import android.Manifest;
import android.content.Context;

import com.obmeno.chargingstation_android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns permission names into the words a user reads, one entry for each kind.
 */
public class PermissionNameConvert {

    public static List<String> getPermissionNames(Context context, List<String> permissions) {
        List<String> names = new ArrayList<>();
        for (String permission : permissions) {
            int name;
            switch (permission) {
                case Manifest.permission.CAMERA:
                    name = R.string.common_permission_camera;
                    break;
                case Manifest.permission.READ_MEDIA_IMAGES:
                case Manifest.permission.READ_MEDIA_VIDEO:
                    name = R.string.common_permission_image_and_video;
                    break;
                case Manifest.permission.READ_MEDIA_AUDIO:
                    name = R.string.common_permission_music_and_audio;
                    break;
                case Manifest.permission.ACCESS_COARSE_LOCATION:
                case Manifest.permission.ACCESS_FINE_LOCATION:
                case Manifest.permission.ACCESS_BACKGROUND_LOCATION:
                    name = R.string.common_permission_location;
                    break;
                case Manifest.permission.BLUETOOTH_SCAN:
                case Manifest.permission.BLUETOOTH_CONNECT:
                case Manifest.permission.BLUETOOTH_ADVERTISE:
                    name = R.string.common_permission_nearby_devices;
                    break;
                default:
                    name = R.string.common_permission_unknown;
            }
            // Duplicates are judged by the resolved text, not the resource id. An empty input list
            // gives an empty result.
            if (!names.contains(context.getString(name))) {
                names.add(context.getString(name));
            }
        }
        return names;
    }
}
