/*
 * Covers the company QR code, opened from the Me tab, and the company video upload. The video test
 * builds UploadVideoActivity with an empty IntentExtras and first checks that saving without a
 * video is refused. It then answers the picker with a small file and waits for the loading popup
 * to appear and go. Finally it saves and reads back both the stored companies record and the file
 * bytes from TestBackend. loading searches the window's view tree for that popup.
 */
package company.com.lemondm.yixiaozhao.company;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lxj.xpopup.impl.LoadingPopupView;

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

import company.com.lemondm.yixiaozhao.Activity.Company.ShowQRActivity;
import company.com.lemondm.yixiaozhao.Activity.MainActivity;
import company.com.lemondm.yixiaozhao.Activity.Other.UploadVideoActivity;
import company.com.lemondm.yixiaozhao.Bean.IntentExtras;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.TestBackend;
import company.com.lemondm.yixiaozhao.home.Ui;
import company.com.lemondm.yixiaozhao.Touch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J24: the company QR code from the "Me" tab; F9: the company video upload to the video storage. */
@RunWith(RobolectricTestRunner.class)
public class CompanyQrAndVideoTest {

    @Before
    public void setUp() {
        TestBackend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void qrCodeOfTheCompanyIsShown() {
        MainActivity main = Screens.meTab("13800000001");
        ShowQRActivity qr = Screens.open(main, main.findViewById(R.id.mQR), ShowQRActivity.class);
        // The test waits until the mQrImg ImageView has a drawable, then checks that the screen
        // has not finished.
        TestBackend.waitFor(() -> ((ImageView) qr.findViewById(R.id.mQrImg)).getDrawable() != null);
        assertFalse(qr.isFinishing());
    }

    /** Saving with no video is refused; a picked video is stored by the video storage and saved as the company's video. */
    @Test
    public void videoIsRequiredThenUploadedAndSaved() throws Exception {
        TestBackend.logIn("13800000004", "12345678");
        // The screen is built directly after logging in as 13800000004, with an empty IntentExtras
        // under the extras key.
        UploadVideoActivity video = Robolectric.buildActivity(UploadVideoActivity.class,
                new Intent().putExtra("extras", new IntentExtras())).setup().get();
        Touch.tap(video.findViewById(R.id.mOK));
        assertEquals("请上传视频", ShadowToast.getTextOfLatestToast());

        Touch.tap(video.findViewById(R.id.mChooseVideo));
        ShadowActivity.IntentForResult picker = shadowOf(video).getNextStartedActivityForResult();
        File picked = new File(video.getCacheDir(), "intro.mp4");
        // These eight bytes are a box size of 24 followed by the ASCII tag ftyp, the start of an
        // MP4 header, and they are compared later with what the backend serves.
        byte[] bytes = {0, 0, 0, 24, 'f', 't', 'y', 'p'};
        Files.write(picked.toPath(), bytes);
        shadowOf(video).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        View decor = video.getWindow().getDecorView();
        // The loading popup must be present right after the pick and must then disappear before
        // the player is checked.
        assertTrue(loading(decor) != null);
        TestBackend.waitFor(() -> loading(decor) == null);
        assertEquals(View.VISIBLE, video.findViewById(R.id.mVideoPlayer).getVisibility());

        Touch.tap(video.findViewById(R.id.mOK));
        TestBackend.waitFor(video::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Ui.record reads the companies row with id 2004, which is the one this test expects to
        // change, and its video field must end with the picked file's name.
        String saved = Ui.record("companies", "id", "2004").get("video").getAsString();
        assertTrue(saved.endsWith("intro.mp4"));
        // The saved value is cut from /zhengshi/ onwards, and substring(1) drops that leading
        // slash because the path is appended to baseUrl().
        String path = saved.substring(saved.indexOf("/zhengshi/"));
        // TestBackend.start() is called again here to get baseUrl(), and the downloaded bytes must
        // equal the eight written ones.
        try (java.io.InputStream in = new java.net.URL(TestBackend.start().baseUrl() + path.substring(1)).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    /**
     * Depth-first search for the first LoadingPopupView: a matching view returns itself, and a
     * ViewGroup's children are searched in order with the first hit returned. Any other view, or a
     * tree without one, yields null, so null means no popup is shown.
     */
    private static LoadingPopupView loading(View view) {
        if (view instanceof LoadingPopupView) return (LoadingPopupView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                LoadingPopupView found = loading(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
