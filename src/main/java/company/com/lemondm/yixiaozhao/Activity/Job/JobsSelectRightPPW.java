/*
 * A drawer popup for picking a job position, either from a two-level category list or from a name
 * search, that reports the pick over EventBus. The constructor takes the category list. onCreate
 * wires the views, then initData fills the left list with categories and the right list with the
 * first category's children. Tapping a category rebuilds the right list for it, while a search
 * replaces both lists with server results until the text is cleared. Each final pick posts a
 * SelectPosBean with a display name and an id, then dismisses the popup.
 */
package company.com.lemondm.yixiaozhao.Activity.Job;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lxj.xpopup.core.DrawerPopupView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Bean.PosInfoListBean;
import company.com.lemondm.yixiaozhao.Bean.PosNameBean;
import company.com.lemondm.yixiaozhao.Bean.SelectPosBean;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class JobsSelectRightPPW extends DrawerPopupView {

    //职位
    private EditText mMSearchEt;
    private ImageView mMCLear;
    private TextView mMSearchText;
    private RecyclerView mMRvListLeft;
    private RecyclerView mMRvListRight;
    //搜索
    private RecyclerView mMRvSearch;

    /**
     * The category view and the search-result view share the popup; each time the code switches,
     * it shows one and hides the other.
     */
    private LinearLayout mMLLJobsInfoList;
    private LinearLayout mMLLJobsSearchList;
    private Context mContext;

    /**
     * Index of the highlighted category. It starts at 0 to match the right list, which is first
     * built from the first category.
     */
    private int selectPosition = 0;
    /**
     * Categories from the caller, each with an optional child list. The list may be null or empty,
     * which initData treats as a failure.
     */
    private ArrayList<PosInfoListBean.ResultBean> listBean;

    public JobsSelectRightPPW(Context context,ArrayList<PosInfoListBean.ResultBean> bean) {
        super(context);
        this.listBean = bean;
        this.mContext = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
        initData();
    }


    private void initView() {
        mMSearchEt = (EditText) findViewById(R.id.mSearchEt);
        mMCLear = (ImageView) findViewById(R.id.mCLear);
        mMSearchText = (TextView) findViewById(R.id.mSearchText);
        mMRvListLeft = (RecyclerView) findViewById(R.id.mRvListLeft);
        mMRvListRight = (RecyclerView) findViewById(R.id.mRvListRight);
        mMLLJobsInfoList = (LinearLayout) findViewById(R.id.mLLJobsInfoList);
        mMRvSearch = (RecyclerView) findViewById(R.id.mRvSearch);
        mMLLJobsSearchList = (LinearLayout) findViewById(R.id.mLLJobsSearchList);

        mMRvListLeft.setLayoutManager(new LinearLayoutManager(mContext));
        mMRvListRight.setLayoutManager(new LinearLayoutManager(mContext));
        mMRvSearch.setLayoutManager(new LinearLayoutManager(mContext));

        mMSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the text, or leaving only spaces, returns to the category view. Typing
                // never searches by itself; only the search button does.
                if (mMSearchEt.getText().toString().trim().equals("")) {
                    mMLLJobsSearchList.setVisibility(View.GONE);
                    mMLLJobsInfoList.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initData() {
        // With nothing to show, the popup reports the failure and dismisses itself before any
        // adapter is set.
        if (listBean == null || listBean.size() <= 0) {
            Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_LONG).show();
            dismiss();
            return;
        }
        mMRvListLeft.setAdapter(new CommonAdapter<PosInfoListBean.ResultBean>(mContext, R.layout.item_text, listBean) {
            @Override
            protected void convert(ViewHolder holder, PosInfoListBean.ResultBean resultBean, int position) {
                // Rows are coloured by comparing with selectPosition at bind time: the selected
                // row is red and all others are dark grey.
                if (selectPosition == position) {
                    holder.setTextColor(R.id.mTv, Color.parseColor("#FF2A36"));
                } else {
                    holder.setTextColor(R.id.mTv, Color.parseColor("#282828"));
                }
                holder.setText(R.id.mTv, resultBean.name);
                holder.setOnClickListener(R.id.mTv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping category 2, for example, sets selectPosition to 2 and builds a
                        // fresh right adapter for its children, using an empty list when child is
                        // null. notifyDataSetChanged then rebinds every left row, so row 2 turns
                        // red and the previous one grey.
                        selectPosition = position;
                        mMRvListRight.setAdapter(new CommonAdapter<PosInfoListBean.ResultBean.ChildBean>(mContext, R.layout.item_text,
                                resultBean.child != null ? resultBean.child : new ArrayList<PosInfoListBean.ResultBean.ChildBean>()) {
                            @Override
                            protected void convert(ViewHolder holder, PosInfoListBean.ResultBean.ChildBean childBean, int position) {
                                holder.setText(R.id.mTv, childBean.name);
                                holder.setOnClickListener(R.id.mTv, v -> {
                                    //通知
                                    EventBus.getDefault().post(new SelectPosBean(resultBean.name + "/" + childBean.name, childBean.id));
                                    dismiss();
                                });
                            }
                        });
                        mMRvListLeft.getAdapter().notifyDataSetChanged();
                    }
                });

            }
        });
        // The first category's children appear only when that list is non-empty. Otherwise the
        // right list stays without an adapter until a category is tapped.
        if (listBean.get(0).child != null && listBean.get(0).child.size() > 0) {
            mMRvListRight.setAdapter(new CommonAdapter<PosInfoListBean.ResultBean.ChildBean>(mContext, R.layout.item_text,
                    listBean.get(0).child) {
                @Override
                protected void convert(ViewHolder holder, PosInfoListBean.ResultBean.ChildBean childBean, int position) {
                    holder.setText(R.id.mTv, childBean.name);
                    holder.setOnClickListener(R.id.mTv, v -> {
                        //通知
                        EventBus.getDefault().post(new SelectPosBean(listBean.get(0).name + "/" + childBean.name, childBean.id));
                        dismiss();
                    });
                }
            });
        }
        mMSearchText.setOnClickListener(v -> {
            searchJobs();
        });
    }


    private void searchJobs() {
        // Only trimmed text is searched; empty text restores the category view instead of sending
        // a request.
        String s = mMSearchEt.getText().toString().trim();
        if (TextUtils.isEmpty(s)) {
            Toast.makeText(mContext, "请输入搜索内容", Toast.LENGTH_LONG).show();
            mMLLJobsSearchList.setVisibility(View.GONE);
            mMLLJobsInfoList.setVisibility(View.VISIBLE);
        } else {

            HashMap<Object, Object> map = new HashMap<>();
            // The server receives the search text under the single key "name".
            map.put("name", s);

            NetApi.getByPosName(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                @Override
                public void onSuccess(String result) {
                    // A null result leaves both views as they were.
                    PosNameBean posNameBean = new Gson().fromJson(result, PosNameBean.class);
                    if (posNameBean.result != null) {
                        mMLLJobsSearchList.setVisibility(View.VISIBLE);
                        mMLLJobsInfoList.setVisibility(View.GONE);
                        mMRvSearch.setAdapter(new CommonAdapter<PosNameBean.ResultBean>(mContext, R.layout.search_jobs_item,
                                posNameBean.result) {
                            @Override
                            protected void convert(ViewHolder holder, PosNameBean.ResultBean bean, int position) {
                                holder.setText(R.id.mTvName, bean.name);
                                holder.setText(R.id.mTvAllName, bean.posAllName);
                                holder.setOnClickListener(R.id.mLL, v -> {
                                    //传值
                                    EventBus.getDefault().post(new SelectPosBean(bean.posAllName, bean.id));
                                    dismiss();
                                });
                            }
                        });
                    }
                }

                @Override
                public void onFault(String errorMsg) {
                    NetErrorBean netErrorBean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                    Toast.makeText(mContext, netErrorBean.getMessage(), Toast.LENGTH_LONG).show();
                }

                @Override
                public void onNetError(String msg) {
                    Toast.makeText(mContext, "搜索失败", Toast.LENGTH_LONG).show();
                }
            }));
        }
    }


    @Override
    protected int getImplLayoutId() {
        // XPopup inflates this layout as the drawer's content, and findViewById in initView looks
        // inside it.
        return R.layout.jobs_select_right_ppw;
    }

}
