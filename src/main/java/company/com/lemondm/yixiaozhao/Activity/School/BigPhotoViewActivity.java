/*
 * Shows one remote image full screen with pan and zoom. onCreate reads the "title" and "imgUrl"
 * intent extras, opens a loading popup and passes the URL to checkStoragedownloadImg. That method
 * calls downloadImg once the storage permission group is held. downloadImg saves the image into a
 * fixed folder under a name built by getFileName, then loads the saved file into the zoom view.
 * The filePath field carries the saved path from the request to the completion callback, and a
 * failed download closes the screen.
 */
package company.com.lemondm.yixiaozhao.Activity.School;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;

import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Global.MyApplication;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.FileDownloadUtils;
import company.com.lemondm.yixiaozhao.Utils.MyLogUtils;
import company.com.lemondm.yixiaozhao.Utils.ReadResume.Md5Tool;

import java.io.File;
import java.util.List;

public class BigPhotoViewActivity extends BaseActivity {
    private ImageView mIvBack;
    private TextView mTvTtileSchoolName;
    private SubsamplingScaleImageView imageView;
    private String filePath;
    private LoadingPopupView loadingPopup = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_photo_view);
        //获取标题
        String title = getIntent().getStringExtra("title");
        mIvBack = (ImageView) this.findViewById(R.id.mIvBack);
        mTvTtileSchoolName = (TextView) findViewById(R.id.mTvTtileSchoolName);
        // When the extra is missing or empty, the title keeps the text set by the layout.
        if (!TextUtils.isEmpty(title)) mTvTtileSchoolName.setText(title);

        mIvBack.setOnClickListener(v -> finish());

        imageView = (SubsamplingScaleImageView) findViewById(R.id.imageView);
        // The smallest zoom fills the view and crops whatever overflows it, and the largest zoom
        // is capped at scale 10.
        imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
        imageView.setMaxScale(10f);
        //获取URL
        String imgUrl = getIntent().getStringExtra("imgUrl");
        // The loading popup opens before the permission check, so it stays up through the prompt.
        // The download callbacks dismiss it, and so does a denied permission.
        loadingPopup = (LoadingPopupView) new XPopup.Builder(MyApplication.ActivityContext)
                .hasShadowBg(false)
                .dismissOnTouchOutside(false)
                .asLoading("")
                .show();
        checkStoragedownloadImg(imgUrl);
    }

    /**
     * Downloads at once when the storage group is already granted. Otherwise it asks for the group
     * and downloads only when the grant covers every requested permission.
     */
    private void checkStoragedownloadImg(String imgUrl) {

        if (!XXPermissions.hasPermission(this, Permission.Group.STORAGE)) {
            XXPermissions.with(this)
                    .permission(Permission.Group.STORAGE)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean all) {
                            if (all) {
                                downloadImg(imgUrl);
                            }
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                            // When quick is true, the user is sent to the app's permission
                            // settings screen through startPermissionActivity. Otherwise
                            // showMessage reports that file-read permission was not granted.
                            if (quick) {
                                XXPermissions.startPermissionActivity(BigPhotoViewActivity.this);
                            } else {
                                showMessage("您未同意授权文件读取权限");
                            }
                        }
                    });
        } else {
            downloadImg(imgUrl);
        }

    }

    /**
     * Builds the target path under the fixed "/mnt/sdcard/DownLoadFiles" folder and starts a
     * single download. filePath is stored in the field before the request, so the completion
     * callback reads the same path.
     */
    private void downloadImg(String imgUrl) {
        String fileName = getFileName(imgUrl);
        MyLogUtils.e("download=3", "文件名称" + fileName);
        String absPath = "/mnt/sdcard/" + "DownLoadFiles";
        filePath = absPath + File.separator + fileName;
        FileDownloadUtils.getInstance().startDownLoadFileSingle(imgUrl, filePath, new FileDownloadUtils.FileDownLoaderCallBack() {
            @Override
            public void downLoadCompleted(BaseDownloadTask task) {
                MyLogUtils.e("download==", "下载完成");
                // The view decodes the saved local file through its path, not through the remote
                // URL.
                imageView.setImage(ImageSource.uri(filePath));
                if (loadingPopup != null) {
                    loadingPopup.dismiss();
                }
            }

            @Override
            public void downLoadError(BaseDownloadTask task, Throwable e) {
                MyLogUtils.e("download==", "下载失败");
                showMessage("打开失败");
                if (loadingPopup != null) {
                    loadingPopup.dismiss();
                }
                // Closing the screen after an error means no empty viewer is left behind.
                finish();
            }

            @Override
            public void downLoadProgress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                MyLogUtils.e("download==", "下载中+已下载+" + soFarBytes + "++共==" + totalBytes);
                // The percentage is computed in float and then truncated, so 512 of 2048 bytes
                // logs 25.
                MyLogUtils.e("download==", "下载中：进度=" + (int) ((float) soFarBytes / (float) totalBytes * 100f));
            }
        });
    }

    /**
     * The name is Md5Tool.hashKey of the whole URL, then a dot, then the extension from
     * getFileType. A URL ending in "photo.png" gives a name ending in ".png", and a URL with no
     * dot gives a name ending in a bare dot.
     */
    private String getFileName(String path) {

        return Md5Tool.hashKey(path) + "." + getFileType(path);

    }

    /**
     * Returns the text after the last '.' in the whole string, so "a/b.jpeg" gives "jpeg". Null or
     * empty input, and input with no dot, give an empty string; TextUtils.isEmpty covers the null
     * case.
     */
    private String getFileType(String paramString) {
        String str = "";

        if (TextUtils.isEmpty(paramString)) {
            MyLogUtils.e("readResume==", "paramString---->null");
            return str;
        }
        MyLogUtils.e("readResume==", "paramString:" + paramString);
        int i = paramString.lastIndexOf('.');
        if (i <= -1) {
            MyLogUtils.e("readResume==", "i <= -1");
            return str;
        }
        str = paramString.substring(i + 1);
        MyLogUtils.e("readResume==", "paramString.substring(i + 1)------>" + str);
        return str;
    }
}
