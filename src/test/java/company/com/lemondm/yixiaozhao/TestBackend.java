package company.com.lemondm.yixiaozhao;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import android.widget.EditText;

import org.robolectric.Robolectric;

import company.com.lemondm.yixiaozhao.Activity.SplashActivity;
import company.com.lemondm.yixiaozhao.Activity.User.LoginActivity;
import company.com.lemondm.yixiaozhao.Global.ApiConfig;
import company.com.lemondm.yixiaozhao.Net.HttpRSA;
import company.com.lemondm.yixiaozhao.Utils.PrefUtils;
import localserver.LocalServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: starts the local backend replacement once, points the app at it by its own
 * settings (HttpRSA.BASE_URL; ApiConfig.VIDEO_STORAGE_URL for the video storage), gives the user
 * agent Android's runtime would, and waits for replies.
 */
public final class TestBackend {
    private static LocalServer server;

    private TestBackend() {
    }

    public static synchronized LocalServer start() {
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15; Robolectric)");
        if (server == null) {
            server = LocalServer.start(0);
        }
        HttpRSA.BASE_URL = server.baseUrl();
        ApiConfig.VIDEO_STORAGE_URL = server.baseUrl();
        return server;
    }

    /**
     * Logs in as a user would: the launcher fetches the RSA key (agreement and guide already
     * passed), then the login screen is filled in and sent. Returns when the login has finished.
     */
    public static void logIn(String phone, String password) {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        PrefUtils.setBoolean(app, "isAgree", true);
        PrefUtils.setBoolean(app, "isFirst", false);
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> !PrefUtils.getString(app, "publicKey", "").isEmpty());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.mPhone)).setText(phone);
        ((EditText) login.findViewById(R.id.mPassword)).setText(password);
        Touch.tap(login.findViewById(R.id.mCheck));
        Touch.tap(login.findViewById(R.id.mLogin));
        waitFor(login::isFinishing);
    }

    /** Runs the main looper until the condition holds (the reply has reached the screen). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("the screen did not get the reply in time");
    }
}
