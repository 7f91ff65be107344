/*
 * Covers the two-step registration. Step one takes the phone, SMS code, password and agreement
 * tick, and step two takes the company details; the new account must then log in. A second test
 * checks the order of step-one refusals: the agreement first, then password length, both before
 * any backend answer. It then checks the backend's wrong-code and already-registered messages.
 */
package company.com.lemondm.yixiaozhao.account;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import company.com.lemondm.yixiaozhao.Activity.Other.BubbleActivity;
import company.com.lemondm.yixiaozhao.Activity.User.LoginActivity;
import company.com.lemondm.yixiaozhao.Activity.User.newRegisterActivity;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.TestBackend;
import company.com.lemondm.yixiaozhao.Utils.PrefUtils;
import company.com.lemondm.yixiaozhao.Touch;

import static company.com.lemondm.yixiaozhao.account.Accounts.newPhone;
import static company.com.lemondm.yixiaozhao.account.Accounts.pick;
import static company.com.lemondm.yixiaozhao.account.Accounts.started;
import static company.com.lemondm.yixiaozhao.account.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestBackend.start();
    }

    /** Login -> "去注册": phone, code and password, then the company details; the new account then logs in. */
    @Test
    public void registerInTwoStepsThenLogIn() {
        String phone = newPhone();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Touch.tap(login.findViewById(R.id.mGoRegister));
        // Built from the started intent so the screen is the one the login tap opened.
        newRegisterActivity reg = Robolectric.buildActivity(newRegisterActivity.class, started(newRegisterActivity.class)).setup().get();
        type(reg, R.id.register_step1_phone_number_et, phone);
        Touch.tap(reg.findViewById(R.id.register_step1_get_sms_code));
        TestBackend.waitFor(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // The code typed is the last one the test backend recorded for this phone.
        type(reg, R.id.register_step1_sms_code_et, TestBackend.start().lastSmsCode(phone));
        type(reg, R.id.register_step1_password_et, "newpass123");
        Touch.tap(reg.findViewById(R.id.mCheck));
        Touch.tap(reg.findViewById(R.id.register_step1_next));
        // Step two is detected by its company name field appearing in the activity.
        TestBackend.waitFor(() -> reg.findViewById(R.id.company_name_et) != null);

        View step2 = reg.findViewById(R.id.register_fragment);
        type(step2, R.id.company_name_et, "两步注册公司" + phone);
        type(step2, R.id.company_hr_name_et, "李主管");
        pick(step2.findViewById(R.id.ll_company_natrue), 0);
        pick(step2.findViewById(R.id.ll_company_industry), 1);
        pick(step2.findViewById(R.id.ll_company_scale), 3);
        // Index 3 of the scale list shows "50~200人", proving the pick landed on the expected item.
        assertEquals("50~200人", ((TextView) step2.findViewById(R.id.tv_company_scale)).getText().toString());
        Touch.tap(step2.findViewById(R.id.mTvSubmitRegister));
        // Asserted without waiting: the missing address is refused on the spot.
        assertEquals("请填写企业地址", ShadowToast.getTextOfLatestToast());
        type(step2, R.id.et_company_address, "人民路1号");
        // The second submit waits until a non-empty "publicKey" preference exists, so it is not
        // sent before the key has been stored.
        TestBackend.waitFor(() -> !PrefUtils.getString(app, "publicKey", "").isEmpty());
        Touch.tap(step2.findViewById(R.id.mTvSubmitRegister));
        // Registration ends with this screen finishing and BubbleActivity started.
        TestBackend.waitFor(reg::isFinishing);
        assertNotNull(started(BubbleActivity.class));

        TestBackend.logIn(phone, "newpass123");
    }

    /** Step one refuses a missing agreement and a short password before asking the backend, and shows the backend's refusal of a wrong code. */
    @Test
    public void stepOneRefusesBadInput() {
        String phone = newPhone();
        newRegisterActivity reg = Robolectric.buildActivity(newRegisterActivity.class).setup().get();
        Touch.tap(reg.findViewById(R.id.register_step1_next));
        // With every field empty, the agreement is the first check to fail.
        assertEquals("请阅读并同意用户协议，隐私协议", ShadowToast.getTextOfLatestToast());
        Touch.tap(reg.findViewById(R.id.mCheck));
        type(reg, R.id.register_step1_phone_number_et, phone);
        type(reg, R.id.register_step1_sms_code_et, "000000");
        // Seven digits padded with spaces make nine characters, yet they are refused as shorter
        // than 8, so the length is counted after trimming.
        type(reg, R.id.register_step1_password_et, " 1234567 ");
        Touch.tap(reg.findViewById(R.id.register_step1_next));
        assertEquals("密码小于8位", ShadowToast.getTextOfLatestToast());
        // Exactly 8 characters passes; no code was requested in this test, and the backend refuses
        // "000000".
        type(reg, R.id.register_step1_password_et, "12345678");
        Touch.tap(reg.findViewById(R.id.register_step1_next));
        TestBackend.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(reg.findViewById(R.id.company_name_et));

        // This number already has an account (the settings tests log in with it), so asking for a
        // code is refused.
        type(reg, R.id.register_step1_phone_number_et, "13800000001");
        Touch.tap(reg.findViewById(R.id.register_step1_get_sms_code));
        TestBackend.waitFor(() -> "该手机号已注册，请直接登录".equals(ShadowToast.getTextOfLatestToast()));
    }
}
