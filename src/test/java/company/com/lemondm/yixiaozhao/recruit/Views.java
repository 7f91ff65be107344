package company.com.lemondm.yixiaozhao.recruit;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import company.com.lemondm.yixiaozhao.R;

import company.com.lemondm.yixiaozhao.Touch;

/** Test helper for this area: finds what the screens show (list rows, popups, texts). */
final class Views {
    private Views() {
    }

    /** The row at pos, scrolled into view as a user would. */
    static View row(RecyclerView rv, int pos) {
        return Touch.row(rv, pos);
    }

    /** The first row whose view textId shows text, or null. */
    static View rowWith(RecyclerView rv, int textId, String text) {
        try {
            for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
                View row = row(rv, i);
                if (text.equals(text(row, textId))) return row;
            }
        } catch (IndexOutOfBoundsException listChangedMeanwhile) {
            // a reply replaced the rows while they were read: not there yet
        }
        return null;
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The popup of that class now shown over the activity, or null. */
    static <T extends View> T popup(Activity activity, Class<T> type) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            if (type.isInstance(content.getChildAt(i))) return type.cast(content.getChildAt(i));
        }
        return null;
    }

    /** Taps the screen's tab at index, then lets its page slide in. */
    static void pickTab(Activity activity, int index) {
        Touch.tapTab(((TabLayout) activity.findViewById(R.id.mTablayout)).getTabAt(index).view);
    }

    /** The shown view under root whose text is text, scrolled to; or null. */
    static View withText(View root, String text) {
        return Touch.find(root, text);
    }
}
