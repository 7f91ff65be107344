/*
 * Shows an image from a URL in a centered XPopup dialog sized to the full screen, with a save
 * action and a dismiss action. Saving goes through CheckPermission2DownLoadImg. It downloads at
 * once when the storage permission group is already granted; otherwise it requests the group
 * through XXPermissions using the stored activity. DownloadPictureUtil.downloadPicture then
 * receives the context and URL fields. Dismissing also clears both fields, so the instance keeps
 * no URL or context afterwards.
 */
package company.com.lemondm.yixiaozhao.Fragments.Appointment;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;

import company.com.lemondm.yixiaozhao.Global.MyApplication;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.DownloadPictureUtil;
import company.com.lemondm.yixiaozhao.Utils.PicassoTrans.ImageLoad;

import java.util.List;

public class qrCodePPW extends CenterPopupView {
    /**
     * Per-instance URL: each popup loads and saves the image it was constructed with.
     */
    private String ImageUrl;

    /**
     * The activity is used for the permission check, the request and the settings screen. The
     * context is used for the toast and the download.
     */
    private Activity activity;
    private Context context;

    public qrCodePPW(@NonNull Context context, Activity activity, String ImageUrl) {
        super(context);
        // Stores the URL for this instance.
        this.ImageUrl = ImageUrl;
        this.context = context;
        this.activity = activity;

    }


    @Override
    protected void onCreate() {
        super.onCreate();
        // These views come from qrcode_ppw, the layout returned by getImplLayoutId.
        ImageView mIv = (ImageView) findViewById(R.id.mIv);
        TextView mTvSave = (TextView) findViewById(R.id.mTvSave);
        TextView mTvDis = (TextView) findViewById(R.id.mTvDis);

        // Loads the image once, when the popup is created, from the URL passed to the constructor.
        ImageLoad.loadImageErrLogo(ImageUrl, mIv);

        mTvSave.setOnClickListener(v -> {
            CheckPermission2DownLoadImg();
        });

        mTvDis.setOnClickListener(v -> {
            dismiss();
            ImageUrl = null;
            context = null;
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.qrcode_ppw;
    }

    @Override
    protected int getMaxWidth() {
        // The maximum size and the popup size below all use the full display size, read through
        // MyApplication.mContext rather than this popup's context.
        return MyApplication.mContext.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    protected int getMaxHeight() {
        return MyApplication.mContext.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    protected PopupAnimator getPopupAnimator() {

        // Keeps the default CenterPopupView animator.
        return super.getPopupAnimator();
    }

    @Override
    protected int getPopupWidth() {
        return MyApplication.mContext.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    protected int getPopupHeight() {
        return MyApplication.mContext.getResources().getDisplayMetrics().heightPixels;
    }

    //检测存储权限
    private void CheckPermission2DownLoadImg() {

        // If the permission is already granted, the image downloads at once and no request dialog
        // appears.
        if (XXPermissions.hasPermission(activity, Permission.Group.STORAGE)) {
            downloadImg();
        } else {
            //动态申请存储权限
            XXPermissions.with(activity)
                    // 申请多个权限
                    .permission(Permission.Group.STORAGE)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean all) {
                            // Downloads only when the whole storage group was granted.
                            if (all) {
                                downloadImg();
                            }
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            //文件读取权限申请失败
                            if (quick) {
                                //如果是被永久拒绝
                                //打开对应应用的权限设置界面
                                XXPermissions.startPermissionActivity(activity);
                            } else {
                                //如果是仅仅被拒绝
                                Toast.makeText(context, "您未同意授权文件读取权限,无法保存", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    //下载图片
    private void downloadImg() {
        // Uses the context field and this popup's URL field, not values captured when the popup was
        // shown.
        DownloadPictureUtil.downloadPicture(context, ImageUrl);
    }
}
