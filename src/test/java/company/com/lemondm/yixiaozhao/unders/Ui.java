package company.com.lemondm.yixiaozhao.unders;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import company.com.lemondm.yixiaozhao.Touch;

import static org.junit.Assert.assertNotNull;

/** Finds what the user sees on a screen (popups are drawn over the activity's content). */
public final class Ui {
    private Ui() {
    }

    /** The shown TextView whose text is exactly this, anywhere in the activity's window. */
    public static TextView text(Activity a, String text) {
        TextView v = find(a.getWindow().getDecorView(), text);
        assertNotNull("no view shows \"" + text + "\"", v);
        return v;
    }

    /** Logs in and forgets the screens the login opened (they are recorded for the whole app). */
    public static void logIn(String phone) {
        company.com.lemondm.yixiaozhao.TestBackend.logIn(phone, "12345678");
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        while (org.robolectric.Shadows.shadowOf(app).getNextStartedActivity() != null) {
            // drained
        }
    }

    /** Waits for the next screen the activity starts. */
    public static android.content.Intent next(Activity a) {
        android.content.Intent[] i = new android.content.Intent[1];
        company.com.lemondm.yixiaozhao.TestBackend.waitFor(() -> (i[0] = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity()) != null);
        return i[0];
    }

    /** The row (list item) that shows this title. */
    public static View row(Activity a, String title) {
        company.com.lemondm.yixiaozhao.TestBackend.waitFor(() -> shows(a, title));
        View v = text(a, title);
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** Taps what the user sees with this text (the nearest view that reacts to taps). */
    public static void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    public static void tap(View root, String text) {
        Touch.tap(root, text);
    }

    public static boolean shows(View root, String text) {
        return find(root, text) != null;
    }

    public static boolean shows(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text) != null;
    }

    /** All shown texts under the view, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static TextView find(View v, String text) {
        return Touch.find(v, text);
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }
}
