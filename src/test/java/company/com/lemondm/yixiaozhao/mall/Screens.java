package company.com.lemondm.yixiaozhao.mall;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.robolectric.Robolectric;

import company.com.lemondm.yixiaozhao.Activity.MainActivity;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Moves through the app's screens as a user does: the "Me" tab, the next screen opened, texts on a screen. */
public final class Screens {

    private Screens() {
    }

    /** The main screen with the "Me" tab selected (the user is logged in). */
    public static MainActivity meTab() {
        // Screens the login opened (as the app does after a login) are not part of what follows.
        while (shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.bottom_me);
        TestBackend.waitFor(() -> main.findViewById(R.id.mLlBuyVip) != null);
        return main;
    }

    /** Starts the screen that {@code from} asked for last, checking it is {@code expected}. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The shown TextView on the screen (popups included) whose text is {@code text}, or null. */
    public static TextView text(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    public static void click(Activity a, String text) {
        TextView v = text(a, text);
        assertNotNull("no \"" + text + "\" on the screen", v);
        v.performClick();
    }

    private static TextView find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                TextView t = find(g.getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }
}
