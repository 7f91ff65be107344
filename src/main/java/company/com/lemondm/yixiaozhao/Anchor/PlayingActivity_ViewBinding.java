/*
 * Binds the views of a PlayingActivity layout into the activity's fields and routes taps on five
 * views to the activity's single onClick, then undoes all of that in unbind. The constructor looks
 * up each view by resource id under a root view, casts it to the field's type and assigns it.
 * unbind nulls the same ten fields and detaches the five listeners, so the activity no longer
 * holds the layout. Construction must come first, and unbind may run only once.
 */
package company.com.lemondm.yixiaozhao.Anchor;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qiniu.droid.rtplayer.render.QNSurfaceView;

import company.com.lemondm.emoji.widget.EmojiBoard;
import company.com.lemondm.emoji.widget.EmojiEdittext;
import company.com.lemondm.emoji.widget.EmojiTextview;
import company.com.lemondm.yixiaozhao.R;

/**
 * Implements Butterknife's Unbinder. Besides the activity, it keeps its own references to the
 * clicked views, because unbind needs them again after the activity's fields have been cleared.
 */
public class PlayingActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, so a null value here means the bindings are already cleared.
   */
  private PlayingActivity target;

  private View tvSendView;
  private View ivEmojiView;
  private View llShareView;
  private View llCloseView;
  private View tvCompanyDetailView;

  /**
   * Uses the window's decor view as the lookup root, so any view in the activity's content can be
   * found.
   */
  public PlayingActivity_ViewBinding(PlayingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PlayingActivity_ViewBinding(final PlayingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent under source or the view has another type.
    // The quoted text only names the field in that error message.
    target.mRenderView = Utils.findRequiredViewAsType(source, R.id.qn_video_view, "field 'mRenderView'", QNSurfaceView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EmojiEdittext.class);
    View view;
    // tv_send is both a field and a click target, so it is looked up once as a plain View. It is
    // then cast for the field and kept in tvSendView for unbind.
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onClick'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    tvSendView = view;
    // The debouncing listener ignores rapid repeat clicks and then calls the activity's one
    // onClick. That method must tell all five views apart by their ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rvCommentList = Utils.findRequiredViewAsType(source, R.id.rv_comment_list, "field 'rvCommentList'", RecyclerView.class);
    target.mEmojiBoard = Utils.findRequiredViewAsType(source, R.id.mEmojiBoard, "field 'mEmojiBoard'", EmojiBoard.class);
    target.tvWatchCount = Utils.findRequiredViewAsType(source, R.id.tv_watch_count, "field 'tvWatchCount'", TextView.class);
    target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'tvCompanyName'", TextView.class);
    target.commentTopLl = Utils.findRequiredViewAsType(source, R.id.comment_top_ll, "field 'commentTopLl'", LinearLayout.class);
    target.commentTopName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'commentTopName'", TextView.class);
    target.commentTopContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'commentTopContent'", EmojiTextview.class);
    // iv_emoji has no field on the activity; it is kept here only so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_emoji, "method 'onClick'");
    ivEmojiView = view;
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
    view = Utils.findRequiredView(source, R.id.ll_close, "method 'onClick'");
    llCloseView = view;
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
    PlayingActivity target = this.target;
    // A second unbind fails here instead of touching the activity's fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRenderView = null;
    target.etContent = null;
    target.tvSend = null;
    target.rvCommentList = null;
    target.mEmojiBoard = null;
    target.tvWatchCount = null;
    target.tvCompanyName = null;
    target.commentTopLl = null;
    target.commentTopName = null;
    target.commentTopContent = null;

    // target.tvSend was already nulled above, so the listener is removed through this object's own
    // tvSendView reference.
    tvSendView.setOnClickListener(null);
    tvSendView = null;
    ivEmojiView.setOnClickListener(null);
    ivEmojiView = null;
    llShareView.setOnClickListener(null);
    llShareView = null;
    llCloseView.setOnClickListener(null);
    llCloseView = null;
    tvCompanyDetailView.setOnClickListener(null);
    tvCompanyDetailView = null;
  }
}
