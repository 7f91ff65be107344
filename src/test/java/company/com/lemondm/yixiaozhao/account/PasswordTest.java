/*
 * Exercises ForgetPwdActivity in both of its uses. Opened from login, it resets a forgotten
 * password for a freshly registered account. Opened from settings, it refuses a short password on
 * the screen and a wrong code through the backend. The title checks confirm which use the opening
 * screen selected. SMS codes are read back from the local backend with lastSmsCode and typed in as
 * a user would.
 */
package company.com.lemondm.yixiaozhao.account;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import android.os.Looper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import company.com.lemondm.yixiaozhao.Activity.Personal.SettingActivity;
import company.com.lemondm.yixiaozhao.Activity.User.ForgetPwdActivity;
import company.com.lemondm.yixiaozhao.Activity.User.LoginActivity;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.TestBackend;
import company.com.lemondm.yixiaozhao.Touch;

import static company.com.lemondm.yixiaozhao.account.Accounts.newPhone;
import static company.com.lemondm.yixiaozhao.account.Accounts.started;
import static company.com.lemondm.yixiaozhao.account.Accounts.tryLogIn;
import static company.com.lemondm.yixiaozhao.account.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    /** Login -> "忘记密码": code and new password; back at login the new password works and the old one no longer does. */
    @Test
    public void resetForgottenPassword() {
        String phone = newPhone();
        // A phone number unused by other tests keeps this account's password change from affecting
        // the fixed accounts they log in with.
        Accounts.register(phone, "oldpass123", "改密公司" + phone);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Touch.tap(login.findViewById(R.id.mForgetPwd));
        ForgetPwdActivity reset = Robolectric.buildActivity(ForgetPwdActivity.class, started(ForgetPwdActivity.class)).setup().get();
        assertEquals("找回密码", ((TextView) reset.findViewById(R.id.mTitle)).getText().toString());
        type(reset, R.id.mPhone, phone);
        Touch.tap(reset.findViewById(R.id.mGetCode));
        // The backend issues the code after the tap. The test waits until one is recorded for this
        // phone, then types that exact code.
        TestBackend.waitFor(() -> TestBackend.start().lastSmsCode(phone) != null);
        type(reset, R.id.mCode, TestBackend.start().lastSmsCode(phone));
        type(reset, R.id.mPassword, "newpass456");
        Touch.tap(reset.findViewById(R.id.mReset));
        TestBackend.waitFor(() -> "修改成功，即将返回登录".equals(ShadowToast.getTextOfLatestToast()));
        // The toast announces a delayed return, so three seconds of simulated time are run to let
        // the login screen be started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotNull(started(LoginActivity.class));

        // The old password is now refused with the same message as any wrong password.
        tryLogIn(phone, "oldpass123");
        TestBackend.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A fresh login screen is built for the second try. Its finishing is the sign that the new
        // password was accepted.
        LoginActivity again = tryLogIn(phone, "newpass456");
        TestBackend.waitFor(again::isFinishing);
    }

    /** Settings -> "修改密码": a short password is refused on the screen; a wrong code is refused by the backend and its message shown. */
    @Test
    public void changePasswordRefusals() {
        TestBackend.logIn("13800000002", "12345678");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Touch.tap(settings.findViewById(R.id.mChangePwd));
        ForgetPwdActivity change = Robolectric.buildActivity(ForgetPwdActivity.class, started(ForgetPwdActivity.class)).setup().get();
        assertEquals("修改密码", ((TextView) change.findViewById(R.id.mTitle)).getText().toString());
        type(change, R.id.mPhone, "13800000002");
        // No code was requested for this phone in this test, so the backend has to reject this
        // one.
        type(change, R.id.mCode, "123456");
        type(change, R.id.mPassword, "short");
        Touch.tap(change.findViewById(R.id.mReset));
        // The length check runs on the screen before any request, so the toast can be read at once
        // without waiting.
        assertEquals("密码最短8位哦~", ShadowToast.getTextOfLatestToast());
        type(change, R.id.mPassword, "longenough1");
        Touch.tap(change.findViewById(R.id.mReset));
        // This refusal comes back from the backend, so the toast is polled for rather than read at
        // once.
        TestBackend.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
    }
}
