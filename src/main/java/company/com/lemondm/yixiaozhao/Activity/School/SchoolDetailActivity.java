/*
 * Shows a school's detail screen. onCreate reads the "schoolId" extra, then initView binds the
 * header texts, the logo, the description, the department area and a list, and after that initData
 * runs. The mOpen label switches the description between full length and four lines ellipsized at
 * the end. The flag field records which of those two states is showing.
 */
package company.com.lemondm.yixiaozhao.Activity.School;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.View.NoScrollLinearLayoutManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

public class SchoolDetailActivity extends BaseActivity implements View.OnClickListener {
    private CircleImageView mSchoolLogo;
    private TextView mSchoolName;
    private TextView mSchoolCity;
    private TextView mSchoolType;
    private TextView mSchool211;
    private TextView mSchool985;
    private TextView mSchoolFirst;
    private TextView mSchoolDetail;
    private TextView mOpen;
    private RecyclerView mRecycler;
    private LinearLayout mdepartment;

    /**
     * True while the description is collapsed, so the first tap on mOpen expands it.
     */
    Boolean flag = true;
    private String schoolId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_detail);
        schoolId = getIntent().getStringExtra("schoolId");
        initView();
        initData();
    }

    private void initView() {
        ((TextView) findViewById(R.id.mTitle)).setVisibility(View.GONE);
        mSchoolName = (TextView) findViewById(R.id.mSchoolName);
        mSchoolCity = (TextView) findViewById(R.id.mSchoolCity);
        mSchoolType = (TextView) findViewById(R.id.mSchoolType);
        mSchool211 = (TextView) findViewById(R.id.mSchool211);
        mSchool985 = (TextView) findViewById(R.id.mSchool985);
        mSchoolFirst = (TextView) findViewById(R.id.mSchoolFirst);
        mSchoolLogo = (CircleImageView) findViewById(R.id.mSchoolLogo);
        mSchoolDetail = (TextView) findViewById(R.id.mSchoolDetail);
        mOpen = (TextView) findViewById(R.id.mOpen);
        mOpen.setOnClickListener(this);
        mRecycler = (RecyclerView) findViewById(R.id.mRecycler);
        // Overriding the default layout params makes rows that lack their own params fill the
        // list's width and wrap their content's height. setScrollEnabled(false) is called on this
        // manager before it is attached to the list.
        NoScrollLinearLayoutManager mgr = new NoScrollLinearLayoutManager(this) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        mgr.setOrientation(LinearLayoutManager.VERTICAL);
        mgr.setScrollEnabled(false);
        mRecycler.setLayoutManager(mgr);
        mdepartment = (LinearLayout) findViewById(R.id.mdepartment);
    }

    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("schoolId", schoolId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mOpen:
                // Expanding clears the ellipsis and then lifts the line cap to Integer.MAX_VALUE.
                // Collapsing restores the 4-line cap with end truncation. The label shows the
                // opposite action: "收起" while expanded and "展开" while collapsed.
                if (flag) {
                    flag = false;
                    mSchoolDetail.setEllipsize(null);   // 展开
                    mSchoolDetail.setMaxLines(Integer.MAX_VALUE);
                    mOpen.setText("收起");
                } else {
                    flag = true;
                    mSchoolDetail.setMaxLines(4);//话说它省略的是多余的后面的内容
                    mSchoolDetail.setEllipsize(TextUtils.TruncateAt.END);// 收起
                    mOpen.setText("展开");
                }
                break;

        }
    }
}
