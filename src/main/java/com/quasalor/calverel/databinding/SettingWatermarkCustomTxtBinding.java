/*
 * Binds the setting_watermark_custom_txt layout, a LinearLayout root holding a button, an edit
 * text, an AppToolbar and two text views, to final typed fields. inflate creates the tree and
 * hands its root to bind, and bind can also be called on a tree inflated elsewhere. bind looks up
 * five children in a fixed order and builds the binding only when every one is found; otherwise it
 * throws NullPointerException naming the first id that was missing.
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

public final class SettingWatermarkCustomTxtBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnPositive;

  @NonNull
  public final AppCompatEditText etCustomTxtContent;

  @NonNull
  public final AppToolbar toolbar;

  @NonNull
  public final AppCompatTextView tvInputErrorHint;

  @NonNull
  public final AppCompatTextView tvInputTextCount;

  public SettingWatermarkCustomTxtBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnPositive, @NonNull AppCompatEditText etCustomTxtContent,
      @NonNull AppToolbar toolbar, @NonNull AppCompatTextView tvInputErrorHint,
      @NonNull AppCompatTextView tvInputTextCount) {
    this.rootView = rootView;
    this.btnPositive = btnPositive;
    this.etCustomTxtContent = etCustomTxtContent;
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
  public static SettingWatermarkCustomTxtBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML size attributes are not turned into LayoutParams, so a
    // container that later adds the root gives it default ones.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingWatermarkCustomTxtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.Layout.setting_watermark_custom_txt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingWatermarkCustomTxtBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order and stop at the first miss, so when several views are absent
      // only the earliest is reported; for example, with toolbar and tv_input_error_hint both
      // absent, id is left at toolbar's value and the message names toolbar.
      id = AppResources.Id.btn_positive;
      AppCompatButton btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      id = AppResources.Id.et_custom_txt_content;
      AppCompatEditText etCustomTxtContent = ViewBindings.findChildViewById(rootView, id);
      if (etCustomTxtContent == null) {
        break missingId;
      }

      id = AppResources.Id.toolbar;
      AppToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = AppResources.Id.tv_input_error_hint;
      AppCompatTextView tvInputErrorHint = ViewBindings.findChildViewById(rootView, id);
      if (tvInputErrorHint == null) {
        break missingId;
      }

      id = AppResources.Id.tv_input_text_count;
      AppCompatTextView tvInputTextCount = ViewBindings.findChildViewById(rootView, id);
      if (tvInputTextCount == null) {
        break missingId;
      }

      // The LinearLayout cast comes only after all five lookups succeed, so a root of another type
      // fails with ClassCastException, not with the missing-view message.
      return new SettingWatermarkCustomTxtBinding((LinearLayout) rootView, btnPositive,
          etCustomTxtContent, toolbar, tvInputErrorHint, tvInputTextCount);
    }
    // id is read here because each break leaves it at the id of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
