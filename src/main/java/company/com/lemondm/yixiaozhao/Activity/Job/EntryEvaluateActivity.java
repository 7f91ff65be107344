/*
 * Collects four star ratings for an entry evaluation and submits them with ids taken from the
 * launching Intent. The ids go into postMap at creation, and each star widget's change listener
 * writes its own vote key. submit sends the map only when all four votes are present. On success
 * it posts an AddStuEvaluationEvent and closes the screen.
 */
package company.com.lemondm.yixiaozhao.Activity.Job;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.BodyUtil;
import company.com.lemondm.yixiaozhao.View.StarLinearLayout;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * desc 入职评论
 */
public class EntryEvaluateActivity extends BaseActivity implements View.OnClickListener {

    private StarLinearLayout mInviteTime;
    private StarLinearLayout mAttitude;
    private StarLinearLayout mPro;
    private StarLinearLayout mMatch;

    private String stuId = "";
    private String interviewId = "";
    private String companyId = "";
    private String offerId = "";

    /**
     * Request body built up over the activity's life: ids from onCreate, vote keys from the star
     * listeners, and the type flag added in submit.
     */
    private HashMap<Object, Object> postMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry_evaluate);

        // Extras absent from the Intent come back as null and replace the empty-string defaults.
        stuId = getIntent().getStringExtra("stuId");
        interviewId = getIntent().getStringExtra("interviewId");
        companyId = getIntent().getStringExtra("companyId");
        companyId = getIntent().getStringExtra("companyId");
        offerId = getIntent().getStringExtra("offerId");

        postMap.put("stuId", stuId);
        postMap.put("interviewId", interviewId);
        postMap.put("companyId", companyId);
        postMap.put("offerId", offerId);

        initView();
        initData();

    }

    private void initView() {
        TextView mTitle = findViewById(R.id.mTitle);
        mTitle.setText("入职点评");
        mInviteTime = findViewById(R.id.mInviteTime);
        mAttitude = findViewById(R.id.mAttitude);
        mPro = findViewById(R.id.mPro);
        mMatch = findViewById(R.id.mMatch);
        // The scores are reset here, before initData attaches the listeners. Even if setScore
        // reported a change, no listener would yet be there to write a vote into postMap.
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
                // Shifts the widget's value down by 3 before storing it, so a reported 5 is sent
                // as 2 and a 1 as -2.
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
        // Type "2" marks this as the entry evaluation; EvaluateActivity sends "1" to the same
        // endpoint.
        postMap.put("type", "2");
        // A vote key exists only after its widget has reported a change. Any untouched row
        // therefore blocks submission and shows the prompt instead.
        if (postMap.get("voteOne") != null && postMap.get("voteTwo") != null
                && postMap.get("voteThree") != null && postMap.get("voteFour") != null) {
            postMap.put("stuId", stuId);
            postMap.put("interviewId", interviewId);
            postMap.put("companyId", companyId);
            postMap.put("offerId", offerId);

            // BodyUtil converts the map into a request body. Success, a server-side fault and a
            // network error each reach their own callback below.
            NetApi.addStuEvaluation(BodyUtil.map2Body(postMap), new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                @Override
                public void onSuccess(String result) {
                    showMessage("点评成功");
                    //发送通知刷新
                    EventBus.getDefault().post(new AddStuEvaluationEvent(offerId,interviewId));
                    finish();
                }

                @Override
                public void onFault(String errorMsg) {
                    // The fault text is parsed as JSON so that the server's own message can be
                    // shown.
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
