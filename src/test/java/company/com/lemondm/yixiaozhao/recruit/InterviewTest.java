/*
 * Robolectric tests of the interview room and its related screens, each run logged in as the same
 * test account. openRoom reaches the room from the main screen, and tab picks a tab and returns
 * the view of the InterviewFragment whose "pos" argument matches that tab. The tests search the
 * pending list and confirm a position switch into a single chat, and they rate a finished
 * interview and check that it then shows as evaluated. They also send an interview invitation and
 * find it on the invited tab. Lists fill in asynchronously, so the checks poll with
 * TestBackend.waitFor.
 */
package company.com.lemondm.yixiaozhao.recruit;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.contrarywind.view.WheelView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import company.com.lemondm.yixiaozhao.Activity.Chat.ChatroomActivity;
import company.com.lemondm.yixiaozhao.Activity.Interview.InterviewActivity;
import company.com.lemondm.yixiaozhao.Activity.Interview.InterviewInviteActivity;
import company.com.lemondm.yixiaozhao.Activity.Job.EvaluateActivity;
import company.com.lemondm.yixiaozhao.Activity.MainActivity;
import company.com.lemondm.yixiaozhao.Fragments.Interview.InterviewFragment;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.TestBackend;
import company.com.lemondm.yixiaozhao.Touch;

