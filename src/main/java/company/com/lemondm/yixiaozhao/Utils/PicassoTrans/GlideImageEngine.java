/*
 * Implements Matisse's ImageEngine with Glide. Grid thumbnails load as still bitmaps cut to a
 * resize-by-resize square. Previews keep their aspect ratio inside resizeX by resizeY at high
 * priority, and GIF previews are decoded as animations.
 */
package company.com.lemondm.yixiaozhao.Utils.PicassoTrans;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.zhihu.matisse.engine.ImageEngine;

/**
 * Matisse image engine backed by Glide: square centre-cropped thumbnails for the grid, and the
 * whole picture (GIFs animated) for the preview.
 */
public class GlideImageEngine implements ImageEngine {

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // asBitmap decodes only a still image, so an animated source shows as one frame; override
        // plus centerCrop fills the square with no empty bands.
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(new RequestOptions()
                        .override(resize, resize)
                        .placeholder(placeholder)
                        .centerCrop())
                .into(imageView);
    }

    @Override
    public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // A GIF's thumbnail is its first frame.
        loadThumbnail(context, resize, placeholder, imageView, uri);
    }

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // fitCenter scales the whole image to fit resizeX by resizeY without cropping, and
        // Priority.HIGH lets this request run ahead of the grid's thumbnail loads.
        Glide.with(context)
                .load(uri)
                .apply(new RequestOptions()
                        .override(resizeX, resizeY)
                        .priority(Priority.HIGH)
                        .fitCenter())
                .into(imageView);
    }

    @Override
    public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // asGif makes Glide fail instead of showing a still image when the source is not a GIF.
        Glide.with(context)
                .asGif()
                .load(uri)
                .apply(new RequestOptions()
                        .override(resizeX, resizeY)
                        .priority(Priority.HIGH)
                        .fitCenter())
                .into(imageView);
    }

    @Override
    public boolean supportAnimatedGif() {
        // true tells Matisse it may hand GIFs to loadGifImage for an animated preview.
        return true;
    }
}
