/*
 * Centered dialog announcing an app update. It shows the given title, version and notes, and its
 * confirm button posts a download event on EventBus before closing. initData decides once, from
 * the forceUpdate flag, whether the close icon appears.
 */
package company.com.lemondm.yixiaozhao.View;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;

import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.Event;
import company.com.lemondm.yixiaozhao.Utils.EventType;

import org.greenrobot.eventbus.EventBus;

public class UpdateAppAlertPPW extends CenterPopupView {


    private String title;
    private String version;
    private String content;
    /**
     * Flag string compared against "0"; any other value counts as forced.
     */
    private String forceUpdate;

    private ImageView mIvDismiss;
    private TextView mTvUpdateTitile;
    private TextView mTvUpdateVersion;
    private TextView mTvUpdateContent;
    private TextView mTvUpdatOk;


    public UpdateAppAlertPPW(@NonNull Context context, String title, String version, String content, String forceUpdate) {
        super(context);
        this.title = title;
        this.version = version;
        this.content = content;
        this.forceUpdate = forceUpdate;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
        initData();
    }

    private void initView() {
        mIvDismiss = findViewById(R.id.mIvDismiss);
        mTvUpdateTitile = findViewById(R.id.mTvUpdateTitile);
        mTvUpdateVersion = findViewById(R.id.mTvUpdateVersion);
        mTvUpdateContent = findViewById(R.id.mTvUpdateContent);
        mTvUpdatOk = findViewById(R.id.mTvUpdatOk);
    }

    private void initData() {
        mIvDismiss.setOnClickListener(v -> dismiss());
        mTvUpdatOk.setOnClickListener(v -> {
            // The download request is posted whether or not the update is forced; the dialog
            // closes right after.
            EventBus.getDefault().post(new Event.Builder().setType(EventType.download).build());
            dismiss();
        });

        // TextUtils.isEmpty treats null and "" alike, so either falls back to the default heading;
        // the notes text does the same below.
        mTvUpdateTitile.setText(TextUtils.isEmpty(title)?"发现新版本":title);
        mTvUpdateVersion.setText("v" + version);
        mTvUpdateContent.setText(TextUtils.isEmpty(content)?"有更新啦！！！":content);

        // a forced update hides the close button
        if (forceUpdate.equals("0")){
            // "0" is the only value that shows the close icon. "1" or any other string hides it,
            // leaving the confirm button to close the dialog.
            mIvDismiss.setVisibility(VISIBLE);
        }else {
            mIvDismiss.setVisibility(GONE);
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.update_app_alert_ppw;
    }

}
