/*
 * Wraps the item_video_edit_thumbnail layout, whose root is itself the thumbnail image view, so no
 * child lookup is needed. inflate inflates the layout and delegates to bind. bind casts the root
 * and stores it in both fields.
 */
package com.quasalor.calverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import app.resources.AppResources;

public final class ItemVideoEditThumbnailBinding implements ViewBinding {
  @NonNull
  public final AppCompatImageView rootView;

  /**
   * Always the same object as rootView, because bind assigns the root to both fields.
   */
  @NonNull
  public final AppCompatImageView ivVideoThumbnail;

  public ItemVideoEditThumbnailBinding(@NonNull AppCompatImageView rootView,
      @NonNull AppCompatImageView ivVideoThumbnail) {
    this.rootView = rootView;
    this.ivVideoThumbnail = ivVideoThumbnail;
  }

  @Override
  @NonNull
  public AppCompatImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoEditThumbnailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoEditThumbnailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false for the inflater. A true attachToParent is honoured by addView, which
    // requires parent to be non-null.
    View root = inflater.inflate(AppResources.Layout.item_video_edit_thumbnail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoEditThumbnailBinding bind(@NonNull View rootView) {
    // This is the only failure check, since no child IDs are resolved. A null root throws with the
    // message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an AppCompatImageView throws ClassCastException here.
    AppCompatImageView ivVideoThumbnail = (AppCompatImageView) rootView;

    return new ItemVideoEditThumbnailBinding((AppCompatImageView) rootView, ivVideoThumbnail);
  }
}
