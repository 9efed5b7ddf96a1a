/*
 * Binds the setting_wifi_ssid layout, a LinearLayout root with a button, an edit text, an
 * AppToolbar and two text views, to final typed fields. Both inflate overloads end in bind, which
 * can also be used on a tree inflated elsewhere. bind checks the five children in a fixed order
 * and returns a binding only when all are present; a missing one ends the search with a
 * NullPointerException naming its id.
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

public final class SettingWifiSsidBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnPositive;

  @NonNull
  public final AppCompatEditText etSsidContent;

  @NonNull
  public final AppToolbar toolbar;

  @NonNull
  public final AppCompatTextView tvInputErrorHint;

  @NonNull
  public final AppCompatTextView tvInputTextCount;

  public SettingWifiSsidBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnPositive, @NonNull AppCompatEditText etSsidContent,
      @NonNull AppToolbar toolbar, @NonNull AppCompatTextView tvInputErrorHint,
      @NonNull AppCompatTextView tvInputTextCount) {
    this.rootView = rootView;
    this.btnPositive = btnPositive;
    this.etSsidContent = etSsidContent;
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
  public static SettingWifiSsidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingWifiSsidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the return value as the new root, while parent
    // still provides LayoutParams; attaching then happens on the next lines, which throw
    // NullPointerException if parent is null and attachToParent is true.
    View root = inflater.inflate(AppResources.Layout.setting_wifi_ssid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingWifiSsidBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Only the first missing view is reported: with both btn_positive and et_ssid_content
      // absent, the break happens here and the message names btn_positive.
      id = AppResources.Id.btn_positive;
      AppCompatButton btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      id = AppResources.Id.et_ssid_content;
      AppCompatEditText etSsidContent = ViewBindings.findChildViewById(rootView, id);
      if (etSsidContent == null) {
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

      // This cast runs after every lookup succeeded, so a non-LinearLayout root raises
      // ClassCastException rather than the missing-view message.
      return new SettingWifiSsidBinding((LinearLayout) rootView, btnPositive, etSsidContent, toolbar,
          tvInputErrorHint, tvInputTextCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
