/*
 * Exercises the settings screen: rebinding the account to a new phone, logging out, deleting the
 * account, and the push switch, cache size and version rows. Each account test builds
 * SettingActivity after registering or logging in. It then checks the effect both in stored
 * preferences and by trying to log in again.
 */
package company.com.lemondm.yixiaozhao.account;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import cn.jpush.android.api.JPushInterface;
import company.com.lemondm.yixiaozhao.Activity.MainActivity;
import company.com.lemondm.yixiaozhao.Activity.Personal.SettingActivity;
import company.com.lemondm.yixiaozhao.Activity.User.ChangePhoneActivity;
import company.com.lemondm.yixiaozhao.Activity.User.LoginActivity;
import company.com.lemondm.yixiaozhao.BuildConfig;
import company.com.lemondm.yixiaozhao.Global.MyApplication;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.TestBackend;
import company.com.lemondm.yixiaozhao.Utils.PrefUtils;
import company.com.lemondm.yixiaozhao.Touch;

import static company.com.lemondm.yixiaozhao.account.Accounts.newPhone;
import static company.com.lemondm.yixiaozhao.account.Accounts.started;
import static company.com.lemondm.yixiaozhao.account.Accounts.tryLogIn;
import static company.com.lemondm.yixiaozhao.account.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestBackend.start();
    }

    /** Settings -> "换绑手机号": code to the new number, change, back at login; the new number logs in, the old one is unknown. */
    @Test
    public void changeTheBoundPhone() {
        String phone = newPhone();
        String newPhone = newPhone();
        Accounts.register(phone, "phonepass1", "换绑公司" + phone);
        // Built with a plain intent, since the test registered the account itself rather than
        // going through the Me tab.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Touch.tap(settings.findViewById(R.id.mChangePhone));
        ChangePhoneActivity change = Robolectric.buildActivity(ChangePhoneActivity.class, started(ChangePhoneActivity.class)).setup().get();
        assertEquals("换绑手机号", ((TextView) change.findViewById(R.id.mTitle)).getText().toString());
        type(change, R.id.mPhone, newPhone);
        Touch.tap(change.findViewById(R.id.mGetCode));
        TestBackend.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // The code comes from the backend's record for the new number, not the old one.
        type(change, R.id.mCode, TestBackend.start().lastSmsCode(newPhone));
        Touch.tap(change.findViewById(R.id.mOK));
        // After the change the screen finishes and sends the user to login rather than staying
        // signed in.
        TestBackend.waitFor(change::isFinishing);
        assertEquals("修改成功，即将返回登录", ShadowToast.getTextOfLatestToast());
        assertNotNull(started(LoginActivity.class));

        // The old number is now unknown to the backend, while the new one logs in with the
        // unchanged password.
        tryLogIn(phone, "phonepass1");
        TestBackend.waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        LoginActivity login = tryLogIn(newPhone, "phonepass1");
        TestBackend.waitFor(login::isFinishing);
    }

    /** "退出登录" clears the session at once; the "Me" tab then shows the logged-out header. */
    @Test
    public void logOut() {
        // Uses an account the backend already has, so no registration is needed.
        TestBackend.logIn("13800000001", "12345678");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Touch.tap(main.get().findViewById(R.id.bottom_me));
        TestBackend.waitFor(() -> main.get().findViewById(R.id.mLogged) != null && main.get().findViewById(R.id.mLogged).isShown());
        Touch.tap(main.get().findViewById(R.id.mSetting));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, started(SettingActivity.class)).setup().get();
        Touch.tap(settings.findViewById(R.id.mLogout));
        // Checked without waiting: the screen finishes and the session values are cleared as part
        // of the tap itself.
        assertTrue(settings.isFinishing());
        assertEquals("", PrefUtils.getString(app, "userId", ""));
        // The token is reset to "default" rather than emptied.
        assertEquals("default", MyApplication.mToken);

        // Pausing and resuming the main screen lets the Me tab show the logged-out header again.
        main.pause().resume();
        TestBackend.waitFor(() -> main.get().findViewById(R.id.mNologin).isShown());
        assertEquals(View.GONE, main.get().findViewById(R.id.mLogged).getVisibility());
    }

    /** "注销账号" asks first, then deletes the account on the backend: it can no longer log in. */
    @Test
    public void deleteTheAccount() {
        String phone = newPhone();
        Accounts.register(phone, "deletepass1", "注销公司" + phone);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The account-deletion row is btnLogout, distinct from the mLogout row used for logging
        // out above.
        Touch.tap(settings.findViewById(R.id.btnLogout));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要注销此用户吗？", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // Confirming through the positive button leads to the screen finishing with the success
        // toast.
        Touch.tap(ask.getButton(AlertDialog.BUTTON_POSITIVE));
        TestBackend.waitFor(settings::isFinishing);
        assertEquals("账号注销成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", PrefUtils.getString(app, "userId", ""));

        // A deleted account answers login like a number that was never registered.
        tryLogIn(phone, "deletepass1");
        TestBackend.waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The push switch, the cache size and its clearing, the version name. */
    @Test
    public void pushSwitchCacheAndVersion() throws Exception {
        // Puts 4096 bytes in the cache directory; 4096 / 1024 = 4.00, shown as "4.00K", and after
        // clearing the row reads "0.00K".
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "cached.bin"))) {
            out.write(new byte[4096]);
        }
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView cache = settings.findViewById(R.id.mCache);
        assertEquals("4.00K", cache.getText().toString());
        Touch.tap(settings.findViewById(R.id.mClearCache));
        assertEquals("0.00K", cache.getText().toString());
        assertFalse(new File(app.getCacheDir(), "cached.bin").exists());
        assertEquals(BuildConfig.VERSION_NAME, ((TextView) settings.findViewById(R.id.mVersionName)).getText().toString());

        SwitchCompat push = settings.findViewById(R.id.mSwitchPush);
        // Push starts on; one tap stops JPush, and a newly built settings screen then shows the
        // switch off, so the state outlives the first screen.
        assertTrue(push.isChecked());
        Touch.tap(push);
        assertTrue(JPushInterface.isPushStopped(app));
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertFalse(((SwitchCompat) again.findViewById(R.id.mSwitchPush)).isChecked());
    }
}
