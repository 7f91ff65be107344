/*
 * Shows the business-license upload screen and sends the company on to its status screen when
 * needed. On start, initData fetches the user info, and its companyId feeds loadComInfo. That call
 * shows any license already on file. If the company status is "1" or "3", it forwards to
 * CompanyStatusActivity and closes. Tapping the image goes through two permission layers and then
 * the Matisse picker. onActivityResult previews the picked file and uploads it at once as a
 * multipart part. A successful upload opens the status screen with "3", and any load failure
 * closes this screen.
 */
package company.com.lemondm.yixiaozhao.Activity.Company;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.squareup.picasso.Picasso;
import com.norretro.applisting.sensitive.SensitivePermissionsUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import company.com.lemondm.yixiaozhao.Bean.CompanyInfo;
import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Bean.UserInfoBean;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.GifSizeFilter;
import company.com.lemondm.yixiaozhao.Utils.MyLogUtils;
import company.com.lemondm.yixiaozhao.Utils.PicassoTrans.GlideImageEngine;
import company.com.lemondm.yixiaozhao.Utils.PicassoTrans.ImageLoad;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 营业执照
 */
public class BusinessLicenseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code passed to Matisse.forResult and matched again in onActivityResult to recognise
     * the picker's result.
     */
    private int REQUEST_CODE_CHOOSE = 100;
    private ImageView mChooseImg;
    private Button mSubmission;
    private ImageView mCLear;
    /**
     * Path of the most recently picked image: set in onActivityResult and reset to null by the
     * clear button.
     */
    private String imgPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_license);
        // Views are bound before initData because its asynchronous callbacks load the existing
        // license into mChooseImg.
        initView();
        initData();
    }

    private void initView() {
        TextView mTitle = findViewById(R.id.mTitle);
        mTitle.setText("添加营业执照");
        mChooseImg = findViewById(R.id.mChooseImg);
        mChooseImg.setOnClickListener(this);
        mCLear = findViewById(R.id.mCLear);
        mCLear.setOnClickListener(this);
        mSubmission = findViewById(R.id.mSubmission);
        // The submit button only closes the screen; the upload itself already happened when the
        // image was picked.
        mSubmission.setOnClickListener(v -> {
            finish();
        });
    }

    private void initData() {
        // First of two chained requests: the user info only supplies the companyId that
        // loadComInfo needs.
        NetApi.getUserInfo(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                UserInfoBean.ResultBean resultBean = new Gson().fromJson(result, UserInfoBean.class).getResult();
                loadComInfo(resultBean);
            }

            @Override
            public void onFault(String errorMsg) {
                // Without the user info the screen has nothing to show, so every failure path
                // closes it.
                showMessage("加载失败");
                finish();
            }

            @Override
            public void onNetError(String msg) {
                showMessage("加载失败");
                finish();
            }
        }, getContext()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mChooseImg:
                // The rationale text and three permissions go to SensitivePermissionsUtils, whose
                // callback continues to CheckPermission2ChooseImage.
                SensitivePermissionsUtils.INSTANCE.testingCommonPermission(this,
                        "需要申请相机及SDCard读写权限，用于拍摄及操作相册",
                        () -> {
                            CheckPermission2ChooseImage();
                        },
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                );
                break;
            case R.id.mCLear:
                // Clearing only resets local state and the placeholder image; no request is sent,
                // so an uploaded license stays on the server.
                mCLear.setVisibility(View.GONE);
                imgPath = null;
                Picasso.get().load(R.drawable.upload_img).into(mChooseImg);
                break;
            default:
                break;
        }
    }

    /**
     * Checks the same three permissions through XXPermissions and opens the picker at once if all
     * are held; otherwise it requests them.
     */
    private void CheckPermission2ChooseImage() {
        String[] permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
        };


        if (XXPermissions.hasPermission(this, permissions)) {
            // 已有权限
            chooseImg();
        } else {
            // 尚未授权，申请权限
            XXPermissions.with(this)
                    .permission(permissions)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            // The picker opens only when every permission was granted; a partial
                            // grant does nothing.
                            if (isAll) {
                                chooseImg();
                            }
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            // When quick is true, XXPermissions' permission page is opened so the
                            // user can grant access by hand; otherwise only a message is shown.
                            if (quick) {
                                XXPermissions.startPermissionActivity(BusinessLicenseActivity.this);
                            } else {
                                showMessage("您未同意授权文件读取权限");
                            }
                        }
                    });
        }
    }

    private void chooseImg() {
        // Configures a picker for a single still image with camera capture; the chosen path comes
        // back through onActivityResult under REQUEST_CODE_CHOOSE, not through the listeners,
        // which only log.
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)//有序选择图片 123456...
                .capture(true)  //选择照片时，是否显示拍照
                .captureStrategy(new CaptureStrategy(true, "company.com.lemondm.yixiaozhao.fileprovider", "test"))//参数1 true表示拍照存储在共有目录，false表示存储在私有目录；参数2与 AndroidManifest中authorities值相同；参数3 共有目录的子目录
                .maxSelectable(1)//最大可选择的图片张数
                .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))//添加一个图片尺寸过滤器
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))  //指定网格中图片的预期大小
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//设置屏幕方向
                .thumbnailScale(0.85f) //缩略图的缩放比例
                .imageEngine(new GlideImageEngine())//使用Glide加载图片
                .setOnSelectedListener((uriList, pathList) -> {
                    MyLogUtils.e("onSelected", "onSelected: pathList=" + pathList);
                })//选择完的回调。uriList-图片对应的Uri；pathList-图片对应的路径
                .showSingleMediaType(true)//只显示单一媒体类型
                .originalEnable(true)//允许选择原图
                .maxOriginalSize(10)//原图的最大值
                .autoHideToolbarOnSingleTap(true)//预览时单击自动隐藏工具栏
                .setOnCheckedListener(isChecked -> {//是否选择原图的回调
                    MyLogUtils.e("isChecked", "onCheck: isChecked=" + isChecked);
                })
                .forResult(REQUEST_CODE_CHOOSE);//图片选择回调
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result is handled; a cancelled pick leaves the current image
        // and imgPath unchanged.
        if ((requestCode == REQUEST_CODE_CHOOSE) & (resultCode == RESULT_OK)) {
            List<String> mPathResults = Matisse.obtainPathResult(data);
            // With maxSelectable(1) the picker returns at most one path, so the first entry is the
            // chosen image.
            imgPath = mPathResults.get(0);
            ImageLoad.loadImageLogo("file://" + imgPath, mChooseImg);
            File file = new File(imgPath);
            RequestBody requestBody = MultipartBody.create(MultipartBody.FORM, file);
            // The file is sent as a form-data part named "file", using the file's own name.
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
            NetApi.uploadLicenseCom(part, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                @Override
                public void onSuccess(String result) {
                    showMessage("上传成功");
                    Intent intent = new Intent();
                    // Status "3" makes CompanyStatusActivity take its non-"1" branch and show the
                    // under-review state.
                    intent.setClass(BusinessLicenseActivity.this, CompanyStatusActivity.class).putExtra("status", "3");
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onFault(String errorMsg) {
                    // The error text is parsed as NetErrorBean JSON and its message shown; the
                    // screen stays open so the user can pick again.
                    NetErrorBean netErrorBean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                    showMessage(netErrorBean.getMessage());
                }

                @Override
                public void onNetError(String msg) {
                    showMessage("上传失败");
                }
            }));
        }
    }

    /**
     * Second step of loading: fetches the company record by the companyId from the user info.
     */
    private void loadComInfo(UserInfoBean.ResultBean resultBean) {
        Map<String, String> params = new HashMap<>();
        params.put("companyId", resultBean.getCompanyId());
        NetApi.getComInfo(params, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                MyLogUtils.e("conInfo", result);
                CompanyInfo.ResultBean bean = new Gson().fromJson(result, CompanyInfo.class).getResult();
                if (bean != null) {
                    // An existing license is shown only when both its image id and URL are
                    // non-empty.
                    if (!TextUtils.isEmpty(bean.getLicenseImgId()) && !TextUtils.isEmpty(bean.getLicenseUrl())) {
                        ImageLoad.loadImageLogo(bean.getLicenseUrl(), mChooseImg);
                    }
                }
                // Status "1" or "3" means the license step is finished or waiting for review, so
                // that status is forwarded and this screen closes; any other status keeps the
                // upload screen open.
                if(bean != null && (bean.getStatus().equals("1")||bean.getStatus().equals("3"))){
                    Intent intent = new Intent();
                    intent.setClass(BusinessLicenseActivity.this, CompanyStatusActivity.class).putExtra("status", bean.getStatus());
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                MyLogUtils.e("conInfo", errorMsg);
                showMessage("加载失败");
                finish();
                showMessage("加载失败");
            }

            @Override
            public void onNetError(String msg) {
                showMessage("加载失败");
                finish();
            }
        }));
    }
}
