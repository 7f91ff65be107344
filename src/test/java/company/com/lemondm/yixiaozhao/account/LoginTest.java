/*
 * Covers login against the local backend: reaching the login screen from the main screen's Me tab,
 * the order of on-screen checks made before any request, and the intro shown after a first login.
 * Activities are built one at a time from intents found with Accounts.started. That helper drains
 * all recorded starts, so each lookup sees only the starts since the previous one. The tests rely
 * on the backend accepting the fixed numbers used here with password 12345678.
 */
package company.com.lemondm.yixiaozhao.account;

import android.content.Context;

import com.hyphenate.chat.EMClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import company.com.lemondm.yixiaozhao.Activity.MainActivity;
import company.com.lemondm.yixiaozhao.Activity.Other.BubbleActivity;
import company.com.lemondm.yixiaozhao.Activity.SplashActivity;
import company.com.lemondm.yixiaozhao.Activity.User.LoginActivity;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.TestBackend;
import company.com.lemondm.yixiaozhao.Utils.PrefUtils;
import company.com.lemondm.yixiaozhao.Touch;

import static company.com.lemondm.yixiaozhao.account.Accounts.nextStarted;
import static company.com.lemondm.yixiaozhao.account.Accounts.started;
import static company.com.lemondm.yixiaozhao.account.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestBackend.start();
    }

    /** Logged out, the "Me" tab sends the user to login; a wrong password shows the backend's message, the right one logs in. */
    @Test
    public void logInFromTheMeTab() {
        // Marking the agreement accepted and the guide seen lets the splash go on to MainActivity,
        // which started then finds.
        PrefUtils.setBoolean(app, "isAgree", true);
        PrefUtils.setBoolean(app, "isFirst", false);
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started(MainActivity.class)).setup().get();
        // The RSA public key must be stored before a login request can be sent.
        TestBackend.waitFor(() -> !PrefUtils.getString(app, "publicKey", "").isEmpty());
        Touch.tap(main.findViewById(R.id.bottom_me));
        // The Me tab's content appears only after the tap is processed, so the test polls until
        // mNologin exists and is shown.
        TestBackend.waitFor(() -> main.findViewById(R.id.mNologin) != null && main.findViewById(R.id.mNologin).isShown());
        Touch.tap(main.findViewById(R.id.mNologin));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started(LoginActivity.class)).setup().get();
        type(login, R.id.mPhone, "13800000001");
        type(login, R.id.mPassword, "87654321");
        Touch.tap(login.findViewById(R.id.mCheck));
        Touch.tap(login.findViewById(R.id.mLogin));
        // The reply arrives asynchronously, so the latest toast is polled until it carries the
        // backend's wrong-password message.
        TestBackend.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(login, R.id.mPassword, "12345678");
        Touch.tap(login.findViewById(R.id.mLogin));
        TestBackend.waitFor(login::isFinishing);
        String userId = PrefUtils.getString(app, "userId", "");
        assertFalse(userId.isEmpty());
        // The chat client is logged in under the stored userId with "yxz_formal_" prefixed; a
        // userId of 42 would give yxz_formal_42.
        assertEquals("yxz_formal_" + userId, EMClient.getInstance().getCurrentUser());
        // A non-null result shows the intro screen was started by this login.
        assertNotNull(started(BubbleActivity.class));
    }

    /** The checks run in order: agreement, phone, password, phone format; the button waits for 8 characters. */
    @Test
    public void loginChecksRefuseInOrder() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The button starts unclickable, but performClick still runs its listener, so each refusal
        // below can be seen through its toast.
        assertFalse(login.findViewById(R.id.mLogin).isClickable());
        Touch.tap(login.findViewById(R.id.mLogin));
        assertEquals("请阅读并同意用户协议及隐私政策", ShadowToast.getTextOfLatestToast());
        Touch.tap(login.findViewById(R.id.mCheck));
        Touch.tap(login.findViewById(R.id.mLogin));
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // Ten digits pass the empty-phone check. The bad format is only reported after the
        // password check passes.
        type(login, R.id.mPhone, "1380000000");
        Touch.tap(login.findViewById(R.id.mLogin));
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // This is nine characters with the spaces and seven without. Since the button stays off,
        // the surrounding spaces do not count toward the eight.
        type(login, R.id.mPassword, " 1234567 ");
        assertFalse(login.findViewById(R.id.mLogin).isClickable());
        type(login, R.id.mPassword, "12345678");
        assertTrue(login.findViewById(R.id.mLogin).isClickable());
        Touch.tap(login.findViewById(R.id.mLogin));
        assertEquals("手机号码错误", ShadowToast.getTextOfLatestToast());
        // Every refusal happened on the screen, so no other screen was started.
        assertNull(nextStarted());
    }

    /** The first login shows the three intro pictures once; the next login goes straight to the main screen. */
    @Test
    public void firstLoginShowsTheIntroOnce() {
        TestBackend.logIn("13800000003", "12345678");
        BubbleActivity bubble = Robolectric.buildActivity(BubbleActivity.class, started(BubbleActivity.class)).setup().get();
        Touch.tap(bubble.findViewById(R.id.mBubbleImg));
        Touch.tap(bubble.findViewById(R.id.mBubbleImg));
        // After two taps the intro is still open; the third tap finishes it and starts the main
        // screen.
        assertFalse(bubble.isFinishing());
        Touch.tap(bubble.findViewById(R.id.mBubbleImg));
        assertTrue(bubble.isFinishing());
        assertNotNull(started(MainActivity.class));

        TestBackend.logIn("13800000003", "12345678");
        // The same account logging in again starts no intro, yet the login still stores a userId.
        assertNull(started(BubbleActivity.class));
        assertFalse(PrefUtils.getString(app, "userId", "").isEmpty());
    }
}
