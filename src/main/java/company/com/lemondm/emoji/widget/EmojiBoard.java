/*
 * Builds the emoji keyboard as a vertical layout holding one fixed-height GridView. The
 * constructor fills the shared keys list once, and both the grid adapter and the click handler
 * read that same list. A tap's position therefore indexes straight into keys, and the chosen
 * string goes to the listener set through setItemClickListener. Visibility is the only state the
 * board keeps besides the listener.
 */
package company.com.lemondm.emoji.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Emoji keyboard: a grid of Unicode emojis with a delete key in the last cell. A tap on an emoji
 * reports the emoji text; the delete key reports "/DEL". The board starts hidden; showBoard()
 * toggles it and disBoard() hides it.
 */
public class EmojiBoard extends LinearLayout {
    public static final String DELETE = "/DEL";
    private static final int COLUMNS = 8;
    /**
     * First code point of the consecutive run of emojis; the run covers FIRST_EMOJI through
     * FIRST_EMOJI + EMOJI_COUNT - 1.
     */
    private static final int FIRST_EMOJI = 0x1F600;
    /**
     * With the delete key appended, the grid has 48 cells, which is 6 full rows of 8 columns.
     */
    private static final int EMOJI_COUNT = 47;

    private final List<String> keys = new ArrayList<>();
    private OnEmojiItemClickListener itemClickListener;

    public interface OnEmojiItemClickListener {
        void onClick(String emoji);
    }

    public EmojiBoard(Context context) {
        this(context, null);
    }

    public EmojiBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (int i = 0; i < EMOJI_COUNT; i++) {
            // These code points lie above 0xFFFF, so Character.toChars returns a surrogate pair
            // and each key string is two chars long.
            keys.add(new String(Character.toChars(FIRST_EMOJI + i)));
        }
        // Appended after the emojis, so the delete key always sits at index EMOJI_COUNT, the last
        // cell.
        keys.add(DELETE);

        GridView grid = new GridView(context);
        grid.setNumColumns(COLUMNS);
        grid.setAdapter(new KeyAdapter());
        grid.setOnItemClickListener((parent, view, position, id) -> {
            // Taps before a listener is set are dropped without error.
            if (itemClickListener != null) {
                itemClickListener.onClick(keys.get(position));
            }
        });
        // The grid's height is fixed at 200dp converted to pixels, independent of how many rows
        // fit.
        addView(grid, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(200)));
        // Hidden at start, so the first showBoard() call makes it visible.
        setVisibility(GONE);
    }

    public void setItemClickListener(OnEmojiItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Shows a hidden board and hides a shown one.
     */
    public void showBoard() {
        // GONE and INVISIBLE both count as not visible here, so either becomes VISIBLE.
        setVisibility(getVisibility() == VISIBLE ? GONE : VISIBLE);
    }

    public void disBoard() {
        setVisibility(GONE);
    }

    private int dp(int value) {
        // Converts dp to pixels with the screen density; the cast truncates, e.g. 6dp at density
        // 2.75 gives 16.5, stored as 16.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private class KeyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return keys.size();
        }

        @Override
        public Object getItem(int position) {
            return keys.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled cell when the grid offers one, then resets every property, so no
            // state from an earlier position leaks in.
            TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            cell.setPadding(0, dp(6), 0, dp(6));
            String key = keys.get(position);
            // The delete key is drawn as the erase-to-the-left sign.
            cell.setText(DELETE.equals(key) ? "\u232B" : key);
            return cell;
        }
    }
}
