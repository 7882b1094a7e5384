package com.obmeno.chargingstation_android.mainFragment;

import static com.obmeno.chargingstation_android.StandIns.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obmeno.chargingstation_android.App;
import com.obmeno.chargingstation_android.MainActivity;
import com.obmeno.chargingstation_android.R;
import com.obmeno.chargingstation_android.StandIns;
import com.obmeno.chargingstation_android.common.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Charger;

@RunWith(RobolectricTestRunner.class)
public class AcHomeJobsTest {
    private App app;
    private Charger charger;

    @Before
    public void setUp() throws Exception {
        StandIns.startServer();
        app = (App) RuntimeEnvironment.getApplication();
        JsonObject login = StandIns.storedLogin(app, "13800000030");
        app.setCustomerId(login.get("customerId").getAsString());
        app.setToken(login.get("token").getAsString());
        StandIns.post("index/bindhardware?customerid=" + app.getCustomerId() + "&iemi=860000000000220", app.getToken());
        SPUtils.put(app, "App", "DEVICETYPE", "2");
        app.setImeiStr("860000000000220");
        app.setBleSwStr("1");
        app.setElectricVStr("220");
        charger = Charger.find("860000000000220");
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Confirms the dialog that the home tab shows. */
    private static void confirm(MainActivity main) {
        waitFor(() -> StandIns.dialogFragment(main) != null && StandIns.dialogFragment(main).getView() != null);
        StandIns.dialogFragment(main).getView().findViewById(R.id.submitBtn).performClick();
    }

    @Test
    public void chargingStartsAndStopsOnlineWithTheReadingsOfTheCharger() throws Exception {
        charger.plug(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Button submit = main.findViewById(R.id.submitBtn);
        waitFor(() -> submit.getText().toString().equals("开始充电"));
        assertEquals("待充电", text(main, R.id.status_text));

        submit.performClick();
        confirm(main);
        waitFor(() -> charger.charging);
        waitFor(() -> text(main, R.id.status_text).equals("充电中"));
        assertEquals("220.0", text(main, R.id.dyText));
        assertEquals("32.00", text(main, R.id.dlText));
        assertEquals("结束充电", submit.getText().toString());

        submit.performClick();
        confirm(main);
        waitFor(() -> !charger.charging);
        waitFor(() -> text(main, R.id.status_text).equals("充电完成"));
        JsonObject records = StandIns.post("index/getChargingRecord?customerid=" + app.getCustomerId()
                + "&limit=10&page=1&imei=", app.getToken()).getAsJsonObject("result");
        assertEquals("1", records.get("count").getAsString());
        assertTrue(submit.getText().toString().startsWith("充电已完成"));
    }
}
