/*
 * Robolectric tests of sharing a bound charger. setUp logs in, binds the AC charger and calls
 * initThirdSdk. tearDown clears the "wechat.share" system property, which one test sets to
 * "cancel" so that the share is cancelled. The helper shares reads the account's share list from
 * the server, shareScreen opens the share screen once the charger name is shown, and confirm
 * submits and agrees in the dialog. The tests cover creating and cancelling a share, the time
 * checks of the two pickers, and the paged list of shares with cancelling an active one.
 */
package com.obmeno.chargingstation_android.home;

import static com.obmeno.chargingstation_android.StandIns.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obmeno.chargingstation_android.App;
import com.obmeno.chargingstation_android.R;
import com.obmeno.chargingstation_android.StandIns;
import com.obmeno.chargingstation_android.mine.ShareListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SharingJobsTest {
    private App app;

    @Before
    public void setUp() throws Exception {
        StandIns.startServer();
        app = StandIns.loggedIn("13800000060");
        StandIns.post("index/bindhardware?customerid=" + app.getCustomerId() + "&iemi=860000000000220", app.getToken());
        app.initThirdSdk();
    }

    @After
    public void tearDown() throws Exception {
        // System properties are JVM-wide, so the property is cleared after each test.
        System.clearProperty("wechat.share");
    }

    private JsonArray shares() throws Exception {
        // Reads the first page of up to 50 shares straight from the server, which holds far more
        // records than any test here creates.
        return StandIns.post("index/getShareList?customerid=" + app.getCustomerId() + "&limit=50&page=1", app.getToken())
                .getAsJsonObject("result").getAsJsonArray("list");
    }

    private ShareFriendsActivity shareScreen() throws Exception {
        ShareFriendsActivity share = StandIns.launch(ShareFriendsActivity.class, new Intent(app, ShareFriendsActivity.class).putExtra("IMEI", "860000000000220"));
        waitFor(() -> ((TextView) share.findViewById(R.id.name_info)).getText().toString().equals("SuPuDun-AC220"));
        return share;
    }

    private static void confirm(ShareFriendsActivity share) throws Exception {
        share.findViewById(R.id.submitBtn).performClick();
        waitFor(() -> StandIns.dialogFragment(share) != null && StandIns.dialogFragment(share).getView() != null);
        StandIns.dialogFragment(share).getView().findViewById(R.id.submitBtn).performClick();
    }

    @Test
    public void aChargerIsSharedForADayAndACancelledShareIsDeletedOnce() throws Exception {
        confirm(shareScreen());
        // The first confirmed share creates exactly one record, and its status is "1".
        waitFor(() -> shares().size() == 1);
        assertEquals("1", shares().get(0).getAsJsonObject().get("status").getAsString());

        // With the property set to "cancel", the second share is cancelled and shows the toast
        // "取消了".
        System.setProperty("wechat.share", "cancel");
        confirm(shareScreen());
        waitFor(() -> StandIns.toasted("取消了"));
        StandIns.advance(java.time.Duration.ofSeconds(1));
        // The record count must be 1 again after one second and still be 1 a second later. The
        // "分享不存在" toast must never appear, so the cancelled share is deleted only once.
        waitFor(() -> shares().size() == 1);
        StandIns.advance(java.time.Duration.ofSeconds(1));
        assertEquals(1, shares().size());
        assertFalse(StandIns.toasted("分享不存在"));
    }

    /** Moves the year wheel of a date-time picker, as a user does. */
    private static void turnYear(ShareFriendsActivity share, int picker, int by) throws Exception {
        // The year wheel is the first child of the first child of the picker view.
        NumberPicker year = (NumberPicker) ((ViewGroup) ((ViewGroup) share.findViewById(picker)).getChildAt(0)).getChildAt(0);
        int old = year.getValue();
        year.setValue(old + by);
        // NumberPicker.setValue does not notify the listener, so the test fires the listener by
        // hand with the old and new values.
        shadowOf(year).getOnValueChangeListener().onValueChange(year, old, old + by);
    }

    @Test
    public void theShareTimesAreChecked() throws Exception {
        ShareFriendsActivity share = shareScreen();
        // The start year is moved forward by one while the end stays put, so the end time falls
        // before the start.
        turnYear(share, R.id.start_pick, 1);
        turnYear(share, R.id.end_pick, 0);
        assertEquals("结束使用时间不得小于开始使用时间", StandIns.toast());
        // From the start year one ahead, moving back by two puts the start a year before the
        // current year, which is before now.
        turnYear(share, R.id.start_pick, -2);
        assertEquals("开始使用时间不得小于当前时间", StandIns.toast());
        // After the start time was rejected, submitting still asks for a start time to be chosen.
        share.findViewById(R.id.submitBtn).performClick();
        assertEquals("请选择开始使用时间", StandIns.toast());
    }

    @Test
    public void mySharesArePagedAndAnActiveOneCanBeCancelled() throws Exception {
        // Eleven shares that have already ended are added, plus one that runs until 2099, for 12
        // shares in all.
        for (int i = 0; i < 11; i++) {
            StandIns.post("index/addShareRecord?customerid=" + app.getCustomerId() + "&imei=860000000000220"
                    + "&begintime=2020-01-01%2000:00:00&endtime=2020-01-02%2000:00:00&name=old", app.getToken());
        }
        StandIns.post("index/addShareRecord?customerid=" + app.getCustomerId() + "&imei=860000000000220"
                + "&begintime=2020-01-01%2000:00:00&endtime=2099-01-02%2000:00:00&name=now", app.getToken());
        ShareListActivity list = StandIns.launch(ShareListActivity.class);
        RecyclerView rows = list.findViewById(R.id.listView);
        // The first page holds ten shares. The running share comes first with "进行中", and the ended
        // ones follow with "已失效".
        waitFor(() -> rows.getAdapter().getItemCount() == 10);
        assertEquals("进行中", ((TextView) rows.getChildAt(0).findViewById(R.id.statusTetx)).getText().toString());
        assertEquals("已失效", ((TextView) rows.getChildAt(1).findViewById(R.id.statusTetx)).getText().toString());

        // Pulling up loads the second page and brings the count to 12. Scrolling to the end then
        // asks for a third page, which shows "暂无更多数据".
        drag(list.findViewById(R.id.refreshLayout), -200);
        waitFor(() -> rows.getAdapter().getItemCount() == 12);
        rows.scrollBy(0, 10_000);
        waitFor(() -> StandIns.toasted("暂无更多数据"));
        // Scrolling back to the top and letting 100 ms pass puts the active share at child 0 again
        // before its cancel button is clicked.
        rows.scrollToPosition(0);
        StandIns.advance(java.time.Duration.ofMillis(100));

        rows.getChildAt(0).findViewById(R.id.cancelBtn).performClick();
        waitFor(() -> StandIns.dialogFragment(list) != null && StandIns.dialogFragment(list).getView() != null);
        StandIns.dialogFragment(list).getView().findViewById(R.id.submitBtn).performClick();
        // Cancelling through the dialog must change the server status of the first share to "0".
        waitFor(() -> shares().get(0).getAsJsonObject().get("status").getAsString().equals("0"));
    }

    /** A finger drag over the view: negative dy pulls up (load more), positive pulls down. */
    private static void drag(View view, int dy) throws Exception {
        // A single gesture: down at (100, 300), a move by dy at 50 ms, and up at the same point at
        // 100 ms, all sharing one down time.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300 + dy, 0));
    }
}
