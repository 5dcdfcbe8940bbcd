/*
 * Finds the dialog's seven views in the inflated layout, stores them in the dialog's fields and
 * wires the close button to onClickbtnClose. unbind reverses all of this once. Each lookup throws
 * if the view is missing or has the wrong type, so a layout without one of these ids fails when it
 * is bound, not later.
 */
package com.belrerex.instappa.storysaver.repost.instagramdownloader.instagramvideodownloader.fbvideo.ui.insta;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrerex.instappa.storysaver.repost.instagramdownloader.instagramvideodownloader.fbvideo.R;

public class DilalogBelreRexImage_ViewBinding implements Unbinder {
  private DilalogBelreRexImage target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View instaCloseView;

  @UiThread
  public DilalogBelreRexImage_ViewBinding(final DilalogBelreRexImage target, View source) {
    this.target = target;

    View view;
    target.belrerex = Utils.findRequiredViewAsType(source, R.id.belrerex, "field 'belrerex'", AppCompatButton.class);
    target.imgtxt = Utils.findRequiredViewAsType(source, R.id.imgtxt, "field 'imgtxt'", AppCompatTextView.class);
    target.instaimg = Utils.findRequiredViewAsType(source, R.id.instaimg, "field 'instaimg'", AppCompatImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.layoutImageData = Utils.findRequiredViewAsType(source, R.id.layoutImageData, "field 'layoutImageData'", LinearLayout.class);
    target.layoutProgress = Utils.findRequiredViewAsType(source, R.id.layoutProgress, "field 'layoutProgress'", LinearLayout.class);
    // The close button is looked up once and used both as the field and as the click source.
    view = Utils.findRequiredView(source, R.id.instaClose, "field 'instaClose' and method 'onClickbtnClose'");
    target.instaClose = Utils.castView(view, R.id.instaClose, "field 'instaClose'", AppCompatButton.class);
    instaCloseView = view;
    // The debouncing listener ignores clicks that follow too closely, so a double tap calls
    // onClickbtnClose only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickbtnClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DilalogBelreRexImage target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.belrerex = null;
    target.imgtxt = null;
    target.instaimg = null;
    target.progressBar = null;
    target.layoutImageData = null;
    target.layoutProgress = null;
    target.instaClose = null;

    // Removing the listener drops the view's reference to the dialog through the anonymous class.
    instaCloseView.setOnClickListener(null);
    instaCloseView = null;
  }
}
