/*
 * Drives the AC charger dashboard on MainActivity under Robolectric: charging on and off, the
 * plug-and-charge and wireless switches, a single reservation, the offline message, and the same
 * charging done over Bluetooth without a network. setUp logs in, binds charger 860000000000220 on
 * the server, stores device type "2" and the charger's values on App, and keeps the Charger found
 * by that IMEI. Tests change that object's fields to set what the charger reports, and read them
 * to see what the app asked of it. They wait on screen text because the dashboard updates only
 * after its requests return.
 */
package com.obmeno.chargingstation_android.mainFragment;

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
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.obmeno.chargingstation_android.App;
import com.obmeno.chargingstation_android.MainActivity;
import com.obmeno.chargingstation_android.R;
import com.obmeno.chargingstation_android.StandIns;
import com.hjy.bluetooth.HBluetooth;
import com.obmeno.chargingstation_android.common.DeviceUuidFactory;
import com.obmeno.chargingstation_android.common.SPUtils;
import com.obmeno.chargingstation_android.home.ReservationTimeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.Charger;

@RunWith(RobolectricTestRunner.class)
public class AcHomeJobsTest {
    private App app;
    private Charger charger;

    @Before
    public void setUp() throws Exception {
        StandIns.startServer();
        app = StandIns.loggedIn("13800000030");
        StandIns.post("index/bindhardware?customerid=" + app.getCustomerId() + "&iemi=860000000000220", app.getToken());
        SPUtils.put(app, "App", "DEVICETYPE", "2");
        app.setImeiStr("860000000000220");
        app.setBleSwStr("1");
        app.setElectricVStr("220");
        charger = Charger.find("860000000000220");
    }


    /** Confirms the dialog that the screen or its home tab shows. */
    private static void confirm(FragmentActivity main) throws Exception {
        // A dialog fragment can exist before its view is created, so both are awaited before
        // submitBtn is clicked.
        waitFor(() -> StandIns.dialogFragment(main) != null && StandIns.dialogFragment(main).getView() != null);
        StandIns.dialogFragment(main).getView().findViewById(R.id.submitBtn).performClick();
    }

    @Test
    public void chargingStartsAndStopsOnlineWithTheReadingsOfTheCharger() throws Exception {
        // With the gun in, the charger reads "待充电" and the button offers to start.
        charger.plug(true);
        MainActivity main = StandIns.launch(MainActivity.class);
        Button submit = main.findViewById(R.id.submitBtn);
        waitFor(() -> text(main, R.id.status_text).equals("待充电"));
        assertEquals("开始充电", submit.getText().toString());

        submit.performClick();
        // Starting and stopping both need the confirmation dialog, and the charger's own flag, not
        // only the screen, must change.
        confirm(main);
        waitFor(() -> charger.charging);
        waitFor(() -> text(main, R.id.status_text).equals("充电中"));
        // The readings of the charging charger are shown with one and two decimal places.
        assertEquals("220.0", text(main, R.id.dyText));
        assertEquals("32.00", text(main, R.id.dlText));
        assertEquals("结束充电", submit.getText().toString());

        submit.performClick();
        confirm(main);
        waitFor(() -> !charger.charging);
        waitFor(() -> text(main, R.id.status_text).equals("充电完成"));
        // After one start and stop, the server must hold exactly one charging record for the
        // customer.
        JsonObject records = StandIns.post("index/getChargingRecord?customerid=" + app.getCustomerId()
                + "&limit=10&page=1&imei=", app.getToken()).getAsJsonObject("result");
        assertEquals("1", records.get("count").getAsString());
        assertTrue(submit.getText().toString().startsWith("充电已完成"));
    }

    @Test
    public void thePlugAndChargeSwitchIsSetOnTheServerAndGoesBackWhenRefused() throws Exception {
        MainActivity main = StandIns.launch(MainActivity.class);
        Switch pnp = main.findViewById(R.id.switchBtn);
        // Without the gun the charger reads "空闲", and turning the switch on still needs
        // confirming.
        waitFor(() -> text(main, R.id.status_text).equals("空闲"));
        pnp.performClick();
        confirm(main);
        waitFor(() -> "1".equals(charger.pnp));
        waitFor(() -> StandIns.toasted("已开启即插即充"));
        assertTrue(pnp.isChecked());

        charger.error = "E5";
        // An error code on the charger shows on the status line, and from then on the switch is
        // refused before any dialog, keeping both the switch and the charger's value.
        waitFor(() -> text(main, R.id.status_text).equals("设备故障，错误码：E5"));
        pnp.performClick();
        assertEquals("充电桩异常状态不可操作", StandIns.toast());
        assertTrue(pnp.isChecked());
        assertEquals("1", charger.pnp);
    }

