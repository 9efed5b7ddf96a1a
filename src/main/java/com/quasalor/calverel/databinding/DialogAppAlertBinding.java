/*
 * Gives typed final access to the alert dialog layout: a LinearLayout root, negative and positive
 * buttons, title and content text views, and an image view alongside a LinearLayout container.
 * inflate reads the dialog_app_alert layout and hands the root to bind. bind resolves the six
 * children by id in field order, then either builds the binding or throws, naming the first
 * missing id. Each instance holds references into one view tree and shares no state with others.
 */
package com.quasalor.calverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.AppResources;

public final class DialogAppAlertBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnNegative;

  @NonNull
  public final AppCompatButton btnPositive;

  @NonNull
  public final AppCompatImageView ivChecked;

  @NonNull
  public final LinearLayout llCheckParent;

  @NonNull
  public final AppCompatTextView tvAlertContent;

  @NonNull
  public final AppCompatTextView tvAlertTitle;

  /**
   * Accepts the views as given; bind is the only path shown that confirms each one was found in
   * the tree.
   */
  public DialogAppAlertBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnNegative, @NonNull AppCompatButton btnPositive,
      @NonNull AppCompatImageView ivChecked, @NonNull LinearLayout llCheckParent,
      @NonNull AppCompatTextView tvAlertContent, @NonNull AppCompatTextView tvAlertTitle) {
    this.rootView = rootView;
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.ivChecked = ivChecked;
    this.llCheckParent = llCheckParent;
    this.tvAlertContent = tvAlertContent;
    this.tvAlertTitle = tvAlertTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Each child is searched from rootView down rather than from another field. Finding ivChecked
   * therefore does not depend on llCheckParent having been found, or on how the two are nested.
   */
  @NonNull
  public static DialogAppAlertBinding bind(@NonNull View rootView) {
    // Keeps the last id tried, which is the missing one whenever the block is left early.
    int id;
    // Leaves the block with the id of the first view that is not found.
    missingId: {
      // Order matters only for the error: with iv_checked and tv_alert_title both missing, the
      // message names iv_checked.
      id = AppResources.Id.btn_negative;
      AppCompatButton btnNegative = ViewBindings.findChildViewById(rootView, id);
      if (btnNegative == null) {
        break missingId;
      }

      id = AppResources.Id.btn_positive;
      AppCompatButton btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      id = AppResources.Id.iv_checked;
      AppCompatImageView ivChecked = ViewBindings.findChildViewById(rootView, id);
      if (ivChecked == null) {
        break missingId;
      }

      id = AppResources.Id.ll_check_parent;
      LinearLayout llCheckParent = ViewBindings.findChildViewById(rootView, id);
      if (llCheckParent == null) {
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

      // The cast requires a LinearLayout root; any other root type throws ClassCastException, and
      // only after all six lookups have succeeded.
      return new DialogAppAlertBinding((LinearLayout) rootView, btnNegative, btnPositive, ivChecked,
          llCheckParent, tvAlertContent, tvAlertTitle);
    }
    // getResourceName returns the full package:type/entry form, so the message identifies the view
    // across packages.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DialogAppAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given parent-based LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAppAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can create matching LayoutParams; the view is attached
    // by the explicit add below.
    View root = inflater.inflate(AppResources.Layout.dialog_app_alert, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    // When attachToParent is true, a missing child throws after the root has already been added to
    // parent.
    return bind(root);
  }
}
