// Local stand-in for XRefreshView (com.andview.refreshview.XRefreshView); not the library's code.
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Pull-to-refresh container around one content view (the child given in the layout). Pulling
 * the content down at its top calls onRefresh(true); pulling it up at its bottom, or (with
 * auto load-more) scrolling a RecyclerView to its end, calls onLoadMore(false). startRefresh()
 * asks for a refresh from code; it runs on the next pass of the UI thread, so a listener set
 * right after the call still receives it. stopRefresh()/stopLoadMore() end the states and let
 * the next refresh or load-more start.
 */
public class XRefreshView extends FrameLayout {
    private SimpleXRefreshListener listener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = false;
    private boolean autoLoadMore = true;
    private boolean moveForHorizontal = false;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean refreshPending;

    private View content;
    private TextView header;
    private TextView footer;
    private final int touchSlop;
    private final int triggerDistance;
    private float downX;
    private float downY;
    private int dragDirection; // 1 pulling down, -1 pulling up, 0 none

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        attachContent();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (content == null && child != header && child != footer) {
            content = child;
            if (content instanceof RecyclerView) {
                ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        if (dy > 0 && autoLoadMore && !recyclerView.canScrollVertically(1)) startLoadMore();
                    }
                });
            }
        }
    }

    private void attachContent() {
        if (header != null) return;
        header = stateText();
        header.setText("正在刷新...");
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        footer = stateText();
        footer.setText("正在加载...");
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private TextView stateText() {
        TextView tv = new TextView(getContext());
        int pad = triggerDistance / 5;
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(0xFF999999);
        tv.setBackgroundColor(0xFFF5F5F5);
        tv.setVisibility(GONE);
        return tv;
    }

    public void setXRefreshViewListener(SimpleXRefreshListener listener) {
        this.listener = listener;
        if (refreshPending) post(new Runnable() {
            @Override
            public void run() {
                deliverRefresh();
            }
        });
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    /** Whether a mostly sideways drag may still start a pull (e.g. content with a horizontal pager). */
    public void setMoveForHorizontal(boolean moveForHorizontal) {
        this.moveForHorizontal = moveForHorizontal;
    }

    /** Starts a refresh as if the user had pulled the content down. */
    public void startRefresh() {
        if (refreshing) return;
        refreshing = true;
        refreshPending = true;
        attachContent();
        header.setVisibility(VISIBLE);
        post(new Runnable() {
            @Override
            public void run() {
                deliverRefresh();
            }
        });
    }

    private void deliverRefresh() {
        if (!refreshPending || listener == null) return;
        refreshPending = false;
        listener.onRefresh(true);
    }

    private void startLoadMore() {
        if (!pullLoadEnable || loadingMore || refreshing) return;
        loadingMore = true;
        attachContent();
        footer.setVisibility(VISIBLE);
        if (listener != null) listener.onLoadMore(false);
    }

    public void stopRefresh() {
        refreshing = false;
        refreshPending = false;
        if (header != null) header.setVisibility(GONE);
    }

    public void stopLoadMore() {
        loadingMore = false;
        if (footer != null) footer.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                float dx = ev.getX() - downX;
                if (Math.abs(dy) < touchSlop || (!moveForHorizontal && Math.abs(dx) > Math.abs(dy))) break;
                if (dy > 0 && pullRefreshEnable && !refreshing && !canScroll(-1)) {
                    dragDirection = 1;
                    return true;
                }
                if (dy < 0 && pullLoadEnable && !loadingMore && !refreshing && !canScroll(1)) {
                    dragDirection = -1;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragDirection == 0) {
            // No child took the touch (e.g. content that cannot scroll): the gesture comes here.
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                onInterceptTouchEvent(ev);
                return true;
            }
            if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || !onInterceptTouchEvent(ev)) return super.onTouchEvent(ev);
        }
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (content != null) content.setTranslationY(dy / 2);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (content != null) content.setTranslationY(0);
                int direction = dragDirection;
                dragDirection = 0;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dy) / 2 >= triggerDistance) {
                    if (direction > 0) {
                        startRefresh();
                    } else {
                        startLoadMore();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private boolean canScroll(int direction) {
        return content != null && content.canScrollVertically(direction);
    }

    /** Listener whose methods do nothing; callers override onRefresh(boolean) and onLoadMore(boolean). */
    public static class SimpleXRefreshListener {
        /** isPullDown is true for a refresh started by pulling (or by startRefresh()). */
        public void onRefresh(boolean isPullDown) {
        }

        /** isSilence is true for a load-more that runs without showing the footer. */
        public void onLoadMore(boolean isSilence) {
        }
    }
}
