/*
 * Binds a Wi-Fi info form: a LinearLayout root with SSID and password edit fields, an image button
 * under btn_password_confirm_show, a confirm button, the app toolbar, a failure text and a
 * character count text. Both inflate forms create the tree and delegate to bind. bind resolves the
 * seven children by id in declaration order and succeeds only when all seven are present. The
 * first absent child ends the search and is named in the thrown exception.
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
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasalor.calverel.widget.AppToolbar;

import app.resources.AppResources;

public final class SettingStaModeWifiInfoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton btnPasswordConfirmShow;

  @NonNull
  public final AppCompatButton btnPositive;

  @NonNull
  public final AppCompatEditText etPasswordContent;

  @NonNull
  public final AppCompatEditText etSsidContent;

  @NonNull
  public final AppToolbar toolbar;

  @NonNull
  public final AppCompatTextView tvInputFailContent;

  @NonNull
  public final AppCompatTextView tvInputTextCount;

  public SettingStaModeWifiInfoBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton btnPasswordConfirmShow, @NonNull AppCompatButton btnPositive,
      @NonNull AppCompatEditText etPasswordContent, @NonNull AppCompatEditText etSsidContent,
      @NonNull AppToolbar toolbar, @NonNull AppCompatTextView tvInputFailContent,
      @NonNull AppCompatTextView tvInputTextCount) {
    this.rootView = rootView;
    this.btnPasswordConfirmShow = btnPasswordConfirmShow;
    this.btnPositive = btnPositive;
    this.etPasswordContent = etPasswordContent;
    this.etSsidContent = etSsidContent;
    this.toolbar = toolbar;
    this.tvInputFailContent = tvInputFailContent;
    this.tvInputTextCount = tvInputTextCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingStaModeWifiInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingStaModeWifiInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the returned view is the inflated layout's own root.
    View root = inflater.inflate(AppResources.Layout.setting_sta_mode_wifi_info, parent, false);
    if (attachToParent) {
      // attachToParent true cannot work with a null parent, so callers must pair the two.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingStaModeWifiInfoBinding bind(@NonNull View rootView) {
    int id;
    // The seven lookups share id in sequence, and whichever one breaks leaves its id here for the
    // error path.
    missingId: {
      id = AppResources.Id.btn_password_confirm_show;
      // A view of another class under this id fails the cast with ClassCastException rather than
      // the missing-view error.
      AppCompatImageButton btnPasswordConfirmShow = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnPasswordConfirmShow == null) {
        break missingId;
      }

      id = AppResources.Id.btn_positive;
      AppCompatButton btnPositive = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      id = AppResources.Id.et_password_content;
      // The password field is looked up before the SSID field, so if both are missing the error
      // names the password field.
      AppCompatEditText etPasswordContent = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (etPasswordContent == null) {
        break missingId;
      }

      id = AppResources.Id.et_ssid_content;
      AppCompatEditText etSsidContent = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (etSsidContent == null) {
        break missingId;
      }

      id = AppResources.Id.toolbar;
      AppToolbar toolbar = (AppToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = AppResources.Id.tv_input_fail_content;
      AppCompatTextView tvInputFailContent = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvInputFailContent == null) {
        break missingId;
      }

      id = AppResources.Id.tv_input_text_count;
      AppCompatTextView tvInputTextCount = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvInputTextCount == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed, and the root must be a LinearLayout for this
      // cast.
      return new SettingStaModeWifiInfoBinding((LinearLayout) rootView, btnPasswordConfirmShow,
          btnPositive, etPasswordContent, etSsidContent, toolbar, tvInputFailContent,
          tvInputTextCount);
    }
    // Example: if only tv_input_text_count is missing, six lookups pass and the message ends with
    // that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
