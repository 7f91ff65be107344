// Local stand-in for XPopup 2.0.x (com.lxj.xpopup.animator.PopupAnimator); not the library's code.
package com.lxj.xpopup.animator;

import android.view.View;

/** Animation a popup runs on its content when it is shown and dismissed. */
public abstract class PopupAnimator {
    public View targetView;

    public PopupAnimator(View target) {
        this.targetView = target;
    }

    public abstract void animateShow();

    public abstract void animateDismiss();
}
