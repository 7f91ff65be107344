/*
 * Robolectric tests for the fair list, the city and industry special screens and a school's page,
 * all run against TestBackend with one account logged in by setUp. Each test builds an activity,
 * taps views, reads the Intent the activity started, then builds the next activity from that same
 * Intent, so the extras under test reach the screen unchanged. Server replies arrive later, so
 * every check on list contents sits inside TestBackend.waitFor. The titles helper reads row names
 * through Touch.row and restarts its read if a row is gone.
 */
package company.com.lemondm.yixiaozhao.unders;

import android.content.Intent;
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

import java.util.ArrayList;
import java.util.List;

import company.com.lemondm.yixiaozhao.Activity.MainActivity;
import company.com.lemondm.yixiaozhao.Activity.Other.HomeUnderActivity;
import company.com.lemondm.yixiaozhao.Activity.School.UndersSpecialSession;
import company.com.lemondm.yixiaozhao.Activity.School.newSchoolActivity;
import company.com.lemondm.yixiaozhao.Activity.UnderDetail.activity.UnderDetailsActivity;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.TestBackend;
import company.com.lemondm.yixiaozhao.Touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FairListTest {

    @Before
    public void setUp() {
        TestBackend.start();
        // Ui.logIn goes through TestBackend.logIn, so it must come after start.
        Ui.logIn("13800000001");
    }

    /** From the home tab's "more", the fair list filters by keyword, province and sign-up status with review chips. */
    @Test
    public void browseAndFilterFairs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Touch.tap(main.findViewById(R.id.mMore));
        Intent next = shadowOf(main).getNextStartedActivity();
        // The Intent is checked first and then reused on the next line, so the list screen gets
        // whatever extras "more" put in it.
        assertEquals(HomeUnderActivity.class.getName(), next.getComponent().getClassName());
        HomeUnderActivity screen = Robolectric.buildActivity(HomeUnderActivity.class, next).setup().get();
        RecyclerView list = screen.findViewById(R.id.mRecycler);
        // Five rows is the unfiltered list; the filter steps below are checked against it.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 5);

        ((EditText) screen.findViewById(R.id.mSearchEt)).setText("东海");
        // The keyword is applied when mSearchText is tapped, and the list then narrows from five
        // rows to two.
        Touch.tap(screen.findViewById(R.id.mSearchText));
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(titles(list).contains("东海理工大学现场招聘会"));
        // the union fair's row lists its schools
        TestBackend.waitFor(() -> Ui.shows(screen, "东海华滨联合春季双选会"));
        // The title's parent is the union fair's row; tapping its mRlRoot opens the popup with the
        // school list.
        Touch.tap(((View) Ui.text(screen, "东海华滨联合春季双选会").getParent()).findViewById(R.id.mRlRoot));
        assertTrue(Ui.shows(screen, "联合双选会名单") && Ui.shows(screen, "东海理工大学、华滨大学"));
        // Closing the popup removes "知道了" and the school list from the window, so later text
        // lookups in the same window do not find them.
        Touch.tap(Ui.text(screen, "知道了"));

        ((EditText) screen.findViewById(R.id.mSearchEt)).setText("");
        // Searching with an empty keyword clears the keyword filter before the province filter is
        // applied.
        Touch.tap(screen.findViewById(R.id.mSearchText));
        Touch.tap(screen.findViewById(R.id.mCity));
        TestBackend.waitFor(() -> Ui.shows(screen, "浙江省"));
        Touch.tap(Ui.text(screen, "浙江省"));
        // Both the size and one title are awaited, because the list can still hold the keyword
        // results when the province reply has not yet arrived.
        TestBackend.waitFor(() -> titles(list).size() == 2 && titles(list).contains("滨江职院线上双选会"));
        assertTrue(titles(list).contains("南湖财经学院双选会"));

        Touch.tap(screen.findViewById(R.id.mSignStatus));
        TestBackend.waitFor(() -> Ui.shows(screen, "已报名"));
        Touch.tap(Ui.text(screen, "已报名"));
        // Equality with a one-item list checks both the single row and its title.
        TestBackend.waitFor(() -> titles(list).equals(java.util.Collections.singletonList("南湖财经学院双选会")));
        // The review chips row, mLlOrSignStatus, is expected to be visible once the sign-up status
        // filter is set.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mLlOrSignStatus).getVisibility());
        assertEquals("已截止", ((TextView) list.getChildAt(0).findViewById(R.id.mSign)).getText().toString());
        Touch.tap(screen.findViewById(R.id.mTv4)); // refused by the school: none
        // Zero rows is expected to give both the "加载完毕" toast and the visible mLlEmpty view.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals("加载完毕", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mLlEmpty).getVisibility());
    }

    /** The city and industry specials from the fair list, and a school's fairs on its page. */
    @Test
    public void themedFairsAndASchoolsFairs() {
        HomeUnderActivity home = Robolectric.buildActivity(HomeUnderActivity.class).setup().get();
        Touch.tap(home.findViewById(R.id.mLlCityUnders));
        // The city and industry screens share one class, so the title checked next comes from the
        // Intent that the home screen started.
        UndersSpecialSession city = Robolectric.buildActivity(UndersSpecialSession.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("城市专场", ((TextView) city.findViewById(R.id.mTvTitle)).getText().toString());
        TestBackend.waitFor(() -> Ui.shows(city, "东海华滨联合春季双选会"));
        assertEquals(1, ((RecyclerView) city.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        Touch.tap(city.findViewById(R.id.mJumpUndersDetail));
        Intent detail = shadowOf(city).getNextStartedActivity();
        assertEquals(UnderDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // "UnderId" is the same extra that FairDetailTest.open uses to open a fair's detail
        // screen.
        assertEquals("4001", detail.getStringExtra("UnderId"));

        Touch.tap(home.findViewById(R.id.mLlIndustry));
        UndersSpecialSession industry = Robolectric.buildActivity(UndersSpecialSession.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("行业专场", ((TextView) industry.findViewById(R.id.mTvTitle)).getText().toString());
        TestBackend.waitFor(() -> Ui.shows(industry, "滨江职院线上双选会"));

        newSchoolActivity school = Robolectric.buildActivity(newSchoolActivity.class,
                new Intent().putExtra("schoolId", "1001")).setup().get();
        TestBackend.waitFor(() -> Ui.shows(school, "东海理工大学现场招聘会") && Ui.shows(school, "东海华滨联合春季双选会"));
        View row = (View) Ui.text(school, "东海理工大学现场招聘会").getParent();
        assertEquals("立即报名", ((TextView) row.findViewById(R.id.mSign)).getText().toString());
    }

    /**
     * Reads the mName text of each adapter position in order. Touch.row gives null when a reply
     * changes the list while it is being read, and the whole read then starts again by recursion,
     * with no limit on retries. For example, an adapter of two rows returns two titles, such as
     * ["滨江职院线上双选会", "南湖财经学院双选会"].
     */
    static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = Touch.row(list, i);
            if (row == null) return titles(list); // a reply changed the list while it scrolled: read it again
            out.add(((TextView) row.findViewById(R.id.mName)).getText().toString());
        }
        return out;
    }
}
