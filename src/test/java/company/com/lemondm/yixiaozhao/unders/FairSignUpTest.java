/*
 * Robolectric tests that follow a company through fair sign-up from the fair list. They cover a
 * free fair where the confirm step refuses until a job is linked, a company that is sent to
 * certification, and an order that goes to the WeChat pay screen, where nothing answers. Each next
 * screen is built by hand from the Intent the previous one started. The list screen stays alive,
 * so its row button is read again at the end to see whether the list changed.
 */
package company.com.lemondm.yixiaozhao.unders;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import company.com.lemondm.yixiaozhao.Activity.Company.BusinessLicenseActivity;
import company.com.lemondm.yixiaozhao.Activity.Other.HomeUnderActivity;
import company.com.lemondm.yixiaozhao.Activity.Pay.PayResultActivity;
import company.com.lemondm.yixiaozhao.Activity.School.SelectCompanyProfessionActivity;
import company.com.lemondm.yixiaozhao.Activity.School.newConfirmationActivity;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.TestBackend;
import company.com.lemondm.yixiaozhao.UndersTransparentActivity;
import company.com.lemondm.yixiaozhao.Touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FairSignUpTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    /** A member signs up for a free online fair: the server wants a linked job, then enrols and the list says "已报名". */
    @Test
    public void signUpForAFreeFairAndConfirm() {
        Ui.logIn("13800000001");
        HomeUnderActivity home = Robolectric.buildActivity(HomeUnderActivity.class).setup().get();
        Button sign = Ui.row(home, "东海华滨联合春季双选会").findViewById(R.id.mSign);
        // A free fair's row button reads "免费报名" before sign-up.
        assertEquals("免费报名", sign.getText().toString());
        Touch.tap(sign);
        // Ui.next waits for the started Intent, because the screen starts only after a server
        // reply.
        Intent next = Ui.next(home);
        assertEquals("4001", next.getStringExtra("unders_id"));
        newConfirmationActivity confirm = Robolectric.buildActivity(newConfirmationActivity.class, next).setup().get();
        // mOK is awaited until it becomes enabled, which happens only after the confirmation
        // screen has loaded.
        TestBackend.waitFor(() -> confirm.findViewById(R.id.mOK).isEnabled());

        Touch.tap(confirm.findViewById(R.id.mOK));
        TestBackend.waitFor(() -> Ui.shows(confirm, "确认参会"));
        Touch.tap(Ui.text(confirm, "确认参会"));
        // The first confirm without a linked job is refused with a toast and starts no screen.
        TestBackend.waitFor(() -> "请选择参会职位".equals(ShadowToast.getTextOfLatestToast()));

        Touch.tap(confirm.findViewById(R.id.mRlLinkJobs));
        Intent pick = shadowOf(confirm).getNextStartedActivity();
        assertEquals(SelectCompanyProfessionActivity.class.getName(), pick.getComponent().getClassName());
        SelectCompanyProfessionActivity picker = Robolectric.buildActivity(SelectCompanyProfessionActivity.class, pick).setup().get();
        Touch.tap(Ui.row(picker, "Java开发工程师").findViewById(R.id.mLl));
        // After a job is tapped in the picker, the confirm screen shows that job's name.
        TestBackend.waitFor(() -> Ui.shows(confirm, "Java开发工程师"));

        Touch.tap(confirm.findViewById(R.id.mOK));
        TestBackend.waitFor(() -> Ui.shows(confirm, "确认参会"));
        Touch.tap(Ui.text(confirm, "确认参会"));
        Intent result = Ui.next(confirm);
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        // A free fair goes to the result screen with payType "noPay" instead of a payment screen.
        assertEquals("noPay", result.getStringExtra("payType"));
        // The list row still on screen is expected to switch to "已报名" after enrolling.
        TestBackend.waitFor(() -> "已报名".equals(((TextView) Ui.row(home, "东海华滨联合春季双选会").findViewById(R.id.mSign)).getText().toString()));
    }

    /** An uncertified company is sent to certify; an unpaid order is paid on by WeChat, which answers nothing here. */
    @Test
    public void signUpGatesAndTheUnpaidOrder() {
        // This account's company is not certified, so tapping the row button opens a dialog over
        // the list instead of starting a screen.
        Ui.logIn("13800000002");
        HomeUnderActivity home = Robolectric.buildActivity(HomeUnderActivity.class).setup().get();
        Touch.tap(Ui.row(home, "滨江职院线上双选会").findViewById(R.id.mSign));
        TestBackend.waitFor(() -> Ui.shows(home, "去认证"));
        assertTrue(Ui.shows(home, "您的企业尚未完成认证，请先进行企业认证"));
        Touch.tap(Ui.text(home, "去认证"));
        assertEquals(BusinessLicenseActivity.class.getName(), Ui.next(home).getComponent().getClassName());

        // Switching accounts clears the Intents recorded for the whole app, so the screen opened
        // next sees none from the first account.
        Ui.logIn("13800000001");
        HomeUnderActivity again = Robolectric.buildActivity(HomeUnderActivity.class).setup().get();
        Touch.tap(Ui.row(again, "东海理工大学现场招聘会").findViewById(R.id.mSign));
        TestBackend.waitFor(() -> Ui.shows(again, "去支付"));
        Touch.tap(Ui.text(again, "去支付"));
        Intent pay = Ui.next(again);
        assertEquals(UndersTransparentActivity.class.getName(), pay.getComponent().getClassName());
        UndersTransparentActivity wechat = Robolectric.buildActivity(UndersTransparentActivity.class, pay).setup().get();
        assertFalse(wechat.isFinishing());
        assertNull(shadowOf(wechat).getNextStartedActivity());
        // With no answer from WeChat, the pay screen stays open and starts nothing, and the row
        // still reads "立即报名".
        assertEquals("立即报名", ((TextView) Ui.row(again, "东海理工大学现场招聘会").findViewById(R.id.mSign)).getText().toString());
    }
}
