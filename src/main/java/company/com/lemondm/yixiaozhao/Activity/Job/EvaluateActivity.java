/*
 * Collects four star ratings for an interview evaluation and submits them as type "1". The student
 * and interview ids come from the launching Intent. The company id is fetched by the user-info
 * request in initData and added to postMap when that request returns, and a failed fetch closes
 * the screen. Each star widget's listener writes its own vote key, and submit sends the map only
 * when all four are present.
 */
package company.com.lemondm.yixiaozhao.Activity.Job;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Bean.UserInfoBean;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.BodyUtil;
import company.com.lemondm.yixiaozhao.View.StarLinearLayout;

import java.util.HashMap;

/**
 * desc 面试点评
 */
public class EvaluateActivity extends BaseActivity implements View.OnClickListener {

    private StarLinearLayout mInviteTime;
    private StarLinearLayout mAttitude;
    private StarLinearLayout mPro;
    private StarLinearLayout mMatch;

    /**
     * Shared request body, filled by onCreate, the four star listeners, the user-info callback and
     * submit.
     */
    private HashMap<Object, Object> postMap = new HashMap<>();

    private String stuId = "";
    private String interviewId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);

        stuId = getIntent().getStringExtra("stuId");
        interviewId = getIntent().getStringExtra("interviewId");

        postMap.put("stuId", stuId);
        postMap.put("interviewId", interviewId);

        initView();
        initData();
    }

    private void initView() {
        TextView mTitle = findViewById(R.id.mTitle);
        mTitle.setText("面试点评");
        mInviteTime = findViewById(R.id.mInviteTime);
        mAttitude = findViewById(R.id.mAttitude);
        mPro = findViewById(R.id.mPro);
        mMatch = findViewById(R.id.mMatch);
        // Reset before initData attaches the listeners, so these calls write no vote key.
        mInviteTime.setScore(0);
        mAttitude.setScore(0);
        mPro.setScore(0);
        mMatch.setScore(0);
        TextView mSubmit = findViewById(R.id.mSubmit);
        mSubmit.setOnClickListener(this);
    }

    private void initData() {

        mInviteTime.setChangeListener(new StarLinearLayout.ChangeListener() {
            @Override
            public void Change(int s) {
                // Stores the widget value minus 3, so a reported 4 becomes 1 and a 3 becomes 0.
                int p = s - 3;
                postMap.put("voteOne", p);
            }
        });

        mAttitude.setChangeListener(new StarLinearLayout.ChangeListener() {
            @Override
            public void Change(int s) {
                int p = s - 3;
                postMap.put("voteTwo", p);
            }
        });

        mPro.setChangeListener(new StarLinearLayout.ChangeListener() {
            @Override
            public void Change(int s) {
                int p = s - 3;
                postMap.put("voteThree", p);
            }
        });

        mMatch.setChangeListener(new StarLinearLayout.ChangeListener() {
            @Override
            public void Change(int s) {
                int p = s - 3;
                postMap.put("voteFour", p);
            }
        });

        // Runs asynchronously; companyId enters postMap only from onSuccess, not from the Intent
        // as in EntryEvaluateActivity.
        NetApi.getUserInfo(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                UserInfoBean userInfoBean = new Gson().fromJson(result, UserInfoBean.class);
                postMap.put("companyId", userInfoBean.getResult().getCompanyId());
            }

            @Override
            public void onFault(String errorMsg) {
                // Both failure paths show a coded message and finish, leaving the user no screen
                // to submit from.
                showMessage("内部错误-EA0001");
                finish();
            }

            @Override
            public void onNetError(String msg) {
                showMessage("内部错误-EA0002");
                finish();
            }
        }));

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mSubmit)
            submit();

    }

    /**
     * 提交
     */
    private void submit() {
        // Type "1" separates this interview evaluation from the entry evaluation's "2" on the same
        // endpoint.
        postMap.put("type", "1");
        // A vote appears only once its widget has reported a change. Any row left untouched stops
        // the request and shows the prompt.
        if (postMap.get("voteOne") != null && postMap.get("voteTwo") != null
                && postMap.get("voteThree") != null && postMap.get("voteFour") != null) {

            NetApi.addStuEvaluation(BodyUtil.map2Body(postMap), new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                @Override
                public void onSuccess(String result) {
                    // Unlike the entry evaluation, success posts no event; the activity just
                    // reports and finishes.
                    showMessage("点评成功");
                    finish();
                }

                @Override
                public void onFault(String errorMsg) {
                    // The server's fault body is read as JSON so its message can be shown.
                    NetErrorBean netErrorBean = new Gson().fromJson(errorMsg,NetErrorBean.class);
                    showMessage(netErrorBean.getMessage());
                }

                @Override
                public void onNetError(String msg) {
                    showMessage("点评失败-EA0002");
                }
            }));
        } else showMessage("星星要全部点亮哦");
    }


}
