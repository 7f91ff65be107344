/*
 * Lists sign-in sessions in a RecyclerView and lets the user sign in to each one. A CommonAdapter
 * binds the list passed in by the caller. Each row's button reflects unstart and signInStatus, and
 * tapping an open, not-yet-signed row sends its id to NetApi.comSignIn. After a successful
 * sign-in, getList fetches the sessions again, replaces the list contents in place and notifies
 * the adapter so every button redraws. Only the close icon dismisses the dialog.
 */
package company.com.lemondm.yixiaozhao.View.CustomDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import company.com.lemondm.yixiaozhao.Bean.UnderSignListBean;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.View.NoScrollLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;

public class DialogCompanySign extends Dialog implements View.OnClickListener {
    Activity mContext;
    private RecyclerView mRecycler;
    /**
     * The constructor replaces this initial list with the caller's own list, so the clear and
     * addAll in getList also change the caller's list.
     */
    private ArrayList<UnderSignListBean.ResultBean> list = new ArrayList<>();


    public DialogCompanySign(@NonNull Context context, ArrayList<UnderSignListBean.ResultBean> list) {
        super(context, R.style.MyDialog);
        this.list = list;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_company_sign);
        setCanceledOnTouchOutside(false); // 外部不可点击——用户需要自主交互才能关闭当前对话框
        setCancelable(false); // 返回键不可关闭
        mContext = BaseActivity.context;
        // initView must run first because initData attaches the adapter to the mRecycler it finds.
        initView();
        initData();
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Only gravity and width are changed here, so height and decor padding keep what the
        // dialog style gives them.
        getWindow().setAttributes(layoutParams);
    }

    private void initView() {
        ImageView mClose = findViewById(R.id.mClose);
        mRecycler = findViewById(R.id.mRecycler);

        mClose.setOnClickListener(this);
        NoScrollLinearLayoutManager layoutManger = new NoScrollLinearLayoutManager(mContext);
        //设置布局管理器
        mRecycler.setLayoutManager(layoutManger);
    }

    private void initData() {
        // The adapter holds the same list reference, which is why notifyDataSetChanged in getList
        // is enough to show the refreshed rows.
        mRecycler.setAdapter(new CommonAdapter<UnderSignListBean.ResultBean>(mContext, R.layout.item_company_sign, list) {
            @Override
            protected void convert(ViewHolder holder, UnderSignListBean.ResultBean item, int position) {
                holder.setText(R.id.mName, item.title);
                // The time range is startDate and endDate joined by a hyphen.
                holder.setText(R.id.mTime, item.startDate + "-" + item.endDate);
                Button mSign = holder.getView(R.id.mSign);
                // There are three states. unstart 0 gives the text_circle_bg_61ff2a36 background
                // and the sign-in label, and taps are ignored. unstart nonzero with signInStatus 0
                // gives the ff2a36 background and an active button. Anything else gives the
                // 61ff2a36 background and the signed-in label.
                if (item.unstart == 0) {
                    mSign.setBackgroundResource(R.drawable.text_circle_bg_61ff2a36);
                    mSign.setText("签到");
                } else if (item.signInStatus == 0) {
                    mSign.setBackgroundResource(R.drawable.text_circle_bg_ff2a36);
                    mSign.setText("签到");
                } else {
                    mSign.setBackgroundResource(R.drawable.text_circle_bg_61ff2a36);
                    mSign.setText("已签到");
                }
                // The listener is attached on every bind whatever the state, so the two guards
                // repeat the branch conditions above to ignore taps on rows that have not started
                // or are already signed.
                mSign.setOnClickListener(v -> {
                    if (item.unstart == 0) return;
                    if (item.signInStatus != 0) return;

                    HashMap<String, String> maps = new HashMap<>();
                    // The request carries only the row's id, under the key underId.
                    maps.put("underId",item.id);
                    NetApi.comSignIn(maps, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                        @Override
                        public void onSuccess(String result) {
                            // Uses the dialog's own context rather than mContext.
                            Toast toast = Toast.makeText(DialogCompanySign.this.getContext(), "签到成功", Toast.LENGTH_LONG);
                            toast.show();
                            // Reloads the whole list instead of changing the one row's status
                            // locally.
                            getList();
                        }

                        @Override
                        public void onFault(String errorMsg) {
                            Toast toast = Toast.makeText(DialogCompanySign.this.getContext(), "签到失败", Toast.LENGTH_LONG);
                            toast.show();
                        }

                        @Override
                        public void onNetError(String msg) {
                            Toast toast = Toast.makeText(DialogCompanySign.this.getContext(), "签到失败", Toast.LENGTH_LONG);
                            toast.show();
                        }
                    }));
                });

            }
        });
    }

    /**
     * Called here only after a successful sign-in. It parses the response into UnderSignListBean
     * and swaps the list contents. On onFault or onNetError the list and rows stay as they were.
     */
    final void getList() {
        NetApi.getUnderSignInlList(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                UnderSignListBean underSignListBean = new Gson().fromJson(result, UnderSignListBean.class);
                list.clear();
                list.addAll(underSignListBean.result);
                mRecycler.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFault(String errorMsg) {

            }

            @Override
            public void onNetError(String msg) {

            }
        }));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mClose:
                dismiss();
                break;
        }
    }
}
