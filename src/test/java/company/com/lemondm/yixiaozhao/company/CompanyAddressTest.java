/*
 * Tests the company address in two halves: the map picker and the detailed-address screen. Before
 * each test, TestBackend is started and both location permissions are granted. The first test
 * walks from the Me tab to the profile, opens row 8 to reach the map, and tries search and Next
 * with nothing found. The second builds the detailed-address screen directly from adCode, area and
 * detail extras. It saves a typed detail through the profile's mOK and reads the detail back on
 * the company home page.
 */
package company.com.lemondm.yixiaozhao.company;

import android.Manifest;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;

import company.com.lemondm.yixiaozhao.Activity.Company.CompanyDataActivity;
import company.com.lemondm.yixiaozhao.Activity.Company.CompanyInfoActivity;
import company.com.lemondm.yixiaozhao.Activity.GDMapSelectAddressActivity;
import company.com.lemondm.yixiaozhao.Activity.InputCompanyAddressActivity;
import company.com.lemondm.yixiaozhao.Activity.MainActivity;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.TestBackend;
import company.com.lemondm.yixiaozhao.Touch;

import static company.com.lemondm.yixiaozhao.company.Screens.row;
import static company.com.lemondm.yixiaozhao.company.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** G1 and G2: the company address, picked on the map and completed on the detailed-address screen. */
@RunWith(RobolectricTestRunner.class)
public class CompanyAddressTest {

    @Before
    public void setUp() {
        TestBackend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** The map service's stand-in gives no fix and no places: a search finds nothing and Next asks for one. */
    @Test
    public void mapSearchFindsNothingHereAndNextAsksForAPlace() {
        MainActivity main = Screens.meTab("13800000004");
        CompanyDataActivity data = Screens.open(main, main.findViewById(R.id.mCompanyInfo), CompanyDataActivity.class);
        // Matching only the 认证状态 prefix confirms the profile has loaded, without caring which
        // certification status it shows.
        TestBackend.waitFor(() -> text(data, R.id.mTips).startsWith("认证状态"));
        GDMapSelectAddressActivity map = Screens.open(data,
                row(data.findViewById(R.id.mRecyclerView), 8).findViewById(R.id.mLL), GDMapSelectAddressActivity.class);
        EditText search = map.findViewById(R.id.mEtSearchLocal);
        search.setText("中山北路");
        // The search is started by an Enter key-down dispatched on the search box itself.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("对不起，没有搜索到相关数据！", ShadowToast.getTextOfLatestToast());
        // With no results, the list's adapter must hold zero items.
        assertEquals(0, ((RecyclerView) map.findViewById(R.id.mRecycler)).getAdapter().getItemCount());

        // Next with no place chosen must raise the 请搜索并选择地址 toast and leave the map screen open.
        Touch.tap(map.findViewById(R.id.mTvNext));
        assertEquals("请搜索并选择地址", ShadowToast.getTextOfLatestToast());
        assertFalse(map.isFinishing());
    }

    /** The detailed-address screen, as the map's Next opens it, refuses an empty detail and saves a typed one. */
    @Test
    public void typedDetailIsSavedIntoTheProfile() {
        MainActivity main = Screens.meTab("13800000004");
        CompanyDataActivity data = Screens.open(main, main.findViewById(R.id.mCompanyInfo), CompanyDataActivity.class);
        TestBackend.waitFor(() -> text(data, R.id.mTips).startsWith("认证状态"));
        // The area extra is a comma-joined province, city and district string, shown unchanged in
        // tv_company_address, and the detail extra is empty.
        InputCompanyAddressActivity input = Robolectric.buildActivity(InputCompanyAddressActivity.class,
                new Intent(data, InputCompanyAddressActivity.class).putExtra("adCode", "320106")
                        .putExtra("area", "江苏省,南京市,鼓楼区").putExtra("detail", "")).setup().get();
        assertEquals("江苏省,南京市,鼓楼区", text(input, R.id.tv_company_address));
        // Submitting while the detail field is still empty is refused with 请输入详细地址.
        Touch.tap(input.findViewById(R.id.mTvSubmit));
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());

        // A varying number is put into the street text, so the value saved by this run is unlikely
        // to match one left by an earlier run.
        String detail = "中山北路" + System.nanoTime() % 1000 + "号";
        ((EditText) input.findViewById(R.id.company_address_details_et)).setText(detail);
        Touch.tap(input.findViewById(R.id.mTvSubmit));
        // A non-empty submit finishes the input screen, and the profile's mOK then sends the save,
        // confirmed by the 保存成功 toast.
        assertTrue(input.isFinishing());
        Touch.tap(data.findViewById(R.id.mOK));
        TestBackend.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

        // The home page is opened from the profile's mMore, and finding mAddress is the sign its
        // layout is ready.
        CompanyInfoActivity home = Screens.open(data, data.findViewById(R.id.mMore), CompanyInfoActivity.class);
        TestBackend.waitFor(() -> home.findViewById(R.id.mAddress) != null);
        // The home page's address equals the typed detail alone, without the area in front of it.
        assertEquals(detail, text(home, R.id.mAddress));
    }
}
