/*
 * Gives typed access to the three buttons of a layout whose root is a LinearLayout. Either inflate
 * overload creates the view tree and passes its root to bind, which finds each button by id and
 * hands them all to the constructor. Code that already holds an inflated root can call bind
 * directly. After construction the object only keeps the references and does no further work.
 */
package com.quasalor.calverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.AppResources;

/**
 * Each field is final and set once by the constructor, so a binding always points at the one view
 * tree it was built from.
 */
public final class DialogMultipleSdcardSelectorBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnInternal;

  @NonNull
  public final AppCompatButton btnSdcard;

  public DialogMultipleSdcardSelectorBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnCancel, @NonNull AppCompatButton btnInternal,
      @NonNull AppCompatButton btnSdcard) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnInternal = btnInternal;
    this.btnSdcard = btnSdcard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMultipleSdcardSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMultipleSdcardSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so the same bind path runs whether or not a parent is
    // given, while passing parent still lets it build layout params for the root. When
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(AppResources.Layout.dialog_multiple_sdcard_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMultipleSdcardSelectorBinding bind(@NonNull View rootView) {
    // Records the id being looked up so a missing view can be named in the exception.
    int id;
    // Lookups run in a fixed order and the first missing view ends the block. For example, if
    // btn_internal is absent, id still holds btn_internal at the break, so the message names it
    // even when btn_sdcard is missing too.
    missingId: {
      id = AppResources.Id.btn_cancel;
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = AppResources.Id.btn_internal;
      AppCompatButton btnInternal = ViewBindings.findChildViewById(rootView, id);
      if (btnInternal == null) {
        break missingId;
      }

      id = AppResources.Id.btn_sdcard;
      AppCompatButton btnSdcard = ViewBindings.findChildViewById(rootView, id);
      if (btnSdcard == null) {
        break missingId;
      }

      return new DialogMultipleSdcardSelectorBinding((LinearLayout) rootView, btnCancel,
          btnInternal, btnSdcard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
