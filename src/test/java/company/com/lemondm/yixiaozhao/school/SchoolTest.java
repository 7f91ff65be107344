package company.com.lemondm.yixiaozhao.school;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import company.com.lemondm.yixiaozhao.Activity.MainActivity;
import company.com.lemondm.yixiaozhao.Activity.Preach.PreachActivity;
import company.com.lemondm.yixiaozhao.Activity.Preach.PreachInfoActivity;
import company.com.lemondm.yixiaozhao.Activity.School.newSchoolActivity;
import company.com.lemondm.yixiaozhao.Fragments.SchoolFragment;
import company.com.lemondm.yixiaozhao.Fragments.Teachin.OfflineTeachinCheckedAndInputInfo;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.TeachinTransparentActivity;
import company.com.lemondm.yixiaozhao.TestBackend;
import company.com.lemondm.yixiaozhao.unders.Ui;
import company.com.lemondm.yixiaozhao.Touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SchoolTest {

    @Before
    public void setUp() {
        TestBackend.start();
        Ui.logIn("13800000001");
    }

    /** The school tab: keyword, then school type; a row opens the school's page. */
    @Test
    public void browseAndSearchSchools() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Touch.tap(main.findViewById(R.id.bottom_school));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the page slides in
        View tab = page(main, SchoolFragment.class);
        TestBackend.waitFor(() -> Ui.shows(tab, "滨江职业技术学院"));
        ((EditText) tab.findViewById(R.id.mSearchEt)).setText("大学");
        Touch.tap(tab.findViewById(R.id.mSearchText));
        TestBackend.waitFor(() -> !Ui.shows(tab, "滨江职业技术学院") && Ui.shows(tab, "东海理工大学"));
        TestBackend.waitFor(() -> Ui.shows(tab, "华滨大学"));
        View row = tab.findViewById(R.id.mSchoolList);
        for (int i = 0; i < ((android.view.ViewGroup) row).getChildCount(); i++) {
            View r = ((android.view.ViewGroup) row).getChildAt(i);
            if (Ui.shows(r, "华滨大学")) Touch.tap(r.findViewById(R.id.mLL));
        }
        Intent school = Ui.next(main);
        assertEquals(newSchoolActivity.class.getName(), school.getComponent().getClassName());
        assertEquals("1002", school.getStringExtra("schoolId"));
        Touch.tap(tab.findViewById(R.id.mType));
        TestBackend.waitFor(() -> Ui.shows(main, "财经类"));
        Ui.tap(main, "财经类"); // no "大学" among the finance schools
        TestBackend.waitFor(() -> !Ui.shows(tab, "东海理工大学") && !Ui.shows(tab, "华滨大学"));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.mNoSchool).getVisibility());
    }

    /** A school's page: apply to settle in once ("申请中" sends nothing more); the phone icon opens the call popup, which dials the school. */
    @Test
    public void schoolPageAndSettlingIn() {
        newSchoolActivity a = Robolectric.buildActivity(newSchoolActivity.class, new Intent().putExtra("schoolId", "1002")).setup().get();
        TestBackend.waitFor(() -> Ui.shows(a, "申请入驻"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.mIvTel).getVisibility());
        Touch.tap(a.findViewById(R.id.mTvSettleIn));
        TestBackend.waitFor(() -> Ui.shows(a, "申请中"));
        Touch.tap(a.findViewById(R.id.mTvSettleIn));
        TestBackend.waitFor(() -> Ui.shows(a, "申请中"));
        assertTrue(Ui.shows(a, "申请中"));
        Touch.tap(a.findViewById(R.id.mIvTel));
        Ui.tap(a, "呼叫:021-55550002");
        Intent dial = Ui.next(a);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:021-55550002", dial.getDataString());
    }

    /** School 1002's online page with its free slot picked on the calendar. */
    private static newSchoolActivity pickOnlineSlot() {
        return pickOnlineSlot("1002", "9102", "10:00-11:30", "免费预约");
    }

    /** A school's online page, with the button it shows, and a slot picked on the calendar (moved off a weekend, which the calendar blocks). */
    private static newSchoolActivity pickOnlineSlot(String school, String slotId, String time, String button) {
        java.time.LocalDate day;
        synchronized (company.com.lemondm.yixiaozhao.home.Ui.lock()) {
            com.google.gson.JsonObject slot = company.com.lemondm.yixiaozhao.home.Ui.record("teachinSlots", "id", slotId);
            day = java.time.LocalDate.parse(slot.get("date").getAsString());
            while (day.getDayOfWeek().getValue() > 5) day = day.plusDays(1);
            slot.addProperty("date", day.toString());
        }
        newSchoolActivity a = Robolectric.buildActivity(newSchoolActivity.class, new Intent().putExtra("schoolId", school)).setup().get();
        TestBackend.waitFor(() -> Ui.shows(a, button));
        Ui.tap(online(a), button);
        assertEquals("请选择预约时段", ShadowToast.getTextOfLatestToast());
        if (day.getMonthValue() != java.time.LocalDate.now().getMonthValue()) Touch.tap(a.findViewById(R.id.mNextMonth));
        Ui.tap(a.findViewById(R.id.calendarView), String.valueOf(day.getDayOfMonth()));
        TestBackend.waitFor(() -> Ui.shows(a, time));
        Ui.tap(a, time);
        return a;
    }

    /** The view of the screen's page of this type. */
    private static View page(androidx.fragment.app.FragmentActivity a, Class<?> type) {
        return fragment(a, type).getView();
    }

    private static androidx.fragment.app.Fragment fragment(androidx.fragment.app.FragmentActivity a, Class<?> type) {
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** The online teach-in page (the offline page beside it has a button of the same name). */
    private static View online(newSchoolActivity a) {
        return page(a, company.com.lemondm.yixiaozhao.Fragments.Teachin.TeachinOnlineFragment.class);
    }

    /** A school with an online price shows it; the booking is an order of that price, handed to WeChat pay. */
    @Test
    public void aPricedOnlineSlotIsChargedWhatThePageShows() {
        Ui.logIn("13800000003"); // another company: its unpaid order leaves the free booking's company alone
        newSchoolActivity a = pickOnlineSlot("1001", "9104", "14:00-15:00", "立即预约");
        assertTrue(Ui.shows(a, "200.00"));
        Ui.tap(online(a), "立即预约");
        assertEquals(TeachinTransparentActivity.class.getName(), Ui.next(a).getComponent().getClassName());
        assertEquals("200.00", company.com.lemondm.yixiaozhao.home.Ui.record("teachins", "slotId", "9104").get("payment").getAsString());
    }

    /** Online teach-in: no slot picked is refused; the free slot books at once and is then taken. */
    @Test
    public void bookAFreeOnlineTeachinSlot() {
        newSchoolActivity a = pickOnlineSlot();
        Ui.tap(a, "免费预约");
        Intent result = Ui.next(a);
        assertEquals(company.com.lemondm.yixiaozhao.Activity.Pay.PayResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("onLineTeachin", result.getStringExtra("type"));
        TestBackend.waitFor(() -> ShadowToast.showedToast("预约成功"));
        TestBackend.waitFor(() -> Ui.text(a, "10:00-11:30").getCurrentTextColor() == 0xFFCCCCCC); // the day's list again: now taken
        Ui.tap(a, "10:00-11:30");
        Ui.tap(a, "免费预约");
        assertEquals("请选择预约时段", ShadowToast.getTextOfLatestToast());
    }

    /** The pre-check's fault: a company not yet certified is offered the licence page. */
    @Test
    public void onlineBookingSendsAnUncertifiedCompanyToCertify() {
        Ui.logIn("13800000002");
        newSchoolActivity a = pickOnlineSlot();
        Ui.tap(a, "免费预约");
        TestBackend.waitFor(() -> Ui.shows(a, "去认证"));
        Ui.tap(a, "去认证");
        assertEquals(company.com.lemondm.yixiaozhao.Activity.Company.BusinessLicenseActivity.class.getName(), Ui.next(a).getComponent().getClassName());
    }

    /** Offline teach-in: the room and slot come filled in; the form refuses an empty name, then books with two colleges, goes to WeChat pay and is listed under my offline teach-ins. */
    @Test
    public void bookAnOfflineTeachin() {
        newSchoolActivity a = Robolectric.buildActivity(newSchoolActivity.class, new Intent().putExtra("schoolId", "1001")).setup().get();
        TestBackend.waitFor(() -> Ui.shows(a, "14:00-16:00"));
        Touch.tapTab(((com.google.android.material.tabs.TabLayout) a.findViewById(R.id.tab_layout)).getTabAt(1).view); // "线下宣讲会": online teach-ins come first
        Ui.tap(a, "立即预约");
        assertEquals("请选择宣讲时间段", ShadowToast.getTextOfLatestToast());
        Ui.tap(a, "14:00-16:00");
        Ui.tap(a, "立即预约");
        Intent next = Ui.next(a);
        assertEquals(OfflineTeachinCheckedAndInputInfo.class.getName(), next.getComponent().getClassName());
        OfflineTeachinCheckedAndInputInfo form = Robolectric.buildActivity(OfflineTeachinCheckedAndInputInfo.class, next).setup().get();
        TestBackend.waitFor(() -> ((EditText) form.findViewById(R.id.mEtInputPhoneNumber)).getText().length() > 0);
        Touch.tap(form.findViewById(R.id.mOK));
        assertEquals("请填写线下宣讲名称", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.mEtInpuCompanyTeachinName)).setText("东海智造专场宣讲-测试");
        Touch.tap(form.findViewById(R.id.mRlContactTheCollegeTitle)); // the colleges to meet: two of the school's
        TestBackend.waitFor(() -> Ui.shows(form, "机械工程学院"));
        Ui.tap(form, "计算机学院");
        Ui.tap(form, "机械工程学院");
        Ui.tap(form, "确定");
        Touch.tap(form.findViewById(R.id.mOK));
        assertEquals(TeachinTransparentActivity.class.getName(), Ui.next(form).getComponent().getClassName());
        PreachActivity mine = Robolectric.buildActivity(PreachActivity.class).setup().get(); // "My teach-ins", offline
        Ui.tap(mine, "线下宣讲会");
        TestBackend.waitFor(() -> Ui.shows(mine, "东海理工大学") && Ui.shows(mine, "即将开始"));
        assertTrue(Ui.shows(mine, "第一教学楼101") && Ui.shows(mine, "计算机学院 机械工程学院 "));
    }

    /** Turned while open, a school's page is rebuilt from the pages it saved, which still load their school's slots; the page it replaced no longer takes the pickers' choices. */
    @Test
    public void aSchoolPageKeepsItsTeachinPagesWhenTurned() {
        org.robolectric.android.controller.ActivityController<newSchoolActivity> c =
                Robolectric.buildActivity(newSchoolActivity.class, new Intent().putExtra("schoolId", "1003")).setup();
        TestBackend.waitFor(() -> Ui.shows(c.get(), "15:00-17:00"));
        androidx.fragment.app.Fragment before = fragment(c.get(), company.com.lemondm.yixiaozhao.Fragments.Teachin.TeachinOfflineFragment.class);
        c.recreate();
        TestBackend.waitFor(() -> Ui.shows(c.get(), "15:00-17:00"));
        assertFalse(org.greenrobot.eventbus.EventBus.getDefault().isRegistered(before));
    }

    /** A school's page closed while a fair sign-up is being checked drops the late answers, with no crash. */
    @Test
    public void aSchoolPageClosedDuringAFairSignUpDropsTheAnswers() {
        java.util.List<Throwable> crashes = new java.util.ArrayList<>();
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(crashes::add); // where an answer's handler throws
        try {
            org.robolectric.android.controller.ActivityController<newSchoolActivity> c =
                    Robolectric.buildActivity(newSchoolActivity.class, new Intent().putExtra("schoolId", "1002")).setup();
            TestBackend.waitFor(() -> Ui.shows(c.get(), "免费报名"));
            com.google.android.material.tabs.TabLayout tabs = c.get().findViewById(R.id.tab_layout);
            for (int i = 0; i < tabs.getTabCount(); i++) {
                if ("线上双选会".contentEquals(tabs.getTabAt(i).getText())) Touch.tapTab(tabs.getTabAt(i).view);
            }
            Ui.tap(c.get(), "免费报名");
            c.pause().stop().destroy();
            long until = System.currentTimeMillis() + 2000;
            TestBackend.waitFor(() -> System.currentTimeMillis() > until); // the answers arrive meanwhile
            assertEquals("[]", crashes.toString());
        } finally {
            io.reactivex.plugins.RxJavaPlugins.reset();
        }
    }

    /** A room withdrawn while it is being picked, by name or by day, leaves no slot of the room shown before to book with it. */
    @Test
    public void aWithdrawnOfflineRoomLeavesNoEarlierSlotToBook() {
        java.util.List<com.google.gson.JsonObject> slots = company.com.lemondm.yixiaozhao.home.Ui.table("teachinSlots");
        com.google.gson.JsonObject room;
        synchronized (company.com.lemondm.yixiaozhao.home.Ui.lock()) { // a second room at 图书馆报告厅's school, the same day
            room = company.com.lemondm.yixiaozhao.home.Ui.record("teachinSlots", "id", "9103").deepCopy();
            room.addProperty("id", "9198");
            room.addProperty("place", "图书馆201");
            room.addProperty("time", "09:00-11:00");
            slots.add(room);
        }
        try {
            newSchoolActivity a = Robolectric.buildActivity(newSchoolActivity.class, new Intent().putExtra("schoolId", "1003")).setup().get();
            TestBackend.waitFor(() -> Ui.shows(a, "15:00-17:00"));
            Touch.tap(a.findViewById(R.id.mRlSelectPreachName));
            TestBackend.waitFor(() -> Ui.shows(a, "图书馆201"));
            Ui.tap(a, "图书馆201");
            synchronized (company.com.lemondm.yixiaozhao.home.Ui.lock()) {
                slots.remove(room); // withdrawn before the choice is confirmed
            }
            Ui.tap(a, "确定");
            TestBackend.waitFor(() -> ShadowToast.showedToast("无可用宣讲时间段"));
            assertFalse(Ui.shows(a, "15:00-17:00"));

            String next = java.time.LocalDate.parse(room.get("date").getAsString()).plusDays(1).toString();
            synchronized (company.com.lemondm.yixiaozhao.home.Ui.lock()) { // offered again, the next day
                room.addProperty("date", next);
                slots.add(room);
            }
            newSchoolActivity b = Robolectric.buildActivity(newSchoolActivity.class, new Intent().putExtra("schoolId", "1003")).setup().get();
            TestBackend.waitFor(() -> Ui.shows(b, "15:00-17:00"));
            Touch.tap(b.findViewById(R.id.mRlSelectDays));
            TestBackend.waitFor(() -> Ui.shows(b, next.substring(0, 7)));
            Ui.tap(b, next.substring(0, 7));
            Ui.tap(b, next.substring(8));
            synchronized (company.com.lemondm.yixiaozhao.home.Ui.lock()) {
                slots.remove(room); // and withdrawn before that day is confirmed
            }
            Ui.tap(b, "确定");
            TestBackend.waitFor(() -> ((TextView) b.findViewById(R.id.mTvRlSelectPreachName)).getText().length() == 0);
            Ui.tap(b, "15:00-17:00");
            Ui.tap(b, "立即预约");
            assertEquals("请选择线下宣讲室", ShadowToast.getTextOfLatestToast());
        } finally {
            synchronized (company.com.lemondm.yixiaozhao.home.Ui.lock()) {
                slots.remove(room);
            }
        }
    }

    /** My teach-ins: the finished one is under "已结束"; the coming list is empty with its own text. */
    @Test
    public void myTeachins() {
        PreachActivity a = Robolectric.buildActivity(PreachActivity.class).setup().get();
        TestBackend.waitFor(() -> Ui.shows(a, "暂时没有进行中的宣讲"));
        Touch.tapTab(((com.google.android.material.tabs.TabLayout) a.findViewById(R.id.mTablayout)).getTabAt(2).view); // "已结束"
        TestBackend.waitFor(() -> Ui.shows(a, "东海智造2027校园宣讲"));
        Ui.tap(a, "东海智造2027校园宣讲");
        Intent room = Ui.next(a);
        assertEquals(PreachInfoActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("9201", room.getStringExtra("mId"));
    }

    /** A finished teach-in's room: the new view count, the recorded chat, its jobs, and share once the link is in. */
    @Test
    public void teachinRoomCountsTheVisitAndShowsChatJobsAndShare() {
        PreachInfoActivity room = Robolectric.buildActivity(PreachInfoActivity.class,
                new Intent().putExtra("type", "3").putExtra("mId", "9201")).setup().get();
        TestBackend.waitFor(() -> String.valueOf(((TextView) room.findViewById(R.id.mOnlineCount)).getText()).startsWith("浏览数："));
        int seen = Integer.parseInt(((TextView) room.findViewById(R.id.mOnlineCount)).getText().toString().replaceAll("\\D", ""));
        assertTrue(seen >= 36);
        TestBackend.waitFor(() -> Ui.shows(room, "请问Java岗位接受应届生吗？"));
        Touch.tapTab(((com.google.android.material.tabs.TabLayout) room.findViewById(R.id.mTablayout)).getTabAt(2).view); // "招聘职位"
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestBackend.waitFor(() -> Ui.shows(room, "Java开发工程师"));
        assertTrue(!Ui.shows(room, "机械设计工程师")); // not one of this teach-in's posts
        TestBackend.waitFor(() -> {
            Touch.tap(room.findViewById(R.id.mShare));
            return org.robolectric.shadows.ShadowDialog.getLatestDialog() != null;
        });
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.mWechat).isShown());
    }

    /** Turned, a teach-in room keeps its chat; back first leaves the full-screen player, then closes the room. */
    @Test
    public void teachinRoomKeepsItsChatWhenTurnedAndBackLeavesFullScreenFirst() {
        org.robolectric.android.controller.ActivityController<PreachInfoActivity> c = Robolectric.buildActivity(PreachInfoActivity.class,
                new Intent().putExtra("type", "3").putExtra("mId", "9201")).setup();
        TestBackend.waitFor(() -> Ui.shows(c.get(), "请问Java岗位接受应届生吗？"));
        c.recreate();
        PreachInfoActivity room = c.get();
        TestBackend.waitFor(() -> Ui.shows(room, "请问Java岗位接受应届生吗？"));
        Touch.tap(((com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer) room.findViewById(R.id.mVideoPlayer)).getFullscreenButton());
        room.onBackPressed();
        assertFalse(room.isFinishing());
        room.onBackPressed();
        assertTrue(room.isFinishing());
    }

}
