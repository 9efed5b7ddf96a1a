/*
 * Binds the folder_list_manager layout, a LinearLayout root holding a RecyclerView and an
 * AppToolbar, to typed final fields. inflate creates the tree and defers to bind, which resolves
 * both children by id in order and throws a NullPointerException naming the first absent one, so a
 * returned binding never holds a null view.
 */
package com.quasalor.calverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasalor.calverel.widget.AppToolbar;

import app.resources.AppResources;

public final class FolderListManagerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerFolderListManager;

  @NonNull
  public final AppToolbar toolbar;

  /**
   * Assigns the views without validation; only bind checks that they were found.
   */
  public FolderListManagerBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerFolderListManager, @NonNull AppToolbar toolbar) {
    this.rootView = rootView;
    this.recyclerFolderListManager = recyclerFolderListManager;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FolderListManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FolderListManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build the root's layout params; attaching happens through the addView
    // below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(AppResources.Layout.folder_list_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FolderListManagerBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names it in the error.
    int id;
    missingId: {
      // Checked before the toolbar, so if both ids are absent the error names
      // recycler_folder_list_manager.
      id = AppResources.Id.recycler_folder_list_manager;
      RecyclerView recyclerFolderListManager = ViewBindings.findChildViewById(rootView, id);
      if (recyclerFolderListManager == null) {
        break missingId;
      }

      id = AppResources.Id.toolbar;
      AppToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast runs only after both lookups succeed; a root of another type throws
      // ClassCastException here instead of the missing-view error.
      return new FolderListManagerBinding((LinearLayout) rootView, recyclerFolderListManager,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
