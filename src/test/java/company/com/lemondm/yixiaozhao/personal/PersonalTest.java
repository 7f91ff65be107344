/*
 * Robolectric tests of the "Me" tab and the screens reached from it or next to it: profile header,
 * menu entries, logged-out behaviour, about page, followed schools, invitations, resume preview
 * and the booth layout. Most tests log in through TestBackend, build the screen directly and poll
 * for backend-driven state with TestBackend.waitFor. Expected profile and company values are read
 * from the backend's records with Ui.record, not hard-coded. One test changes shared backend
 * settings under Ui.lock and puts them back in a finally block.
 */
package company.com.lemondm.yixiaozhao.personal;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.HashMap;
import java.util.Map;

import company.com.lemondm.yixiaozhao.Activity.BoothDetailActvity;
import company.com.lemondm.yixiaozhao.Activity.Company.CompanyDataActivity;
import company.com.lemondm.yixiaozhao.Activity.Company.ShowQRActivity;
import company.com.lemondm.yixiaozhao.Activity.Job.ReleaseActivity;
import company.com.lemondm.yixiaozhao.Activity.MainActivity;
import company.com.lemondm.yixiaozhao.Activity.Other.ReadResumeActivity;
import company.com.lemondm.yixiaozhao.Activity.Personal.AboutUsActivity;
import company.com.lemondm.yixiaozhao.Activity.Personal.AppointmentActivity;
import company.com.lemondm.yixiaozhao.Activity.Personal.InviteActivity;
import company.com.lemondm.yixiaozhao.Activity.Personal.SettingActivity;
import company.com.lemondm.yixiaozhao.Activity.Personal.UserInfoActivity;
import company.com.lemondm.yixiaozhao.Activity.Personal.VipActivity;
import company.com.lemondm.yixiaozhao.Activity.School.BigPhotoViewActivity;
import company.com.lemondm.yixiaozhao.Activity.School.newSchoolActivity;
import company.com.lemondm.yixiaozhao.Activity.User.LoginActivity;
import company.com.lemondm.yixiaozhao.Activity.User.SchoolCollectActivity;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.TestBackend;
import company.com.lemondm.yixiaozhao.View.CustomDialog.DialogShare;
import company.com.lemondm.yixiaozhao.home.Ui;
import company.com.lemondm.yixiaozhao.Touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "Me" tab and the screens reached from it or beside it. */
@RunWith(RobolectricTestRunner.class)
public class PersonalTest {

    @Before
    public void setUp() {
        TestBackend.start();
        // Storage permissions are granted up front so that screens reading or writing files find
        // the permission check already passed.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void meTabShowsTheProfileHeaderAndOpensEachEntry() {
        TestBackend.logIn("13800000001", "12345678");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Touch.tap(main.findViewById(R.id.bottom_me));
        // The expected name comes from the backend's user record, so the check stays valid if the
        // record changes.
        String realname = Ui.record("users", "id", "10001").get("realname").getAsString();   // 王建国 unless renamed
        String company = Ui.record("companies", "id", "2001").get("name").getAsString();
        TextView name = main.findViewById(R.id.mUserName);
        // getText returns a CharSequence, so contentEquals compares it without a toString call.
        TestBackend.waitFor(() -> realname.contentEquals(name.getText()));
        assertEquals(company, ((TextView) main.findViewById(R.id.mCompanyName)).getText().toString());
        assertEquals("已认证", ((TextView) main.findViewById(R.id.mIsAuth)).getText().toString());
        // getCreatedFromResId shows which drawable resource the member badge was built from.
        assertEquals(R.drawable.vip_user_tips_icon,
                shadowOf(((ImageView) main.findViewById(R.id.mIvUserIsVip)).getDrawable()).getCreatedFromResId());

        // entries and screens are parallel arrays of nine items each. Tapping entries[i] must
        // start screens[i], so their order has to match.
        int[] entries = {R.id.mLogged, R.id.mLlBuyVip, R.id.mQR, R.id.mMyAppointment, R.id.mCompanyInfo,
                R.id.mSetting, R.id.mRelease, R.id.mFlagLL, R.id.mAbout};
        Class<?>[] screens = {UserInfoActivity.class, VipActivity.class, ShowQRActivity.class, AppointmentActivity.class,
                CompanyDataActivity.class, SettingActivity.class, ReleaseActivity.class, SchoolCollectActivity.class,
                AboutUsActivity.class};
        for (int i = 0; i < entries.length; i++) {
            Touch.tap(main.findViewById(entries[i]));
            Ui.started(main, screens[i]);
        }
        Touch.tap(main.findViewById(R.id.mLlInvoice));
        // The invoice entry opens the orders screen and passes invoicesStatus "0".
        assertEquals("0", Ui.started(main, AppointmentActivity.class).getStringExtra("invoicesStatus"));
    }

