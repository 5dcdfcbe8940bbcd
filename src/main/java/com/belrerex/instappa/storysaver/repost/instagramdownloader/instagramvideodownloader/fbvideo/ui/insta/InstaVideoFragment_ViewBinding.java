/*
 * Binds InstaVideoFragment's three @BindView fields to views in an inflated layout and nulls them
 * on unbind, which may run only once per instance.
 */
package com.belrerex.instappa.storysaver.repost.instagramdownloader.instagramvideodownloader.fbvideo.ui.insta;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrerex.instappa.storysaver.repost.instagramdownloader.instagramvideodownloader.fbvideo.R;

public class InstaVideoFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind to mark the bindings as cleared.
   */
  private InstaVideoFragment target;

  public InstaVideoFragment_ViewBinding(InstaVideoFragment target, View source) {
    this.target = target;

    // Throws IllegalStateException if an id is missing from source or its view is not an instance
    // of the given class.
    target.inputInstaDwnload = Utils.findRequiredViewAsType(source, R.id.inputInstaDwnload, "field 'inputInstaDwnload'", AppCompatEditText.class);
    target.btnPaste = Utils.findRequiredViewAsType(source, R.id.btnPaste, "field 'btnPaste'", AppCompatButton.class);
    // btndownload is looked up by the id download, so the field name and the id differ.
    target.btndownload = Utils.findRequiredViewAsType(source, R.id.download, "field 'btndownload'", AppCompatButton.class);
  }

  @Override
  public void unbind() {
    InstaVideoFragment target = this.target;
    // A second unbind call fails here instead of nulling fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the fragment's references to the views of the unbound layout.
    target.inputInstaDwnload = null;
    target.btnPaste = null;
    target.btndownload = null;
  }
}
