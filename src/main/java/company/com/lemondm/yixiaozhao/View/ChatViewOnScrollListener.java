/*
 * Scroll listener for a chat list that asks the subclass for older messages whenever the user
 * scrolls upward and the first visible row is position 0.
 */
package company.com.lemondm.yixiaozhao.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import company.com.lemondm.yixiaozhao.Utils.MyLogUtils;

public abstract class ChatViewOnScrollListener extends RecyclerView.OnScrollListener {

    private LinearLayoutManager mLinearLayoutManager;
    private int currentPage = 0;
    private int totalItemCount;
    private int visibleItemCount;
    private int firstVisibleItem;
    private int previousTotal = 0;
    private boolean loading = true;

    public ChatViewOnScrollListener(LinearLayoutManager linearLayoutManager) {
        mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // These logs print the values stored by the previous upward scroll, because the fields are
        // refreshed only inside the dy < 0 branch below.
        MyLogUtils.e("message==", "firstVisibleItem: " + firstVisibleItem);
        MyLogUtils.e("message==", "totalPageCount:" + totalItemCount);
        MyLogUtils.e("message==", "visibleItemCount:" + visibleItemCount);
        // 向上滑动到顶部时加载更早的消息
        if (dy < 0) {
            totalItemCount = mLinearLayoutManager.getItemCount();
            visibleItemCount = recyclerView.getChildCount();
            firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
            totalItemCount = mLinearLayoutManager.getItemCount();
            // onLoadMore can fire on every upward scroll event while row 0 stays visible, so
            // implementations need to guard against repeat calls while a load is running.
            if (firstVisibleItem == 0) {
                onLoadMore();
            }
        }
    }

    /**
     * 加载更多
     */
    public abstract void onLoadMore();
}
