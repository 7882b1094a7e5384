/*
 * Walks the login paths under Robolectric: the splash screen's choice between the home and the
 * phone login, SMS code login, the terms dialog, a wx account login with phone linking, and
 * undoing a pending log off. setUp starts the server, and each test prepares accounts through
 * StandIns.post or StandIns.storedLogin before launching screens. Screens are chained by taking
 * the Intent an activity started and launching the next activity with it, while StandIns.advance
 * moves time past the splash's two-second delay. Results are checked through the next started
 * activity, toasts, and the values SPUtils keeps under the "App" name.
 */
package com.obmeno.chargingstation_android.login;

import static com.obmeno.chargingstation_android.StandIns.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.obmeno.chargingstation_android.MainActivity;
import com.obmeno.chargingstation_android.PrivacyClauseDialogFragment;
import com.obmeno.chargingstation_android.R;
import com.obmeno.chargingstation_android.StandIns;
import com.obmeno.chargingstation_android.StartUpActivity;
import com.obmeno.chargingstation_android.common.SPUtils;
import com.obmeno.chargingstation_android.home.BindingActivity;
import com.obmeno.chargingstation_android.mine.WebH5Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @Before
    public void setUp() throws Exception {
        StandIns.startServer();
    }

    @Test
    public void startWithAStoredLoginLogsInAgainAndOpensTheHomeOfItsCharger() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A stored login plus a bound charger is the state in which the splash should skip the
        // login screens.
        JsonObject login = StandIns.storedLogin(app, "13800000002");
        StandIns.post("index/bindhardware?customerid=" + login.get("customerId").getAsString()
                + "&iemi=860000000000220", login.get("token").getAsString());

        StartUpActivity start = StandIns.launch(StartUpActivity.class);
        // Moves time past the splash delay; without it no next screen is started.
        StandIns.advance(Duration.ofSeconds(2));
        waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The device type "2" is stored during the automatic login, from the charger bound above.
        assertEquals("2", SPUtils.get(app, "App", "DEVICETYPE", ""));

        MainActivity main = StandIns.launch(MainActivity.class, next);
        TextView name = main.findViewById(R.id.nameText);
        // The home fills its views only after its own requests return, so the charger name is
        // awaited before the user name is checked.
        waitFor(() -> name.getText().toString().equals("SuPuDun-AC220"));
        assertEquals("用户0002", ((TextView) main.findViewById(R.id.usernameText)).getText().toString());
    }

    @Test
    public void startWithoutLoginGoesToPhoneLoginAndTheSmsCodeLogsIn() throws Exception {
        // A splash that the user leaves within its two seconds opens nothing.
        ActivityController<StartUpActivity> left = Robolectric.buildActivity(StartUpActivity.class).setup();
        // The splash is torn down before its delay runs out, so its pending start must be dropped.
        left.pause().stop().destroy();
        StandIns.advance(Duration.ofSeconds(2));
        assertNull(shadowOf(left.get()).getNextStartedActivity());

        StartUpActivity start = StandIns.launch(StartUpActivity.class);
        StandIns.advance(Duration.ofSeconds(2));
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(LoginPhoneActivity.class.getName(), next.getComponent().getClassName());

        LoginPhoneActivity login = StandIns.launch(LoginPhoneActivity.class, next);
        // Tag "1" is the terms dialog a fresh phone login screen shows; it must be accepted before
        // a code can be sent.
        PrivacyClauseDialogFragment terms = (PrivacyClauseDialogFragment)
                login.getSupportFragmentManager().findFragmentByTag("1");
        terms.getView().findViewById(R.id.submitBtn).performClick();
        ((EditText) login.findViewById(R.id.phoneText)).setText("13800000001");
        // Sending the code asks the server for it, and the code screen opens only after that
        // answer.
        login.findViewById(R.id.sendMessageBtn).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent codeScreen = shadowOf(login).getNextStartedActivity();
        assertEquals(LoginVerificationCodeActivity.class.getName(), codeScreen.getComponent().getClassName());

        LoginVerificationCodeActivity verify =
                StandIns.launch(LoginVerificationCodeActivity.class, codeScreen);
        assertNull("the code comes by SMS only", codeScreen.getStringExtra("SMSCode"));
        ((EditText) verify.findViewById(R.id.mPswEditText)).setText(StandIns.server().smsSent("13800000001"));
        waitFor(() -> shadowOf(verify).peekNextStartedActivity() != null);
        Intent binding = shadowOf(verify).getNextStartedActivity();
        assertEquals(BindingActivity.class.getName(), binding.getComponent().getClassName());
        // After the SMS login the binding screen is opened with Type "Login", and a customer id is
        // stored.
        assertEquals("Login", binding.getStringExtra("Type"));
        assertFalse(((String) SPUtils.get(verify, "App", "customerId", "")).isEmpty());
    }

    @Test
    public void theTermsAreAskedOnceMoreOnARecreatedLoginScreen() throws Exception {
        ActivityController<LoginPhoneActivity> login = Robolectric.buildActivity(LoginPhoneActivity.class).setup();
        // recreate rebuilds the activity, so the dialog is looked up on login.get(), the new
        // instance, after a short advance lets it show.
        login.recreate();
        StandIns.advance(Duration.ofMillis(100));
        PrivacyClauseDialogFragment terms = (PrivacyClauseDialogFragment)
                login.get().getSupportFragmentManager().findFragmentByTag("1");
        terms.getView().findViewById(R.id.submitBtn).performClick();
        StandIns.advance(Duration.ofMillis(100));
        // The default false makes this pass only if accepting really stored true; the null lookup
        // then shows the recreated screen left no second dialog.
        assertEquals(true, SPUtils.get(login.get(), "App", "isSelect", false));
        assertNull("no terms dialog is left behind", login.get().getSupportFragmentManager().findFragmentByTag("1"));
    }

    /** Phone login screen with the terms accepted in the first-start dialog. */
    private static LoginPhoneActivity loginWithTermsAccepted() {
        LoginPhoneActivity login = StandIns.launch(LoginPhoneActivity.class);
        PrivacyClauseDialogFragment terms = (PrivacyClauseDialogFragment)
                login.getSupportFragmentManager().findFragmentByTag("1");
        terms.getView().findViewById(R.id.submitBtn).performClick();
        return login;
    }

    @Test
    public void phoneLoginChecksTheTermsTheNumberAndTheCode() throws Exception {
        // Refusing the terms and then sending must be stopped by the agreement toast before any
        // check of the number.
        LoginPhoneActivity login = StandIns.launch(LoginPhoneActivity.class);
        ((PrivacyClauseDialogFragment) login.getSupportFragmentManager().findFragmentByTag("1"))
                .getView().findViewById(R.id.cancelBtn).performClick();
        login.findViewById(R.id.sendMessageBtn).performClick();
        assertEquals("请阅读并同意《用户协议》和《隐私政策》", StandIns.toast());

        // A fresh screen with the terms accepted and no number gets the empty number toast.
        login = loginWithTermsAccepted();
        login.findViewById(R.id.sendMessageBtn).performClick();
        assertEquals("请输入手机号码", StandIns.toast());

        // The code screen is built by hand with the phone and sessionId of a real getCode call,
        // skipping the phone screen.
        Intent codeScreen = new Intent(RuntimeEnvironment.getApplication(), LoginVerificationCodeActivity.class);
        JsonObject code = StandIns.post("login/getCode?phone=13800000003", null).getAsJsonObject("result");
        codeScreen.putExtra("Phone", "13800000003").putExtra("SessionId", code.get("sessionId").getAsString());
        LoginVerificationCodeActivity verify =
                StandIns.launch(LoginVerificationCodeActivity.class, codeScreen);
        ((EditText) verify.findViewById(R.id.mPswEditText)).setText(StandIns.server().smsSent("13800000003").equals("000000") ? "111111" : "000000");
        // The code typed just above is chosen to differ from the one sent: if the SMS carried
        // 000000 it is 111111, otherwise 000000, so the error toast is certain.
        waitFor(() -> StandIns.toasted("验证码错误"));
    }

    @Test
    public void weChatLoginOfANewAccountLinksAPhoneAndOpensTheProfile() throws Exception {
        // These properties are set before wxBtn is clicked; the uid comes back later as the UID
        // extra of the code screen.
        System.setProperty("wechat.uid", "wx-new");
        System.setProperty("wechat.name", "微信用户");
        LoginPhoneActivity login = loginWithTermsAccepted();
        login.findViewById(R.id.wxBtn).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent phoneScreen = shadowOf(login).getNextStartedActivity();
        // An unknown uid leads to linking a phone rather than to the home.
        assertEquals(RegisterBindingPhoneActivity.class.getName(), phoneScreen.getComponent().getClassName());

        RegisterBindingPhoneActivity phone = StandIns.launch(RegisterBindingPhoneActivity.class, phoneScreen);
        ((EditText) phone.findViewById(R.id.phoneText)).setText("13800000004");
        phone.findViewById(R.id.sendMessageBtn).performClick();
        waitFor(() -> shadowOf(phone).peekNextStartedActivity() != null);
        Intent codeScreen = shadowOf(phone).getNextStartedActivity();
        assertEquals("wx-new", codeScreen.getStringExtra("UID"));

        RegisterBindingVerificationCodeActivity verify =
                StandIns.launch(RegisterBindingVerificationCodeActivity.class, codeScreen);
        ((EditText) verify.findViewById(R.id.codeText)).setText(StandIns.server().smsSent("13800000004"));
        // Unlike the SMS login code screen, this code screen waits for loginBtn.
        verify.findViewById(R.id.loginBtn).performClick();
        waitFor(() -> shadowOf(verify).peekNextStartedActivity() != null);
        Intent profile = shadowOf(verify).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        // A new account lands on the profile screen with Type "Login".
        assertEquals("Login", profile.getStringExtra("Type"));
    }

    @Test
    public void weChatLoginWithAPendingLogOffCanGiveUpTheLogOff() throws Exception {
        JsonObject code = StandIns.post("login/getCode?phone=13800000005", null).getAsJsonObject("result");
        // Creates the account from a real code with appCode wx-old and login_type 1, then logs it
        // off, so it exists with a log off pending.
        JsonObject account = StandIns.post("login/appLogin?checkSMSPhone=13800000005&checkSMSCode="
                + StandIns.server().smsSent("13800000005") + "&sessionId=" + code.get("sessionId").getAsString()
                + "&appCode=wx-old&login_type=1&customName=x&headimg=", null).getAsJsonObject("result");
        StandIns.post("login/logoff?customerid=" + account.get("customerId").getAsString(), account.get("token").getAsString());
        System.setProperty("wechat.uid", "wx-old");

        LoginPhoneActivity login = loginWithTermsAccepted();
        login.findViewById(R.id.wxBtn).performClick();
        // Tag "3" is the dialog shown when the account behind the uid has a pending log off.
        waitFor(() -> login.getSupportFragmentManager().findFragmentByTag("3") != null);
        StandIns.click(((PrivacyClauseDialogFragment) login.getSupportFragmentManager().findFragmentByTag("3")).getView(), "放弃注销");
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(BindingActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Giving up the log off keeps the same account: the stored customer id is the one created
        // above.
        assertEquals(account.get("customerId").getAsString(), SPUtils.get(login, "App", "customerId", ""));
    }

    @Test
    public void theTermsCanBeReadAndRefusingThemLeavesTheApp() throws Exception {
        LoginPhoneActivity login = StandIns.launch(LoginPhoneActivity.class);
        TextView terms = login.findViewById(R.id.yszcTetx);
        // links[0] is the first clickable span in the terms line, expected to open the user
        // agreement page.
        ClickableSpan[] links = ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class);
        links[0].onClick(terms);
        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals("用户协议", page.getStringExtra("Title"));
        WebH5Activity web = StandIns.launch(WebH5Activity.class, page);
        // The page must load exactly the Url extra it was started with.
        assertEquals(page.getStringExtra("Url"), shadowOf((WebView) web.findViewById(R.id.webChart)).getLastLoadedUrl());
        web.finish();
        // Returning from the page leaves the terms dialog still up on the login screen.
        StandIns.back();

        ((PrivacyClauseDialogFragment) login.getSupportFragmentManager().findFragmentByTag("1"))
                .getView().findViewById(R.id.cancelBtn).performClick();
        assertTrue(login.isFinishing());
        // The default true makes this pass only if refusing stored false; refusing also finishes
        // the login screen.
        assertEquals(false, SPUtils.get(login, "App", "isSelect", true));
    }

    @Test
    public void startBindsAPendingBluetoothBindingFirstAndFallsBackToPhoneLoginForAnUnknownAccount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The stored login is left with a Bluetooth binding pending under binding_iemi, which the
        // splash must turn into the iemi before going home.
        StandIns.storedLogin(app, "13800000006");
        SPUtils.put(app, "App", "binding_iemi", "860000000000380");
        StartUpActivity start = StandIns.launch(StartUpActivity.class);
        StandIns.advance(Duration.ofSeconds(2));
        waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertEquals("860000000000380", SPUtils.get(app, "App", "iemi", ""));
        // The pending key is emptied, so the binding is not repeated on the next start.
        assertEquals("", SPUtils.get(app, "App", "binding_iemi", ""));

        // An id the server does not know makes the automatic login fail, and the splash falls back
        // to the phone login.
        SPUtils.put(app, "App", "customerId", "999999");
        StartUpActivity again = StandIns.launch(StartUpActivity.class);
        StandIns.advance(Duration.ofSeconds(2));
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(LoginPhoneActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
