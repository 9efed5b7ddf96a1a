/*
 * Binds the local photo control layout: a ConstraintLayout root holding delete, share and sync
 * buttons. Both inflate overloads funnel into bind, which finds each button under the root and
 * either returns a binding holding all three or throws, naming the first one not found.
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

public final class LayoutPhotoLocalControlBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnFileDelete;

  @NonNull
  public final AppCompatButton btnFileShare;

  @NonNull
  public final AppCompatButton btnFileSync;

  public LayoutPhotoLocalControlBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnFileDelete, @NonNull AppCompatButton btnFileShare,
      @NonNull AppCompatButton btnFileSync) {
    this.rootView = rootView;
    this.btnFileDelete = btnFileDelete;
    this.btnFileShare = btnFileShare;
    this.btnFileSync = btnFileSync;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPhotoLocalControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPhotoLocalControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is still passed while attachToRoot is false, so LayoutInflater can build the root's
    // layout params from it; attaching is then done by hand only when attachToParent is true,
    // which needs a non-null parent.
    View root = inflater.inflate(AppResources.Layout.layout_photo_local_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPhotoLocalControlBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup, so a break leaves id holding the view that was
    // missing; e.g. if btn_file_delete is found but btn_file_share is not, the message names
    // btn_file_share and btn_file_sync is never searched.
    missingId: {
      id = AppResources.Id.btn_file_delete;
      AppCompatButton btnFileDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnFileDelete == null) {
        break missingId;
      }

      id = AppResources.Id.btn_file_share;
      AppCompatButton btnFileShare = ViewBindings.findChildViewById(rootView, id);
      if (btnFileShare == null) {
        break missingId;
      }

      id = AppResources.Id.btn_file_sync;
      AppCompatButton btnFileSync = ViewBindings.findChildViewById(rootView, id);
      if (btnFileSync == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the cast requires the root to be a
      // ConstraintLayout.
      return new LayoutPhotoLocalControlBinding((ConstraintLayout) rootView, btnFileDelete,
          btnFileShare, btnFileSync);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
