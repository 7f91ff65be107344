/*
 * Lets the user pick majors for ReleaseActivity. It fetches the full major list once, shows it in
 * an adapter that also receives ReleaseActivity.mContext, and displays the already chosen majors
 * as wrapping chips above the list. Typing a keyword and pressing Enter or the search text opens
 * MajorChooseActivity with that keyword. The chosen list is read from ReleaseActivity.mContext, so
 * onStart rebuilds the chips from it each time the screen comes back, and a "majorClear" EventBus
 * message hides the chip area. A failed or empty list response closes the screen.
 */
package company.com.lemondm.yixiaozhao.Activity.Other;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import company.com.lemondm.yixiaozhao.Activity.Job.ReleaseActivity;
import company.com.lemondm.yixiaozhao.Adapter.MajorChoosedAdapter;
import company.com.lemondm.yixiaozhao.Adapter.MajorListTopAdapter;
import company.com.lemondm.yixiaozhao.Bean.IntentExtras;
import company.com.lemondm.yixiaozhao.Bean.MessageEvent;
import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Bean.PosMajorListBean;
import company.com.lemondm.yixiaozhao.Bean.SchoolBean;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.MyLogUtils;
import company.com.lemondm.yixiaozhao.Utils.UIUtils;
import company.com.lemondm.yixiaozhao.View.AutoLineFeedLayoutManager;
import company.com.lemondm.yixiaozhao.View.NoScrollLinearLayoutManager;
import company.com.lemondm.yixiaozhao.View.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/*
 *  专业 学校 选择页面
 * */
public class ChooseIdActivity extends BaseActivity implements View.OnClickListener {
    private TextView title, mNoDataText, mSearchText, mMore;
    private EditText mSearchEt;
    private ImageView mCLear;//清除搜索
    private RecyclerView mDatalList, mChooseMajor;//搜索列表 选择的专业
    private String mKeyword;
    /**
     * Used to hide the soft keyboard when Enter triggers a search.
     */
    InputMethodManager manager; //键盘输入事件处理

