/*
 * Covers the small DC dashboard, the private charger dashboard and their screens under
 * Robolectric: charging, small DC reservations with a repeat day and an end time, the empty and
 * offline private dashboard, the charging screen's switches, a restored confirmation, and the
 * charger carousel. Each test logs in through setUp and binds one or more chargers with bind,
 * whose device type chooses the dashboard: "1" for small DC and "" for private. Chargers are
 * reached with Charger.find by IMEI; tests set what the chargers report and read what the app
 * changed. They wait on screen text because views follow their requests.
 */
package com.obmeno.chargingstation_android.mainFragment;

import static com.obmeno.chargingstation_android.StandIns.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.obmeno.chargingstation_android.App;
import com.obmeno.chargingstation_android.MainActivity;
import com.obmeno.chargingstation_android.R;
import com.obmeno.chargingstation_android.StandIns;
import com.obmeno.chargingstation_android.common.SPUtils;
import com.obmeno.chargingstation_android.home.ChargingStationActivity;
import com.obmeno.chargingstation_android.home.ShareFriendsActivity;
import com.obmeno.chargingstation_android.home.SmallDCReservationTimeActivity;
import com.obmeno.chargingstation_android.home.StartChargingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import standin.Charger;

@RunWith(RobolectricTestRunner.class)
public class DcAndPrivateJobsTest {
    private App app;

    @Before
    public void setUp() throws Exception {
        StandIns.startServer();
        app = StandIns.loggedIn("13800000040");
    }

    private void bind(String imei, String deviceType) throws Exception {
        // Binds on the server and writes the device type and iemi to both SPUtils and App, so the
        // dashboard opens on this charger; after two calls it shows the later one, as the carousel
        // test expects.
        StandIns.post("index/bindhardware?customerid=" + app.getCustomerId() + "&iemi=" + imei, app.getToken());
        SPUtils.put(app, "App", "DEVICETYPE", deviceType);
        SPUtils.put(app, "App", "iemi", imei);
        app.setImeiStr(imei);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void confirm(FragmentActivity activity) throws Exception {
        // Waits for the dialog fragment and its view, since the view is created after the fragment
        // appears.
        waitFor(() -> StandIns.dialogFragment(activity) != null && StandIns.dialogFragment(activity).getView() != null);
        StandIns.dialogFragment(activity).getView().findViewById(R.id.submitBtn).performClick();
    }

    @Test
    public void theSmallDcDashboardStartsAndStopsCharging() throws Exception {
        bind("860000000000001", "1");
        Charger charger = Charger.find("860000000000001");
        charger.plug(true);
        MainActivity main = StandIns.launch(MainActivity.class);
        waitFor(() -> text(main, R.id.status_text).equals("待充电"));
        main.findViewById(R.id.submitBtn).performClick();
        confirm(main);
        waitFor(() -> charger.charging);
        waitFor(() -> text(main, R.id.status_text).equals("充电中"));
        // The power and state of charge of the charging charger are shown with these units.
        assertEquals("20.00kW", text(main, R.id.gl1Text));
        assertEquals("20%", text(main, R.id.percent));

        main.findViewById(R.id.submitBtn).performClick();
        confirm(main);
        waitFor(() -> !charger.charging);
        // A finished charge shows the car standing, no longer the charging animation.
        waitFor(() -> text(main, R.id.status_text).equals("充电完成"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.car_icon).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.car_img).getVisibility());
    }

