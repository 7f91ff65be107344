/*
 * Circle image view that drops its drawable when detached from the window, releasing its reference
 * to the image.
 */
package company.com.lemondm.yixiaozhao.View;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import de.hdodenhof.circleimageview.CircleImageView;

public class CustomCircleIamgeView extends CircleImageView {
    public CustomCircleIamgeView(Context context) {
        super(context);
    }


    public CustomCircleIamgeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomCircleIamgeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After reattaching, the image stays blank until a caller sets one again.
        setImageDrawable(null);
    }
}
