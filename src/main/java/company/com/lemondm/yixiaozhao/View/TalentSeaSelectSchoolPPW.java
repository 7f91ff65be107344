/*
 * A drop-down popup for picking one school, and then some or all of its departments, before
 * posting the choice on the EventBus. getSchoolList fills `data` for the left list (mRv). Tapping
 * a school stores it in selectSchoolId and calls getDepartSelect, which fills DepartSelectList for
 * the right list (mRv2). Each department's checked state lives in its own isCheck flag.
 * selectAllDepart and the "all" row are kept in step with those flags by clickAllDepart and
 * checkisAllSeleck. initView must run before initData, and both adapters must be set before
 * getSchoolList runs, because it calls notifyDataSetChanged on them.
 */
package company.com.lemondm.yixiaozhao.View;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.lxj.xpopup.impl.PartShadowPopupView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import company.com.lemondm.yixiaozhao.Bean.DepartListBean;
import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Bean.SchoolsEBean;
import company.com.lemondm.yixiaozhao.Event.SelectSchoolEvent;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择高校和专业
 */
public class TalentSeaSelectSchoolPPW extends PartShadowPopupView {
    private EditText mSearchEt;
    private LinearLayout ll;
    private TextView mTvSubmit;
    private RelativeLayout mRlAllSelectDepart;
    private ImageView mIvAllSelectDepart;
    private TextView mTvAllSelectDepart;
    private TextView mTvClear;
    private SwipeRefreshLayout mRefresh;
    private RecyclerView mRv;
    private RecyclerView mRv2;
    private Context mContext;
    /**
     * Search text sent as the "name" filter. It changes only on the keyboard search action, so a
     * swipe refresh repeats the last search.
     */
    private String mKeyword = "";
    /**
     * The same list object backs the mRv adapter, so it is cleared and refilled in place rather
     * than replaced.
     */
    private ArrayList<SchoolsEBean.ESchoolItem> data = new ArrayList<>();
    /**
     * Backs the mRv2 adapter. On submit it is also handed to SelectSchoolEvent with each item's
     * isCheck flag.
     */
    private ArrayList<DepartListBean.ResultBean.RecordsBean> DepartSelectList = new ArrayList<>();

    /**
     * An empty string means no school is chosen. The value drives the highlight in mRv and lets
     * late department responses be recognised and dropped.
     */
    private String   selectSchoolId = "";
    private String   selectSchoolName = "";
    private Boolean  selectAllDepart = false;

    public TalentSeaSelectSchoolPPW(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.talent_sea_select_school_ppw;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
        initData();
    }

    private void initView() {
        mSearchEt = (EditText) findViewById(R.id.mSearchEt);
        ll = (LinearLayout) findViewById(R.id.ll);
        mTvSubmit = (TextView) findViewById(R.id.mTvSubmit);
        mRlAllSelectDepart = (RelativeLayout) findViewById(R.id.mRlAllSelectDepart);
        mIvAllSelectDepart = (ImageView) findViewById(R.id.mIvAllSelectDepart);
        mTvAllSelectDepart = (TextView) findViewById(R.id.mTvAllSelectDepart);
        mTvClear = (TextView) findViewById(R.id.mTvClear);
        mRefresh = (SwipeRefreshLayout) findViewById(R.id.mRefresh);
        mRv = (RecyclerView) findViewById(R.id.mRv);
        mRv2 = (RecyclerView) findViewById(R.id.mRv2);
        mRv.setLayoutManager(new LinearLayoutManager(mContext));
        mRv2.setLayoutManager(new LinearLayoutManager(mContext));

        mSearchEt.setHint("请输入高校名称");
    }

