/*
 * Plays the launcher's role inside Robolectric. Each loop pass builds the activity named by the
 * intent the previous one started. It then runs the main looper for three seconds so replies from
 * the local backend can arrive. The loop stops when no further start was recorded. The resulting
 * screen is a dialog only if one is still showing, otherwise the last activity's window.
 */
package company.com.lemondm.yixiaozhao;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import company.com.lemondm.yixiaozhao.Utils.PrefUtils;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (not a test): does the host's part. Starts the local backend replacement, builds the
 * launcher activity of the manifest with the app's own Application, starts each activity the app
 * asks for, then prints the visible texts of the screen and saves a picture of it in target/.
 * -Dstart.returning=true starts on a device where the agreement and the guide were already passed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w393dp-h851dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("local backend: " + TestBackend.start().baseUrl());
        android.content.Context app = RuntimeEnvironment.getApplication();
        // Boolean.getBoolean reads a JVM system property, so this branch runs only when it is
        // exactly "true". The prefs are written before the launch intent is resolved and the first
        // activity is built.
        if (Boolean.getBoolean("start.returning")) {
            PrefUtils.setBoolean(app, "isAgree", true);
            PrefUtils.setBoolean(app, "isFirst", false);
        }
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        while (intent != null) {
            // The component's class is loaded by name. asSubclass throws ClassCastException if it
            // is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start and resume and makes it visible, as
            // a real launch would.
            activity = Robolectric.buildActivity(type, intent).setup().get();
            settle(3000);
            // getNextStartedActivity consumes the recorded start. A null ends the loop, leaving
            // activity as the last screen built.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may be one that was already dismissed, so it is used only while it is
        // still showing.
        View screen = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        System.out.println("screen: " + activity.getClass().getSimpleName() + (screen != activity.getWindow().getDecorView() ? " (dialog)" : ""));
        List<String> texts = new ArrayList<>();
        collectTexts(screen, texts);
        for (String text : texts) {
            System.out.println("  " + text);
        }
        File picture = new File("target/start-screen.png");
        // The bitmap takes the screen's laid-out size. At the configured 393 x 851 dp and xhdpi
        // (2x), a full-screen decor view gives 786 x 1702 px.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + picture.getAbsolutePath());
    }

    /**
     * Runs the main looper repeatedly for a span of wall-clock time rather than once. Each 20 ms
     * sleep lets background threads post work, such as network replies, that the next idle() runs.
     * At 3000 ms that is at most about 150 rounds.
     */
    private static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // A hidden view, or one wholly outside the visible area, is skipped together with its
        // entire subtree.
        if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines become spaces so that each text prints on a single output line.
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
