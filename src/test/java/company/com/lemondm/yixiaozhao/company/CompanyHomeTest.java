/*
 * Tests the company home page, CompanyInfoActivity, in two ways. It is reached through the Me tab
 * and profile for a certified company, and it is also built directly from a companyId extra. The
 * first test reads the header fields and the intro fragment in mFrame, then opens mCompanyPosition
 * and follows its first row into ReleaseActivity. The second test checks that a company whose
 * count is 0 shows that raw value, and that id 9999 produces the 数据异常 toast.
 */
package company.com.lemondm.yixiaozhao.company;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import company.com.lemondm.yixiaozhao.Activity.Company.CompanyDataActivity;
import company.com.lemondm.yixiaozhao.Activity.Company.CompanyInfoActivity;
import company.com.lemondm.yixiaozhao.Activity.Job.ReleaseActivity;
import company.com.lemondm.yixiaozhao.Activity.MainActivity;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.TestBackend;
import company.com.lemondm.yixiaozhao.Touch;

import static company.com.lemondm.yixiaozhao.company.Screens.row;
import static company.com.lemondm.yixiaozhao.company.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J23: the company home page (企业主页), reached from the company profile's "more". */
@RunWith(RobolectricTestRunner.class)
public class CompanyHomeTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @Test
    public void homePageShowsTheCompanyAndItsPositionsOpenTheirEditor() {
        MainActivity main = Screens.meTab("13800000001");
        CompanyDataActivity data = Screens.open(main, main.findViewById(R.id.mCompanyInfo), CompanyDataActivity.class);
        TestBackend.waitFor(() -> text(data, R.id.mTips).startsWith("认证状态"));
        CompanyInfoActivity home = Screens.open(data, data.findViewById(R.id.mMore), CompanyInfoActivity.class);
        // Finding mAddress is the sign the page's content has been laid out.
        TestBackend.waitFor(() -> home.findViewById(R.id.mAddress) != null);
        // The introduction and video player belong to the fragment placed in mFrame, so they are
        // looked up from that fragment's root view.
        View intro = home.getSupportFragmentManager().findFragmentById(R.id.mFrame).getView();
        assertEquals("东海智造科技有限公司", text(home, R.id.mCompanyName));
        assertEquals("制造业", text(home, R.id.mCompanyType));
        assertEquals("50~200人", text(home, R.id.mCompanyCount));
        assertEquals("民营企业", text(home, R.id.mCompanyNatrue));
        assertEquals("东海智造专注于智能制造装备与工业软件。", text(intro, R.id.mCompanyIntroduce));
        assertEquals(View.VISIBLE, intro.findViewById(R.id.mVideoPlayer).getVisibility());

        // The wait covers both the mRecycler view appearing and its adapter holding at least one
        // row.
        Touch.tap(home.findViewById(R.id.mCompanyPosition));
        TestBackend.waitFor(() -> home.findViewById(R.id.mRecycler) != null
                && ((RecyclerView) home.findViewById(R.id.mRecycler)).getAdapter().getItemCount() > 0);
        View first = row(home.findViewById(R.id.mRecycler), 0);
        // Tapping the first row must start ReleaseActivity, checked by class name, and the started
        // Intent is replayed to build it.
        Touch.tap(first);
        Intent edit = shadowOf(home).getNextStartedActivity();
        assertEquals(ReleaseActivity.class.getName(), edit.getComponent().getClassName());
        ReleaseActivity release = Robolectric.buildActivity(ReleaseActivity.class, edit).setup().get();
        // The release editor must load the same position: its name has to match the mJobName text
        // of the tapped row.
        TestBackend.waitFor(() -> text(release, R.id.mPositionName).equals(text(first, R.id.mJobName)));
    }

    /** A company without a scale code shows the raw code; an unknown company is a fault the page reports. */
    @Test
    public void rawScaleIsShownAndAnUnknownCompanyIsReported() {
        TestBackend.logIn("13800000005", "12345678");
        // The page is built straight from a companyId extra, with no profile screen in between; id
        // 2005 must show 北辰物流有限公司.
        CompanyInfoActivity home = Robolectric.buildActivity(CompanyInfoActivity.class,
                new Intent().putExtra("companyId", "2005")).setup().get();
        TestBackend.waitFor(() -> text(home, R.id.mCompanyName).equals("北辰物流有限公司"));
        // The count label shows the raw value 0 rather than a range such as 50~200人.
        assertEquals("0", text(home, R.id.mCompanyCount));

        // For id 9999 the page shows the 数据异常 toast.
        CompanyInfoActivity unknown = Robolectric.buildActivity(CompanyInfoActivity.class, new Intent().putExtra("companyId", "9999")).setup().get();
        TestBackend.waitFor(() -> "数据异常".equals(ShadowToast.getTextOfLatestToast()));
        // its tabs have nothing to show
        Touch.tap(unknown.findViewById(R.id.mCompanyPosition));
    }
}
