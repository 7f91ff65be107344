// Local stand-in for Qiniu QNRTPlayer (com.qiniu.droid.rtplayer.render.QNSurfaceView), an outside live-video playing service that cannot run here; not the library's code.
package com.qiniu.droid.rtplayer.render;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/** The view a player renders into; nothing plays here, so it stays empty. */
public class QNSurfaceView extends SurfaceView {
    public QNSurfaceView(Context context) {
        super(context);
    }

    public QNSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