    @Test
    public void loggedOutMeTabOffersLoginAndEntriesAskToLogIn() {
        // No login happens in this test, so the "Me" tab is in its logged-out state.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Touch.tap(main.findViewById(R.id.bottom_me));
        View noLogin = main.findViewById(R.id.mNologin);
        TestBackend.waitFor(() -> noLogin.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.mLogged).getVisibility());
        Touch.tap(noLogin);
        // Tapping the not-logged-in header goes straight to the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        for (int id : new int[]{R.id.mSetting, R.id.mFlagLL, R.id.mLlBuyVip}) {
            // Resetting the toasts first means the toast checked below comes from this tap alone.
            ShadowToast.reset();
            Touch.tap(main.findViewById(id));
            assertEquals("您还未登录，请先登录", ShadowToast.getTextOfLatestToast());
            // Each guarded entry shows the toast and also starts the login screen. Reading that
            // start also removes it from the queue for the next entry.
            assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // The about entry needs no login.
        Touch.tap(main.findViewById(R.id.mAbout));
        assertEquals(AboutUsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutUsShowsTheServiceText() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.mTitle)).getText().toString());
        ShadowWebView web = shadowOf((android.webkit.WebView) about.findViewById(R.id.mWebView));
        // The page text arrives from the backend, so the test waits until the WebView has been
        // given data at all.
        TestBackend.waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
        String page = web.getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("面向企业的校园招聘服务"));
        // Images in the service text are rewritten with an inline style that limits their width to
        // the screen.
        assertTrue(page.contains("<img style='max-width:100%;height:auto' src="));
    }

    @Test
    public void aboutUsWithoutContentSaysSoAndCloses() {
        // This changes the backend's settings object itself, so the lock is held for the change.
        com.google.gson.JsonObject settings = Ui.settings();
        com.google.gson.JsonElement text;
        synchronized (Ui.lock()) {
            // remove returns the old value, which the finally block adds back so that later tests
            // still see the about text.
            text = settings.remove("aboutMe");   // the service has no text yet
        }
        try {
            AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
            // With no text the screen shows a toast and closes itself.
            TestBackend.waitFor(about::isFinishing);
            assertEquals("暂无内容", ShadowToast.getTextOfLatestToast());
        } finally {
            synchronized (Ui.lock()) {
                settings.add("aboutMe", text);
            }
        }
    }

    @Test
    public void followedSchoolsListTheSchoolAndPageOnPullUp() {
        TestBackend.logIn("13800000003", "12345678");
        Map<String, Object> follow = new HashMap<>();
        follow.put("schoolId", "1004");
        boolean[] answered = new boolean[1];
        // The school is followed first so the list has at least one row. A fault is also accepted,
        // since the school may already be followed from an earlier run.
        NetApi.collectSchool(follow, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                answered[0] = true;
            }

            @Override
            public void onFault(String errorMsg) {
                answered[0] = true;   // already followed
            }

            // A network error leaves answered false, so the wait below does not succeed through
            // this callback.
            @Override
            public void onNetError(String msg) {
            }
        }));
        TestBackend.waitFor(() -> answered[0]);

        SchoolCollectActivity schools = Robolectric.buildActivity(SchoolCollectActivity.class).setup().get();
        RecyclerView list = schools.findViewById(R.id.mSchoolList);
        TestBackend.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0);
        // The first row and the item count are taken before paging so they can be compared after
        // the pull-up.
        View row = list.getChildAt(0);
        int count = list.getAdapter().getItemCount();
        TextView school = Ui.text(list, "滨江职业技术学院");
        assertTrue(school != null);

        View refresh = schools.findViewById(R.id.xRefreshview);
        // Dragging from y=600 to y=100 moves the finger upward, which pulls up at the end of the
        // list.
        drag(refresh, 600, 100);   // pull up at the end of the list: the next page (empty here)
        // The loading footer appears right after the drag, before the next page's answer arrives.
        assertTrue(Ui.text(refresh, "正在加载...") != null);
        TestBackend.waitFor(() -> Ui.text(refresh, "正在加载...") == null);
        assertEquals(View.VISIBLE, list.getVisibility());
        // The next page is empty, so the list keeps the same number of items and stays visible.
        assertEquals(count, list.getAdapter().getItemCount());

        // The row taken before paging still opens the school's detail screen.
        Touch.tap(row.findViewById(R.id.mLL));
        Intent open = shadowOf(schools).getNextStartedActivity();
        assertEquals(newSchoolActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void inviteFriendsSharesTheInvitation() {
        TestBackend.logIn("13800000001", "12345678");
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        assertEquals("邀请好友", ((TextView) invite.findViewById(R.id.mTitle)).getText().toString());
        // The test lets 1.5 seconds of real time pass before tapping the image.
        long end = System.currentTimeMillis() + 1500;
        TestBackend.waitFor(() -> System.currentTimeMillis() > end);
        Touch.tap(invite.findViewById(R.id.mImage));
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof DialogShare && share.isShowing());
        // Choosing WeChat closes the share dialog.
        Touch.tap(share.findViewById(R.id.mWechat));
        assertTrue(!share.isShowing());
        // The dialog is opened a second time to check the cancel button as well.
        Touch.tap(invite.findViewById(R.id.mImage));   // open it again and cancel
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again instanceof DialogShare && again.isShowing());
        Touch.tap(again.findViewById(R.id.mCanale));
        assertTrue(!again.isShowing());
    }

    @Test
    public void resumeHtmlLoadsInTheWebViewAndAFileThatCannotBeFetchedSaysSo() {
        // An HTML resume is handed to the WebView as a URL, and the shadow records the last URL
        // loaded.
        String html = "http://127.0.0.1:1/resume/20001.html";
        ReadResumeActivity page = Robolectric.buildActivity(ReadResumeActivity.class, new Intent().putExtra("url", html)).setup().get();
        assertEquals(html, shadowOf((android.webkit.WebView) page.findViewById(R.id.mWebView)).getLastLoadedUrl());

        // A non-HTML file is fetched instead of being loaded into the WebView. Fetching from this
        // address fails, and the screen reports the failure with a toast.
        ReadResumeActivity file = Robolectric.buildActivity(ReadResumeActivity.class,
                new Intent().putExtra("url", "http://127.0.0.1:1/resume/20001.pdf")).setup().get();
        assertEquals("简历预览", ((TextView) file.findViewById(R.id.mTitle)).getText().toString());
        // On each poll the condition runs the started services and lets 50 ms pass, then checks
        // for the failure toast. The parts are joined with &&, so a false result stops the rest of
        // that poll.
        TestBackend.waitFor(() -> Ui.runStartedServices() && Ui.passTime(50) && "文件打开失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void boothLayoutListsTheBoothsAndShowsThePlans() {
        // Fair 4003 has booths but no plan images, so the banner is hidden once the data arrives.
        BoothDetailActvity booths = Robolectric.buildActivity(BoothDetailActvity.class,
                new Intent().putExtra("undersId", "4003")).setup().get();
        RecyclerView list = booths.findViewById(R.id.mRv);
        View noPlans = booths.findViewById(R.id.mBanner);
        TestBackend.waitFor(() -> list.getChildCount() > 0 && noPlans.getVisibility() == View.GONE);
        // The booth list names the company from the backend's record.
        assertTrue(Ui.text(list, Ui.record("companies", "id", "2001").get("name").getAsString()) != null);   // booth A12

        // Fair 4002 has plan images, so its banner is shown with an adapter.
        BoothDetailActvity withPlans = Robolectric.buildActivity(BoothDetailActvity.class,
                new Intent().putExtra("undersId", "4002")).setup().get();
        Banner plans = withPlans.findViewById(R.id.mBanner);
        TestBackend.waitFor(() -> plans.getVisibility() == View.VISIBLE && plans.getAdapter() != null);
        // Tapping the first banner page opens the large photo viewer with the title "查看大图".
        Ui.tapBanner(plans, 0);
        Intent big = shadowOf(withPlans).getNextStartedActivity();
        assertEquals(BigPhotoViewActivity.class.getName(), big.getComponent().getClassName());
        assertEquals("查看大图", big.getStringExtra("title"));
        BigPhotoViewActivity photo = Robolectric.buildActivity(BigPhotoViewActivity.class, big).setup().get(); // the plan, fetched and shown full size
        com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView image = photo.findViewById(R.id.imageView);
        // the host draws no frames: the screen is drawn as a phone draws it, which starts the picture's decoding
        TestBackend.waitFor(() -> Ui.runStartedServices() && Ui.passTime(50) && Touch.draw(image) && image.isImageLoaded());
        // The viewer stays open, with its title shown, after the image has loaded.
        assertTrue(!photo.isFinishing() && Ui.text(photo, "查看大图") != null);
    }

    /** A finger drag on the view from y=fromY to y=toY. */
    private static void drag(View view, float fromY, float toY) {
        // All events share the down time t. The ten moves are stamped t+10 to t+100 and the up
        // t+120, with x fixed at 100.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            // y moves linearly from fromY to toY in ten steps. With 600 to 100, step 5 is 600 +
            // (-500)*5/10 = 350.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
    }
}
