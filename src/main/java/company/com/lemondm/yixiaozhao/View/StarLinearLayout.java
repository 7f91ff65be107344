package company.com.lemondm.yixiaozhao.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of five stars. setScore shows a score from 0 to 5 (rounded to whole stars, so 4.5 shows
 * five and 4.4 shows four). When a ChangeListener is set the row is also an input: tapping the
 * n-th star shows n stars and reports n.
 */
public class StarLinearLayout extends LinearLayout {
    private static final int STAR_COUNT = 5;
    private final ImageView[] stars = new ImageView[STAR_COUNT];
    private ChangeListener changeListener;

    public interface ChangeListener {
        void Change(int s);
    }

    public StarLinearLayout(Context context) {
        this(context, null);
    }

    public StarLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView star = new ImageView(context);
            final int count = i + 1;
            star.setOnClickListener(v -> {
                // Without a listener the row only displays a score and ignores taps.
                if (changeListener == null) return;
                setScore(count);
                changeListener.Change(count);
            });
            star.setClickable(false);
            stars[i] = star;
            addView(star, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        setScore(0);
    }

    public void setScore(float score) {
        for (int i = 0; i < STAR_COUNT; i++) {
            stars[i].setImageResource(score >= i + 0.5f
                    ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
        }
    }

    public void setChangeListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
        for (ImageView star : stars) {
            star.setClickable(changeListener != null);
        }
    }
}
