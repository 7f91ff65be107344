/*
 * Lets a user attach one image to an order as a transfer voucher and upload it. Tapping the image
 * view runs the permission checks and then opens a Matisse picker. onActivityResult stores the
 * chosen path in imgPath and shows a preview. The submit button requires imgPath to be set, then
 * uploads the file with the order type and id taken from the launching Intent. On success it posts
 * PostPayImgSuccess on EventBus and closes, so the permission flow and the picker result must both
 * come before submit can do anything.
 */
package company.com.lemondm.yixiaozhao.Activity.Company;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.norretro.applisting.sensitive.SensitivePermissionsUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Event.PostPayImgSuccess;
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

import org.greenrobot.eventbus.EventBus;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

public class VoucherActivity extends BaseActivity implements View.OnClickListener {


    private Button mSubmission;
    private ImageView mChooseImg;
    /**
     * Request code passed to Matisse.forResult and checked again in onActivityResult; both sides
     * read this one field, so they stay in step if it changes.
     */
    private int REQUEST_CODE_CHOOSE=100;
    /**
     * Local path of the chosen image, null until onActivityResult stores a picked path; SavePayImg
     * refuses to upload while it is null.
     */
    private String imgPath=null;
    private String type;
    private String mId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher);
        // type and mId come from the launching Intent and are sent unchanged as orderType and
        // orderId, then echoed in PostPayImgSuccess; either is null if its extra is absent.
        type=getIntent().getStringExtra("type");
        mId=getIntent().getStringExtra("mId");
        initView();
    }

    private void initView() {
        TextView titleText = (TextView) findViewById(R.id.mTitle);
        titleText.setText("添加转账凭证");
        mChooseImg=(ImageView) findViewById(R.id.mChooseImg);
        mChooseImg.setOnClickListener(this);
        mSubmission=(Button) findViewById(R.id.mSubmission);
        mSubmission.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mChooseImg:
                // The image tap first goes through SensitivePermissionsUtils with a rationale text
                // and the camera and storage permissions; the callback it is given continues into
                // CheckPermission2ChooseImage, which checks the permissions again with
                // XXPermissions before opening the picker.
                SensitivePermissionsUtils.INSTANCE.testingCommonPermission(this,
                        "需要申请相机及SDCard读写权限，用于上传凭证", () -> {
                    CheckPermission2ChooseImage();
                }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.mSubmission:
                SavePayImg();
                break;
        }
    }

    private void SavePayImg() {
        if (imgPath==null){
            showMessage("请选择图片");
            return;
        }
        Map<String,String>   map=new HashMap<>();
        map.put("orderType",type);
        map.put("orderId",mId);
        File file = new File(imgPath);
        // The file is sent as a form-data part named "file" under its own file name, while the
        // order fields travel separately in map.
        RequestBody requestFile = MultipartBody.create(MultipartBody.FORM, file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        //上传单文件
        OnSuccessAndFaultSub onSuccessAndFaultSub = new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                showMessage("上传成功");
                // The event carries the same type and mId that were uploaded, so listeners can
                // tell which order received its voucher; finish() follows, so the screen closes
                // only after a successful upload.
                EventBus.getDefault().post(new PostPayImgSuccess(type,mId));
                finish();
            }

            @Override
            public void onFault(String errorMsg) {
                Gson gson = new Gson();
                // onFault expects errorMsg to be a JSON body shaped like NetErrorBean and shows
                // its message field; onNetError shows a fixed failure text instead.
                NetErrorBean netError = gson.fromJson(errorMsg, NetErrorBean.class);
                showMessage(netError.getMessage());
            }

            @Override
            public void onNetError(String msg) {
                showMessage("上传失败");
            }
        });

        NetApi.uploadVoucher(map, body,onSuccessAndFaultSub);
    }
    private void CheckPermission2ChooseImage() {
        String[] strings = {Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA};
        // When all three permissions are already held, the picker opens at once and any earlier
        // imgPath stays until a new result replaces it.
        if (XXPermissions.hasPermission(this, strings)) {
            //有权限
            chooseImg();
        } else {
            //无权限  进行权限请求
            XXPermissions.with(this)
                    .permission(strings)
                    .request(new OnPermission() {

                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            // The picker result arrives later through onActivityResult, so
                            // clearing imgPath here drops only an earlier choice, not the new one.
                            if (isAll) {
                                chooseImg();
                                imgPath = null;
                            }
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            // In XXPermissions, quick marks a denial the system will not prompt
                            // for again, so the user is sent to the permission settings page
                            // rather than only shown a message.
                            if (quick) {
                                XXPermissions.startPermissionActivity(VoucherActivity.this);
                            } else {
                                showMessage("您未同意授权文件读取权限");
                            }
                        }
                    });
        }
    }
    /**
     * Matisse is set up for a single image (maxSelectable(1)), with camera capture, a
     * GifSizeFilter and portrait orientation; the result comes back to onActivityResult under
     * REQUEST_CODE_CHOOSE.
     */
    private void chooseImg() {
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "company.com.lemondm.yixiaozhao.fileprovider", "test"))
                .maxSelectable(1)
                .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideImageEngine())
                .setOnSelectedListener((uriList, pathList) -> {
                })
                .showSingleMediaType(true)
                .originalEnable(true)
                .maxOriginalSize(10)
                .autoHideToolbarOnSingleTap(true)
                .setOnCheckedListener(isChecked -> MyLogUtils.e("isChecked", "onCheck: isChecked=" + isChecked))
                .forResult(REQUEST_CODE_CHOOSE);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and RESULT_OK must match, so a cancelled picker leaves imgPath and
        // the preview unchanged.
        if (requestCode == REQUEST_CODE_CHOOSE & resultCode == RESULT_OK) {
            java.util.List<String> result = Matisse.obtainPathResult(data);
            // With maxSelectable(1), the path list holds one entry, so index 0 is the chosen
            // image.
            imgPath=result.get(0);
            String file="file://"+imgPath;
            ImageLoad.loadImageLogo(file,mChooseImg);
        }
    }
}
