/*
 * Walks a newly registered account from the Me tab into the profile screen and changes the name
 * and e-mail through input popups. It then sets an avatar, driving each step by hand: the reason
 * dialog, the permission fragment found by asking(), the picker result fed back through
 * ShadowActivity, and a real UCropActivity whose result goes back to the profile screen. Success
 * is judged on the Me tab after a pause and resume, and on the stored preferences.
 */
package company.com.lemondm.yixiaozhao.account;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import company.com.lemondm.yixiaozhao.Activity.MainActivity;
import company.com.lemondm.yixiaozhao.Activity.Personal.UserInfoActivity;
import company.com.lemondm.yixiaozhao.Fragments.PersonalFragment;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.TestBackend;
import company.com.lemondm.yixiaozhao.Utils.PrefUtils;
import company.com.lemondm.yixiaozhao.Touch;

import static company.com.lemondm.yixiaozhao.account.Accounts.answerInputPopup;
import static company.com.lemondm.yixiaozhao.account.Accounts.newPhone;
import static company.com.lemondm.yixiaozhao.account.Accounts.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestBackend.start();
    }

    /** "Me" -> header -> my profile: new name, e-mail and avatar (permission asked first, picked, cropped, uploaded); the "Me" tab then shows them. */
    @Test
    public void editMyProfile() throws Exception {
        String phone = newPhone();
        Accounts.register(phone, "profile123", "资料公司" + phone);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Touch.tap(main.get().findViewById(R.id.bottom_me));
        // me() returns null until the PersonalFragment is attached, so the wait checks for null
        // before looking at the logged-in header.
        TestBackend.waitFor(() -> me(main.get()) != null && me(main.get()).findViewById(R.id.mLogged).isShown());
        Touch.tap(me(main.get()).findViewById(R.id.mLogged));
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, started(UserInfoActivity.class)).setup().get();
        TextView name = info.findViewById(R.id.mUserName);
        Touch.tap(name);
        answerInputPopup(info, "赵敏");
        TestBackend.waitFor(() -> "赵敏".equals(name.getText().toString()));
        TextView email = info.findViewById(R.id.mUserEmail);
        Touch.tap(email);
        answerInputPopup(info, "hr" + phone + "@example.com");
        TestBackend.waitFor(() -> ("hr" + phone + "@example.com").equals(email.getText().toString()));

        // the avatar: the reason is shown, the user agrees and grants; the picker then opens at once
        ShadowActivity screen = shadowOf(info);
        // Draining the queue here leaves only the activities started by the avatar taps for the
        // checks below.
        while (screen.getNextStartedActivityForResult() != null) {
            // what earlier screens started
        }
        // storage alone opens no picker, which also takes photos: the settings page is offered
        Touch.tap(info.findViewById(R.id.mUserAvatar));
        TestBackend.waitFor(() -> info.getSupportFragmentManager().findFragmentByTag("SensitivePermissionsDialog") != null);
        Touch.tap(((DialogFragment) info.getSupportFragmentManager().findFragmentByTag("SensitivePermissionsDialog")).getDialog().findViewById(R.id.tvDialogSubmit));
        TestBackend.waitFor(() -> asking(info) != null);
        shadowOf(info.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // At most two rounds; each answers the pending permission fragment and idles the main
        // looper so its follow-up runs before asking() is checked again.
        for (int round = 0; round < 2 && asking(info) != null; round++) { // the screen may ask once more
            android.app.Fragment partly = asking(info);
            // The request code is the tag with its "XXPermissions" prefix removed, e.g. a tag
            // ending in 7 gives 7; the permission and result arrays are left empty, so the test
            // depends on the grants made on the application above.
            partly.onRequestPermissionsResult(Integer.parseInt(partly.getTag().replace("XXPermissions", "")), new String[0], new int[0]);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // With storage granted but no camera, nothing started may carry request code 100, the code
        // the picker is expected to use further down.
        for (ShadowActivity.IntentForResult started; (started = screen.getNextStartedActivityForResult()) != null; ) {
            assertNotEquals(100, started.requestCode);
        }
        // Dismissing this dialog lets the next avatar tap start the request over with the reason
        // dialog.
        TestBackend.waitFor(() -> info.getSupportFragmentManager().findFragmentByTag("ToApplyPermissionsDialog") != null);
        ((DialogFragment) info.getSupportFragmentManager().findFragmentByTag("ToApplyPermissionsDialog")).dismiss();
        Touch.tap(info.findViewById(R.id.mUserAvatar));
        TestBackend.waitFor(() -> info.getSupportFragmentManager().findFragmentByTag("SensitivePermissionsDialog") != null);
        Fragment reason = info.getSupportFragmentManager().findFragmentByTag("SensitivePermissionsDialog");
        Touch.tap(((DialogFragment) reason).getDialog().findViewById(R.id.tvDialogSubmit));
        TestBackend.waitFor(() -> asking(info) != null);
        // This time the camera is granted along with storage, after which the picker is expected
        // straight away.
        shadowOf(info.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the system answers the request to the fragment that asked
        android.app.Fragment asking = asking(info);
        asking.onRequestPermissionsResult(Integer.parseInt(asking.getTag().replace("XXPermissions", "")), new String[0], new int[0]);
        ShadowActivity.IntentForResult picker = screen.getNextStartedActivityForResult();
        assertEquals(100, picker.requestCode);

        File picked = picture(new File(app.getCacheDir(), "picked.png"));
        // The picked file's URI comes back as a successful picker result, after which the screen
        // must start the crop with UCrop.REQUEST_CROP.
        screen.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = screen.getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        // The crop screen is really run on the crop intent, and its own result code and intent are
        // handed back to the profile screen.
        UCropActivity cropScreen = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        screen.receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
        TestBackend.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));

        // Pausing and resuming the main screen gives the Me tab a chance to reload; the wait then
        // requires the new name there.
        main.pause().resume();
        TestBackend.waitFor(() -> "赵敏".equals(((TextView) me(main.get()).findViewById(R.id.mUserName)).getText().toString()));
        assertEquals("hr" + phone + "@example.com", PrefUtils.getString(app, "userEmail", ""));
        assertTrue(PrefUtils.getString(app, "userAvatar", "").contains("/files/avatar-"));
    }

    /** The fragment that asks the system for permissions. */
    private static android.app.Fragment asking(Activity a) {
        // Searches the framework fragment manager, not the support one, and returns the first
        // fragment whose tag starts with "XXPermissions", or null when none is attached.
        for (android.app.Fragment f : a.getFragmentManager().getFragments()) {
            if (f.getTag() != null && f.getTag().startsWith("XXPermissions")) return f;
        }
        return null;
    }

    /**
     * Returns the root view of the first PersonalFragment in the support fragment manager, or null
     * when that fragment is not there yet.
     */
    private static android.view.View me(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonalFragment) return f.getView();
        }
        return null;
    }

    /**
     * Writes a 400 by 400 solid red ARGB_8888 bitmap to the given file as PNG and returns that
     * file, so the picker result points at a real image the crop screen can decode.
     */
    private static File picture(File file) throws Exception {
        Bitmap b = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
