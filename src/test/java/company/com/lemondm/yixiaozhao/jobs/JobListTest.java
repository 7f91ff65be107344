/*
 * Robolectric tests of the company's job-list screen. Each test logs a test account in to
 * TestBackend, builds JobListActivity, publishes a post with a fresh name through Jobs.release,
 * and then taps the row controls found by their ids: list, unlist, share, delete and refresh. Rows
 * are found by the post's name, so the tests rely on Jobs.release returning that name and on
 * letting the list's reload finish before a tab is switched. Results are read from the latest
 * toast, the latest dialog, the laid-out window, or the starts recorded by Jobs.started.
 */
package company.com.lemondm.yixiaozhao.jobs;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import company.com.lemondm.yixiaozhao.Activity.Company.BusinessLicenseActivity;
import company.com.lemondm.yixiaozhao.Activity.Company.JobListActivity;
import company.com.lemondm.yixiaozhao.Activity.Personal.VipActivity;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.TestBackend;
import company.com.lemondm.yixiaozhao.View.CustomDialog.DialogShare;
import company.com.lemondm.yixiaozhao.View.VideoPPW;
import company.com.lemondm.yixiaozhao.Touch;

import static company.com.lemondm.yixiaozhao.jobs.Jobs.find;
import static company.com.lemondm.yixiaozhao.jobs.Jobs.started;
import static company.com.lemondm.yixiaozhao.jobs.Jobs.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class JobListTest {
    /**
     * Set by openList. A second openList call replaces both fields, so rows always belongs to the
     * screen opened most recently.
     */
    private JobListActivity list;
    private RecyclerView rows;

    @Before
    public void setUp() {
        // Every test starts from the default account. A test that needs another account logs in
        // again before opening the list.
        TestBackend.start();
        TestBackend.logIn("13800000001", "12345678");
    }

    private void openList() {
        // setup() takes the activity through create, start and resume, so the screen's views exist
        // before findViewById runs.
        list = Robolectric.buildActivity(JobListActivity.class).setup().get();
        rows = list.findViewById(R.id.mRecycler);
    }

    /**
     * Jobs.row first waits until the named post shows, so a tap made right after a reload or a tab
     * switch still finds its row.
     */
    private void tapInRow(String name, int id) {
        Touch.tap(Jobs.row(list, rows, name).findViewById(id));
    }

    private static void toast(String text) {
        // This polls instead of asserting once, because the toast appears only after the backend
        // reply is handled. The latest toast may be null, and equals on the known text copes with
        // that.
        TestBackend.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A listed post is unlisted and listed again through the two tabs, shared, and deleted; the guide video opens. */
    @Test
    public void postIsUnlistedListedSharedAndDeleted() {
        openList();
        String name = Jobs.release(list, R.id.mReleaseJob);
        tapInRow(name, R.id.mLlUp);
        toast("下架成功");
        // The post leaves the listed tab, so a search of the whole window for its name returns
        // null.
        assertNull(find(window(list), name));
        // The post now waits in the second tab, where its row button reads 上架 ("list").
        Touch.tap(list.findViewById(R.id.mRlCheck2));
        assertEquals("上架", ((TextView) Jobs.row(list, rows, name).findViewById(R.id.mTvUp)).getText().toString());
        tapInRow(name, R.id.mLlUp);
        toast("上架成功");
        // Going back to the first tab means the share and delete steps act on the row that was
        // just listed again.
        Touch.tap(list.findViewById(R.id.mRlCheck1));

        tapInRow(name, R.id.mLlShare);
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogShare);
        // The share dialog is closed before the delete tap, so the confirm dialog that tap opens
        // is the one read next.
        ShadowDialog.getLatestDialog().dismiss();
        tapInRow(name, R.id.mLlDel);
        Touch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.mOK));
        toast("删除职位成功");
        assertNull(find(window(list), name));

        Touch.tap(list.findViewById(R.id.mIvJobTips));
        // The guide video is a view drawn in the window. Jobs.last finds it by searching children
        // from last to first.
        TestBackend.waitFor(() -> Jobs.last(list, VideoPPW.class) != null);
    }

    /** An uncertified company's published post waits unlisted; listing it answers "505" and offers the licence screen. */
    @Test
    public void uncertifiedCompanyIsAskedForItsLicenceWhenListing() {
        // This replaces the login made in setUp, so the post below belongs to this account's
        // company.
        TestBackend.logIn("13800000002", "12345678");
        openList();
        String name = Jobs.release(list, R.id.mReleaseJob);
        // This account's post is not listed at once, so the tab is switched before its row is
        // looked up.
        Touch.tap(list.findViewById(R.id.mRlCheck2));
        tapInRow(name, R.id.mLlUp);
        TestBackend.waitFor(() -> Jobs.shows(list, "企业营业执照认证通过后职位将自动上架，学生可见。请HR确保职位信息完整。"));
        // Jobs.started drains every recorded start and returns the last start of the licence
        // screen, or null if there is none.
        Jobs.tap(list, "去认证");
        assertNotNull(started(BusinessLicenseActivity.class));
    }

    /** Refresh to top uses a point and then waits 3 s between taps; a company without points is offered membership (SYS2208). */
    @Test
    public void refreshToTopIsGuardedAndNeedsPoints() {
        openList();
        String name = Jobs.release(list, R.id.mReleaseJob);
        tapInRow(name, R.id.mLlRefresh);
        // String.valueOf turns a missing toast into the text "null", so startsWith never throws
        // while the loop polls.
        TestBackend.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("刷新成功，剩余刷新次数"));
        tapInRow(name, R.id.mLlRefresh);
        // The second tap comes at once, inside the guard interval. The refusal toast is therefore
        // shown without a reply, and the test asserts it without waiting.
        assertEquals("点击过于频繁，请稍后再试", ShadowToast.getTextOfLatestToast());

        // No post is published for this account; the row used here is one it already has.
        TestBackend.logIn("13800000003", "12345678");
        openList();
        tapInRow("新媒体运营", R.id.mLlRefresh);
        TestBackend.waitFor(() -> Jobs.shows(list, "抢定人才"));
        Jobs.tap(list, "抢定人才");
        assertNotNull(started(VipActivity.class));
    }
}
