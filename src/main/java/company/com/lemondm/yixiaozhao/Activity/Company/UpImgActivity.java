/*
 * Manages the company photo album. The image list arrives in the "extras" IntentExtras and is
 * shown in a three-column grid with scrolling turned off. Deletions arrive as EventBus "del"
 * messages carrying an index; delComImgs asks the server to remove that image and drops it from
 * the list on success. Additions go through CheckPermission2ChooseImage, chooseImg (the Matisse
 * picker) and onActivityResult, which collects the picked paths; uploadedImage then sends each one
 * and appends the returned id and url. The list, the adapter and the bus registration live from
 * onCreate to onDestroy, and the network callbacks check for null so that replies arriving after
 * onDestroy change nothing.
 */
package company.com.lemondm.yixiaozhao.Activity.Company;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import company.com.lemondm.yixiaozhao.Adapter.AddImageAdapter;
import company.com.lemondm.yixiaozhao.Bean.ImgBean;
import company.com.lemondm.yixiaozhao.Bean.IntentExtras;
import company.com.lemondm.yixiaozhao.Bean.MessageEvent;
import company.com.lemondm.yixiaozhao.Bean.NetErrorBean;
import company.com.lemondm.yixiaozhao.Bean.UploadImgSuccBean;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.GifSizeFilter;
import company.com.lemondm.yixiaozhao.Utils.MyLogUtils;
import company.com.lemondm.yixiaozhao.Utils.PicassoTrans.GlideImageEngine;
import company.com.lemondm.yixiaozhao.Utils.UIUtils;
import company.com.lemondm.yixiaozhao.View.GridSpacingItemDecoration;
import company.com.lemondm.yixiaozhao.View.NoScrollGridLayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 上传公司图片的Activity
 */
