package company.com.lemondm.yixiaozhao;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: taps as a user does on the start's screen size. Only a view that is shown and has a
 * visible area inside the screen is tapped; what lies below the fold of a scrolling container is
 * first scrolled to, as a user scrolls.
 */
public final class Touch {
    private Touch() {
    }

    /** Scrolls the view into sight, checks that the user can see it, then taps it. */
    public static void tap(View v) {
        assertNotNull("nothing to tap", v);
        assertTrue(name(v) + " is not on the screen", reveal(v));
        v.performClick();
    }

    /**
     * Taps a tab of a tab strip (its TabLayout.TabView) and lets its page slide in. The page moves as
     * the screen draws its frames, which the host does not do by itself: a second later the screen is
     * drawn, as a phone would have drawn it by then.
     */
    public static void tapTab(View tab) {
        tap(tab);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int frame = 0; frame < 2; frame++) {
            draw(tab);
            idle();
        }
    }

    /** Draws the screen the view is on once, as a phone draws each frame (the host draws none). */
    public static boolean draw(View v) {
        v.getRootView().draw(new Canvas());
        return true;
    }

    /** Taps what the user sees with this text: the tap reaches the innermost view around it that listens for taps. */
    public static void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    public static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull("no view shows \"" + text + "\"", v);
        assertTrue("\"" + text + "\" is not on the screen", reveal(v));
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        tap(v);
    }

    /**
     * The shown TextView under root whose text is exactly this (topmost first); lists and scroll
     * views that hold more than the screen shows are scrolled through to find it. Null if none.
     */
    public static TextView find(View root, String text) {
        TextView found = search(root, text);
        if (found != null) return found;
        idle();
        found = search(root, text);
        if (found != null) return found;
        for (int page = 0; page < 50 && scrollOn(root, -1); page++) idle();
        found = search(root, text);
        for (int page = 0; found == null && page < 50 && scrollOn(root, 1); page++) {
            idle();
            found = search(root, text);
        }
        return found;
    }

    /**
     * The row of the list at this adapter position, scrolled into sight as a user scrolls (the list,
     * or the screen that holds it); null if the list lays out no such row.
     */
    public static View row(RecyclerView list, int position) {
        idle();
        list.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) return null;
        reveal(holder.itemView);
        return holder.itemView;
    }

    /** The first row of the list whose view id shows text containing this, scrolled into sight; null if none. */
    public static View rowWith(RecyclerView list, int id, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            TextView shown = row == null ? null : row.findViewById(id);
            if (shown != null && shown.getText().toString().contains(text)) return row;
        }
        return null;
    }

    /** Scrolls the view into sight in its scrolling containers; whether the user then sees it. */
    public static boolean reveal(View v) {
        idle();
        if (!v.isShown()) return false;
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        idle();
        Rect seen = new Rect();
        return v.isShown() && v.getGlobalVisibleRect(seen) && seen.width() > 0 && seen.height() > 0;
    }

    private static TextView search(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                TextView t = search(g.getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Scrolls the innermost shown container that can still go that way (1 down, -1 up) by most of its height; false if none can. */
    private static boolean scrollOn(View v, int direction) {
        if (!v.isShown()) return false;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                if (scrollOn(g.getChildAt(i), direction)) return true;
            }
        }
        if (v.canScrollVertically(direction)) {
            v.scrollBy(0, direction * Math.max(1, v.getHeight() * 3 / 4));
            return true;
        }
        return false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String name(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException noId) {
            return v.getClass().getSimpleName();
        }
    }
}
