/*
 * Lists upcoming live notices in a two-column grid with paged pull-to-refresh and auto load-more,
 * and lets the user add, edit or delete notices. mPage is shared by the refresh listener, the list
 * request and its failure paths. A single LiveUpdateNoticeDialog, wrapped once in a popup, serves
 * both adding (with no bean) and editing (with an existing record), and it reloads page 1 when it
 * reports an update. A long press on a record whose userId matches the stored one opens a menu to
 * delete it after confirmation, or to edit it. A delete removes the row locally once the server
 * accepts it.
 */
package company.com.lemondm.yixiaozhao.Fragments.live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;

import company.com.lemondm.yixiaozhao.Activity.live.QueryLiveActivity;
import company.com.lemondm.yixiaozhao.Adapter.LiveNoticeListAdapter;
import company.com.lemondm.yixiaozhao.Bean.LiveNoticeBean;
import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Global.BaseFragment;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.PrefUtils;
import company.com.lemondm.yixiaozhao.View.LiveUpdateNoticeDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//预告
public class LiveNoticeFragment extends BaseFragment {

    private LiveNoticeListAdapter adapter;
    private List<LiveNoticeBean.ResultDTO.RecordsDTO> dataList;
    private RecyclerView mRecycler;
    private XRefreshView xRefreshview;
    private int mPage = 1;
    private TextView listNotData;
    /**
     * Holds the delete confirmation so that its onConfirm can dismiss it.
     */
    private BasePopupView popupView;
    private BasePopupView updatePop;
    /**
     * Created once in initData and reused for every add and edit.
     */
    private LiveUpdateNoticeDialog liveUpdateNoticeDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notice_list, container, false);
        // initData must come before initView, which attaches the adapter and reaches the dialog
        // through the add button.
        initData();
        initView(view);
        getLiveNoticeList();
        return view;
    }

    private void initView(View view) {
        xRefreshview = view.findViewById(R.id.xRefreshview);
        listNotData = view.findViewById(R.id.listNotData);
        listNotData.setText("暂无预告哦～");
        mRecycler = view.findViewById(R.id.mRecycler);
        mRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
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
                getLiveNoticeList();
            }

            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);
                mPage = 1;
                getLiveNoticeList();
            }
        });

        TextView tvAdd = view.findViewById(R.id.tv_add);
        // Passing null opens the dialog for a new notice rather than an edit.
        tvAdd.setOnClickListener(v -> {
            showUpdateNoticeDialog(null);
        });

        //封禁后不允许新增预告
        if (getActivity() != null) {
            // Assumes the host activity is QueryLiveActivity; under any other host this cast
            // throws.
            boolean isBanned = ((QueryLiveActivity) getActivity()).isBanned();
            tvAdd.setVisibility(isBanned ? View.GONE : View.VISIBLE);
        }
    }

    private void initData() {
        dataList = new ArrayList<>();
        adapter = new LiveNoticeListAdapter(getContext(), R.layout.layout_live_notice_list_item, dataList);
        adapter.setOnItemLongClickListener(new LiveNoticeListAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(int pos, LiveNoticeBean.ResultDTO.RecordsDTO companyhrGetVODTO) {
                String currentUserId = PrefUtils.getString(getContext(), "userId", "");
                // Only a record whose userId equals the stored user id gets the menu; a null
                // userId on the record never matches, so the long press does nothing.
                if (currentUserId.equals(companyhrGetVODTO.userId)) {
                    new XPopup.Builder(getContext())
                            .autoDismiss(true)
                            .asCenterList("", new String[]{"删除预告", "修改预告"}
                                    , new OnSelectListener() {
                                        @Override
                                        public void onSelect(int position, String text) {
                                            // Position 0 is delete, which waits for a
                                            // confirmation; position 1 is edit.
                                            if (position == 0) {
                                                popupView = new XPopup.Builder(getContext())
                                                        .asConfirm("提示", "是否删除？",
                                                                new OnConfirmListener() {
                                                                    @Override
                                                                    public void onConfirm() {
                                                                        // pos is the position captured at long-press time,
                                                                        // and it is used later to drop the row.
                                                                        deleteNotice(companyhrGetVODTO, pos);
                                                                        popupView.smartDismiss();
                                                                    }
                                                                })
                                                        .show();
                                            } else if (1 == position) {
                                                //修改预告
                                                showUpdateNoticeDialog(companyhrGetVODTO);
                                            }
                                        }
                                    })
                            .show();
                }
            }
        });

        liveUpdateNoticeDialog = new LiveUpdateNoticeDialog(requireContext());
        // When the dialog reports an update, the list restarts at page 1 so the change shows.
        liveUpdateNoticeDialog.setUpdateNoticeListener(() -> {
            mPage = 1;
            getLiveNoticeList();
        });
        // asCustom wraps the dialog once, and showUpdateNoticeDialog shows this same popup again
        // each time.
        updatePop = new XPopup.Builder(requireContext()).asCustom(liveUpdateNoticeDialog);
    }

    private void showUpdateNoticeDialog(LiveNoticeBean.ResultDTO.RecordsDTO dto) {
        // The bean is set before the popup is shown, and initExistData is called after show; null
        // means a new notice.
        liveUpdateNoticeDialog.setBean(dto);
        updatePop.show();
        liveUpdateNoticeDialog.initExistData();
    }

    private void getLiveNoticeList() {
        Map<String, Object> params = new HashMap<>();
        // No user id is sent here, only paging parameters with 10 per page.
        params.put("pageNum", mPage + "");
        params.put("pageSize", "10");
        NetApi.noticeList(params, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                LiveNoticeBean bean = new Gson().fromJson(result, LiveNoticeBean.class);
                // A missing result or record list is treated as an empty first page.
                if (bean.result != null && bean.result.records != null) {
                    adapter.setNewData(bean.result.records, mPage);
                } else {
                    adapter.setNewData(new ArrayList<>(), 1);
                }

                // The empty-state text follows the adapter's total count after the update.
                if (adapter.getItemCount() == 0) {
                    listNotData.setVisibility(View.VISIBLE);
                } else {
                    listNotData.setVisibility(View.GONE);
                }
                xRefreshview.stopLoadMore();
                xRefreshview.stopRefresh();
            }

            @Override
            public void onFault(String errorMsg) {
                NetErrorBean bean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                showMessage(bean.getMessage());
                // Undoes the load-more step so the same page is requested next time; page 1 stays
                // at 1.
                if (mPage > 1) mPage--;
                xRefreshview.stopLoadMore();
                xRefreshview.stopRefresh();
            }

            @Override
            public void onNetError(String msg) {
                if (mPage > 1) mPage--;
                xRefreshview.stopLoadMore();
                xRefreshview.stopRefresh();
            }
        }));
    }

    private void deleteNotice(LiveNoticeBean.ResultDTO.RecordsDTO companyhrGetVODTO, int pos) {
        // The notice id is sent as text.
        NetApi.deleteNotice(companyhrGetVODTO.id + "", new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                showMessage("删除成功!");
                // Removes the row at the stored position instead of reloading; mPage is left
                // unchanged.
                adapter.deleteData(pos);
            }

            @Override
            public void onFault(String errorMsg) {
                NetErrorBean bean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                showMessage(bean.getMessage());
            }

            // A network error on delete is ignored: no message is shown and the row stays.
            @Override
            public void onNetError(String msg) {

            }
        }));
    }
}
