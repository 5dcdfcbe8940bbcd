/*
 * Finds the screen's three views in the layout, throwing if any is missing or of the wrong type,
 * and unbind clears them, throwing on a second call.
 */
package com.belrerex.instappa.storysaver.repost.instagramdownloader.instagramvideodownloader.fbvideo.ui.insta;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrerex.instappa.storysaver.repost.instagramdownloader.instagramvideodownloader.fbvideo.R;

public class InstaImageDownload_ViewBinding implements Unbinder {
  private InstaImageDownload target;

  @UiThread
  public InstaImageDownload_ViewBinding(InstaImageDownload target, View source) {
    this.target = target;

    target.inputInstaDwnload = Utils.findRequiredViewAsType(source, R.id.inputInstaDwnload, "field 'inputInstaDwnload'", AppCompatEditText.class);
    target.btnPaste = Utils.findRequiredViewAsType(source, R.id.btnPaste, "field 'btnPaste'", AppCompatButton.class);
    // The layout id download fills the field btndownload.
    target.btndownload = Utils.findRequiredViewAsType(source, R.id.download, "field 'btndownload'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InstaImageDownload target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputInstaDwnload = null;
    target.btnPaste = null;
    target.btndownload = null;
  }
}
