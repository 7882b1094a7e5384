/*
 * Robolectric tests of managing bound chargers from the home tab. setUp binds an AC charger
 * (860000000000220, shown as "SuPuDun-AC220") and a small DC one (860000000000001, "DC-20kW"),
 * then seeds the app so that the home tab opens on the AC one. The helper switchTo drives the
 * charger list, settingsOf opens the settings screen for the current charger, and unbind drives
 * the unbind agreement. The unbind helper waits on loading, which reports whether a LoadingDialog
 * is still showing. The tests cover switching between chargers, checks on renaming, an unbind
 * refused while the gun is plugged, unbinding the last charger, and the QR dialog surviving
 * recreation.
 */
package com.obmeno.chargingstation_android.home;

import static com.obmeno.chargingstation_android.StandIns.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obmeno.chargingstation_android.App;
import com.obmeno.chargingstation_android.MainActivity;
import com.obmeno.chargingstation_android.PrivacyClauseDialogFragment;
import com.obmeno.chargingstation_android.R;
import com.obmeno.chargingstation_android.StandIns;
import com.obmeno.chargingstation_android.common.SPUtils;
import com.obmeno.chargingstation_android.mainFragment.SmallDCFragment;
import com.wega.library.loadingDialog.LoadingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.Charger;

@RunWith(RobolectricTestRunner.class)
public class ChargerJobsTest {
    private App app;

    @Before
    public void setUp() throws Exception {
        StandIns.startServer();
        app = StandIns.loggedIn("13800000050");
        // Both chargers are bound for the account before any screen opens.
        for (String imei : new String[]{"860000000000220", "860000000000001"}) {
            StandIns.post("index/bindhardware?customerid=" + app.getCustomerId() + "&iemi=" + imei, app.getToken());
        }
        // DEVICETYPE "2" goes with the AC charger, as the switching test confirms by reading "2"
        // after returning to it and "1" after choosing the DC one.
        SPUtils.put(app, "App", "DEVICETYPE", "2");
        app.setImeiStr("860000000000220");
        app.setBleSwStr("1");
        app.setElectricVStr("220");
    }