public class UpImgActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mRecycler;
    private AddImageAdapter addImageAdapter;
    /**
     * The album as shown, taken from the extras, or a new empty list when the extras carry none.
     * getImgList returns this same object, and onDestroy sets it to null.
     */
    private ArrayList<ImgBean> list;
    private IntentExtras getExtras;
    /**
     * Request code passed to Matisse by forResult and matched again in onActivityResult.
     */
    private int REQUEST_CODE_CHOOSE = 100;
    /**
     * Holds the paths from the latest pick only; it is cleared at the start of every
     * onActivityResult.
     */
    private List<String> filePath = new ArrayList<>();
    /**
     * Read from the same "extras" extra in initView; the list itself is filled from getExtras in
     * initData.
     */
    private IntentExtras extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_up_img);

        //注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            // The isRegistered guard matters because EventBus throws if the same subscriber is
            // registered twice.
            EventBus.getDefault().register(this);
        }
        initView();
        initData();
    }

    /**
     * 接收EventBus消息，"del" 时删除对应位置的图片
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        // Only "del" acts; "back" and any other message are ignored. The event id is an index into
        // list, not a server image id.
        switch (event.getMsg()) {
            case "del":
                int id = event.getID();
                delComImgs(id);
                break;
            case "back":
                break;
            default:

                break;
        }
    }

    private void delComImgs(int id) {
        HashMap map = new HashMap<>();
        // The index is turned into the server id before the request, and the same captured index
        // is removed from the list when the server confirms. Example: id 2 sends list.get(2).id to
        // the server and then calls list.remove(2) locally.
        map.put("imgId", list.get(id).id);
        NetApi.delCompanyImg(
                map,
                new OnSuccessAndFaultSub(
                        new OnSuccessAndFaultListener() {
                            @Override
                            public void onSuccess(String result) {
                                MyLogUtils.e("delcomimg-success" , result);
                                // list and the adapter are set to null in onDestroy, so a reply
                                // that arrives after the screen has closed is ignored instead of
                                // touching them.
                                if (list == null || addImageAdapter == null) {
                                    return;
                                }
                                list.remove(id);
                                addImageAdapter.notifyDataSetChanged();
                                showMessage("删除成功");
                            }

                            @Override
                            public void onFault(String error) {
                                // Server errors are JSON parsed into NetErrorBean for their
                                // message. Network errors get a fixed text and a log line instead.
                                NetErrorBean errorBean = new Gson().fromJson(error, NetErrorBean.class);
                                showMessage(errorBean.getMessage());
                            }

                            @Override
                            public void onNetError(String netError) {
                                MyLogUtils.e("UpImageActivity---delete", netError);
                                showMessage("删除失败");
                            }
                        }
                )
        );
    }

    private void initView() {
        TextView mToolBarTitle = findViewById(R.id.mTitle);
        extras = (IntentExtras) getIntent().getSerializableExtra("extras");
        mToolBarTitle.setText("公司相册");
        mRecycler = findViewById(R.id.mRecycler);
        findViewById(R.id.iv_back).setOnClickListener(this);
        // Three columns with 5dp gaps between cells. setScrollEnabled(false) on the layout manager
        // stops the grid from scrolling.
        NoScrollGridLayoutManager manager = new NoScrollGridLayoutManager(this, 3);
        int spacingInPixels = UIUtils.dip2px(this, 5);    //RecycleView格子的外边距
        mRecycler.addItemDecoration(new GridSpacingItemDecoration(3, spacingInPixels, false));
        manager.setScrollEnabled(false);                    //禁止RecyclerView滑动
        mRecycler.setLayoutManager(manager);
        Button mOK = findViewById(R.id.mOK);
        mOK.setOnClickListener(this);
    }

    private void initData() {
        getExtras = (IntentExtras) getIntent().getSerializableExtra("extras");
        // A missing image list becomes an empty one, so later add and remove calls always have a
        // list to work on. This needs mRecycler, which initView binds first.
        list = getExtras.getImgs() != null ?
                getExtras.getImgs() : new ArrayList<>();
        // The adapter receives only the activity; the list is reachable through getImgList.
        addImageAdapter = new AddImageAdapter(this);
        mRecycler.setAdapter(addImageAdapter);
    }

    @Override
    public void onClick(View v) {
        // Back and OK both just close the screen. Each upload and delete has already been sent to
        // the server as it happened.
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.mOK:
                finish();
                break;
        }
    }

    private void uploadedImage() {
        // Each path becomes its own multipart request with the form field "file" and the file's
        // own name. The uploads therefore run independently, and their replies may arrive in any
        // order.
        for (int i = 0; i < filePath.size(); i++) {
            MyLogUtils.e("imagepath=====文件上传", "第" + i + "项");
            File file = new File(filePath.get(i));
            RequestBody requestBody = MultipartBody.create(MultipartBody.FORM, file);
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
            NetApi.uploadCompanyImg(
                    body,
                    new OnSuccessAndFaultSub(
                            new OnSuccessAndFaultListener() {
                                @Override
                                public void onSuccess(String result) {
                                    MyLogUtils.e("uploadimg-success" , result);
                                    if (list == null || addImageAdapter == null) {
                                        return;
                                    }
                                    // The server reply gives the new image's id and url. Storing
                                    // both lets a later delete of this entry send the right id.
                                    UploadImgSuccBean succBean = new Gson().fromJson(result, UploadImgSuccBean.class);
                                    list.add(new ImgBean(succBean.result.id , succBean.result.url));
                                    addImageAdapter.MyNotifyDataSetChanged();
                                }

                                @Override
                                public void onFault(String error) {
                                    NetErrorBean errorBean = new Gson().fromJson(error, NetErrorBean.class);
                                    showMessage(errorBean.getMessage());
                                }

                                @Override
                                public void onNetError(String netError) {
                                    MyLogUtils.e("UpImageActivity---upload", netError);
                                    showMessage("上传失败");
                                }
                            }
                    )
            );

        }
    }

    //检查敏感权限
    public void CheckPermission2ChooseImage() {
        // All three permissions must be granted, including the camera, which the picker's capture
        // option uses.
        String[] permission = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };
        // 申请权限
        if (XXPermissions.hasPermission(UpImgActivity.this, permission)) {
            //上传图片
            chooseImg();
        } else {
            // 获取读取文件权限
            XXPermissions.with(UpImgActivity.this).permission(permission).request(new OnPermission() {
                @Override
                public void hasPermission(List<String> granted, boolean isAll) {
                    // The picker opens only when every requested permission was granted; a partial
                    // grant does nothing.
                    if (isAll) {
                        chooseImg();
                    }
                }

                @Override
                public void noPermission(List<String> denied, boolean quick) {
                    // When quick is true, the user is sent to the settings screen instead of being
                    // asked again.
                    if (quick) {
                        XXPermissions.startPermissionActivity(UpImgActivity.this);
                    } else {
                        showMessage("您未同意授权文件读取权限");
                    }
                }
            });
        }
    }

    /**
     * Opens the picker for a single image, with camera capture enabled. The CaptureStrategy
     * authority has to match a FileProvider declared for the app, or capture cannot get a file
     * uri. The result comes back through onActivityResult under REQUEST_CODE_CHOOSE.
     */
    public void chooseImg() {
        //选择图片并上传
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "company.com.lemondm.yixiaozhao.fileprovider", "test"))
                .maxSelectable(1)
                .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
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
        //清空之前的路径集合，防止重复上传
        filePath.clear();
        // Both the request code and RESULT_OK must match. A cancelled pick leaves filePath empty,
        // so nothing is uploaded.
        if (requestCode == REQUEST_CODE_CHOOSE & resultCode == RESULT_OK) {
            // Copies every picked path before uploadedImage starts, so the upload loop sees only
            // this pick.
            for (int i = 0; i < Matisse.obtainPathResult(data).size(); i++) {
                filePath.add(Matisse.obtainPathResult(data).get(i));
            }
            uploadedImage();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyLogUtils.e("imagepath===", "ondestroy");
        // Pairs with the guarded registration in onCreate, so the bus stops delivering "del"
        // events to a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The null checks in the upload and delete callbacks rely on these two assignments.
        list = null;
        addImageAdapter = null;

    }

    /**
     * Returns the live list, not a copy; it returns null once onDestroy has run.
     */
    public ArrayList<ImgBean> getImgList() {
        return list;
    }
}
