/*
 * Gives typed access to the views of a layout with a LinearLayout root: two image buttons, a title
 * bar, a TabLayout, a ViewPager2 and two sub-layouts. The sub-layouts are exposed through their
 * own binding types instead of as plain views. Either inflate overload creates the view tree and
 * passes its root to bind. bind looks up the children in order, builds each nested binding as soon
 * as its container is found, and passes everything to the constructor. All fields are final, so
 * the nested bindings stay tied to the sub-trees found at bind time.
 */
package com.quasalor.calverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import app.resources.AppResources;

public final class FileManagerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton btnBack;

  @NonNull
  public final AppCompatImageButton btnEdit;

  /**
   * Built in bind from the view under local_layout, so its fields point into that sub-tree rather
   * than into the whole layout.
   */
  @NonNull
  public final LayoutFileLocalControlBinding localLayout;

  @NonNull
  public final LayoutFileRemoteControlBinding remoteLayout;

  @NonNull
  public final TabLayout tabLayoutFolder;

  @NonNull
  public final LinearLayout titleBar;

  @NonNull
  public final ViewPager2 viewPagerFileManager;

  public FileManagerBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton btnBack, @NonNull AppCompatImageButton btnEdit,
      @NonNull LayoutFileLocalControlBinding localLayout,
      @NonNull LayoutFileRemoteControlBinding remoteLayout, @NonNull TabLayout tabLayoutFolder,
      @NonNull LinearLayout titleBar, @NonNull ViewPager2 viewPagerFileManager) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnEdit = btnEdit;
    this.localLayout = localLayout;
    this.remoteLayout = remoteLayout;
    this.tabLayoutFolder = tabLayoutFolder;
    this.titleBar = titleBar;
    this.viewPagerFileManager = viewPagerFileManager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so bind runs the same way with or without a parent,
    // while passing parent still supplies layout params for the root. When attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(AppResources.Layout.file_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileManagerBinding bind(@NonNull View rootView) {
    // Records the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      id = AppResources.Id.btn_back;
      AppCompatImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = AppResources.Id.btn_edit;
      AppCompatImageButton btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = AppResources.Id.local_layout;
      // Typed as a plain View because it is handed straight to a nested bind. That call runs
      // before tab_layout_folder and the ids after it are checked, so an exception it throws
      // leaves this method without going through the missing-view message below.
      View localLayout = ViewBindings.findChildViewById(rootView, id);
      if (localLayout == null) {
        break missingId;
      }
      LayoutFileLocalControlBinding binding_localLayout = LayoutFileLocalControlBinding.bind(localLayout);

      id = AppResources.Id.remote_layout;
      View remoteLayout = ViewBindings.findChildViewById(rootView, id);
      if (remoteLayout == null) {
        break missingId;
      }
      // Bound in the same way as the local sub-layout, and only after that one succeeded. If the
      // local container is missing, remote_layout is never looked up.
      LayoutFileRemoteControlBinding binding_remoteLayout = LayoutFileRemoteControlBinding.bind(remoteLayout);

      id = AppResources.Id.tab_layout_folder;
      TabLayout tabLayoutFolder = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutFolder == null) {
        break missingId;
      }

      id = AppResources.Id.title_bar;
      LinearLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = AppResources.Id.view_pager_file_manager;
      ViewPager2 viewPagerFileManager = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerFileManager == null) {
        break missingId;
      }

      // Reached only when every lookup and both nested binds succeeded. The cast requires the
      // inflated root to be a LinearLayout.
      return new FileManagerBinding((LinearLayout) rootView, btnBack, btnEdit, binding_localLayout,
          binding_remoteLayout, tabLayoutFolder, titleBar, viewPagerFileManager);
    }
    // id still holds the first id not found among the direct lookups, which getResourceName turns
    // into a package:type/entry name. For example, when title_bar is absent, the message ends in
    // id/title_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
