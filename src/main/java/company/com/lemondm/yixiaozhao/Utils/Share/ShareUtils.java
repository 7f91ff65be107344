/*
 * Shares a web page link with a title, text and thumbnail to one of four social platforms through
 * ShareSDK. A caller picks the target by index in share, which hands off to shareSubmit. Calling
 * setLogRes before share switches the thumbnail from the remote logo URL to a bundled drawable.
 */
package company.com.lemondm.yixiaozhao.Utils.Share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import company.com.lemondm.yixiaozhao.Global.MyApplication;
import company.com.lemondm.yixiaozhao.R;

import java.util.HashMap;

public class ShareUtils {
    private String logoUrl = "https://assets.example/211598838204_.pic_hd.jpg";
    private int logRes = -1;

    //分享到
    public void share(int pos, String url, String title, String text) {
        // Index 0 is WeChat chat, 1 is WeChat Moments, 2 is QQ and 3 is QZone; any other index
        // shares nothing.
        switch (pos) {
            case 0:
                shareSubmit(title, text, url, Wechat.NAME);
                break;
            case 1:
                shareSubmit(title, text, url, WechatMoments.NAME);
                break;
            case 2:
                shareSubmit(title, text, url, QQ.NAME);
                break;
            case 3:
                shareSubmit(title, text, url, QZone.NAME);
                break;
        }
    }

    private void shareSubmit(String mTitle, String mDesc, String url, String name) {

        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(mTitle);
        sp.setTitleUrl(url);
        sp.setText(mDesc);
        // The -1 default means no resource was set, so the thumbnail is loaded from logoUrl. Any
        // other value decodes the same bundled drawable, whatever that value is, rather than the
        // resource id passed in.
        if (-1 == logRes) {
            sp.setImageUrl(logoUrl);
        } else {
            Bitmap bitmap = BitmapFactory.decodeResource(MyApplication.getApp().getResources(), R.drawable.live_share_logo_company);
            sp.setImageData(bitmap);
        }
        sp.setUrl(url);
        // The content is shared as a web page, so the url set above is the link target.
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Platform qzone = ShareSDK.getPlatform(name);
        qzone.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        qzone.share(sp);
    }

    public void setLogRes(int logRes) {
        this.logRes = logRes;
    }
}
