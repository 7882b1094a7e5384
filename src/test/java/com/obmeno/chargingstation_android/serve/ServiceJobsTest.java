/*
 * Books an installation from MainActivity's "服务" tab under Robolectric and follows it to its
 * progress screen. The single test checks that each submit names the first required field still
 * empty. It fills the product from DeviceListActivity, the area from the picker dialog and three
 * text fields, then waits for the submit to finish the form. Back on the tab, it opens the new
 * order, whose progress must hold one step.
 */
package com.obmeno.chargingstation_android.serve;

import static com.obmeno.chargingstation_android.StandIns.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obmeno.chargingstation_android.App;
import com.obmeno.chargingstation_android.MainActivity;
import com.obmeno.chargingstation_android.R;
import com.obmeno.chargingstation_android.StandIns;
import com.obmeno.chargingstation_android.mainFragment.ServiceFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {
    private App app;

    @Before
    public void setUp() throws Exception {
        StandIns.startServer();
        app = StandIns.loggedIn("13800000080");
    }

    private static void type(AppointmentInstallationActivity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    @Test
    public void anInstallationIsBookedWithItsChecksAndItsProgressFollowed() throws Exception {
        MainActivity main = StandIns.launch(MainActivity.class);
        StandIns.click(main.findViewById(R.id.myTabbar), "服务");
        main.findViewById(R.id.installBtn).performClick();
        Intent formIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        AppointmentInstallationActivity form = StandIns.launch(AppointmentInstallationActivity.class, formIntent);
        // These are the expected toasts in field order; a submit reports only the first field
        // still empty, so each check becomes reachable once the field before it is filled.
        String[] checks = {"请选择设备型号", "请选择所在地区", "请输入详细地址", "请输入联系人", "请输入联系电话"};
        form.findViewById(R.id.submitBtn).performClick();
        assertEquals(checks[0], StandIns.toast());

        form.findViewById(R.id.deviceBtn).performClick();
        Intent devicesIntent = shadowOf(form).getNextStartedActivityForResult().intent;
        DeviceListActivity devices = StandIns.launch(DeviceListActivity.class, devicesIntent);
        RecyclerView products = devices.findViewById(R.id.listView);
        waitFor(() -> StandIns.find(products, "11kW交流充电桩") != null);
        // Submitting with no product chosen must leave the list open; the second row is then
        // picked and submitted, and back returns to the form showing that product.
        devices.findViewById(R.id.submitBtn).performClick();
        assertEquals(false, devices.isFinishing());
        products.getChildAt(1).performClick();
        devices.findViewById(R.id.submitBtn).performClick();
        StandIns.back();
        assertEquals("11kW交流充电桩", ((TextView) form.findViewById(R.id.deviceBtn)).getText().toString());

        form.findViewById(R.id.submitBtn).performClick();
        assertEquals(checks[1], StandIns.toast());
        form.findViewById(R.id.areaBtn).performClick();
        // Confirming the area dialog without turning its wheels must give the first entries, which
        // the button shows joined as province, city and county.
        StandIns.click(StandIns.dialog(), "确定");
        assertEquals("北京市北京市东城区", ((TextView) form.findViewById(R.id.areaBtn)).getText().toString());
        int[] fields = {R.id.addrInfo, R.id.userText, R.id.phoneText};
        String[] values = {"长安街1号", "张三", "13800000080"};
        // Worked through: i = 0 expects checks[2] and then fills addrInfo, i = 1 expects checks[3]
        // and then fills userText, and i = 2 expects checks[4] and then fills phoneText, so the
        // submit after the loop passes every check.
        for (int i = 0; i < fields.length; i++) {
            form.findViewById(R.id.submitBtn).performClick();
            assertEquals(checks[i + 2], StandIns.toast());
            type(form, fields[i], values[i]);
        }
        form.findViewById(R.id.submitBtn).performClick();
        waitFor(form::isFinishing);
        // The success toast is checked once, without waiting, because the form has already
        // finished by then.
        assertTrue(StandIns.toasted("提交成功"));

        StandIns.back();
        RecyclerView orders = main.findViewById(R.id.listView);
        // The new order is awaited by its product line in the tab's list after returning, and its
        // row is then opened.
        waitFor(() -> StandIns.find(orders, "产品名称：11kW交流充电桩") != null);
        orders.getChildAt(0).performClick();
        InstallationProgressActivity progress = StandIns.launch(InstallationProgressActivity.class,
                shadowOf(main).getNextStartedActivity());
        RecyclerView steps = progress.findViewById(R.id.listView);
        waitFor(() -> StandIns.find(steps, "服务派单") != null);
        // A just-booked order has exactly one step, "服务派单".
        assertEquals(1, steps.getAdapter().getItemCount());
    }
}
