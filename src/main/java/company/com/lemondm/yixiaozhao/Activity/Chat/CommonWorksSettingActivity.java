/*
 * Lists the user's saved common phrases fetched from the server, with a button to add one and an
 * edit icon on each item. The list is fetched again in every onResume, so the result of an add or
 * edit in EditCommonWorksActivity shows up when the user returns here. Both actions open that
 * editor with a type of "add" or "edit", the content, the item id, and, once the list has loaded,
 * the current count as "size".
 */
package company.com.lemondm.yixiaozhao.Activity.Chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import company.com.lemondm.yixiaozhao.Bean.CommonWorksBean;
import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;

public class CommonWorksSettingActivity extends BaseActivity {

    private ImageView mMIvBack;
    private TextView mMTvAdd;
    private RecyclerView mMRv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_works_setting);
        initView();
    }

    private void initView() {
        mMIvBack = (ImageView) findViewById(R.id.iv_back);
        mMTvAdd = (TextView) findViewById(R.id.mTvAdd);
        mMRv = (RecyclerView) findViewById(R.id.mRv);
        mMIvBack.setOnClickListener(view -> finish());
        mMRv.setLayoutManager(new LinearLayoutManager(this));
        // This first add handler sends no "size" extra. It is replaced by one that does after the
        // list loads.
        mMTvAdd.setOnClickListener(view -> {
            startActivity(new Intent(this,EditCommonWorksActivity.class)
                    .putExtra("type","add")
                    .putExtra("content", "")
                    .putExtra("editId", ""));
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        getCommonWorkdList();
    }

    private void getCommonWorkdList() {
        NetApi.getCommonWorksList(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                CommonWorksBean commonWorksBean = new Gson().fromJson(result, CommonWorksBean.class);
                // The add button shows only while there are at most 9 phrases. For example, a size
                // of 9 keeps it visible and a size of 10 hides it.
                if (commonWorksBean.result.size()<=9){
                    mMTvAdd.setVisibility(View.VISIBLE);
                }else {
                    mMTvAdd.setVisibility(View.GONE);
                }
                mMTvAdd.setOnClickListener(view -> {
                    startActivity(new Intent(CommonWorksSettingActivity.this,EditCommonWorksActivity.class)
                            .putExtra("type","add")
                            .putExtra("content", "")
                            .putExtra("editId", "")
                            .putExtra("size", commonWorksBean.result.size()));
                });
                // Every successful load builds a new adapter over the freshly parsed list.
                mMRv.setAdapter(new CommonAdapter<CommonWorksBean.ResultBean>(CommonWorksSettingActivity.this,R.layout.chat_common_works_item, commonWorksBean.result) {
                    @Override
                    protected void convert(ViewHolder holder, CommonWorksBean.ResultBean resultBean, int position) {
                        holder.setText(R.id.mTv, resultBean.content);
                        holder.setVisible(R.id.mIvEdit, true);
                        holder.setOnClickListener(R.id.mIvEdit, view -> {
                            // A null or empty content is passed as "" so the editor always
                            // receives a non-null string.
                            String content = "";
                            if (!TextUtils.isEmpty(resultBean.content))
                                content = resultBean.content;
                            startActivity(new Intent(CommonWorksSettingActivity.this,EditCommonWorksActivity.class)
                                    .putExtra("type","edit")
                                    .putExtra("content", content)
                                    .putExtra("editId", resultBean.id)
                                    .putExtra("size", commonWorksBean.result.size()));
                        });
                    }
                });
            }

            @Override
            public void onFault(String errorMsg) {
                // The error text is parsed as a NetErrorBean JSON. Its message is shown and the
                // screen closes. A network error shows only the fixed "internal error" code
                // CWS0001 and leaves the screen open.
                NetErrorBean netErrorBean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                showMessage(netErrorBean.getMessage());
                finish();
            }

            @Override
            public void onNetError(String msg) {
                showMessage("内部错误-CWS0001");
            }
        }));
    }
}
