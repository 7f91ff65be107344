/*
 * Lets the user file a complaint about a position: complaint labels are fetched from the server
 * into a single-choice list, images are picked through Matisse after camera and storage
 * permissions are granted, and Submit uploads those images. Only when the upload succeeds does
 * complaint() send the typed text, the chosen label, the returned image URLs and the positionId,
 * then open the success screen. The upload must come first because the complaint body needs the
 * URLs the server returns. State shared between callbacks is labelList (the server labels),
 * complaintList (the chosen label) and the file list held by complaintImageAdapter.
 */
package company.com.lemondm.yixiaozhao.Activity.Chat;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jmessage.support.google.gson.Gson;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.norretro.applisting.sensitive.SensitivePermissionsUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import company.com.lemondm.emoji.widget.EmojiEdittext;
import company.com.lemondm.yixiaozhao.Adapter.ComplaintImageAdapter;
import company.com.lemondm.yixiaozhao.Adapter.LabelAdapter;
import company.com.lemondm.yixiaozhao.Bean.ComplaintBody;
import company.com.lemondm.yixiaozhao.Bean.ComplaintImageBean;
import company.com.lemondm.yixiaozhao.Bean.ComplaintLabelListBean;
import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.GifSizeFilter;
import company.com.lemondm.yixiaozhao.Utils.KeyBoard.EmoticonsKeyboardUtils;
import company.com.lemondm.yixiaozhao.Utils.MyLogUtils;
import company.com.lemondm.yixiaozhao.Utils.PicassoTrans.GlideImageEngine;
import company.com.lemondm.yixiaozhao.View.KeyBoard.KeyboardUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ComplaintActivity extends BaseActivity {
    private RecyclerView mLabelList;
    private EmojiEdittext mContent;
    private View mHeight;
    private LabelAdapter labelAdapter;
    /**
     * Request code passed to Matisse.forResult and matched again in onActivityResult to recognise
     * the picker's result.
     */
    private int REQUEST_CODE_CHOOSE = 999;
    private ComplaintImageAdapter complaintImageAdapter;
    /**
     * Replaced by the server list in getLabelList, and the same list is given to labelAdapter, so
     * adapter positions index straight into it.
     */
    private List<String> labelList = new ArrayList<>();
    /**
     * Holds at most one label after a tap; if the user never taps, it stays empty and is sent as
     * the JSON array "[]".
     */
    private List<String> complaintList = new ArrayList<>();
    /**
     * Overwritten from the adapter on every Submit.
     */
    private List<File> files = new ArrayList<>();
    /**
     * Comes from the "positionId" extra set by actionStart; it is null if the activity is started
     * without that extra.
     */
    private String positionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        positionId = getIntent().getStringExtra("positionId");
        setContentView(R.layout.activity_complaint);
        initView();
        initData();
    }

    /**
     * Entry point for callers; it stores the position being reported under the same "positionId"
     * key that onCreate reads.
     */
    public static void actionStart(Activity activity, String positionId) {
        Intent intent = new Intent(activity, ComplaintActivity.class);
        intent.putExtra("positionId", positionId);
        activity.startActivity(intent);
    }

    private void initView() {
        TextView mTitle = findViewById(R.id.mTitle);
        mContent = findViewById(R.id.mContent);
        mHeight = findViewById(R.id.mHeight);
        mTitle.setText("举报投诉");
        mLabelList = findViewById(R.id.mLabelList);
        mLabelList.setLayoutManager(new LinearLayoutManager(this));
        labelAdapter = new LabelAdapter(this);
        mLabelList.setAdapter(labelAdapter);
        labelAdapter.setItemClickListener(new LabelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Clearing before adding keeps the selection to a single label, so tapping label 2
                // and then label 5 leaves only label 5.
                labelAdapter.setSelectedIndex(position);
                complaintList.clear();
                complaintList.add(labelList.get(position));
            }
        });
        // Sizes the mHeight spacer to the reported keyboard height so the layout is pushed above
        // the keyboard; for example, a height of 600 gives a 600 px spacer, and a height of 0
        // collapses and hides it.
        KeyboardUtil.registerSoftInputChangedListener(this, getWindow().getDecorView(), new KeyboardUtil.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                if (height == 0) {
                    mHeight.setVisibility(View.GONE);
                    EmoticonsKeyboardUtils.closeSoftKeyboard(mContent);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0);
                    mHeight.setLayoutParams(params);
                } else {
                    mContent.getVisibility();
                    EmoticonsKeyboardUtils.openSoftKeyboard(mContent);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
                    mHeight.setLayoutParams(params);
                    mHeight.setVisibility(View.VISIBLE);
                }
            }
        });

        RecyclerView mImageList = findViewById(R.id.mImageList);
        mImageList.setLayoutManager(new GridLayoutManager(this, 3));
        complaintImageAdapter = new ComplaintImageAdapter(this);
        mImageList.setAdapter(complaintImageAdapter);
        complaintImageAdapter.setItemClickListener(new ComplaintImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Only a tap on the last cell starts image picking; taps on the other cells do
                // nothing here.
                if (position == complaintImageAdapter.getItemCount() - 1) {
                    // CheckStorePre is passed in as the callback, so the XXPermissions check and
                    // the picker run only after this first check lets it through.
                    SensitivePermissionsUtils.INSTANCE.testingCommonPermission(ComplaintActivity.this, "需要申请相机及SDCard读写权限，用于拍摄及操作相册",
                            () -> CheckStorePre(),
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
        });
        TextView mSubmit = findViewById(R.id.mSubmit);
        mSubmit.setOnClickListener(v -> Submit());
    }

    private void initData() {
        getLabelList();
    }

    /**
     * Parses the response with Gson, keeps the label list for the click handler and hands the same
     * list to the adapter. Errors are shown as messages: onFault expects errMsg to be JSON for
     * NetErrorBean, and onNetError shows the raw text.
     */
    private void getLabelList() {
        NetApi.getComplaintLabels(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                ComplaintLabelListBean complaintLabelListBean = gson.fromJson(result, ComplaintLabelListBean.class);
                labelList = complaintLabelListBean.getResult();
                labelAdapter.setData(complaintLabelListBean.getResult());
            }

            @Override
            public void onFault(String errMsg) {
                NetErrorBean netErrorBean = new Gson().fromJson(errMsg, NetErrorBean.class);
                showMessage(netErrorBean.getMessage());
            }

            @Override
            public void onNetError(String msg) {
                showMessage(msg);
            }
        }));
    }

    private void CheckStorePre() {
        String[] permis = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };
        // When all three permissions are already held, the picker opens at once; otherwise they
        // are requested first.
        if (XXPermissions.hasPermission(this, permis)) {
            chooseImage();
        } else {
            XXPermissions.with(this)
                    .permission(permis)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            // A partial grant (isAll false) does nothing, so the picker opens only
                            // when every permission is granted.
                            if (isAll) {
                                chooseImage();
                            }
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            // quick marks a permanent denial, which sends the user to the app's
                            // system permission settings instead of showing the message.
                            if (quick) {
                                //如果是被永久拒绝就跳转到应用权限系统设置页面
                                XXPermissions.startPermissionActivity(ComplaintActivity.this);
                                return;
                            }
                            showMessage("您未同意授权文件读取权限");
                        }
                    });
        }
    }

    /**
     * Configures Matisse for images only, with at most 9 selections, camera capture through the
     * app's FileProvider authority into "img", and a GifSizeFilter of 320 by 320 and 5 * Filter.K
     * * Filter.K. The two listeners only log; the selected paths come back through
     * onActivityResult.
     */
    private void chooseImage() {
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "company.com.lemondm.yixiaozhao.fileprovider", "img"))
                .maxSelectable(9)
                .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.5f)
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker (resultCode not RESULT_OK) leaves the current images untouched.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            List<String> pathList = Matisse.obtainPathResult(data);
            List<File> fileList = new ArrayList<>();
            for (String path : pathList) {
                fileList.add(new File(path));
            }
            complaintImageAdapter.setData(fileList);
        }
    }

    /**
     * At least one image is required before anything is sent; the label and the text are not
     * checked here.
     */
    public void Submit() {
        files = complaintImageAdapter.getData();
        if (files.size() == 0) {
            showMessage("请上传图片证据");
            return;
        }
        Map<String, RequestBody> map = new HashMap<>();
        for (File file : files) {
            RequestBody requestFile = RequestBody.create(MultipartBody.FORM, file);
            MultipartBody.Part.createFormData("files", file.getName(), requestFile);
            // The key carries a closing quote and a filename attribute, so if it is placed inside
            // a quoted form-data name the part reads name="files"; filename="<name>". Two files
            // with the same name share one key, and the later file replaces the earlier one in the
            // map.
            map.put("files\"; filename=\"" + file.getName(), requestFile);
        }
        // The loading popup cannot be dismissed by touching outside it; each of the three
        // callbacks below dismisses it, so it never stays on screen after the request ends.
        LoadingPopupView loadingPopupView = (LoadingPopupView) new XPopup.Builder(this)
                .hasShadowBg(false)
                .isDestroyOnDismiss(true)
                .dismissOnTouchOutside(false)
                .asLoading()
                .show();
        NetApi.uploadComplaintImage(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                loadingPopupView.dismiss();
                MyLogUtils.e("result", "result=" + result);
                Gson gson = new Gson();
                ComplaintImageBean complaintImageBean = gson.fromJson(result, ComplaintImageBean.class);
                // The complaint is sent only after the upload succeeds, using the list of URLs
                // that the upload returns.
                complaint(complaintImageBean.getResult());
            }

            @Override
            public void onFault(String errMsg) {
                loadingPopupView.dismiss();
                NetErrorBean netErrorBean = new Gson().fromJson(errMsg, NetErrorBean.class);
                showMessage(netErrorBean.getMessage());
            }

            @Override
            public void onNetError(String msg) {
                loadingPopupView.dismiss();
                showMessage(msg);
            }
        }));
    }

    /**
     * The URLs and labels are sent as JSON strings, for example labels ["abc"]; the content may be
     * empty. On success the success screen opens, but this activity is not finished.
     */
    private void complaint(List<String> result) {
        ComplaintBody complaintBody = new ComplaintBody();
        complaintBody.setContent(mContent.getText().toString());
        complaintBody.setUrls(new Gson().toJson(result));
        complaintBody.setLabels(new Gson().toJson(complaintList));
        complaintBody.setPositionId(positionId);
        NetApi.complaint(complaintBody, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                showMessage("投诉成功");
                ComplaintSuccessActivity.start(ComplaintActivity.this);
            }

            @Override
            public void onFault(String errMsg) {
                NetErrorBean netErrorBean = new Gson().fromJson(errMsg, NetErrorBean.class);
                showMessage(netErrorBean.getMessage());
            }

            @Override
            public void onNetError(String msg) {
                showMessage(msg);
            }
        }));
    }
}
