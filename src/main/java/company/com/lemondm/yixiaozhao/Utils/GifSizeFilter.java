package company.com.lemondm.yixiaozhao.Utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.io.InputStream;
import java.util.EnumSet;
import java.util.Locale;
import java.util.Set;

/**
 * Matisse filter for GIF pictures: a GIF smaller than minWidth x minHeight pixels or larger than
 * maxSize bytes cannot be picked, and the picker says why. Other pictures pass.
 */
public class GifSizeFilter extends Filter {
    private final int mMinWidth;
    private final int mMinHeight;
    private final int mMaxSize;

    public GifSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
        mMinWidth = minWidth;
        mMinHeight = minHeight;
        mMaxSize = maxSizeInBytes;
    }

    @Override
    protected Set<MimeType> constraintTypes() {
        return EnumSet.of(MimeType.GIF);
    }

    @Override
    public IncapableCause filter(Context context, Item item) {
        if (!needFiltering(context, item)) {
            return null;
        }
        int[] size = getBitmapBound(context, item.getContentUri());
        if (size[0] < mMinWidth || size[1] < mMinHeight || item.size > mMaxSize) {
            return new IncapableCause(IncapableCause.DIALOG, String.format(Locale.CHINA,
                    "GIF图片需不小于%d×%d像素，且不超过%dM", mMinWidth, mMinHeight, mMaxSize / K / K));
        }
        return null;
    }

    /**
     * Width and height of the picture, read from its header only; 0 x 0 when it cannot be read.
     */
    private static int[] getBitmapBound(Context context, Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            return new int[]{0, 0};
        }
        return new int[]{Math.max(0, options.outWidth), Math.max(0, options.outHeight)};
    }
}
