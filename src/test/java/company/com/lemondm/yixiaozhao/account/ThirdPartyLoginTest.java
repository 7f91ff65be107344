/*
 * Tests the WeChat and QQ paths of login. The sign-in buttons are only checked for the agreement
 * gate and for doing nothing further here. The bind screen is then driven directly with a
 * hand-built "info" map from wechatInfo(). One run uses a registered phone that gets bound and
 * logged in, and the other an unknown phone that leads to the RegisterActivity form.
 */
package company.com.lemondm.yixiaozhao.account;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import company.com.lemondm.yixiaozhao.Activity.MainActivity;
import company.com.lemondm.yixiaozhao.Activity.Other.BubbleActivity;
import company.com.lemondm.yixiaozhao.Activity.User.Login2BindActivity;
import company.com.lemondm.yixiaozhao.Activity.User.LoginActivity;
import company.com.lemondm.yixiaozhao.Activity.User.RegisterActivity;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.TestBackend;
import company.com.lemondm.yixiaozhao.Utils.PrefUtils;
import company.com.lemondm.yixiaozhao.Touch;

import static company.com.lemondm.yixiaozhao.account.Accounts.newPhone;
import static company.com.lemondm.yixiaozhao.account.Accounts.nextStarted;
import static company.com.lemondm.yixiaozhao.account.Accounts.pick;
import static company.com.lemondm.yixiaozhao.account.Accounts.started;
import static company.com.lemondm.yixiaozhao.account.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestBackend.start();
    }

    /** WeChat and QQ sign-in need the agreement, then end at the sign-in service, which cannot be had here: the user stays. */
    @Test
    public void wechatAndQqSignInEndAtTheUnavailableService() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Before the agreement box is ticked, QQ sign-in only shows the agreement toast.
        Touch.tap(login.findViewById(R.id.mLoginQQ));
        assertEquals("请阅读并同意用户协议及隐私政策", ShadowToast.getTextOfLatestToast());
        Touch.tap(login.findViewById(R.id.mCheck));
        // Clearing toasts makes the null check below refer only to the two taps after the tick.
        ShadowToast.reset();
        Touch.tap(login.findViewById(R.id.mLoginWechat));
        Touch.tap(login.findViewById(R.id.mLoginQQ));
        // Idling the main looper runs whatever the taps posted before the screen is inspected.
        ShadowLooper.idleMainLooper();
        assertNull(ShadowToast.getLatestToast());
        assertFalse(login.isFinishing());
        // nextStarted() returning null means neither tap launched another activity.
        assertNull(nextStarted());
    }

    /** After SYS2033 the bind screen sends a code to a registered phone and binds the WeChat account to it. */
    @Test
    public void bindPhoneAfterWechatLogin() {
        // The "info" extra is the map from wechatInfo(); its unionid is made unique with a fresh
        // phone number.
        Login2BindActivity bind = Robolectric.buildActivity(Login2BindActivity.class,
                new Intent(app, Login2BindActivity.class).putExtra("info", wechatInfo("wx-bind-" + newPhone()))).setup().get();
        assertEquals("绑定手机号", ((android.widget.TextView) bind.findViewById(R.id.mTitle)).getText().toString());
        // With the phone empty, the OK button is refused before anything is sent.
        Touch.tap(bind.findViewById(R.id.mOK));
        assertEquals("请填写手机号", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.mPhone, "13800000002");
        Touch.tap(bind.findViewById(R.id.mGetCode));
        // The button's label turning into a countdown ending in "s后可重新获取" is the sign that the
        // code request went through.
        TestBackend.waitFor(() -> ((android.widget.TextView) bind.findViewById(R.id.mGetCode)).getText().toString().endsWith("s后可重新获取"));
        Touch.tap(bind.findViewById(R.id.mOK));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.mCode, TestBackend.start().lastSmsCode("13800000002"));
        Touch.tap(bind.findViewById(R.id.mOK));
        // A stored "userId" marks the successful bind and login.
        TestBackend.waitFor(() -> !PrefUtils.getString(app, "userId", "").isEmpty());
        assertNotNull(started(BubbleActivity.class));
    }

    /**
     * A phone with no account cannot be bound: the backend's message is shown (not the raw reply) and the
     * old register form opens with the phone and the WeChat details; registering there logs in with the
     * WeChat picture as avatar.
     */
    @Test
    public void unknownPhoneGoesToTheRegisterForm() {
        String phone = newPhone();
        // The avatar points at the test backend's files path, so finding it later in "userAvatar"
        // proves the WeChat picture was carried through registration.
        String picture = TestBackend.start().baseUrl() + "files/wx-" + phone + ".png";
        HashMap<String, String> info = wechatInfo("wx-reg-" + phone);
        info.put("headimgUrl", picture);
        Login2BindActivity bind = Robolectric.buildActivity(Login2BindActivity.class,
                new Intent(app, Login2BindActivity.class).putExtra("info", info)).setup().get();
        type(bind, R.id.mPhone, phone);
        Touch.tap(bind.findViewById(R.id.mGetCode));
        // Waiting for any toast and then comparing its text catches a raw server reply shown in
        // place of the message.
        TestBackend.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("该手机号未注册,请前往注册", ShadowToast.getTextOfLatestToast());

        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, started(RegisterActivity.class)).setup().get();
        // The register form arrives with the bind screen's phone already filled in.
        assertEquals(phone, ((EditText) reg.findViewById(R.id.mPhone)).getText().toString());
        TestBackend.waitFor(() -> !PrefUtils.getString(app, "publicKey", "").isEmpty());
        type(reg, R.id.mCompanyName, "微信注册公司" + phone);
        type(reg, R.id.mContactsName, "王经理");
        Touch.tap(reg.findViewById(R.id.mGetCode));
        TestBackend.waitFor(() -> TestBackend.start().lastSmsCode(phone) != null);
        type(reg, R.id.mCode, TestBackend.start().lastSmsCode(phone));
        type(reg, R.id.mPassword, "abcdefgh1");
        pick(reg.findViewById(R.id.mCompanyNatrue), 1);
        pick(reg.findViewById(R.id.mCompanyIndustry), 0);
        pick(reg.findViewById(R.id.mCompanyScale), 2);
        Touch.tap(reg.findViewById(R.id.mRegister));
        // Everything else is filled, so the missing agreement is the only reason left for this
        // refusal.
        assertEquals("请阅读并同意相关协议", ShadowToast.getTextOfLatestToast());
        Touch.tap(reg.findViewById(R.id.mCheck));
        Touch.tap(reg.findViewById(R.id.mRegister));
        TestBackend.waitFor(reg::isFinishing);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, started(MainActivity.class)).setup().get();
        Touch.tap(main.findViewById(R.id.bottom_me));
        // The avatar is waited for after opening the Me tab; the stored name is the contact name
        // typed on the form.
        TestBackend.waitFor(() -> picture.equals(PrefUtils.getString(app, "userAvatar", "")));
        assertEquals("王经理", PrefUtils.getString(app, "userName", ""));
    }

    /** The fields LoginActivity hands to the bind screen after a WeChat sign-in. */
    private HashMap<String, String> wechatInfo(String unionid) {
        // openid is the unionid with "o-" in front, e.g. "wx-bind-X" gives "o-wx-bind-X";
        // headimgUrl and jpushId start empty, and callers may replace headimgUrl.
        HashMap<String, String> info = new HashMap<>();
        info.put("unionid", unionid);
        info.put("openid", "o-" + unionid);
        info.put("nickname", "微信用户");
        info.put("headimgUrl", "");
        info.put("sex", "1");
        info.put("Third", "wechat");
        info.put("jpushId", "");
        return info;
    }
}
