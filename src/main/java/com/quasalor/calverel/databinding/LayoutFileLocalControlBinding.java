/*
 * Holds typed references to the local file control layout: its root ConstraintLayout and two image
 * buttons found by id. Both inflate methods end in bind, and callers can also hand an already
 * inflated root to bind directly. bind resolves every required child before the constructor runs,
 * so a binding it returns never holds a null view. A missing child raises a NullPointerException
 * naming the id that was not found.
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

public final class LayoutFileLocalControlBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton btnFileDelete;

  @NonNull
  public final AppCompatImageButton btnFileSync;

  /**
   * This is the same object as rootView, because bind passes the root for both arguments.
   */
  @NonNull
  public final ConstraintLayout layoutLocalControl;

  public LayoutFileLocalControlBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton btnFileDelete, @NonNull AppCompatImageButton btnFileSync,
      @NonNull ConstraintLayout layoutLocalControl) {
    this.rootView = rootView;
    this.btnFileDelete = btnFileDelete;
    this.btnFileSync = btnFileSync;
    this.layoutLocalControl = layoutLocalControl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFileLocalControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFileLocalControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params from it. Passing false keeps
    // the root detached, so it is attached only below, and only when asked.
    View root = inflater.inflate(AppResources.Layout.layout_file_local_control, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFileLocalControlBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A failed lookup breaks out of this block to the error path below. A successful pass never
    // reaches the block's end, because the block finishes with a return.
    missingId: {
      id = AppResources.Id.btn_file_delete;
      AppCompatImageButton btnFileDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnFileDelete == null) {
        break missingId;
      }

      // The lookups run in a fixed order, so the first missing view is the one reported. For
      // example, if both buttons are absent, id still holds btn_file_delete at the break, and the
      // message names that id.
      id = AppResources.Id.btn_file_sync;
      AppCompatImageButton btnFileSync = ViewBindings.findChildViewById(rootView, id);
      if (btnFileSync == null) {
        break missingId;
      }

      ConstraintLayout layoutLocalControl = (ConstraintLayout) rootView;

      return new LayoutFileLocalControlBinding((ConstraintLayout) rootView, btnFileDelete,
          btnFileSync, layoutLocalControl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
