/*
 * Connects a DialogInstaDpDownload's view fields to the views in a given layout and routes clicks
 * on the close button to onClickbtnClose; unbind undoes both. The constructor looks up each id in
 * source with the required-view helpers, which fail when an id is absent or has the wrong type. It
 * keeps the close button so that unbind can remove its listener later.
 */
package com.belrerex.instappa.storysaver.repost.instagramdownloader.instagramvideodownloader.fbvideo.ui.insta;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrerex.instappa.storysaver.repost.instagramdownloader.instagramvideodownloader.fbvideo.R;

public class DialogInstaDpDownload_ViewBinding implements Unbinder {
  private DialogInstaDpDownload target;

  /**
   * Kept apart from target.instaClose, because unbind clears the fields before it removes the
   * listener.
   */
  private View instaCloseView;

  public DialogInstaDpDownload_ViewBinding(final DialogInstaDpDownload target, View source) {
    this.target = target;

    View view;
    target.belrerex = Utils.findRequiredViewAsType(source, R.id.belrerex, "field 'belrerex'", AppCompatButton.class);
    target.imgtxt = Utils.findRequiredViewAsType(source, R.id.imgtxt, "field 'imgtxt'", AppCompatTextView.class);
    target.instaimg = Utils.findRequiredViewAsType(source, R.id.instaimg, "field 'instaimg'", AppCompatImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.layoutImageData = Utils.findRequiredViewAsType(source, R.id.layoutImageData, "field 'layoutImageData'", LinearLayout.class);
    target.layoutProgress = Utils.findRequiredViewAsType(source, R.id.layoutProgress, "field 'layoutProgress'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.instaClose, "field 'instaClose' and method 'onClickbtnClose'");
    target.instaClose = Utils.castView(view, R.id.instaClose, "field 'instaClose'", AppCompatButton.class);
    instaCloseView = view;
    // The click goes through ButterKnife's debouncing wrapper, which calls doClick, and doClick
    // forwards to the dialog's close handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickbtnClose();
      }
    });
  }

  @Override
  public void unbind() {
    DialogInstaDpDownload target = this.target;
    // Only one unbind per binding is allowed: target is cleared on the first call, so a second
    // call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.belrerex = null;
    target.imgtxt = null;
    target.instaimg = null;
    target.progressBar = null;
    target.layoutImageData = null;
    target.layoutProgress = null;
    target.instaClose = null;

    instaCloseView.setOnClickListener(null);
    instaCloseView = null;
  }
}
