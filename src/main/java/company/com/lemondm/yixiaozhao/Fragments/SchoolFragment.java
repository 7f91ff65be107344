/*
 * Shows a paged, filterable list of schools and reloads it whenever the search keyword or any of
 * three filter popups changes. onCreateView wires the views and then the listeners. Every reload
 * goes through getSchoolList, which builds the request from the shared filter fields (cityId,
 * cityType, mSchoolType, mTeachins, mKeyword) and the page counter mPage. Its callbacks then
 * replace or extend schoolsList and refresh the adapter. Pull-to-refresh, search and filter
 * changes reset mPage to 1. Load-more raises it by one, and a failed request steps it back down.
 */
package company.com.lemondm.yixiaozhao.Fragments;

import android.content.Context;
import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import company.com.lemondm.yixiaozhao.Activity.School.newSchoolActivity;
import company.com.lemondm.yixiaozhao.Activity.User.LoginActivity;
import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Bean.SchoolsBean;
import company.com.lemondm.yixiaozhao.Global.BaseFragment;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.Popup.PopupSchoolFragmentTips;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.MyLogUtils;
import company.com.lemondm.yixiaozhao.Utils.PicassoTrans.ImageLoad;
import company.com.lemondm.yixiaozhao.Utils.PrefUtils;
import company.com.lemondm.yixiaozhao.View.CityPopupWindow;
import company.com.lemondm.yixiaozhao.View.NoScrollLinearLayoutManager;
import company.com.lemondm.yixiaozhao.View.SchoolTypeWindow;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Handles the search, clear and three filter-tab taps in onClick by switching on the view id; the
 * list rows get their own click handlers inside the adapter.
 */
public class SchoolFragment extends BaseFragment implements View.OnClickListener {

    //搜索框
    private EditText mSearchEt;
    private TextView mSearchText;
    //分类选择控件
    private LinearLayout mCity;
    private TextView mCityText;
    private ImageView mCityArrow;
    private View mCityIndicator;
    private LinearLayout mType;
    private TextView mTypeText;
    private ImageView mTypeArrow;
    private View mTypeIndicator;
    private LinearLayout mMode;
    private TextView mModeText;
    private ImageView mModeArrow;
    private View mModeIndicator;
    //刷新控件的组合
    private XRefreshView xRefreshview;
    private RecyclerView mSchoolList;
    private LinearLayout mNoSchool;
    /**
     * The three popups are created lazily on first tap and then reused, so each keeps its
     * selection between openings.
     */
    private CityPopupWindow cityPopupWindow;//地区选择PPW
    private SchoolTypeWindow schoolTypeWindow;//学校类型选择PPW
    private SchoolTypeWindow typeWindow;//宣讲会种类选择PPW

    private String userId;
    /**
     * One-based page number shared by every request path; getSchoolList captures it per request to
     * recognise stale responses.
     */
    private int mPage = 1;//当前页码
    private Integer pageSize = 10;//分页请求每页显示的item数量
    /**
     * For each filter field, an empty string means "no filter": getSchoolList leaves that key out
     * of the request entirely.
     */
    private String cityId = "";
    private String cityType = "";
    private String mSchoolType = "";
    private String mTeachins = "";//线上线下宣讲会种类
    private String mKeyword = "";//搜索关键词
    /**
     * Backing list handed to the adapter by reference; it is only mutated in place, so every
     * change must be followed by notifyDataSetChanged.
     */
    private ArrayList<SchoolsBean.ResultBean.RecordsBean> schoolsList = new ArrayList<>();

    private InputMethodManager manager;//软键盘管理器

    //清空搜索框
    private ImageView mCLear;
    private RelativeLayout mRlTips;//提示
    private ImageView mIvTips;
    private ImageView mIvClearTips;
    private TextView mTvTips;//内容

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before initData, because initData attaches adapters and listeners to
        // the views initView looks up.
        View view = inflater.inflate(R.layout.fragment_school, container, false);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        mSearchEt = view.findViewById(R.id.mSearchEt);
        mSearchText = view.findViewById(R.id.mSearchText);
        mSearchText.setOnClickListener(this);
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
        mModeIndicator = view.findViewById(R.id.mModeIndicator);