    @Test
    public void aSmallDcReservationNeedsAnEndOtherThanItsStart() throws Exception {
        bind("860000000000001", "1");
        // A single reservation needs the gun in.
        Charger.find("860000000000001").plug(true);
        MainActivity main = StandIns.launch(MainActivity.class);
        waitFor(() -> text(main, R.id.status_text).equals("待充电"));
        main.findViewById(R.id.timeBtn).performClick();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        SmallDCReservationTimeActivity reservation =
                StandIns.launch(SmallDCReservationTimeActivity.class, intent);
        // The repeat list is given 100 ms before it is searched.
        reservation.findViewById(R.id.repeatBtn).performClick();
        StandIns.advance(Duration.ofMillis(100));
        RecyclerView days = reservation.findViewById(R.id.listView);
        ((View) StandIns.find(days, "周一").getParent().getParent()).performClick();
        // The day row is the grandparent of its text. One click selects Monday, and a second click
        // clears it back to "永不".
        assertEquals("周一", text(reservation, R.id.repeatText));
        ((View) StandIns.find(days, "周一").getParent().getParent()).performClick();
        assertEquals("永不", text(reservation, R.id.repeatText));
        // The start is set to 9, and the end is switched to a custom time with zdyBtn before its
        // wheel is turned.
        pick(reservation, R.id.start_pick, 9);
        reservation.findViewById(R.id.endBtn).performClick();
        reservation.findViewById(R.id.zdyBtn).performClick();
        pick(reservation, R.id.end_pick, 9);
        // An end hour equal to the start is refused at once with a toast.
        assertEquals("结束时间不能和开始时间一样", StandIns.toast());

        // An end of 11 differs from the start of 9, so submitting and confirming closes the screen
        // and a single reservation reaches the charger.
        pick(reservation, R.id.end_pick, 11);
        reservation.findViewById(R.id.submitBtn).performClick();
        confirm(reservation);
        waitFor(reservation::isFinishing);
        assertTrue(Charger.find("860000000000001").alarm, Charger.find("860000000000001").alarm.startsWith("1,"));
    }

