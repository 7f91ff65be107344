/*
 * Shows a paged list of announcements in a single-column list with pull-to-refresh and automatic
 * load-more. onCreateView builds the adapter over an empty list, wires the views and the refresh
 * listener, then asks for the first page. Refresh resets mPage to 1 and load-more raises it, and
 * every reply goes through the callbacks in getAnnouncementList. mPage is the shared state: it is
 * sent as pageNum and handed to the adapter with each page of records.
 */
package company.com.lemondm.yixiaozhao.Fragments.live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;

import company.com.lemondm.yixiaozhao.Adapter.AnnouncementListAdapter;
import company.com.lemondm.yixiaozhao.Bean.AnnouncementBean;
import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Global.BaseFragment;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.PrefUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//公告
public class AnnouncementFragment extends BaseFragment {

    private AnnouncementListAdapter adapter;
    private List<AnnouncementBean.ResultDTO.RecordsDTO> dataList;
    private RecyclerView mRecycler;
    private XRefreshView xRefreshview;
    /**
     * Page number to request next, starting at 1; load-more raises it before the request and a
     * failed request lowers it again.
     */
    private int mPage = 1;
    private TextView listNotData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_anchor_list, container, false);
        // initData must run before initView, because initView attaches the adapter that initData
        // creates.
        initData();
        initView(view);
        getAnnouncementList();
        return view;
    }

    private void initView(View view) {
        xRefreshview = view.findViewById(R.id.xRefreshview);
        listNotData = view.findViewById(R.id.listNotData);
        listNotData.setText("暂无公告哦～");
        mRecycler = view.findViewById(R.id.mRecycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecycler.setAdapter(adapter);

        xRefreshview.startRefresh();
        xRefreshview.setPullRefreshEnable(true);
        xRefreshview.setPullLoadEnable(true);
        xRefreshview.setMoveForHorizontal(true);
        xRefreshview.setAutoLoadMore(true);
        xRefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                mPage++;
                getAnnouncementList();
            }

            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);
                mPage = 1;
                getAnnouncementList();
            }

        });
    }

    private void initData() {
        dataList = new ArrayList<>();
        adapter = new AnnouncementListAdapter(getContext(), R.layout.layout_announcement_list_item, dataList);
    }

    private void getAnnouncementList() {
        Map<String, Object> params = new HashMap<>();
        // The user id comes from preferences, with an empty string when none is stored; page size
        // is fixed at 10.
        params.put("userId", PrefUtils.getString(getContext(), "userId", ""));
        params.put("pageNum", mPage + "");
        params.put("pageSize", "10");
        NetApi.getShutdown(params, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                AnnouncementBean bean = new Gson().fromJson(result, AnnouncementBean.class);
                // A missing result or record list is treated as an empty first page rather than an
                // error, so the empty-state text can show.
                if (bean.result != null && bean.result.records != null) {
                    adapter.setNewData(bean.result.records, mPage);
                } else {
                    adapter.setNewData(new ArrayList<>(), 1);
                }

                // The empty-state text follows the adapter's count after the update, not the size
                // of this page, so an empty later page leaves it hidden.
                if (adapter.getItemCount() == 0) {
                    listNotData.setVisibility(View.VISIBLE);
                } else {
                    listNotData.setVisibility(View.GONE);
                }
                // Both spinners are stopped whatever started the request, since the same callback
                // serves refresh and load-more.
                xRefreshview.stopLoadMore();
                xRefreshview.stopRefresh();
            }

            @Override
            public void onFault(String errorMsg) {
                NetErrorBean bean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                showMessage(bean.getMessage());
                // Undoes the load-more increment so the page is retried next time: if page 3
                // fails, mPage goes back to 2 and the next load-more asks for 3 again. Page 1 is
                // never lowered.
                if (mPage > 1) mPage--;
                xRefreshview.stopLoadMore();
                xRefreshview.stopRefresh();
            }

            @Override
            public void onNetError(String msg) {
                // A network error steps back a load-more page, stops the spinners and shows no message.
                if (mPage > 1) mPage--;
                xRefreshview.stopLoadMore();
                xRefreshview.stopRefresh();
            }
        }));
    }
}
