/*
 * Binds the dialog_loading layout: a FrameLayout root that also serves as dialogParent, a close
 * ImageButton, an image view and a content TextView. inflate builds the tree and passes it to
 * bind. bind looks up the three children in order and throws with the first missing id's name.
 */
package com.quasalor.calverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.AppResources;

public final class DialogLoadingBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageButton btnDialogClose;

  @NonNull
  public final FrameLayout dialogParent;

  @NonNull
  public final AppCompatImageView loading;

  @NonNull
  public final TextView tvLoadingContent;

  /**
   * rootView and dialogParent are passed separately, but bind gives the same object for both.
   */
  public DialogLoadingBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton btnDialogClose, @NonNull FrameLayout dialogParent,
      @NonNull AppCompatImageView loading, @NonNull TextView tvLoadingContent) {
    this.rootView = rootView;
    this.btnDialogClose = btnDialogClose;
    this.dialogParent = dialogParent;
    this.loading = loading;
    this.tvLoadingContent = tvLoadingContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a FrameLayout; the cast below enforces this partway through the lookups.
   */
  @NonNull
  public static DialogLoadingBinding bind(@NonNull View rootView) {
    int id;
    // Leaves the block with the id of the first view that is not found.
    missingId: {
      id = AppResources.Id.btn_dialog_close;
      ImageButton btnDialogClose = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogClose == null) {
        break missingId;
      }

      // dialogParent is the root itself, not a lookup, so it can never be the missing view. The
      // cast also runs before loading is searched: a non-FrameLayout root whose btn_dialog_close
      // lookup succeeds fails here with ClassCastException.
      FrameLayout dialogParent = (FrameLayout) rootView;

      // If loading and tv_loading_content are both absent, the message names loading.
      id = AppResources.Id.loading;
      AppCompatImageView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = AppResources.Id.tv_loading_content;
      TextView tvLoadingContent = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingContent == null) {
        break missingId;
      }

      return new DialogLoadingBinding((FrameLayout) rootView, btnDialogClose, dialogParent, loading,
          tvLoadingContent);
    }
    // id still holds the failed lookup, which is converted to its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies LayoutParams only; attaching, if requested, is done explicitly afterwards.
    View root = inflater.inflate(AppResources.Layout.dialog_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // When attaching was requested, bind runs after the add, so a missing child throws with the
    // root already in parent.
    return bind(root);
  }
}
