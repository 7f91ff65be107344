/*
 * Tests the post-reward flow on the job list, run under Robolectric against TestBackend. setUp
 * logs in, builds the list screen and calls Jobs.release, keeping the returned name so every later
 * step can find that post's row. openReward taps the row's red-bag mark and builds the reward
 * screen from the intent that tap recorded. markAfterReturn then cycles the list through pause and
 * resume and waits for the row's icon to change. One test sets a reward and then cancels it, and
 * the other walks the form's checks up to the recharge offer.
 */
package company.com.lemondm.yixiaozhao.jobs;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import company.com.lemondm.yixiaozhao.Activity.Company.JobListActivity;
import company.com.lemondm.yixiaozhao.Activity.RedBagProject.CompanyERechangeActivity;
import company.com.lemondm.yixiaozhao.Activity.RedBagProject.SetJobRedBagActivity;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.TestBackend;
import company.com.lemondm.yixiaozhao.Touch;

import static company.com.lemondm.yixiaozhao.jobs.Jobs.shown;
import static company.com.lemondm.yixiaozhao.jobs.Jobs.started;
import static company.com.lemondm.yixiaozhao.jobs.Jobs.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RewardTest {
    /**
     * The controller is kept, and not only the activity, because markAfterReturn has to drive the
     * same list's lifecycle.
     */
    private ActivityController<JobListActivity> listScreen;
    private JobListActivity list;
    private RecyclerView rows;
    private String name;

    @Before
    public void setUp() {
        // The backend is started and logged in before the list is built, so the list is created
        // under that session.
        TestBackend.start();
        TestBackend.logIn("13800000001", "12345678");
        listScreen = Robolectric.buildActivity(JobListActivity.class).setup();
        list = listScreen.get();
        rows = list.findViewById(R.id.mRecycler);
        // Jobs.row finds the row by this name, so this value ties every helper and test step to
        // the same post.
        name = Jobs.release(list, R.id.mReleaseJob);
    }

    /** Taps the red-bag mark of the new post's row and opens the reward screen with the row's post. */
    private SetJobRedBagActivity openReward() {
        Touch.tap(Jobs.row(list, rows, name).findViewById(R.id.mIvRedBag));
        // Robolectric only records the start of an activity and does not launch it, so the reward
        // screen is built here from the recorded intent and gets the row's extras.
        return Robolectric.buildActivity(SetJobRedBagActivity.class, started(SetJobRedBagActivity.class)).setup().get();
    }

    /** Back on the list (it reloads on resume), its red-bag mark comes to show this drawable. */
    private void markAfterReturn(int drawable) {
        // Pause and resume run on the same instance, which makes the list reload while the row
        // lookup below keeps using the same views.
        listScreen.pause().resume();
        // getCreatedFromResId tells which resource the shown drawable came from, so the expected
        // icon can be compared as a plain resource id.
        TestBackend.waitFor(() -> drawable == shadowOf(((ImageView) Jobs.row(list, rows, name)
                .findViewById(R.id.mIvRedBag)).getDrawable()).getCreatedFromResId());
    }

    /** A reward is put on a listed post and cancelled again; the list's red-bag mark follows. */
    @Test
    public void rewardIsSetThenCancelled() {
        SetJobRedBagActivity reward = openReward();
        assertEquals("硕士", shown(reward, R.id.mTvStuEdu));
        // Opens the student-card choice, and the next line picks the verified-only option from it.
        Touch.tap(reward.findViewById(R.id.mRlStuAuth));
        Jobs.tap(reward, "仅限已认证");
        assertEquals("仅限已认证", shown(reward, R.id.mTvStuAuth));
        // A price of 12 clears the minimum of 10 that the other test checks. People are not typed,
        // yet the reopened form below shows 10.
        type(reward, R.id.mEtPrice, "12");
        Touch.tap(reward.findViewById(R.id.mTvSub));
        // The screen finishes only after the server accepts the reward, so waiting on isFinishing
        // keeps the toast check after that answer.
        TestBackend.waitFor(reward::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // A post with an active reward shows the in-progress icon.
        markAfterReturn(R.drawable.job_red_bag_icon_ing);

        SetJobRedBagActivity set = openReward();
        // The reopened form fills in from the server later, so the test waits on the price before
        // it reads the other fields.
        TestBackend.waitFor(() -> "12".equals(shown(set, R.id.mEtPrice)));
        assertEquals("10", shown(set, R.id.mEtPeopleNum));
        assertEquals("仅限已认证", shown(set, R.id.mTvStuAuth));
        // Cancelling asks for confirmation, and the next tap confirms it.
        Touch.tap(set.findViewById(R.id.mTvCancel));
        Jobs.tap(set, "取消打赏");
        TestBackend.waitFor(set::isFinishing);
        assertEquals("关闭成功", ShadowToast.getTextOfLatestToast());
        // Once the reward is closed, the row goes back to the set-reward icon.
        markAfterReturn(R.drawable.set_job_red_bag_icon);
    }

    /** The reward form checks amount, people and the student-card choice; a short E-bean balance (SYS2346) offers recharge. */
    @Test
    public void rewardChecksItsFieldsAndOffersRecharge() {
        SetJobRedBagActivity reward = openReward();
        // Each case is price, people and expected toast, ordered so that each one fails only the
        // next check. The cases are an empty price, price 9 below 10, empty people, 9 people below
        // 10, and finally all valid but no student-card choice.
        String[][] cases = {{"", "10", "请输入打赏金额"}, {"9", "10", "最低设置10E豆"}, {"10", "", "请输入人数"},
                {"10", "9", "最低设置10人"}, {"10", "10", "请设置是否需要学生证认证"}};
        // The same screen is reused, and each pass types over both fields before submitting.
        for (String[] c : cases) {
            type(reward, R.id.mEtPrice, c[0]);
            type(reward, R.id.mEtPeopleNum, c[1]);
            Touch.tap(reward.findViewById(R.id.mTvSub));
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        Touch.tap(reward.findViewById(R.id.mRlStuAuth));
        // The unrestricted option satisfies the last check, so submitting now reaches the server
        // and its balance answer.
        Jobs.tap(reward, "不限");
        type(reward, R.id.mEtPrice, "50");
        type(reward, R.id.mEtPeopleNum, "20");
        Touch.tap(reward.findViewById(R.id.mTvSub));
        // The recharge offer arrives only after the server replies, so it is polled for.
        TestBackend.waitFor(() -> Jobs.shows(reward, "去充值"));
        Jobs.tap(reward, "去充值");
        // Accepting the offer starts the recharge screen and finishes the reward screen.
        assertNotNull(started(CompanyERechangeActivity.class));
        assertTrue(reward.isFinishing());
    }
}
