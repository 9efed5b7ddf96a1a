/*
 * Gives typed access to the views of a layout with a FrameLayout root: an image button, an image
 * view and a RecyclerViewAtViewPager2 list. Either inflate overload creates the view tree and
 * passes its root to bind. bind finds the three children by id and passes them to the constructor.
 * All fields are final and refer to that one tree.
 */
package com.quasalor.calverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasalor.calverel.widget.RecyclerViewAtViewPager2;

import app.resources.AppResources;

public final class FileListBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageButton btnDatePicker;

  @NonNull
  public final RecyclerViewAtViewPager2 fileList;

  @NonNull
  public final AppCompatImageView loading;

  /**
   * The parameters put loading before fileList, unlike the field order, and bind passes its
   * arguments in this parameter order. Any reordering must change both places together.
   */
  public FileListBinding(@NonNull FrameLayout rootView, @NonNull ImageButton btnDatePicker,
      @NonNull AppCompatImageView loading, @NonNull RecyclerViewAtViewPager2 fileList) {
    this.rootView = rootView;
    this.btnDatePicker = btnDatePicker;
    this.fileList = fileList;
    this.loading = loading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so bind runs the same way with or without a parent,
    // while passing parent still supplies layout params for the root. When attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(AppResources.Layout.file_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileListBinding bind(@NonNull View rootView) {
    // Records the id being looked up so a missing view can be named in the exception.
    int id;
    // The order is date button, loading image, then list, and the first missing one is the only id
    // reported. A view found under one of these ids but of another type throws ClassCastException
    // at its assignment.
    missingId: {
      id = AppResources.Id.btn_date_picker;
      ImageButton btnDatePicker = ViewBindings.findChildViewById(rootView, id);
      if (btnDatePicker == null) {
        break missingId;
      }

      id = AppResources.Id.loading;
      AppCompatImageView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = AppResources.Id.recycler_file_list;
      RecyclerViewAtViewPager2 fileList = ViewBindings.findChildViewById(rootView, id);
      if (fileList == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded. The cast requires the inflated root to be a
      // FrameLayout rather than the LinearLayout used by the dialog bindings.
      return new FileListBinding((FrameLayout) rootView, btnDatePicker, loading, fileList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