    /** Turns the hour wheel of a time picker, as a user does. */
    private static void pick(Activity activity, int picker, int hour) {
        // Reads the wheel's old value first, so the listener gets the real old and new hours;
        // setValue alone does not call it.
        NumberPicker wheel = (NumberPicker) ((ViewGroup) activity.findViewById(picker)).getChildAt(0);
        int old = wheel.getValue();
        wheel.setValue(hour);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, hour);
    }

    @Test
    public void thePrivateDashboardShowsItsChargerOrThatNoneIsBound() throws Exception {
        // With no charger bound, the private dashboard shows the empty view and asks for a
        // binding.
        MainActivity empty = StandIns.launch(MainActivity.class);
        waitFor(() -> text(empty, R.id.nameText).equals("暂无绑定设备，请绑定"));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.emptyView).getVisibility());

        bind("860000000000099", "");
        // One charge, then the charger goes offline.
        Charger.find("860000000000099").plug(true);
        // One charge started and stopped through the server gives the charger a finished session
        // before it goes offline.
        StandIns.post("index/startcharging?customerid=" + app.getCustomerId() + "&iemi=860000000000099", app.getToken());
        StandIns.post("index/stopcharging?customerid=" + app.getCustomerId() + "&iemi=860000000000099", app.getToken());
        Charger.find("860000000000099").online = false;
        MainActivity main = StandIns.launch(MainActivity.class);
        // The name, number, address and offline status all come from the server's record of this
        // charger.
        waitFor(() -> text(main, R.id.nameText).equals("SPD-OLD"));
        assertEquals("编号：860000000000099", text(main, R.id.numberText));
        assertEquals("杭州市西湖区文三路9号", text(main, R.id.addrText));
        assertEquals("设备离线", text(main, R.id.statusText));
        assertEquals("00:00:00", text(main, R.id.cdscText));

        // A dashboard left while its poll asks again lets the answer go.
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> text(left.get(), R.id.nameText).equals("SPD-OLD"));
        // Five seconds let the dashboard's poll send a request. The activity is then destroyed,
        // and the test waits one real second for the answer to come back to a screen that is gone.
        StandIns.advance(Duration.ofSeconds(5));
        left.pause().stop().destroy();
        long answered = System.currentTimeMillis() + 1_000;
        waitFor(() -> System.currentTimeMillis() > answered);
    }

    @Test
    public void theChargingScreenStartsChargingOnTheServerAndItsSwitchesCloseTheReservation() throws Exception {
        // The host's part: a phone with Bluetooth LE.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        bind("860000000000099", "");
        Charger charger = Charger.find("860000000000099");
        charger.plug(true);
        // A faulty charger with plug-and-charge on and a single reservation.
        charger.error = "E5";
        charger.pnp = "1";
        // 28800 is 8 × 3600, a single reservation at 08:00 in the form the AC reservation test
        // checks.
        charger.alarm = "1,28800,0,0,0,0,0,0,0,0";
        MainActivity main = StandIns.launch(MainActivity.class);
        waitFor(() -> text(main, R.id.nameText).equals("SPD-OLD"));
        main.findViewById(R.id.dzImg).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        StartChargingActivity screen = StandIns.launch(StartChargingActivity.class, intent);
        Switch pnp = screen.findViewById(R.id.switchBtn);
        waitFor(() -> text(screen, R.id.status_text).equals("设备故障，错误码：E5"));
        assertTrue(pnp.isChecked());
        // The switch shows the charger's state without being clicked, so no refusal toast may
        // appear.
        assertFalse(StandIns.toasted("充电桩异常状态不可操作"));

        charger.error = "0";
        // Thirty seconds let the screen read the charger again and see that the error is cleared.
        StandIns.advance(Duration.ofSeconds(30));
        waitFor(() -> text(screen, R.id.status_text).equals("待充电..."));
        assertEquals("单次预约已开启", text(screen, R.id.subtitle));
        pnp.performClick();
        // The first click turns plug-and-charge off without a dialog.
        waitFor(() -> StandIns.toasted("即插即充已关闭"));
        pnp.performClick();
        // Plug-and-charge can't run beside the reservation, which the user is asked to give up.
        StandIns.click(StandIns.dialog(), "确定");
        // Accepting turns plug-and-charge on and clears the reservation to "0" on the charger.
        waitFor(() -> charger.pnp.equals("1") && charger.alarm.equals("0"));

        // With the error gone, the screen can start charging through the server after
        // confirmation.
        screen.findViewById(R.id.submitBtn).performClick();
        confirm(screen);
        waitFor(() -> charger.charging);
        waitFor(() -> text(screen, R.id.status_text).startsWith("充电中"));
    }

    @Test
    public void aChargingConfirmationRestoredWithARecreatedScreenCloses() throws Exception {
        bind("860000000000099", "");
        Charger.find("860000000000099").plug(true);
        // The screen is built with Type "220" and BLETYPE "0" and kept as a controller so that it
        // can be recreated.
        ActivityController<StartChargingActivity> screen = Robolectric.buildActivity(StartChargingActivity.class,
                new Intent(app, StartChargingActivity.class).putExtra("Type", "220").putExtra("BLETYPE", "0")).setup();
        waitFor(() -> text(screen.get(), R.id.status_text).equals("待充电..."));
        screen.get().findViewById(R.id.submitBtn).performClick();
        waitFor(() -> StandIns.dialogFragment(screen.get()) != null);
        // Recreating while the confirmation is open must not bring it back once the screen has
        // loaded again.
        screen.recreate();
        waitFor(() -> text(screen.get(), R.id.status_text).equals("待充电..."));
        assertNull(StandIns.dialogFragment(screen.get()));
    }

    @Test
    public void theCarouselPicksAChargerAndSharesTheOneShown() throws Exception {
        bind("860000000000099", "");
        bind("860000000000380", "");
        MainActivity main = StandIns.launch(MainActivity.class);
        // After two bindings the dashboard shows the later one, 860000000000380.
        waitFor(() -> text(main, R.id.nameText).equals("SuPuDun-AC380"));
        main.findViewById(R.id.nameText).performClick();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        ChargingStationActivity carousel = StandIns.launch(ChargingStationActivity.class, intent);
        // Sharing acts on the page being shown, here SPD-OLD, so its IMEI goes to
        // ShareFriendsActivity.
        waitFor(() -> StandIns.find(carousel.findViewById(R.id.banner), "SPD-OLD") != null);
        StandIns.click(carousel.findViewById(R.id.banner), "分享");
        Intent share = shadowOf(carousel).getNextStartedActivity();
        assertEquals(ShareFriendsActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("860000000000099", share.getStringExtra("IMEI"));

        ((View) StandIns.find(carousel.findViewById(R.id.banner), "SPD-OLD").getParent()).performClick();
        // Clicking the page's parent view picks that charger: the result is 10 and App's imei
        // switches to it.
        assertEquals(10, shadowOf(carousel).getResultCode());
        assertEquals("860000000000099", app.getImeiStr());
    }
}
