/*
 * Robolectric test of the jobs tab on the main screen. It builds MainActivity, taps the bottom
 * jobs button and gets the tab's root view through the fragment manager. It then drives the tab's
 * reward strip, keyword search, city popup and sort popup. The rows helper turns each laid-out row
 * into one "name | address" string, so list checks compare plain strings. Results come from
 * TestBackend replies, so most checks poll with waitFor, and popups are found with Jobs.last.
 */
package company.com.lemondm.yixiaozhao.jobs;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import company.com.lemondm.yixiaozhao.Activity.MainActivity;
import company.com.lemondm.yixiaozhao.Activity.RedBagProject.RedBagJobListActivity;
import company.com.lemondm.yixiaozhao.Fragments.RecruitFragment;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.TestBackend;
import company.com.lemondm.yixiaozhao.View.CityPopupWindow;
import company.com.lemondm.yixiaozhao.View.popupwindow.HotPopupWindow;
import company.com.lemondm.yixiaozhao.Touch;

import static company.com.lemondm.yixiaozhao.jobs.Jobs.find;
import static company.com.lemondm.yixiaozhao.jobs.Jobs.started;
import static company.com.lemondm.yixiaozhao.jobs.Jobs.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RecruitTabTest {
    /**
     * Assigned inside the test. jobsTab and rows both read it, so they may only run after the
     * activity is built.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        TestBackend.start();
        TestBackend.logIn("13800000001", "12345678");
    }

    private View jobsTab() {
        // Returns the view of the first RecruitFragment the manager holds, or null when none has
        // been added, as before the jobs button is tapped.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof RecruitFragment) return f.getView();
        return null;
    }

    /** The "job name | address" of each row the list shows. */
    private List<String> rows(RecyclerView list) {
        // The decor view is read only for the side effect of the call before the children are
        // walked; the result is not used.
        window(main);
        List<String> out = new ArrayList<>();
        // Only the children currently laid out are read, not the adapter's items, so rows outside
        // the list's bounds are left out.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // For example, a row named 新媒体运营 with the address 上海市 专科 becomes "新媒体运营 | 上海市 专科".
            out.add(((TextView) row.findViewById(R.id.mTvJobName)).getText() + " | " + ((TextView) row.findViewById(R.id.mTvAddress)).getText());
        }
        return out;
    }

    /** The jobs tab: reward strip and all reward jobs, the platform list by keyword, city and sort; rows are for browsing only. */
    @Test
    public void platformJobsAreFilteredAndRewardJobsListed() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Touch.tap(main.findViewById(R.id.bottom_jobs));
        View tab = jobsTab();
        RecyclerView strip = tab.findViewById(R.id.mRvRedBagJob);
        // The test waits for two things: a company name anywhere in the window and the named job
        // in the reward strip.
        TestBackend.waitFor(() -> find(window(main), "星河网络科技有限公司") != null && find(strip, "新媒体运营") != null);
        View reward = strip.findContainingItemView(find(strip, "新媒体运营"));
        assertEquals("剩8人", ((TextView) reward.findViewById(R.id.mTvNumber)).getText().toString());
        Touch.tap(reward.findViewById(R.id.mRl));
        assertEquals("仅供浏览平台职位列表，暂不支持查看详情", ShadowToast.getTextOfLatestToast());
        // Clearing the recorded toasts means the next toast check cannot pass on this earlier
        // toast.
        ShadowToast.reset();
        Touch.tap(tab.findViewById(R.id.mTvAllRedBagJob));
        RedBagJobListActivity all = Robolectric.buildActivity(RedBagJobListActivity.class, started(RedBagJobListActivity.class)).setup().get();
        TestBackend.waitFor(() -> Jobs.shows(all, "新媒体运营"));

        RecyclerView list = tab.findViewById(R.id.mRecruitList);
        ((EditText) tab.findViewById(R.id.mSearchEt)).setText("新媒体");
        Touch.tap(tab.findViewById(R.id.mSearchText));
        // Comparing with a one-item list fails if any other row is still laid out, so the keyword
        // must leave exactly this one row.
        TestBackend.waitFor(() -> rows(list).equals(java.util.Collections.singletonList("新媒体运营 | 上海市 专科")));
        Touch.tap(list.findContainingItemView(find(list, "新媒体运营")).findViewById(R.id.mLl));
        assertEquals("仅供浏览平台职位列表，暂不支持查看详情", ShadowToast.getTextOfLatestToast());

        Touch.tap(tab.findViewById(R.id.mCLear));
        View cityButton = tab.findViewById(R.id.mCity);
        // openUntil taps the city button again on each poll until the popup shows the province, so
        // the province list may arrive late.
        Jobs.openUntil(main, cityButton, "浙江省");
        CityPopupWindow city = Jobs.last(main, CityPopupWindow.class);
        Jobs.tap(city.findViewById(R.id.mProvince), "浙江省");
        // Choosing 不限 for the city shows only the province in the label. For this province, the
        // list is then hidden and the empty view shown.
        Jobs.tap(city.findViewById(R.id.mCity), "不限");
        assertEquals("浙江省", ((TextView) tab.findViewById(R.id.mCityText)).getText().toString());
        TestBackend.waitFor(() -> list.getVisibility() == View.GONE && tab.findViewById(R.id.mNoRecruit).getVisibility() == View.VISIBLE);

        Jobs.openUntil(main, cityButton, "上海市");
        city = Jobs.last(main, CityPopupWindow.class);
        Jobs.tap(city.findViewById(R.id.mProvince), "上海市");
        Jobs.tap(city.findViewById(R.id.mCity), "上海市");
        TestBackend.waitFor(() -> rows(list).contains("新媒体运营 | 上海市 专科"));
        // Every row laid out must carry the chosen city, not only the row the test expects.
        for (String row : rows(list)) assertTrue(row, row.contains("| 上海市"));

        Touch.tap(tab.findViewById(R.id.mHot));
        // The sort popup is found as the last HotPopupWindow in the window. Choosing mNew sets the
        // label to 最新 ("newest").
        Touch.tap(Jobs.last(main, HotPopupWindow.class).findViewById(R.id.mNew));
        assertEquals("最新", ((TextView) tab.findViewById(R.id.mHotText)).getText().toString());
        assertFalse(rows(list).isEmpty());
    }
}
