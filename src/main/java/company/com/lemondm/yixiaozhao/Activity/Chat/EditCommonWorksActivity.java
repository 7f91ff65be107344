/*
 * Adds, edits or deletes one saved phrase, based on the intent extras type, content, editId and
 * size. Edit mode needs type "edit" and a non-empty editId; any other combination takes the add
 * path. The delete button is visible only in edit mode when size is above 1. Every request
 * finishes the activity on success and shows a message on failure.
 */
package company.com.lemondm.yixiaozhao.Activity.Chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class EditCommonWorksActivity extends BaseActivity {
    private RelativeLayout mMRlTitle;
    private ImageView mMIvBack;
    private TextView mMTitle;
    private EditText mEt;
    private String type;
    private String content;
    private String editId;
    private TextView mMTvDelete;
    /**
     * Count supplied by the caller; it only decides whether the delete button is visible.
     */
    private int size;
    private TextView mSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getStringExtra("type");
        content = getIntent().getStringExtra("content");
        editId = getIntent().getStringExtra("editId");
        // Defaults to 0 when the extra is missing, which hides the delete button.
        size = getIntent().getIntExtra("size",0);
        setContentView(R.layout.activity_edit_common_works);
        initView();
        initData();
    }

    private void initData() {
        mSubmit.setOnClickListener(v->{
            // Trimming means text made only of spaces is rejected as empty.
            String content = mEt.getText().toString().trim();
            if (TextUtils.isEmpty(content)){
                showMessage("内容不能为空");
                return;
            }
            Map<String,String>map = new HashMap<>();
            map.put("content",content);
            if (!TextUtils.isEmpty(editId)&&"edit".equals(type)){
                map.put("id",editId);
            }
            // Sends a JSON body such as {"content":"hello","id":"7"} in edit mode, or
            // {"content":"hello"} in add mode.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map));
            if (!TextUtils.isEmpty(editId)&&"edit".equals(type)){//编辑
                NetApi.editCommonWorks(requestBody, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        showMessage("编辑成功");
                        finish();
                    }

                    @Override
                    public void onFault(String errMsg) {
                        NetErrorBean netErrorBean = new Gson().fromJson(errMsg, NetErrorBean.class);
                        // onFault expects errMsg to be JSON for NetErrorBean; network errors
                        // instead show a fixed message with its own code, which tells edit, add
                        // and delete failures apart.
                        showMessage(netErrorBean.getMessage());
                    }

                    @Override
                    public void onNetError(String msg) {
                        showMessage("操作失败-ECW0002");
                    }
                }));
            }else {//添加
                NetApi.addCommonWorks(requestBody, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        showMessage("添加成功");
                        finish();
                    }

                    @Override
                    public void onFault(String errMsg) {
                        NetErrorBean netErrorBean = new Gson().fromJson(errMsg, NetErrorBean.class);
                        showMessage(netErrorBean.getMessage());
                    }

                    @Override
                    public void onNetError(String msg) {
                        showMessage("操作失败-ECW0003");
                    }
                }));
            }
        });
        // Deletion sends only the id as a map and needs no text; the button is reachable only when
        // initView made it visible.
        mMTvDelete.setOnClickListener(v->{
            Map<String,String>map = new HashMap<>();
            map.put("id",editId);
            NetApi.deleteCommonWorks(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                @Override
                public void onSuccess(String result) {
                    showMessage("删除成功");
                    finish();
                }

                @Override
                public void onFault(String errMsg) {
                    NetErrorBean netErrorBean = new Gson().fromJson(errMsg, NetErrorBean.class);
                    showMessage(netErrorBean.getMessage());
                }

                @Override
                public void onNetError(String msg) {
                    showMessage("内部错误-ECW0001");
                }
            }));
        });
    }

    private void initView() {
        mMIvBack = findViewById(R.id.m_iv_back);
        mEt = findViewById(R.id.mEt);
        mMIvBack.setOnClickListener(v->{
            finish();
        });
        mMTitle = findViewById(R.id.mTitle);
        mMTvDelete = findViewById(R.id.mTvDelete);
        mMRlTitle = findViewById(R.id.mRlTitle);
        mSubmit = findViewById(R.id.mSubmit);
        // Prefills the field with the passed content, so edit mode opens with the existing text.
        mEt.setText(content);
        if ("edit".equals(type)){
            mMTitle.setText("编辑常用语");
            // With size 2 or more the delete button shows; with 1 or 0 it stays hidden.
            if (size>1){
                mMTvDelete.setVisibility(View.VISIBLE);
            }else {
                mMTvDelete.setVisibility(View.GONE);
            }
        }else {
            mMTitle.setText("添加常用语");
            mMTvDelete.setVisibility(View.GONE);
        }
    }
}
