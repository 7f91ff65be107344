/*
 * Tests the shell of the main screen under Robolectric: tab switching, exit on the second back
 * press, the update popup, the notice popup, links read from the clipboard and QR results. Every
 * test starts the local backend, and grants the camera and storage permissions the scanner needs.
 * Some tests change shared backend records under Ui.lock() and put them back afterwards.
 * setSignedIn and waitForHomeSignIn work on one stored order; HomeTabTest uses them too, to reset
 * the sign-in state and to wait until the home tab's own sign-in reaches the backend. frame()
 * draws a QR code into an NV21 buffer, so the real scanner screen can decode it from a fake camera
 * preview.
 */
package company.com.lemondm.yixiaozhao.home;

import android.Manifest;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import company.com.lemondm.yixiaozhao.Activity.MainActivity;
import company.com.lemondm.yixiaozhao.Activity.Other.NewBannerActivity;
import company.com.lemondm.yixiaozhao.Activity.Personal.WebViewActivity;
import company.com.lemondm.yixiaozhao.Activity.QRCode.activity.CaptureActivity;
import company.com.lemondm.yixiaozhao.Activity.UnderDetail.activity.UnderDetailsActivity;
import company.com.lemondm.yixiaozhao.Activity.User.LoginActivity;
import company.com.lemondm.yixiaozhao.Bean.NewBannerBean;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.TestBackend;
import company.com.lemondm.yixiaozhao.Touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app shell (MainActivity): tabs, update check, notice popup, clipboard links, QR sign-in. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    /**
     * Prefix placed after "?" and before the JSON payload in the scan results below; a different
     * prefix makes the app show another toast.
     */
    private static final String FAIR_SIGN = "6c463306499a44578eb4c85eb420c898=";

    @Before
    public void setUp() {
        TestBackend.start();
        // Granted at application level through the shadow, so the permission checks pass and the
        // capture screen can open the camera without a prompt.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Toast.makeText(context, null, duration) is allowed on a device (the app then sets the text); Robolectric's shadow refuses null. */
    @Implements(Toast.class)
    public static class ToastWithLaterText extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            // Swaps a null text for an empty one, so the app's own later setText decides what the
            // toast finally shows.
            return ShadowToast.makeText(context, text == null ? "" : text, duration);
        }
    }

    /**
     * The shadow applies only to this test, where the message tab shows a toast whose text is set
     * after it is made.
     */
    @Test
    @Config(shadows = ToastWithLaterText.class)
    public void switchesTabsAsksLoggedOutUserToLogInForMessagesAndExitsOnSecondBack() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.mViewPager);
        Touch.tap(main.findViewById(R.id.bottom_school));
        assertEquals(1, pager.getCurrentItem());
        Touch.tap(main.findViewById(R.id.bottom_jobs));
        assertEquals(3, pager.getCurrentItem());
        Touch.tap(main.findViewById(R.id.bottom_me));
        assertEquals(4, pager.getCurrentItem());
        Touch.tap(main.findViewById(R.id.bottom_message));
        // The message tab is the only tab that asks for login; the pager stays where it was and
        // LoginActivity is started.
        assertEquals("您还未登录，请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Touch.tap(main.findViewById(R.id.bottom_home));
        assertEquals(0, pager.getCurrentItem());

        // Both back presses come straight after one another, so the second falls within the app's
        // window for confirming the exit.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertTrue(!main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void newerVersionShowsUpdatePopupAndTheDownloadFailsWithItsToast() {
        // Ui.record returns the live record itself, so the copy made next is the only place the
        // published values survive.
        JsonObject version = Ui.record("appVersions", "type", "1");
        JsonObject published = version.deepCopy();
        synchronized (Ui.lock()) {
            // the service publishes 1.7.6; its download host cannot be reached from here
            version.addProperty("versionOrder", 176);
            version.addProperty("version", "1.7.6");
            version.addProperty("apkUrl", "http://127.0.0.1:1/yixiaozhao-1.7.6.apk");
        }
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The confirm button exists only once the update popup has been added to the window.
            TestBackend.waitFor(() -> main.findViewById(R.id.mTvUpdatOk) != null);
            assertNotNull(Ui.text(main, "发现新版本"));
            Touch.tap(main.findViewById(R.id.mTvUpdatOk));
            // Each poll starts any service the app asked for, lets the main looper run 50 ms for
            // the downloader's delayed callbacks, then checks for the failure toast; the first two
            // steps always return true.
            TestBackend.waitFor(() -> Ui.runStartedServices() && Ui.passTime(50) && "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            synchronized (Ui.lock()) {
                for (String key : new String[]{"versionOrder", "version", "apkUrl"}) {
                    // Writes the saved values back under the lock, so later tests see the version
                    // the backend first published.
                    version.add(key, published.get(key));
                }
            }
        }
    }

    @Test
    public void noticePopupAfterLoginCopiesItsTextAndWaitsFourHoursBeforeShowingAgain() {
        TestBackend.logIn("13800000001", "12345678");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String notice = "为保障招聘安全，请勿向学生收取任何费用；如遇异常情况请联系在线客服。";
        // The notice is the text of the popup shown after login; waitFor allows for the reply that
        // carries it.
        TestBackend.waitFor(() -> Ui.text(main, notice) != null);
        assertNotNull(Ui.text(main, "温馨提示"));
        Touch.tap(Ui.text(main, "复制网址"));
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(notice, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying also closes the popup, so its text is no longer found in the window.
        assertNull(Ui.text(main, notice));

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        long end = System.currentTimeMillis() + 1500;
        // Gives the second screen 1.5 seconds of real time to show the popup; the notice staying
        // away is the expected outcome.
        TestBackend.waitFor(() -> System.currentTimeMillis() > end);
        assertNull(Ui.text(again, notice));
    }

    @Test
    public void copiedLinkOpensTheBannerOrTheFair() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // A JSON link with a type and an id is put on the clipboard before the screen is built, so
        // the app finds it when it starts.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "{\"type\":\"companyBanner\",\"id\":\"302\"}"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // The lambda cannot assign a local variable, so the found intent is passed out through a
        // one-element array.
        TestBackend.waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(NewBannerActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("企业校招指南", ((NewBannerBean.ResultBean) next[0].getSerializableExtra("data")).title);
        // The app replaces the clip with empty text after reading it, so the same link does not
        // open again on the next start.
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        clipboard.setPrimaryClip(ClipData.newPlainText(null, "{\"type\":\"companyUnders\",\"id\":\"4001\"}"));
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.waitFor(() -> (next[0] = shadowOf(second).getNextStartedActivity()) != null);
        assertEquals(UnderDetailsActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("4001", next[0].getStringExtra("UnderId"));
    }

    @Test
    public void scanningTheFairCodeSignsInAtTheFair() throws Exception {
        TestBackend.logIn("13800000001", "12345678");
        // Resetting before the screen exists lets the home tab's automatic sign-in happen; the
        // second reset below makes the scan do the sign-in.
        setSignedIn(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForHomeSignIn();
        setSignedIn(false);
        Touch.tap(main.findViewById(R.id.bottom_me));
        Touch.tap(main.findViewById(R.id.mIvSao));
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        SurfaceView surface = capture.findViewById(R.id.mSurfaceView);
        SurfaceHolder holder = surface.getHolder();
        // Robolectric creates no real surface, so the holder callbacks are called by hand; that is
        // where the capture screen opens its camera.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // The private camera is read by reflection to learn its preview size and to reach its
        // shadow for sending frames.
        Field field = CaptureActivity.class.getDeclaredField("mCamera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(capture);
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] frame = frame("https://qr.example/sign?" + FAIR_SIGN + "{\"undersId\":\"4003\"}", size.width, size.height);
        // Sends the drawn frame to the preview callback as if the camera had captured it; decoding
        // a fair code finishes the screen.
        shadowOf(camera).invokePreviewCallback(frame);
        TestBackend.waitFor(capture::isFinishing);
        // The scanner reports a decoded code with result code 199.
        assertEquals(199, shadowOf(capture).getResultCode());

        // Robolectric does not send the result back by itself, so it is passed to the main screen
        // along with the scanner's result intent.
        shadowOf(main).receiveResult(scan, 199, shadowOf(capture).getResultIntent());
        TestBackend.waitFor(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void scanResultsAreToldApartByTheirCode() {
        TestBackend.logIn("13800000001", "12345678");
        setSignedIn(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fair is already signed in here, so the first valid fair code should give the
        // already-signed-in toast rather than a new sign-in.
        waitForHomeSignIn();
        Intent scan = new Intent(main, CaptureActivity.class);

        // Each result needs a pending request for the same intent first; the request code 200 used
        // here is what the app's result handling sees.
        main.startActivityForResult(scan, 200);
        shadowOf(main).receiveResult(scan, 199, new Intent().putExtra("qrString", "x?" + FAIR_SIGN + "{\"undersId\":\"4003\"}"));
        TestBackend.waitFor(() -> "您已签到".equals(ShadowToast.getTextOfLatestToast()));

        main.startActivityForResult(scan, 200);
        shadowOf(main).receiveResult(scan, 199, new Intent().putExtra("qrString", "x?" + FAIR_SIGN + "{\"name\":\"a\"}"));
        // With the expected prefix but JSON without undersId, the app calls the code unknown.
        assertEquals("未知二维码", ShadowToast.getTextOfLatestToast());

        main.startActivityForResult(scan, 200);
        shadowOf(main).receiveResult(scan, 199, new Intent().putExtra("qrString", "x?" + FAIR_SIGN + "not-json"));
        // Text after the prefix that is not JSON gets the same unknown-code toast.
        assertEquals("未知二维码", ShadowToast.getTextOfLatestToast());

        main.startActivityForResult(scan, 200);
        shadowOf(main).receiveResult(scan, 199, new Intent().putExtra("qrString", "x?e045ff6faee1453fa584baaf89062377={\"id\":\"1\"}"));
        // A different prefix before the JSON gives the toast asking for the app's own company
        // code.
        assertEquals("请扫描易校招企业二维码", ShadowToast.getTextOfLatestToast());

        main.startActivityForResult(scan, 200);
        // Clears the start intent that the request above recorded, so the next read returns the
        // screen the URL result opens.
        shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(scan, 199, new Intent().putExtra("qrString", "https://www.example.com/page"));
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // A plain web address opens WebViewActivity with type 3 and the address as its url extra.
        assertEquals(3, web.getIntExtra("type", 0));
        assertEquals("https://www.example.com/page", web.getStringExtra("url"));
    }

    /** Company 2001's sign-in state at today's fair 4003 (its paid order 5001). */
    static void setSignedIn(boolean signedIn) {
        // The same order record is used in HomeTabTest; it is written under the lock because the
        // backend serves it from its own threads.
        JsonObject order = Ui.record("undersOrders", "id", "5001");
        synchronized (Ui.lock()) {
            // Writes 0 or 1 as a number; waitForHomeSignIn reads it with getAsString, so it sees
            // "1" whether the backend stored a number or a string.
            order.addProperty("signInStatus", signedIn ? 1 : 0);
        }
    }

    /** The home tab signs in at today's fair by itself; wait until the backend has taken it. */
    static void waitForHomeSignIn() {
        // The order is looked up once; the poll then reads its live field each time, under the
        // same lock the backend uses.
        JsonObject order = Ui.record("undersOrders", "id", "5001");
        TestBackend.waitFor(() -> {
            synchronized (Ui.lock()) {
                return "1".equals(order.get("signInStatus").getAsString());
            }
        });
    }

    /** A camera preview frame (NV21) showing the QR code of this text. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        // The code takes three quarters of the shorter side and sits in the center; a 640x480
        // preview, for example, gives side 360, left 140 and top 60.
        int side = Math.min(width, height) * 3 / 4;
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 holds a full-size luma plane followed by interleaved chroma at a quarter size each,
        // so width*height*3/2 bytes in all.
        byte[] nv21 = new byte[width * height * 3 / 2];
        // 128 makes the chroma neutral; the loop below rewrites only the luma plane, so the image
        // stays grey scale.
        java.util.Arrays.fill(nv21, (byte) 128);
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean inside = x >= left && x < left + side && y >= top && y < top + side;
                // Dark modules get luma 0 and everything else 255, which leaves a white quiet zone
                // around the code; the inside test comes first, so matrix.get is never called
                // outside the code.
                nv21[y * width + x] = inside && matrix.get(x - left, y - top) ? 0 : (byte) 255;
            }
        }
        return nv21;
    }
}
