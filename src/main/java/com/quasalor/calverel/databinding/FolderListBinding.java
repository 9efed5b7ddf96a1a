/*
 * Holds typed references to the views of the folder_list layout so callers can reach them without
 * repeated lookups. Either inflate overload builds the view tree and hands it to bind. Callers
 * that already have an inflated tree can call bind directly. bind looks up each required child by
 * id and fails fast with the resource name of the first one absent. The root must be a
 * LinearLayout, and each field is set once in the constructor and never reassigned.
 */
package com.quasalor.calverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.AppResources;

public final class FolderListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton btnBack;

  @NonNull
  public final FrameLayout flFolderSelector;

  @NonNull
  public final AppCompatImageView ivParentArrow;

  @NonNull
  public final RecyclerView recyclerFolderList;

  @NonNull
  public final RecyclerView recyclerFolderListManager;

  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final AppCompatTextView tvParentFolderName;

  /**
   * Stores the given views as they are, with no checks of its own; bind is the path that confirms
   * each view exists before calling it.
   */
  public FolderListBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageButton btnBack,
      @NonNull FrameLayout flFolderSelector, @NonNull AppCompatImageView ivParentArrow,
      @NonNull RecyclerView recyclerFolderList, @NonNull RecyclerView recyclerFolderListManager,
      @NonNull ConstraintLayout titleBar, @NonNull AppCompatTextView tvParentFolderName) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.flFolderSelector = flFolderSelector;
    this.ivParentArrow = ivParentArrow;
    this.recyclerFolderList = recyclerFolderList;
    this.recyclerFolderListManager = recyclerFolderListManager;
    this.titleBar = titleBar;
    this.tvParentFolderName = tvParentFolderName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FolderListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and the caller
    // must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FolderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies the root's layout params;
    // attaching is done by the explicit addView below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(AppResources.Layout.folder_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a required view is missing the root has already been added to
    // parent when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static FolderListBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names it in the error.
    int id;
    // Views are checked in this fixed order, so with title_bar and tv_parent_folder_name both
    // absent, the error names title_bar.
    missingId: {
      id = AppResources.Id.btn_back;
      AppCompatImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = AppResources.Id.fl_folder_selector;
      FrameLayout flFolderSelector = ViewBindings.findChildViewById(rootView, id);
      if (flFolderSelector == null) {
        break missingId;
      }

      id = AppResources.Id.iv_parent_arrow;
      AppCompatImageView ivParentArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivParentArrow == null) {
        break missingId;
      }

      id = AppResources.Id.recycler_folder_list;
      RecyclerView recyclerFolderList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerFolderList == null) {
        break missingId;
      }

      id = AppResources.Id.recycler_folder_list_manager;
      RecyclerView recyclerFolderListManager = ViewBindings.findChildViewById(rootView, id);
      if (recyclerFolderListManager == null) {
        break missingId;
      }

      id = AppResources.Id.title_bar;
      ConstraintLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = AppResources.Id.tv_parent_folder_name;
      AppCompatTextView tvParentFolderName = ViewBindings.findChildViewById(rootView, id);
      if (tvParentFolderName == null) {
        break missingId;
      }

      // The root cast comes only after all seven children are found, so a root that is not a
      // LinearLayout raises ClassCastException rather than the missing-view error.
      return new FolderListBinding((LinearLayout) rootView, btnBack, flFolderSelector, ivParentArrow,
          recyclerFolderList, recyclerFolderListManager, titleBar, tvParentFolderName);
    }
    // getResourceName yields the id in package:type/entry form, so the message reads like "Missing
    // required view with ID: <package>:id/btn_back".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
