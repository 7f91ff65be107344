/*
 * Banner adapter that gives each ImageBannerBean a page holding a single ImageView. onCreateHolder
 * builds that view in code, without a layout file. onBindView loads the bean's image URL into the
 * view through ImageLoad. The banner library creates holders only as pages are needed and binds
 * them again for each position it shows.
 */
package company.com.lemondm.yixiaozhao.Utils;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.youth.banner.adapter.BannerAdapter;

import company.com.lemondm.yixiaozhao.Bean.ImageBannerBean;
import company.com.lemondm.yixiaozhao.Utils.PicassoTrans.ImageLoad;
import company.com.lemondm.yixiaozhao.View.ImageHolder;

import java.util.List;

/**
 * Banner pages that each show one image, filling the banner (centre-cropped), from
 * ImageBannerBean.imageUrl.
 */
public class BannerImageAdapter extends BannerAdapter<ImageBannerBean, ImageHolder> {

    public BannerImageAdapter(List<ImageBannerBean> datas) {
        super(datas);
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        // The banner's ViewPager2 requires pages that fill it.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindView(ImageHolder holder, ImageBannerBean data, int position, int size) {
        // position and size are not used, because the bean alone carries the URL to show.
        ImageLoad.loadImage(data.imageUrl, holder.imageView);
    }
}
