// Local stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer); not the library's code.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import java.io.File;
import java.util.Map;

/**
 * A video player view without a renderer: it keeps the video's URL, title and options and its
 * play state (idle, asked to play, paused), and plays nothing, since no decoder runs here.
 */
public abstract class GSYBaseVideoPlayer extends FrameLayout {
    protected static final int STATE_NORMAL = 0;
    protected static final int STATE_PREPARING = 1;
    protected static final int STATE_PAUSE = 5;

    protected String mUrl;
    protected String mTitle;
    protected boolean mCache;
    protected File mCachePath;
    protected Map<String, String> mMapHeadData;
    protected int mCurrentState = STATE_NORMAL;
    private int stateBeforePause = STATE_NORMAL;

    protected boolean mIsTouchWiget = true;
    protected boolean mRotateViewAuto = true;
    protected boolean mLockLand;
    protected boolean mAutoFullWithSize;
    protected boolean mShowFullAnimation = true;
    protected boolean mNeedLockFull;
    protected boolean mStartAfterPrepared = true;
    protected boolean mReleaseWhenLossAudio = true;
    protected View mThumbImageView;
    protected VideoAllCallBack mVideoAllCallBack;
    protected LockClickListener mLockClickListener;

    /** The full-window copy while one is shown, else null. */
    protected GSYBaseVideoPlayer mFullWindowPlayer;
    /** For a full-window copy: the player it was opened from. */
    protected GSYBaseVideoPlayer mSourcePlayer;

    public GSYBaseVideoPlayer(Context context) {
        super(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        return setUp(url, cacheWithPlay, null, null, title);
    }

    public boolean setUpLazy(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        return setUp(url, cacheWithPlay, cachePath, mapHeadData, title);
    }

    protected boolean setUp(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        mUrl = url;
        mCache = cacheWithPlay;
        mCachePath = cachePath;
        mMapHeadData = mapHeadData;
        mTitle = title;
        mCurrentState = STATE_NORMAL;
        onStateChanged();
        return true;
    }

    /** Asks to play the URL set up; the state becomes "preparing", which it keeps without a decoder. */
    public void startPlayLogic() {
        if (mUrl == null || mUrl.length() == 0) return;
        mCurrentState = STATE_PREPARING;
        GSYVideoManager.setCurrent(this);
        onStateChanged();
    }

    public void onVideoPause() {
        if (mCurrentState != STATE_NORMAL && mCurrentState != STATE_PAUSE) {
            stateBeforePause = mCurrentState;
            mCurrentState = STATE_PAUSE;
            onStateChanged();
        }
    }

    public void onVideoResume(boolean seek) {
        if (mCurrentState == STATE_PAUSE) {
            mCurrentState = stateBeforePause;
            onStateChanged();
        }
    }

    public void release() {
        mCurrentState = STATE_NORMAL;
        onStateChanged();
    }

    /** The player on screen: the full-window copy while one is shown, else this one. */
    public GSYBaseVideoPlayer getCurrentPlayer() {
        return mFullWindowPlayer != null ? mFullWindowPlayer : this;
    }

    /** Removes this full-window copy from the screen and hands its state back to its source player. */
    public void quitFullWindow() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) parent.removeView(this);
        GSYBaseVideoPlayer source = mSourcePlayer;
        if (source == null) return;
        source.mFullWindowPlayer = null;
        source.mCurrentState = mCurrentState;
        source.onStateChanged();
        if (source.mVideoAllCallBack != null) source.mVideoAllCallBack.onQuitFullscreen(source.mUrl, source.mTitle, this);
    }

    /** Copies URL, options and state into a full-window copy. */
    protected void copyInto(GSYBaseVideoPlayer to) {
        to.mUrl = mUrl;
        to.mTitle = mTitle;
        to.mCache = mCache;
        to.mCachePath = mCachePath;
        to.mMapHeadData = mMapHeadData;
        to.mCurrentState = mCurrentState;
        to.mIsTouchWiget = mIsTouchWiget;
        to.mRotateViewAuto = mRotateViewAuto;
        to.mLockLand = mLockLand;
        to.mAutoFullWithSize = mAutoFullWithSize;
        to.mShowFullAnimation = mShowFullAnimation;
        to.mNeedLockFull = mNeedLockFull;
        to.mStartAfterPrepared = mStartAfterPrepared;
        to.mReleaseWhenLossAudio = mReleaseWhenLossAudio;
        to.mVideoAllCallBack = mVideoAllCallBack;
        to.mLockClickListener = mLockClickListener;
        to.onStateChanged();
    }

    /** Lets the views follow the state. */
    protected void onStateChanged() {
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
    }

    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    public void setAutoFullWithSize(boolean autoFullWithSize) {
        mAutoFullWithSize = autoFullWithSize;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    public void setStartAfterPrepared(boolean startAfterPrepared) {
        mStartAfterPrepared = startAfterPrepared;
    }

    public void setReleaseWhenLossAudio(boolean releaseWhenLossAudio) {
        mReleaseWhenLossAudio = releaseWhenLossAudio;
    }

    /** The cover shown while the video is not playing. */
    public void setThumbImageView(View view) {
        mThumbImageView = view;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    public void setLockClickListener(LockClickListener lockClickListener) {
        mLockClickListener = lockClickListener;
    }
}
