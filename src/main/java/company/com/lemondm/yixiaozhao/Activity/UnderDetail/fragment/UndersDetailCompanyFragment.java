/*
 * Lists the companies taking part in one event, identified by undersId, in a pull-to-refresh list
 * that loads 10 records per page. Nothing loads until a RefreshUnderDetailEvent supplies
 * detailBean, either read as a sticky event when the view is created or posted later. That event
 * runs initData, which builds the adapter, wires the refresh and scroll listeners, loads page 1
 * and sets the enrolment banner. mPage is shared by these paths: reaching the bottom raises it, a
 * refresh or UnderDetailRefreshCompanyEvent resets it to 1, and a failed load lowers it again. A
 * page-1 response replaces companyList and any later page appends to it.
 */
package company.com.lemondm.yixiaozhao.Activity.UnderDetail.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import company.com.lemondm.yixiaozhao.Bean.UnderCompanyBean;
import company.com.lemondm.yixiaozhao.Bean.UnderDetailBean;
import company.com.lemondm.yixiaozhao.Event.RefreshUnderDetailEvent;
import company.com.lemondm.yixiaozhao.Event.UnderDetailRefreshCompanyEvent;
import company.com.lemondm.yixiaozhao.Global.BaseFragment;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.PicassoTrans.ImageLoad;
import company.com.lemondm.yixiaozhao.View.HorizontalScrollTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UndersDetailCompanyFragment extends BaseFragment {
    private SwipeRefreshLayout mRefresh;
    private RecyclerView mRecycler;
    private String undersId = "";
    /**
     * Page number of the most recent request, starting at 1; it is sent as pageNum and undone by
     * rollbackPage if that request fails.
     */
    private int mPage = 1;
    /**
     * Optional filters; getCompanyList adds each one to the request only when it is non-empty, so
     * null or "" leaves it out.
     */
    private String indurtryId = "";
    private String scaleId = "";
    private String natureId = "";
    private String mKeyword;
    /**
     * The adapter is built over this same list instance, so it must be changed in place and
     * followed by notifyDataSetChanged rather than reassigned.
     */
    private List<UnderCompanyBean.ResultBean.RecordsBean> companyList = new ArrayList<>();
    private LinearLayout mLlMessageAlert;
    private HorizontalScrollTextView mTvAletrTips;
    private LinearLayout mLlEmpty;
    /**
     * Set by getDetailInfo; initData reads its haveEnroll and examineStatus, so it must be set
     * before initData runs.
     */
    private UnderDetailBean detailBean;

    /**
     * Stores the id under "undersId", which onCreate reads back into the field.
     */
    public static UndersDetailCompanyFragment newInstance(String id) {
        UndersDetailCompanyFragment fragment = new UndersDetailCompanyFragment();
        Bundle args = new Bundle();
        args.putString("undersId",id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check keeps EventBus from throwing when this instance is already
        // registered.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        if (getArguments()!=null){
            undersId = getArguments().getString("undersId");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unders_detail_company, container, false);
        initView(view);
        // the detail may have come before the pager created this page
        RefreshUnderDetailEvent detail = EventBus.getDefault().getStickyEvent(RefreshUnderDetailEvent.class);
        // The sticky event holds the last detail posted, so calling getDetailInfo here follows the
        // same path as a live event.
        if (detail != null) getDetailInfo(detail);
        return view;
    }

    /**
     * Runs on every detail event, so it resets to page 1 and rebuilds the adapter and listeners
     * each time.
     */
    private void initData() {
        mPage = 1;
        initRecyclerAdapter();
        getCompanyList();
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPage = 1;
                getCompanyList();
            }
        });
        // Clearing first leaves exactly one scroll listener however often initData runs;
        // setOnRefreshListener above already replaces the old listener.
        mRecycler.clearOnScrollListeners();
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int adapterCount = recyclerView.getAdapter().getItemCount();
                int findLastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int childCount = recyclerView.getChildCount();
                // The pre-decrement turns the item count into the last index: with 10 items, a
                // stop at visible position 9 asks for the next page. On an empty list both sides
                // are -1, so childCount > 0 is what stops a load there.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && findLastVisibleItemPosition == --adapterCount && childCount > 0) {
                    //表示已经到底部了
                    mPage++;
                    getCompanyList();
                }
            }
        });

        // The banner appears only for enrolled companies; examineStatus "1" shows the ranking
        // prompt and any other value shows the wait-for-review text.
        if (detailBean.result.haveEnroll){
            //显示
            mLlMessageAlert.setVisibility(View.VISIBLE);
            if (detailBean.result.examineStatus.equals("1")){
                mTvAletrTips.setText("点击提升企业排名，提高曝光度，获得更多简历。");
            }else {
                mTvAletrTips.setText("审核通过的企业才可进行提升企业排名，请耐心等待~");
            }
        }else
            mLlMessageAlert.setVisibility(View.GONE);
    }

    private void initRecyclerAdapter() {
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecycler.setAdapter(new CommonAdapter<UnderCompanyBean.ResultBean.RecordsBean>(getActivity(), R.layout.item_under_company, companyList) {
            @Override
            protected void convert(ViewHolder holder, UnderCompanyBean.ResultBean.RecordsBean o, int position) {
                CircleImageView circleImageView = holder.getView(R.id.mCompanyLogo);
                ImageLoad.loadImageLogo(o.getLogo(), circleImageView);
                holder.setText(R.id.mCompanyName, TextUtils.isEmpty(o.getCompanyName())?"暂无":o.getCompanyName());
                holder.setText(R.id.mCompanyType, TextUtils.isEmpty(o.getIndName())?"暂无":o.getIndName());
                holder.setText(R.id.mCompanyNatrue, TextUtils.isEmpty(o.getNatureName())?"暂无":o.getNatureName());
                // Both branches set the border and the badge, because a recycled row would
                // otherwise keep the last record's state.
                if(!TextUtils.isEmpty(o.getHot()) && o.getHot().equals("1")){
                    circleImageView.setBorderColor(Color.parseColor("#FFAD00"));
                    holder.setVisible(R.id.mIvGlodCompany,true);
                }else{
                    circleImageView.setBorderColor(Color.parseColor("#1A000000"));
                    holder.setVisible(R.id.mIvGlodCompany,false);
                }
                // Scale codes 1 to 6 map to head-count ranges; any other value, including 0, shows
                // "人数保密".
                switch (o.getScale()) {
                    case 1:
                        holder.setText(R.id.mCompanyCount, "10人以下");
                        break;
                    case 2:
                        holder.setText(R.id.mCompanyCount, "10~20人");
                        break;
                    case 3:
                        holder.setText(R.id.mCompanyCount, "20~50人");
                        break;
                    case 4:
                        holder.setText(R.id.mCompanyCount, "50~200人");
                        break;
                    case 5:
                        holder.setText(R.id.mCompanyCount, "200~1000人");
                        break;
                    case 6:
                        holder.setText(R.id.mCompanyCount, "1000人以上");
                        break;
                    default:
                        holder.setText(R.id.mCompanyCount, "人数保密");
                        break;
                }
            }
        });
    }

    /**
     * Must run before initData or getCompanyList, since both use these views.
     */
    private void initView(View view) {
        mRefresh = view.findViewById(R.id.mRefresh);
        mRecycler = view.findViewById(R.id.mRecycler);
        mRefresh.setColorSchemeColors(Color.parseColor("#FF2A36"));
        mLlMessageAlert = view.findViewById(R.id.mLlMessageAlert);
        mLlEmpty = view.findViewById(R.id.mLlEmpty);
        mTvAletrTips = view.findViewById(R.id.mTvAletrTips);
    }


    /**
     * Builds the request from the current page and filters. For example, page 2 with keyword "abc"
     * sends pageNum "2", pageSize "10", undersId and companyName "abc".
     */
    private void getCompanyList() {
        // The spinner shows for every load, scroll loads included, and every callback below turns
        // it off.
        mRefresh.setRefreshing(true);
        Map<String,String> map = new HashMap<>();
        map.put("pageNum",Integer.toString(mPage));
        map.put("pageSize","10");
        map.put("undersId",undersId);
        if(!TextUtils.isEmpty(indurtryId)){
            map.put("industryId",indurtryId);
        }
        if(!TextUtils.isEmpty(scaleId)){
            map.put("scaleId",scaleId);
        }
        if(!TextUtils.isEmpty(natureId)){
            map.put("natureId",natureId);
        }
        if(!TextUtils.isEmpty(mKeyword)){
            map.put("companyName",mKeyword);
        }
        getCompanyList(map);
    }

    /**
     * The callbacks read the page from the captured map, not from mPage, because mPage may change
     * before the response comes back.
     */
    private void getCompanyList(final Map<String, String> map) {
        NetApi.getUndersDetailCompanyList(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                UnderCompanyBean underCompanyBean = new Gson().fromJson(result, UnderCompanyBean.class);
                // Page "1" replaces the list and any other page appends. The empty view then
                // follows the total size, not the size of this page.
                if ("1".equals(map.get("pageNum"))) {
                    companyList.clear();
                    companyList.addAll(underCompanyBean.getResult().getRecords());
                } else {
                    companyList.addAll(underCompanyBean.getResult().getRecords());
                }
                if (companyList.size()>0){
                    mLlEmpty.setVisibility(View.GONE);
                }else {
                    mLlEmpty.setVisibility(View.VISIBLE);
                }
                mRecycler.getAdapter().notifyDataSetChanged();
                mRefresh.setRefreshing(false);
            }

            @Override
            public void onFault(String errorMsg) {
                rollbackPage(map);
                mRefresh.setRefreshing(false);
            }

            @Override
            public void onNetError(String msg) {
                rollbackPage(map);
                mRefresh.setRefreshing(false);
            }
        }));
    }

    /**
     * Lowers mPage only when the failed page is not 1 and mPage still equals it. If page 3 fails
     * while mPage is 3, mPage becomes 2 and the next bottom scroll asks for 3 again. If a refresh
     * has reset mPage to 1 in the meantime, it is left alone.
     */
    private void rollbackPage(Map<String, String> map) {
        String page = map.get("pageNum");
        if (!"1".equals(page) && Integer.toString(mPage).equals(page)) {
            mPage--;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDetailInfo(RefreshUnderDetailEvent event){
        detailBean = event.underDetailBean;
        initDetailInfo();
    }


    /**
     * Reloads from page 1 with the current filters, so the response replaces the whole list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshList(UnderDetailRefreshCompanyEvent event){
        mPage = 1;
        getCompanyList();
    }


    /**
     * Only delegates to initData, so every detail event rebuilds the list.
     */
    private void initDetailInfo() {
        initData();
    }
}
