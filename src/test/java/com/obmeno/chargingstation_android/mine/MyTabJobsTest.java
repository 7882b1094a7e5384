/*
 * Drives, under Robolectric, the screens reached from MainActivity's "我的" tab: charging records
 * with their totals, paging and detail, help with its message form, the car list from add to
 * delete, and the update check. Tests seed data through StandIns.post with the App's customer id
 * and token, and open each screen from the intent that a tab button started. Results that come
 * later are awaited with waitFor, while toasts from input checks are asserted at once.
 */
package com.obmeno.chargingstation_android.mine;

import static com.obmeno.chargingstation_android.StandIns.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obmeno.chargingstation_android.App;
import com.obmeno.chargingstation_android.MainActivity;
import com.obmeno.chargingstation_android.R;
import com.obmeno.chargingstation_android.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Charger;

@RunWith(RobolectricTestRunner.class)
public class MyTabJobsTest {
    private App app;

    @Before
    public void setUp() throws Exception {
        StandIns.startServer();
        app = StandIns.loggedIn("13800000070");
    }

    /**
     * Switches MainActivity to the "我的" tab and clicks the given button, then returns the intent
     * that click started without launching it; each caller launches it with the activity class it
     * expects.
     */
    private Intent fromMyTab(int button) throws Exception {
        MainActivity main = StandIns.launch(MainActivity.class);
        StandIns.click(main.findViewById(R.id.myTabbar), "我的");
        main.findViewById(button).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void chargingRecordsShowTheTotalsPagesAndADetail() throws Exception {
        StandIns.post("index/bindhardware?customerid=" + app.getCustomerId() + "&iemi=860000000000220", app.getToken());
        Charger.find("860000000000220").plug(true);
        // Eleven start and stop pairs make eleven records, one more than the first page of ten
        // awaited below, so the last record needs a load-more.
        for (int i = 0; i < 11; i++) {
            StandIns.post("index/startcharging?customerid=" + app.getCustomerId() + "&iemi=860000000000220", app.getToken());
            StandIns.post("index/stopcharging?customerid=" + app.getCustomerId() + "&iemi=860000000000220", app.getToken());
        }
        ChargingRecordActivity records = StandIns.launch(ChargingRecordActivity.class, fromMyTab(R.id.chargingRecordBtn));
        RecyclerView rows = records.findViewById(R.id.listView);
        waitFor(() -> rows.getAdapter().getItemCount() == 10);
        assertEquals("11", ((TextView) records.findViewById(R.id.ydcsText)).getText().toString());
        assertEquals("1", ((TextView) records.findViewById(R.id.ydtsText)).getText().toString());
        // A load-more that the server refuses asks for the same page the next time.
        String token = app.getToken();
        // With a bad token, the load-more fired by scrolling to the end fails with the "token失效"
        // toast; the real token is kept and put back before the retry.
        app.setToken("expired");
        rows.scrollBy(0, 10_000);
        waitFor(() -> StandIns.toasted("token失效"));
        app.setToken(token);
        // Scrolling up and then down fires load-more again; the count reaching 11 shows that it
        // fetched page two again rather than a page past it.
        rows.scrollBy(0, -100);
        rows.scrollBy(0, 10_000);
        waitFor(() -> rows.getAdapter().getItemCount() == 11);

        rows.scrollToPosition(0);
        // Moves time on by 100 ms after the jump to the top, so the first row is laid out before
        // getChildAt(0) clicks it.
        StandIns.advance(java.time.Duration.ofMillis(100));
        rows.getChildAt(0).performClick();
        ChargingRecordDetailActivity detail = StandIns.launch(ChargingRecordDetailActivity.class,
                shadowOf(records).getNextStartedActivity());
        TextView number = detail.findViewById(R.id.numText);
        // The record number arrives with the detail load, so the wait is on its prefix; the IMEI
        // line is then read directly.
        waitFor(() -> number.getText().toString().startsWith("记录编号：CD"));
        assertEquals("imei：860000000000220", ((TextView) detail.findViewById(R.id.imeiText)).getText().toString());
    }

    @Test
    public void helpOpensAnAnswerAndTakesAMessage() throws Exception {
        HelpActivity help = StandIns.launch(HelpActivity.class, fromMyTab(R.id.helpBtn));
        RecyclerView questions = help.findViewById(R.id.listView);
        // find yields the question's text view, so the click goes to its parent row, which opens
        // the answer with Type "2".
        waitFor(() -> StandIns.find(questions, "如何绑定充电桩？") != null);
        ((View) StandIns.find(questions, "如何绑定充电桩？").getParent()).performClick();
        Intent answer = shadowOf(help).getNextStartedActivity();
        assertEquals("2", answer.getStringExtra("Type"));

        // An empty message is rejected with an immediate toast; only the success toast after
        // typing is awaited.
        help.findViewById(R.id.sbmitBtn).performClick();
        assertEquals("请输入留言信息", StandIns.toast());
        ((EditText) help.findViewById(R.id.context)).setText("充电桩指示灯不亮");
        help.findViewById(R.id.sbmitBtn).performClick();
        waitFor(() -> StandIns.toasted("提交成功"));
    }

    /**
     * Reads the car list from the "result" array of the server's getCarList, so the edit, default
     * and delete steps are checked apart from what the screen shows.
     */
    private JsonArray cars() throws Exception {
        return StandIns.post("services/getCarList?customerId=" + app.getCustomerId(), app.getToken()).getAsJsonArray("result");
    }

    @Test
    public void carsAreAddedEditedMadeDefaultAndDeleted() throws Exception {
        MyCarActivity list = StandIns.launch(MyCarActivity.class, fromMyTab(R.id.myCarBtn));
        RecyclerView rows = list.findViewById(R.id.listView);
        list.findViewById(R.id.addBtn).performClick();
        // The add and edit screens are started for result, so their intents come from
        // getNextStartedActivityForResult.
        Intent addScreen = shadowOf(list).getNextStartedActivityForResult().intent;
        AddCarViewActivity add = StandIns.launch(AddCarViewActivity.class, addScreen);
        add.findViewById(R.id.submitBtn).performClick();
        assertEquals("请输入车牌号", StandIns.toast());
        ((EditText) add.findViewById(R.id.car_number)).setText("沪A12345");
        add.findViewById(R.id.submitBtn).performClick();
        waitFor(add::isFinishing);
        StandIns.back();
        waitFor(() -> StandIns.find(rows, "A12345") != null);
        assertEquals("暂无品牌", ((TextView) rows.getChildAt(0).findViewById(R.id.brandText)).getText().toString());

        rows.getChildAt(0).findViewById(R.id.editBtn).performClick();
        AddCarViewActivity edit = StandIns.launch(AddCarViewActivity.class, shadowOf(list).getNextStartedActivityForResult().intent);
        waitFor(() -> ((EditText) edit.findViewById(R.id.car_number)).getText().toString().equals("沪A12345"));
        ((EditText) edit.findViewById(R.id.brand)).setText("比亚迪");
        edit.findViewById(R.id.submitBtn).performClick();
        waitFor(() -> cars().get(0).getAsJsonObject().get("car_brand").getAsString().equals("比亚迪"));

        // Making the first car the default must toast "设置成功" and set its server flag to "0".
        rows.getChildAt(0).findViewById(R.id.selectBtn).performClick();
        waitFor(() -> StandIns.toasted("设置成功"));
        assertEquals("0", cars().get(0).getAsJsonObject().get("flag").getAsString());

        // Delete asks for confirmation first; after "确定", the server list must be empty.
        rows.getChildAt(0).findViewById(R.id.delete).performClick();
        StandIns.click(StandIns.dialog(), "确定");
        waitFor(() -> StandIns.toasted("删除车辆成功"));
        assertEquals(0, cars().size());
    }

    @Test
    public void checkingForUpdatesOpensTheDownloadPageWithoutAStore() throws Exception {
        // Only the scheme is checked, so the button must start a plain http link; an https link or
        // a store link would fail.
        Intent page = fromMyTab(R.id.checkVersion);
        assertEquals("http", page.getData().getScheme());
    }
}
