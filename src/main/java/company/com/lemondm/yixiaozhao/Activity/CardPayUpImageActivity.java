/*
 * Lets the user attach one payment-voucher image to an order and upload it. Tapping the image area
 * goes through permission checks and then opens the Matisse picker. onActivityResult stores the
 * chosen file path in imgPath and previews it. The clear button resets imgPath. Submit sends the
 * file as multipart field "file" with orderType ORD_UNDERS and the order id from the "orderId"
 * extra. On success it posts an event, opens AppointmentActivity and closes; server faults show
 * the message parsed from the error body.
 */
package company.com.lemondm.yixiaozhao.Activity;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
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

import company.com.lemondm.yixiaozhao.Activity.Personal.AppointmentActivity;
import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Event.FinishAppointmentActivityEvent;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.GifSizeFilter;
import company.com.lemondm.yixiaozhao.Utils.MyLogUtils;
import company.com.lemondm.yixiaozhao.Utils.PicassoTrans.GlideImageEngine;
import company.com.lemondm.yixiaozhao.Utils.PicassoTrans.ImageLoad;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

@SuppressWarnings("ALL")
public class CardPayUpImageActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mChooseImg, mCLear;
    /**
     * Pairs the picker launch in chooseImg with the check in onActivityResult.
     */
    private int REQUEST_CODE_CHOOSE = 100;
    /**
     * Absolute path of the picked image. It is null until a pick and after clearing, and the
     * submit button checks it.
     */
    private String imgPath;
    private Button mSubmission;
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_pay_up_image);
        orderId = getIntent().getStringExtra("orderId");
        // finish() only schedules closing, so initView and initData still run after the error
        // message.
        if (TextUtils.isEmpty(orderId)) {
            showMessage("内部错误-CPUA0001");
            this.finish();
        }
        initView();
        initData();
    }

    private void initView() {
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setText("上传支付凭证");

        mChooseImg = (ImageView) findViewById(R.id.mChooseImg);
        mChooseImg.setOnClickListener(this);
        mCLear = (ImageView) findViewById(R.id.mCLear);
        mCLear.setOnClickListener(this);
        mSubmission = findViewById(R.id.mSubmission);
    }

    @SuppressLint("WrongConstant")
    private void initData() {
        mSubmission.setOnClickListener(v -> {
            if (TextUtils.isEmpty(imgPath)) {
                showMessage("请选择支付凭证");
                return;
            }
            File file = new File(imgPath);
            // The whole file becomes the request body with the multipart/form-data media type.
            RequestBody requestFile = MultipartBody.create(MultipartBody.FORM, file);
            // The part is named "file" and keeps the file's own name.
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("orderType", "ORD_UNDERS");
            hashMap.put("orderId", orderId);

            NetApi.uploadVoucher(hashMap, body, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                @Override
                public void onSuccess(String result) {
                    // Posts FinishAppointmentActivityEvent, then starts AppointmentActivity and
                    // closes this screen.
                    EventBus.getDefault().post(new FinishAppointmentActivityEvent());
                    showMessage("支付成功");
                    Intent i = new Intent();
                    i.setClass(CardPayUpImageActivity.this, AppointmentActivity.class);
                    startActivity(i);
                    CardPayUpImageActivity.this.finish();
                }

                @Override
                public void onFault(String errorMsg) {
                    // The fault string is parsed as a JSON NetErrorBean, and its message is shown.
                    NetErrorBean error = new Gson().fromJson(errorMsg, NetErrorBean.class);
                    showMessage(error.getMessage());
                }

                // Network errors show nothing, and the user can tap submit again.
                @Override
                public void onNetError(String netError) {
                }
            }));
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mChooseImg:
                // Camera and storage permissions go to the permission helper with a rationale
                // text. Its callback calls CheckPermission2ChooseImage, which checks the same
                // permissions again through XXPermissions.
                SensitivePermissionsUtils.INSTANCE.testingCommonPermission(this, "需要申请相机及SDCard读写权限，用于拍摄及操作相册上传图片", () -> CheckPermission2ChooseImage(), Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.mCLear:
                // Clearing hides the clear button, drops the path so submit is refused, and
                // restores the placeholder image.
                mCLear.setVisibility(View.GONE);
                imgPath = null;
                Picasso.get().load(R.drawable.upload_img).into(mChooseImg);
                break;

            default:
                break;
        }
    }

    /**
     * 检查文件读取权限
     */
    private void CheckPermission2ChooseImage() {
        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        // Already granted means the picker opens directly; otherwise XXPermissions asks for all
        // three permissions.
        if (XXPermissions.hasPermission(this, permissions)) {
            chooseImg();
        } else {
            XXPermissions.with(this)
                    .permission(permissions)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            // The picker opens only when every requested permission was granted.
                            if (isAll) {
                                chooseImg();
                            }
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            // When quick is true, the app's permission settings page opens instead
                            // of a message.
                            if (quick) {
                                XXPermissions.startPermissionActivity(CardPayUpImageActivity.this);
                                return;
                            }
                            showMessage("您未同意授权文件读取权限");
                        }

                    });
        }
    }

    private void chooseImg() {
        // Configured for a single image with in-picker camera capture, saved through the app's
        // file-provider authority under "test". Filter.K is 1024, so 5 * K * K is 5,242,880 bytes.
        // The selection and check listeners only log.
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "company.com.lemondm.yixiaozhao.fileprovider", "test")) //存储到哪里
                .maxSelectable(1)
                .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K)) //添加自定义过滤器，限制图片大小最大为5M
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideImageEngine())
                .setOnSelectedListener((uriList, pathList) -> MyLogUtils.e("onSelected", "onSelected: pathList=" + pathList))
                .showSingleMediaType(true)
                .originalEnable(true)
                .maxOriginalSize(10)
                .autoHideToolbarOnSingleTap(true)
                .setOnCheckedListener(isChecked -> MyLogUtils.e("isChecked", "onCheck: isChecked=" + isChecked))
                .forResult(REQUEST_CODE_CHOOSE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled pick or another request code leaves imgPath and the preview unchanged.
        if (requestCode == REQUEST_CODE_CHOOSE & resultCode == RESULT_OK) {
            //图片的保存路径
            imgPath = Matisse.obtainPathResult(data).get(0);
            ImageLoad.loadImageLogo("file://" + imgPath, mChooseImg);
            // The clear button appears only once an image is chosen.
            mCLear.setVisibility(View.VISIBLE);
        }
    }
}
