/*
 * Confirmation screen shown after a complaint succeeds; its button opens MainActivity without
 * finishing this screen.
 */
package company.com.lemondm.yixiaozhao.Activity.Chat;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import company.com.lemondm.yixiaozhao.Activity.MainActivity;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.R;

public class ComplaintSuccessActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint_success);
        TextView mTitle = findViewById(R.id.mTitle);
        mTitle.setText("举报成功");
        TextView mOK = findViewById(R.id.mOK);
        mOK.setOnClickListener(v->{
            startActivity(new Intent(this, MainActivity.class));
        });
    }

    /**
     * Accepts only a ComplaintActivity, so ComplaintActivity is the only caller that can start
     * this screen through this method.
     */
    public static void start(ComplaintActivity activity){
        activity.startActivity(new Intent(activity,ComplaintSuccessActivity.class));
    }
}
