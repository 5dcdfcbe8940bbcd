/*
 * Connects InstaProfileFragment's six @BindView fields to views in an inflated layout and clears
 * them again. The constructor does the lookups, and unbind nulls the fields; unbind may run only
 * once per instance.
 */
package com.belrerex.instappa.storysaver.repost.instagramdownloader.instagramvideodownloader.fbvideo.ui.insta;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrerex.instappa.storysaver.repost.instagramdownloader.instagramvideodownloader.fbvideo.R;

public class InstaProfileFragment_ViewBinding implements Unbinder {
  /**
   * Kept until unbind, which sets it to null to mark the bindings as cleared.
   */
  private InstaProfileFragment target;

  public InstaProfileFragment_ViewBinding(InstaProfileFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the field in its message, when
    // the id is missing from source or the view is not of the given type.
    target.inputInstaDwnload = Utils.findRequiredViewAsType(source, R.id.inputInstaDwnload, "field 'inputInstaDwnload'", AppCompatEditText.class);
    target.imgtxt = Utils.findRequiredViewAsType(source, R.id.imgtxt, "field 'imgtxt'", AppCompatTextView.class);
    target.instaimg = Utils.findRequiredViewAsType(source, R.id.instaimg, "field 'instaimg'", AppCompatImageView.class);
    target.belrerex = Utils.findRequiredViewAsType(source, R.id.belrerex, "field 'belrerex'", AppCompatButton.class);
    target.dtypespinner = Utils.findRequiredViewAsType(source, R.id.dtypespinner, "field 'dtypespinner'", AppCompatSpinner.class);
    // The field btndownload is bound to the id download, so the field name and the id differ here.
    target.btndownload = Utils.findRequiredViewAsType(source, R.id.download, "field 'btndownload'", AppCompatButton.class);
  }

  @Override
  public void unbind() {
    InstaProfileFragment target = this.target;
    // A second unbind call fails here instead of silently nulling fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views of the unbound layout.
    target.inputInstaDwnload = null;
    target.imgtxt = null;
    target.instaimg = null;
    target.belrerex = null;
    target.dtypespinner = null;
    target.btndownload = null;
  }
}
