/*
 * Bottom popup of tips with four entries, each of which opens a web page in NoTitleWebActivity,
 * plus two views that close it. onCreate finds the views and then attaches listeners. Each page
 * address is built by appending a fixed page name to ApiConfig.APP_SHARE_BASE_URL and is passed as
 * the url extra.
 */
package company.com.lemondm.yixiaozhao.Popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;

import company.com.lemondm.yixiaozhao.Activity.NoTitleWebActivity;
import company.com.lemondm.yixiaozhao.Global.ApiConfig;
import company.com.lemondm.yixiaozhao.R;

public class PopupSchoolFragmentTips extends BottomPopupView {

    /**
     * Kept apart from the constructor context because every page link is launched through this
     * Activity.
     */
    private Activity activity;
    private ImageView mIvTips;
    private TextView mTvTips,mTvOnlineTeachin,mTvOfflineTeachin,mTvOnlineUnder,mTvOfflineUnder;

    public PopupSchoolFragmentTips(Context ctx, Activity activity){
        super(ctx);
        this.activity = activity;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // initData uses the fields that initView sets, so the order matters.
        initView();
        initData();
    }

    private void initView() {
        mIvTips = findViewById(R.id.mIvTips);
        mTvTips = findViewById(R.id.mTvTips);
        mTvOnlineTeachin = findViewById(R.id.mTvOnlineTeachin);
        mTvOfflineTeachin = findViewById(R.id.mTvOfflineTeachin);
        mTvOnlineUnder = findViewById(R.id.mTvOnlineUnder);
        mTvOfflineUnder = findViewById(R.id.mTvOfflineUnder);
    }

    private void initData() {
        // Both the image and the text close the popup.
        mIvTips.setOnClickListener(v -> dismiss());
        mTvTips.setOnClickListener(v -> dismiss());

        // Opening a page does not dismiss the popup, so it is still shown when the user comes
        // back; the other three links follow the same pattern with a different page name.
        mTvOnlineTeachin.setOnClickListener(v ->
                activity.startActivity(new Intent(activity, NoTitleWebActivity.class)
                    .putExtra("url",ApiConfig.APP_SHARE_BASE_URL+"OnlineTeachinOperation")));

        mTvOfflineTeachin.setOnClickListener(v ->
                activity.startActivity(new Intent(activity, NoTitleWebActivity.class)
                        .putExtra("url",ApiConfig.APP_SHARE_BASE_URL+"OfflineTeachinOperation")));

        mTvOnlineUnder.setOnClickListener(v ->
                activity.startActivity(new Intent(activity, NoTitleWebActivity.class)
                        .putExtra("url",ApiConfig.APP_SHARE_BASE_URL+"OnlineUndersOperation")));

        mTvOfflineUnder.setOnClickListener(v ->
                activity.startActivity(new Intent(activity, NoTitleWebActivity.class)
                        .putExtra("url",ApiConfig.APP_SHARE_BASE_URL+"OfflineUndersOperation")));

    }

    /**
     * The base popup inflates this layout, which must contain every id looked up in initView.
     */
    @Override
    protected int getImplLayoutId() {
        return R.layout.school_fragment_tips_ppw;
    }
}