        xRefreshview = view.findViewById(R.id.xRefreshview);
        mSchoolList = view.findViewById(R.id.mSchoolList);
        //设置不能滑动
        NoScrollLinearLayoutManager layoutManager = new NoScrollLinearLayoutManager(getContext());
        layoutManager.setScrollEnabled(false);//设置不滑动
        mSchoolList.setLayoutManager(layoutManager);

        //暂无数据
        mNoSchool = view.findViewById(R.id.mNoSchool);
        // Kept for the Enter-key handler, which uses it to hide the soft keyboard before
        // searching.
        manager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        //清空搜索框
        mCLear = view.findViewById(R.id.mCLear);
        mCLear.setOnClickListener(this);

        mRlTips = view.findViewById(R.id.mRlTips);
        mIvTips = view.findViewById(R.id.mIvTips);
        mIvClearTips = view.findViewById(R.id.mIvClearTips);
        mTvTips = view.findViewById(R.id.mTvTips);
    }

    private void initData() {
        xRefreshview.startRefresh();
        xRefreshview.setPullRefreshEnable(true);
        xRefreshview.setPullLoadEnable(true);
        xRefreshview.setAutoLoadMore(true);
        xRefreshview.setMoveForHorizontal(true);
        xRefreshview.setAutoLoadMore(true);

        //设置adapter
        mSchoolList.setAdapter(new CommonAdapter<SchoolsBean.ResultBean.RecordsBean>(getContext(), R.layout.item_school_list, schoolsList) {
            @Override
            protected void convert(ViewHolder holder, SchoolsBean.ResultBean.RecordsBean model, int position) {
                //学校名称
                holder.setText(R.id.mSchoolName, model.name);
                //学校地区
                holder.setText(R.id.mSchoolCity, model.cityLabel);
                //学校类型
                if (model.typeName != null && !model.typeName.equals("")) {
                    holder.setVisible(R.id.mSchoolType, true);
                } else {
                    holder.setVisible(R.id.mSchoolType, false);
                }
                holder.setText(R.id.mSchoolType, model.typeName);
                // The 211 and 985 tags are hidden for every row regardless of the model.
                holder.setVisible(R.id.mSchool211, false);
                holder.setVisible(R.id.mSchool985, false);
                //一流大学建设高校
                if (model.fd11 == 0) {
                    holder.setVisible(R.id.mSchoolFirst, false);
                } else {
                    holder.setVisible(R.id.mSchoolFirst, true);
                }
                //宣讲会
                //线上宣讲会
                if (model.schoolRecruitmentMethodsVO.isTeachinOnline) {
                    holder.setVisible(R.id.mTeachinOnline, true);
                } else {
                    holder.setVisible(R.id.mTeachinOnline, false);
                }
                //线下宣讲会
                if (model.schoolRecruitmentMethodsVO.isTeachinOffline) {
                    holder.setVisible(R.id.mTeachinOffline, true);
                } else {
                    holder.setVisible(R.id.mTeachinOffline, false);
                }
                //线上面试会
                if (model.schoolRecruitmentMethodsVO.isUndersOnline) {
                    holder.setVisible(R.id.mUnderOnline, true);
                } else {
                    holder.setVisible(R.id.mUnderOnline, false);
                }
                //线下面试会
                if (model.schoolRecruitmentMethodsVO.isUndersOffline) {
                    holder.setVisible(R.id.mUnderOffline, true);
                } else {
                    holder.setVisible(R.id.mUnderOffline, false);
                }
                //学校LOGO
                ImageView schoolLogo = (ImageView)holder.getView(R.id.mSchoolLogo);
                ImageLoad.loadImageErrLogo(model.logo,schoolLogo);
                //查看学校详情
                holder.setOnClickListener(R.id.mLL, v -> {
                    //企业查看学校详情
                    JAnalyticsInterface.onEvent(getActivity(), new CountEvent("ComSchoolJumpScholInfo"));

                    CountEvent mCountEvent = new CountEvent("UniversityListHitsSele");
                    JAnalyticsInterface.onEvent(getActivity(), mCountEvent);

                    Intent intent = new Intent();
                    // The login state is read from preferences at tap time, not cached at view
                    // creation, so logging in elsewhere takes effect on the next tap.
                    userId = PrefUtils.getString(getActivity(), "userId","");
                    if(TextUtils.isEmpty(userId)){
                        Toast.makeText(getActivity(), "您还未登录，请先登录", Toast.LENGTH_SHORT).show();
                        intent.setClass(getActivity(), LoginActivity.class);
                    } else {
                        intent.setClass(getActivity(), newSchoolActivity.class);
                        intent.putExtra("schoolId", model.id);
                    }
                    // The same Intent object goes either to the login screen (no extra) or to the
                    // school page carrying schoolId.
                    startActivity(intent);
                });
            }
        });
        //设置刷新和加载更多
        xRefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            // Clearing the list and notifying the adapter before the request means old rows
            // disappear at once, even if the request later fails.
            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);
                // The list is emptied before the request is sent, and the adapter is told at
                // once.
                mPage = 1;
                //清空
                schoolsList.clear();
                mSchoolList.getAdapter().notifyDataSetChanged();
                getSchoolList();
            }
            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                mPage = mPage + 1;
                getSchoolList();
            }
        });

        //输入框的监听
        mSearchEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Only the key-down half of Enter triggers a search, so one press sends one
                // request. The list is not cleared first; onSuccess replaces it because mPage is
                // 1.
                if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {

                    // 收起软键盘
                    if (manager.isActive()) {
                        manager.hideSoftInputFromWindow(mSearchEt.getApplicationWindowToken(), 0);
                    }
                    //刷新数据
                    mPage = 1;
                    mKeyword = mSearchEt.getText().toString().trim();
                    getSchoolList();
                }
                // Returning false leaves the key event unconsumed, so the EditText still handles
                // it normally.
                return false;
            }
        });

        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon appears only when the trimmed text is non-empty; input of only
                // spaces keeps it hidden.
                if (mSearchEt.getText().toString().trim().length() > 0) {
                    mCLear.setVisibility(View.VISIBLE);
                } else {
                    mCLear.setVisibility(View.GONE);
                }
            }
        });

        //初始化TIPS
        initTipsObs();
    }

    //请求学校列表
    private void getSchoolList() {
        // The page number at send time is kept so each callback can tell whether mPage has moved
        // since this request went out.
        final int requestPage = mPage;
        HashMap<String, Object> params = new HashMap<>();
        // Example: keyword "abc" with no filters sends {pageNum: 1, pageSize: 10, name: "abc"}.
        params.put("pageNum", mPage);
        params.put("pageSize", pageSize);
        if(!TextUtils.isEmpty(mKeyword)){
            params.put("name", mKeyword);
        }
        if(!TextUtils.isEmpty(mSchoolType)){
            params.put("typeId", mSchoolType);
        }
        if(!TextUtils.isEmpty(cityId)){
            params.put("cityId", cityId);
        }
        if(!TextUtils.isEmpty(mTeachins)){
            params.put("teachinType", mTeachins);
        }
        if (!TextUtils.isEmpty(cityType)){
            params.put("cityType", cityType);
        }

        // All three callbacks stop both the refresh and load-more indicators first, so the spinner
        // ends even when a response is dropped.
        NetApi.getSchools(params, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                xRefreshview.stopRefresh();
                xRefreshview.stopLoadMore();
                // The check compares page numbers only. A page-3 response that arrives after a
                // refresh has reset mPage to 1 is discarded.
                if (requestPage != mPage) {
                    return;
                }
                SchoolsBean bean= new Gson().fromJson(result, SchoolsBean.class);
                // Page 1 replaces the list and later pages append to it. Ten records on page 1
                // followed by ten on page 2 give 20 rows.
                if(mPage == 1){
                    //清空列表
                    schoolsList.clear();
                    //添加数据
                    schoolsList.addAll(bean.result.records);
                } else {
                    //添加数据
                    schoolsList.addAll(bean.result.records);
                }
                // The empty view and the list swap visibility based on the accumulated list, not
                // on this response alone. An empty page 3 keeps the earlier rows visible.
                if(schoolsList.size() == 0){
                    mNoSchool.setVisibility(View.VISIBLE);
                    mSchoolList.setVisibility(View.GONE);
                }else {
                    mSchoolList.setVisibility(View.VISIBLE);
                    mNoSchool.setVisibility(View.GONE);
                }
                mSchoolList.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFault(String errorMsg) {
                xRefreshview.stopRefresh();
                xRefreshview.stopLoadMore();
                // The page is rolled back only if this request is still the current one and is
                // beyond page 1. For example, a failed page 3 puts mPage back to 2.
                if (requestPage == mPage && mPage > 1) {
                    mPage = mPage - 1;
                }
                // The error body is parsed as JSON into NetErrorBean and its message is shown to
                // the user.
                NetErrorBean bean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                showMessage(bean.getMessage());
                MyLogUtils.e("SchoolFragment--getSchools", errorMsg);
            }

            @Override
            public void onNetError(String errorMsg) {
                // Network errors get the same page rollback as faults, but only log the error and
                // show no message.
                xRefreshview.stopRefresh();
                xRefreshview.stopLoadMore();
                if (requestPage == mPage && mPage > 1) {
                    mPage = mPage - 1;
                }
                MyLogUtils.e("SchoolFragment--getSchools", errorMsg);
            }
        }));
    }

    @Override
    public void onClick(View view) {
        // Each filter tab highlights itself and resets the other two before opening its popup.
        switch (view.getId()) {
            case R.id.mCity://地区选择
                viewSetVisible(mCityText, mCityArrow, mCityIndicator);
                viewSetGone(mTypeText, mTypeArrow, mTypeIndicator, mModeText, mModeArrow, mModeIndicator);
                // The popup is built only once. Its dismiss callback runs on every close,
                // including a back press, and always reloads page 1.
                if (cityPopupWindow == null) {
                    cityPopupWindow = (CityPopupWindow) new XPopup.Builder(getActivity())
                            .atView(mCity)  // 依附于所点击的控件
                            .dismissOnBackPressed(true)
                            .autoOpenSoftInput(true)
                            .setPopupCallback(new SimpleCallback() {
                                @Override
                                public void onShow() {

                                }

                                @Override
                                public void onDismiss() {
                                    //赋值
                                    if (!TextUtils.isEmpty(cityPopupWindow.cityId())) {
                                        cityId = cityPopupWindow.cityId();
                                    } else {
                                        cityId = "";
                                    }
                                    if (!TextUtils.isEmpty(cityPopupWindow.cityType())){
                                        cityType = cityPopupWindow.cityType();
                                    } else {
                                        cityType = "";
                                    }
                                    if (!TextUtils.isEmpty(cityPopupWindow.ProvinceName())) {
                                        mCityText.setText(cityPopupWindow.ProvinceName());
                                    } else {
                                        mCityText.setText("不限");
                                    }
                                    // The page is reset before the request, so onSuccess treats
                                    // the response as page 1 and replaces the list.
                                    mPage = 1;
                                    getSchoolList();//用户选择
                                }
                            })
                            .asCustom(new CityPopupWindow(getContext()));
                }
                cityPopupWindow.show();
                break;
            case R.id.mType:
                viewSetVisible(mTypeText, mTypeArrow, mTypeIndicator);
                viewSetGone(mCityText, mCityArrow, mCityIndicator, mModeText, mModeArrow, mModeIndicator);
                if (schoolTypeWindow == null) {
                    // All three popups are anchored at the mCity view. The type popup and the mode
                    // popup are the same class, built with a different second constructor
                    // argument.
                    schoolTypeWindow = (SchoolTypeWindow) new XPopup.Builder(getActivity())
                            .atView(mCity)
                            .dismissOnBackPressed(true)
                            .autoOpenSoftInput(true)
                            .setPopupCallback(new SimpleCallback() {
                                @Override
                                public void onShow() {

                                }

                                @Override
                                public void onDismiss() {
                                    if (!TextUtils.isEmpty(schoolTypeWindow.typeId())) {
                                        mSchoolType = schoolTypeWindow.typeId();
                                        mTypeText.setText(schoolTypeWindow.typeName());
                                    } else {
                                        mSchoolType = "";
                                        mTypeText.setText("不限");
                                    }
                                    mPage = 1;
                                    getSchoolList();
                                }
                            })
                            .asCustom(new SchoolTypeWindow(getContext(), 0));
                }
                schoolTypeWindow.show();
                break;
            case R.id.mMode://宣讲会种类
                viewSetVisible(mModeText, mModeArrow, mModeIndicator);
                viewSetGone(mCityText, mCityArrow, mCityIndicator, mTypeText, mTypeArrow, mTypeIndicator);
                if (typeWindow == null) {
                    typeWindow = (SchoolTypeWindow) new XPopup.Builder(getActivity())
                            .atView(mCity)
                            .dismissOnBackPressed(true)
                            .autoOpenSoftInput(true)
                            .setPopupCallback(new SimpleCallback() {
                                @Override
                                public void onShow() {

                                }

                                @Override
                                public void onDismiss() {
                                    // This popup is read through recruitType(), while the
                                    // school-type popup is read through typeId(). Both take their
                                    // label from typeName().
                                    if (!TextUtils.isEmpty(typeWindow.recruitType())) {
                                        mTeachins = typeWindow.recruitType();
                                        mModeText.setText(typeWindow.typeName());
                                    } else {
                                        //不限
                                        mTeachins = "";
                                        mModeText.setText("不限");
                                    }
                                    mPage = 1;
                                    getSchoolList();
                                }
                            })
                            .asCustom(new SchoolTypeWindow(getContext(), 1));
                }
                typeWindow.show();
                break;
            case R.id.mSearchText://点击搜索
                // The list is cleared and the adapter notified before the request, so results from
                // the previous keyword vanish immediately.
                schoolsList.clear();
                mSchoolList.getAdapter().notifyDataSetChanged();
                //进行搜索
                mPage = 1;
                mKeyword = mSearchEt.getText().toString().trim();
                getSchoolList();
                break;
            case R.id.mCLear://清楚搜索框
                // Setting empty text also fires the TextWatcher, which hides the clear icon. The
                // keyword is then dropped and page 1 is reloaded without it.
                mSearchEt.setText("");
                mKeyword = "";
                mPage = 1;
                getSchoolList();
                break;

            default:
                break;
        }
    }

    /**
     * Marks one filter tab as active: highlighted text colour, selected arrow and a visible
     * indicator.
     */
    private void viewSetVisible(TextView textView, ImageView imageView, View view) {
        textView.setTextColor(getResources().getColor(R.color.text_28));
        imageView.setImageResource(R.drawable.arrow_selected);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Resets two filter tabs together to the inactive look, so exactly one tab appears selected
     * after each tap.
     */
    private void viewSetGone(TextView textView1, ImageView imageView1, View view1, TextView textView2, ImageView imageView2, View view2) {
        textView1.setTextColor(getResources().getColor(R.color.text_7f));
        imageView1.setImageResource(R.drawable.arrow_default);
        view1.setVisibility(View.GONE);
        textView2.setTextColor(getResources().getColor(R.color.text_7f));
        imageView2.setImageResource(R.drawable.arrow_default);
        view2.setVisibility(View.GONE);
    }

    /**
     * 初始化TIPS
     */
    private void initTipsObs(){
        // The stored count records how many times the tip banner has been closed, starting at 0
        // when absent.
        int tips = PrefUtils.getInt(getActivity(), "SCHOOL_FRAGMENT_TIPS", 0);
        if(tips < 10){
            mRlTips.setVisibility(View.GONE);
        }else{
            mRlTips.setVisibility(View.GONE);
        }

        //清除
        mIvClearTips.setOnClickListener(v -> {
            mRlTips.setVisibility(View.GONE);
            int tiptimes = PrefUtils.getInt(getActivity(), "SCHOOL_FRAGMENT_TIPS", 0);
            //提示的次数加1
            tiptimes =tiptimes+1;
            PrefUtils.setInt(getActivity(), "SCHOOL_FRAGMENT_TIPS", tiptimes);
        });
        //提示
        mTvTips.setOnClickListener(v -> {
        });
        mIvTips.setOnClickListener(v -> {
        });
    }

    /**
     * 弹出学校页的提示框
     */
    private void startTipsPPW(){
        // Builds a new draggable tip popup on each call and shows it immediately. It does not move
        // up when the keyboard opens.
        new XPopup.Builder(getActivity())
                .moveUpToKeyboard(false)
                .enableDrag(true)
                .asCustom(new PopupSchoolFragmentTips(getContext(), getActivity()))
                .show();
    }
}
