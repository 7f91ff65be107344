/*
 * Shows a titled list of strings passed in the launching Intent, lets the user highlight one row,
 * and on confirm posts the chosen index with the caller's tag on the default EventBus before
 * closing. initData reads the extras and builds the adapter. Row taps update selectPosition and
 * redraw the list, and onClick checks that same field before posting. Cancel closes without
 * posting anything.
 */
package company.com.lemondm.yixiaozhao.Activity.Other;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import company.com.lemondm.yixiaozhao.Event.BottomSelectTextDialogEvent;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.View.NoScrollLinearLayoutManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * BottomSelectTextDialogActivity类
 * 列表信息底部弹出窗口
 */
public class BottomSelectTextDialogActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTitle;
    private ArrayList<String> lists;
    private RecyclerView mRecycler;
    private String TitleText,tag;
    /**
     * -1 means nothing is chosen yet; onClick refuses to post while the value stays negative.
     */
    private Integer selectPosition=-1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        initView();
        initData();
    }

    // 绑定布局
    private void initView() {
        // 取消
        findViewById(R.id.mCanale).setOnClickListener(v -> finish());
        // 标题
        mTitle = findViewById(R.id.mTitle);
        // 确定
        findViewById(R.id.mDetermine).setOnClickListener(this);
        mRecycler = findViewById(R.id.mRecycler);
        NoScrollLinearLayoutManager linearLayoutManager= new NoScrollLinearLayoutManager(this);
        mRecycler.setLayoutManager(linearLayoutManager);
    }

    // 数据初始化
    private void initData() {
        lists = getIntent().getStringArrayListExtra("lists");
        TitleText = getIntent().getStringExtra("TitleText");
        tag = getIntent().getStringExtra("tag");
        // A caller can preselect a row; with the default of -1 every row starts in the unselected
        // color.
        selectPosition = getIntent().getIntExtra("selectPosition",-1);
        mTitle.setText(TitleText);
        mRecycler.setAdapter(new CommonAdapter<String>(this, R.layout.item_school_type, lists) {
            @Override
            protected void convert(ViewHolder holder, String s, int position) {
                // Comparing the stored index with each bound position colors only the selected row
                // with text_2a; for example, selectPosition 2 highlights only the third row.
                if (selectPosition == position) {
                    holder.setTextColor(R.id.mType, getResources().getColor(R.color.text_2a));
                } else {
                    holder.setTextColor(R.id.mType, getResources().getColor(R.color.text_28));
                }
                holder.setText(R.id.mType, s);
                holder.setOnClickListener(R.id.mType, v -> {
                    selectPosition = position;
                    // Rebinding the whole list is what moves the highlight off the previously
                    // chosen row and onto the tapped one.
                    mRecycler.getAdapter().notifyDataSetChanged();
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mDetermine:
                if (selectPosition>=0){
                    // The event carries the tag read from the Intent together with the chosen
                    // index, so a subscriber can match the answer to its own request.
                    BottomSelectTextDialogEvent event = new BottomSelectTextDialogEvent(tag,selectPosition);
                    EventBus.getDefault().post(event);
                    finish();
                }else {
                    // With no row chosen, the dialog stays open and the prompt is built from the
                    // title text.
                    showMessage("请选择"+TitleText);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        lists = null;
    }
}
