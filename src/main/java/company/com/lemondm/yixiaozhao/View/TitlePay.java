/*
 * A payment-page header that inflates R.layout.title_pay into itself. Its back arrow finishes the
 * hosting Activity through ActivityCollector. On SDK levels above 19 it shows a status-bar spacer
 * and grows the header (mView) by the same amount. The context is cast to Activity, so this view
 * must be inflated in an Activity.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.ActivityCollector;
import company.com.lemondm.yixiaozhao.Utils.UIUtils;

public class TitlePay extends LinearLayout {

    public TitlePay(final Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.title_pay, this);
        TextView tv_statebar = (TextView) findViewById(R.id.state_bar);
        RelativeLayout mView = (RelativeLayout) findViewById(R.id.mView);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        ImageView mState = (ImageView) findViewById(R.id.mState);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCollector.finishActivity((Activity) context);
            }
        });
        // API 19 以上显示状态栏占位，并把标题区高度加上状态栏高度
        Activity mActivity = (Activity) getContext();
        if (Build.VERSION.SDK_INT > 19) {
            tv_statebar.setVisibility(VISIBLE);
            ViewGroup.LayoutParams layoutParams = tv_statebar.getLayoutParams();
            layoutParams.height = UIUtils.getStatusBarHeight(mActivity);
            tv_statebar.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams mViewLayoutParams = mView.getLayoutParams();
            // Header height is status bar height plus 210 dp converted to pixels. This keeps the
            // 210 dp of header content below the spacer. Example: a 24 px status bar at 3x density
            // gives 24 + 630 = 654 px.
            mViewLayoutParams.height = UIUtils.getStatusBarHeight(mActivity) + UIUtils.dip2px(context,210);
            mView.setLayoutParams(mViewLayoutParams);
        }
    }

}
