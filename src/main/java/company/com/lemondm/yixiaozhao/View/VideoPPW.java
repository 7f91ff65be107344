/*
 * Full-screen popup that plays one video URL in a GSY player, starting playback as soon as the
 * source is prepared. Both the close icon and onDestroy release the current player, so it is let
 * go whether the popup is closed by the icon or torn down another way.
 */
package company.com.lemondm.yixiaozhao.View;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.impl.FullScreenPopupView;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import company.com.lemondm.yixiaozhao.R;

public class VideoPPW extends FullScreenPopupView {


    private final Context mContext;
    private StandardGSYVideoPlayer mVideoPlayer;
    private ImageView mIvDismiss;

    private String videoUrl;

    public VideoPPW(@NonNull Context context, String videoUrl) {
        super(context);
        mContext = context;
        this.videoUrl = videoUrl;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
        initData();
    }

    private void initView() {
        mVideoPlayer = findViewById(R.id.mVideoPlayer);
        // Back and fullscreen controls are hidden, so closing goes through the popup's own icon.
        mVideoPlayer.getBackButton().setVisibility(View.GONE);
        mVideoPlayer.getFullscreenButton().setVisibility(View.GONE);
        mIvDismiss = findViewById(R.id.mIvDismiss);
        mIvDismiss.setOnClickListener(v -> {
            // Release comes before dismiss so playback stops first. Any exception from release is
            // swallowed so the popup still closes.
            try {
                mVideoPlayer.getCurrentPlayer().release();
            } catch (Exception e) {

            }
            dismiss();
        });

    }

    private void initData() {

        GSYVideoOptionBuilder builder = new GSYVideoOptionBuilder();

        // Settings applied to mVideoPlayer: no auto-rotate, no caching while playing, and playback
        // starts once prepared.
        builder.setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(true)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setUrl(videoUrl)
                .setCacheWithPlay(false)
                .setStartAfterPrepared(true)
                .build(mVideoPlayer);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs even if the close icon already released the player. Any exception is swallowed, and
        // the field is cleared afterwards.
        try {
            mVideoPlayer.getCurrentPlayer().release();
        } catch (Exception e) {

        }
        mVideoPlayer = null;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.video_ppw;
    }

}
