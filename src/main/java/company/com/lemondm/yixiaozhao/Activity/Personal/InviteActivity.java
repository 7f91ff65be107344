/*
 * Shows an invite-friends screen whose tappable picture is decoded from a bundled resource. On
 * creation it requests the share link, title and text of type "companyInvite" for the stored user
 * id. The reply fills three fields. Each tap on the picture records an analytics count event, and
 * the share dialog opens only once those fields have been filled.
 */
package company.com.lemondm.yixiaozhao.Activity.Personal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.google.gson.Gson;

import company.com.lemondm.yixiaozhao.Bean.ShareBean;
import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.Net.NetApi;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultListener;
import company.com.lemondm.yixiaozhao.Net.OnSuccessAndFaultSub;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.MyLogUtils;
import company.com.lemondm.yixiaozhao.Utils.PrefUtils;
import company.com.lemondm.yixiaozhao.View.CustomDialog.DialogShare;
import company.com.lemondm.yixiaozhao.View.CustomImageVIew;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class InviteActivity extends BaseActivity implements View.OnClickListener {

    private CustomImageVIew mImage;
    //分享的数据
    private String shareUrl, title,content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        //初始化view
        initView();
        //初始化数据
        initData();
    }

    private void initView(){
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setText("邀请好友");
        mImage = (CustomImageVIew) findViewById(R.id.mImage);
        // Decoded through readBitMap at 16 bits per pixel to keep a full-screen background cheap
        // in memory.
        Bitmap bitmap = readBitMap(this, R.mipmap.invite_bg);
        mImage.setImageBitmap(bitmap);
        mImage.setOnClickListener(this);
    }

    private void initData(){
        Map<String,String> map = new HashMap<>();
        map.put("type","companyInvite");
        // The user id comes from preferences and defaults to "" if none is stored.
        map.put("param", PrefUtils.getString(this,"userId",""));
        NetApi.getShareUrl(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                ShareBean bean = new Gson().fromJson(result, ShareBean.class);
                // bean.result is read without a check, so a success reply must carry a result
                // object.
                shareUrl = bean.result.html;
                title = bean.result.title;
                content = bean.result.content;
            }

            @Override
            public void onFault(String errorMsg) {
                MyLogUtils.e("getShareUrl====","onFault===="+errorMsg);
            }

            @Override
            public void onNetError(String error) {
                MyLogUtils.e("getNewProfession====","onNetError===="+error);
            }
        }));
    }

    /**读取本地资源的图片
     */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();

        // RGB_565 uses 2 bytes per pixel with no alpha instead of 4. A 1080x1920 image takes about
        // 4.1 MB (2,073,600 x 2) instead of 8.3 MB.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        // These flags let the system reclaim the decoded pixels and share the input on platforms
        // that honour them.
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // 获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        // The finally block closes the resource stream whether decoding returns or throws;
        // decodeStream returns null if the data cannot be decoded.
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                MyLogUtils.e("readBitMap====","close===="+e.getMessage());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the picture's id is handled; any other view falls through the switch with no
        // effect.
        switch (v.getId()){
            case R.id.mImage:
                // Records the tap as an analytics count event; the dialog opens only once the link
                // has arrived.
                JAnalyticsInterface.onEvent(this, new CountEvent("ShareBtnSele"));
                if (shareUrl == null) {
                    break;
                }
                new DialogShare(this,shareUrl,title,content).show();
                break;
        }
    }
}
