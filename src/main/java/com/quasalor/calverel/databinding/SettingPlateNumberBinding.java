/*
 * Binds the plate number entry screen: a LinearLayout root with a confirm button, an edit field,
 * the app toolbar, an error hint text and a character count text. inflate inflates without
 * attaching, optionally adds the root to the parent, then calls bind. bind resolves the five
 * children in a fixed order and stops at the first missing one, throwing an exception that names
 * its resource.
 */
package com.quasalor.calverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasalor.calverel.widget.AppToolbar;

import app.resources.AppResources;

public final class SettingPlateNumberBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnPositive;

  @NonNull
  public final AppCompatEditText etPlateNumberContent;

  @NonNull
  public final AppToolbar toolbar;

  @NonNull
  public final AppCompatTextView tvInputErrorHint;

  @NonNull
  public final AppCompatTextView tvInputTextCount;

  public SettingPlateNumberBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnPositive, @NonNull AppCompatEditText etPlateNumberContent,
      @NonNull AppToolbar toolbar, @NonNull AppCompatTextView tvInputErrorHint,
      @NonNull AppCompatTextView tvInputTextCount) {
    this.rootView = rootView;
    this.btnPositive = btnPositive;
    this.etPlateNumberContent = etPlateNumberContent;
    this.toolbar = toolbar;
    this.tvInputErrorHint = tvInputErrorHint;
    this.tvInputTextCount = tvInputTextCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingPlateNumberBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingPlateNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout's own root, so bind can cast it to LinearLayout.
    View root = inflater.inflate(AppResources.Layout.setting_plate_number, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingPlateNumberBinding bind(@NonNull View rootView) {
    int id;
    // The label lets any failed lookup skip the remaining lookups and the constructor in one jump,
    // with id set to the view that was not found.
    missingId: {
      id = AppResources.Id.btn_positive;
      AppCompatButton btnPositive = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      id = AppResources.Id.et_plate_number_content;
      AppCompatEditText etPlateNumberContent = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (etPlateNumberContent == null) {
        break missingId;
      }

      // The search covers only this root's subtree, so the same toolbar id in other layouts does
      // not interfere.
      id = AppResources.Id.toolbar;
      AppToolbar toolbar = (AppToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = AppResources.Id.tv_input_error_hint;
      AppCompatTextView tvInputErrorHint = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvInputErrorHint == null) {
        break missingId;
      }

      id = AppResources.Id.tv_input_text_count;
      AppCompatTextView tvInputTextCount = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvInputTextCount == null) {
        break missingId;
      }

      // All five lookups succeeded. The root cast assumes the top element is a LinearLayout.
      return new SettingPlateNumberBinding((LinearLayout) rootView, btnPositive,
          etPlateNumberContent, toolbar, tvInputErrorHint, tvInputTextCount);
    }
    // Example: if tv_input_error_hint is absent, the first three lookups pass, the fourth breaks,
    // and the message names tv_input_error_hint.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
