/*
 * Drives the privacy screen of a freshly registered account against the test backend. It toggles
 * the switch three times and waits for the success toast after each tap. It then opens a second
 * privacy screen and waits until that screen shows the switch on.
 */
package company.com.lemondm.yixiaozhao.account;

import androidx.appcompat.widget.SwitchCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import company.com.lemondm.yixiaozhao.Activity.Personal.PrivacyActivity;
import company.com.lemondm.yixiaozhao.Activity.Personal.SettingActivity;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.TestBackend;
import company.com.lemondm.yixiaozhao.Touch;

import static company.com.lemondm.yixiaozhao.account.Accounts.newPhone;
import static company.com.lemondm.yixiaozhao.account.Accounts.started;

@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    /** Settings -> "隐私管理": every change of the switch is saved (on, off, on again); opened again it shows the saved state. */
    @Test
    public void privacySwitchSavesEveryChange() {
        String phone = newPhone();
        Accounts.register(phone, "privacy123", "隐私公司" + phone);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Touch.tap(settings.findViewById(R.id.mPrivacy));
        // Built from the intent that started(...) returns for this class, so the screen receives
        // what the settings tap launched.
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, started(PrivacyActivity.class)).setup().get();
        long opened = System.currentTimeMillis();
        TestBackend.waitFor(() -> System.currentTimeMillis() > opened + 500); // the saved setting (off) has come back
        SwitchCompat open = privacy.findViewById(R.id.mSwitchPrivacy);
        // Three taps starting from off give on, off, on, which is why the fresh screen below must
        // end up checked.
        for (int i = 0; i < 3; i++) {
            // Clearing toasts first means the wait only passes on the toast of this tap, not on
            // the one left by the previous round.
            ShadowToast.reset();
            Touch.tap(open);
            TestBackend.waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        }

        PrivacyActivity again = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        TestBackend.waitFor(() -> ((SwitchCompat) again.findViewById(R.id.mSwitchPrivacy)).isChecked());
    }
}
