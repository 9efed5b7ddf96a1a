/*
 * Binds the single-photo preview layout, a FrameLayout root around one ImageViewTouch; bind finds
 * that image view or throws with its resource name, and both inflate overloads end in bind.
 */
package com.quasalor.calverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import app.resources.AppResources;

public final class LayoutPhotoPreviewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageViewTouch imagePhotoView;

  public LayoutPhotoPreviewBinding(@NonNull FrameLayout rootView,
      @NonNull ImageViewTouch imagePhotoView) {
    this.rootView = rootView;
    this.imagePhotoView = imagePhotoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here since attachToRoot is false; adding to it happens
    // on the next line, and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(AppResources.Layout.layout_photo_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPhotoPreviewBinding bind(@NonNull View rootView) {
    int id;
    // With one required child the labeled block has a single exit: the break when image_photo_view
    // is not found under the root, leaving id set for the message below.
    missingId: {
      id = AppResources.Id.image_photo_view;
      ImageViewTouch imagePhotoView = ViewBindings.findChildViewById(rootView, id);
      if (imagePhotoView == null) {
        break missingId;
      }

      return new LayoutPhotoPreviewBinding((FrameLayout) rootView, imagePhotoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
