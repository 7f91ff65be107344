/*
 * Tests the talent pool reached from the main screen's header: filtering students by school,
 * department and keyword; greeting a student and finding them in the message tab's greeted list;
 * running out of free greetings; and the reward greeting's amount, balance and certification
 * checks. openPool, chooseJob and openReward chain the navigation a user would take, and each test
 * logs in its own account, because which account is used selects the case checked. Results that
 * come from the backend are awaited with TestBackend.waitFor before they are asserted.
 */
package company.com.lemondm.yixiaozhao.recruit;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import company.com.lemondm.yixiaozhao.Activity.Job.TalentSeaStudentActivity;
import company.com.lemondm.yixiaozhao.Activity.MainActivity;
import company.com.lemondm.yixiaozhao.Activity.Company.BusinessLicenseActivity;
import company.com.lemondm.yixiaozhao.Activity.Personal.VipActivity;
import company.com.lemondm.yixiaozhao.Activity.RedBagProject.CompanyERechangeActivity;
import company.com.lemondm.yixiaozhao.Activity.RedBagProject.SendRedBagHelloActivity;
import company.com.lemondm.yixiaozhao.Bean.StudentListBean;
import company.com.lemondm.yixiaozhao.Fragments.Message.TalentSeaStudentFragment;
import company.com.lemondm.yixiaozhao.Fragments.MessageFragment;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.TestBackend;
import company.com.lemondm.yixiaozhao.View.TalentSeaSelectJobsPPW;
import company.com.lemondm.yixiaozhao.View.TalentSeaSelectSchoolPPW;
import company.com.lemondm.yixiaozhao.Touch;

