/*
 * Wires a StreamingActivity's layout into twelve of its fields and sends taps on the send, close,
 * share, emoji and company-detail views to the activity's single onClick. The constructor finds
 * each view by id under a root view, casting where the field needs a specific type, and keeps the
 * five clicked views for later. unbind clears the twelve fields, then removes the five listeners,
 * and refuses to run a second time.
 */
package company.com.lemondm.yixiaozhao.Anchor;

import android.view.View;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import company.com.lemondm.emoji.widget.EmojiBoard;
import company.com.lemondm.emoji.widget.EmojiEdittext;
import company.com.lemondm.emoji.widget.EmojiTextview;
import company.com.lemondm.yixiaozhao.Anchor.ui.CameraPreviewFrameView;
import company.com.lemondm.yixiaozhao.R;

/**
 * Besides the bound activity, it holds its own references to the clicked views, because the
 * activity's fields are already nulled by the time the listeners are removed.
 */
public class StreamingActivity_ViewBinding implements Unbinder {
  private StreamingActivity target;

  private View tvSendView;
  private View llCloseView;
  private View llShareView;
  private View ivEmojiView;
  private View tvCompanyDetailView;

  /**
   * Looks views up under the window's decor view, which covers the whole activity content.
   */
  public StreamingActivity_ViewBinding(StreamingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StreamingActivity_ViewBinding(final StreamingActivity target, View source) {
    this.target = target;

    View view;
    // tv_send serves as a field and as a click target, so it is found once as a plain View, cast
    // for the field, and kept in tvSendView.
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onClick'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    tvSendView = view;
    // Each debouncing listener drops quick repeat taps and passes the rest to target.onClick. That
    // method must tell the five views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Each required lookup throws when the id is missing under source or the view's class does not
    // match; the quoted text only labels the field in that error.
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EmojiEdittext.class);
    target.rvCommentList = Utils.findRequiredViewAsType(source, R.id.rv_comment_list, "field 'rvCommentList'", RecyclerView.class);
    target.mEmojiBoard = Utils.findRequiredViewAsType(source, R.id.mEmojiBoard, "field 'mEmojiBoard'", EmojiBoard.class);
    target.tvWatchCount = Utils.findRequiredViewAsType(source, R.id.tv_watch_count, "field 'tvWatchCount'", TextView.class);
    target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'tvCompanyName'", TextView.class);
    target.chronometer = Utils.findRequiredViewAsType(source, R.id.chronometer, "field 'chronometer'", Chronometer.class);
    // switchCameraView is bound as a plain View without a cast, so any view type with this id is
    // accepted, and this binding gives it no click listener.
    target.switchCameraView = Utils.findRequiredView(source, R.id.ll_switch_camera, "field 'switchCameraView'");
    // The preview view must be a CameraPreviewFrameView in the layout, or this cast lookup throws.
    target.cameraPreviewSurfaceview = Utils.findRequiredViewAsType(source, R.id.camera_preview_surfaceview, "field 'cameraPreviewSurfaceview'", CameraPreviewFrameView.class);
    target.commentTopLl = Utils.findRequiredViewAsType(source, R.id.comment_top_ll, "field 'commentTopLl'", LinearLayout.class);
    target.commentTopName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'commentTopName'", TextView.class);
    target.commentTopContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'commentTopContent'", EmojiTextview.class);
    // ll_close, ll_share, iv_emoji and tv_company_detail have no fields; their views are stored
    // only so unbind can remove their listeners.
    view = Utils.findRequiredView(source, R.id.ll_close, "method 'onClick'");
    llCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share, "method 'onClick'");
    llShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_emoji, "method 'onClick'");
    ivEmojiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_company_detail, "method 'onClick'");
    tvCompanyDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    StreamingActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing anything
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSend = null;
    target.etContent = null;
    target.rvCommentList = null;
    target.mEmojiBoard = null;
    target.tvWatchCount = null;
    target.tvCompanyName = null;
    target.chronometer = null;
    target.switchCameraView = null;
    target.cameraPreviewSurfaceview = null;
    target.commentTopLl = null;
    target.commentTopName = null;
    target.commentTopContent = null;

    // target.tvSend is already null at this point, so the listener is removed through tvSendView.
    tvSendView.setOnClickListener(null);
    tvSendView = null;
    llCloseView.setOnClickListener(null);
    llCloseView = null;
    llShareView.setOnClickListener(null);
    llShareView = null;
    ivEmojiView.setOnClickListener(null);
    ivEmojiView = null;
    tvCompanyDetailView.setOnClickListener(null);
    tvCompanyDetailView = null;
  }
}
