/*
 * Shows one company's profile from a ComHomeBean.ResultBean: an introduction that collapses to
 * four lines with a toggle, a star score, the address, a website link that opens in
 * WebViewActivity, and a promo video in a GSY player. The bean comes from the constructor, or is
 * rebuilt from the JSON that onSaveInstanceState writes when the fragment is recreated. initData
 * hides each row whose value is missing and builds the player from the bean. The player callbacks
 * set isPlay and isFullscreen, which onConfigurationChanged, interceptBackPressed and onDestroy
 * read later. Rotation help from orientationUtils stays off until the first video is prepared.
 */
package company.com.lemondm.yixiaozhao.Fragments.Company;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import company.com.lemondm.yixiaozhao.Activity.Personal.WebViewActivity;
import company.com.lemondm.yixiaozhao.Bean.ComHomeBean;
import company.com.lemondm.yixiaozhao.Global.BaseFragment;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.BackHandlerHelper;
import company.com.lemondm.yixiaozhao.Utils.PicassoTrans.ImageLoad;
import company.com.lemondm.yixiaozhao.View.CustomDialog.DialogStarQuestion;
import company.com.lemondm.yixiaozhao.View.StarLinearLayout;

public class CompanyInfoFragment extends BaseFragment implements View.OnClickListener {

    private TextView mCompanyIntroduce;
    private TextView mHide;
    private StandardGSYVideoPlayer mVideoPlayer;
    /**
     * Comes from the constructor or from saved state; initData reads it directly, so it must be
     * set before the view is created.
     */
    private ComHomeBean.ResultBean dataObject;
    private TextView mAddress;
    private TextView mAddressTitile;
    private StarLinearLayout mStarProgress;
    private TextView mCompanySite;
    private LinearLayout mWebLin;
    private LinearLayout mLLStarProgress;
    /**
     * Set true on the first onPrepared and not reset afterwards; it gates rotation handling and
     * the player release in onDestroy.
     */
    private boolean isPlay;
    /**
     * True between onPause and onResume, so a rotation while paused does not switch the player to
     * fullscreen.
     */
    private boolean isPause;
    private OrientationUtils orientationUtils;
    private boolean isFullscreen = false;
    /**
     * Holds the video URL only when one exists; otherwise it stays null and is still passed to
     * setUrl, with the player hidden.
     */
    private String source1;
    /**
     * True means the introduction is in its collapsed four-line state, which matches the state the
     * pre-draw check leaves it in.
     */
    Boolean flag = true;

    /**
     * A no-argument constructor lets the framework recreate the fragment; dataObject is then
     * restored in onCreate.
     */
    public CompanyInfoFragment() {
    }

    public CompanyInfoFragment(ComHomeBean.ResultBean resultBean) {
        dataObject = resultBean;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only restores when no bean was passed in, so a bean given to the constructor is never
        // overwritten.
        if (dataObject == null && savedInstanceState != null) {
            dataObject = new Gson().fromJson(savedInstanceState.getString("dataObject"), ComHomeBean.ResultBean.class);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored as JSON under "dataObject", the same key onCreate reads back.
        outState.putString("dataObject", new Gson().toJson(dataObject));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_company_info, container, false);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        mVideoPlayer = view.findViewById(R.id.mVideoPlayer);
        mCompanyIntroduce = view.findViewById(R.id.mCompanyIntroduce);
        mHide = view.findViewById(R.id.mHide);
        mAddress = view.findViewById(R.id.mAddress);
        mAddressTitile = view.findViewById(R.id.mAddressTitile);
        mLLStarProgress = view.findViewById(R.id.mLLStarProgress);
        mCompanySite = view.findViewById(R.id.mCompanySite);
        mWebLin = view.findViewById(R.id.mWebLin);
        mStarProgress = view.findViewById(R.id.mStarProgress);

        ImageView mQuestion = view.findViewById(R.id.mQuestion);
        mQuestion.setOnClickListener(this);
    }

