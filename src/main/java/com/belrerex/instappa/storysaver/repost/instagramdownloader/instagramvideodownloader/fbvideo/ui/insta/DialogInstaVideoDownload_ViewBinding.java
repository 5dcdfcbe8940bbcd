/*
 * Binds the dialog's view fields to views found by id in the inflated layout and connects the
 * close button to onClickbtnClose, and unbind undoes both. The constructor does every lookup at
 * once and throws if a required view is missing or has the wrong type. unbind may run only once:
 * it clears the stored target and throws on a second call.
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

public class DialogInstaVideoDownload_ViewBinding implements Unbinder {
  private DialogInstaVideoDownload target;

  /**
   * Kept so unbind can still reach the close button and remove its listener after the target's
   * field has been cleared.
   */
  private View instaCloseView;

  public DialogInstaVideoDownload_ViewBinding(DialogInstaVideoDownload target, View source) {
    this.target = target;

    View view;
    target.belrerex = Utils.findRequiredViewAsType(source, R.id.belrerex, "field 'belrerex'", AppCompatButton.class);
    target.imgtxt = Utils.findRequiredViewAsType(source, R.id.imgtxt, "field 'imgtxt'", AppCompatTextView.class);
    target.instaimg = Utils.findRequiredViewAsType(source, R.id.instaimg, "field 'instaimg'", AppCompatImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.layoutImageData = Utils.findRequiredViewAsType(source, R.id.layoutImageData, "field 'layoutImageData'", LinearLayout.class);
    target.layoutProgress = Utils.findRequiredViewAsType(source, R.id.layoutProgress, "field 'layoutProgress'", LinearLayout.class);
    // The close button is looked up once as a plain View, so the same reference is cast into the
    // field and given the listener.
    view = Utils.findRequiredView(source, R.id.instaClose, "field 'instaClose' and method 'onClickbtnClose'");
    target.instaClose = Utils.castView(view, R.id.instaClose, "field 'instaClose'", AppCompatButton.class);
    instaCloseView = view;
    // The debouncing listener drops clicks that come in right after one it has already handled, so
    // a double tap closes the dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickbtnClose();
      }
    });
  }

  @Override
  public void unbind() {
    DialogInstaVideoDownload target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail the check above.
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
