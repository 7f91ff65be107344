/*
 * Checks which address each web screen loads and which title it shows, reading the last loaded URL
 * from the Robolectric shadow of the screen's WebView. It covers the login screen's agreement
 * links, the "type" extra of WebViewActivity, and the titleless, titled and banner web screens. It
 * also covers the listing module's test screen, dialogs and protocol page. Helpers build
 * WebViewActivity from bare extras and read the title and URL through the app's and the listing
 * module's view ids.
 */
package company.com.lemondm.yixiaozhao.account;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.norretro.applisting.activity.ProtocolWebViewActivity;
import com.norretro.applisting.activity.TestActivity;
import com.norretro.applisting.dialog.OneButtonDialog;
import com.norretro.applisting.dialog.TwoButtonDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import company.com.lemondm.yixiaozhao.Activity.NoTitleWebActivity;
import company.com.lemondm.yixiaozhao.Activity.Other.BannerActivity;
import company.com.lemondm.yixiaozhao.Activity.Personal.WebViewActivity;
import company.com.lemondm.yixiaozhao.Activity.TitleWebView;
import company.com.lemondm.yixiaozhao.Activity.User.LoginActivity;
import company.com.lemondm.yixiaozhao.Global.ApiConfig;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.TestBackend;
import company.com.lemondm.yixiaozhao.Touch;

