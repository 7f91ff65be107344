/*
 * Image view that sizes its height from the available width to keep the drawable's aspect ratio,
 * falling back to normal measuring when no drawable is set.
 */
package company.com.lemondm.yixiaozhao.View;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

public class CustomImageVIew extends ImageView {
    public CustomImageVIew(Context context) {
        super(context);

    }

    public CustomImageVIew(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //获取图片
        Drawable d = getDrawable();
        if (null != d) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            //按图片宽高比得到height的值
            int height = (int) Math.ceil((float) width * (float) d.getIntrinsicHeight() / (float) d.getIntrinsicWidth());
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
