/*
 * Binds the setting_wifi_password layout to final typed fields: a LinearLayout root, three image
 * buttons, one button, three edit texts, three nested LinearLayouts, an AppToolbar and seven text
 * views. The two inflate overloads create the tree and pass its root to bind, which can also be
 * handed a tree inflated elsewhere. bind performs eighteen lookups, one per child field, in the
 * order of the field list; only when all succeed does it cast the root and call the constructor,
 * and otherwise it throws NullPointerException naming the first missing id.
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

public final class SettingWifiPasswordBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton btnOldPasswordShow;

  @NonNull
  public final AppCompatImageButton btnPasswordConfirmShow;

  @NonNull
  public final AppCompatImageButton btnPasswordShow;

  @NonNull
  public final AppCompatButton btnPositive;

  @NonNull
  public final AppCompatEditText etOldPasswordContent;

  @NonNull
  public final AppCompatEditText etPasswordContent;

  @NonNull
  public final AppCompatEditText etPasswordContentConfirm;

  @NonNull
  public final LinearLayout parentContentConfirm;

  @NonNull
  public final LinearLayout parentContentNew;

  @NonNull
  public final LinearLayout parentOldContent;

  @NonNull
  public final AppToolbar toolbar;

  @NonNull
  public final AppCompatTextView tvConfirmTitle;

  @NonNull
  public final AppCompatTextView tvInputConfirmFailContent;

  @NonNull
  public final AppCompatTextView tvInputConfirmTextCount;

  @NonNull
  public final AppCompatTextView tvInputFailContent;

  @NonNull
  public final AppCompatTextView tvInputNewTextCount;

  @NonNull
  public final AppCompatTextView tvNewTitle;

  @NonNull
  public final AppCompatTextView tvOldTitle;

  public SettingWifiPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton btnOldPasswordShow,
      @NonNull AppCompatImageButton btnPasswordConfirmShow,
      @NonNull AppCompatImageButton btnPasswordShow, @NonNull AppCompatButton btnPositive,
      @NonNull AppCompatEditText etOldPasswordContent,
      @NonNull AppCompatEditText etPasswordContent,
      @NonNull AppCompatEditText etPasswordContentConfirm,
      @NonNull LinearLayout parentContentConfirm, @NonNull LinearLayout parentContentNew,
      @NonNull LinearLayout parentOldContent, @NonNull AppToolbar toolbar,
      @NonNull AppCompatTextView tvConfirmTitle,
      @NonNull AppCompatTextView tvInputConfirmFailContent,
      @NonNull AppCompatTextView tvInputConfirmTextCount,
      @NonNull AppCompatTextView tvInputFailContent,
      @NonNull AppCompatTextView tvInputNewTextCount, @NonNull AppCompatTextView tvNewTitle,
      @NonNull AppCompatTextView tvOldTitle) {
    this.rootView = rootView;
    this.btnOldPasswordShow = btnOldPasswordShow;
    this.btnPasswordConfirmShow = btnPasswordConfirmShow;
    this.btnPasswordShow = btnPasswordShow;
    this.btnPositive = btnPositive;
    this.etOldPasswordContent = etOldPasswordContent;
    this.etPasswordContent = etPasswordContent;
    this.etPasswordContentConfirm = etPasswordContentConfirm;
    this.parentContentConfirm = parentContentConfirm;
    this.parentContentNew = parentContentNew;
    this.parentOldContent = parentOldContent;
    this.toolbar = toolbar;
    this.tvConfirmTitle = tvConfirmTitle;
    this.tvInputConfirmFailContent = tvInputConfirmFailContent;
    this.tvInputConfirmTextCount = tvInputConfirmTextCount;
    this.tvInputFailContent = tvInputFailContent;
    this.tvInputNewTextCount = tvInputNewTextCount;
    this.tvNewTitle = tvNewTitle;
    this.tvOldTitle = tvOldTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingWifiPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's XML size attributes never become LayoutParams, so a container
    // that later adds the root gives it default ones.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingWifiPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater returns the new root, not parent, which is what bind needs;
    // parent only lends LayoutParams here.
    View root = inflater.inflate(AppResources.Layout.setting_wifi_password, parent, false);
    if (attachToParent) {
      // This line needs a non-null parent; attachToParent true with parent null throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingWifiPasswordBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out of this labeled block to the throw below, skipping the
    // return, while id still holds the id that was being looked up.
    missingId: {
      id = AppResources.Id.btn_old_password_show;
      // findChildViewById looks only below the root, never at the root itself, and the result is
      // cast on assignment, so a view found with the right id but the wrong class throws
      // ClassCastException instead of a null break.
      AppCompatImageButton btnOldPasswordShow = ViewBindings.findChildViewById(rootView, id);
      if (btnOldPasswordShow == null) {
        break missingId;
      }

      id = AppResources.Id.btn_password_confirm_show;
      AppCompatImageButton btnPasswordConfirmShow = ViewBindings.findChildViewById(rootView, id);
      if (btnPasswordConfirmShow == null) {
        break missingId;
      }

      id = AppResources.Id.btn_password_show;
      AppCompatImageButton btnPasswordShow = ViewBindings.findChildViewById(rootView, id);
      if (btnPasswordShow == null) {
        break missingId;
      }

      // btn_positive is also used by other layouts, but the search is confined to this root, so a
      // view with the same id elsewhere on screen is not picked up.
      id = AppResources.Id.btn_positive;
      AppCompatButton btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      id = AppResources.Id.et_old_password_content;
      AppCompatEditText etOldPasswordContent = ViewBindings.findChildViewById(rootView, id);
      if (etOldPasswordContent == null) {
        break missingId;
      }

      id = AppResources.Id.et_password_content;
      AppCompatEditText etPasswordContent = ViewBindings.findChildViewById(rootView, id);
      if (etPasswordContent == null) {
        break missingId;
      }

      id = AppResources.Id.et_password_content_confirm;
      AppCompatEditText etPasswordContentConfirm = ViewBindings.findChildViewById(rootView, id);
      if (etPasswordContentConfirm == null) {
        break missingId;
      }

      // These three containers are typed as LinearLayout, so changing their class in the layout
      // means changing these declarations too, or the assignment cast fails.
      id = AppResources.Id.parent_content_confirm;
      LinearLayout parentContentConfirm = ViewBindings.findChildViewById(rootView, id);
      if (parentContentConfirm == null) {
        break missingId;
      }

      id = AppResources.Id.parent_content_new;
      LinearLayout parentContentNew = ViewBindings.findChildViewById(rootView, id);
      if (parentContentNew == null) {
        break missingId;
      }

      id = AppResources.Id.parent_old_content;
      LinearLayout parentOldContent = ViewBindings.findChildViewById(rootView, id);
      if (parentOldContent == null) {
        break missingId;
      }

      // The toolbar must be an AppToolbar or a subclass of it for the cast on this assignment to
      // pass.
      id = AppResources.Id.toolbar;
      AppToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = AppResources.Id.tv_confirm_title;
      AppCompatTextView tvConfirmTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmTitle == null) {
        break missingId;
      }

      id = AppResources.Id.tv_input_confirm_fail_content;
      AppCompatTextView tvInputConfirmFailContent = ViewBindings.findChildViewById(rootView, id);
      if (tvInputConfirmFailContent == null) {
        break missingId;
      }

      id = AppResources.Id.tv_input_confirm_text_count;
      AppCompatTextView tvInputConfirmTextCount = ViewBindings.findChildViewById(rootView, id);
      if (tvInputConfirmTextCount == null) {
        break missingId;
      }

      id = AppResources.Id.tv_input_fail_content;
      AppCompatTextView tvInputFailContent = ViewBindings.findChildViewById(rootView, id);
      if (tvInputFailContent == null) {
        break missingId;
      }

      id = AppResources.Id.tv_input_new_text_count;
      AppCompatTextView tvInputNewTextCount = ViewBindings.findChildViewById(rootView, id);
      if (tvInputNewTextCount == null) {
        break missingId;
      }

      id = AppResources.Id.tv_new_title;
      AppCompatTextView tvNewTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNewTitle == null) {
        break missingId;
      }

      id = AppResources.Id.tv_old_title;
      AppCompatTextView tvOldTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOldTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all eighteen lookups, so a root of
      // another type surfaces as ClassCastException only when no child is missing.
      return new SettingWifiPasswordBinding((LinearLayout) rootView, btnOldPasswordShow,
          btnPasswordConfirmShow, btnPasswordShow, btnPositive, etOldPasswordContent,
          etPasswordContent, etPasswordContentConfirm, parentContentConfirm, parentContentNew,
          parentOldContent, toolbar, tvConfirmTitle, tvInputConfirmFailContent,
          tvInputConfirmTextCount, tvInputFailContent, tvInputNewTextCount, tvNewTitle, tvOldTitle);
    }
    // For example, if et_password_content is absent, id was set to it just before the null check
    // broke out, so the message names et_password_content, and the twelve lookups after it are
    // never tried.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception message is the fixed prefix joined to the full resource name returned by
    // getResourceName.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
