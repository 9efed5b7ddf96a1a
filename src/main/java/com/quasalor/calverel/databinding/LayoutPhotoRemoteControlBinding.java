/*
 * Binds the remote photo control layout, a ConstraintLayout with delete and download buttons.
 * inflate creates the tree and passes it to bind, which resolves both buttons under the root and
 * builds the binding, or throws NullPointerException naming the first button not found.
 */
package com.quasalor.calverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.AppResources;

public final class LayoutPhotoRemoteControlBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnFileDelete;

  @NonNull
  public final AppCompatButton btnFileDownload;

  public LayoutPhotoRemoteControlBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnFileDelete, @NonNull AppCompatButton btnFileDownload) {
    this.rootView = rootView;
    this.btnFileDelete = btnFileDelete;
    this.btnFileDownload = btnFileDownload;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPhotoRemoteControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPhotoRemoteControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, if any, shapes the root's layout params; the root is attached only when
    // attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(AppResources.Layout.layout_photo_remote_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPhotoRemoteControlBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup so the code after the block knows which one failed; if
    // btn_file_delete is missing, the search stops there and btn_file_download is never looked up.
    missingId: {
      id = AppResources.Id.btn_file_delete;
      AppCompatButton btnFileDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnFileDelete == null) {
        break missingId;
      }

      id = AppResources.Id.btn_file_download;
      AppCompatButton btnFileDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnFileDownload == null) {
        break missingId;
      }

      // Both buttons were found; the root must be a ConstraintLayout or the cast throws.
      return new LayoutPhotoRemoteControlBinding((ConstraintLayout) rootView, btnFileDelete,
          btnFileDownload);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
