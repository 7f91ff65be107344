package company.com.lemondm.yixiaozhao.unders;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import company.com.lemondm.yixiaozhao.Activity.Interview.InterviewActivity;
import company.com.lemondm.yixiaozhao.Activity.NoTitleWebActivity;
import company.com.lemondm.yixiaozhao.Activity.Personal.VipActivity;
import company.com.lemondm.yixiaozhao.Activity.UnderDetail.activity.UnderDetailsActivity;
import company.com.lemondm.yixiaozhao.Activity.UndersUpAllActivity;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.TestBackend;
import company.com.lemondm.yixiaozhao.Touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FairDetailTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    private final java.util.List<org.robolectric.android.controller.ActivityController<?>> opened = new java.util.ArrayList<>();

    /** Screens of one test are closed after it, as a user leaves them (their halls stop listening). */
    @org.junit.After
    public void tearDown() {
        for (org.robolectric.android.controller.ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    private UnderDetailsActivity open(String id) {
        org.robolectric.android.controller.ActivityController<UnderDetailsActivity> c =
                Robolectric.buildActivity(UnderDetailsActivity.class, new Intent().putExtra("UnderId", id)).setup();
        opened.add(c);
        UnderDetailsActivity a = c.get();
        TestBackend.waitFor(() -> Ui.shows(a, "企业大厅"));
        return a;
    }

    /** Switches to a page of the fair by tapping its tab; the page slides in as the screen draws. */
    private static void tab(UnderDetailsActivity a, String name) {
        View tab = Ui.text(a, name);
        while (!(tab instanceof TabLayout.TabView)) tab = (View) tab.getParent();
        Touch.tapTab(tab);
    }

    /** The enrolled fair of today: header, tabs, detail texts, closed sign-up, guide, interview room and share. */
    @Test
    public void fairDetail() {
        Ui.logIn("13800000001");
        UnderDetailsActivity a = open("4003");
        assertTrue(Ui.shows(a, "南湖财经学院双选会") && Ui.shows(a, "人才大厅") && Ui.shows(a, "职位大厅"));
        TestBackend.waitFor(() -> Ui.shows(a, "南湖财经学院招生就业处"));
        assertEquals("已截止", ((TextView) a.findViewById(R.id.mBtSubmit)).getText().toString());
        Touch.tap(a.findViewById(R.id.mLlQuestion));
        Intent guide = shadowOf(a).getNextStartedActivity();
        assertEquals(NoTitleWebActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(guide.getStringExtra("url").endsWith("OfflineUndersOperation"));
        tab(a, "人才大厅");
        Touch.tap(a.findViewById(R.id.mBt2Interview));
        assertEquals(InterviewActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        Touch.tap(a.findViewById(R.id.mIvShare));
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    /** Talent hall: the school's students; greeting first asks for a job, then sends and the row says "已发送". */
    @Test
    public void talentHallGreets() {
        Ui.logIn("13800000001");
        UnderDetailsActivity a = open("4003");
        tab(a, "人才大厅");
        View row = Ui.row(a, "吴佳琪");
        Touch.tap(row.findViewById(R.id.mTvSendHello));
        TestBackend.waitFor(() -> Ui.shows(a, "Java开发工程师"));
        Touch.tap(Ui.text(a, "Java开发工程师"));
        Touch.tap(Ui.row(a, "吴佳琪").findViewById(R.id.mTvSendHello));
        TestBackend.waitFor(() -> "消息发送成功".equals(ShadowToast.getTextOfLatestToast()));
        TestBackend.waitFor(() -> "已发送".equals(((TextView) Ui.row(a, "吴佳琪").findViewById(R.id.mTvSendHello)).getText().toString()));
    }

    /** A union fair's talent hall: it starts at the fair's first school, with that school's students. */
    @Test
    public void unionFairTalentHallStartsAtItsFirstSchool() {
        Ui.logIn("13800000001");
        UnderDetailsActivity a = open("4001");
        tab(a, "人才大厅");
        TestBackend.waitFor(() -> "东海理工大学".equals(((TextView) a.findViewById(R.id.mTvSelectSchool)).getText().toString()));
        Ui.row(a, "陈一鸣");
    }

    /** Company hall: pinning puts my company first; a company without refresh points is offered membership. */
    @Test
    public void companyHallPinsMyCompany() {
        Ui.logIn("13800000003");
        UnderDetailsActivity other = open("4001");
        tab(other, "企业大厅");
        Touch.tap(other.findViewById(R.id.mBtCompanyRefresh));
        TestBackend.waitFor(() -> Ui.shows(other, "抢定人才"));
        Touch.tap(Ui.text(other, "抢定人才"));
        assertEquals(VipActivity.class.getName(), Ui.next(other).getComponent().getClassName());

        Ui.logIn("13800000001");
        UnderDetailsActivity a = open("4003");
        tab(a, "企业大厅");
        Touch.tap(a.findViewById(R.id.mBtCompanyRefresh));
        TestBackend.waitFor(() -> Ui.shows(a, "知道了"));
        TestBackend.waitFor(() -> a.findViewById(R.id.mCompanyName) != null);
        assertEquals("东海智造科技有限公司", ((TextView) a.findViewById(R.id.mCompanyName)).getText().toString());
    }

    /** Job hall: a job is picked and pinned at this fair; the pin is answered with its result popup. */
    @Test
    public void jobHallPinsAJob() {
        Ui.logIn("13800000001");
        UnderDetailsActivity a = open("4003");
        tab(a, "职位大厅");
        Touch.tap(a.findViewById(R.id.mBtJobsRefresh));
        TestBackend.waitFor(() -> Ui.shows(a, "Java开发工程师"));
        Touch.tap(Ui.text(a, "Java开发工程师"));
        Touch.tap(a.findViewById(R.id.mBtJobsRefresh));
        TestBackend.waitFor(() -> Ui.shows(a, "知道了"));
    }

    /** Pin across fairs: nothing checked is refused; all checked pins at each. */
    @Test
    public void pinAcrossFairs() {
        Ui.logIn("13800000001");
        UndersUpAllActivity a = Robolectric.buildActivity(UndersUpAllActivity.class).setup().get();
        Ui.row(a, "南湖财经学院双选会");
        Touch.tap(a.findViewById(R.id.mBuy));
        assertEquals("请选择需要置顶的双选会", ShadowToast.getTextOfLatestToast());
        Touch.tap(a.findViewById(R.id.mRlClickSelectAll));
        Touch.tap(a.findViewById(R.id.mBuy));
        TestBackend.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("置顶成功"));
    }
}
