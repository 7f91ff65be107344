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

import static company.com.lemondm.yixiaozhao.jobs.Jobs.find;
import static company.com.lemondm.yixiaozhao.jobs.Jobs.openUntil;
import static company.com.lemondm.yixiaozhao.jobs.Jobs.pick;
import static company.com.lemondm.yixiaozhao.jobs.Jobs.started;
import static company.com.lemondm.yixiaozhao.jobs.Jobs.tap;
import static company.com.lemondm.yixiaozhao.jobs.Jobs.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class ReleaseJobTest {

    @Before
    public void setUp() {
        TestBackend.start();
        TestBackend.logIn("13800000001", "12345678");
    }

    private static void type(ReleaseActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String shown(ReleaseActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Home tab → job management → publish: the filled form is published and the listed tab shows the new post. */
    @Test
    public void publishedPostShowsInMyListedPosts() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mJobManager).performClick();
        JobListActivity list = Robolectric.buildActivity(JobListActivity.class, started(JobListActivity.class)).setup().get();
        list.findViewById(R.id.mReleaseJob).performClick();
        ReleaseActivity form = Robolectric.buildActivity(ReleaseActivity.class, started(ReleaseActivity.class)).setup().get();

        String name = Jobs.unique("测试开发工程师");
        type(form, R.id.mPositionName, name);
        openUntil(form, form.findViewById(R.id.mPositionType), "技术");
        tap(form, "技术");
        tap(form, "前端开发");
        assertEquals("技术/前端开发", shown(form, R.id.mPositionTypeName));
        // the seed's province without cities (台湾省) stands before 北京市: its districts must still line up
        openUntil(form, form.findViewById(R.id.mCity), "北京市");
        tap(form, "北京市");
        tap(form, "海淀区");
        tap(form, "确定");
        assertEquals("北京市-北京市-海淀区", shown(form, R.id.mCityName));
        pick(form, R.id.mJobNature, "实习");
        type(form, R.id.mCount, "12");
        pick(form, R.id.mEducation, "硕士");
        pick(form, R.id.mWages, "10 - 20k");
        pick(form, R.id.mDiet, "有工作餐无住宿");
        type(form, R.id.mJobDescribe, "编写并维护自动化测试。");
        form.findViewById(R.id.mReleaseJob).performClick();

        TestBackend.waitFor(form::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        RecyclerView rows = list.findViewById(R.id.mRecycler);
        TestBackend.waitFor(() -> find(window(list), name) != null);
        View row = (View) find(rows, name).getParent();
        assertEquals("10 - 20k", ((TextView) row.findViewById(R.id.mWages)).getText().toString());
        assertEquals("北京市 | 硕士", ((TextView) row.findViewById(R.id.mCity)).getText().toString());
        assertNotNull(find(row, "下架"));
    }
}
