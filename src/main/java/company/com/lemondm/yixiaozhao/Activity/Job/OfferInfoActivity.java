/*
 * Shows the details of one offer, read-only. onCreate takes the offer id from the launching
 * Intent, initView binds the title bar and the detail TextViews, and initData requests that offer
 * and copies the parsed fields into the views. A server fault or a network error closes the
 * screen, so it does not stay open with blank details after a failed load.
 */
package company.com.lemondm.yixiaozhao.Activity.Job;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Bean.NewOfferInfoBean;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.MyLogUtils;

import java.util.HashMap;
import java.util.Map;

public class OfferInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Offer id read from the Intent extra "id" and sent to the server as "offerId"; it is null if
     * the caller did not supply that extra.
     */
    private String mId;
    private TextView mDepartment;
    private TextView mPositionName;
    private TextView mSalary;
    private TextView mDate;
    private TextView mCity;
    private TextView mAddress;
    private TextView mJobRequirements;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_info);
        mId=getIntent().getStringExtra("id");
        initView();
        // initData has to follow initView because its response callback writes into the TextView
        // fields that initView assigns.
        initData();
    }

    private void initView() {
        TextView mTitle= (TextView) findViewById(R.id.mTitle);
        mTitle.setText("offer详情");
        TextView mMore = (TextView) findViewById(R.id.mMore);
        // The button is hidden right after setup, so its label and click listener matter only if
        // it is made visible again.
        mMore.setVisibility(View.GONE);
        mMore.setText("三方协议");
        mMore.setOnClickListener(this);
        mDepartment = (TextView) findViewById(R.id.mDepartment);
        mPositionName = (TextView) findViewById(R.id.mPositionName);
        mSalary = (TextView) findViewById(R.id.mSalary);
        mDate = (TextView) findViewById(R.id.mDate);
        mCity = (TextView) findViewById(R.id.mCity);
        mAddress = (TextView) findViewById(R.id.mAddress);
        mJobRequirements = (TextView) findViewById(R.id.mJobRequirements);
    }

    private void initData() {
        Map<String ,String > map=new HashMap<>();
        map.put("offerId",mId);
        NetApi.getNewOffer(map,new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                MyLogUtils.e("offerinfoActivity-getinfo-success",result);
                NewOfferInfoBean mBean = new Gson().fromJson(result, NewOfferInfoBean.class);
                // The response is parsed into NewOfferInfoBean, and each field of its result
                // object goes straight into the matching view. notice is the only field checked
                // first, so an empty notice leaves whatever text the layout already gives
                // mJobRequirements.
                mDepartment.setText(mBean.result.department);
                mPositionName.setText(mBean.result.position);
                mSalary.setText(mBean.result.salary);
                mDate.setText(mBean.result.entryTime);
                mCity.setText(mBean.result.cityName);
                mAddress.setText(mBean.result.address);
                if (!TextUtils.isEmpty(mBean.result.notice)) {
                    mJobRequirements.setText(mBean.result.notice);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // The error string is parsed as JSON into NetErrorBean so its message can be shown
                // before the screen closes.
                NetErrorBean err = new Gson().fromJson(errorMsg, NetErrorBean.class);
                showMessage(err.getMessage());
                finish();
            }

            @Override
            public void onNetError(String errorMsg) {
                // A network error is only logged, with no message to the user, before the screen
                // closes.
                MyLogUtils.e("getNewProfession====","onNetError===="+errorMsg);
                finish();
            }
        }));

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }
}
