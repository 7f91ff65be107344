/*
 * A title bar that inflates R.layout.title into itself. Its back arrow finishes the hosting
 * Activity through ActivityCollector. On SDK levels above 19 it shows a spacer view with the
 * height of the status bar. Both the back handler and the spacer cast the context to Activity, so
 * this view only works when inflated in an Activity.
 */
package company.com.lemondm.yixiaozhao.View;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.ActivityCollector;
import company.com.lemondm.yixiaozhao.Utils.UIUtils;

public class TitleLayout extends LinearLayout {

    public TitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.title, this);
        TextView tv_statebar = (TextView) findViewById(R.id.state_bar);
        LinearLayout mView = (LinearLayout) findViewById(R.id.mRootView);

        ImageView mIvMsg = (ImageView) findViewById(R.id.iv_Msg);
        mIvMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCollector.finishActivity((Activity) context);
            }
        });
        // API 19 以上显示状态栏占位并设为状态栏高度
        Activity mActivity = (Activity) getContext();
        // The spacer is only shown and sized here; on lower SDK levels it keeps the visibility and
        // height from the layout.
        if (Build.VERSION.SDK_INT > 19) {
            tv_statebar.setVisibility(VISIBLE);
            ViewGroup.LayoutParams layoutParams = tv_statebar.getLayoutParams();
            layoutParams.height = UIUtils.getStatusBarHeight(mActivity);
            tv_statebar.setLayoutParams(layoutParams);
        }
    }

}