    private void initData() {
        //外部辅助的旋转，帮助全屏
        orientationUtils = new OrientationUtils(getActivity(), mVideoPlayer);
        //初始化不打开外部的旋转
        orientationUtils.setEnable(false);
        mVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rotates the screen first, then opens the player in a fullscreen window with the
                // action bar and status bar hidden.
                orientationUtils.resolveByClick();
                //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
                mVideoPlayer.startWindowFullscreen(getActivity(), true, true);
            }
        });
        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();

        mCompanyIntroduce.setText(dataObject.intruduce);

        mCompanyIntroduce.setText(dataObject.intruduce);

        // The score is divided by 100, so "350" gives 3.5 stars; a null or non-numeric value makes
        // Float.valueOf throw and hides the whole star row.
        try {
            String score = dataObject.evaluationScore;
            Float aFloat = Float.valueOf(score);
            aFloat = aFloat / 100;
            mStarProgress.setScore(aFloat);
        } catch (Exception e) {
            mLLStarProgress.setVisibility(View.GONE);
        }

        if (dataObject.address != null) {
            mAddress.setText(dataObject.address);
        } else {
            mAddress.setVisibility(View.GONE);
            mAddressTitile.setVisibility(View.GONE);
        }

        // A null or empty website hides the website row, so the click handler below only runs for
        // a non-empty value.
        if (dataObject.webSite != null) {
            String web_site = dataObject.webSite;
            if (TextUtils.isEmpty(web_site)) {
                mWebLin.setVisibility(View.GONE);
            } else {
                mCompanySite.setText(web_site);
            }
        } else {
            mWebLin.setVisibility(View.GONE);
        }

        // Without a non-empty video URL the player is hidden but still configured below with a
        // null URL.
        if (dataObject.video != null) {
            if (TextUtils.isEmpty(dataObject.video)) {
                mVideoPlayer.setVisibility(View.GONE);
            } else {
                String path = dataObject.video;
                source1 = path;
            }
        } else {
            mVideoPlayer.setVisibility(View.GONE);
        }

        //隐藏标题
        mVideoPlayer.getTitleTextView().setVisibility(View.GONE);

        //隐藏返回键
        mVideoPlayer.getBackButton().setVisibility(View.GONE);

        // The cover is built from a local image resource, not from the video itself.
        ImageView thumb = new ImageView(getActivity());
        thumb.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoad.loadImage(R.mipmap.company_video_bg,thumb);


        // Auto-rotation is off; with setAutoFullWithSize the player chooses the fullscreen
        // orientation from the video size, and lock in fullscreen is enabled.
        gsyVideoOption.setThumbImageView(thumb)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(true)
                .setShowFullAnimation(false)
                //是否需要全屏锁定屏幕功能
                .setNeedLockFull(true)
                .setUrl(source1)
                .setCacheWithPlay(false)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        //开始播放了才能旋转和全屏
                        orientationUtils.setEnable(true);
                        isPlay = true;
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        if (orientationUtils != null) {
                            isFullscreen = false;
                            // Returns the screen to portrait when leaving fullscreen and clears
                            // the flag that interceptBackPressed checks.
                            orientationUtils.backToProtVideo();
                        }
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        isFullscreen = true;
                    }
                }).setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                // While the screen is locked, rotation following stays off, so
                // onConfigurationChanged does not toggle fullscreen.
                if (orientationUtils != null) {
                    //配合下方的onConfigurationChanged
                    orientationUtils.setEnable(!lock);
                }
            }
        }).build(mVideoPlayer);

        // Line count is only known after layout, so the check runs just before the first draw and
        // then removes itself so it runs once. For example, six lines are cut to four and the
        // toggle is shown. Returning false skips that frame, and the next frame is drawn with the
        // truncated layout.
        mCompanyIntroduce.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mCompanyIntroduce.getViewTreeObserver().removeOnPreDrawListener(this);
                int lineCount = mCompanyIntroduce.getLineCount();
                if (lineCount > 4) {
                    mCompanyIntroduce.setMaxLines(4);
                    mHide.setVisibility(View.VISIBLE);
                } else {
                    mHide.setVisibility(View.GONE);
                }
                return false;
            }
        });

        mHide.setOnClickListener(this);
        mCompanySite.setOnClickListener(this);

        // Returning true consumes the long press, so the site text does no default long-click
        // handling.
        mCompanySite.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                return true;
            }
        });
    }

    @Override
    public void onPause() {
        // The player is paused before the fragment's own pause runs; isPause then blocks
        // rotation-driven fullscreen.
        mVideoPlayer.getCurrentPlayer().onVideoPause();
        super.onPause();
        isPause = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        mVideoPlayer.getCurrentPlayer().onVideoResume(false);
        super.onResume();
        isPause = false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        if (isPlay && !isPause) {
            // Passes the new configuration to the player, which enters or leaves fullscreen to
            // match the rotation, hiding the action bar and status bar.
            mVideoPlayer.onConfigurationChanged(getActivity(), newConfig, orientationUtils, true, true);
        }
    }

    /**
     * Public hook for callers outside the fragment: it returns to portrait if orientationUtils
     * exists and closes any fullscreen window, ignoring whether one was open.
     */
    public void setVideoPlayer() {
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        if (GSYVideoManager.backFromWindowFull(getActivity())) {
        }
    }

    /**
     * Returns true only while fullscreen with orientationUtils set, after switching back to
     * portrait and closing the fullscreen window. Every other path returns false.
     */
    @Override
    public boolean interceptBackPressed() {
        if (isFullscreen) {
            if (orientationUtils != null) {
                orientationUtils.backToProtVideo();
                GSYVideoManager.backFromWindowFull(getActivity());
                return true;
            }
            if (GSYVideoManager.backFromWindowFull(getActivity())) {
                return false;
            }
        }
        if (BackHandlerHelper.handleBackPress(this)) {
            return false;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released only if a video ever prepared; the orientation listener is
        // released in every case when it exists.
        if (isPlay) {
            mVideoPlayer.getCurrentPlayer().release();
        }
        if (orientationUtils != null)
            orientationUtils.releaseListener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mQuestion:
                new DialogStarQuestion(getActivity()).show();
                break;
            case R.id.mHide:
                // Expanding clears the ellipsis before lifting the line limit; collapsing restores
                // four lines with an end ellipsis. Each tap also swaps the label.
                if (flag) {
                    flag = false;
                    mCompanyIntroduce.setEllipsize(null);
                    mCompanyIntroduce.setMaxLines(Integer.MAX_VALUE);
                    mHide.setText("收起");
                } else {
                    flag = true;
                    mCompanyIntroduce.setMaxLines(4);
                    mCompanyIntroduce.setEllipsize(TextUtils.TruncateAt.END);
                    mHide.setText("展开");
                }
                break;
            case R.id.mCompanySite:
                //企业官网
                ComHomeBean.ResultBean ro = dataObject;
                // Stops without opening anything when the site is null or empty.
                if (ro.webSite == null || ro.webSite.length() <= 0)
                    break;
                String web_site = ro.webSite;
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                // WebViewActivity receives type 6 and the site URL as extras.
                intent.putExtra("type", 6);
                intent.putExtra("url", web_site);
                getActivity().startActivity(intent);
                break;
            default:
                break;
        }
    }
}
