/*
 * The flag only gates the direction the grid already scrolls in; it never adds scrolling that the
 * superclass refuses.
 */
package company.com.lemondm.yixiaozhao.View;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * GridLayoutManager whose scrolling can be switched off, like NoScrollLinearLayoutManager.
 * Scrolling is on until setScrollEnabled(false).
 */
public class NoScrollGridLayoutManager extends GridLayoutManager {
    private boolean isScrollEnabled = true;

    public NoScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        // With the flag false, RecyclerView treats the list as unscrollable, so drags and scroll
        // calls in this direction are ignored.
        return isScrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return isScrollEnabled && super.canScrollHorizontally();
    }
}
