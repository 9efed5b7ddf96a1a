/*
 * Binds the dialog_file_manager_progress layout to typed final fields: a LinearLayout root with a
 * cancel button, a ProgressBar, and title, content, count and percentage text views. inflate
 * builds the tree from that layout and hands the root to bind. bind resolves the six children by
 * id in a fixed order. It returns a complete binding or throws with the name of the first id not
 * found.
 */
package com.quasalor.calverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.AppResources;

/**
 * Carries no progress values of its own; it only exposes the views, which callers update through
 * these fields.
 */
public final class DialogFileManagerProgressBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final ProgressBar fileProgressBar;

  @NonNull
  public final AppCompatTextView tvAlertContent;

  @NonNull
  public final AppCompatTextView tvAlertTitle;

  @NonNull
  public final AppCompatTextView tvExecuteCount;

  @NonNull
  public final AppCompatTextView tvPercentage;

  /**
   * Stores the views unchecked; only bind confirms that each was found under the root.
   */
  public DialogFileManagerProgressBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnCancel, @NonNull ProgressBar fileProgressBar,
      @NonNull AppCompatTextView tvAlertContent, @NonNull AppCompatTextView tvAlertTitle,
      @NonNull AppCompatTextView tvExecuteCount, @NonNull AppCompatTextView tvPercentage) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.fileProgressBar = fileProgressBar;
    this.tvAlertContent = tvAlertContent;
    this.tvAlertTitle = tvAlertTitle;
    this.tvExecuteCount = tvExecuteCount;
    this.tvPercentage = tvPercentage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a LinearLayout. Its type is checked only by the cast once every lookup has
   * succeeded, so a wrong root type fails with ClassCastException.
   */
  @NonNull
  public static DialogFileManagerProgressBinding bind(@NonNull View rootView) {
    // Set before each lookup, so it still names the failed view after an early break.
    int id;
    // Leaves the block with the id of the first view that is not found.
    missingId: {
      // Lookups stop at the first miss: with file_progressBar and tv_execute_count both absent,
      // the message names file_progressBar, and the later ids are never searched.
      id = AppResources.Id.btn_cancel;
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = AppResources.Id.file_progressBar;
      ProgressBar fileProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (fileProgressBar == null) {
        break missingId;
      }

      id = AppResources.Id.tv_alert_content;
      AppCompatTextView tvAlertContent = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertContent == null) {
        break missingId;
      }

      id = AppResources.Id.tv_alert_title;
      AppCompatTextView tvAlertTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertTitle == null) {
        break missingId;
      }

      id = AppResources.Id.tv_execute_count;
      AppCompatTextView tvExecuteCount = ViewBindings.findChildViewById(rootView, id);
      if (tvExecuteCount == null) {
        break missingId;
      }

      id = AppResources.Id.tv_percentage;
      AppCompatTextView tvPercentage = ViewBindings.findChildViewById(rootView, id);
      if (tvPercentage == null) {
        break missingId;
      }

      // Reached only when all six children were found.
      return new DialogFileManagerProgressBinding((LinearLayout) rootView, btnCancel,
          fileProgressBar, tvAlertContent, tvAlertTitle, tvExecuteCount, tvPercentage);
    }
    // Converts the id into its full package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so it propagates through either inflate overload.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DialogFileManagerProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without parent-based LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFileManagerProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only to shape LayoutParams; attachToRoot is false, so the explicit add
    // below does the attaching.
    View root = inflater.inflate(AppResources.Layout.dialog_file_manager_progress, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here, before bind runs.
      parent.addView(root);
    }
    // A missing child throws after the root has already been added to parent, if attaching was
    // requested.
    return bind(root);
  }
}