import static company.com.lemondm.yixiaozhao.recruit.Views.row;
import static company.com.lemondm.yixiaozhao.recruit.Views.rowWith;
import static company.com.lemondm.yixiaozhao.recruit.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InterviewTest {

    @Before
    public void setUp() {
        TestBackend.start();
        TestBackend.logIn("13800000001", "12345678");
    }

    /** Home tab's interview room. */
    private static InterviewActivity openRoom() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Touch.tap(main.findViewById(R.id.mInterVIewRoom));
        // The room is built from the exact intent the main screen started, so its extras are the
        // ones the app passes.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(InterviewActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(InterviewActivity.class, next).setup().get();
    }

    /** The list of the tab at index, after the user picked that tab. */
    private static View tab(InterviewActivity room, int index) {
        // The tab is picked first. The fragment for it is then found by its "pos" argument, not by
        // its order in the fragment manager.
        Views.pickTab(room, index);
        for (Fragment f : room.getSupportFragmentManager().getFragments()) {
            if (f instanceof InterviewFragment && f.getArguments().getInt("pos") == index) return f.getView();
        }
        throw new AssertionError("no tab " + index);
    }

    /**
     * allNamed is true only when the list is non-empty and every row shows the given name. A row
     * that is not laid out yet makes it false.
     */
    private static boolean allNamed(RecyclerView list, String name) {
        try {
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                View row = row(list, i);
                if (row == null || !name.equals(text(row, R.id.mName))) return false;
            }
        } catch (IndexOutOfBoundsException listChangedMeanwhile) {
            return false;
        }
        // An empty list returns false, so a search that has not answered yet is never taken as a
        // match.
        return list.getAdapter().getItemCount() > 0;
    }

    @Test
    public void roomSearchesThenSwitchesThePositionAndOpensTheChatOnce() {
        InterviewActivity room = openRoom();
        RecyclerView pending = tab(room, 0).findViewById(R.id.mRecycler);
        // The search is entered only once the pending tab has loaded, so the search results
        // replace a filled list.
        TestBackend.waitFor(() -> pending.getAdapter().getItemCount() > 0);

        ((EditText) room.findViewById(R.id.mSearchEt)).setText("吴佳琪");
        Touch.tap(room.findViewById(R.id.mSearchText));
        TestBackend.waitFor(() -> allNamed(pending, "吴佳琪"));

        // Her interview for another post is the one talked about, so the screen asks first.
        Touch.tap(rowWith(pending, R.id.mPositionName, "机械设计工程师").findViewById(R.id.mRl));
        View decor = room.getWindow().getDecorView();
        // The confirmation dialog is part of the window's view tree, so it is searched from the
        // decor view.
        assertNotNull(Views.withText(decor, "是否切换当前沟通的职位?"));
        ShadowActivity shadow = shadowOf(room);
        // Earlier starts are drained here so that only the starts caused by the confirmation are
        // checked below.
        while (shadow.getNextStartedActivity() != null) {
            // screens started before (after the login) are not this one's
        }
        Touch.tap(Views.withText(decor, "确定"));
        TestBackend.waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent chat = shadow.getNextStartedActivity();
        assertEquals(ChatroomActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("yxz_formal_7004", chat.getStringExtra("from_username"));
        // A second start would mean the chat was opened twice.
        assertNull("the chat opens once", shadow.getNextStartedActivity());
    }

    @Test
    public void evaluationNeedsAllStarsThenShowsTheInterviewAsEvaluated() {
        InterviewActivity room = openRoom();
        // Tab index 3 holds finished interviews.
        View doneTab = tab(room, 3);
        RecyclerView done = doneTab.findViewById(R.id.mRecycler);
        TestBackend.waitFor(() -> rowWith(done, R.id.mName, "周子豪") != null);
        View row = rowWith(done, R.id.mName, "周子豪");
        assertEquals("去评价", text(row, R.id.mEvaluate));
        Touch.tap(row.findViewById(R.id.mEvaluate));
        Intent next = shadowOf(room).getNextStartedActivity();
        assertEquals(EvaluateActivity.class.getName(), next.getComponent().getClassName());

        EvaluateActivity evaluate = Robolectric.buildActivity(EvaluateActivity.class, next).setup().get();
        int[] rows = {R.id.mInviteTime, R.id.mAttitude, R.id.mPro, R.id.mMatch};
        // The first three rows get their fifth child tapped and the fourth row is left untouched,
        // so the submission below must be refused.
        for (int i = 0; i < 3; i++) Touch.tap(((ViewGroup) evaluate.findViewById(rows[i])).getChildAt(4));
        Touch.tap(evaluate.findViewById(R.id.mSubmit));
        assertEquals("星星要全部点亮哦", ShadowToast.getTextOfLatestToast());
        // Tapping the third child of the last row fills every row, so the next submission goes
        // through and the screen closes.
        Touch.tap(((ViewGroup) evaluate.findViewById(R.id.mMatch)).getChildAt(2));
        Touch.tap(evaluate.findViewById(R.id.mSubmit));
        TestBackend.waitFor(evaluate::isFinishing);
        assertEquals("点评成功", ShadowToast.getTextOfLatestToast());

        ((SmartRefreshLayout) doneTab.findViewById(R.id.mRefreshLayout)).autoRefresh();
        TestBackend.waitFor(() -> rowWith(done, R.id.mName, "周子豪") != null
                && "已评价".equals(text(rowWith(done, R.id.mName, "周子豪"), R.id.mEvaluate)));
    }

    @Test
    public void invitationNeedsATimeThenShowsUnderInvited() {
        // Extras as the chat room passes them.
        InterviewInviteActivity invite = Robolectric.buildActivity(InterviewInviteActivity.class,
                new Intent().putExtra("id", "7101").putExtra("type", "")).setup().get();
        // Confirming before a time is picked only shows a toast.
        Touch.tap(invite.findViewById(R.id.mOK));
        assertEquals("请先选择面试时间！", ShadowToast.getTextOfLatestToast());

        Touch.tap(invite.findViewById(R.id.mChooseTime));
        WheelView year = invite.findViewById(R.id.year);
        // The year wheel's item list is its first child. Tapping the entry after the current one
        // picks next year, and the assertion below checks that the shown time starts with that
        // year.
        Touch.tap(((ViewGroup) year.getChildAt(0)).getChildAt(year.getCurrentItem() + 1));
        Touch.tap(invite.findViewById(R.id.tv_finish));
        String time = text(invite, R.id.mInterviewTime);
        assertTrue(time, time.startsWith((Calendar.getInstance().get(Calendar.YEAR) + 1) + "-"));

        Touch.tap(invite.findViewById(R.id.mOK));
        TestBackend.waitFor(invite::isFinishing);
        // On success the screen finishes with result code 100 and returns mode "1" and the chosen
        // date to its caller.
        assertEquals(100, shadowOf(invite).getResultCode());
        assertEquals("1", shadowOf(invite).getResultIntent().getStringExtra("mode"));
        assertEquals(time, shadowOf(invite).getResultIntent().getStringExtra("date"));

        // A fresh room is opened, and its invited tab (index 2) must list the invitee.
        RecyclerView invited = tab(openRoom(), 2).findViewById(R.id.mRecycler);
        TestBackend.waitFor(() -> rowWith(invited, R.id.mName, "陈一鸣") != null);
    }
}
