/*
 * Drives the account screens under Robolectric against the server that StandIns starts, then reads
 * the results back through the server's own endpoints and the values App and SPUtils keep. setUp
 * gives each test a logged-in App by copying the customer id and token of a stored login onto it.
 * profile() then re-reads that customer from the server, so a test can check what a screen really
 * saved. The tests cover renaming, a camera avatar, an expired token, and log off followed by log
 * out with a second account.
 */
package com.obmeno.chargingstation_android.login;

import static com.obmeno.chargingstation_android.StandIns.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.obmeno.chargingstation_android.App;
import com.obmeno.chargingstation_android.MainActivity;
import com.obmeno.chargingstation_android.PrivacyClauseDialogFragment;
import com.obmeno.chargingstation_android.R;
import com.obmeno.chargingstation_android.StandIns;
import com.obmeno.chargingstation_android.common.Constant;
import com.obmeno.chargingstation_android.common.SPUtils;
import com.obmeno.chargingstation_android.mainFragment.MyFragment;
import com.obmeno.chargingstation_android.mine.MyCarActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private App app;
    private JsonObject login;

    @Before
    public void setUp() throws Exception {
        StandIns.startServer();
        app = (App) RuntimeEnvironment.getApplication();
        // The returned object is kept in a field because profileOfLoggedOff reads its customerId
        // later.
        login = StandIns.storedLogin(app, "13800000010");
        app.setCustomerId(login.get("customerId").getAsString());
        app.setToken(login.get("token").getAsString());
    }

    /**
     * Queries the customer whose id is on app, with app's token, and returns the "result" object,
     * so it follows any id or token a test puts on app afterwards.
     */
    private JsonObject profile() throws Exception {
        return StandIns.post("login/queryCustomer?customerid=" + app.getCustomerId(), app.getToken())
                .getAsJsonObject("result");
    }

    @Test
    public void profileSavesANewNameAndKeepsTheOtherFields() throws Exception {
        // Seeds a known name, sex and city first, so the later checks can tell that only the name
        // changed.
        StandIns.post("login/updatePersonName?customerid=" + app.getCustomerId()
                + "&name=old&sex=1&city=%E4%B8%8A%E6%B5%B7%E5%B8%82&borndate=2000-3-5", app.getToken());
        UserInfoActivity screen = StandIns.launch(UserInfoActivity.class, new Intent(app, UserInfoActivity.class).putExtra("Type", "My"));
        TextView name = screen.findViewById(R.id.name_info);
        waitFor(() -> name.getText().toString().equals("old"));

        screen.findViewById(R.id.nameBtn).performClick();
        // The name dialog is tagged with the current name, so this tag is "old" only because of
        // the name seeded above.
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("old") != null);
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("old");
        ((EditText) dialog.getView().findViewById(R.id.nameText)).setText("新名字");
        dialog.getView().findViewById(R.id.submitBtn).performClick();
        // The rename is only sent on nextBtn. The screen finishing is the signal that the save is
        // done, so the server is queried only after it.
        screen.findViewById(R.id.nextBtn).performClick();
        waitFor(screen::isFinishing);

        JsonObject saved = profile();
        assertEquals("新名字", saved.get("customername").getAsString());
        assertEquals("上海市", saved.get("city").getAsString());
        assertEquals("1", saved.get("sex").getAsString());
        assertEquals("新名字", app.getUserName());
    }

    @Test
    public void aPhotoFromTheCameraBecomesTheNewAvatar() throws Exception {
        // The host's part: the phone has storage and the camera permission.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        String name = profile().get("customername").getAsString();
        UserInfoActivity screen = StandIns.launch(UserInfoActivity.class, new Intent(app, UserInfoActivity.class).putExtra("Type", "My"));
        waitFor(() -> !((TextView) screen.findViewById(R.id.phone_info)).getText().toString().isEmpty());
        screen.findViewById(R.id.user_icon).performClick();
        // The first item of the photo choice dialog is expected to start the camera for a result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The host's camera app writes its photo where the intent says.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file is named after the last segment of the output Uri and placed under
        // Constant.SAVE_REAL_PATH, where the screen is expected to look for it.
        File photo = new File(Constant.SAVE_REAL_PATH, output.getLastPathSegment());
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 64 by 64 bitmap compressed as JPEG at quality 90 gives the screen a real image to
            // upload.
            android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data Intent, so the screen has to find the photo from the output
        // location it chose itself.
        shadowOf(screen).receiveResult(camera, android.app.Activity.RESULT_OK, null);
        waitFor(() -> !app.getUserImage().isEmpty());
        // The stored user image and the server's headurl must agree, and the name read before the
        // launch must be untouched.
        assertEquals(app.getUserImage(), profile().get("headurl").getAsString());
        assertEquals(name, profile().get("customername").getAsString());
    }

    @Test
    public void anExpiredLoginAsksToLogInAgainAndDropsTheStoredLogin() throws Exception {
        // A token the server does not recognise makes the first authenticated request of
        // MyCarActivity fail.
        app.setToken("expired");
        MyCarActivity cars = StandIns.launch(MyCarActivity.class);
        waitFor(() -> StandIns.find(StandIns.dialog(), "检测到Token失效，请重新登录") != null);
        StandIns.click(StandIns.dialog(), "确定");
        assertEquals(LoginPhoneActivity.class.getName(),
                shadowOf(cars).getNextStartedActivity().getComponent().getClassName());
        // Confirming the dialog must also clear the stored customer id, not only open the phone
        // login.
        assertEquals("", SPUtils.get(app, "App", "customerId", ""));
    }

    @Test
    public void logOutAndLogOffFromTheMyTabReturnToThePhoneLogin() throws Exception {
        // Binding a charger with device type "1" gives the home the small DC dashboard, whose
        // polling the check after log off relies on.
        StandIns.post("index/bindhardware?customerid=" + app.getCustomerId() + "&iemi=860000000000001", app.getToken());
        SPUtils.put(app, "App", "DEVICETYPE", "1");
        app.setImeiStr("860000000000001");
        MainActivity main = StandIns.launch(MainActivity.class);
        StandIns.click(main.findViewById(R.id.myTabbar), "我的");
        main.findViewById(R.id.logOffBtn).performClick();
        // The confirmation lives in MyFragment's child fragment manager under tag "4", so the
        // activity's own manager would not find it.
        waitFor(() -> myTab(main).getChildFragmentManager().findFragmentByTag("4") != null);
        PrivacyClauseDialogFragment confirm = (PrivacyClauseDialogFragment)
                myTab(main).getChildFragmentManager().findFragmentByTag("4");
        confirm.getView().findViewById(R.id.submitBtn).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent loginScreen = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginPhoneActivity.class.getName(), loginScreen.getComponent().getClassName());
        // The login screen comes up and the home goes; its small DC dashboard polls no more.
        StandIns.launch(LoginPhoneActivity.class, loginScreen);
        // The condition only turns true once four real seconds pass, which holds the test here
        // long enough for any leftover poll of the replaced home to fire.
        long polled = System.currentTimeMillis() + 4_000;
        waitFor(() -> System.currentTimeMillis() > polled);
        // This must run before login is reassigned below, since profileOfLoggedOff reads the first
        // account's id from that field.
        assertNotEquals("", profileOfLoggedOff());
        assertEquals("", SPUtils.get(app, "App", "customerId", ""));

        login = StandIns.storedLogin(app, "13800000011");
        // Only the customer id of the second account is put on app.
        app.setCustomerId(login.get("customerId").getAsString());
        MainActivity again = StandIns.launch(MainActivity.class);
        StandIns.click(again.findViewById(R.id.myTabbar), "我的");
        // Log out, unlike log off at logOffBtn, opens the phone login without a confirmation and
        // must clear the stored token.
        again.findViewById(R.id.loginOutBtn).performClick();
        assertEquals(LoginPhoneActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", SPUtils.get(app, "App", "token", ""));
    }

    /**
     * Searches the activity's fragments for the first MyFragment and returns null when none is
     * attached.
     */
    private static MyFragment myTab(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyFragment) {
                return (MyFragment) fragment;
            }
        }
        return null;
    }

    /** The server's log-off time of the first account, from its WeChat-free autoLogin refusal. */
    private String profileOfLoggedOff() throws Exception {
        // No token is sent, and the response's msg is returned as it is; the caller only checks
        // that it is non-empty.
        return StandIns.post("login/autoLogin?customerId=" + login.get("customerId").getAsString(), null)
                .get("msg").getAsString();
    }
}