    private void initData() {
        mRefresh.setColorSchemeColors(Color.parseColor("#FF2A36"));
        // The spinner is started by hand for the first load; getSchoolList's callbacks turn it off
        // on success, fault or network error.
        mRefresh.setRefreshing(true);
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getSchoolList();
            }
        });

        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the IME search action triggers a request and is consumed. Other editor
                // actions return false so default handling goes on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mKeyword = mSearchEt.getText().toString();
                    getSchoolList();
                    return true;
                }
                return false;
            }
        });

        mRv.setAdapter(new CommonAdapter<SchoolsEBean.ESchoolItem>(mContext, R.layout.underscore_text_item, data) {
            @Override
            protected void convert(ViewHolder holder, SchoolsEBean.ESchoolItem item, int i) {

                // The school whose id equals selectSchoolId gets the highlight colour. With no
                // selection ("") no row matches.
                if (selectSchoolId.equals(item.id)){
                    holder.setTextColor(R.id.mTv, Color.parseColor("#FF2A36"));
                }else {
                    holder.setTextColor(R.id.mTv, Color.parseColor("#333333"));
                }

                holder.setText(R.id.mTv, item.name);
                holder.setOnClickListener(R.id.mTv, view -> {
                    // Tapping the school that is already selected does nothing, so its department
                    // checks are kept and no second request is sent.
                    if (selectSchoolId.equals(item.id))
                        return;
                    selectSchoolId = item.id;
                    selectSchoolName = item.name;
                    selectAllDepart = false;
                    // Clears the old school's departments and hides the "all" row before the new
                    // request. INVISIBLE keeps the row's space, and getDepartSelect shows it again
                    // once departments arrive.
                    DepartSelectList.clear();
                    mRv2.getAdapter().notifyDataSetChanged();
                    mTvAllSelectDepart.setTextColor(Color.parseColor("#333333"));
                    mRlAllSelectDepart.setVisibility(View.INVISIBLE);
                    mIvAllSelectDepart.setVisibility(View.GONE);
                    mRv.getAdapter().notifyDataSetChanged();
                    getDepartSelect();
                });
            }
        });

        mRv2.setAdapter(new CommonAdapter<DepartListBean.ResultBean.RecordsBean>(mContext, R.layout.underscore_text_depart_item, DepartSelectList) {
            @Override
            protected void convert(ViewHolder holder, DepartListBean.ResultBean.RecordsBean item, int i) {
                holder.setText(R.id.mTv, item.name);
                if (item.isCheck){
                    holder.setTextColor(R.id.mTv, Color.parseColor("#FF2A36"));
                    holder.setVisible(R.id.mIv, true);
                }else {
                    holder.setTextColor(R.id.mTv, Color.parseColor("#333333"));
                    holder.setVisible(R.id.mIv, false);
                }
                holder.setOnClickListener(R.id.mLl, view -> {
                    // Flips the item at the position it was bound with, then re-derives the "all"
                    // state. Example: with 3 departments of which 2 are checked, tapping the third
                    // leaves 0 unchecked, so selectAllDepart becomes true.
                    DepartSelectList.get(i).isCheck = !DepartSelectList.get(i).isCheck;
                    checkisAllSeleck();
                    mRv2.getAdapter().notifyDataSetChanged();
                });
            }
        });

        mRlAllSelectDepart.setOnClickListener(view -> {
            // The "all" row toggles the flag, and clickAllDepart pushes it onto every department.
            selectAllDepart = !selectAllDepart;
            clickAllDepart();
        });
        mTvClear.setOnClickListener(view -> {
            // Clear always sets the flag to false, so every department ends up unchecked whatever
            // the current state.
            selectAllDepart = false;
            clickAllDepart();
        });
        mTvSubmit.setOnClickListener(view -> {
            // Submitting with no school chosen just closes the popup. Nothing is posted.
            if (TextUtils.isEmpty(selectSchoolId)){
               dismiss();
            }else {
                EventBus.getDefault().post(new SelectSchoolEvent(selectSchoolId, selectSchoolName, DepartSelectList, selectAllDepart));
                dismiss();
            }
        });

        // First load runs with the empty keyword, so no name filter is sent.
        getSchoolList();
    }

    private void getSchoolList() {
        // A new school search empties the department side and the chosen school, so departments
        // never show next to an unrelated result list.
        selectSchoolId = "";
        selectSchoolName = "";
        selectAllDepart = false;
        mRv.getAdapter().notifyDataSetChanged();
        DepartSelectList.clear();
        mRv2.getAdapter().notifyDataSetChanged();
        mTvAllSelectDepart.setTextColor(Color.parseColor("#333333"));
        mRlAllSelectDepart.setVisibility(View.INVISIBLE);
        mIvAllSelectDepart.setVisibility(View.GONE);
        HashMap<String, String> hashMap = new HashMap<>();
        // An empty keyword leaves out the "name" parameter, so the request is sent with no name
        // filter.
        if (!TextUtils.isEmpty(mKeyword)){
            hashMap.put("name", mKeyword);
        }
        NetApi.getESchools(hashMap, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {

                SchoolsEBean SchoolsBean = new Gson().fromJson(result, SchoolsEBean.class);
                data.clear();
                data.addAll(SchoolsBean.result);
                mRefresh.setRefreshing(false);
                mRv.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFault(String errorMsg) {
                // A fault body is parsed as NetErrorBean JSON to get the message for the toast. A
                // network error only stops the spinner.
                NetErrorBean netErrorBean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                Toast.makeText(mContext, netErrorBean.getMessage(), Toast.LENGTH_SHORT).show();
                mRefresh.setRefreshing(false);
            }

            @Override
            public void onNetError(String msg) {
                mRefresh.setRefreshing(false);
            }
        }));
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
    }


    private void getDepartSelect() {
        HashMap<String, String> hashMap = new HashMap<>();
        // The id is captured so the callbacks can tell whether the user has since picked another
        // school. Example: tap school A, then B. When A's response arrives, "A" differs from
        // selectSchoolId "B" and the response is ignored.
        final String schoolId = selectSchoolId;
        hashMap.put("schoolId", schoolId);
        // A single request with pageSize 100 and pageNum 1. At most 100 departments are loaded,
        // and there is no paging.
        hashMap.put("pageSize", "100");
        hashMap.put("pageNum", "1");
        NetApi.getDepartSelect(hashMap, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {

                if (!schoolId.equals(selectSchoolId))
                    return;
                DepartListBean DepartListBean = new Gson().fromJson(result, DepartListBean.class);
                // A null or empty records list both leave DepartSelectList empty. The "all" row is
                // shown only when at least one department came back.
                if (DepartListBean.result.records!=null && DepartListBean.result.records.size()>0) {
                    DepartSelectList.clear();
                    DepartSelectList.addAll(DepartListBean.result.records);
                }else {
                    DepartSelectList.clear();
                }
                if (DepartSelectList.size()>0){
                    mRlAllSelectDepart.setVisibility(View.VISIBLE);
                }else {
                    mRlAllSelectDepart.setVisibility(View.INVISIBLE);
                }
                mRv2.getAdapter().notifyDataSetChanged();
            }

            // On failure the department list stays empty and the school is unselected, so it can
            // be tapped again.
            @Override
            public void onFault(String errorMsg) {
                NetErrorBean netErrorBean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                departRequestFailed(schoolId, netErrorBean.getMessage());
            }

            @Override
            public void onNetError(String msg) {
                departRequestFailed(schoolId, msg);
            }
        }));
    }

    private void departRequestFailed(String schoolId, String message) {
        // The same staleness check as in onSuccess, so a failure for an earlier school neither
        // clears a newer selection nor shows its toast.
        if (!schoolId.equals(selectSchoolId))
            return;
        selectSchoolId = "";
        selectSchoolName = "";
        mRv.getAdapter().notifyDataSetChanged();
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Applies selectAllDepart to the "all" row's colour and tick and to every department's
     * isCheck, then redraws mRv2.
     */
    private void clickAllDepart() {
        if (selectAllDepart){
            mTvAllSelectDepart.setTextColor(Color.parseColor("#FF2A36"));
            mIvAllSelectDepart.setVisibility(View.VISIBLE);
            for (int i=0; i<DepartSelectList.size();i++){
                DepartSelectList.get(i).isCheck = true;
            }

        }else {
            mTvAllSelectDepart.setTextColor(Color.parseColor("#333333"));
            mIvAllSelectDepart.setVisibility(View.GONE);
            for (int i=0; i<DepartSelectList.size();i++){
                DepartSelectList.get(i).isCheck = false;
            }
        }
        mRv2.getAdapter().notifyDataSetChanged();
    }

    /**
     * Counts unchecked departments. Any count above zero turns the "all" state off; a count of
     * zero turns it on.
     */
    private void checkisAllSeleck() {
        int checkFalseCount = 0;
        for (int i=0; i<DepartSelectList.size();i++){
            if (!DepartSelectList.get(i).isCheck)
                checkFalseCount++;
        }
        if (checkFalseCount>0){
            mTvAllSelectDepart.setTextColor(Color.parseColor("#333333"));
            mIvAllSelectDepart.setVisibility(View.GONE);
            selectAllDepart = false;
        }else {
            selectAllDepart = true;
            mTvAllSelectDepart.setTextColor(Color.parseColor("#FF2A36"));
            mIvAllSelectDepart.setVisibility(View.VISIBLE);
        }
    }
}
