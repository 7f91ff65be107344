/*
 * Lets the user enter a positive whole number and sends it as an award amount for a live session.
 * The request is a JSON POST through NetApi.balanceLottery, with the audience user, anchor and
 * live ids given to the constructor. Cancel dismisses. OK parses the field, rejects zero, negative
 * or non-numeric input with a toast, and otherwise starts the request and dismisses at once, so
 * the network callbacks run after the dialog is gone. On success a toast is shown, and the
 * optional GiveSuccessCallback receives the user name and the amount.
 */
package company.com.lemondm.yixiaozhao.View.CustomDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import company.com.lemondm.yixiaozhao.Anchor.adapte.CommentListAdapter;
import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.UIUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogBalanceLottery extends Dialog implements View.OnClickListener {
    /**
     * The empty defaults are always overwritten by the constructor. userName is never sent and
     * only goes to the success callback.
     */
    String audienceUserId = "";String liveAnchorId = "";String liveId = "";String userName = "";
    Activity mContext;
    private EditText etCunt;
    /**
     * Optional and set through setGiveSuccessCallback. Without it, a success only shows a toast.
     */
    private CommentListAdapter.GiveSuccessCallback giveSuccessCallback;

    public DialogBalanceLottery(@NonNull Context context, String audienceUserId, String liveAnchorId, String liveId, String userName) {
        super(context, R.style.MyDialog);
        this.audienceUserId = audienceUserId;
        this.liveAnchorId = liveAnchorId;
        this.liveId = liveId;
        this.userName = userName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_lottery);
        // With cancelable false, neither Back nor an outside touch cancels the dialog, so only the
        // two buttons close it.
        setCancelable(false);
        mContext = BaseActivity.context;
        initView();
        initData();
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(UIUtils.dip2px(mContext, 15), 0, UIUtils.dip2px(mContext, 15), 0);
        getWindow().setAttributes(layoutParams);
    }

    private void initView() {
        Button mCanale = findViewById(R.id.mCanale);
        Button mOK = findViewById(R.id.mOK);
        etCunt = findViewById(R.id.et_cunt);

        mCanale.setOnClickListener(this);
        mOK.setOnClickListener(this);
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mCanale:
                dismiss();
                break;
            case R.id.mOK:
                int parseInt;
                try {
                    // "12" parses to 12 and is sent. "", "abc" or a number beyond int range throws
                    // and becomes 0. "-3" parses but fails the check below. Both of the last cases
                    // show the toast.
                    parseInt = Integer.parseInt(etCunt.getText().toString());
                } catch (NumberFormatException e) {
                    parseInt = 0;
                }
                if (parseInt > 0) {
                    // The int goes back to a string, for example "12". The dialog closes without
                    // waiting for the response.
                    balanceLottery(parseInt + "");
                    dismiss();
                } else {
                    Toast.makeText(mContext, "数量必须大于0", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    //赠送e豆奖励
    private void balanceLottery(final String  amount) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Every value is put as a string, so amount travels as "12" rather than the number 12.
            jsonObject.put("amount",amount);
            jsonObject.put("audienceUserId",audienceUserId);
            jsonObject.put("liveAnchorId",liveAnchorId);
            jsonObject.put("liveId",liveId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The body is sent as UTF-8 JSON. The subscriber delivers the result to one of the three
        // callbacks below.
        NetApi.balanceLottery(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString()), new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.e("赠送e豆奖励:",result.toString());
                Toast.makeText(mContext, "赠送成功", Toast.LENGTH_SHORT).show();
                if (giveSuccessCallback != null){
                    // Passes the constructor's userName and the same string amount, for example
                    // ("name", "12").
                    giveSuccessCallback.giveSuccess(DialogBalanceLottery.this.userName,amount);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.e("赠送e豆奖励errorMsg:",errorMsg.toString());
                // The error body is expected to be JSON matching NetErrorBean, and its message
                // field becomes the toast text.
                NetErrorBean bean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                Toast.makeText(mContext, bean.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNetError(String msg) {
                // Network errors show the given message unchanged.
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        }));

    }

    /**
     * Must be called before OK is pressed to take effect for that request.
     */
    public void setGiveSuccessCallback(CommentListAdapter.GiveSuccessCallback giveSuccessCallback) {
        this.giveSuccessCallback = giveSuccessCallback;
    }
}
