/*
 * A popup with a paged school list beside a department list for the chosen school, where the user
 * picks one school, ticks some or all of its departments, and submits the choice as an event on
 * the EventBus. Opening runs initView and then initData, which wires every listener and makes the
 * first getSchoolList request. Pull-to-refresh and the keyboard search action both reset pageNum
 * to 1 and reload. Choosing a school, by a tap or automatically when a result holds exactly one
 * school, resets the department state and calls getDepartSelect. The "all" toggle and the per-item
 * ticks are kept consistent through selectAllDepart, each item's isCheck flag and the header
 * views.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.lxj.xpopup.impl.PartShadowPopupView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import company.com.lemondm.yixiaozhao.Bean.DepartListBean;
import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Bean.UndersSchoolListBean;
import company.com.lemondm.yixiaozhao.Event.UndersSelectSchoolEvent;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class UnderTalentSeaSelectSchoolPPW extends PartShadowPopupView {
    private final Context mContext;
    private RecyclerView mRv;
    /**
     * Page requested by getSchoolList; every shown path sets it to 1 before loading, so each reply
     * replaces data rather than appending to it.
     */
    private Integer pageNum = 1;
    private SwipeRefreshLayout mRefresh;
    private EditText mSearchEt;
    /**
     * Sent as schoolName only when non-empty, and updated only by the search action, so text typed
     * without pressing search is not used by a pull-to-refresh.
     */
    private String mKeyword = "";
    private TextView mTvSubmit;
    /**
     * Given by the constructor and sent with every school list request.
     */
    private String undersId = "";

    //学校数据源
    private ArrayList<UndersSchoolListBean.ResultDTO> data = new ArrayList<>();

    //筛选项数据源
    private RecyclerView mRv2;
    private RelativeLayout mRlAllSelectDepart;
    private ImageView mIvAllSelectDepart;
    private TextView mTvAllSelectDepart;
    private TextView mTvClear;

    //院系列表
    private ArrayList<DepartListBean.ResultBean.RecordsBean> DepartSelectList = new ArrayList<>();
    // 当前选中的学校
    private String selectSchoolId = "";
    /**
     * An empty selectSchoolId means no school is chosen yet, and submit then closes without
     * posting an event.
     */
    private String selectSchoolName = "";
    //是否选中全部院系
    private Boolean selectAllDepart = false;

    /**
     * Only stores the values; views are looked up later, in onCreate.
     */
    public UnderTalentSeaSelectSchoolPPW(@NonNull Context mContext, String undersId) {
        super(mContext);
        this.mContext = mContext;
        this.undersId = undersId;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // initView must run first, because initData attaches listeners and adapters to the views
        // it finds.
        initView();
        initData();
    }

    private void initView() {
        mSearchEt = findViewById(R.id.mSearchEt);
        mTvSubmit = findViewById(R.id.mTvSubmit);

        mRlAllSelectDepart = findViewById(R.id.mRlAllSelectDepart);
        mIvAllSelectDepart = findViewById(R.id.mIvAllSelectDepart);
        mTvAllSelectDepart = findViewById(R.id.mTvAllSelectDepart);
        mTvClear = findViewById(R.id.mTvClear);

        mRefresh = findViewById(R.id.mRefresh);
        mRv = findViewById(R.id.mRv);
        mRv2 = findViewById(R.id.mRv2);

        mRv.setLayoutManager(new LinearLayoutManager(mContext));
        mRv2.setLayoutManager(new LinearLayoutManager(mContext));

        mSearchEt.setHint("请输入高校名称");
    }

    /**
     * 第一次打开
     */
    private void initData() {
        //刷新
        mRefresh.setColorSchemeColors(Color.parseColor("#FF2A36"));//初始化进度条颜色
        // The spinner shows before the first request, and every getSchoolList callback turns it
        // off again.
        mRefresh.setRefreshing(true);//开启进度条
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                getSchoolList();//加载数据
            }
        });
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key is handled; returning false for other actions leaves them to
                // their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mKeyword = mSearchEt.getText().toString();
                    pageNum = 1;
                    getSchoolList();//加载数据
                    return true;
                }
                return false;
            }
        });

        //学校列表
        mRv.setAdapter(new CommonAdapter<UndersSchoolListBean.ResultDTO>(mContext,
                R.layout.underscore_text_item, data) {
            @Override
            protected void convert(ViewHolder holder, UndersSchoolListBean.ResultDTO o, int position) {
                // The highlight comes from comparing ids, so a redraw of mRv after a selection
                // change is needed to move it.
                if (selectSchoolId.equals(o.id)) {
                    holder.setTextColor(R.id.mTv, Color.parseColor("#FF2A36"));
                } else {
                    holder.setTextColor(R.id.mTv, Color.parseColor("#333333"));
                }
                holder.setText(R.id.mTv, o.name);
                holder.setOnClickListener(R.id.mTv, view -> {
                    // Tapping the school that is already selected, with its departments listed,
                    // returns here, so its department ticks are kept and the department list is
                    // not requested again.
                    if (selectSchoolId.equals(o.id) && !DepartSelectList.isEmpty()) {
                        return;
                    }
                    selectSchoolId = o.id;
                    selectSchoolName = o.name;

                    // Switching school clears the department ticks and the all flag, hides the
                    // header until the new list arrives, redraws the schools to move the
                    // highlight, and only then requests departments.
                    selectAllDepart = false;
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
        //部门列表
        mRv2.setAdapter(new CommonAdapter<DepartListBean.ResultBean.RecordsBean>(mContext,
                R.layout.underscore_text_depart_item, DepartSelectList) {
            @Override
            protected void convert(ViewHolder holder, DepartListBean.ResultBean.RecordsBean o, int position) {
                holder.setText(R.id.mTv, o.name);
                // isCheck lives on the record itself, so ticks survive redraws until the list is
                // cleared or reloaded.
                if (o.isCheck) {
                    holder.setTextColor(R.id.mTv, Color.parseColor("#FF2A36"));
                    holder.setVisible(R.id.mIv, true);
                } else {
                    holder.setTextColor(R.id.mTv, Color.parseColor("#333333"));
                    holder.setVisible(R.id.mIv, false);
                }
                holder.setOnClickListener(R.id.mLl, v -> {
                    // Flips the record at the bound position, then checkisAllSeleck updates the
                    // all flag and header before the redraw.
                    DepartSelectList.get(position).isCheck = !DepartSelectList.get(position).isCheck;
                    checkisAllSeleck();
                    mRv2.getAdapter().notifyDataSetChanged();
                });
            }
        });
        //全选
        mRlAllSelectDepart.setOnClickListener(view -> {
            // Toggles the all flag, and clickAllDepart pushes the new value onto every department.
            selectAllDepart = !selectAllDepart;
            clickAllDepart();
        });
        //清空
        mTvClear.setOnClickListener(v -> {
            // Clear always turns the all flag off, so clickAllDepart unticks every department.
            selectAllDepart = false;
            clickAllDepart();
        });
        //提交
        mTvSubmit.setOnClickListener(v -> {
            // With no school chosen the popup just closes and nothing is posted.
            if (TextUtils.isEmpty(selectSchoolId)) {
                dismiss();
                return;
            }
            // The event carries the chosen id and name, the department list with each item's
            // isCheck flag, and the all flag.
            EventBus.getDefault().post(new UndersSelectSchoolEvent(selectSchoolId, selectSchoolName,
                    DepartSelectList, selectAllDepart));
            dismiss();
        });
        // First load, using page 1, an empty keyword and the constructor's undersId.
        getSchoolList();
    }

    /**
     * Resets the department panel, builds the query from pageNum, a page size of 20, undersId and
     * the optional keyword, and on success fills data, redraws, and auto-selects when the result
     * holds exactly one school.
     */
    private void getSchoolList() {
        //清空院系列表，回复原状
        DepartSelectList.clear();
        mRv2.getAdapter().notifyDataSetChanged();
        mTvAllSelectDepart.setTextColor(Color.parseColor("#333333"));
        mRlAllSelectDepart.setVisibility(View.INVISIBLE);
        mIvAllSelectDepart.setVisibility(View.GONE);

        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNum", pageNum);
        map.put("pageSize", "20");
        map.put("undersId", undersId);
        if (!TextUtils.isEmpty(mKeyword)) {
            map.put("schoolName", mKeyword);
        }
        NetApi.getSchoolByUndersId(map, new OnSuccessAndFaultSub(
                new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        UndersSchoolListBean bean = new Gson().fromJson(result,
                                UndersSchoolListBean.class);
                        // Page 1 replaces the list; any other page appends to it.
                        if (pageNum == 1) {
                            data.clear();
                            data.addAll(bean.result);
                        } else {
                            data.addAll(bean.result);
                        }
                        mRefresh.setRefreshing(false);
                        mRv.getAdapter().notifyDataSetChanged();
                        //如果只有一个，自动选中
                        if (data.size() == 1) {
                            // When a search matches a single school, it is selected and its
                            // departments are loaded with no tap, following the same reset steps
                            // as a tap.
                            selectSchoolId = data.get(0).id;
                            selectSchoolName = data.get(0).name;

                            selectAllDepart = false;
                            DepartSelectList.clear();
                            mRv2.getAdapter().notifyDataSetChanged();
                            mTvAllSelectDepart.setTextColor(Color.parseColor("#333333"));
                            mRlAllSelectDepart.setVisibility(View.INVISIBLE);
                            mIvAllSelectDepart.setVisibility(View.GONE);

                            mRv.getAdapter().notifyDataSetChanged();
                            getDepartSelect();
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        // errorMsg is parsed as a JSON NetErrorBean, and its message is shown as a
                        // toast.
                        NetErrorBean bean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                        Toast.makeText(mContext, bean.getMessage(), Toast.LENGTH_SHORT).show();
                        mRefresh.setRefreshing(false);
                    }

                    @Override
                    public void onNetError(String msg) {
                        // A network error only stops the spinner; no message is shown.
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

    @Override
    protected int getImplLayoutId() {
        return R.layout.talent_sea_select_school_ppw;
    }

    //选择全部院系
    private void clickAllDepart() {
        // Applies selectAllDepart to the header text colour and tick icon and to every
        // department's isCheck, then redraws.
        if (selectAllDepart) {
            mTvAllSelectDepart.setTextColor(Color.parseColor("#FF2A36"));
            mIvAllSelectDepart.setVisibility(View.VISIBLE);
            for (int i = 0; i < DepartSelectList.size(); i++) {
                DepartSelectList.get(i).isCheck = true;
            }
        } else {
            mTvAllSelectDepart.setTextColor(Color.parseColor("#333333"));
            mIvAllSelectDepart.setVisibility(View.GONE);
            for (int i = 0; i < DepartSelectList.size(); i++) {
                DepartSelectList.get(i).isCheck = false;
            }
        }
        mRv2.getAdapter().notifyDataSetChanged();
    }

    //手动选择
    private void checkisAllSeleck() {
        // Counts unticked departments to decide the all flag. For example, with 3 departments and
        // 2 ticked the count is 1, so all goes off; ticking the third makes it 0, so all goes on.
        int unCheckNums = 0;
        for (int i = 0; i < DepartSelectList.size(); i++) {
            if (DepartSelectList.get(i).isCheck == false) {
                unCheckNums++;
            }
        }
        if (unCheckNums > 0) {
            mTvAllSelectDepart.setTextColor(Color.parseColor("#333333"));
            mIvAllSelectDepart.setVisibility(View.GONE);
            selectAllDepart = false;
        } else {
            selectAllDepart = true;
            mTvAllSelectDepart.setTextColor(Color.parseColor("#FF2A36"));
            mIvAllSelectDepart.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取当前学校院系列表
     */
    private void getDepartSelect() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // Records which school this request is for; a reply arriving after the user picked another
        // school is dropped by the check in onSuccess.
        final String requestSchoolId = selectSchoolId;
        map.put("schoolId", selectSchoolId);
        // Asks for a single page of up to 100 departments.
        map.put("pageSize", "100");
        map.put("pageNum", "1");
        NetApi.getDepartSelect(map, new OnSuccessAndFaultSub(
                new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        if (!requestSchoolId.equals(selectSchoolId)) {
                            return;
                        }
                        DepartListBean bean = new Gson().fromJson(result, DepartListBean.class);
                        // Null or empty records leave the list empty, and the header below is then
                        // hidden.
                        if (bean.result.records != null && bean.result.records.size() > 0) {
                            DepartSelectList.clear();
                            DepartSelectList.addAll(bean.result.records);
                        } else {
                            DepartSelectList.clear();
                        }

                        // The all-departments header is shown only when there is at least one
                        // department to tick.
                        if (DepartSelectList.size() > 0) {
                            mRlAllSelectDepart.setVisibility(View.VISIBLE);
                        } else {
                            mRlAllSelectDepart.setVisibility(View.INVISIBLE);
                        }

                        mRv2.getAdapter().notifyDataSetChanged();
                    }

                    // Failures are ignored, so the list stays as it was cleared when the school
                    // was chosen.
                    @Override
                    public void onFault(String errorMsg) {

                    }

                    @Override
                    public void onNetError(String msg) {

                    }
                }));
    }
}
