/*
 * Shows the teach-in sessions of one status code, which is given through newInstance arguments
 * along with a name. onCreateView builds the list, then initData wires the pull-to-refresh view
 * and fetches page 1 directly. getPreachList sends the status, page and a page size of 10, and
 * hands the records plus mPage to PreachListAdapter, which owns the row data. After each response,
 * the adapter's item count decides whether the list or the empty-state layout is shown. Tapping a
 * row opens PreachInfoActivity with a type equal to the status and the row id; for status "3" this
 * happens only when the row's reviewStatus is "1", and otherwise a DialogPreach is shown.
 */
package company.com.lemondm.yixiaozhao.Fragments.Preach;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;

import company.com.lemondm.yixiaozhao.Activity.Preach.PreachInfoActivity;
import company.com.lemondm.yixiaozhao.Adapter.PreachListAdapter;
import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Bean.TeachinListBean;
import company.com.lemondm.yixiaozhao.Global.BaseFragment;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.MyLogUtils;
import company.com.lemondm.yixiaozhao.View.CustomDialog.DialogPreach;
import company.com.lemondm.yixiaozhao.View.NoScrollLinearLayoutManager;

import java.util.HashMap;
import java.util.Map;

public class PreachListFragment extends BaseFragment {

    /**
     * Argument keys for the status and the name stored by newInstance.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Status code sent as the status parameter. The code branches on "1", "2" and "3" for the
     * empty text and for click routing.
     */
    private String mStatus;
    private int mPage = 1;
    private PreachListAdapter adapter;
    private String mName;
    private RecyclerView mRecycler;

    private XRefreshView xRefreshview;
    private TextView mNoPreach;
    private RelativeLayout mNoPreachLinear;


    /**
     * Puts both values in the fragment arguments, which Android keeps when it re-creates the
     * fragment, and onCreate reads them back.
     */
    public static PreachListFragment newInstance(String status, String name) {
        PreachListFragment fragment = new PreachListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, status);
        args.putString(ARG_PARAM2, name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mStatus = getArguments().getString(ARG_PARAM1);
            mName = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preach_list, container, false);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        xRefreshview = view.findViewById(R.id.xRefreshview);
        mRecycler = view.findViewById(R.id.mRecycler);
        mNoPreachLinear = view.findViewById(R.id.mNoPreachLinear);
        mNoPreach = view.findViewById(R.id.mNoPreach);
        NoScrollLinearLayoutManager layoutManager = new NoScrollLinearLayoutManager(getActivity());
        layoutManager.setScrollEnabled(false);
        mRecycler.setLayoutManager(layoutManager);
        adapter = new PreachListAdapter(getContext());
        adapter.setItemClickListener(new PreachListAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position, TeachinListBean.ResultBean.RecordsBean preachData) {
                String reviewStatus = preachData.reviewStatus;
                // For status "3", only reviewStatus "1" opens the details with type "3". Any other
                // value, such as "0", shows DialogPreach with mode 1.
                if ("3".equals(mStatus)) {
                    if (reviewStatus.equals("1")) {
                        Intent intent = new Intent(getActivity(), PreachInfoActivity.class);
                        intent.putExtra("type", "3");
                        intent.putExtra("mId", preachData.id);
                        startActivity(intent);
                    } else {
                        DialogPreach preach = new DialogPreach(getActivity(), 1);
                        preach.show();
                    }
                } else if ("2".equals(mStatus)) {
                    Intent intent = new Intent(getActivity(), PreachInfoActivity.class);
                    intent.putExtra("mId", preachData.id);
                    intent.putExtra("type", "2");
                    startActivity(intent);
                } else if ("1".equals(mStatus)) {
                    Intent intent = new Intent(getActivity(), PreachInfoActivity.class);
                    intent.putExtra("type", "1");
                    intent.putExtra("mId", preachData.id);
                    startActivity(intent);
                }
            }
        });
        mRecycler.setAdapter(adapter);
        // Picks the empty-state text for the status. A value other than the three cases leaves the
        // layout's own text.
        switch (mStatus) {
            case "1":
                mNoPreach.setText("暂时没有即将开始的宣讲");
                break;
            case "2":
                mNoPreach.setText("暂时没有进行中的宣讲");
                break;
            case "3":
                mNoPreach.setText("暂时没有已结束的宣讲");
                mNoPreach.setText("暂时没有已结束的宣讲");
                break;
        }
    }

    private void initData() {
        xRefreshview.startRefresh();
        xRefreshview.startRefresh();
        xRefreshview.setPullRefreshEnable(true);
        xRefreshview.setPullLoadEnable(true);
        xRefreshview.setAutoLoadMore(true);
        xRefreshview.setMoveForHorizontal(true);
        xRefreshview.setAutoLoadMore(true);
        xRefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onLoadMore(boolean isSlience) {
                super.onLoadMore(isSlience);
                // The page goes up before the request, and onFault or onNetError steps it back if
                // the request fails.
                mPage++;
                getPreachList();
            }

            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);
                // The old rows are not cleared here; they remain until the response hands page 1
                // to the adapter.
                mPage = 1;
                getPreachList();
            }
        });
        // Fetches the first page directly instead of waiting for a refresh callback.
        getPreachList();
    }

    private void getPreachList() {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("status", mStatus);
        dataMap.put("pageNum", mPage + "");
        dataMap.put("pageSize", "10");
        NetApi.getTeachinList(dataMap, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                TeachinListBean preachListBean = new Gson().fromJson(result, TeachinListBean.class);
                // A response without result or records shows an error toast and leaves the
                // adapter's data unchanged.
                if (preachListBean.result != null && preachListBean.result.records != null) {
                    // Passes the page number along with the records, and the adapter decides how
                    // they join the rows it already holds.
                    adapter.setDataList(preachListBean.result.records, mPage);
                } else {
                    showMessage("数据错误-PLF0001");
                }
                // Uses the adapter's total count, so a bad response after earlier pages still
                // keeps the list visible.
                if (adapter.getItemCount() == 0) {
                    mRecycler.setVisibility(View.GONE);
                    mNoPreachLinear.setVisibility(View.VISIBLE);
                } else {
                    mRecycler.setVisibility(View.VISIBLE);
                    mNoPreachLinear.setVisibility(View.GONE);
                }
                xRefreshview.stopLoadMore();
                xRefreshview.stopRefresh();
            }

            @Override
            public void onFault(String error) {
                // The error body is parsed as a NetErrorBean to show its message, and a page above
                // 1 is rolled back for a retry.
                NetErrorBean netErrorBean = new Gson().fromJson(error, NetErrorBean.class);
                showMessage(netErrorBean.getMessage());
                if (mPage > 1) {
                    mPage--;
                }
                xRefreshview.stopLoadMore();
                xRefreshview.stopRefresh();
            }

            @Override
            public void onNetError(String error) {
                // A network error is only logged, with no toast, but it still rolls back the page
                // and stops both animations.
                MyLogUtils.e("PreachList", error);
                if (mPage > 1) {
                    mPage--;
                }
                xRefreshview.stopLoadMore();
                xRefreshview.stopRefresh();
            }
        }));
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