    @Test
    public void theSwitchesAreRefusedWhileCharging() throws Exception {
        // The charger is already charging before the dashboard opens, with wireless on, so the
        // switch starts checked.
        charger.plug(true);
        charger.start();
        charger.wireless = "1";
        MainActivity main = StandIns.launch(MainActivity.class);
        waitFor(() -> text(main, R.id.status_text).equals("充电中"));
        Switch wireless = main.findViewById(R.id.bleSwitchBtn);
        assertTrue(wireless.isChecked());
        wireless.performClick();
        assertEquals("充电中或充电已完成状态不可操作", StandIns.toast());
        // A refused click must leave the switch checked and the charger's wireless value
        // unchanged.
        assertTrue(wireless.isChecked());
        assertEquals("1", charger.wireless);
    }

    @Test
    public void aSingleReservationIsCheckedAndSentToTheServer() throws Exception {
        MainActivity main = StandIns.launch(MainActivity.class);
        waitFor(() -> text(main, R.id.status_text).equals("空闲"));
        main.findViewById(R.id.timeBtn).performClick();
        // timeBtn opens the reservation screen for a result, and it is launched here from that
        // Intent.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        ReservationTimeActivity reservation = StandIns.launch(ReservationTimeActivity.class, intent);
        Button submit = reservation.findViewById(R.id.submitBtn);
        submit.performClick();
        assertEquals("请选择开始时间", StandIns.toast());

        reservation.findViewById(R.id.startBtn).performClick();
        // The hour wheel is the first child of the picker. setValue does not call the listener, so
        // onValueChange is called by hand with 7 as the old hour.
        NumberPicker hour = (NumberPicker) ((ViewGroup) reservation.findViewById(R.id.start_pick)).getChildAt(0);
        hour.setValue(8);
        shadowOf(hour).getOnValueChangeListener().onValueChange(hour, 7, 8);
        assertTrue(text(reservation, R.id.start_time).startsWith("08:"));
        submit.performClick();
        confirm(reservation);
        // With no gun in, the single reservation is refused after confirmation.
        waitFor(() -> StandIns.toasted("请插枪后进行单次预约"));

        charger.plug(true);
        submit.performClick();
        confirm(reservation);
        waitFor(reservation::isFinishing);
        // Success finishes the screen with result code 9.
        assertEquals(9, shadowOf(reservation).getResultCode());
        // The alarm starts with 1 and the start in seconds of the day: for 08:30 that is 8 × 3600
        // + 30 × 60 = 30600, giving "1,30600,".
        assertTrue(charger.alarm.startsWith("1," + (8 * 3600 + Integer.parseInt(text(reservation, R.id.start_time).substring(3)) * 60) + ","));
    }

    @Test
    public void anOfflineChargerShowsHowLongItHasBeenOffline() throws Exception {
        charger.online = false;
        // Offline for 5 × 60000 ms, which is five minutes, so the message must begin with 5.
        charger.offlineSince = System.currentTimeMillis() - 5 * 60_000;
        MainActivity main = StandIns.launch(MainActivity.class);
        waitFor(() -> text(main, R.id.status_text).equals("设备离线"));
        main.findViewById(R.id.error_icon).performClick();
        waitFor(() -> StandIns.dialogFragment(main) != null && StandIns.dialogFragment(main).getView() != null);
        String message = ((TextView) StandIns.dialogFragment(main).getView().findViewById(R.id.msgText)).getText().toString();
        assertTrue(message, message.startsWith("设备已离线5，"));
    }

    @Test
    public void withoutNetworkTheBoundPhoneReadsAndDrivesTheChargerOverBluetooth() throws Exception {
        // The phone's device id is given to both the charger and App as the Bluetooth user id.
        String uuid = new DeviceUuidFactory(app).getDeviceUuid().toString();
        charger.bleUid = uuid;
        charger.plug(true);
        app.setBleUid(uuid);
        app.setBleName(charger.name);
        // The host's part: Bluetooth on and the charger bonded, and the network gone.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_ADVERTISE);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(charger.address);
        shadowOf(device).setName(charger.name);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        // A disconnected mobile network is made active and announced with a sticky broadcast,
        // which receivers registered later also get.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, false));
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        MainActivity main = StandIns.launch(MainActivity.class);
        // Waits until the app opens a GATT client to the charger, and copies the clients reported
        // so far before the connection change.
        waitFor(() -> !shadowOf(device).getBluetoothGatts().isEmpty());
        List<BluetoothGatt> reported = new ArrayList<>(shadowOf(device).getBluetoothGatts());
        // Reporting a connection lets the Bluetooth library's link come up.
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        waitFor(() -> HBluetooth.getInstance().isConnected());
        // A raw GATT client only wakes the library's link, so it is closed once it has reported.
        assertTrue(reported.stream().allMatch(gatt -> shadowOf(gatt).isClosed()));
        waitFor(() -> text(main, R.id.status_text).equals("待充电"));
        main.findViewById(R.id.submitBtn).performClick();
        confirm(main);
        waitFor(() -> charger.charging);
        waitFor(() -> text(main, R.id.status_text).equals("充电中"));

        main.findViewById(R.id.submitBtn).performClick();
        confirm(main);
        // Stopping over Bluetooth must leave the charger both not charging and finished.
        waitFor(() -> !charger.charging && charger.finished);
    }

    private static String text(Activity activity, int id) throws Exception {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
