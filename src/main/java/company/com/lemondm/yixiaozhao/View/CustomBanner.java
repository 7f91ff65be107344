/*
 * Banner that settles touch conflicts with a scrolling parent: it keeps horizontal swipes for
 * itself and hands mostly vertical drags to the parent.
 */
package company.com.lemondm.yixiaozhao.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.youth.banner.Banner;

public class CustomBanner extends Banner {

    public CustomBanner(Context context) {
        super(context);
    }

    public CustomBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Raw screen coordinates of the previous event, updated on every down and move so that each
     * move compares against the last step rather than the touch start.
     */
    int lastX = -1, lastY = -1; //定义手指开始触摸的坐标



    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //触摸到屏幕后x,y的坐标，y坐标刻度值是相对于屏幕高度的，正的
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = x;
                lastY = y;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // For example, a move from (100,200) to (103,210) gives absX 3 and absY 10, a
                // vertical step. The parent may then intercept, and the banner does not receive
                // the event. Equal deltas count as horizontal.
                int absX = Math.abs(x - lastX);
                int absY = Math.abs(y - lastY);
                lastX = x;
                lastY = y;
                if (absX < absY) {  //上下滑动
                    //viewGroup不拦截事件
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                } else {//左右滑动
                    //viewGroup拦截事件
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
