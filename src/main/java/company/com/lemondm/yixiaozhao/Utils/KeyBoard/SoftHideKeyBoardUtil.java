package company.com.lemondm.yixiaozhao.Utils.KeyBoard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Keeps an activity's content above the soft keyboard. When the keyboard shows, the content view
 * is shortened to the part of the window left visible, so the focused input can be scrolled into
 * view; when it hides, the content gets its full height back.
 */
public class SoftHideKeyBoardUtil {
    private final View mChildOfContent;
    private int usableHeightPrevious;
    private final ViewGroup.LayoutParams layoutParams;

    public static void assistActivity(Activity activity) {
        new SoftHideKeyBoardUtil(activity);
    }

    private SoftHideKeyBoardUtil(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        if (mChildOfContent == null) {
            layoutParams = null;
            return;
        }
        layoutParams = mChildOfContent.getLayoutParams();
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow == usableHeightPrevious) return;
        int fullHeight = mChildOfContent.getRootView().getHeight();
        int hidden = fullHeight - usableHeightNow;
        if (hidden > fullHeight / 4) {
            // The keyboard covers more than a quarter of the window: the content ends where the
            // visible part of the window ends.
            int[] location = new int[2];
            mChildOfContent.getLocationInWindow(location);
            layoutParams.height = usableHeightNow - location[1];
        } else {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        mChildOfContent.requestLayout();
        usableHeightPrevious = usableHeightNow;
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return r.bottom;
    }
}
