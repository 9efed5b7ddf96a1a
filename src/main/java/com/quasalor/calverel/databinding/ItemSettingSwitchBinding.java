/*
 * Holds typed references to the views of the item_setting_switch layout, so callers reach the
 * switch icon and title without repeated ID lookups. Either inflate overload inflates that layout
 * and passes its root to bind, which resolves each required child by ID and builds the immutable
 * holder. bind can also be called on a root that is already inflated. getRoot returns the same
 * view that bind received.
 */
package com.quasalor.calverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.AppResources;

public final class ItemSettingSwitchBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Not a separate child: bind casts the root itself into this field, so it is the same object as
   * rootView.
   */
  @NonNull
  public final ConstraintLayout itemParentContent;

  @NonNull
  public final AppCompatImageView ivSwitchState;

  @NonNull
  public final AppCompatTextView tvSettingTitle;

  public ItemSettingSwitchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout itemParentContent, @NonNull AppCompatImageView ivSwitchState,
      @NonNull AppCompatTextView tvSettingTitle) {
    this.rootView = rootView;
    this.itemParentContent = itemParentContent;
    this.ivSwitchState = ivSwitchState;
    this.tvSettingTitle = tvSettingTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params for the
    // parent's type while leaving attachment to the explicit addView below, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(AppResources.Layout.item_setting_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingSwitchBinding bind(@NonNull View rootView) {
    int id;
    // A missing child breaks out of this labeled block with id still holding the ID that failed.
    // The error after it therefore names the first absent view: a layout without tv_setting_title
    // yields the message prefix followed by that ID's full resource name.
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException rather than the missing-view error.
      ConstraintLayout itemParentContent = (ConstraintLayout) rootView;

      id = AppResources.Id.iv_switch_state;
      AppCompatImageView ivSwitchState = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitchState == null) {
        break missingId;
      }

      id = AppResources.Id.tv_setting_title;
      AppCompatTextView tvSettingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingTitle == null) {
        break missingId;
      }

      return new ItemSettingSwitchBinding((ConstraintLayout) rootView, itemParentContent,
          ivSwitchState, tvSettingTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
