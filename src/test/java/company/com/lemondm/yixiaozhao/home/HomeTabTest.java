/*
 * Drives the home tab of the main screen under Robolectric against the local backend, which setUp
 * starts before every test. Each test builds a fresh MainActivity and waits through
 * TestBackend.waitFor until views filled from backend replies appear. It then taps them through
 * Touch and checks the screen the app asked to start, by class name and extras. The login account
 * picked before building the screen decides which fair states, dialogs and shortcut targets
 * appear. The last test changes a shared backend setting under Ui.lock() and puts it back in a
 * finally block, so later tests see the usual data.
 */
package company.com.lemondm.yixiaozhao.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import company.com.lemondm.yixiaozhao.Activity.BusinessLicenseActivity;
import company.com.lemondm.yixiaozhao.Activity.Company.JobListActivity;
import company.com.lemondm.yixiaozhao.Activity.Interview.InterviewActivity;
import company.com.lemondm.yixiaozhao.Activity.Job.AgreementActivity;
import company.com.lemondm.yixiaozhao.Activity.Job.TalentSeaStudentActivity;
import company.com.lemondm.yixiaozhao.Activity.MainActivity;
import company.com.lemondm.yixiaozhao.Activity.Other.HomeUnderActivity;
import company.com.lemondm.yixiaozhao.Activity.Other.NewBannerActivity;
import company.com.lemondm.yixiaozhao.Activity.Other.OldBannerActivity;
import company.com.lemondm.yixiaozhao.Activity.Personal.VipActivity;
import company.com.lemondm.yixiaozhao.Activity.Preach.PreachActivity;
import company.com.lemondm.yixiaozhao.Activity.School.newConfirmationActivity;
import company.com.lemondm.yixiaozhao.Activity.TitleWebView;
import company.com.lemondm.yixiaozhao.Activity.UnderDetail.activity.UnderDetailsActivity;
import company.com.lemondm.yixiaozhao.Activity.UndersUpAllActivity;
import company.com.lemondm.yixiaozhao.Activity.User.LoginActivity;
import company.com.lemondm.yixiaozhao.Anchor.PlayingActivity;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.TestBackend;
import company.com.lemondm.yixiaozhao.UndersTransparentActivity;
import company.com.lemondm.yixiaozhao.Touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab (HomeFragment in MainActivity): banners, top fairs, today's sign-in, students, shortcuts. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    @Before
    public void setUp() {
        // Called before every test, so each test starts with the backend running before any screen
        // sends its first request.
        TestBackend.start();
    }

    @Test
    public void bannersOpenTheOldArticleTheNewArticleAndTheLiveRoom() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Banner banner = main.findViewById(R.id.banner);
        // getRealCount counts the list the banner was given, without the looping copies, so 3
        // means all three backend banners are bound.
        TestBackend.waitFor(() -> banner.getAdapter() != null && banner.getRealCount() == 3);

        Ui.tapBanner(banner, 0);
        // Taps on the home screen only record start intents; the article screen is built by hand
        // from that intent so it can be checked as well.
        Intent old = shadowOf(main).getNextStartedActivity();
        assertEquals(OldBannerActivity.class.getName(), old.getComponent().getClassName());
        OldBannerActivity article = Robolectric.buildActivity(OldBannerActivity.class, old).setup().get();
        TextView title = article.findViewById(R.id.mTitle);
        // The title arrives from a later reply, so a check made straight after setup could still
        // see an empty view.
        TestBackend.waitFor(() -> "春季校园招聘季".contentEquals(title.getText()));
        ShadowWebView web = shadowOf((android.webkit.WebView) article.findViewById(R.id.mWebView));
        // The article body goes to the WebView through loadDataWithBaseURL, and the shadow keeps
        // the last call so its HTML can be searched.
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("百所高校联合双选会火热报名中"));

        Ui.tapBanner(banner, 1);
        Intent[] next = new Intent[1];
        // Ui.started skips other screens started in the meantime and waits for one of this class,
        // so its return value also proves the screen opened.
        next[0] = Ui.started(main, NewBannerActivity.class);

        Ui.tapBanner(banner, 2);
        next[0] = Ui.started(main, PlayingActivity.class);
        // The live banner passes its stream address in the RtmpplayURL extra; here it points at
        // the loopback host.
        assertEquals("rtmp://127.0.0.1/live/6001", next[0].getStringExtra("RtmpplayURL"));
    }

    @Test
    public void newBannerArticleLinksToItsTargetsAndShares() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Banner banner = main.findViewById(R.id.banner);
        TestBackend.waitFor(() -> banner.getAdapter() != null && banner.getRealCount() == 3);
        Ui.tapBanner(banner, 1);
        Intent[] next = new Intent[1];
        next[0] = Ui.started(main, NewBannerActivity.class);

        NewBannerActivity article = Robolectric.buildActivity(NewBannerActivity.class, next[0]).setup().get();
        assertEquals("企业校招指南", ((TextView) article.findViewById(R.id.mTitle)).getText().toString());
        RecyclerView images = article.findViewById(R.id.mRv);
        // Two laid-out image rows, one per link target; getChildCount counts only attached rows,
        // so both must fit on screen.
        TestBackend.waitFor(() -> images.getAdapter() != null && images.getChildCount() == 2);
        // The first image links to fair 4001 through the UnderId extra, and the second links to
        // the VIP screen.
        Touch.tap(images.getChildAt(0).findViewById(R.id.img));
        Intent fair = shadowOf(article).getNextStartedActivity();
        assertEquals(UnderDetailsActivity.class.getName(), fair.getComponent().getClassName());
        assertEquals("4001", fair.getStringExtra("UnderId"));
        Touch.tap(images.getChildAt(1).findViewById(R.id.img));
        assertEquals(VipActivity.class.getName(), shadowOf(article).getNextStartedActivity().getComponent().getClassName());

        Touch.tap(article.findViewById(R.id.mIvShare));
        // The share button opens a DialogShare; waitFor allows for it to appear after a reply
        // rather than on the tap itself.
        TestBackend.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog()
                instanceof company.com.lemondm.yixiaozhao.View.CustomDialog.DialogShare);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void bannerThatIsGoneTellsSoAndCloses() {
        // Builds the banner bean by hand with id 399, which the backend data does not serve,
        // instead of reaching it from the home screen.
        company.com.lemondm.yixiaozhao.Bean.NewBannerBean.ResultBean gone = new company.com.lemondm.yixiaozhao.Bean.NewBannerBean.ResultBean();
        gone.id = "399";
        gone.title = "已下架";
        NewBannerActivity article = Robolectric.buildActivity(NewBannerActivity.class,
                new Intent().putExtra("data", gone)).setup().get();
        // The screen finishes itself after the lookup for that id, and the latest toast gives the
        // reason.
        TestBackend.waitFor(article::isFinishing);
        assertEquals("该地址无内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void topFairsShowTheirStateAndSignUpGoesToConfirmation() {
        // Account 13800000003 sees every sign-up state at once: closed, already signed up, open,
        // and an expired fair.
        TestBackend.logIn("13800000003", "12345678");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView fairs = main.findViewById(R.id.mRecycler);
        // All five top fairs must be laid out, because row() only searches attached children.
        TestBackend.waitFor(() -> fairs.getAdapter() != null && fairs.getChildCount() == 5);
        assertEquals("已截止", sign(row(fairs, "南湖财经学院双选会")).getText().toString());
        assertEquals("已报名", sign(row(fairs, "东海华滨联合春季双选会")).getText().toString());
        assertEquals("立即报名", sign(row(fairs, "滨江职院线上双选会")).getText().toString());
        View expired = row(fairs, "华滨大学秋季双选会");
        // On an expired fair both the sign-up button and the link to its details are hidden, not
        // only disabled.
        assertEquals(View.GONE, sign(expired).getVisibility());
        assertEquals(View.GONE, expired.findViewById(R.id.mJumpUndersDetail).getVisibility());

        Touch.tap(row(fairs, "南湖财经学院双选会").findViewById(R.id.mRlRoot));
        // Tapping the row itself shows the list of joined fairs in place; it starts no new screen.
        assertNotNull(Ui.text(main, "联合双选会名单"));
        Touch.tap(row(fairs, "南湖财经学院双选会").findViewById(R.id.mJumpUndersDetail));
        assertEquals("4003", Ui.started(main, UnderDetailsActivity.class).getStringExtra("UnderId"));

        Touch.tap(sign(row(fairs, "滨江职院线上双选会")));
        Intent[] next = new Intent[1];
        next[0] = Ui.started(main, newConfirmationActivity.class);
        // Sign-up passes the fair id as unders_id and the string "1" as type to the confirmation
        // screen.
        assertEquals("4005", next[0].getStringExtra("unders_id"));
        assertEquals("1", next[0].getStringExtra("type"));
    }

    @Test
    public void signUpAsksToLogInThenToCertifyAnUncertifiedCompany() {
        // No login here, so the first sign-up tap must send the user to LoginActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView fairs = main.findViewById(R.id.mRecycler);
        TestBackend.waitFor(() -> fairs.getAdapter() != null && fairs.getChildCount() == 5);
        Touch.tap(sign(row(fairs, "滨江职院线上双选会")));
        Ui.started(main, LoginActivity.class);

        TestBackend.logIn("13800000002", "12345678");
        // A new MainActivity is needed after logging in as 13800000002, because the first one was
        // built while logged out.
        MainActivity uncertified = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rows = uncertified.findViewById(R.id.mRecycler);
        TestBackend.waitFor(() -> rows.getAdapter() != null && rows.getChildCount() == 5);
        // For this account an open fair shows a different label than it does for the certified
        // account in the test above.
        assertEquals("免费报名", sign(row(rows, "东海华滨联合春季双选会")).getText().toString());
        Touch.tap(sign(row(rows, "滨江职院线上双选会")));
        TestBackend.waitFor(() -> Ui.text(uncertified, "去认证") != null);
        Touch.tap(Ui.text(uncertified, "去认证"));
        // The certify button leads to the BusinessLicenseActivity of the Company package, not to
        // the one imported at the top, which the side entry opens.
        Ui.started(uncertified, company.com.lemondm.yixiaozhao.Activity.Company.BusinessLicenseActivity.class);
    }

    @Test
    public void unpaidSignUpOffersToContinuePaying() {
        TestBackend.logIn("13800000001", "12345678");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView fairs = main.findViewById(R.id.mRecycler);
        TestBackend.waitFor(() -> fairs.getAdapter() != null && fairs.getChildCount() == 5);
        // Account 13800000001 has an unpaid order for this fair, so the tap opens a dialog about
        // that order instead of a confirmation.
        Touch.tap(sign(row(fairs, "东海理工大学现场招聘会")));
        TestBackend.waitFor(() -> Ui.text(main, "去支付") != null);
        assertNotNull(Ui.text(main, "您有一笔待支付的订单，请先完成支付"));
        Touch.tap(Ui.text(main, "去支付"));
        Intent[] next = new Intent[1];
        next[0] = Ui.started(main, UndersTransparentActivity.class);
        // Continuing the payment opens UndersTransparentActivity with type "2" and the serialized
        // order as payData.
        assertEquals("2", next[0].getStringExtra("type"));
        assertNotNull(next[0].getSerializableExtra("payData"));
    }

    @Test
    public void homeTabSignsInAtTodaysFairAndSaysSo() {
        // Resets the order record to not signed in before the screen exists, so the sign-in the
        // home tab makes by itself can be seen happening.
        MainShellTest.setSignedIn(false);
        TestBackend.logIn("13800000001", "12345678");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.waitFor(() -> Ui.text(main, "今日双选会") != null);
        MainShellTest.waitForHomeSignIn();
    }

    @Test
    public void studentsPreviewAndShortcutsAskLoggedOutUsersToLogIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView students = main.findViewById(R.id.mRecyclerHello);
        // Checks the adapter's item count rather than its children, so the students do not have to
        // be laid out yet.
        TestBackend.waitFor(() -> students.getAdapter() != null && students.getAdapter().getItemCount() == 2);
        assertTrue(((TextView) students.getChildAt(0).findViewById(R.id.mTvName)).getText().length() > 0);
        TextView section = main.findViewById(R.id.tv_rencaiehai_title);
        TestBackend.waitFor(() -> "为您推荐人才".contentEquals(section.getText()));   // iosSwitch 0
        Touch.tap(main.findViewById(R.id.mHello));
        assertEquals(TalentSeaStudentActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        for (int id : new int[]{R.id.mJobManager, R.id.mInterVIewRoom, R.id.mAgreementRoom, R.id.mPreachRoom, R.id.mMore}) {
            // Clears the toasts left by the previous tap, so the next assertion reads only the
            // toast this shortcut shows.
            ShadowToast.reset();
            Touch.tap(main.findViewById(id));
            assertEquals("您还未登录，请先登录", ShadowToast.getTextOfLatestToast());
            // Each logged-out shortcut both shows a toast and starts LoginActivity; both are
            // checked on every pass.
            assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        Touch.tap(main.findViewById(R.id.mCompanySign));
        // The fair sign-up entry opens its screen even when logged out.
        assertEquals(UndersUpAllActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shortcutsOpenTheirRoomsWhenLoggedIn() {
        TestBackend.logIn("13800000001", "12345678");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // rooms[i] is the screen expected from the tap on ids[i]; both arrays must keep the same
        // order and length.
        Class<?>[] rooms = {JobListActivity.class, InterviewActivity.class, AgreementActivity.class, PreachActivity.class, HomeUnderActivity.class};
        int[] ids = {R.id.mJobManager, R.id.mInterVIewRoom, R.id.mAgreementRoom, R.id.mPreachRoom, R.id.mMore};
        for (int i = 0; i < ids.length; i++) {
            Touch.tap(main.findViewById(ids[i]));
            // Ui.started waits, since a room may open only after a backend reply, for example a
            // check of the login.
            Ui.started(main, rooms[i]);
        }
    }

    @Test
    public void sideEntriesOpenTheLicenceTheMallAndTheActivityImage() {
        JsonObject settings = Ui.settings();
        synchronized (Ui.lock()) {
            // The change is made under Ui.lock() because the backend reads the same JsonObject on
            // its own threads.
            settings.addProperty("companyMallSwitch", "1");   // the service opens its mall
        }
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            View mall = main.findViewById(R.id.mIvMall);
            View activityImage = main.findViewById(R.id.mIvSuperUnder);
            // Both images show only after the settings reply arrives, so the test waits for them
            // before tapping.
            TestBackend.waitFor(() -> mall.getVisibility() == View.VISIBLE && activityImage.getVisibility() == View.VISIBLE);
            Touch.tap(mall);
            Intent shop = shadowOf(main).getNextStartedActivity();
            assertEquals(TitleWebView.class.getName(), shop.getComponent().getClassName());
            assertEquals("在线商城", shop.getStringExtra("title"));
            Touch.tap(activityImage);
            assertEquals("4001", shadowOf(main).getNextStartedActivity().getStringExtra("UnderId"));
            Touch.tap(main.findViewById(R.id.mIvSuperUnderTop));
            // The top activity image starts a screen with the int extra type set to 8.
            assertEquals(8, shadowOf(main).getNextStartedActivity().getIntExtra("type", 0));

            Touch.tap(main.findViewById(R.id.relBusinesslicense));
            Intent licence = shadowOf(main).getNextStartedActivity();
            assertEquals(BusinessLicenseActivity.class.getName(), licence.getComponent().getClassName());
            Activity page = Robolectric.buildActivity(BusinessLicenseActivity.class, licence).setup().get();
            Touch.tap(page.findViewById(R.id.ivBack));
            // The back arrow of the licence page finishes that page.
            assertTrue(page.isFinishing());
        } finally {
            synchronized (Ui.lock()) {
                // Sets the switch back to "0" even when an assertion failed, because the backend
                // state is shared by the tests that run after this one.
                settings.addProperty("companyMallSwitch", "0");
            }
        }
    }

    /**
     * Searches only the attached children, so the fair must be on screen; it matches the mName
     * text exactly and throws when no row matches.
     */
    private static View row(RecyclerView fairs, String title) {
        for (int i = 0; i < fairs.getChildCount(); i++) {
            View row = fairs.getChildAt(i);
            if (title.contentEquals(((TextView) row.findViewById(R.id.mName)).getText())) {
                return row;
            }
        }
        throw new AssertionError("no fair row " + title);
    }

    /**
     * The sign-up button of a fair row; its text and visibility carry that fair's state.
     */
    private static TextView sign(View row) {
        return row.findViewById(R.id.mSign);
    }
}
