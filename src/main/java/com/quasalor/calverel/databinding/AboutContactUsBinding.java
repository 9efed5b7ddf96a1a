/*
 * Gives typed access to the views of the about_contact_us layout. Both inflate overloads inflate
 * the layout without attaching it, add it to the parent if asked, and then pass the root to bind.
 * bind finds five required children by ID and returns a binding holding them, or throws
 * NullPointerException naming the first one that is absent.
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

import com.quasalor.calverel.widget.AppToolbar;

import app.resources.AppResources;

public final class AboutContactUsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final AppCompatButton btnPositive;

  @NonNull
  public final AppCompatImageView ivQrCode;

  @NonNull
  public final AppToolbar toolbar;

  @NonNull
  public final AppCompatTextView tvContactUsPhone;

  @NonNull
  public final AppCompatTextView tvContactUsQq;

  public AboutContactUsBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton btnPositive,
      @NonNull AppCompatImageView ivQrCode, @NonNull AppToolbar toolbar,
      @NonNull AppCompatTextView tvContactUsPhone, @NonNull AppCompatTextView tvContactUsQq) {
    this.root = rootView;
    this.btnPositive = btnPositive;
    this.ivQrCode = ivQrCode;
    this.toolbar = toolbar;
    this.tvContactUsPhone = tvContactUsPhone;
    this.tvContactUsQq = tvContactUsQq;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AboutContactUsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutContactUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater build layout params for it
    // while leaving the attach to the step below. Because of that step, attachToParent true needs
    // a non-null parent.
    View root = inflater.inflate(AppResources.Layout.about_contact_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutContactUsBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so when a check breaks out of this labeled block, id still
    // holds the missing view's ID. If several views are absent, the lookup order decides which ID
    // is reported.
    missingId: {
      id = AppResources.Id.btn_positive;
      AppCompatButton btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      id = AppResources.Id.iv_qr_code;
      AppCompatImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCode == null) {
        break missingId;
      }

      id = AppResources.Id.toolbar;
      AppToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = AppResources.Id.tv_contact_us_phone;
      AppCompatTextView tvContactUsPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvContactUsPhone == null) {
        break missingId;
      }

      id = AppResources.Id.tv_contact_us_qq;
      AppCompatTextView tvContactUsQq = ViewBindings.findChildViewById(rootView, id);
      if (tvContactUsQq == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout; any other type fails with
      // ClassCastException.
      return new AboutContactUsBinding((LinearLayout) rootView, btnPositive, ivQrCode, toolbar,
          tvContactUsPhone, tvContactUsQq);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
