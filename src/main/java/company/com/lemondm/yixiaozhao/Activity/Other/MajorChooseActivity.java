/*
 * Lists the third-level majors under a second-level major whose id and name come from the
 * launching intent. onCreate reads the extras, initView sets up a non-scrolling list, and initData
 * requests the list and binds it to a MajorListThirdAdapter only when the result is non-empty.
 * Taps on a row are passed to the adapter's chooseMajor. An empty result, a server fault and a
 * network error each close the screen, and the save button also only closes it.
 */
package company.com.lemondm.yixiaozhao.Activity.Other;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import company.com.lemondm.yixiaozhao.Adapter.MajorListThirdAdapter;
import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Bean.PosMajorListBean;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.MyLogUtils;
import company.com.lemondm.yixiaozhao.View.NoScrollLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MajorChooseActivity extends BaseActivity {

    //专业三级list
    private ArrayList<PosMajorListBean.ResultBean> majorList = new ArrayList<>();

    //父界面传进来的数据
    private String name;
    private String mId;

    private RecyclerView mRecycler;
    private TextView mMore;
    private LinearLayout mNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_major_choose);
        // Missing extras become empty strings, so the request map never holds null values.
        mId = getIntent().getStringExtra("mId");
        name = getIntent().getStringExtra("name");
        if (mId == null){
            mId = "";
        }
        if (name == null){
            name = "";
        }

        initView();
        initData();
    }

    private void initView() {
        TextView mTitle = findViewById(R.id.mTitle);
        mTitle.setText("专业选择");
        mRecycler = findViewById(R.id.mRecycler);
        mMore = findViewById(R.id.mMore);
        mMore.setVisibility(View.VISIBLE);
        mMore.setText("保存");
        // The save action only calls finish(); this class hands nothing back to the caller.
        mMore.setOnClickListener(v -> {
            finish();
        });
        // Scrolling is turned off on the list's own layout manager.
        NoScrollLinearLayoutManager layoutManager = new NoScrollLinearLayoutManager(this);
        layoutManager.setScrollEnabled(false);
        mRecycler.setLayoutManager(layoutManager);
        mNoData = findViewById(R.id.mNoData);

    }

    private void initData() {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("secondId", mId);
        paramsMap.put("name", name);
        // The request sends the parent id as "secondId" together with its name.
        NetApi.getPosMajorList(paramsMap, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                PosMajorListBean posMajorListBean = new Gson().fromJson(result, PosMajorListBean.class);
                // A null list and an empty list are handled the same way: a "no data" message,
                // then the screen closes.
                if (posMajorListBean.result != null && posMajorListBean.result.size() > 0){
                    // initData runs once per onCreate, so the list is filled a single time and
                    // never holds duplicates from an earlier request.
                    majorList.addAll(posMajorListBean.result);
                    //绑定adapter
                    MajorListThirdAdapter adapter = new MajorListThirdAdapter(MajorChooseActivity.this, majorList);
                    mRecycler.setAdapter(adapter);
                    adapter.setItemClickListener(new MajorListThirdAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // Tracking which major is selected is left entirely to the adapter.
                            adapter.chooseMajor(position);
                        }
                    });
                } else {
                    showMessage("暂无数据");
                    finish();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // The error body is parsed as a NetErrorBean JSON object and its message is shown
                // before closing.
                NetErrorBean netErrorBean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                showMessage(netErrorBean.getMessage());
                finish();
            }

            @Override
            public void onNetError(String msg) {
                // A network error only logs the message and closes the screen, without showing
                // anything to the user.
                MyLogUtils.e("ChooseldActivity-neterr", msg);
                finish();
            }
        }));
    }
}
