/*
 * Binds the dialog_download_manager layout to typed final fields: a LinearLayout root with a
 * cancel button, a ProgressBar and four text views. inflate builds the tree and passes it to bind.
 * bind finds each child by id in a fixed order and stops at the first absent one, throwing with
 * that id's resource name. The binding holds view references only and no download state.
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
 * Has no methods that set progress or text; callers write to the views through these fields
 * directly.
 */
public final class DialogDownloadManagerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final ProgressBar downloadProgressBar;

  @NonNull
  public final AppCompatTextView tvAlertContent;

  @NonNull
  public final AppCompatTextView tvDownloadCount;

  @NonNull
  public final AppCompatTextView tvDownloadFileSize;

  @NonNull
  public final AppCompatTextView tvPercentage;

  /**
   * Stores the views unchecked; bind is the path that guarantees every argument was found.
   */
  public DialogDownloadManagerBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnCancel, @NonNull ProgressBar downloadProgressBar,
      @NonNull AppCompatTextView tvAlertContent, @NonNull AppCompatTextView tvDownloadCount,
      @NonNull AppCompatTextView tvDownloadFileSize, @NonNull AppCompatTextView tvPercentage) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.downloadProgressBar = downloadProgressBar;
    this.tvAlertContent = tvAlertContent;
    this.tvDownloadCount = tvDownloadCount;
    this.tvDownloadFileSize = tvDownloadFileSize;
    this.tvPercentage = tvPercentage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a LinearLayout for the final cast to succeed; its type is not checked before
   * the lookups run.
   */
  @NonNull
  public static DialogDownloadManagerBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so on an early break it names the child that was not found.
    int id;
    // Leaves the block with the id of the first view that is not found.
    missingId: {
      // Order is btn_cancel, download_progressBar, then the four text views. If only tv_percentage
      // is missing, the first five lookups succeed and the message names tv_percentage.
      id = AppResources.Id.btn_cancel;
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = AppResources.Id.download_progressBar;
      ProgressBar downloadProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressBar == null) {
        break missingId;
      }

      id = AppResources.Id.tv_alert_content;
      AppCompatTextView tvAlertContent = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertContent == null) {
        break missingId;
      }

      id = AppResources.Id.tv_download_count;
      AppCompatTextView tvDownloadCount = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadCount == null) {
        break missingId;
      }

      id = AppResources.Id.tv_download_file_size;
      AppCompatTextView tvDownloadFileSize = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadFileSize == null) {
        break missingId;
      }

      id = AppResources.Id.tv_percentage;
      AppCompatTextView tvPercentage = ViewBindings.findChildViewById(rootView, id);
      if (tvPercentage == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null; a non-LinearLayout root throws
      // ClassCastException here.
      return new DialogDownloadManagerBinding((LinearLayout) rootView, btnCancel,
          downloadProgressBar, tvAlertContent, tvDownloadCount, tvDownloadFileSize, tvPercentage);
    }
    // Converts the failed id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so the failure propagates out of inflate to its caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DialogDownloadManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDownloadManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is supplied for LayoutParams only. attachToRoot stays false, and attaching is done
    // explicitly below, before bind.
    View root = inflater.inflate(AppResources.Layout.dialog_download_manager, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }
}