import static company.com.lemondm.yixiaozhao.recruit.Views.row;
import static company.com.lemondm.yixiaozhao.recruit.Views.rowWith;
import static company.com.lemondm.yixiaozhao.recruit.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TalentPoolTest {

    @Before
    public void setUp() {
        // Only the backend is started here; each test logs in itself because the tests need
        // different accounts.
        TestBackend.start();
    }

    /** Home tab's students header -> the pool, as a user reaches it. */
    private static TalentSeaStudentActivity openPool(MainActivity main) {
        // The header tap only records the intent, which is then checked and used to build the
        // pool.
        Touch.tap(main.findViewById(R.id.mHello));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TalentSeaStudentActivity.class.getName(), next.getComponent().getClassName());
        TalentSeaStudentActivity pool = Robolectric.buildActivity(TalentSeaStudentActivity.class, next).setup().get();
        RecyclerView list = pool.findViewById(R.id.mRv);
        // Returns only after the list holds more than one item, so callers can read rows straight
        // away.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() > 1);
        return pool;
    }

    /** Taps opener until the job picker opens (before the company is known the screen only toasts), then picks job. */
    private static void chooseJob(TalentSeaStudentActivity pool, View opener, String job) {
        // Each check taps the opener only while no job picker is shown, so retries repeat the tap
        // until the screen can open the picker but never stack a second one.
        TestBackend.waitFor(() -> {
            if (Views.popup(pool, TalentSeaSelectJobsPPW.class) == null) Touch.tap(opener);
            return Views.popup(pool, TalentSeaSelectJobsPPW.class) != null;
        });
        TalentSeaSelectJobsPPW jobs = Views.popup(pool, TalentSeaSelectJobsPPW.class);
        RecyclerView jobList = jobs.findViewById(R.id.mRv);
        // The picker's jobs load on their own, so a job is looked up only once the list is not
        // empty.
        TestBackend.waitFor(() -> jobList.getAdapter().getItemCount() > 0);
        // The tap goes to the text view inside the row, not to the row itself.
        Touch.tap(rowWith(jobList, R.id.mTv, job).findViewById(R.id.mTv));
    }

    @Test
    public void poolFiltersBySchoolAndDepartmentThenByMajor() {
        TestBackend.logIn("13800000001", "12345678");
        TalentSeaStudentActivity pool = openPool(Robolectric.buildActivity(MainActivity.class).setup().get());
        RecyclerView list = pool.findViewById(R.id.mRv);

        Touch.tap(pool.findViewById(R.id.mLLSelectSchool));
        TalentSeaSelectSchoolPPW picker = Views.popup(pool, TalentSeaSelectSchoolPPW.class);
        RecyclerView schools = picker.findViewById(R.id.mRv);
        TestBackend.waitFor(() -> schools.getAdapter().getItemCount() > 0);
        // Choosing a school loads its departments into the second list, mRv2.
        Touch.tap(rowWith(schools, R.id.mTv, "东海理工大学").findViewById(R.id.mTv));
        RecyclerView departs = picker.findViewById(R.id.mRv2);
        // The wait is for exactly two departments of the chosen school, so the department lookup
        // below sees the full list.
        TestBackend.waitFor(() -> departs.getAdapter().getItemCount() == 2);
        // Departments are chosen through the mLl view in their row, unlike schools, which are
        // chosen through mTv.
        Touch.tap(rowWith(departs, R.id.mTv, "计算机学院").findViewById(R.id.mLl));
        Touch.tap(picker.findViewById(R.id.mTvSubmit));

        // Submitting narrows the pool to one student of that school and department.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("东海理工大学", text(pool, R.id.mTvSelectSchool));
        assertEquals("陈一鸣", text(row(list, 0), R.id.mTvName));
        // The major line is the major, two spaces, then the school.
        assertEquals("计算机科学与技术  东海理工大学", text(row(list, 0), R.id.mTvMajor));

        // A major that no student of that department has empties the list.
        ((EditText) pool.findViewById(R.id.mEtSearch)).setText("机械");
        // The search keeps the school and department filter, which is why a major from another
        // department leaves no rows.
        Touch.tap(pool.findViewById(R.id.mTvSearch));
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void greetingAStudentPutsThemInTheGreetedList() {
        TestBackend.logIn("13800000001", "12345678");
        TalentSeaStudentActivity pool = openPool(Robolectric.buildActivity(MainActivity.class).setup().get());
        RecyclerView list = pool.findViewById(R.id.mRv);
        // Picks the first row still showing 打招呼, a student not greeted yet; the name is kept
        // because the row is looked up again by name after the list redraws.
        View row = rowWith(list, R.id.mTvSendHello, "打招呼");
        String name = text(row, R.id.mTvName);

        // No job chosen yet: the greeting asks for the job first.
        chooseJob(pool, row.findViewById(R.id.mTvSendHello), "Java开发工程师");
        assertEquals("Java开发工程师", text(pool, R.id.mTvSelectJobs));

        // With a job chosen, the same button now sends the greeting.
        Touch.tap(rowWith(list, R.id.mTvName, name).findViewById(R.id.mTvSendHello));
        TestBackend.waitFor(() -> "消息发送成功".equals(ShadowToast.getTextOfLatestToast()));
        row = rowWith(list, R.id.mTvName, name);
        assertEquals("已发送", text(row, R.id.mTvSendHello));
        // A second tap on a greeted student is refused with a toast.
        Touch.tap(row.findViewById(R.id.mTvSendHello));
        assertEquals("不可重复打招呼", ShadowToast.getTextOfLatestToast());

        // Back on the main screen, the message tab's talent list holds the student.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Touch.tap(main.findViewById(R.id.bottom_message));
        // Position 2 of the message tab layout is its third tab.
        Touch.tapTab(((com.google.android.material.tabs.TabLayout) main.findViewById(R.id.mMessageTabLayout)).getTabAt(2).view);
        RecyclerView greeted = greetedList(main);
        TestBackend.waitFor(() -> greeted.getAdapter().getItemCount() > 0);
        assertNotNull(rowWith(greeted, R.id.mTvName, name));
    }

    private static RecyclerView greetedList(MainActivity main) {
        // Walks the activity's fragments to MessageFragment, then its child fragments to the
        // talent list, and fails the test when none is found.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof MessageFragment)) continue;
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof TalentSeaStudentFragment) return child.getView().findViewById(R.id.mRecycler);
            }
        }
        throw new AssertionError("no talent list on the message tab");
    }

    @Test
    public void greetingsBeyondTheFreeOnesAskForMembership() {
        // This account is the one expected to run out of free greetings.
        TestBackend.logIn("13800000003", "12345678");
        TalentSeaStudentActivity pool = openPool(Robolectric.buildActivity(MainActivity.class).setup().get());
        RecyclerView list = pool.findViewById(R.id.mRv);
        chooseJob(pool, pool.findViewById(R.id.mLLSelectJobs), "新媒体运营");

        // Greets one student after another until the free greetings are used up.
        View decor = pool.getWindow().getDecorView();
        // Stops at the end of the list or as soon as the membership popup shows, whichever comes
        // first.
        for (int i = 0; i < list.getAdapter().getItemCount() && Views.withText(decor, "去购买") == null; i++) {
            // The lambda below needs a value that does not change, and i changes on every pass.
            final int pos = i;
            // Rows already greeted are skipped, since tapping them only shows the no-repeat toast.
            if (!"打招呼".equals(text(row(list, pos), R.id.mTvSendHello))) continue;
            Touch.tap(row(list, pos).findViewById(R.id.mTvSendHello));
            // Waits until either the row turns to 已发送 or the popup appears, which ends the loop.
            TestBackend.waitFor(() -> "已发送".equals(text(row(list, pos), R.id.mTvSendHello)) || Views.withText(decor, "去购买") != null);
        }
        View popup = Views.withText(decor, "去购买");
        // If no popup shows after every greetable row is tried, the test fails here.
        assertNotNull("the membership popup shows", popup);
        assertTrue(Views.withText(decor, "免费打招呼次数已用完，开通会员即可不限次数与学生打招呼") != null);
        // The purchase button opens the membership screen and closes the pool.
        Touch.tap(popup);
        assertEquals(VipActivity.class.getName(), shadowOf(pool).getNextStartedActivity().getComponent().getClassName());
        assertTrue(pool.isFinishing());
    }

    /** Pool -> a greetable student's reward greeting, with the job chosen first. */
    private static SendRedBagHelloActivity openReward(String[] name) {
        // The name array carries the greeted student's name back to the caller in name[0].
        TestBackend.logIn("13800000001", "12345678");
        TalentSeaStudentActivity pool = openPool(Robolectric.buildActivity(MainActivity.class).setup().get());
        chooseJob(pool, pool.findViewById(R.id.mLLSelectJobs), "Java开发工程师");
        View row = rowWith(pool.findViewById(R.id.mRv), R.id.mTvSendHello, "打招呼");
        name[0] = text(row, R.id.mTvName);
        // The reward button of the first still-greetable row opens the reward greeting for that
        // student.
        Touch.tap(row.findViewById(R.id.mTvSendRedBagHello));
        Intent next = shadowOf(pool).getNextStartedActivity();
        assertEquals(SendRedBagHelloActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SendRedBagHelloActivity.class, next).setup().get();
    }

    @Test
    public void rewardGreetingChecksTheAmountThenSends() {
        String[] name = new String[1];
        SendRedBagHelloActivity reward = openReward(name);
        assertEquals(name[0], text(reward, R.id.mTvName));
        // Submitting an empty amount is refused with a toast.
        Touch.tap(reward.findViewById(R.id.mTvSub));
        assertEquals("请输入打赏金额", ShadowToast.getTextOfLatestToast());
        ((EditText) reward.findViewById(R.id.mEtInputPrice)).setText("9");
        // An amount of 9 shows the alert line instead of sending.
        Touch.tap(reward.findViewById(R.id.mTvSub));
        assertEquals(View.VISIBLE, reward.findViewById(R.id.mTvAlert).getVisibility());

        ((EditText) reward.findViewById(R.id.mEtInputPrice)).setText("20");
        // An amount of 20 is sent; the screen finishes once the reply arrives, and then the toast
        // is checked.
        Touch.tap(reward.findViewById(R.id.mTvSub));
        TestBackend.waitFor(reward::isFinishing);
        assertEquals("消息发送成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rewardAboveTheBalanceOffersRecharge() {
        SendRedBagHelloActivity reward = openReward(new String[1]);
        ((EditText) reward.findViewById(R.id.mEtInputPrice)).setText("100000");
        Touch.tap(reward.findViewById(R.id.mTvSub));
        View decor = reward.getWindow().getDecorView();
        TestBackend.waitFor(() -> Views.withText(decor, "去充值") != null);
        Touch.tap(Views.withText(decor, "去充值"));
        assertEquals(CompanyERechangeActivity.class.getName(), shadowOf(reward).getNextStartedActivity().getComponent().getClassName());
        // Going to recharge leaves the reward screen open.
        assertTrue(!reward.isFinishing());
    }

    @Test
    public void uncertifiedCompanyIsSentToCertification() {
        // This account is the one expected to lack company certification.
        TestBackend.logIn("13800000002", "12345678");
        // The student is built by hand and passed as the "stuInfo" extra, so the reward screen is
        // opened without going through the pool.
        StudentListBean.ResultBean.RecordsBean student = new StudentListBean.ResultBean.RecordsBean();
        student.studentId = "7005";
        student.realname = "郑浩然";
        SendRedBagHelloActivity reward = Robolectric.buildActivity(SendRedBagHelloActivity.class,
                new Intent().putExtra("stuInfo", student).putExtra("jobsId", "3001")).setup().get();
        ((EditText) reward.findViewById(R.id.mEtInputPrice)).setText("20");
        Touch.tap(reward.findViewById(R.id.mTvSub));
        View decor = reward.getWindow().getDecorView();
        // The certification dialog appears only after the reply, so its texts are checked after
        // this wait.
        TestBackend.waitFor(() -> Views.withText(decor, "去认证") != null);
        assertNotNull(Views.withText(decor, "您需要先进行企业认证"));
        Touch.tap(Views.withText(decor, "去认证"));
        assertEquals(BusinessLicenseActivity.class.getName(), shadowOf(reward).getNextStartedActivity().getComponent().getClassName());
        // The certification button opens the licence screen and closes the reward screen.
        assertTrue(reward.isFinishing());
    }
}
