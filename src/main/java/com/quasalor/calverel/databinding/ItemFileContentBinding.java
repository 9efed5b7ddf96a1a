/*
 * Binds the item_file_content layout, a ConstraintLayoutSquareView root carrying five image views
 * and three text views, to public final fields. inflate builds the tree and hands it to bind. bind
 * looks up all eight children by id in a fixed order and stops at the first one absent, throwing
 * with that id's resource name. A returned binding therefore has every field non-null, while the
 * constructor assigns whatever it is given without checks.
 */
package com.quasalor.calverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasalor.calverel.widget.ConstraintLayoutSquareView;

import app.resources.AppResources;

public final class ItemFileContentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayoutSquareView rootView;

  @NonNull
  public final AppCompatImageView ivEditSelector;

  @NonNull
  public final AppCompatImageView ivFileDownloadState;

  @NonNull
  public final AppCompatImageView ivFileSyncState;

  @NonNull
  public final AppCompatImageView ivFileTagLock;

  @NonNull
  public final AppCompatImageView ivFileThumbnail;

  @NonNull
  public final AppCompatTextView tvFileCreateTime;

  @NonNull
  public final AppCompatTextView tvFileLen;

  @NonNull
  public final AppCompatTextView tvFileLocationTag;

  /**
   * Parameters follow the field order; five share the AppCompatImageView type and three share
   * AppCompatTextView, so swapping two of one type still compiles, and direct callers must match
   * the order bind uses.
   */
  public ItemFileContentBinding(@NonNull ConstraintLayoutSquareView rootView,
      @NonNull AppCompatImageView ivEditSelector,
      @NonNull AppCompatImageView ivFileDownloadState, @NonNull AppCompatImageView ivFileSyncState,
      @NonNull AppCompatImageView ivFileTagLock, @NonNull AppCompatImageView ivFileThumbnail,
      @NonNull AppCompatTextView tvFileCreateTime, @NonNull AppCompatTextView tvFileLen,
      @NonNull AppCompatTextView tvFileLocationTag) {
    this.rootView = rootView;
    this.ivEditSelector = ivEditSelector;
    this.ivFileDownloadState = ivFileDownloadState;
    this.ivFileSyncState = ivFileSyncState;
    this.ivFileTagLock = ivFileTagLock;
    this.ivFileThumbnail = ivFileThumbnail;
    this.tvFileCreateTime = tvFileCreateTime;
    this.tvFileLen = tvFileLen;
    this.tvFileLocationTag = tvFileLocationTag;
  }

  @Override
  @NonNull
  public ConstraintLayoutSquareView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFileContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFileContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for the root's layout params; attaching happens in the addView below, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(AppResources.Layout.item_file_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a layout lacking a required view leaves the root added to
    // parent when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static ItemFileContentBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names it in the error.
    int id;
    missingId: {
      // Lookups run from iv_edit_selector to tv_file_location_tag; if iv_file_sync_state and
      // tv_file_len are both missing, only iv_file_sync_state is reported.
      id = AppResources.Id.iv_edit_selector;
      AppCompatImageView ivEditSelector = ViewBindings.findChildViewById(rootView, id);
      if (ivEditSelector == null) {
        break missingId;
      }

      id = AppResources.Id.iv_file_download_state;
      AppCompatImageView ivFileDownloadState = ViewBindings.findChildViewById(rootView, id);
      if (ivFileDownloadState == null) {
        break missingId;
      }

      id = AppResources.Id.iv_file_sync_state;
      AppCompatImageView ivFileSyncState = ViewBindings.findChildViewById(rootView, id);
      if (ivFileSyncState == null) {
        break missingId;
      }

      id = AppResources.Id.iv_file_tag_lock;
      AppCompatImageView ivFileTagLock = ViewBindings.findChildViewById(rootView, id);
      if (ivFileTagLock == null) {
        break missingId;
      }

      id = AppResources.Id.iv_file_thumbnail;
      AppCompatImageView ivFileThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivFileThumbnail == null) {
        break missingId;
      }

      id = AppResources.Id.tv_file_create_time;
      AppCompatTextView tvFileCreateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvFileCreateTime == null) {
        break missingId;
      }

      id = AppResources.Id.tv_file_len;
      AppCompatTextView tvFileLen = ViewBindings.findChildViewById(rootView, id);
      if (tvFileLen == null) {
        break missingId;
      }

      id = AppResources.Id.tv_file_location_tag;
      AppCompatTextView tvFileLocationTag = ViewBindings.findChildViewById(rootView, id);
      if (tvFileLocationTag == null) {
        break missingId;
      }

      // The root cast happens only after all eight children are found, so a root that is not a
      // ConstraintLayoutSquareView raises ClassCastException instead of the missing-view error.
      return new ItemFileContentBinding((ConstraintLayoutSquareView) rootView, ivEditSelector,
          ivFileDownloadState, ivFileSyncState, ivFileTagLock, ivFileThumbnail, tvFileCreateTime,
          tvFileLen, tvFileLocationTag);
    }
    // getResourceName gives the id in package:type/entry form, so a missing thumbnail yields
    // "Missing required view with ID: <package>:id/iv_file_thumbnail".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
