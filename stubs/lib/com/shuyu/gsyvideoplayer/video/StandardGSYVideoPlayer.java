// Local stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer); not the library's code.
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * The player view with its controls built in code: a cover area, a top bar with back button and
 * title, a start button in the middle, a full-window button at the bottom right and (in full
 * window, when asked for) a lock button. It plays nothing; see GSYBaseVideoPlayer.
 */
public class StandardGSYVideoPlayer extends GSYBaseVideoPlayer {
    private final boolean fullFlag;
    private FrameLayout thumbContainer;
    private ImageView backButton;
    private TextView titleTextView;
    private ImageView startButton;
    private ImageView fullscreenButton;
    private ImageView lockButton;
    private LinearLayout topBar;
    private boolean locked;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        fullFlag = false;
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        fullFlag = false;
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        this.fullFlag = fullFlag != null && fullFlag;
        init(context);
    }

    /**
     * Builds every control in code with the platform's stock icons, whereas the library's player
     * inflates its controls from its own layout resource.
     */
    private void init(Context context) {
        setBackgroundColor(0xFF000000);
        int pad = dp(8);
        int icon = dp(40);

        thumbContainer = new FrameLayout(context);
        addView(thumbContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        topBar = new LinearLayout(context);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        backButton.setPadding(pad, pad, pad, pad);
        topBar.addView(backButton, new LinearLayout.LayoutParams(icon, icon));
        titleTextView = new TextView(context);
        titleTextView.setTextColor(0xFFFFFFFF);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleTextView.setSingleLine(true);
        topBar.addView(titleTextView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        addView(startButton, new LayoutParams(dp(56), dp(56), Gravity.CENTER));
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentState == STATE_NORMAL) {
                    startPlayLogic();
                } else if (mCurrentState == STATE_PAUSE) {
                    onVideoResume(false);
                } else {
                    onVideoPause();
                }
            }
        });

        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        fullscreenButton.setPadding(pad, pad, pad, pad);
        addView(fullscreenButton, new LayoutParams(icon, icon, Gravity.BOTTOM | Gravity.END));

        lockButton = new ImageView(context);
        lockButton.setImageResource(android.R.drawable.ic_lock_idle_lock);
        lockButton.setPadding(pad, pad, pad, pad);
        lockButton.setVisibility(GONE);
        addView(lockButton, new LayoutParams(icon, icon, Gravity.CENTER_VERTICAL | Gravity.START));
        lockButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                locked = !locked;
                showControls(!locked);
                if (mLockClickListener != null) mLockClickListener.onClick(v, locked);
            }
        });

        if (fullFlag) {
            // In full window, back and the full-window button both return to the normal view.
            OnClickListener back = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    GSYVideoManager.backFromWindowFull(getContext());
                }
            };
            backButton.setOnClickListener(back);
            fullscreenButton.setOnClickListener(back);
        }
    }

    private void showControls(boolean show) {
        int visibility = show ? VISIBLE : GONE;
        topBar.setVisibility(visibility);
        startButton.setVisibility(visibility);
        fullscreenButton.setVisibility(visibility);
    }

    @Override
    protected void onStateChanged() {
        if (titleTextView == null) return;
        titleTextView.setText(mTitle);
        startButton.setImageResource(mCurrentState == STATE_PREPARING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        lockButton.setVisibility(fullFlag && mNeedLockFull ? VISIBLE : GONE);
    }

    @Override
    public void setThumbImageView(View view) {
        super.setThumbImageView(view);
        thumbContainer.removeAllViews();
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            thumbContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    /**
     * Shows a full-window copy of this player over the activity's content; back (or the
     * full-window button) in it, or GSYVideoManager.backFromWindowFull, returns.
     */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The actionBar and statusBar arguments are ignored here, so the bars stay as they are,
        // unlike the library, which hides the action bar and status bar on request when it opens
        // the full window.
        if (mFullWindowPlayer != null) return mFullWindowPlayer;
        Activity activity = activityOf(context);
        if (activity == null) return null;
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        StandardGSYVideoPlayer full = new StandardGSYVideoPlayer(activity, true);
        copyInto(full);
        full.mSourcePlayer = this;
        content.addView(full, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mFullWindowPlayer = full;
        GSYVideoManager.setFullWindow(full);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onEnterFullscreen(mUrl, mTitle, full);
        return full;
    }

    /** Opens the full window when the screen turns to landscape and closes it back in portrait. */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils,
                                       boolean hideActionBar, boolean hideStatusBar) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mFullWindowPlayer == null) startWindowFullscreen(activity, hideActionBar, hideStatusBar);
        } else if (mFullWindowPlayer != null) {
            GSYVideoManager.backFromWindowFull(activity);
        }
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
