/*
 * Loads images into ImageViews with Glide, from a URL or a resource id. Most variants pass a
 * category-specific default drawable to loadWithError, which shows it both while loading and when
 * loading fails. The plain loadImage overloads, which loadSplashImage also uses, set neither.
 */
package company.com.lemondm.yixiaozhao.Utils.PicassoTrans;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

import company.com.lemondm.yixiaozhao.R;

/**
 * 图片加载工具类（Glide），加载失败时显示对应的默认图
 */
public class ImageLoad {

    public static void loadImage(String url, ImageView imageView) {
        // Using the application context ties the request to the application's lifecycle rather
        // than to the view's activity, so the request is not paused or cleared when that activity
        // stops.
        Glide.with(imageView.getContext().getApplicationContext()).load(url).into(imageView);
    }

    public static void loadImage(int resId, ImageView imageView) {
        Glide.with(imageView.getContext().getApplicationContext()).load(resId).into(imageView);
    }

    //Logo，失败时显示APP图标
    public static void loadImageErrLogo(String url, ImageView imageView) {
        loadWithError(url, R.mipmap.ic_launcher, imageView);
    }

    public static void loadImageLogo(String url, ImageView imageView) {
        loadWithError(url, R.mipmap.ic_launcher, imageView);
    }

    public static void loadBigImageErrLogo(String url, ImageView imageView) {
        loadWithError(url, R.mipmap.ic_launcher, imageView);
    }

    //男生头像
    public static void loadHeadImageBoyErr(String url, ImageView imageView) {
        loadWithError(url, R.drawable.boy_default, imageView);
    }

    //女生头像
    public static void loadHeadImageGirlErr(String url, ImageView imageView) {
        loadWithError(url, R.drawable.girl_default, imageView);
    }

    //HR头像
    public static void loadHeadImageHrErr(String url, ImageView imageView) {
        loadWithError(url, R.drawable.hr_head_default, imageView);
    }

    //主播头像
    public static void loadLiveHeadImageErr(String url, ImageView imageView) {
        loadWithError(url, R.drawable.live_head_default, imageView);
    }

    //直播封面
    public static void loadLivingImg(String url, ImageView imageView) {
        loadWithError(url, R.mipmap.live_default_img, imageView);
    }

    //闪屏/活动图
    public static void loadSplashImage(String url, ImageView imageView) {
        // Unlike the other variants, this shows no placeholder or error drawable.
        loadImage(url, imageView);
    }

    private static void loadWithError(String url, int errorRes, ImageView imageView) {
        // The same resource serves as placeholder and error image, so a failed load looks the same
        // as one still in progress.
        Glide.with(imageView.getContext().getApplicationContext()).load(url)
                .placeholder(errorRes).error(errorRes).into(imageView);
    }
}
