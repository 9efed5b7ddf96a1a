/*
 * Holds typed references to the item_setting_version_info layout: a title and two value text views
 * under a LinearLayout root. inflate inflates the layout and delegates to bind. bind checks the
 * three text views in a fixed order and builds the holder only when all are present, so every
 * field of a returned instance is non-null. getRoot hands back the root for adding to a screen or
 * list.
 */
package com.quasalor.calverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.AppResources;

public final class ItemSettingVersionInfoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Same object as rootView, because bind fills it by casting the root rather than by looking up
   * an ID.
   */
  @NonNull
  public final LinearLayout itemParentContent;

  @NonNull
  public final AppCompatTextView tvSettingFrontValue;

  @NonNull
  public final AppCompatTextView tvSettingRearValue;

  @NonNull
  public final AppCompatTextView tvSettingTitle;

  public ItemSettingVersionInfoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemParentContent, @NonNull AppCompatTextView tvSettingFrontValue,
      @NonNull AppCompatTextView tvSettingRearValue, @NonNull AppCompatTextView tvSettingTitle) {
    this.rootView = rootView;
    this.itemParentContent = itemParentContent;
    this.tvSettingFrontValue = tvSettingFrontValue;
    this.tvSettingRearValue = tvSettingRearValue;
    this.tvSettingTitle = tvSettingTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingVersionInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingVersionInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only used for layout params here, since attach is false. A true attachToParent
    // then adds the view itself, which requires parent to be non-null.
    View root = inflater.inflate(AppResources.Layout.item_setting_version_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingVersionInfoBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup jumps past the return with id set to the ID being searched. If both value
    // views are missing, only tv_setting_front_value is reported, because it is checked first.
    missingId: {
      // Cast happens first; a root of another type throws ClassCastException before any child is
      // checked.
      LinearLayout itemParentContent = (LinearLayout) rootView;

      id = AppResources.Id.tv_setting_front_value;
      AppCompatTextView tvSettingFrontValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingFrontValue == null) {
        break missingId;
      }

      id = AppResources.Id.tv_setting_rear_value;
      AppCompatTextView tvSettingRearValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingRearValue == null) {
        break missingId;
      }

      id = AppResources.Id.tv_setting_title;
      AppCompatTextView tvSettingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingTitle == null) {
        break missingId;
      }

      return new ItemSettingVersionInfoBinding((LinearLayout) rootView, itemParentContent,
          tvSettingFrontValue, tvSettingRearValue, tvSettingTitle);
    }
    // Converts the numeric ID into its full resource name so the exception text identifies the
    // view that is absent from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
