/*
 * Tests the order list from the orders tab: fair orders can be searched, paid and opened for their
 * sign-in code, and a paid order can apply for an invoice once. It also covers a bank-transfer
 * order's voucher upload and later close, and a fair order that has no pay status. Each test logs
 * in, opens a tab through Screens.ordersTab and waits for rows by their titles. It then follows
 * the taps into the next screen and back to a freshly opened list. The last test edits a backend
 * record directly under Ui.lock() and puts it back afterwards.
 */
package company.com.lemondm.yixiaozhao.mall;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import company.com.lemondm.yixiaozhao.Activity.CardPayUpImageActivity;
import company.com.lemondm.yixiaozhao.Activity.Company.InvoiceActivity;
import company.com.lemondm.yixiaozhao.Activity.Personal.AppointmentActivity;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.TestBackend;
import company.com.lemondm.yixiaozhao.UndersTransparentActivity;
import company.com.lemondm.yixiaozhao.Touch;

import static company.com.lemondm.yixiaozhao.mall.Screens.next;
import static company.com.lemondm.yixiaozhao.mall.Screens.row;
import static company.com.lemondm.yixiaozhao.mall.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @Test
    public void fairOrdersSearchContinuePayingAndShowTheSignInCode() {
        TestBackend.logIn("13800000001", "12345678");
        // Tab 0 lists fair orders, and tab 1 holds the other orders these tests use.
        AppointmentActivity orders = Screens.ordersTab(0);
        TestBackend.waitFor(() -> text(orders, "东海理工大学现场招聘会") != null && text(orders, "南湖财经学院双选会") != null);
        assertTrue(row(orders, "南湖财经学院双选会").findViewById(R.id.mStartTime).isShown()); // the fair's date

        Touch.tap(orders.findViewById(R.id.ivSearch));
        EditText search = orders.findViewById(R.id.mSearchEt);
        // A search with an empty box is refused with a toast before any request.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        search.setText("南湖");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The other fair's row disappearing shows the filtered result has arrived.
        TestBackend.waitFor(() -> text(orders, "东海理工大学现场招聘会") == null);
        assertNotNull(text(orders, "南湖财经学院双选会"));

        // The QR button opens the sign-in code view, recognised by its save button.
        Touch.tap(row(orders, "南湖财经学院双选会").findViewById(R.id.mQrCode));
        TestBackend.waitFor(() -> orders.findViewById(R.id.mTvSave) != null);

        // Leaving search brings back the full list.
        Touch.tap(orders.findViewById(R.id.mTvSearchGone));
        TestBackend.waitFor(() -> text(orders, "东海理工大学现场招聘会") != null);
        TextView pay = row(orders, "东海理工大学现场招聘会").findViewById(R.id.mVoucher);
        // An unpaid order's button reads as waiting for payment, and tapping it starts the pay
        // screen after a request.
        assertEquals("待支付", pay.getText().toString());
        Touch.tap(pay);
        TestBackend.waitFor(() -> shadowOf(orders).peekNextStartedActivity() != null);
        UndersTransparentActivity wechat = next(orders, UndersTransparentActivity.class);
        // The pay screen receives a type of "2" and the pay data from the order.
        assertEquals("2", wechat.getIntent().getStringExtra("type"));
        assertNotNull(wechat.getIntent().getSerializableExtra("payData"));
    }

    @Test
    public void paidOrderGetsAnInvoiceOnce() {
        TestBackend.logIn("13800000001", "12345678");
        AppointmentActivity orders = Screens.ordersTab(1);
        TestBackend.waitFor(() -> text(orders, "年度会员") != null);
        assertEquals(View.GONE, row(orders, "年度会员").findViewById(R.id.mStartTime).getVisibility()); // no empty line
        TextView invoice = row(orders, "年度会员").findViewById(R.id.mInvoice);
        // A paid order offers to apply for an invoice.
        assertEquals("申请开票", invoice.getText().toString());
        Touch.tap(invoice);
        InvoiceActivity form = next(orders, InvoiceActivity.class);
        EditText name = form.findViewById(R.id.mEtCompanyName);
        // The form fills the company name from the server.
        TestBackend.waitFor(() -> "东海智造科技有限公司".equals(name.getText().toString()));

        Touch.tap(form.findViewById(R.id.mTvSubmit));
        assertEquals("请输入纳税人识别号", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.mEtCompanyNumber)).setText("91310000MA1K000001");
        ((EditText) form.findViewById(R.id.mEtCompanyEmail)).setText("");
        Touch.tap(form.findViewById(R.id.mTvSubmit));
        assertEquals("请输入接收邮箱", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.mEtCompanyEmail)).setText("finance@donghai.example");
        Touch.tap(form.findViewById(R.id.mTvSubmit));
        TestBackend.waitFor(form::isFinishing);
        assertEquals("申请开票成功", ShadowToast.getTextOfLatestToast());

        AppointmentActivity again = Screens.ordersTab(1);
        // A reopened list shows the invoice as in progress instead of offering the apply button
        // again.
        TestBackend.waitFor(() -> text(again, "发票申请中") != null);
    }

    /** A bank-transfer order takes a voucher (then waits for review) and, still unpaid, can be closed. */
    @Test
    public void transferOrderTakesAVoucherThenCanBeClosed() throws IOException {
        // This account owns the bank-transfer order.
        TestBackend.logIn("13800000003", "12345678");
        AppointmentActivity orders = Screens.ordersTab(0);
        TestBackend.waitFor(() -> text(orders, "华滨大学秋季双选会") != null);
        TextView voucher = row(orders, "华滨大学秋季双选会").findViewById(R.id.mVoucher);
        assertEquals("上传凭证", voucher.getText().toString());
        Touch.tap(voucher);
        CardPayUpImageActivity upload = next(orders, CardPayUpImageActivity.class);
        // Submitting before choosing an image is refused.
        Touch.tap(upload.findViewById(R.id.mSubmission));
        assertEquals("请选择支付凭证", ShadowToast.getTextOfLatestToast());

        // These permissions let the choose-image tap open a picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Touch.tap(upload.findViewById(R.id.mChooseImg));
        // The picker was started for a result, and its recorded intent is needed to send the
        // answer back.
        Intent picker = shadowOf(upload).getNextStartedActivityForResult().intent;
        // A temporary .png file with a few bytes gives the screen a real file to point at.
        File image = File.createTempFile("voucher", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        }
        // The picker's answer is handed back as a file URI.
        shadowOf(upload).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        Touch.tap(upload.findViewById(R.id.mSubmission));
        TestBackend.waitFor(upload::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());

        AppointmentActivity after = Screens.ordersTab(0);
        TestBackend.waitFor(() -> text(after, "华滨大学秋季双选会") != null);
        // After the voucher is uploaded, the order waits for review, and close is still offered.
        assertEquals("待审核", ((TextView) row(after, "华滨大学秋季双选会").findViewById(R.id.mVoucher)).getText().toString());
        Touch.tap(row(after, "华滨大学秋季双选会").findViewById(R.id.mClose));
        TestBackend.waitFor(() -> ShadowToast.showedToast("关闭成功"));
        assertEquals("已关闭", ((TextView) row(after, "华滨大学秋季双选会").findViewById(R.id.mVoucher)).getText().toString());
    }

    /** A fair order that the service lists without a pay status is shown, with no invoice button. */
    @Test
    public void aFairOrderWithoutAPayStatusIsListed() {
        TestBackend.logIn("13800000003", "12345678");
        // The record is found by id, and the orders request reads what is stored in it, so
        // removing the field changes what the list receives.
        com.google.gson.JsonObject order = company.com.lemondm.yixiaozhao.home.Ui.record("undersOrders", "id", "5003");
        com.google.gson.JsonElement status;
        synchronized (company.com.lemondm.yixiaozhao.home.Ui.lock()) {
            // The removed value is kept so that it can be put back.
            status = order.remove("payStatus");
        }
        try {
            AppointmentActivity orders = Screens.ordersTab(0);
            TestBackend.waitFor(() -> text(orders, "东海华滨联合春季双选会") != null);
            assertEquals(View.GONE, row(orders, "东海华滨联合春季双选会").findViewById(R.id.mInvoice).getVisibility());
        } finally {
            synchronized (company.com.lemondm.yixiaozhao.home.Ui.lock()) {
                order.add("payStatus", status);
            }
        }
    }

}
