/*
 * End-to-end Robolectric tests of binding a charger to a logged-in account, run against the server
 * that StandIns.startServer starts. Each test gets a fresh login and then drives the screens as a
 * user would. One test hands a scan result back to the binding screen. Another feeds a drawn QR
 * frame to the camera preview of the capture screen. The Bluetooth tests go through discovery,
 * pairing in settings, a GATT connection and a card-swipe wait. Each test ends by checking the
 * stored preferences or result code and asking the server, through owner, whether the account now
 * holds the charger.
 */
package com.obmeno.chargingstation_android.home;

import static com.obmeno.chargingstation_android.StandIns.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obmeno.chargingstation_android.App;
import com.obmeno.chargingstation_android.MainActivity;
import com.obmeno.chargingstation_android.R;
import com.obmeno.chargingstation_android.StandIns;
import com.obmeno.chargingstation_android.common.SPUtils;
import com.obmeno.chargingstation_android.common.zxing.activity.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BindingJobsTest {
    private App app;

    @Before
    public void setUp() throws Exception {
        StandIns.startServer();
        // Every test starts from a server that has just been started and an account logged in with
        // this phone number, so the bindings below begin from that state.
        app = StandIns.loggedIn("13800000020");
    }

    /**
     * Returns the customer id when the IMEI appears anywhere in the JSON text of the account's
     * hardware list, and an empty string otherwise, so that assertEquals against getCustomerId
     * reads as "this account owns the charger".
     */
    private String owner(String imei) throws Exception {
        JsonObject result = StandIns.post("index/myChargingHardWares?customerid=" + app.getCustomerId(), app.getToken());
        return result.getAsJsonArray("result").toString().contains(imei) ? app.getCustomerId() : "";
    }

    @Test
    public void aScannedQrCodeBindsTheChargerAndReturnsWhatTheCallerWaitsFor() throws Exception {
        // The "Type" extra picks the charging-station flow, and every other binding launch in this
        // class uses it too.
        BindingActivity binding = StandIns.launch(BindingActivity.class, new Intent(app, BindingActivity.class).putExtra("Type", "ChargingStation"));
        binding.findViewById(R.id.qrCode).performClick();
        // Clicking the QR button must start CaptureActivity for a result, and the test then plays
        // the scanner's part by returning RESULT_OK with the IMEI under CaptureActivity.RESULT.
        Intent scan = shadowOf(binding).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(binding).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra(CaptureActivity.RESULT, "860000000000380"));
        // Binding goes through the server, so the test polls until the screen finishes instead of
        // asserting right away.
        waitFor(binding::isFinishing);
        assertEquals(6, shadowOf(binding).getResultCode());
        // The preferences key is spelled "iemi", and the same key appears in the other binding
        // checks.
        assertEquals("860000000000380", SPUtils.get(app, "App", "iemi", ""));
        assertEquals(app.getCustomerId(), owner("860000000000380"));
    }

    @Test
    public void theCameraReadsAChargersQrCodeFromThePrivateDashboardAndBindsIt() throws Exception {
        MainActivity main = StandIns.launch(MainActivity.class);
        // The title-bar entry labelled "扫一扫" opens the capture screen with a plain start, not for
        // a result.
        StandIns.click(main.findViewById(R.id.titleBar), "扫一扫");
        Intent capture = shadowOf(main).getNextStartedActivity();

        // The host's part: camera permission, the preview surface and one camera frame.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        CaptureActivity scan = StandIns.launch(CaptureActivity.class, capture);
        SurfaceView preview = scan.findViewById(R.id.capture_preview);
        SurfaceHolder holder = preview.getHolder();
        // Robolectric's fake holder does not create a surface by itself, so every registered
        // callback is fired by hand. After that the activity's private camera field is read
        // through reflection.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        Field field = CaptureActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera opened = (Camera) field.get(scan);
        // The QR code is drawn at 240 by 240 modules and pasted at offset (20, 20), so the preview
        // must be at least 260 pixels wide and high.
        BitMatrix code = new QRCodeWriter().encode("860000000000220", BarcodeFormat.QR_CODE, 240, 240);
        Camera.Size size = opened.getParameters().getPreviewSize();
        // The buffer follows the NV21 layout of the preview: a luminance plane of width times
        // height bytes followed by half as many chroma bytes. For example, 640×480 gives 307200 +
        // 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Filling every byte with 255 makes the luminance plane white, so only the QR modules
        // written below are dark.
        java.util.Arrays.fill(frame, (byte) 255);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                // Only the luminance plane is written: row y+20 starts at (y+20)·width, dark
                // modules become 0 and light ones stay 255.
                frame[(y + 20) * size.width + x + 20] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        // Hands the frame to the preview callback as one camera frame, and decoding starts from
        // there.
        shadowOf(opened).invokePreviewCallback(frame);
        // The decoded result is delivered by starting an activity, which happens asynchronously,
        // so the test polls for it.
        waitFor(() -> shadowOf(scan).peekNextStartedActivity() != null);

        Intent bind = shadowOf(scan).getNextStartedActivity();
        // The decoded text arrives unchanged as the "IMEI" extra of the next intent, and launching
        // that intent binds the charger with no further clicks.
        assertEquals("860000000000220", bind.getStringExtra("IMEI"));
        BindingActivity binding = StandIns.launch(BindingActivity.class, bind);
        waitFor(binding::isFinishing);
        assertTrue(StandIns.toasted("绑定成功"));
        assertEquals(app.getCustomerId(), owner("860000000000220"));
    }

    /** The host's part: Bluetooth on, its permissions given, and the user pairing in the settings. */
    private static BluetoothDevice pairInSettings(String address, String name) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Uses the same address that the test later clicks in the list, so the device the activity
        // connects to is this object.
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        // Replaces the bonded set with just this device, which stands for the user having paired
        // it in the system settings.
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        return device;
    }

    private void bluetoothOn() {
        // Turns the adapter on and grants the scan, connect, advertise and location permissions
        // before any Bluetooth screen is launched.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    @Test
    public void bluetoothBindingPairsSwipesTheCardAndBindsOnTheServer() throws Exception {
        bluetoothOn();
        BluetoothBindingActivity binding = StandIns.launch(BluetoothBindingActivity.class, new Intent(app, BluetoothBindingActivity.class).putExtra("Type", "ChargingStation"));
        // Advancing the clock three seconds lets the scan fill the list. The test expects two
        // entries, with the AC220 device first.
        StandIns.advance(Duration.ofSeconds(3));
        ListView list = binding.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("SuPuDun-AC220", ((com.hjy.bluetooth.entity.BluetoothDevice) list.getAdapter().getItem(0)).getName());

        shadowOf(list).performItemClick(0);
        // Choosing a device that is not yet paired sends the user to settings for a result.
        // Pairing happens "there", and the screen gets back RESULT_CANCELED with no data.
        Intent settings = shadowOf(binding).getNextStartedActivityForResult().intent;
        BluetoothDevice device = pairInSettings("C0:00:00:00:02:20", "SuPuDun-AC220");
        shadowOf(binding).receiveResult(settings, Activity.RESULT_CANCELED, null);
        // The connection is reported as successful only after the bond exists, and the success
        // dialog is the sign that the activity saw it.
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        waitFor(() -> StandIns.find(StandIns.dialog(), "蓝牙连接成功，需要进行刷卡验证！") != null);
        // By the time the dialog shows, every GATT client opened on the device has been closed.
        assertTrue(shadowOf(device).getBluetoothGatts().stream().allMatch(gatt -> shadowOf(gatt).isClosed()));
        // Confirming the dialog starts the 30-second card window that the toast announces. After
        // three more seconds the bind button must be visible.
        StandIns.click(StandIns.dialog(), "确定");
        StandIns.advance(Duration.ofMillis(100));
        assertTrue(StandIns.toasted("请在30秒内刷设备卡进行绑定操作"));
        StandIns.advance(Duration.ofSeconds(3));
        View bindingBtn = binding.findViewById(R.id.bindingBtn);
        assertEquals(View.VISIBLE, bindingBtn.getVisibility());
        bindingBtn.performClick();
        StandIns.advance(Duration.ofMillis(100));
        waitFor(binding::isFinishing);
        // In this flow the result code is 8, while the QR flow above gives 6. The stored "uuid"
        // must equal the app's BLE uid.
        assertEquals(8, shadowOf(binding).getResultCode());
        assertEquals("860000000000220", SPUtils.get(app, "App", "iemi", ""));
        assertEquals(app.getBleUid(), SPUtils.get(app, "App", "uuid", ""));
        assertEquals(app.getCustomerId(), owner("860000000000220"));
    }

    @Test
    public void anotherPhoneIsPairedWithTheBoundChargerFromTheHomeTab() throws Exception {
        bluetoothOn();
        // Binds on the server directly and seeds the app state that the home tab reads, so the
        // test starts with the AC charger already bound.
        StandIns.post("index/bindhardware?customerid=" + app.getCustomerId() + "&iemi=860000000000220", app.getToken());
        SPUtils.put(app, "App", "DEVICETYPE", "2");
        app.setImeiStr("860000000000220");
        app.setBleSwStr("1");
        app.setElectricVStr("220");
        MainActivity main = StandIns.launch(MainActivity.class);
        // The name text is filled only after the home tab loads the charger, and the Bluetooth
        // icon is clicked only once that has happened.
        waitFor(() -> ((android.widget.TextView) main.findViewById(R.id.nameText)).getText().length() > 0);
        main.findViewById(R.id.blIconView).performClick();
        waitFor(() -> StandIns.dialogFragment(main) != null);
        // Agreeing in the dialog fragment opens the pairing screen for a result, and that pairing
        // screen then goes through the same steps as the binding screen.
        StandIns.click(StandIns.dialogFragment(main).getView(), "确定");
        Intent pairing = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothPairingActivity.class.getName(), pairing.getComponent().getClassName());

        BluetoothPairingActivity pair = StandIns.launch(BluetoothPairingActivity.class, pairing);
        StandIns.advance(Duration.ofSeconds(3));
        shadowOf((ListView) pair.findViewById(R.id.listView)).performItemClick(0);
        Intent settings = shadowOf(pair).getNextStartedActivityForResult().intent;
        BluetoothDevice device = pairInSettings("C0:00:00:00:02:20", "SuPuDun-AC220");
        shadowOf(pair).receiveResult(settings, Activity.RESULT_CANCELED, null);
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        waitFor(() -> StandIns.find(StandIns.dialog(), "蓝牙连接成功，需要进行刷卡验证！") != null);
        assertTrue(shadowOf(device).getBluetoothGatts().stream().allMatch(gatt -> shadowOf(gatt).isClosed()));
        StandIns.click(StandIns.dialog(), "确定");
        // Here the test waits four seconds after the dialog before clicking bind, without checking
        // whether the button is visible.
        StandIns.advance(Duration.ofSeconds(4));
        pair.findViewById(R.id.bindingBtn).performClick();
        StandIns.advance(Duration.ofMillis(100));
        waitFor(pair::isFinishing);
        assertTrue(StandIns.toasted("绑定成功"));
        assertEquals(app.getBleUid(), SPUtils.get(app, "App", "uuid", ""));
        // 36 characters is the length of a canonical UUID string with hyphens.
        assertEquals(36, app.getBleUid().length());
    }
}
