/*
 * Shows a paged, filterable list of job positions above a horizontal strip of reward positions.
 * onCreateView binds the views in initView, then initData wires the listeners and sends the first
 * requests. The filter fields (hot, cityId, cityType, mKeyword and the others) are shared by every
 * trigger: swipe refresh, Enter, the search button and popup dismissal. Each trigger resets mPage
 * to 1, empties jobList and calls getPositionList, which builds the query and hands it to
 * getStuProfessions. That method fills jobList from the response. The list adapter holds the same
 * jobList instance, so every change to it is made in place and followed by notifyDataSetChanged.
 */
package company.com.lemondm.yixiaozhao.Fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import company.com.lemondm.yixiaozhao.Activity.RedBagProject.RedBagJobListActivity;
import company.com.lemondm.yixiaozhao.Bean.AllJobListBean;
import company.com.lemondm.yixiaozhao.Bean.MoneyRewardPositionListBean;
import company.com.lemondm.yixiaozhao.Global.BaseFragment;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.MyLogUtils;
import company.com.lemondm.yixiaozhao.View.CityPopupWindow;
import company.com.lemondm.yixiaozhao.View.popupwindow.HotPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One onClick handles the clear button, the search button and the four filter tabs, dispatching on
 * the view id.
 */
public class RecruitFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Android re-creates fragments through a public no-argument constructor, so this one must
     * stay.
     */
    public RecruitFragment() {
    }

    private SwipeRefreshLayout mRefresh;
    private LinearLayout mllAllFeatures;
    /**
     * One-based page number sent as pageNum. Scrolling to the end raises it, any new search or
     * filter resets it to 1, and a failed request lowers it again.
     */
    private int mPage = 1;
    /**
     * Backing list for the main adapter. The adapter was given this exact reference, so it is
     * cleared and appended to, never reassigned.
     */
    private List<AllJobListBean.ResultBean.RecordsBean> jobList = new ArrayList<>();
    private RecyclerView mRecruitList;
    private LinearLayout mNoRecruit;
    private RecyclerView mRvRedBagJob;
    private TextView mTvAllRedBagJob;
    private ImageView mCLear;
    private EditText mSearchEt;
    private TextView mSearchText;
    /**
     * Filter values passed to getPositionList. A null or empty value leaves its key out of the
     * request entirely.
     */
    private String cityId;
    private String modeId;
    private String salaryId;
    private String eduId;
    private String mKeyword;
    private LinearLayout mHot;
    private LinearLayout mCity;
    private LinearLayout mType;
    private LinearLayout mMode;

    private ImageView mHotArrow;
    private ImageView mCityArrow;
    private ImageView mTypeArrow;
    private ImageView mModeArrow;

    private TextView mCityText;
    private TextView mTypeText;
    private TextView mModeText;
    private TextView mHotText;

    private View mHotIndicator;
    private View mCityIndicator;
    private View mTypeIndicator;
    private View mModeIndicator;

    private CityPopupWindow cityPopupWindow;
    private HotPopupWindow hotPopupWindow;
    /**
     * Used to hide the soft keyboard before a search. It is assigned in initView through this.,
     * because a local variable there has the same name.
     */
    private InputMethodManager manager;

    //分类选择
    private String hot = "1";//1热门2最新

    /**
     * Filled from the city popup on dismissal and sent as cityType. typeType is passed along with
     * the other filters.
     */
    private String cityType;
    private String typeType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it.
        View view = inflater.inflate(R.layout.fragment_recruit, container, false);
        // initView must run first, since initData reads the views it assigns.
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        mllAllFeatures = view.findViewById(R.id.mllAllFeatures);
        mSearchEt = view.findViewById(R.id.mSearchEt);
        //全部红包职位
        mTvAllRedBagJob = view.findViewById(R.id.mTvAllRedBagJob);
        mCLear = view.findViewById(R.id.mCLear);
        mCLear.setOnClickListener(this);
        mSearchText = view.findViewById(R.id.mSearchText);
        mSearchText.setOnClickListener(this);
        mHot = view.findViewById(R.id.mHot);
        mHot.setOnClickListener(this);
        mHotText = view.findViewById(R.id.mHotText);
        mHotArrow = view.findViewById(R.id.mHotArrow);
        mHotIndicator = view.findViewById(R.id.mHotIndicator);

        mCity = view.findViewById(R.id.mCity);
        mCity.setOnClickListener(this);
        mCityText = view.findViewById(R.id.mCityText);
        mCityArrow = view.findViewById(R.id.mCityArrow);
        mCityIndicator = view.findViewById(R.id.mCityIndicator);
        mType = view.findViewById(R.id.mType);
        mType.setOnClickListener(this);
        mTypeText = view.findViewById(R.id.mTypeText);
        mTypeArrow = view.findViewById(R.id.mTypeArrow);
        mTypeIndicator = view.findViewById(R.id.mTypeIndicator);
        mMode = view.findViewById(R.id.mMode);
        mMode.setOnClickListener(this);
        mModeText = view.findViewById(R.id.mModeText);
        mModeArrow = view.findViewById(R.id.mModeArrow);
        mRefresh = view.findViewById(R.id.mRefresh);
        mModeIndicator = view.findViewById(R.id.mModeIndicator);
        mRecruitList = view.findViewById(R.id.mRecruitList);
        // This local hides the manager field only inside initView; the field is set explicitly
        // below.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecruitList.setLayoutManager(manager);
        mNoRecruit = view.findViewById(R.id.mNoRecruit);
        this.manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        mRvRedBagJob = view.findViewById(R.id.mRvRedBagJob);
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        // Horizontal layout for the reward strip, unlike the vertical main list.
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvRedBagJob.setLayoutManager(lm);
    }

    private void initData() {
        // The reward strip loads independently of the main list, and its adapter is only attached
        // when its own response arrives.
        initRedBagJobModel();
        // The main adapter is set before any listener or the first fetch runs, because all of them
        // call getAdapter().notifyDataSetChanged().
        initRecyclerAdapter();
        mRefresh.setColorSchemeColors(Color.parseColor("#FF2A36"));
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1 with the current filters. Clearing and
                // notifying first removes the stale rows while the request is in flight.
                mPage = 1;
                jobList.clear();
                mRecruitList.getAdapter().notifyDataSetChanged();
                getPositionList(hot, cityId, modeId, salaryId, eduId, mKeyword, cityType, typeType);
            }
        });

        mRecruitList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // itemCount is the index of the last item, not the count. With 10 rows, itemCount
                // is 9; when scrolling settles with position 9 visible, mPage goes from 1 to 2 and
                // page 2 is requested. With an empty list, itemCount is -1 and
                // findLastVisibleItemPosition returns NO_POSITION (-1), so the positions match.
                // The childCount > 0 check is what stops a request in that case.
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int itemCount = recyclerView.getAdapter().getItemCount() - 1;
                int lastVisiableItemPosition = manager.findLastVisibleItemPosition();

                //获取屏幕上所有条目个数
                int childCount = recyclerView.getChildCount();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiableItemPosition == itemCount
                        && childCount > 0) {
                    mPage++;
                    getPositionList(hot, cityId, modeId, salaryId, eduId, mKeyword, cityType, typeType);
                }
            }
        });

        mSearchEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one Enter press searches once rather than on
                // both down and up. Returning false lets the EditText still receive the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (manager.isActive()) {
                        manager.hideSoftInputFromWindow(mSearchEt.getApplicationWindowToken(), 0);
                    }
                    mPage = 1;
                    jobList.clear();
                    mRecruitList.getAdapter().notifyDataSetChanged();
                    // The keyword is taken only when a search is triggered. Typing alone never
                    // changes mKeyword, so paging and other filters keep using the last searched
                    // text.
                    mKeyword = mSearchEt.getText().toString().trim();
                    getPositionList(hot, cityId, modeId, salaryId, eduId, mKeyword, cityType, typeType);
                }
                return false;
            }
        });
        //搜索框检测是否有内容
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //当前输入内容大于0显示清除按钮
                if (mSearchEt.getText().toString().trim().length() > 0) {
                    mCLear.setVisibility(View.VISIBLE);
                } else {
                    mCLear.setVisibility(View.GONE);
                }
            }
        });

        // First load with the defaults. hot is "1" and the other filters are null, so the query
        // has only sort, pageNum=1 and pageSize=10.
        getPositionList(hot, cityId, modeId, salaryId, eduId, mKeyword, cityType, typeType);
    }

    /**
     * Requests page 1 of five reward positions. The adapter is created inside onSuccess, so a
     * fault or network error leaves the strip with no adapter and nothing shown.
     */
    private void initRedBagJobModel() {
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNum", "1");
        map.put("pageSize", "5");
        NetApi.getMoneyRewardPositionList(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                MoneyRewardPositionListBean bean = new Gson().fromJson(result, MoneyRewardPositionListBean.class);
                // bean.result.records becomes the adapter data directly; later requests do not
                // refresh it.
                mRvRedBagJob.setAdapter(new CommonAdapter<MoneyRewardPositionListBean.ResultDTO.RecordsDTO>(getActivity(),
                        R.layout.joblist_regbag_job_item, bean.result.records) {
                    @Override
                    protected void convert(ViewHolder holder, MoneyRewardPositionListBean.ResultDTO.RecordsDTO record, int position) {
                        holder.setText(R.id.mTvCompanyName, record.companyName);
                        holder.setText(R.id.mTvJobName, record.name);
                        /*红包内容上架下架*/
                        if (record.isDel.equals("1")) {
                            holder.setImageDrawable(R.id.mIvRedBagBg, getResources().getDrawable(R.drawable.icon_red_bag_bg_aplhe));
                        } else {
                            holder.setImageDrawable(R.id.mIvRedBagBg, getResources().getDrawable(R.drawable.icon_red_bag_bg));
                        }
                        String eduStr = "";
                        // String codes "1" to "5" map to education labels; any other code shows an
                        // empty string.
                        switch (record.educationalBackground) {
                            case "1":
                                eduStr = "不限";
                                break;
                            case "2":
                                eduStr = "专科";
                                break;
                            case "3":
                                eduStr = "本科";
                                break;
                            case "4":
                                eduStr = "硕士";
                                break;
                            case "5":
                                eduStr = "博士";
                                break;
                        }
                        holder.setText(R.id.mTvEdu, eduStr);

                        String priceStr = "";
                        // This strip maps only codes "2" to "7". Code "1" and unknown codes show
                        // an empty string, unlike the main list, where salary 1 has its own label.
                        switch (record.salary) {
                            case "2":
                                priceStr = "3-4k";
                                break;
                            case "3":
                                priceStr = "4-5k";
                                break;
                            case "4":
                                priceStr = "5-10k";
                                break;
                            case "5":
                                priceStr = "10-20k";
                                break;
                            case "6":
                                priceStr = "20-50k";
                                break;
                            case "7":
                                priceStr = "50k以上";
                                break;
                        }
                        holder.setText(R.id.mTvJobPrice, priceStr);
                        // For example, moneyReward 50 and surplusNumber 3 render as "50元" and
                        // "剩3人".
                        holder.setText(R.id.mTvPrice, record.moneyReward + "元");
                        holder.setText(R.id.mTvNumber, "剩" + record.surplusNumber + "人");
                        // Tapping a card only shows a notice; it opens no detail screen.
                        holder.setOnClickListener(R.id.mRl, view -> showMessage("仅供浏览平台职位列表，暂不支持查看详情"));
                    }
                });
            }

            @Override
            public void onFault(String errorMsg) {
            }

            @Override
            public void onNetError(String errorMsg) {

            }
        }));

        // The "all reward positions" link opens RedBagJobListActivity with no extras.
        mTvAllRedBagJob.setOnClickListener(view -> {
            startActivity(new Intent(getActivity(), RedBagJobListActivity.class));
        });
    }

    private void initRecyclerAdapter() {
        // Binds each RecordsBean from jobList. Here salary and education arrive as int codes, not
        // the strings used by the reward strip.
        mRecruitList.setAdapter(new CommonAdapter<AllJobListBean.ResultBean.RecordsBean>(getActivity(),
                R.layout.new_red_bag_job_item, jobList) {
            @Override
            protected void convert(ViewHolder holder, AllJobListBean.ResultBean.RecordsBean bean, int position) {
                // Int codes 1 to 7 each set a salary label. Any other value sets no text on
                // mTvJobPrice.
                switch (bean.getSalary()) {
                    case 1:
                        holder.setText(R.id.mTvJobPrice, "面议");
                        break;
                    case 2:
                        holder.setText(R.id.mTvJobPrice, "3-4k");
                        break;
                    case 3:
                        holder.setText(R.id.mTvJobPrice, "4-5k");
                        break;
                    case 4:
                        holder.setText(R.id.mTvJobPrice, "5-10k");
                        break;
                    case 5:
                        holder.setText(R.id.mTvJobPrice, "10-20k");
                        break;
                    case 6:
                        holder.setText(R.id.mTvJobPrice, "20-50k");
                        break;
                    case 7:
                        holder.setText(R.id.mTvJobPrice, "50k以上");
                        break;
                }
                holder.setText(R.id.mTvJobName, bean.getName());
                holder.setText(R.id.mTvAddress, bean.getCityName() + " ");
                // Combines the city and the education label, and this overwrites the text set just
                // above. For example, city "A" with code 3 gives "A " followed by the third
                // education label. An empty city gives only the label.
                String address = bean.getCityName().isEmpty() ? "" : (bean.getCityName() + " ");
                switch (bean.getEducationalBackground()) {
                    case 1:
                        address += "不限";
                        break;
                    case 2:
                        address += "专科";
                        break;
                    case 3:
                        address += "本科";
                        break;
                    case 4:
                        address += "硕士";
                        break;
                    case 5:
                        address += "博士";
                        break;
                }
                holder.setText(R.id.mTvAddress, address);
                holder.setText(R.id.mTvCompanyName, bean.getCompanyName());
                // Comparing from the literal side means a null hot value simply hides the marker.
                if ("1".equals(bean.getHot())) {
                    //热门
                    holder.setVisible(R.id.mHot, true);
                } else {
                    holder.setVisible(R.id.mHot, false);
                }
                // As in the reward strip, a tap only shows a notice.
                holder.setOnClickListener(R.id.mLl, view -> showMessage("仅供浏览平台职位列表，暂不支持查看详情"));

                //首页全国招聘职位红包
                if (bean.isReward()) {
                    holder.setVisible(R.id.mRl1, true);
                    holder.setText(R.id.mTvPrice, bean.getReward().getMoneyReward() + "元");
                    holder.setText(R.id.mTvNumber, "剩" + bean.getReward().getSurplusNumber() + "人");
                } else {
                    holder.setVisible(R.id.mRl1, false);
                    holder.setText(R.id.mTvPrice, "0元");
                    holder.setText(R.id.mTvNumber, "共0人");
                }
            }
        });
    }

    /**
     * Parameter names differ from the fields passed in: modeId is sent as "type", mKeyword as
     * "name" and hot as "sort". TextUtils.isEmpty is true for both null and "", so a city cleared
     * to "" drops the cityId key. pageNum is taken from the current mPage, and pageSize is always
     * 10.
     */
    private void getPositionList(String sort, String cityId, String type, String salary,
                                 String educationalBackground, String name, String cityType, String typeType) {
        //开始刷新
        mRefresh.setRefreshing(true);
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(sort)) {
            map.put("sort", sort);
        }
        if (!TextUtils.isEmpty(cityId)) {
            map.put("cityId", cityId);
        }
        if (!TextUtils.isEmpty(type)) {
            map.put("type", type);
        }
        if (!TextUtils.isEmpty(name)) {
            map.put("name", name);
        }
        if (!TextUtils.isEmpty(salary)) {
            map.put("salary", salary);
        }
        if (!TextUtils.isEmpty(educationalBackground)) {
            map.put("educationalBackground", educationalBackground);
        }
        if (!TextUtils.isEmpty(cityType)) {
            map.put("cityType", cityType);
        }
        if (!TextUtils.isEmpty(typeType)) {
            map.put("typeType", typeType);
        }
        map.put("pageNum", mPage + "");
        map.put("pageSize", "10");
        getStuProfessions(map);
    }

    private void getStuProfessions(Map<String, String> map) {
        NetApi.getProfessions(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                mRefresh.setRefreshing(false);
                // Page 1 replaces the list and later pages append to it. The triggers already
                // cleared jobList, so the clear here matters when responses overlap.
                AllJobListBean allJobListBean = new Gson().fromJson(result, AllJobListBean.class);
                if (mPage == 1) {
                    jobList.clear();
                    jobList.addAll(allJobListBean.getResult().getRecords());
                } else {
                    jobList.addAll(allJobListBean.getResult().getRecords());
                }
                // The empty layout depends on the whole merged list. An empty later page therefore
                // keeps the existing rows visible.
                if (jobList.size() <= 0) {
                    //没有数据展示显示布局
                    mNoRecruit.setVisibility(View.VISIBLE);
                    mRecruitList.setVisibility(View.GONE);
                } else {
                    mNoRecruit.setVisibility(View.GONE);
                    mRecruitList.setVisibility(View.VISIBLE);
                }
                // One notify after the list mutation refreshes every row, whether rows were
                // replaced or appended.
                mRecruitList.getAdapter().notifyDataSetChanged();

            }

            @Override
            public void onFault(String errorMsg) {
                mRefresh.setRefreshing(false);
                MyLogUtils.e("getProfessions===", "onFault====" + errorMsg);
                // Undoes the page increment so the next scroll to the end asks for the same page
                // again. For example, if page 3 fails, mPage goes back to 2 and the next scroll
                // requests 3. A failed page 1 stays at 1.
                if (mPage > 1) {
                    mPage--;
                }
            }

            @Override
            public void onNetError(String errorMsg) {
                mRefresh.setRefreshing(false);
                MyLogUtils.e("getProfessions===", "onNetError====" + errorMsg);
                // Same rollback as onFault, applied to network errors.
                if (mPage > 1) {
                    mPage--;
                }
            }
        }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mCLear:
                // Clears the keyword and the field text, and the watcher then hides this button.
                // No request is sent, so the list keeps its current rows until the next search or
                // filter.
                mKeyword = null;
                mSearchEt.setText("");
                break;
            case R.id.mSearchText:
                // Same sequence as pressing Enter: hide the keyboard, restart at page 1 and search
                // with the trimmed text.
                if (manager.isActive()) {
                    manager.hideSoftInputFromWindow(mSearchEt.getApplicationWindowToken(), 0);
                }
                mPage = 1;
                jobList.clear();
                mRecruitList.getAdapter().notifyDataSetChanged();
                mKeyword = mSearchEt.getText().toString().trim();
                getPositionList(hot, cityId, modeId, salaryId, eduId, mKeyword, cityType, typeType);
                break;
            case R.id.mHot:
                // Highlights the chosen tab and resets the other three.
                viewSetVisible(mHotText, mHotArrow, mHotIndicator);
                viewSetGone(mCityText, mCityArrow, mCityIndicator,
                        mTypeText, mTypeArrow, mTypeIndicator,
                        mModeText, mModeArrow, mModeIndicator);
                //热门
                if (hotPopupWindow == null) {
                    hotPopupWindow = (HotPopupWindow) new XPopup.Builder(getActivity())
                            .atView(mllAllFeatures)
                            .dismissOnBackPressed(true)
                            .autoOpenSoftInput(true)
                            .setPopupCallback(new SimpleCallback() {
                                @Override
                                public void onShow() {
                                }

                                @Override
                                public void onDismiss() {
                                    // A selection of "0" is sent as "1" and labelled like "1". "2"
                                    // gets the second label. Any other value keeps the old label
                                    // but is still sent as sort.
                                    hot = hotPopupWindow.selected();
                                    switch (hot) {
                                        case "0":
                                            hot = "1";
                                            mHotText.setText("热门");
                                            break;
                                        case "1":
                                            mHotText.setText("热门");
                                            break;
                                        case "2":
                                            mHotText.setText("最新");
                                            break;
                                    }

                                    // Reloads on every dismissal, even when the selection did not
                                    // change.
                                    mPage = 1;
                                    jobList.clear();
                                    mRecruitList.getAdapter().notifyDataSetChanged();
                                    getPositionList(hot, cityId, modeId, salaryId, eduId, mKeyword, cityType, typeType);
                                    hotPopupWindow = null;
                                }
                            })
                            .asCustom(new HotPopupWindow(getContext()))
                            .show();
                }
                break;
            case R.id.mCity:
                viewSetVisible(mCityText, mCityArrow, mCityIndicator);
                viewSetGone(mHotText, mHotArrow, mHotIndicator,
                        mTypeText, mTypeArrow, mTypeIndicator,
                        mModeText, mModeArrow, mModeIndicator);
                //城市
                if (cityPopupWindow == null) {
                    // Anchored at the city tab itself, while the hot popup is anchored at
                    // mllAllFeatures.
                    cityPopupWindow = (CityPopupWindow) new XPopup.Builder(getActivity())
                            .atView(mCity)
                            .dismissOnBackPressed(true)
                            .autoOpenSoftInput(true)
                            .setPopupCallback(new SimpleCallback() {
                                @Override
                                public void onShow() {
                                }

                                @Override
                                public void onDismiss() {
                                    // A missing id or type is stored as "". getPositionList then
                                    // omits the key, which removes that filter.
                                    if (!TextUtils.isEmpty(cityPopupWindow.cityId())) {
                                        cityId = cityPopupWindow.cityId();
                                    } else {
                                        cityId = "";
                                    }

                                    if (!TextUtils.isEmpty(cityPopupWindow.cityType())) {
                                        cityType = cityPopupWindow.cityType();
                                    } else {
                                        cityType = "";
                                    }

                                    // With no province name, the tab falls back to the
                                    // unrestricted label.
                                    if (!TextUtils.isEmpty(cityPopupWindow.ProvinceName())) {
                                        mCityText.setText(cityPopupWindow.ProvinceName());
                                    } else {
                                        mCityText.setText("不限");
                                    }

                                    mPage = 1;
                                    jobList.clear();
                                    mRecruitList.getAdapter().notifyDataSetChanged();
                                    getPositionList(hot, cityId, modeId, salaryId, eduId, mKeyword, cityType, typeType);

                                    cityPopupWindow = null;
                                }
                            })
                            .asCustom(new CityPopupWindow(getContext()))
                            .show();
                }
                break;
            case R.id.mType:
                // The type and mode tabs only change the highlight; they open no popup and send no
                // request.
                viewSetVisible(mTypeText, mTypeArrow, mTypeIndicator);
                viewSetGone(mHotText, mHotArrow, mHotIndicator,
                        mCityText, mCityArrow, mCityIndicator,
                        mModeText, mModeArrow, mModeIndicator);
                //类型
                break;
            case R.id.mMode:
                viewSetVisible(mModeText, mModeArrow, mModeIndicator);
                viewSetGone(mHotText, mHotArrow, mHotIndicator,
                        mCityText, mCityArrow, mCityIndicator,
                        mTypeText, mTypeArrow, mTypeIndicator);
                //方式
                break;
            default:
                break;
        }
    }

    /**
     * Applies the selected color, the selected arrow and a visible indicator to one tab.
     */
    private void viewSetVisible(TextView tv1, ImageView iv1, View view1) {
        tv1.setTextColor(getResources().getColor(R.color.text_28));
        iv1.setImageResource(R.drawable.arrow_selected);
        view1.setVisibility(View.VISIBLE);
    }

    /**
     * Resets three tabs to the default color and arrow and hides their indicators; the call order
     * does not matter.
     */
    private void viewSetGone(TextView tv1, ImageView iv1, View view1,
                             TextView tv2, ImageView iv2, View view2,
                             TextView tv3, ImageView iv3, View view3) {
        tv1.setTextColor(getResources().getColor(R.color.text_7f));
        iv1.setImageResource(R.drawable.arrow_default);
        view1.setVisibility(View.GONE);
        tv2.setTextColor(getResources().getColor(R.color.text_7f));
        iv2.setImageResource(R.drawable.arrow_default);
        view2.setVisibility(View.GONE);
        tv3.setTextColor(getResources().getColor(R.color.text_7f));
        iv3.setImageResource(R.drawable.arrow_default);
        view3.setVisibility(View.GONE);
    }
}
