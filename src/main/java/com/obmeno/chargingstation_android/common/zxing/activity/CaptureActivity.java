/*
 * Scans QR codes in two ways. Once camera permission is granted, the surface callback opens the
 * camera, starts the preview and asks for one frame. Each frame is decoded on a new thread and the
 * outcome is sent to the main-thread handler, which passes decoded text to onDecoded or asks for
 * the next frame. A picked photo is decoded on the main thread from its ARGB pixels. onDecoded
 * beeps, returns the text or opens BindingActivity, and then queues quit so the activity finishes.
 */
package com.obmeno.chargingstation_android.common.zxing.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.obmeno.chargingstation_android.BaseActivity;
import com.obmeno.chargingstation_android.R;
import com.obmeno.chargingstation_android.common.permission.PermissionInterceptor;
import com.obmeno.chargingstation_android.home.BindingActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Reads a charger's QR code, which holds its IMEI, from the camera preview or from a chosen photo.
 * The text goes back under RESULT to a caller that waits for it; otherwise (the private-station
 * dashboard) BindingActivity binds the charger at once.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback {
    /**
     * The extra key a caller reads the decoded text from.
     */
    public static final String RESULT = "result";

    /**
     * Non-null only between a successful open in surfaceCreated and surfaceDestroyed.
     */
    private Camera camera;
    /**
     * Frames are decoded on worker threads, but their results are handled on the main looper here,
     * where the camera and the activity are used.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            if (message.what == R.id.decode_succeeded) {
                onDecoded((String) message.obj);
            } else if (message.what == R.id.decode_failed || message.what == R.id.restart_preview) {
                requestPreviewFrame();
            } else if (message.what == R.id.quit) {
                // quit comes through the queue, so it is handled after onDecoded has set the
                // result or started BindingActivity.
                finish();
            }
        }
    };
    private ActivityResultLauncher<String> photoLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        // GetContent returns the picked Uri, or null when the user backs out.
        photoLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), this::decodePhoto);
        findViewById(R.id.capture_scan_photo).setOnClickListener(v -> photoLauncher.launch("image/*"));
        SurfaceView preview = findViewById(R.id.capture_preview);
        // The surface callback is added only after permission is granted; without it the camera
        // never opens and only the photo button works.
        XXPermissions.with(this).permission(Permission.CAMERA).interceptor(new PermissionInterceptor())
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        preview.getHolder().addCallback(CaptureActivity.this);
                    }
                });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // The no-argument open takes the first back-facing camera. Open failures throw a
            // RuntimeException, which the catch below turns into a toast pointing to the photo
            // picker.
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            requestPreviewFrame();
        } catch (IOException | RuntimeException e) {
            ToastUtils.show("相机打开失败，可从相册选择二维码");
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releasing here frees the camera. Setting the field to null makes a later decode_failed
        // message a no-op in requestPreviewFrame.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void requestPreviewFrame() {
        if (camera == null) {
            return;
        }
        // The one-shot callback delivers a single frame in the default NV21 preview format, whose
        // leading Y plane is the luminance that PlanarYUVLuminanceSource reads.
        camera.setOneShotPreviewCallback((data, cam) -> {
            Camera.Size size = cam.getParameters().getPreviewSize();
            // A new thread for each frame; only one runs at a time, because the next frame is
            // requested only after the handler gets the result.
            new Thread(() -> {
                // The crop covers the whole frame from (0, 0), not mirrored.
                String text = decode(new PlanarYUVLuminanceSource(data, size.width, size.height,
                        0, 0, size.width, size.height, false));
                Message.obtain(handler, text == null ? R.id.decode_failed : R.id.decode_succeeded, text)
                        .sendToTarget();
            }).start();
        });
    }

    private void decodePhoto(Uri uri) {
        if (uri == null) {
            return;
        }
        Bitmap bitmap = null;
        // try-with-resources closes the stream; when reading fails, bitmap stays null and the user
        // gets the no-code toast.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        String text = null;
        if (bitmap != null) {
            // The whole image goes into one int array: a 4000×3000 photo needs 12 million ints,
            // about 48 MB.
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            text = decode(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels));
        }
        if (text == null) {
            ToastUtils.show("未识别到二维码");
        } else {
            onDecoded(text);
        }
    }

    /**
     * Builds a fresh reader on every call, so the camera threads and the main thread never share
     * one. NotFoundException, meaning no code in the image, becomes null.
     */
    private static String decode(LuminanceSource source) {
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }

    /** A code was read: beep, then hand the text on. */
    void onDecoded(String text) {
        // create returns null when the sound cannot be loaded; otherwise the player releases
        // itself once the beep has played.
        MediaPlayer beep = MediaPlayer.create(this, R.raw.beep);
        if (beep != null) {
            beep.setOnCompletionListener(MediaPlayer::release);
            beep.start();
        }
        // getCallingActivity is non-null only when this screen was started for a result, as
        // BindingActivity's scanLauncher does.
        if (getCallingActivity() != null) {
            setResult(RESULT_OK, new Intent().putExtra(RESULT, text));
        } else {
            Intent intent = new Intent(this, BindingActivity.class);
            intent.putExtra("Type", "Scan");
            intent.putExtra("IMEI", text);
            startActivity(intent);
        }
        handler.sendEmptyMessage(R.id.quit);
    }
}
