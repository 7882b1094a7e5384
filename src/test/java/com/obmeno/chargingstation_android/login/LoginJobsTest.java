package com.obmeno.chargingstation_android.login;

import static com.obmeno.chargingstation_android.StandIns.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.obmeno.chargingstation_android.PrivacyClauseDialogFragment;
import com.obmeno.chargingstation_android.R;
import com.obmeno.chargingstation_android.StandIns;
import com.obmeno.chargingstation_android.StartUpActivity;
import com.obmeno.chargingstation_android.common.SPUtils;
import com.obmeno.chargingstation_android.home.BindingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @Before
    public void setUp() throws Exception {
        StandIns.startServer();
    }

    @Test
    public void startWithoutLoginGoesToPhoneLoginAndTheSmsCodeLogsIn() {
        StartUpActivity start = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        StandIns.advance(Duration.ofSeconds(2));
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(LoginPhoneActivity.class.getName(), next.getComponent().getClassName());

        LoginPhoneActivity login = Robolectric.buildActivity(LoginPhoneActivity.class, next).setup().get();
        PrivacyClauseDialogFragment terms = (PrivacyClauseDialogFragment)
                login.getSupportFragmentManager().findFragmentByTag("1");
        terms.getView().findViewById(R.id.submitBtn).performClick();
        ((EditText) login.findViewById(R.id.phoneText)).setText("13800000001");
        login.findViewById(R.id.sendMessageBtn).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent codeScreen = shadowOf(login).getNextStartedActivity();
        assertEquals(LoginVerificationCodeActivity.class.getName(), codeScreen.getComponent().getClassName());

        LoginVerificationCodeActivity verify =
                Robolectric.buildActivity(LoginVerificationCodeActivity.class, codeScreen).setup().get();
        ((EditText) verify.findViewById(R.id.mPswEditText)).setText(codeScreen.getStringExtra("SMSCode"));
        waitFor(() -> shadowOf(verify).peekNextStartedActivity() != null);
        Intent binding = shadowOf(verify).getNextStartedActivity();
        assertEquals(BindingActivity.class.getName(), binding.getComponent().getClassName());
        assertEquals("Login", binding.getStringExtra("Type"));
        assertFalse(((String) SPUtils.get(verify, "App", "customerId", "")).isEmpty());
    }
}
