/*
 * Profile screen that shows the avatar, name, phone and email cached in preferences and lets the
 * user edit the name and email or replace the avatar. Name and email edits go through an input
 * popup and a saveUserInfo request, and the label changes only on success. The avatar change runs
 * through a permission check, a single-image Matisse picker and a square UCrop crop. If the
 * HuanXin session then reports a login, the image is uploaded to the server and to JMessage, and
 * onActivityResult links picker and cropper by request code. dispatchTouchEvent and
 * isShouldHideInput hide the soft keyboard when a touch lands outside the focused EditText.
 */
package company.com.lemondm.yixiaozhao.Activity.Personal;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.google.gson.Gson;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.InputConfirmPopupView;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.norretro.applisting.sensitive.SensitivePermissionsUtils;
import com.norretro.imlibrary.huanxin.HuanXinImUtil;
import com.yalantis.ucrop.UCrop;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import company.com.lemondm.yixiaozhao.Activity.User.ChangePhoneActivity;
import company.com.lemondm.yixiaozhao.Activity.User.LoginActivity;
import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.ActivityCollector;
import company.com.lemondm.yixiaozhao.Utils.GifSizeFilter;
import company.com.lemondm.yixiaozhao.Utils.MyLogUtils;
import company.com.lemondm.yixiaozhao.Utils.PicassoTrans.GlideImageEngine;
import company.com.lemondm.yixiaozhao.Utils.PicassoTrans.ImageLoad;
import company.com.lemondm.yixiaozhao.Utils.PrefUtils;
import company.com.lemondm.yixiaozhao.Utils.UIUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 用户信息的修改
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shows the current avatar and is also the tap target that starts the avatar change.
     */
    private CircleImageView mUserAvatar;
    private TextView mUserName;
    private TextView mUserPhone;
    private TextView mUserEmail;
    /**
     * Read from preferences in onCreate with empty-string defaults; initData uses them only to
     * fill the labels.
     */
    private String userAvatar;
    private String userName;
    private String userPhone;
    private String userEmail;
    /**
     * Holds the latest input popup; each name or email click replaces it with a new one.
     */
    private InputConfirmPopupView inputConfirmPopupView;
    /**
     * Request code for the Matisse picker, distinct from UCrop.REQUEST_CROP so onActivityResult
     * can tell the two results apart.
     */
    private int REQUEST_CODE_CHOOSE = 100;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // Preferences are read before initView and initData, since initData copies these strings
        // into the views.
        userAvatar = PrefUtils.getString(this, "userAvatar", "");
        userName = PrefUtils.getString(this, "userName", "");
        userPhone = PrefUtils.getString(this, "userPhone", "");
        userEmail = PrefUtils.getString(this, "userEmail", "");
        initView();
        initData();
    }

    private void initView() {
        //初始化控件
        TextView state_bar;
        ImageView iv_back;
        state_bar = findViewById(R.id.state_bar);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        // From API 20 up, the status-bar spacer is shown and sized to the real status bar height.
        // On 19 and below it keeps its layout visibility.
        if (Build.VERSION.SDK_INT > 19) {
            state_bar.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = state_bar.getLayoutParams();
            layoutParams.height = UIUtils.getStatusBarHeight(this);
            state_bar.setLayoutParams(layoutParams);
        }
        TextView mTitle;
        LinearLayout mChangePhone;
        mTitle = findViewById(R.id.mTitle);
        mTitle.setText("我的资料");
        mTitle.setTextColor(Color.parseColor("#ffffff"));
        mUserAvatar = findViewById(R.id.mUserAvatar);
        mUserAvatar.setOnClickListener(this);
        mUserName = findViewById(R.id.mUserName);
        mUserPhone = findViewById(R.id.mUserPhone);
        mUserEmail = findViewById(R.id.mUserEmail);
        mChangePhone = findViewById(R.id.mChangePhone);
        mChangePhone.setOnClickListener(this);
        mUserName.setOnClickListener(this);
        mUserEmail.setOnClickListener(this);
    }

    private void initData() {
        ImageLoad.loadHeadImageHrErr(userAvatar, mUserAvatar);
        mUserName.setText(userName);
        mUserPhone.setText(userPhone);
        mUserEmail.setText(userEmail);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                ActivityCollector.finishActivity(this);
                break;
            //更换手机号码
            case R.id.mChangePhone:
                startActivity(new Intent(this, ChangePhoneActivity.class));
                break;
            //上传头像
            case R.id.mUserAvatar:
                // The lambda passed here calls CheckPermission2ChooseImage, which checks the
                // camera and storage permissions again before opening the picker.
                SensitivePermissionsUtils.INSTANCE.testingCommonPermission(
                        UserInfoActivity.this, "用于申请相机及SDcard读写权限，用于上传头像", ()->{
                            CheckPermission2ChooseImage();
                        },
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            //填写邮箱
            case R.id.mUserEmail:
                // The confirmed text is sent as the single "email" field. On success only the
                // TextView changes; the "userEmail" preference is not written here. A fault or
                // network error leaves the label as it was.
                inputConfirmPopupView = new XPopup.Builder(UserInfoActivity.this)
                        .asInputConfirm("企业邮箱", "请填写企业邮箱", new OnInputConfirmListener() {
                            @Override
                            public void onConfirm(String text) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("email", text);
                                NetApi.saveUserInfo(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                                    @Override
                                    public void onSuccess(String result) {
                                        mUserEmail.setText(text);
                                    }

                                    @Override
                                    public void onFault(String errorMsg) {

                                    }

                                    @Override
                                    public void onNetError(String msg) {

                                    }
                                }));

                            }

                        });
                inputConfirmPopupView.setFocusable(true);
                inputConfirmPopupView.show();

                break;
            //填写姓名
            case R.id.mUserName:
                // Same flow as the email popup, sending the text under "realname" and updating
                // mUserName only on success.
                inputConfirmPopupView = new XPopup.Builder(UserInfoActivity.this)
                        .asInputConfirm("真实姓名", "请填写真实姓名", new OnInputConfirmListener() {
                            @Override
                            public void onConfirm(String text) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("realname", text);
                                NetApi.saveUserInfo(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                                    @Override
                                    public void onSuccess(String result) {
                                        mUserName.setText(text);
                                    }

                                    @Override
                                    public void onFault(String errorMsg) {

                                    }

                                    @Override
                                    public void onNetError(String msg) {

                                    }
                                }));

                            }

                        });
                inputConfirmPopupView.setFocusable(true);
                inputConfirmPopupView.show();
                break;
        }
    }
    /**
     * 从相册挑选图片，需要申请的权限
     * WRITE_EXTERNAL_STORAGE
     * READ_EXTERNAL_STORAGE
     * CAMERA
     */
    private void CheckPermission2ChooseImage() {
        // chooseImage runs at once when all three permissions are already granted, or otherwise
        // after a request in which every one is granted. A partial grant does nothing.
        String[] pers = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};
        if (XXPermissions.hasPermission(this, pers)) {
            chooseImage();
        } else {
            XXPermissions.with(this)
                    .permission(pers)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            if (isAll) {
                                chooseImage();
                            }
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            if (quick) {
                                //如果是被永久拒绝就跳转到应用权限系统设置页面
                                XXPermissions.startPermissionActivity(UserInfoActivity.this);
                            } else {
                                // Any denial that is not permanent only shows this message, and
                                // the picker stays closed.
                                showMessage("您未同意授权文件读取权限");
                            }
                        }
                    });
        }
    }

    private void chooseImage() {

        // Opens an image-only picker with camera capture, one selectable item and portrait
        // orientation, and returns to onActivityResult under REQUEST_CODE_CHOOSE. Camera capture
        // stores the photo through a FileProvider with the given authority, which has to match the
        // one the app declares. The selection and check listeners only log.
        Matisse.from(UserInfoActivity.this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .capture(true)//是否拍照获取图片
                .theme(R.style.Matisse_Dracula)
                .captureStrategy(new CaptureStrategy(true, "company.com.lemondm.yixiaozhao.fileprovider","test"))
                .maxSelectable(1)
                .addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideImageEngine())
                .setOnSelectedListener((uriList, pathList) -> {
                    MyLogUtils.e("onSelected", "onSelected: pathList=" + pathList);
                })
                .showSingleMediaType(true)
                .originalEnable(true)
                .maxOriginalSize(10)
                .autoHideToolbarOnSingleTap(true)
                .setOnCheckedListener(isChecked -> {
                    MyLogUtils.e("isChecked", "onCheck: isChecked=" + isChecked);
                })
                .forResult(REQUEST_CODE_CHOOSE);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker branch. Since maxSelectable is 1, get(0) takes the only chosen path. The crop
        // output goes to the cache directory under the current millisecond count followed by the
        // source file name, for example a count then "photo.jpg", so repeated crops of the same
        // image get distinct files.
        if (REQUEST_CODE_CHOOSE == requestCode & RESULT_OK == resultCode) {
            //裁剪选中的图片
            String imageUrl = Matisse.obtainPathResult(data).get(0);
            File file = new File(imageUrl);

            // Crop settings: hidden bottom controls, a 1:1 aspect ratio, compression quality 75
            // and output capped at 300 by 300 pixels. The second setFreeStyleCropEnabled call sets
            // it back to false, so the crop frame cannot be resized freely.
            UCrop.Options options = new UCrop.Options();
            options.setHideBottomControls(true);
            options.setToolbarColor(Color.parseColor("#FF2A36"));
            options.setStatusBarColor(Color.parseColor("#FF2A36"));
            options.setFreeStyleCropEnabled(true);
            options.setToolbarTitle("剪裁");
            options.withAspectRatio(1, 1);
            options.setCompressionQuality(75);//压缩质量
            options.setFreeStyleCropEnabled(false);
            UCrop.of(Uri.parse("file://"+imageUrl), Uri.fromFile(new File(getCacheDir(), System.currentTimeMillis() + file.getName())))
                    .withOptions(options)
                    .withMaxResultSize(300, 300)
                    .start(context);
        }
        // Crop branch. The cropped file is shown in mUserAvatar before the login check, so the
        // preview changes even when nothing is uploaded.
        if (RESULT_OK == resultCode && requestCode == UCrop.REQUEST_CROP) {
            String imagePath = UCrop.getOutput(data).getPath();
            ImageLoad.loadImage("file://" + imagePath, mUserAvatar);
            // Uploads happen only while HuanXinImUtil reports a login. The server upload and the
            // JMessage avatar update start independently, and the JMessage result is ignored.
            // Otherwise a toast is shown and LoginActivity opens without finishing this screen.
            if(HuanXinImUtil.INSTANCE.isLogin()){
                uploadUserAvatar(imagePath);
                //极光用户上传头像
                JMessageClient.updateUserAvatar(new File(imagePath), new BasicCallback() {
                    @Override
                    public void gotResult(int i, String s) {

                    }
                });
            }else{
                Toast.makeText(this, "登录状态失效，请重新登录~", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(UserInfoActivity.this, LoginActivity.class));
            }
        }else if (resultCode == UCrop.RESULT_ERROR) {
            // On a crop error the Throwable is fetched, but only a generic message is shown.
            final Throwable cropError = UCrop.getError(data);
            showMessage("图片获取失败");


        }

    }

    /**
     * 上传用户头像
     */
    public void uploadUserAvatar(String path) {
        // Sends the file as multipart form data under the field name "file", with the file's own
        // name.
        File pic = new File(path);
        RequestBody picBody = MultipartBody.create(MultipartBody.FORM, pic);
        MultipartBody.Part picBodyPart = MultipartBody.Part.createFormData("file", pic.getName(), picBody);

        NetApi.NewUploadAcatar(picBodyPart, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {

                showMessage("上传成功");

            }

            @Override
            public void onFault(String errorMsg) {
                // errorMsg is parsed as JSON into NetErrorBean and its message is shown, so the
                // fault text has to have that JSON shape. Network errors are only logged.
                NetErrorBean netErrorBean = new Gson().fromJson(errorMsg, NetErrorBean.class);
                showMessage(netErrorBean.getMessage());
            }

            @Override
            public void onNetError(String msg) {
                MyLogUtils.e("upLoadAvatar", msg);
            }
        }));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        /**
         * 点击空白位置 隐藏软键盘
         */
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // On ACTION_DOWN the keyboard is hidden when the focused view is an EditText and the
            // touch lies outside it.
            View v = getCurrentFocus();
            if (isShouldHideInput(v, event)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            // A down event then goes through the normal Activity dispatch. For every other action
            // the window dispatches the event directly, and onTouchEvent handles what no view
            // consumes.
            return super.dispatchTouchEvent(event);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }


    /**
     * 判断是否需要隐藏软键盘：焦点在输入框上且点击位置在输入框之外时隐藏。
     *
     * @param v     焦点所在View
     * @param event 触屏事件
     * @return 是否隐藏软键盘
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Compares the touch with the EditText's bounds in window coordinates. Strict inequalities
        // make a touch exactly on an edge count as outside. For example, left 40, top 200, width
        // 300 and height 80 give right 340 and bottom 280. A touch at (100, 250) keeps focus and
        // returns false; one at (100, 300) clears focus and returns true. A null or non-EditText
        // view returns false.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                // Focus is cleared here, before the caller hides the keyboard.
                getCurrentFocus().clearFocus();
                return true;
            }
        }
        return false;
    }
}
