/*
 * Robolectric tests of the membership page. Each test starts the test backend, logs in as one of
 * two test accounts and reaches the page through Screens.vipPage. The tests then check the shown
 * membership level, the package list and the wallet line, a package's detail screen, and the buy
 * flow that leads into the WeChat pay screen. The buy test passes both when the account has no
 * earlier order and when an unpaid order for the same package is already waiting.
 */
package company.com.lemondm.yixiaozhao.mall;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import company.com.lemondm.yixiaozhao.Activity.Personal.PropDetailActivity;
import company.com.lemondm.yixiaozhao.Activity.Personal.VipActivity;
import company.com.lemondm.yixiaozhao.Bean.WeChatPayBean;
import company.com.lemondm.yixiaozhao.PropTransparentActivity;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.TestBackend;
import company.com.lemondm.yixiaozhao.Touch;

import static company.com.lemondm.yixiaozhao.mall.Screens.click;
import static company.com.lemondm.yixiaozhao.mall.Screens.next;
import static company.com.lemondm.yixiaozhao.mall.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VipTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @Test
    public void memberSeesMembershipPackagesAndWallet() {
        // This account is shown as a yearly member, with an expiry date and a wallet balance.
        TestBackend.logIn("13800000001", "12345678");
        VipActivity vip = Screens.vipPage();
        TextView level = vip.findViewById(R.id.mTvUserIsVipText);
        // The level text is filled in only after the backend answers, so the test polls for it
        // instead of reading it at once.
        TestBackend.waitFor(() -> "年度会员".equals(level.getText().toString()));
        assertTrue(((TextView) vip.findViewById(R.id.mTvUserIsVipTextTips)).getText().toString().startsWith("有效期："));
        // The package list for this account holds exactly three items.
        assertEquals(3, ((RecyclerView) vip.findViewById(R.id.mRvPropList)).getAdapter().getItemCount());
        TestBackend.waitFor(() -> ((TextView) vip.findViewById(R.id.mTvAvailable)).getText().toString().startsWith("可用:"));

        click(vip, "职位刷新");
        // next fails the test unless the screen started by the tap is the package detail screen.
        PropDetailActivity detail = next(vip, PropDetailActivity.class);
        TestBackend.waitFor(() -> "50.00".equals(((TextView) detail.findViewById(R.id.mTvPrice)).getText().toString()));
        assertEquals("职位刷新", ((TextView) detail.findViewById(R.id.mTvPropName)).getText().toString());
    }

    @Test
    public void companyWithoutMembershipSeesOrdinaryMember() {
        // This account has no membership, so the page shows the ordinary level and a hint to
        // contact support instead of an expiry date.
        TestBackend.logIn("13800000002", "12345678");
        VipActivity vip = Screens.vipPage();
        TextView level = vip.findViewById(R.id.mTvUserIsVipText);
        TestBackend.waitFor(() -> "普通会员".equals(level.getText().toString()));
        assertEquals("如需开通年度会员请联系在线客服", ((TextView) vip.findViewById(R.id.mTvUserIsVipTextTips)).getText().toString());
    }

    /** Buying opens WeChat pay (which answers unpaid here); buying again meets the unpaid order (SYS2320) and continues paying it. */
    @Test
    public void buyingAPackageGoesToWeChatPayAndAnUnpaidOrderIsContinued() {
        TestBackend.logIn("13800000002", "12345678");
        VipActivity vip = Screens.vipPage();
        click(vip, "年度会员");
        PropDetailActivity detail = next(vip, PropDetailActivity.class);
        TestBackend.waitFor(() -> "9800.00".equals(((TextView) detail.findViewById(R.id.mTvPrice)).getText().toString()));

        Touch.tap(detail.findViewById(R.id.mTvBuy));
        // After "buy" there are two outcomes: the pay screen is started at once, or a dialog
        // offers "去支付" because an unpaid order for this package already exists.
        TestBackend.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null || text(detail, "去支付") != null);
        // With no dialog this was the first order. The test checks the pay screen's data, then
        // taps buy again on the same detail screen, and that second tap must bring up the
        // unpaid-order dialog.
        if (text(detail, "去支付") == null) {
            PropTransparentActivity pay = next(detail, PropTransparentActivity.class);
            WeChatPayBean payData = (WeChatPayBean) pay.getIntent().getSerializableExtra("payData");
            assertEquals("wx0000000000000001", payData.result.appid);
            Touch.tap(detail.findViewById(R.id.mTvBuy));
            TestBackend.waitFor(() -> text(detail, "去支付") != null);
        }
        // Both branches meet here, with the unpaid-order question shown on the detail screen.
        assertNotNull(text(detail, "您有一笔该套餐的待支付订单，是否继续支付？"));
        click(detail, "去支付");
        TestBackend.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        PropTransparentActivity pay = next(detail, PropTransparentActivity.class);
        // The pay data for the continued order carries a prepay id.
        assertNotNull(((WeChatPayBean) pay.getIntent().getSerializableExtra("payData")).result.prepay_id);
        assertTrue(!pay.isFinishing());
    }
}
