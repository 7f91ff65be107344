/*
 * Robolectric tests of publishing and editing a job post through ReleaseActivity. The form is
 * opened from the job list and filled through Jobs.fillChoices, then the count and the description
 * are typed in. It is sent either with the publish button, which puts the post in the listed tab,
 * or with mReleaseNoUp, which leaves it in the unlisted tab. Each test finds its post by a name
 * from Jobs.unique, so posts left by other tests never match. The validation test relies on the
 * form reporting only the first failing field per tap, so it fills fields in form order between
 * taps.
 */
package company.com.lemondm.yixiaozhao.jobs;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import company.com.lemondm.yixiaozhao.Activity.Company.JobListActivity;
import company.com.lemondm.yixiaozhao.Activity.Job.ReleaseActivity;
import company.com.lemondm.yixiaozhao.Activity.MainActivity;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.TestBackend;
import company.com.lemondm.yixiaozhao.Touch;

import static company.com.lemondm.yixiaozhao.jobs.Jobs.find;
import static company.com.lemondm.yixiaozhao.jobs.Jobs.shown;
import static company.com.lemondm.yixiaozhao.jobs.Jobs.started;
import static company.com.lemondm.yixiaozhao.jobs.Jobs.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class ReleaseJobTest {

    @Before
    public void setUp() {
        TestBackend.start();
        TestBackend.logIn("13800000001", "12345678");
    }

    /** Home tab → job management → publish: the filled form is published and the listed tab shows the new post. */
    @Test
    public void publishedPostShowsInMyListedPosts() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The list is reached the way a user reaches it, from the home screen's job manager, and
        // is built from the start that this tap recorded.
        Touch.tap(main.findViewById(R.id.mJobManager));
        JobListActivity list = Robolectric.buildActivity(JobListActivity.class, started(JobListActivity.class)).setup().get();
        ReleaseActivity form = Jobs.openForm(list);

        String name = Jobs.unique("测试开发工程师");
        Jobs.fillChoices(form, name);
        assertEquals("技术/前端开发", shown(form, R.id.mPositionTypeName));
        // The city field joins province, city and district with hyphens: 北京市, 北京市 and 海淀区 become
        // 北京市-北京市-海淀区.
        assertEquals("北京市-北京市-海淀区", shown(form, R.id.mCityName));
        assertEquals("实习", shown(form, R.id.mJobNatureName));
        assertEquals("有工作餐无住宿", shown(form, R.id.mDietName));
        type(form, R.id.mCount, "12");
        type(form, R.id.mJobDescribe, "编写并维护自动化测试。");
        Touch.tap(form.findViewById(R.id.mReleaseJob));

        TestBackend.waitFor(form::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        View row = Jobs.row(list, list.findViewById(R.id.mRecycler), name);
        assertEquals("10 - 20k", ((TextView) row.findViewById(R.id.mWages)).getText().toString());
        // The row joins the city and the education level with " | ".
        assertEquals("北京市 | 硕士", ((TextView) row.findViewById(R.id.mCity)).getText().toString());
        // Only a listed post offers 下架 ("unlist"), so finding it in the row shows the post landed
        // in the listed tab.
        assertNotNull(find(row, "下架"));
    }

    /** "Not now" keeps the post in the unlisted tab; a row tap opens it for editing and the saved change shows in the row. */
    @Test
    public void savedPostIsEditedFromTheList() {
        JobListActivity list = Robolectric.buildActivity(JobListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.mRecycler);
        // mReleaseNoUp saves without listing, so the row shows only after switching to the second
        // tab.
        String name = Jobs.release(list, R.id.mReleaseNoUp);
        Touch.tap(list.findViewById(R.id.mRlCheck2));
        View row = Jobs.row(list, rows, name);
        assertEquals("上架", ((TextView) row.findViewById(R.id.mTvUp)).getText().toString());

        Touch.tap(row.findViewById(R.id.mLL));
        ReleaseActivity form = Robolectric.buildActivity(ReleaseActivity.class, started(ReleaseActivity.class)).setup().get();
        // The form's saved values arrive in a reply. The test waits for the count to read 12
        // before it checks the other fields.
        TestBackend.waitFor(() -> "12".equals(shown(form, R.id.mCount)));
        assertEquals(name, shown(form, R.id.mPositionName));
        // When a post is edited, its name field is disabled and can't be changed.
        assertFalse(form.findViewById(R.id.mPositionName).isEnabled());
        assertEquals("技术/前端开发", shown(form, R.id.mPositionTypeName));
        assertEquals("10 - 20k", shown(form, R.id.mWagesName));
        Jobs.pick(form, R.id.mWages, "50k以上");
        type(form, R.id.mCount, "30");
        Touch.tap(form.findViewById(R.id.mReleaseNoUp));

        TestBackend.waitFor(form::isFinishing);
        // The row is looked up again on every poll rather than kept, so the check still works
        // after the list rebuilds its rows on reload.
        TestBackend.waitFor(() -> "50k以上".equals(((TextView) Jobs.row(list, rows, name).findViewById(R.id.mWages)).getText().toString()));
    }

    /** The form stops at the first missing or wrong field, in form order; a welfare item is 1 to 10 characters. */
    @Test
    public void formRefusesMissingOrWrongFields() {
        JobListActivity list = Robolectric.buildActivity(JobListActivity.class).setup().get();
        ReleaseActivity form = Jobs.openForm(list);
        Touch.tap(form.findViewById(R.id.mReleaseJob));
        assertEquals("请输入职位名称", ShadowToast.getTextOfLatestToast());
        type(form, R.id.mPositionName, "测试");
        Touch.tap(form.findViewById(R.id.mReleaseJob));
        assertEquals("请选择职位类型", ShadowToast.getTextOfLatestToast());

        // Choosing a province with no cities and confirming is refused with the city prompt.
        Jobs.openUntil(form, form.findViewById(R.id.mCity), "台湾省");
        Jobs.tap(form, "台湾省");
        Jobs.tap(form, "确定");
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());

        // fillChoices sets the name and every picker field, so the remaining checks start at the
        // count.
        Jobs.fillChoices(form, Jobs.unique("测试"));
        // Each pair is an input and the toast it must produce. Empty, 0 and 501 fail on the count.
        // 500 passes, so the next complaint is the missing description, which shows that 500
        // itself is accepted.
        String[][] counts = {{"", "请输入招聘人数"}, {"0", "招聘人数需要大于0人"}, {"501", "招聘人数需小于500人"}, {"500", "请输入职位描述"}};
        for (String[] c : counts) {
            type(form, R.id.mCount, c[0]);
            Touch.tap(form.findViewById(R.id.mReleaseJob));
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }

        // An empty item is refused, and the eleven-character text is one over the limit.
        String[][] welfare = {{"", "请输入福利待遇"}, {"十一个字的福利待遇说明", "单项最大输入10个字"}};
        for (String[] w : welfare) {
            Touch.tap(form.findViewById(R.id.mWelfare));
            // The welfare dialog is drawn in the form's window, so its text box is found as the
            // last EditText there.
            Jobs.last(form, EditText.class).setText(w[0]);
            Jobs.tap(form, "确定");
            assertEquals(w[1], ShadowToast.getTextOfLatestToast());
        }
        // an item shows as a chip and can be taken off again
        Touch.tap(form.findViewById(R.id.mWelfare));
        Jobs.last(form, EditText.class).setText("包吃住");
        Jobs.tap(form, "确定");
        RecyclerView chips = form.findViewById(R.id.mWelfareRv);
        // The accepted item shows as a chip once its mMajorName view reads 包吃住.
        TestBackend.waitFor(() -> Touch.rowWith(chips, R.id.mMajorName, "包吃住") != null);
        Touch.tap(Touch.rowWith(chips, R.id.mMajorName, "包吃住").findViewById(R.id.mCLear));
        // Taking off the only item hides the welfare container.
        TestBackend.waitFor(() -> form.findViewById(R.id.mWelfareRel).getVisibility() == View.GONE);
        // None of the refused taps has sent the form, so it is still open.
        assertFalse(form.isFinishing());
    }
}
