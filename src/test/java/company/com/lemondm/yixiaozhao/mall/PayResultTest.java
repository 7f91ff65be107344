/*
 * Tests how payment answers and the result page steer between screens. The first test opens a
 * prop's pay screen and a recharge, then feeds WeChat's entry screen a cancel answer and checks
 * which screens close. The second builds the result page for two pay types from intent extras and
 * checks the controls each one shows.
 */
package company.com.lemondm.yixiaozhao.mall;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import company.com.lemondm.yixiaozhao.Activity.Pay.PayResultActivity;
import company.com.lemondm.yixiaozhao.Activity.Personal.AppointmentActivity;
import company.com.lemondm.yixiaozhao.Activity.Personal.PropDetailActivity;
import company.com.lemondm.yixiaozhao.Activity.Personal.VipActivity;
import company.com.lemondm.yixiaozhao.Activity.RedBagProject.CompanyERechangeActivity;
import company.com.lemondm.yixiaozhao.PropTransparentActivity;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.TestBackend;
import company.com.lemondm.yixiaozhao.wxapi.WXPayEntryActivity;
import company.com.lemondm.yixiaozhao.Touch;

import static company.com.lemondm.yixiaozhao.mall.Screens.click;
import static company.com.lemondm.yixiaozhao.mall.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PayResultTest {

    @Before
    public void setUp() {
        TestBackend.start();
        TestBackend.logIn("13800000001", "12345678");
    }

    /** WeChat answers that the user cancelled: the pay screen closes, the recharge screen says so. */
    @Test
    public void cancelledWeChatPayClosesThePayScreen() {
        VipActivity vip = Screens.vipPage();
        click(vip, "职位刷新");
        PropDetailActivity detail = next(vip, PropDetailActivity.class);
        // The price arrives from the server, so the buy tap waits for it.
        TestBackend.waitFor(() -> "50.00".equals(((TextView) detail.findViewById(R.id.mTvPrice)).getText().toString()));
        Touch.tap(detail.findViewById(R.id.mTvBuy));
        // payScreen yields the pay screen that the buy tap started.
        PropTransparentActivity pay = Screens.payScreen(detail);

        Touch.tap(vip.findViewById(R.id.mTvRecharge));
        CompanyERechangeActivity recharge = next(vip, CompanyERechangeActivity.class);
        ((EditText) recharge.findViewById(R.id.mEtAmount)).setText("20");
        // A recharge is also requested, so the cancel answer below comes while both payments are
        // pending.
        Touch.tap(recharge.findViewById(R.id.mTvPay));

        // The WeChat entry screen is built directly, and onResp is called as if WeChat had
        // returned a cancel code.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        entry.onResp(resp);
        assertTrue(pay.isFinishing());
        assertEquals("已取消支付", ShadowToast.getTextOfLatestToast());
        // Only the pay screen closes, and the prop's detail screen stays open.
        assertFalse(detail.isFinishing());
    }

    @Test
    public void resultPageOfAnOfflineFairLeadsToTheOrders() {
        PayResultActivity vipResult = Robolectric.buildActivity(PayResultActivity.class,
                new Intent().putExtra("type", "buyVip").putExtra("payType", "weChat")).setup().get();
        // For a VIP purchase the page offers only a back button and no link to the orders.
        assertEquals("返回", ((TextView) vipResult.findViewById(R.id.mBottonOne)).getText().toString());
        assertEquals(View.GONE, vipResult.findViewById(R.id.mLLGoToOrderList).getVisibility());

        PayResultActivity fair = Robolectric.buildActivity(PayResultActivity.class,
                new Intent().putExtra("type", "offlineUnders").putExtra("payType", "weChat")).setup().get();
        // For an offline fair the page shows a tip and links to the order list, and next checks
        // that the link started it.
        assertEquals(View.VISIBLE, fair.findViewById(R.id.mTvOfflineUnderTips).getVisibility());
        Touch.tap(fair.findViewById(R.id.mLLGoToOrderList));
        next(fair, AppointmentActivity.class);
    }
}
