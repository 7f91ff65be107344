/*
 * Interface for loading an emotion image into an ImageView by type and for resolving its file.
 */
package company.com.lemondm.yixiaozhao.View.KeyBoard;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;

/**
 * Function：图片加载器
 */
public interface ImageLoader {
    void loadImage(int emotionType, Object image, ImageView imageView);
    File getImageFile(Context context, Object image);
}
