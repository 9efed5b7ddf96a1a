/*
 * Binds the splash_dialog layout, a LinearLayout root with two buttons and a text view, to final
 * typed fields. inflate builds the tree and passes its root to bind; bind finds the three children
 * by id in a fixed order and throws NullPointerException naming the first absent one.
 */
package com.quasalor.calverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.AppResources;

public final class SplashDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnNegative;

  @NonNull
  public final AppCompatButton btnPositive;

  @NonNull
  public final AppCompatTextView tvSplashContent;

  public SplashDialogBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton btnNegative,
      @NonNull AppCompatButton btnPositive, @NonNull AppCompatTextView tvSplashContent) {
    this.rootView = rootView;
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.tvSplashContent = tvSplashContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here so that bind receives the new root; attaching with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(AppResources.Layout.splash_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup searches only below the root and casts on assignment, so a child with the id
      // but another class throws ClassCastException instead of breaking out.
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

      id = AppResources.Id.tv_splash_content;
      AppCompatTextView tvSplashContent = ViewBindings.findChildViewById(rootView, id);
      if (tvSplashContent == null) {
        break missingId;
      }

      return new SplashDialogBinding((LinearLayout) rootView, btnNegative, btnPositive,
          tvSplashContent);
    }
    // After a break, id equals the lookup that returned null; if btn_negative and
    // tv_splash_content were both missing, the message would name btn_negative.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
