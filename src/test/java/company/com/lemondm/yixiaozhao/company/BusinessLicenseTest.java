/*
 * Tests the business-licence flow with Robolectric. Before each test, TestBackend is started and
 * camera and storage permissions are granted. The upload test goes from the Me tab to the profile
 * and on to the licence screen. It answers the picker with a small file, then checks the toast,
 * the status screen that is started next, and the Me tab's label. The second test logs in
 * directly, builds the licence screen on its own, and follows the Intent it starts into the status
 * screen.
 */
package company.com.lemondm.yixiaozhao.company;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import company.com.lemondm.yixiaozhao.Activity.Company.BusinessLicenseActivity;
import company.com.lemondm.yixiaozhao.Activity.Company.CompanyDataActivity;
import company.com.lemondm.yixiaozhao.Activity.Company.CompanyStatusActivity;
import company.com.lemondm.yixiaozhao.Activity.MainActivity;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.TestBackend;
import company.com.lemondm.yixiaozhao.Touch;

import static company.com.lemondm.yixiaozhao.company.Screens.row;
import static company.com.lemondm.yixiaozhao.company.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J21 and the certification status (J24's second screen): the business licence, reached from the company profile. */
@RunWith(RobolectricTestRunner.class)
public class BusinessLicenseTest {

    @Before
    public void setUp() {
        TestBackend.start();
        // The permissions are granted on the application's shadow before any activity in the test
        // is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void uploadedLicenceGoesToReviewAndTheMeTabSaysSo() throws Exception {
        // Account 13800000005 must start uncertified: the Me tab reads 未认证, and the profile tip
        // reads 认证状态：未认证, before anything is uploaded.
        MainActivity main = Screens.meTab("13800000005");
        TestBackend.waitFor(() -> text(main, R.id.mIsAuth).equals("未认证"));
        CompanyDataActivity data = Screens.open(main, main.findViewById(R.id.mCompanyInfo), CompanyDataActivity.class);
        TestBackend.waitFor(() -> text(data, R.id.mTips).equals("认证状态：未认证"));
        // Row 2 of the profile list is the row whose mLL is tapped to reach
        // BusinessLicenseActivity.
        BusinessLicenseActivity licence = Screens.open(data,
                row(data.findViewById(R.id.mRecyclerView), 2).findViewById(R.id.mLL), BusinessLicenseActivity.class);
        Touch.tap(licence.findViewById(R.id.mChooseImg));
        // The tap must come first, because this returns the picker request that tap recorded, and
        // receiveResult below answers that same intent.
        ShadowActivity.IntentForResult picker = shadowOf(licence).getNextStartedActivityForResult();
        File picked = new File(licence.getCacheDir(), "licence.jpg");
        // The file holds five bytes that open with the JPEG start-of-image marker 0xFF 0xD8.
        Files.write(picked.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        shadowOf(licence).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // The toast and the next started activity are read only after the licence screen has begun
        // finishing.
        TestBackend.waitFor(licence::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // The status screen is built from the Intent the licence screen started, so it receives
        // that Intent's extras.
        CompanyStatusActivity status = Robolectric.buildActivity(CompanyStatusActivity.class,
                shadowOf(licence).getNextStartedActivity()).setup().get();
        assertEquals("审核中", text(status, R.id.mTips));
        // A fresh Me tab is opened without a phone number, and its label must now move to 认证中.
        MainActivity back = Screens.meTab();
        TestBackend.waitFor(() -> text(back, R.id.mIsAuth).equals("认证中"));
    }

    /** A certified company is sent straight on to the status screen, which says it is certified. */
    @Test
    public void certifiedCompanyIsShownItsStatus() {
        // Account 13800000001 is certified, and logging in directly skips the Me tab and the
        // profile.
        TestBackend.logIn("13800000001", "12345678");
        BusinessLicenseActivity licence = Robolectric.buildActivity(BusinessLicenseActivity.class).setup().get();
        TestBackend.waitFor(licence::isFinishing);
        Intent next = shadowOf(licence).getNextStartedActivity();
        // For a certified company the status extra is the string "1", which the status screen
        // shows as 已认证.
        assertEquals("1", next.getStringExtra("status"));
        CompanyStatusActivity status = Robolectric.buildActivity(CompanyStatusActivity.class, next).setup().get();
        assertEquals("已认证", text(status, R.id.mTips));
        // Tapping mChooseSchool on the status screen makes it finish.
        Touch.tap(status.findViewById(R.id.mChooseSchool));
        assertTrue(status.isFinishing());
    }
}
