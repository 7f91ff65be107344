/*
 * Tests the prop shop reached from the VIP page: buying a job pin, listing the user's props, and
 * the E-bean wallet with its recharge. Each test logs in as the same account and opens the VIP
 * page through Screens. It then follows taps into the next screen and waits for server data before
 * asserting. Pay steps stop at the WeChat pay screen, or at the unpaid order when no pay app is
 * there.
 */
package company.com.lemondm.yixiaozhao.mall;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import company.com.lemondm.yixiaozhao.Activity.Personal.AppointmentActivity;
import company.com.lemondm.yixiaozhao.Activity.Personal.MyEInfoListActivity;
import company.com.lemondm.yixiaozhao.Activity.Personal.MyPropActivity;
import company.com.lemondm.yixiaozhao.Activity.Personal.PropTopPositionDetailActivity;
import company.com.lemondm.yixiaozhao.Activity.Personal.VipActivity;
import company.com.lemondm.yixiaozhao.Activity.RedBagProject.CompanyERechangeActivity;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.TestBackend;
import company.com.lemondm.yixiaozhao.Touch;

import static company.com.lemondm.yixiaozhao.mall.Screens.click;
import static company.com.lemondm.yixiaozhao.mall.Screens.next;
import static company.com.lemondm.yixiaozhao.mall.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PropsTest {

    @Before
    public void setUp() {
        TestBackend.start();
        TestBackend.logIn("13800000001", "12345678");
    }

    @Test
    public void pinningAJobNeedsTheJobAndTheCityThenGoesToWeChatPay() {
        VipActivity vip = Screens.vipPage();
        click(vip, "职位置顶");
        PropTopPositionDetailActivity detail = next(vip, PropTopPositionDetailActivity.class);
        RecyclerView prices = detail.findViewById(R.id.mRv);
        // The test waits for the adapter and then for both price rows to be laid out, because the
        // rows are tapped by position.
        TestBackend.waitFor(() -> prices.getAdapter() != null);
        TestBackend.waitFor(() -> prices.getChildCount() == 2);
        // The first price option, 500.00, is preselected.
        assertEquals("500.00", ((TextView) detail.findViewById(R.id.mTvPrice)).getText().toString());

        Touch.tap(detail.findViewById(R.id.mTvBuy));
        // Buying checks for a job first, then a city.
        assertEquals("请选择置顶职位", ShadowToast.getTextOfLatestToast());
        TestBackend.waitFor(() -> text(detail, "Java开发工程师") != null);
        click(detail, "Java开发工程师");
        assertEquals("Java开发工程师", ((TextView) detail.findViewById(R.id.mTvJobsName)).getText().toString());

        // The second price row switches the price to 300.00.
        Touch.tap(prices.getChildAt(1).findViewById(R.id.mRl));
        assertEquals("300.00", ((TextView) detail.findViewById(R.id.mTvPrice)).getText().toString());
        Touch.tap(detail.findViewById(R.id.mTvBuy));
        assertEquals("请选择置顶城市", ShadowToast.getTextOfLatestToast());
        TestBackend.waitFor(() -> text(detail, "浙江省") != null);
        click(detail, "浙江省");
        TestBackend.waitFor(() -> text(detail, "浙江省") != null);

        Touch.tap(detail.findViewById(R.id.mTvBuy));
        // With a job, price and city chosen, buying opens the pay screen.
        Screens.payScreen(detail);
    }

    @Test
    public void myPropsSplitIntoUsableAndUsedUp() {
        VipActivity vip = Screens.vipPage();
        Touch.tap(vip.findViewById(R.id.mCvMyProp));
        MyPropActivity props = next(vip, MyPropActivity.class);
        // The first load is complete once refreshing stops, and the used-up prop is absent from
        // the usable tab.
        TestBackend.waitFor(() -> !((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) props.findViewById(R.id.mRefresh)).isRefreshing());
        assertNull(text(props, "上海市"));

        // The second tab lists used-up props, including the city pin and its remaining count.
        Touch.tap(props.findViewById(R.id.mRlCheck2));
        TestBackend.waitFor(() -> text(props, "上海市") != null);
        assertNotNull(text(props, "职位置顶"));
        assertNotNull(text(props, "0点"));
    }

    @Test
    public void walletShowsRecordsAndRechargeGoesToWeChatPay() {
        VipActivity vip = Screens.vipPage();
        Touch.tap(vip.findViewById(R.id.mCvMyE));
        MyEInfoListActivity wallet = next(vip, MyEInfoListActivity.class);
        TestBackend.waitFor(() -> text(wallet, "E豆充值600个") != null);
        // The wallet lists both a credit of 600 and a debit of 100.
        assertNotNull(text(wallet, "+600"));
        assertNotNull(text(wallet, "-100"));
        TestBackend.waitFor(() -> ((TextView) wallet.findViewById(R.id.mTvAvailable)).getText().toString().startsWith("可用:"));

        Touch.tap(wallet.findViewById(R.id.mTvApplyForInvoice));
        // The invoice button starts a screen with invoicesStatus "0".
        assertEquals("0", shadowOf(wallet).getNextStartedActivity().getStringExtra("invoicesStatus"));

        Touch.tap(wallet.findViewById(R.id.mTvRecharge));
        CompanyERechangeActivity recharge = next(wallet, CompanyERechangeActivity.class);
        Touch.tap(recharge.findViewById(R.id.mTvPay));
        // An empty amount and then a zero amount are each refused with their own toast.
        assertEquals("请输入充值数量", ShadowToast.getTextOfLatestToast());
        ((EditText) recharge.findViewById(R.id.mEtAmount)).setText("0");
        Touch.tap(recharge.findViewById(R.id.mTvPay));
        assertEquals("充值数量必须大于0", ShadowToast.getTextOfLatestToast());

        ((EditText) recharge.findViewById(R.id.mEtAmount)).setText("88");
        Touch.tap(recharge.findViewById(R.id.mTvPay));
        // WeChat is not there to pay: the screen stays, and the order waits unpaid in the order list.
        AppointmentActivity orders = Screens.ordersTab(1);
        TestBackend.waitFor(() -> text(orders, "E豆充值88个") != null);
        assertFalse(recharge.isFinishing());
    }
}