    private LinearLayout mNoData, mChoose;
    /**
     * Its type picks the title and the search behavior; it is replaced by an empty IntentExtras
     * when the extra is absent.
     */
    private IntentExtras extras;
    private int mPage = 1;
    List<SchoolBean.DataBean.ListBean> schoolList = new ArrayList<>();
    /**
     * Appended to by getMajor, which runs once from initData.
     */
    private ArrayList<PosMajorListBean.ResultBean> majorList = new ArrayList<>();
    /**
     * Request parameters for the major list; no entries are added before it is sent.
     */
    private HashMap<String, Object> postMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_id);
        // The guard avoids a second register call, which EventBus rejects; onDestroy unregisters
        // with the same check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        extras = (IntentExtras) getIntent().getSerializableExtra("extras");
        // A missing extra is replaced so that the later getType calls have an object to call.
        if (extras == null) {
            extras = new IntentExtras();
        }
        initView();
        initData();
    }

    /**
     * "majorClear" is the key handed to MajorChoosedAdapter in onStart; on that message the chip
     * area is hidden, and any other message is ignored.
     */
    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        switch (event.getMsg()) {
            case "majorClear":
                mChoose.setVisibility(View.GONE);
                break;
        }
    }

    private void initView() {
        mMore = findViewById(R.id.mMore);
        mMore.setVisibility(View.VISIBLE);
        mMore.setText("确认");
        // Confirm only closes the screen and sets no result.
        mMore.setOnClickListener(v -> finish());
        title = (TextView) findViewById(R.id.mTitle);
        mSearchEt = (EditText) findViewById(R.id.mSearchEt);
        mCLear = findViewById(R.id.mCLear);
        mCLear.setOnClickListener(this);
        mSearchText = (TextView) findViewById(R.id.mSearchText);
        mSearchText.setOnClickListener(this);
        mDatalList = (RecyclerView) findViewById(R.id.mDatalList);
        mNoData = findViewById(R.id.mNoData);
        mNoDataText = (TextView) findViewById(R.id.mNoDataText);
        manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
        NoScrollLinearLayoutManager linearLayoutManager = new NoScrollLinearLayoutManager(this);
        linearLayoutManager.setScrollEnabled(false);
        mDatalList.setLayoutManager(linearLayoutManager);
        // Only "school" and "major" set a title; any other type keeps the layout's default text.
        switch (extras.getType()) {
            case "school":
                title.setText("学校选择");
                break;
            case "major":
                title.setText("专业选择");
                break;
        }
        mChooseMajor = findViewById(R.id.mChooseMajor);
        // Chips wrap onto new lines and are spaced 5dp apart by the decoration.
        AutoLineFeedLayoutManager linearManager = new AutoLineFeedLayoutManager(this, true);
        mChooseMajor.setLayoutManager(linearManager);
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(UIUtils.dip2px(this, 5));
        mChooseMajor.addItemDecoration(spacesItemDecoration);
        mChoose = findViewById(R.id.mChoose);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Doing this in onStart means that returning from MajorChooseActivity shows the current
        // selection; an empty list hides the chip area.
        if (ReleaseActivity.mContext.getMajorList().size()>0){
            mChoose.setVisibility(View.VISIBLE);
            MajorChoosedAdapter majorChoosedAdapter = new MajorChoosedAdapter(this, ReleaseActivity.mContext.getMajorList(),"majorClear");
            mChooseMajor.setAdapter(majorChoosedAdapter);
        }else {
            mChoose.setVisibility(View.GONE);
        }
    }

    private void initData() {
        // The list request is started first; its results arrive later through the callback while
        // the listeners below are attached.
        getMajor();
        //回车事件加入
        mSearchEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter starts a search, so one press searches once
                // rather than twice.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (manager.isActive()) {
                        manager.hideSoftInputFromWindow(mSearchEt.getApplicationWindowToken(), 0);
                    }
                    mKeyword = mSearchEt.getText().toString().trim();
                    if (!TextUtils.isEmpty(mKeyword)) {
                        search(mKeyword);
                    } else {
                        showMessage("搜索内容不能为空");
                    }
                }
                // Returning false lets the EditText handle the key as well.
                return false;
            }
        });
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the trimmed text is non-empty; for example, "  "
                // counts as empty.
                if (mSearchEt.getText().toString().trim().length() > 0) {
                    mCLear.setVisibility(View.VISIBLE);
                } else {
                    mCLear.setVisibility(View.GONE);
                }
            }
        });
    }

    /*
     * 获取专业列表
     * */
    private void getMajor() {
        NetApi.getPosMajorList(postMap, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                PosMajorListBean posMajorListBean = new Gson().fromJson(result, PosMajorListBean.class);
                // A null or empty result shows "暂无数据" and closes the screen, since there is
                // nothing to choose from.
                if (posMajorListBean.result != null && posMajorListBean.result.size() > 0) {
                    majorList.addAll(posMajorListBean.result);
                    // The adapter also gets ReleaseActivity.mContext, the same object that onStart
                    // reads the chosen majors from.
                    MajorListTopAdapter majorListTopAdapter = new MajorListTopAdapter(ChooseIdActivity.this, majorList, ReleaseActivity.mContext
                    );
                    mDatalList.setAdapter(majorListTopAdapter);
                } else {
                    showMessage("暂无数据");
                    finish();
                }
            }

            @Override
            public void onFault(String result) {
                // The fault body is parsed as NetErrorBean so its message can be shown before the
                // screen closes.
                NetErrorBean bean = new Gson().fromJson(result, NetErrorBean.class);
                showMessage(bean.getMessage());
                finish();
            }

            @Override
            public void onNetError(String errorMsg) {
                // Network errors are only logged, not shown to the user, before the screen closes.
                MyLogUtils.e("ChooseldActivity-neterr", errorMsg);
                finish();
            }
        }));
    }

    private void search(String key) {
        mPage = 1;
        // Only the "major" type leads anywhere; a search under "school" goes no further.
        switch (extras.getType()) {
            case "major":
                Intent intent = new Intent(this, MajorChooseActivity.class);
                intent.putExtra("name", key);
                // Launched for a result under request code 100; onActivityResult only forwards to
                // the superclass.
                startActivityForResult(intent, 100);
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mCLear:
                // Clearing the text also hides the clear icon through the TextWatcher.
                mKeyword = null;
                mSearchEt.setText("");
                break;
            case R.id.mSearchText:
                mKeyword = mSearchEt.getText().toString().trim();
                // Unlike the Enter path, an empty keyword here is ignored without a message.
                if (!TextUtils.isEmpty(mKeyword)) {
                    search(mKeyword);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
