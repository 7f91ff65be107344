/*
 * Drives the recruiter's offer screens against the test backend: the agreement room reached from
 * the main screen, its per-status lists, the offer details and entry evaluation opened from a row,
 * and the send-offer form. Every test starts the backend and logs in before building any activity.
 * A navigation is checked by reading the intent the current activity tried to start from its
 * shadow, asserting the target class, and then building that activity from the same intent. Values
 * that arrive from the backend are asserted only after TestBackend.waitFor has seen them on
 * screen.
 */
package company.com.lemondm.yixiaozhao.recruit;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.contrarywind.view.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import company.com.lemondm.yixiaozhao.Activity.Job.AgreementActivity;
import company.com.lemondm.yixiaozhao.Activity.Job.EntryEvaluateActivity;
import company.com.lemondm.yixiaozhao.Activity.Job.OfferInfoActivity;
import company.com.lemondm.yixiaozhao.Activity.Job.SendOfferActivity;
import company.com.lemondm.yixiaozhao.Activity.MainActivity;
import company.com.lemondm.yixiaozhao.Fragments.AgreementFragment;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.TestBackend;
import company.com.lemondm.yixiaozhao.Touch;

import static company.com.lemondm.yixiaozhao.recruit.Views.rowWith;
import static company.com.lemondm.yixiaozhao.recruit.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OfferTest {

    @Before
    public void setUp() {
        // Runs before every test: the backend is started first and then one account logs in, so
        // all tests in this class act as that same account.
        TestBackend.start();
        TestBackend.logIn("13800000001", "12345678");
    }

    /** Home tab's agreement room. */
    private static AgreementActivity openRoom() {
        // setup() takes the activity through its create, start and resume steps, so its views
        // exist and can be tapped.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Touch.tap(main.findViewById(R.id.mAgreementRoom));
        // Under Robolectric the tap only records the intent, so the next screen is built by hand
        // from it below.
        Intent next = shadowOf(main).getNextStartedActivity();
        // The target is checked before it is built, so a tap that opens the wrong screen fails
        // here and not with a confusing missing view later.
        assertEquals(AgreementActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(AgreementActivity.class, next).setup().get();
    }

    /** The list of the tab 1 已发送, 2 已确认 or 3 已拒绝. */
    private static RecyclerView tab(AgreementActivity room, int index) {
        // Matches the AgreementFragment whose "param2" argument is the index as text; for example,
        // index 2 matches "2", the confirmed list.
        for (Fragment f : room.getSupportFragmentManager().getFragments()) {
            if (f instanceof AgreementFragment && String.valueOf(index).equals(f.getArguments().getString("param2"))) {
                return f.getView().findViewById(R.id.mRecycler);
            }
        }
        // No fragment with that argument fails the test at once instead of returning null.
        throw new AssertionError("no tab " + index);
    }

    @Test
    public void roomListsOffersByStatusAndOpensOne() {
        AgreementActivity room = openRoom();
        RecyclerView confirmed = tab(room, 2);
        // The list fills from a backend reply; rowWith returns null until the row exists, so the
        // wait ends once it is drawn.
        TestBackend.waitFor(() -> rowWith(confirmed, R.id.mName, "周子豪") != null);
        View row = rowWith(confirmed, R.id.mName, "周子豪");
        assertEquals("设备研发部", text(row, R.id.mDepartment));
        assertEquals("机械设计工程师", text(row, R.id.mPosition));
        // The same candidate must not also appear in the sent list (tab 1).
        assertNull(rowWith(tab(room, 1), R.id.mName, "周子豪"));

        // TabLayout positions start at 0, so position 1 is the same confirmed page that tab(room,
        // 2) found by its argument.
        Views.pickTab(room, 1); // 已确认
        Touch.tap(row);
        Intent next = shadowOf(room).getNextStartedActivity();
        assertEquals(OfferInfoActivity.class.getName(), next.getComponent().getClassName());
        OfferInfoActivity offer = Robolectric.buildActivity(OfferInfoActivity.class, next).setup().get();
        // The salary shows only after the detail reply, so the other fields are asserted after
        // this wait.
        TestBackend.waitFor(() -> "8000元/月".equals(text(offer, R.id.mSalary)));
        assertEquals("中山东一路18号5楼", text(offer, R.id.mAddress));
        assertEquals("请携带身份证原件报到", text(offer, R.id.mJobRequirements));
    }

    @Test
    public void entryEvaluationOfAnAcceptedOfferShowsItEvaluated() {
        AgreementActivity room = openRoom();
        RecyclerView confirmed = tab(room, 2);
        TestBackend.waitFor(() -> rowWith(confirmed, R.id.mName, "周子豪") != null);
        Views.pickTab(room, 1); // 已确认
        // The tap goes to the evaluate button inside the row, which opens the evaluation screen
        // rather than the offer details.
        Touch.tap(rowWith(confirmed, R.id.mName, "周子豪").findViewById(R.id.mEvaluate));
        Intent next = shadowOf(room).getNextStartedActivity();
        assertEquals(EntryEvaluateActivity.class.getName(), next.getComponent().getClassName());

        EntryEvaluateActivity evaluate = Robolectric.buildActivity(EntryEvaluateActivity.class, next).setup().get();
        // Taps the child at position 3 (the fourth) of each of the four rating groups, so every
        // group has a choice before submitting.
        for (int id : new int[]{R.id.mInviteTime, R.id.mAttitude, R.id.mPro, R.id.mMatch}) {
            Touch.tap(((ViewGroup) evaluate.findViewById(id)).getChildAt(3));
        }
        Touch.tap(evaluate.findViewById(R.id.mSubmit));
        // The screen finishes only after the submission is answered, so the success toast can be
        // checked once the wait ends.
        TestBackend.waitFor(evaluate::isFinishing);
        assertEquals("点评成功", ShadowToast.getTextOfLatestToast());
        // The row is read from the room's list that is still open, so it must have refreshed after
        // the evaluation to show the new label.
        assertEquals("已评价", text(rowWith(confirmed, R.id.mName, "周子豪"), R.id.mEvaluate));
    }

    @Test
    public void sendingAnOfferChecksTheFormThenListsItAsSent() {
        // Extras as the chat room passes them: 吴佳琪's interview for 机械设计工程师.
        SendOfferActivity send = Robolectric.buildActivity(SendOfferActivity.class,
                new Intent().putExtra("interviewId", "7105").putExtra("professionId", "3002")).setup().get();
        // Filled in from the last offer for that post.
        TestBackend.waitFor(() -> "设备研发部".equals(text(send, R.id.mDepartment)));
        ((EditText) send.findViewById(R.id.mPosition)).setText("结构设计工程师");
        // With no start date chosen yet, OK is refused with this toast and nothing is sent.
        Touch.tap(send.findViewById(R.id.mOK));
        assertEquals("请选择入职时间", ShadowToast.getTextOfLatestToast());

        // Opens the date picker and taps, in the year wheel, the item one past the current one,
        // then confirms.
        Touch.tap(send.findViewById(R.id.mChooseDate));
        WheelView year = send.findViewById(R.id.year);
        Touch.tap(((ViewGroup) year.getChildAt(0)).getChildAt(year.getCurrentItem() + 1));
        Touch.tap(send.findViewById(R.id.tv_finish));
        // The shown date is kept to compare with the result extra.
        String date = text(send, R.id.mDate);
        // a province without cities gives no city
        String noCity = text(send, R.id.mCity);
        // Choosing 台湾省 and confirming must leave the city text as it was.
        Touch.tap(send.findViewById(R.id.mChooseCity));
        Touch.tap(Views.withText(send.findViewById(R.id.mView), "台湾省"));
        Touch.tap(Views.withText(send.findViewById(R.id.mView), "确定"));
        assertEquals(noCity, text(send, R.id.mCity));
        // Confirming the default selection fills in the full province-city-district text.
        Touch.tap(send.findViewById(R.id.mChooseCity));
        Touch.tap(Views.withText(send.findViewById(R.id.mView), "确定"));
        assertEquals("上海市-上海市-黄浦区", text(send, R.id.mCity));

        // After a valid submit the screen finishes with result code 101 and returns the shown date
        // with ":00" appended, plus an id.
        Touch.tap(send.findViewById(R.id.mOK));
        TestBackend.waitFor(send::isFinishing);
        assertEquals(101, shadowOf(send).getResultCode());
        assertEquals(date + ":00", shadowOf(send).getResultIntent().getStringExtra("mDateTime"));
        assertNotNull(shadowOf(send).getResultIntent().getStringExtra("id"));

        // A freshly opened room lists the new offer under the sent tab, matched by the edited
        // position and holding the interviewee's name.
        RecyclerView sent = tab(openRoom(), 1);
        TestBackend.waitFor(() -> rowWith(sent, R.id.mPosition, "结构设计工程师") != null);
        assertEquals("吴佳琪", text(rowWith(sent, R.id.mPosition, "结构设计工程师"), R.id.mName));
    }
}
