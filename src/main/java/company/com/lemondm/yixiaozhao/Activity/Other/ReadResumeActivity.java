/*
 * Previews a resume from the address passed in the intent extra "url". An address whose text after
 * the last dot is "html" loads directly in the WebView. Any other address is downloaded, once
 * storage permission is granted, to a file on external storage and shown in a TbsReaderView, which
 * is added over the root layout when the download completes. The url field carries the address
 * from initView through the download and open steps, and onDestroy tears down both views.
 */
package company.com.lemondm.yixiaozhao.Activity.Other;

import android.Manifest;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.tencent.smtt.sdk.TbsReaderView;
import com.tencent.smtt.sdk.WebView;
import com.norretro.applisting.sensitive.SensitivePermissionsUtils;

import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.FileDownloadUtils;
import company.com.lemondm.yixiaozhao.Utils.MyLogUtils;
import company.com.lemondm.yixiaozhao.Utils.ReadResume.Md5Tool;

import java.io.File;
import java.util.List;

public class ReadResumeActivity extends BaseActivity implements ValueCallback<String> {
    private WebView mWebView;
    private TbsReaderView tbsReaderView;
    private RelativeLayout rlRoot;
    private TextView mMore;
    /**
     * Remote file address, set only on the non-html path; the download, the saved file name and
     * the reader format are all derived from it.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_resume);
        initView();
    }


    /**
     * Reader callback actions are ignored.
     */
    TbsReaderView.ReaderCallback readerCallback = new TbsReaderView.ReaderCallback() {
        @Override
        public void onCallBackAction(Integer integer, Object o, Object o1) {
        }
    };

    private void initView() {
        // The reader view is created here but attached to rlRoot only after a successful download.
        tbsReaderView = new TbsReaderView(this, readerCallback);

        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        rlRoot = (RelativeLayout) findViewById(R.id.rl_root);
        mMore = (TextView) findViewById(R.id.mMore);

        mTitle.setText("简历预览");

        mWebView = findViewById(R.id.mWebView);

        String mNetUrl = getIntent().getStringExtra("url");


        // An empty or missing url leaves the screen showing only its title.
        if (!TextUtils.isEmpty(mNetUrl)) {
            String type = getFileType(mNetUrl);
            // The comparison is case-sensitive, so an address ending in ".HTML" takes the download
            // path.
            if (type.equals("html")) {
                mWebView.loadUrl(mNetUrl);
            } else {
                showMessage("正在加载数据");

                url = mNetUrl;

                // The helper receives a reason text and both storage permissions, and it calls
                // checkFilePer from its callback.
                SensitivePermissionsUtils.INSTANCE.testingCommonPermission(this, "用于申请SDcard读写权限用于预览简历", () -> {
                    checkFilePer();
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            }
        }
    }


    private void checkFilePer() {
        // If storage access is already granted, the request is skipped and the download starts at
        // once.
        if (!XXPermissions.hasPermission(this, Permission.Group.STORAGE)) {
            XXPermissions.with(this)
                    .permission(Permission.Group.STORAGE)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            downLoadFromNet();
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            // When quick is true, mMore becomes a button that opens the permission
                            // settings screen and closes this one. Otherwise only a toast is
                            // shown.
                            if (quick) {
                                showMessage("您未同意授权，简历可能无法正常访问");
                                mMore.setVisibility(View.VISIBLE);
                                mMore.setText("去授权");
                                mMore.setOnClickListener(v -> {
                                    XXPermissions.startPermissionActivity(ReadResumeActivity.this);
                                    finish();
                                });
                            } else {
                                showMessage("您未同意授权，简历可能无法正常访问");

                            }
                        }

                    });
        } else {
            downLoadFromNet();

        }
    }

    private void downLoadFromNet() {
        String fileName = getFileName(url);

        MyLogUtils.e("download=1", "文件名称" + fileName);

        // Files are saved in a fixed DownLoadFiles folder on shared storage.
        String filePath = "/mnt/sdcard/DownLoadFiles" + File.separator + fileName;

        FileDownloadUtils.getInstance().startDownLoadFileSingle(url, filePath, new FileDownloadUtils.FileDownLoaderCallBack() {
            @Override
            public void downLoadCompleted(BaseDownloadTask task) {
                MyLogUtils.e("download==", "下载完成");
                // The reader is attached full-size only on success, so a failed download leaves
                // just the toast and the WebView.
                rlRoot.addView(tbsReaderView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                openFile(filePath);
            }

            @Override
            public void downLoadError(BaseDownloadTask task, Throwable e) {
                MyLogUtils.e("download==", "下载失败");
                showMessage("文件打开失败");
            }

            @Override
            public void downLoadProgress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                MyLogUtils.e("download==", "下载中+已下载+" + soFarBytes + "++共==" + totalBytes);
                // Progress is computed as a whole percent; for example, 250 of 1000 bytes logs 25.
                MyLogUtils.e("download==", "下载中：进度=" + (int) (soFarBytes * 1.0f / totalBytes * 100f));
            }
        });


    }

    /**
     * The name is the url's hash, then the current time in milliseconds, then the url's suffix, so
     * repeated previews of one url never reuse a file. For a url ending in cv.pdf this gives hash,
     * millis and ".pdf".
     */
    private String getFileName(String url) {

        String type = getFileType(url);

        return Md5Tool.hashKey(url) + System.currentTimeMillis() + "." + type;

    }

    /**
     * Returns everything after the last dot, or an empty string when the url is empty or has no
     * dot. For example, a/b/cv.docx gives "docx", while a url whose only dot is in its host
     * returns the rest of the url after that dot.
     */
    private String getFileType(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        int docNameEndIndex = url.lastIndexOf('.');
        if (docNameEndIndex > -1) {
            return url.substring(docNameEndIndex + 1);
        }
        return "";
    }


    @Override
    public void onReceiveValue(String s) {

    }

    @Override
    public void onDestroy() {
        mWebView.reload();
        // Passing true also clears the cache files stored on disk.
        mWebView.clearCache(true);
        //清除缓存表单数据
        mWebView.clearFormData();
        mWebView.destroy();

        // The reader is stopped even when it was never attached or never opened a file.
        tbsReaderView.onStop();
        super.onDestroy();
    }


    private void openFile(String filePath) {

        File file = new File(filePath);
        if (!file.exists()) {
            Toast.makeText(this, "文件不存在", Toast.LENGTH_LONG).show();
        }
        Bundle bundle = new Bundle();
        bundle.putString("filePath", filePath);
        bundle.putString("tempPath", Environment.getExternalStorageDirectory().getPath());
        // The format comes from the last path segment of the original url, not from the saved file
        // name. When preOpen returns false, the file is not opened.
        if (tbsReaderView.preOpen(parseFormat(parseName(url)), false)) {
            tbsReaderView.openFile(bundle);
        }

    }


    /**
     * Returns the text after the last dot. With no dot, lastIndexOf gives -1, so the whole name
     * comes back; for example, "abc" stays "abc".
     */
    private String parseFormat(String fileName) {
        return fileName.substring(fileName.lastIndexOf(".") + 1);
    }

    /**
     * Takes the last path segment of url. If that segment is empty, as for a url ending in a
     * slash, the current time in milliseconds is used instead.
     */
    private String parseName(String url) {
        String fileName = null;
        try {
            fileName = url.substring(url.lastIndexOf("/") + 1);
        } finally {
            if (TextUtils.isEmpty(fileName)) {
                fileName = String.valueOf(System.currentTimeMillis());
            }
        }
        return fileName;
    }
}
