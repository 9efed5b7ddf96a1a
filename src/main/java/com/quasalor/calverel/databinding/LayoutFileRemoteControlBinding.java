/*
 * Holds typed references to the remote file control layout: its root ConstraintLayout plus a
 * delete button and a download button found by id. Both inflate methods funnel into bind, which
 * can also wrap a root the caller inflated elsewhere. Every required child is resolved before
 * construction, so a returned binding has no null views. An absent child ends in a
 * NullPointerException whose message carries that view's resource name.
 */
package com.quasalor.calverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.AppResources;

public final class LayoutFileRemoteControlBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton btnFileDelete;

  @NonNull
  public final AppCompatImageButton btnFileDownload;

  /**
   * This points at the same object as rootView, since bind passes the root twice.
   */
  @NonNull
  public final ConstraintLayout layoutRemoteControl;

  public LayoutFileRemoteControlBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton btnFileDelete, @NonNull AppCompatImageButton btnFileDownload,
      @NonNull ConstraintLayout layoutRemoteControl) {
    this.rootView = rootView;
    this.btnFileDelete = btnFileDelete;
    this.btnFileDownload = btnFileDownload;
    this.layoutRemoteControl = layoutRemoteControl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFileRemoteControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFileRemoteControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can produce matching layout params. Attachment is
    // left to the explicit addView below.
    View root = inflater.inflate(AppResources.Layout.layout_file_remote_control, parent, false);
    if (attachToParent) {
      // Reached only with attachToParent true, which needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFileRemoteControlBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each null lookup jumps out of this labeled block to the message code after it.
    missingId: {
      id = AppResources.Id.btn_file_delete;
      AppCompatImageButton btnFileDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnFileDelete == null) {
        break missingId;
      }

      // The delete button is checked first, so if both buttons are missing, the reported name is
      // btn_file_delete, not btn_file_download.
      id = AppResources.Id.btn_file_download;
      AppCompatImageButton btnFileDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnFileDownload == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the inflated root is not a ConstraintLayout.
      ConstraintLayout layoutRemoteControl = (ConstraintLayout) rootView;

      return new LayoutFileRemoteControlBinding((ConstraintLayout) rootView, btnFileDelete,
          btnFileDownload, layoutRemoteControl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
