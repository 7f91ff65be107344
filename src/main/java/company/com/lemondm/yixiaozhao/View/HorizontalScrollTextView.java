/*
 * TextView that always reports itself as focused, whatever its real focus state is; everything
 * else is inherited unchanged.
 */
package company.com.lemondm.yixiaozhao.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class HorizontalScrollTextView extends TextView {

    public HorizontalScrollTextView(Context context) {
        super(context);
    }

    public HorizontalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalScrollTextView(Context context, AttributeSet attrs,
                                    int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returning true unconditionally lets focus-dependent TextView behaviour, such as marquee
     * scrolling of ellipsized text, run even when another view holds focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
