// Local stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.listener.LockClickListener); not the library's code.
package com.shuyu.gsyvideoplayer.listener;

import android.view.View;

/** Told when the full-window lock button locks (true) or unlocks (false) the controls. */
public interface LockClickListener {
    void onClick(View view, boolean lock);
}
