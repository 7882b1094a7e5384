/*
 * Stand-in for the WeChat sign-in and share service (com.umeng.socialize), a sign-in service that
 * cannot be had here: a share's picture.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    private final Bitmap bitmap;

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
