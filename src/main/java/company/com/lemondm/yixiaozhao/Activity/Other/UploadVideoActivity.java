/*
 * Lets a company pick one local video, upload it on a background thread, preview the resulting URL
 * in a GSY player, and then save that URL as the company's video. onCreate reads the current video
 * URL and the company id from the intent, and the videoUrl field then drives what is visible.
 * Tapping the chooser or "更换视频" goes through the permission checks into the Matisse picker.
 * onActivityResult stores the path and starts the upload; the main-thread handler turns a "200"
 * reply into a new videoUrl and redraws. The OK button sends companyId and videoUrl to the server
 * and closes the screen on success.
 */
package company.com.lemondm.yixiaozhao.Activity.Other;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.norretro.applisting.sensitive.SensitivePermissionsUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import company.com.lemondm.yixiaozhao.Bean.IntentExtras;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Global.MyApplication;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.BodyUtil;
import company.com.lemondm.yixiaozhao.Utils.GifSizeFilter;
import company.com.lemondm.yixiaozhao.Utils.MyLogUtils;
import company.com.lemondm.yixiaozhao.Utils.PicassoTrans.GlideImageEngine;
import company.com.lemondm.yixiaozhao.Utils.RestUploadYouPai;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class UploadVideoActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Request code that onActivityResult matches to recognise the picker's result.
     */
    private int REQUEST_CODE_CHOOSE=100;

    //以下为视频选择
    private StandardGSYVideoPlayer mVideoPlayer;
    private TextView mMore;
    private ImageView mChooseVideo;
    private Button  mOK;
    /**
     * filePath is the picked local file, time is the millisecond stamp of the latest upload, and
     * videoUrl stays null until a video exists; that null check decides the layout and whether
     * saving is allowed.
     */
    private String filePath,videoUrl,time,companyId;
    private IntentExtras extras;
    /**
     * Kept so the upload handler can dismiss it; null means no popup is showing, and
     * onActivityResult only creates one in that case.
     */
    private LoadingPopupView loadingPopup=null;//加载动画弹窗
    /**
     * With a URL, shows the player and configures it to stream that URL without a play cache, with
     * touch gestures, a fullscreen lock and no auto-rotation. Without one, only the choose-video
     * image is shown.
     */
    private void initVideo(){

        if(videoUrl!=null){//显示 gsyPlayer
            mVideoPlayer.setVisibility(View.VISIBLE);
            mChooseVideo.setVisibility(View.GONE);
            //外部辅助的旋转，帮助全屏
            GSYVideoOptionBuilder mGSYVideoOptionBuilder = new GSYVideoOptionBuilder();
            mGSYVideoOptionBuilder.setIsTouchWiget(true)
                    .setRotateViewAuto(false)
                    .setLockLand(false)
                    .setAutoFullWithSize(true)
                    .setShowFullAnimation(false)
                    .setNeedLockFull(true)
                    .setUrl(videoUrl)
                    .setCacheWithPlay(false)
                    .build(mVideoPlayer);
        }else {//显示选择图片
            mVideoPlayer.setVisibility(View.GONE);
            mChooseVideo.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_video);
        // The caller must pass an IntentExtras under "extras", or the next line throws; its title
        // is used as the existing video URL and its mId as the company id.
        extras= (IntentExtras) getIntent().getSerializableExtra("extras");
        videoUrl=extras.getTitle();
        companyId=extras.getmId();
        // initView must run first because initData and initVideo use the views it looks up.
        initView();
        initData();
    }


    /**
     * The "更换视频" action is shown only once a video exists; before that, the large choose image is
     * the only way to pick one.
     */
    private void initData() {
        if(videoUrl==null){
            mChooseVideo.setVisibility(View.VISIBLE);
            mVideoPlayer.setVisibility(View.GONE);
            mMore.setVisibility(View.GONE);
        }else {
            mChooseVideo.setVisibility(View.GONE);
            mVideoPlayer.setVisibility(View.VISIBLE);
            mMore.setVisibility(View.VISIBLE);
        }
        initVideo();
    }

    private void initView() {
        ((TextView)findViewById(R.id.mTitle)).setText("公司视频");
        mChooseVideo=findViewById(R.id.mChooseVideo);
        mVideoPlayer=findViewById(R.id.mVideoPlayer);
        mChooseVideo.setOnClickListener(this);
        mOK=findViewById(R.id.mOK);mOK.setOnClickListener(this);
        // Hidden until initData decides from videoUrl.
        mVideoPlayer.setVisibility(View.GONE);
        mMore=findViewById(R.id.mMore);
        mMore.setTextColor(Color.parseColor("#282828"));
        mMore.setText("更换视频");
        mMore.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mChooseVideo:
            case R.id.mMore://视频选择
                // Both the first pick and a change pass the storage-permission helper with a
                // rationale text, and CheckPermission2ChooseImage is the callback it is given.
                SensitivePermissionsUtils.INSTANCE.testingCommonPermission(this, "用于申请SDcard读写权限，用于上传文件", this::CheckPermission2ChooseImage,  Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;

            case R.id.mOK://完成保存
                saveCompanyVideo();
                break;

        }
    }

    //保存公司视频
    private void saveCompanyVideo() {
        // videoUrl is non-null either from the intent or after a successful upload; a network
        // error shows nothing and leaves the screen open.
        if(videoUrl!=null){
            HashMap<Object, Object> bodys = new HashMap<>();
            bodys.put("companyId", companyId);
            bodys.put("video", videoUrl);//公司视频
            NetApi.saveCompanyInfo(BodyUtil.map2Body(bodys), new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                @Override
                public void onSuccess(String result) {
                    showMessage("保存成功");
                    finish();
                }

                @Override
                public void onFault(String errorMsg) {
                    showMessage("保存失败");
                }

                @Override
                public void onNetError(String errorMsg) {
                }
            }));
        }else {
            showMessage("请上传视频");
        }
    }

    private void updateCompanyVideo(String videoUrl) {

    }




    //上传视频
    private void uploadedVideo(){
        // request() blocks on the network, so it runs on a new thread and hands its result to the
        // main-thread handler as a "result" string in a Message.
        Runnable runnable = new Runnable(){
            @Override
            public void run() {
                String result=request();//在这里请求网络数据接口
                Message msg = new Message();
                Bundle data = new Bundle();
                data.putString("result", result==null?"":result);//网络或接口异常时为空，由handler提示上传失败
                msg.setData(data);
                handler.sendMessage(msg);//将message发送到目标对象所在的消息队列的尾部
            }
        };
        new Thread(runnable).start();
    }

    /**
     * Built as a field on the main thread, so handleMessage runs on the UI thread and may touch
     * views.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Closes the loading popup for success and failure alike, and resets the field so the
            // next upload can show a new one.
            if (loadingPopup!=null) { loadingPopup.dismiss(); loadingPopup=null; }
            // Only the exact string "200" counts as success; a null or failed result arrives as ""
            // and shows "上传失败".
            if (msg.getData().getString("result").equals("200")){
                // Rebuilds the public URL from the same stamp and the file name, e.g. time "1234"
                // and path "/sdcard/a.mp4" give ".../company-video/1234a.mp4". time was set by
                // request() before the message was sent.
                videoUrl="http://video-cdn.example/zhengshi/company-video/"+time+new File(filePath).getName();
                // onDestroy sets the player to null, so a result that arrives after the screen is
                // gone skips the view update.
                if (mVideoPlayer!=null) initData();
            }else {
                showMessage("上传失败");
            }
        }
    };

    /**
     * Sets time right before uploading, so the stamp passed to RestUploadYouPai is the one the
     * handler puts in the URL. Any exception is printed and yields null.
     */
    private String request(){
        String resultData = null;
        try {
            time= Long.toString(System.currentTimeMillis());
            resultData= RestUploadYouPai.PostVodile(filePath,time,"company-video/");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  resultData;
    }

    private void CheckPermission2ChooseImage() {//申请读取权限
        // If the storage group is already granted, the picker opens at once; otherwise it is
        // requested.
        if(XXPermissions.hasPermission(this,Permission.Group.STORAGE)){
            chooseVideo();
        }else {
            XXPermissions.with(this)
                    .permission(Permission.Group.STORAGE)//申请存储权限
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean all) {
                            // Opens the picker on any grant, without checking whether all of the
                            // requested permissions were given.
                            chooseVideo();
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean never) {
                            // After a permanent denial, the app settings page is opened, because
                            // asking again would not show a dialog.
                            if (never) {
                                XXPermissions.startPermissionActivity(UploadVideoActivity.this);
                            } else {
                                showMessage("您未同意授权文件读取权限");
                            }
                        }
                    });
        }
    }

    /**
     * Matisse picker limited to one video, with camera capture stored through the app's file
     * provider, portrait-only, Glide thumbnails and a 10 MB original-size limit. The result comes
     * back in onActivityResult under REQUEST_CODE_CHOOSE.
     */
    private void chooseVideo(){//弹出选择窗口
        Matisse.from(this)
                .choose(MimeType.ofVideo(), false)
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true,"company.com.lemondm.yixiaozhao.fileprovider","test"))
                .maxSelectable(1)//可以选择单个文件
                .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)//可以选择0.1~1范围的缩略图清晰度，数字越大越清晰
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
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            // maxSelectable(1) means only the first path matters.
            filePath=Matisse.obtainPathResult(data).get(0);
            // The player is hidden while uploading; the handler shows it again through initData
            // once a URL exists.
            mChooseVideo.setVisibility(View.VISIBLE);
            mVideoPlayer.setVisibility(View.GONE);
            // The upload starts before the popup exists, which is why the handler null-checks
            // loadingPopup.
            uploadedVideo();
            showMessage("视频上传开始");
            if(loadingPopup==null){
                loadingPopup=(LoadingPopupView)new XPopup.Builder(MyApplication.ActivityContext)
                        .hasShadowBg(false)
                        .dismissOnTouchOutside(false)
                        .asLoading("");
                loadingPopup.show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Releases the player's resources; exceptions here are ignored.
            mVideoPlayer.getCurrentPlayer().release();
        }catch (Exception ignored){
        }
        mVideoPlayer=null;
    }
}
