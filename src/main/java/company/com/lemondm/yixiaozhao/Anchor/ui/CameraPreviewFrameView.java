/*
 * A GLSurfaceView subclass with the two standard constructors, so it can be built in code or
 * inflated from a layout. Its nested Listener declares a tap callback and a zoom-factor callback.
 */
package company.com.lemondm.yixiaozhao.Anchor.ui;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 推流相机预览画面，交给 MediaStreamingManager 绘制预览
 */
public class CameraPreviewFrameView extends GLSurfaceView {

    public CameraPreviewFrameView(Context context) {
        super(context);
    }

    public CameraPreviewFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 预览画面上的手势：单击对焦、双指缩放
     */
    public interface Listener {
        boolean onSingleTapUp(MotionEvent e);

        boolean onZoomValueChanged(float factor);
    }
}
