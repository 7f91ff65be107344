/*
 * Shows the anchors who are live now in a two-column grid and opens a player when one is tapped.
 * getLiveNoticeList loads the list by posting a JSON body with the stored user id and a limit of
 * 50. It runs on every onResume and on pull-to-refresh; pull-up loading is switched off. A
 * successful load fills the adapter, toggles the empty-state text and then calls showPullHint,
 * which compares an estimated grid height with the refresh view's height. A tap first fetches that
 * anchor's live detail, and only then starts PlayingActivity with the play URL from that reply.
 */
package company.com.lemondm.yixiaozhao.Fragments.live;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.lxj.xpopup.core.BasePopupView;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import company.com.lemondm.yixiaozhao.Adapter.LiveDoingListAdapter;
import company.com.lemondm.yixiaozhao.Anchor.PlayingActivity;
import company.com.lemondm.yixiaozhao.Bean.LiveDoingBean;
import company.com.lemondm.yixiaozhao.Bean.LivingDetailBean;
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

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

//直播
public class LiveDoingListFragment extends BaseFragment {

    private LiveDoingListAdapter adapter;
    private List<LiveDoingBean.ResultDTO.AnchorLiveDetailVOListDTO> dataList;
    private RecyclerView mRecycler;
    private XRefreshView xRefreshview;
    /**
     * Handed to the adapter with each result, and refresh resets it to 1. It is not sent in the
     * request body, which asks for up to 50 entries in one call.
     */
    private int mPage = 1;
    private TextView listNotData;
    private BasePopupView basePopupView;
    /**
     * Hint asking the user to pull down, shown only while the grid is shorter than the refresh
     * view.
     */
    private TextView tvPullHint;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_anchor_list, container, false);
        initData();
        initView(view);
        // No request is made here; the first load comes from onResume.
        return view;
    }

    private void initView(View view) {
        xRefreshview = view.findViewById(R.id.xRefreshview);
        mRecycler = view.findViewById(R.id.mRecycler);
        listNotData = view.findViewById(R.id.listNotData);
        listNotData.setText("暂无直播哦～");
        // requireContext throws if the fragment is not attached, and it is attached while
        // onCreateView runs.
        mRecycler.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        mRecycler.setAdapter(adapter);

        xRefreshview.startRefresh();
        xRefreshview.setPullRefreshEnable(true);
        xRefreshview.setPullLoadEnable(true);
        xRefreshview.setMoveForHorizontal(true);
        xRefreshview.setAutoLoadMore(false);
        // This later call overrides the true set above, so pull-up loading is off; auto load-more
        // is off too, while the onLoadMore handler stays wired.
        xRefreshview.setPullLoadEnable(false);
        xRefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                mPage++;
                getLiveNoticeList();
            }

            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);
                mPage = 1;
                getLiveNoticeList();
            }
        });
        tvPullHint = view.findViewById(R.id.tv_pull_hint);
    }

    private void initData() {
        dataList = new ArrayList<>();
        adapter = new LiveDoingListAdapter(getContext(), R.layout.layout_live_doing_list_item, dataList);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The clicked position indexes dataList, the list the adapter was built over; a
                // null entry at that position is skipped.
                LiveDoingBean.ResultDTO.AnchorLiveDetailVOListDTO liveDetailVOListDTO = dataList.get(position);
                if (liveDetailVOListDTO != null) {
                    livingDetail(liveDetailVOListDTO);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    private void livingDetail(LiveDoingBean.ResultDTO.AnchorLiveDetailVOListDTO liveDetailVOListDTO) {
        HashMap<String, String> params = new HashMap<>();
        // Both ids are turned into text by concatenation with an empty string before they are
        // sent.
        params.put("liveAnchorId", "" + liveDetailVOListDTO.liveAnchorId);
        params.put("userId", "" + liveDetailVOListDTO.userId);
        NetApi.livingDetail(params, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.e("主播正在直播的直播详情:", result.toString());
                LivingDetailBean bean = new Gson().fromJson(result, LivingDetailBean.class);
                // Only opens the player when the response parses and carries a result. The activity
                // gets the list item plus the play URL and client from the detail.
                if (bean != null && bean.getResult() != null) {
                    LivingDetailBean.Result detail = bean.getResult();
                    Intent intent = new Intent(getContext(), PlayingActivity.class);
                    intent.putExtra("liveDetailVOListDTO", liveDetailVOListDTO);
                    intent.putExtra("RtmpplayURL", detail.getRtmpplayURL());
                    intent.putExtra("client", detail.getClient() + "");
                    startActivity(intent);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.e("主播正在直播的直播详情errorMsg:", errorMsg.toString());
                NetErrorBean bean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                showMessage(bean.getMessage());
            }

            // A network error on the detail request is ignored, so the tap then shows nothing.
            @Override
            public void onNetError(String msg) {

            }
        }));
    }

    private void getLiveNoticeList() {
        JSONObject json = new JSONObject();
        // Preferences are read through the activity here; the id is an empty string when none is
        // stored.
        String userId = PrefUtils.getString(getActivity(), "userId", "");
        try {
            json.put("userId", userId);
            // marker is sent empty and limit as the string "50", so the whole list comes from one
            // request rather than by page.
            json.put("marker", "");
            json.put("limit", "50");
        } catch (JSONException jsonException) {
            // On a JSON error the body is still sent with whatever fields were already put.
            jsonException.printStackTrace();
        }

        // The JSON text is sent as the request body with a UTF-8 JSON media type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        NetApi.liveList(requestBody, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.e("result:", result);
                LiveDoingBean bean = new Gson().fromJson(result, LiveDoingBean.class);
                // A missing result or list is shown as an empty first page, which also clears the
                // grid.
                if (bean.result != null && bean.result.anchorLiveDetailVOList != null) {
                    adapter.setNewData(bean.result.anchorLiveDetailVOList, mPage);
                } else {
                    adapter.setNewData(new ArrayList<>(), 1);
                }

                if (adapter.getItemCount() == 0) {
                    listNotData.setVisibility(View.VISIBLE);
                } else {
                    listNotData.setVisibility(View.GONE);
                }
                xRefreshview.stopLoadMore();
                xRefreshview.stopRefresh();
                // The hint is rechecked after every successful load, using dataList's size at that
                // point.
                showPullHint();
            }

            @Override
            public void onFault(String errorMsg) {
                NetErrorBean bean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                showMessage(bean.getMessage());
                // mPage is left unchanged on failure; only the spinners are stopped.
                xRefreshview.stopLoadMore();
                xRefreshview.stopRefresh();
            }

            @Override
            public void onNetError(String msg) {
                xRefreshview.stopLoadMore();
                xRefreshview.stopRefresh();
            }
        }));
    }

    //显示下拉提示
    private void showPullHint() {
        // Shows the pull-down hint only when the estimated grid height is less than the refresh
        // view's height. For example, 5 items at 200px each give (5 + 1) / 2 = 3 rows, so 600px.
        if (dataList.size() != 0) {
            // An item view is inflated without a parent only to read its natural height;
            // measure(0, 0) passes UNSPECIFIED specs, so the view reports the size it wants.
            View view = getLayoutInflater().inflate(R.layout.layout_live_doing_list_item, null);
            view.measure(0, 0);
            int itemHeight = view.getMeasuredHeight();
            // Two columns per row, rounded up: 4 items give (4 + 1) / 2 = 2 rows, and 1 item gives
            // 1 row.
            int rowCount = (dataList.size() + 1) / 2;
            int rvHeight = itemHeight * rowCount;
            // The comparison is posted to the view's message queue, so it reads the refresh view's
            // measured height later rather than inside this callback.
            xRefreshview.post(new Runnable() {
                @Override
                public void run() {
                    if (rvHeight < xRefreshview.getMeasuredHeight()) {
                        tvPullHint.setVisibility(View.VISIBLE);
                    } else {
                        tvPullHint.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            // With no items the hint is hidden, and the empty-state text covers that case.
            tvPullHint.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the list each time the fragment resumes, for example when the user comes back
        // from the player.
        getLiveNoticeList();
    }
}
