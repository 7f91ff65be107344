package company.com.lemondm.yixiaozhao.jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import company.com.lemondm.yixiaozhao.Activity.Other.BottomSelectTextDialogActivity;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.TestBackend;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the job-post tests do as a user more than once: find what a screen shows, tap it, follow to the next screen. */
final class Jobs {
    private static int next = (int) (System.currentTimeMillis() % 100000);

    private Jobs() {
    }

    /** A name no other test uses. */
    static synchronized String unique(String prefix) {
        return prefix + (next++);
    }

    /** The last start of that screen since the last look (all starts seen so far are used up), or null. */
    static Intent started(Class<?> screen) {
        Intent found = null;
        for (Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); i != null;
             i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) found = i;
        }
        return found;
    }

    /** Lays the window out on a tall screen, so lists bind all their rows. */
    static View window(Activity a) {
        shadowOf(Looper.getMainLooper()).idle();
        View decor = a.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 8000);
        return decor;
    }

    /** The shown TextView under root whose text is exactly this (topmost first), or null. */
    static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                TextView t = find(g.getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Whether the laid-out window of the screen shows this text. */
    static boolean shows(Activity a, String text) {
        return find(window(a), text) != null;
    }

    /** Taps the shown text in the window of the screen (a row, a popup item, a button). */
    static void tap(Activity a, String text) {
        TextView v = find(window(a), text);
        assertNotNull("no view shows \"" + text + "\"", v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The number of rows a list shows once the reply is there. */
    static int rows(Activity a, RecyclerView list) {
        window(a);
        return list.getChildCount();
    }

    /** Taps the row that opens the one-item picker, picks the item with this text and confirms. */
    static void pick(Activity caller, int row, String item) {
        caller.findViewById(row).performClick();
        BottomSelectTextDialogActivity dialog = Robolectric.buildActivity(BottomSelectTextDialogActivity.class,
                started(BottomSelectTextDialogActivity.class)).setup().get();
        tap(dialog, item);
        dialog.findViewById(R.id.mDetermine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles until the popup or list that a tap opens shows the text (the reply it needs has come). */
    static void openUntil(Activity a, View trigger, String text) {
        TestBackend.waitFor(() -> {
            if (shows(a, text)) return true;
            trigger.performClick();
            return shows(a, text);
        });
    }
}