    @Test
    public void switchingBetweenAcAndSmallDcChargersChangesTheHomeTab() throws Exception {
        MainActivity main = StandIns.launch(MainActivity.class);
        waitFor(() -> ((TextView) main.findViewById(R.id.nameText)).getText().toString().equals("SuPuDun-AC220"));
        switchTo(main, "DC-20kW");
        assertEquals("860000000000001", app.getImeiStr());
        assertEquals("1", SPUtils.get(app, "App", "DEVICETYPE", ""));
        // The home tab swaps in SmallDCFragment when a small DC charger is chosen.
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SmallDCFragment));
        switchTo(main, "SuPuDun-AC220");
        waitFor(() -> ((TextView) main.findViewById(R.id.nameText)).getText().toString().equals("SuPuDun-AC220"));
        assertEquals("2", SPUtils.get(app, "App", "DEVICETYPE", ""));
    }

    /**
     * Opens the charger list for a result and waits until the wanted name has been loaded. It then
     * clicks that name's third ancestor, which is the clickable row in this layout. After 300 ms
     * the list must be finishing, and back returns to the home tab.
     */
    private static void switchTo(MainActivity main, String name) throws Exception {
        main.findViewById(R.id.qhBtn).performClick();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        NewChargingStationActivity list = StandIns.launch(NewChargingStationActivity.class, intent);
        RecyclerView chargers = list.findViewById(R.id.chargingList);
        waitFor(() -> StandIns.find(chargers, name) != null);
        ((android.view.View) StandIns.find(chargers, name).getParent().getParent().getParent()).performClick();
        StandIns.advance(java.time.Duration.ofMillis(300));
        assertTrue(list.isFinishing());
        StandIns.back();
    }

    @Test
    public void theSettingsRenameAndUnbindTheChargerWithTheirChecks() throws Exception {
        // With the gun plugged in, the first unbind attempt below must be refused.
        Charger.find("860000000000220").plug(true);
        MainActivity main = StandIns.launch(MainActivity.class);
        waitFor(() -> ((TextView) main.findViewById(R.id.nameText)).getText().toString().equals("SuPuDun-AC220"));
        ChargingStationSetActivity settings = settingsOf(main);
        RecyclerView rows = settings.findViewById(R.id.listView);
        waitFor(() -> StandIns.find(rows, "SuPuDun-AC220") != null);
        ((android.view.View) StandIns.find(rows, "桩名称").getParent().getParent()).performClick();
        waitFor(() -> StandIns.dialogFragment(settings) != null && StandIns.dialogFragment(settings).getView() != null);
        DialogFragment rename = StandIns.dialogFragment(settings);
        EditText name = rename.getView().findViewById(R.id.nameText);
        // An empty name is rejected when submitted.
        name.setText("");
        rename.getView().findViewById(R.id.submitBtn).performClick();
        assertEquals("请输入修改名称", StandIns.toast());
        // This text is 22 characters long. The length check runs as the text changes, without a
        // submit, and shows the toast and cuts the text to 20.
        name.setText("车库的充电桩一二三四五六七八九十一二三四五六");
        assertEquals("超过字符输入最大长度", StandIns.toast());
        assertEquals(20, name.length());
        name.setText("车库");
        rename.getView().findViewById(R.id.submitBtn).performClick();
        waitFor(() -> StandIns.find(rows, "车库") != null);

        unbind(settings);
        // The refusal toast alone is not enough: the test also waits for the loading dialog to
        // close before it goes on.
        waitFor(() -> StandIns.toasted("已插枪，无法解绑此充电桩") && !loading());

        Charger.find("860000000000220").plug(false);
        unbind(settings);
        waitFor(settings::isFinishing);
        // Unbinding while another charger remains gives result 17 and moves the app to the
        // remaining DC charger's IMEI.
        assertEquals(17, shadowOf(settings).getResultCode());
        assertEquals("860000000000001", app.getImeiStr());
        // The home tab follows the small DC charger that is left; unbinding it too asks to bind again.
        StandIns.back();
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SmallDCFragment));
        // The home tab must show the DC charger's status "空闲" before its settings are opened.
        waitFor(() -> ((TextView) main.findViewById(R.id.status_text)).getText().toString().equals("空闲"));
        ChargingStationSetActivity last = settingsOf(main);
        waitFor(() -> StandIns.find(last.findViewById(R.id.listView), "DC-20kW") != null);
        unbind(last);
        waitFor(last::isFinishing);
        // Unbinding the last charger gives result 19 instead. The home tab then opens
        // BindingActivity for a result with the Type "UnBinDing".
        assertEquals(19, shadowOf(last).getResultCode());
        StandIns.back();
        Intent binding = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(BindingActivity.class.getName(), binding.getComponent().getClassName());
        assertEquals("UnBinDing", binding.getStringExtra("Type"));
    }

    @Test
    public void theQrCodeKeepsItsSerialNumberOnARecreatedSettingsScreen() throws Exception {
        // The settings screen is built through a controller so that it can be recreated while the
        // QR dialog is open.
        ActivityController<ChargingStationSetActivity> settings = Robolectric.buildActivity(ChargingStationSetActivity.class,
                new Intent(app, ChargingStationSetActivity.class).putExtra("IMEI", "860000000000220")).setup();
        waitFor(() -> StandIns.find(settings.get().findViewById(R.id.listView), "SuPuDun-AC220") != null);
        StandIns.click(settings.get().findViewById(R.id.titleBar), "二维码");
        // After recreation the dialog fragment is looked up again on the new activity, and its
        // serial-number text must still start with "序列号：".
        settings.recreate();
        waitFor(() -> StandIns.dialogFragment(settings.get()) != null && StandIns.dialogFragment(settings.get()).getView() != null);
        TextView number = StandIns.dialogFragment(settings.get()).getView().findViewById(R.id.numberText);
        assertTrue(number.getText().toString(), number.getText().toString().startsWith("序列号："));
    }

    private static ChargingStationSetActivity settingsOf(MainActivity main) {
        main.findViewById(R.id.setBtn).performClick();
        return StandIns.launch(ChargingStationSetActivity.class, shadowOf(main).getNextStartedActivityForResult().intent);
    }

    /** Unbinds and agrees; the agree check reads the status that the click's refresh brings, so the user waits for it. */
    private static void unbind(ChargingStationSetActivity settings) throws Exception {
        // The dialog must be a PrivacyClauseDialogFragment with its view created, and no loading
        // dialog may be showing, before the user agrees.
        settings.findViewById(R.id.unbindingBtn).performClick();
        waitFor(() -> StandIns.dialogFragment(settings) instanceof PrivacyClauseDialogFragment
                && StandIns.dialogFragment(settings).getView() != null && !loading());
        StandIns.dialogFragment(settings).getView().findViewById(R.id.submitBtn).performClick();
    }

    private static boolean loading() {
        // The isShowing check leaves out LoadingDialogs that were shown earlier but have since
        // closed.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof LoadingDialog && d.isShowing());
    }
}