import static company.com.lemondm.yixiaozhao.account.Accounts.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestBackend.start();
    }

    /** The login screen's agreement and privacy links open the web page screen with their pages. */
    @Test
    public void agreementLinksOfTheLoginScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Touch.tap(login.findViewById(R.id.mAgreement));
        // Built from the intent the link tap started, so the title and address come from what
        // LoginActivity put in it.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, started(WebViewActivity.class)).setup().get();
        assertEquals("用户协议", title(page));
        // The agreement page is APP_SHARE_BASE_URL followed by the page name; the privacy link
        // below uses "PrivacyPolicy" the same way.
        assertEquals(ApiConfig.APP_SHARE_BASE_URL + "UserAgreement", loaded(page));
        Touch.tap(login.findViewById(R.id.mPrivate));
        page = Robolectric.buildActivity(WebViewActivity.class, started(WebViewActivity.class)).setup().get();
        assertEquals("隐私政策", title(page));
        assertEquals(ApiConfig.APP_SHARE_BASE_URL + "PrivacyPolicy", loaded(page));
    }

    /** Each type the callers pass, with its url or id; a page without an address says so and closes. */
    @Test
    public void webPageTypesAsTheCallersPassThem() {
        // Types 2 and 8 need no other extra, type 3 loads the "url" extra as given, and type 5
        // appends the "id" extra as studentId, e.g. "s42" gives "StudentResume?studentId=s42".
        assertEquals(ApiConfig.APP_SHARE_BASE_URL + "OperationalGuidelines", loaded(web(new Intent().putExtra("type", 2))));
        assertEquals("https://school.example/info", loaded(web(new Intent().putExtra("type", 3).putExtra("url", "https://school.example/info"))));
        assertEquals(ApiConfig.APP_SHARE_BASE_URL + "StudentResume?studentId=s42", loaded(web(new Intent().putExtra("type", 5).putExtra("id", "s42"))));
        assertEquals(ApiConfig.APP_SHARE_BASE_URL + "SuperUnders", loaded(web(new Intent().putExtra("type", 8))));

        // Type 3 without a url has no address to load, so the screen shows the "网页地址为空" toast and
        // finishes during setup.
        WebViewActivity empty = web(new Intent().putExtra("type", 3));
        assertTrue(empty.isFinishing());
        assertEquals("网页地址为空", ShadowToast.getTextOfLatestToast());
    }

    /** The other web screens: without a title bar, with a given title, and a web banner. */
    @Test
    public void otherWebScreens() {
        NoTitleWebActivity noTitle = Robolectric.buildActivity(NoTitleWebActivity.class,
                new Intent(app, NoTitleWebActivity.class).putExtra("url", ApiConfig.APP_SHARE_BASE_URL + "OnlineUndersOperation")).setup().get();
        // NoTitleWebActivity loads its "url" extra unchanged.
        assertEquals(ApiConfig.APP_SHARE_BASE_URL + "OnlineUndersOperation", loaded(noTitle));
        TitleWebView mall = Robolectric.buildActivity(TitleWebView.class,
                new Intent(app, TitleWebView.class).putExtra("url", ApiConfig.NEW_MALL_URL + "t1").putExtra("title", "在线商城")).setup().get();
        // TitleWebView takes its heading from the "title" extra and loads the "url" extra.
        assertEquals("在线商城", ((TextView) mall.findViewById(R.id.mTitle)).getText().toString());
        assertEquals(ApiConfig.NEW_MALL_URL + "t1", loaded(mall));
        BannerActivity banner = Robolectric.buildActivity(BannerActivity.class,
                new Intent(app, BannerActivity.class).putExtra("url", "https://banner.example/a")).setup().get();
        assertEquals("https://banner.example/a", loaded(banner));
    }

    /** The listing module's screens and dialogs build from their listing_* layouts and answer their buttons. */
    @Test
    public void listingScreensAndDialogs() {
        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        Touch.tap(test.findViewById(com.norretro.applisting.R.id.btnStart));
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        // The agreement dialog opened by btnStart must mention the privacy policy by its bracketed
        // title.
        assertTrue(((TextView) agreement.findViewById(com.norretro.applisting.R.id.dialog_content)).getText().toString().contains("《隐私政策》"));
        Touch.tap(agreement.findViewById(com.norretro.applisting.R.id.mOk));
        assertFalse(agreement.isShowing());
        // Tapping mOk closes the dialog and stores "isAgree" as true through the listing module's
        // own PrefUtils, not the app's.
        assertTrue(com.norretro.applisting.utils.PrefUtils.getBoolean(test, "isAgree", false));

        Touch.tap(test.findViewById(com.norretro.applisting.R.id.btnStartPermissionsDialog));
        // Idling the looper lets the dialog fragment be added before it is looked up by tag.
        ShadowLooper.idleMainLooper();
        DialogFragment reason = (DialogFragment) test.getSupportFragmentManager().findFragmentByTag("SensitivePermissionsDialog");
        assertEquals("需要申请相机权限用于扫一扫", ((TextView) reason.getDialog().findViewById(com.norretro.applisting.R.id.tvDialogTitle)).getText().toString());

        List<String> answers = new ArrayList<>();
        // The listeners record which button answered: "one" for the single button, "two" for
        // submit and "cancel" for cancel.
        new OneButtonDialog("已提交", any -> answers.add("one")).show(test.getSupportFragmentManager(), "one");
        new TwoButtonDialog("确定删除？", new TwoButtonDialog.OnTwoButtonListener() {
            @Override
            public void onCancel(Object any) {
                answers.add("cancel");
            }

            @Override
            public void onSubmit(Object any) {
                answers.add("two");
            }
        }).show(test.getSupportFragmentManager(), "two");
        // Both dialogs are shown before idling, so one pass of the looper attaches both fragments.
        ShadowLooper.idleMainLooper();
        for (String tag : new String[]{"one", "two"}) {
            Touch.tap(((DialogFragment) test.getSupportFragmentManager().findFragmentByTag(tag)).getDialog()
                    .findViewById(com.norretro.applisting.R.id.tvDialogSubmit));
        }
        // Only the submit buttons were tapped, so the list holds "one" then "two" and no "cancel".
        assertEquals("[one, two]", answers.toString());

        ProtocolWebViewActivity protocol = Robolectric.buildActivity(ProtocolWebViewActivity.class,
                new Intent(app, ProtocolWebViewActivity.class).putExtra("agreement_id", "1000")).setup().get();
        // agreement_id "1000" opens a packaged asset page, while "1001" opens a web address.
        assertEquals("file:////android_asset/agreement.html", protocol(protocol));
        ProtocolWebViewActivity privacy = Robolectric.buildActivity(ProtocolWebViewActivity.class,
                new Intent(app, ProtocolWebViewActivity.class).putExtra("agreement_id", "1001")).setup().get();
        assertEquals("http://www.agreement-site.example/terms/", protocol(privacy));
    }

    /**
     * Sets WebViewActivity as the target of the given intent, so callers pass only the extras, and
     * returns the screen after setup.
     */
    private WebViewActivity web(Intent extras) {
        return Robolectric.buildActivity(WebViewActivity.class, extras.setClass(app, WebViewActivity.class)).setup().get();
    }

    private static String title(android.app.Activity a) {
        return ((TextView) a.findViewById(R.id.mTitle)).getText().toString();
    }

    /**
     * Reads the last URL loaded into the listing module's webView, which uses a different id from
     * the app's web screens.
     */
    private static String protocol(ProtocolWebViewActivity a) {
        return shadowOf((WebView) a.findViewById(com.norretro.applisting.R.id.webView)).getLastLoadedUrl();
    }

    /**
     * Reads the last URL loaded into mWebContent; every app web screen tested here uses that id
     * for its WebView.
     */
    private static String loaded(android.app.Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.mWebContent)).getLastLoadedUrl();
    }
}
