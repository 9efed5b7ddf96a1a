/*
 * Gives typed access to the views of a layout with a LinearLayout root: a cancel button, three
 * text views and a ProgressBar. Either inflate overload creates the view tree and passes its root
 * to bind. bind finds each child by id in a fixed order and passes them to the constructor. It
 * throws on the first view it cannot find, naming that view's resource id. Every field is final,
 * so an instance always refers to the one tree it was built from.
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

public final class DialogVideoEditProgressBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatTextView tvAlertContent;

  @NonNull
  public final AppCompatTextView tvAlertTitle;

  @NonNull
  public final AppCompatTextView tvPercentage;

  @NonNull
  public final ProgressBar videoEditProgressBar;

  /**
   * The argument order in bind's return statement must follow this parameter order. Three
   * parameters share the AppCompatTextView type, so swapping two of them still compiles but binds
   * the wrong text view.
   */
  public DialogVideoEditProgressBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnCancel, @NonNull AppCompatTextView tvAlertContent,
      @NonNull AppCompatTextView tvAlertTitle, @NonNull AppCompatTextView tvPercentage,
      @NonNull ProgressBar videoEditProgressBar) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.tvAlertContent = tvAlertContent;
    this.tvAlertTitle = tvAlertTitle;
    this.tvPercentage = tvPercentage;
    this.videoEditProgressBar = videoEditProgressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVideoEditProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVideoEditProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so bind runs the same way with or without a parent,
    // while passing parent still supplies layout params for the root. When attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(AppResources.Layout.dialog_video_edit_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVideoEditProgressBinding bind(@NonNull View rootView) {
    // Records the id being looked up so a missing view can be named in the exception.
    int id;
    // The checks run in this order: button, content, title, percentage, progress bar, and the
    // first null stops the block with id naming that view. A view that exists under one of these
    // ids but has another type makes the assignment throw ClassCastException instead.
    missingId: {
      id = AppResources.Id.btn_cancel;
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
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

      id = AppResources.Id.tv_percentage;
      AppCompatTextView tvPercentage = ViewBindings.findChildViewById(rootView, id);
      if (tvPercentage == null) {
        break missingId;
      }

      id = AppResources.Id.video_edit_progressBar;
      ProgressBar videoEditProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (videoEditProgressBar == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded. The cast requires the inflated root to be a
      // LinearLayout.
      return new DialogVideoEditProgressBinding((LinearLayout) rootView, btnCancel, tvAlertContent,
          tvAlertTitle, tvPercentage, videoEditProgressBar);
    }
    // getResourceName gives a package:type/entry string. For example, when only the progress bar
    // is absent, the message ends in id/video_edit_progressBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
