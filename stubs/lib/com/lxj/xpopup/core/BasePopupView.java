// Local stand-in for XPopup 2.0.x (com.lxj.xpopup.core.BasePopupView); not the library's code.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.util.KeyboardUtils;

/**
 * A popup drawn over the current activity. On the first show() the layout of getImplLayoutId()
 * (or content built in code) is inflated into this window-sized frame and onCreate() runs once;
 * each show() adds the frame to the activity's content view and calls onShow(), and dismiss()
 * removes it and calls onDismiss() (and onDestroy() when the builder asked for that).
 */
public abstract class BasePopupView extends FrameLayout {
    static final int SHADOW_COLOR = 0x7F000000;

    public PopupInfo popupInfo;
    private View contentView;
    private boolean created;
    private boolean showing;

    public BasePopupView(Context context) {
        super(context);
    }

    /** Layout inflated as the popup's content; 0 means the content is built in code. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Runs once, after the content exists, so findViewById works here. */
    protected void onCreate() {
    }

    /** Runs each time the popup has been shown. */
    protected void onShow() {
    }

    /** Runs each time the popup has been dismissed. */
    protected void onDismiss() {
    }

    /** Runs after dismiss() when the builder set isDestroyOnDismiss(true). */
    public void onDestroy() {
    }

    protected int getMaxWidth() {
        return info().maxWidth;
    }

    protected int getMaxHeight() {
        return info().maxHeight;
    }

    /** A width above 0 replaces the content layout's own width. */
    protected int getPopupWidth() {
        return 0;
    }

    /** A height above 0 replaces the content layout's own height. */
    protected int getPopupHeight() {
        return 0;
    }

    protected PopupAnimator getPopupAnimator() {
        return null;
    }

    /** Content for popups without a layout id (the built-in confirm, loading and list popups). */
    protected View createDefaultContent() {
        return new FrameLayout(getContext());
    }

    /** Places the popup in the host and the content in the popup; each popup kind sets its own place. */
    protected void placeContent(ViewGroup host, FrameLayout.LayoutParams self, FrameLayout.LayoutParams content) {
        content.gravity = Gravity.CENTER;
    }

    PopupInfo info() {
        if (popupInfo == null) popupInfo = new PopupInfo();
        return popupInfo;
    }

    public BasePopupView show() {
        if (showing) return this;
        final PopupInfo info = info();
        if (!created) {
            int layoutId = getImplLayoutId();
            contentView = layoutId != 0
                    ? LayoutInflater.from(getContext()).inflate(layoutId, this, false)
                    : createDefaultContent();
            if (!(contentView.getLayoutParams() instanceof FrameLayout.LayoutParams)) {
                ViewGroup.LayoutParams old = contentView.getLayoutParams();
                contentView.setLayoutParams(old == null
                        ? new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                        : new FrameLayout.LayoutParams(old));
            }
            // Taps on the content stay there; taps on the rest of the frame count as outside.
            contentView.setClickable(true);
            addView(contentView);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Boolean.TRUE.equals(info().isDismissOnTouchOutside)) dismiss();
                }
            });
            setFocusableInTouchMode(true);
            created = true;
            onCreate();
        }
        ViewGroup host = findHost();
        FrameLayout.LayoutParams self = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        setBackgroundColor(Boolean.TRUE.equals(info.hasShadowBg) ? SHADOW_COLOR : Color.TRANSPARENT);
        placeContent(host, self, lp);
        if (getPopupWidth() > 0) lp.width = getPopupWidth();
        if (getPopupHeight() > 0) lp.height = getPopupHeight();
        contentView.setLayoutParams(lp);
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) ((ViewGroup) parent).removeView(this);
        if (host != null) host.addView(this, self);
        showing = true;
        requestFocus();
        PopupAnimator animator = getPopupAnimator();
        if (animator != null) animator.animateShow();
        onShow();
        if (info.xPopupCallback != null) info.xPopupCallback.onShow();
        if (Boolean.TRUE.equals(info.autoOpenSoftInput)) {
            EditText first = firstEditText(contentView);
            if (first != null) KeyboardUtils.showSoftInput(first);
        }
        return this;
    }

    public void dismiss() {
        if (!showing) return;
        showing = false;
        KeyboardUtils.hideSoftInput(this);
        PopupAnimator animator = getPopupAnimator();
        if (animator != null) animator.animateDismiss();
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) ((ViewGroup) parent).removeView(this);
        onDismiss();
        PopupInfo info = info();
        if (info.xPopupCallback != null) info.xPopupCallback.onDismiss();
        if (info.isDestroyOnDismiss) onDestroy();
    }

    /** Closes the keyboard first, then dismisses. */
    public void smartDismiss() {
        KeyboardUtils.hideSoftInput(this);
        dismiss();
    }

    /** True before the first show() and after each dismiss(). */
    public boolean isDismiss() {
        return !showing;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (showing && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP && Boolean.TRUE.equals(info().isDismissOnBackPressed)) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void measureChildWithMargins(View child, int widthSpec, int widthUsed, int heightSpec, int heightUsed) {
        if (child == contentView) {
            // The caps apply to the content itself, so its margins and this frame's padding come on top.
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int maxW = getMaxWidth();
            int maxH = getMaxHeight();
            if (maxW > 0) {
                widthSpec = cap(widthSpec, maxW + lp.leftMargin + lp.rightMargin + getPaddingLeft() + getPaddingRight() + widthUsed);
            }
            if (maxH > 0) {
                heightSpec = cap(heightSpec, maxH + lp.topMargin + lp.bottomMargin + getPaddingTop() + getPaddingBottom() + heightUsed);
            }
        }
        super.measureChildWithMargins(child, widthSpec, widthUsed, heightSpec, heightUsed);
        if (child == contentView) {
            // A content with a fixed size larger than the caps is measured again at the caps.
            int maxW = getMaxWidth();
            int maxH = getMaxHeight();
            boolean tooWide = maxW > 0 && child.getMeasuredWidth() > maxW;
            boolean tooHigh = maxH > 0 && child.getMeasuredHeight() > maxH;
            if (tooWide || tooHigh) {
                child.measure(MeasureSpec.makeMeasureSpec(tooWide ? maxW : child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(tooHigh ? maxH : child.getMeasuredHeight(), MeasureSpec.EXACTLY));
            }
        }
    }

    private static int cap(int spec, int max) {
        int mode = MeasureSpec.getMode(spec);
        if (mode == MeasureSpec.UNSPECIFIED) return MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
        return MeasureSpec.makeMeasureSpec(Math.min(MeasureSpec.getSize(spec), max), mode);
    }

    private ViewGroup findHost() {
        Activity activity = activityOf(getContext());
        if (activity == null && popupInfo != null && popupInfo.atView != null) {
            activity = activityOf(popupInfo.atView.getContext());
        }
        if (activity == null || activity.getWindow() == null) return null;
        View content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (content instanceof ViewGroup) return (ViewGroup) content;
        return (ViewGroup) activity.getWindow().getDecorView();
    }

    static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static EditText firstEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = firstEditText(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
