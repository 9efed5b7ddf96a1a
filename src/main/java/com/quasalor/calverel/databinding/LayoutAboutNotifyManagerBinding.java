/*
 * Holds typed references to the layout_about_notify_manager screen: a toolbar, a heading, and two
 * switch rows, each with a container, an icon and text. inflate inflates the layout and passes the
 * root to bind. bind looks up nine views by ID in a fixed order and builds the holder only when
 * all are found, so every field of a returned instance is non-null. Callers keep the instance and
 * use the fields directly instead of repeating findViewById. getRoot returns the LinearLayout
 * root.
 */
package com.quasalor.calverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasalor.calverel.widget.AppToolbar;

import app.resources.AppResources;

public final class LayoutAboutNotifyManagerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Unlike the smaller item bindings, this one is found by ID under the root instead of being the
   * root itself.
   */
  @NonNull
  public final ConstraintLayout itemParentContent;

  /**
   * Container for the upgrade notification switch row. Its icon is ivUpgradeSwitch and its two
   * labels are the large and small text fields.
   */
  @NonNull
  public final ConstraintLayout itemUpgradeNotifySwitch;

  /**
   * Shares the iv_switch_state ID with ItemSettingSwitchBinding. A lookup returns the first view
   * with that ID, so the layout must hold only one of them.
   */
  @NonNull
  public final AppCompatImageView ivSwitchState;

  @NonNull
  public final AppCompatImageView ivUpgradeSwitch;

  /**
   * Typed as the app's own AppToolbar. A view with the toolbar ID but a different class fails with
   * ClassCastException when the result is assigned.
   */
  @NonNull
  public final AppToolbar toolbar;

  @NonNull
  public final AppCompatTextView tvNotifyHead;

  @NonNull
  public final AppCompatTextView tvSettingTitle;

  @NonNull
  public final AppCompatTextView tvUpgradeNotifySwitchLarge;

  @NonNull
  public final AppCompatTextView tvUpgradeNotifySwitchSmall;

  /**
   * Stores each view as given. bind is the path that guarantees every argument is non-null.
   */
  public LayoutAboutNotifyManagerBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout itemParentContent,
      @NonNull ConstraintLayout itemUpgradeNotifySwitch, @NonNull AppCompatImageView ivSwitchState,
      @NonNull AppCompatImageView ivUpgradeSwitch, @NonNull AppToolbar toolbar,
      @NonNull AppCompatTextView tvNotifyHead, @NonNull AppCompatTextView tvSettingTitle,
      @NonNull AppCompatTextView tvUpgradeNotifySwitchLarge,
      @NonNull AppCompatTextView tvUpgradeNotifySwitchSmall) {
    this.rootView = rootView;
    this.itemParentContent = itemParentContent;
    this.itemUpgradeNotifySwitch = itemUpgradeNotifySwitch;
    this.ivSwitchState = ivSwitchState;
    this.ivUpgradeSwitch = ivUpgradeSwitch;
    this.toolbar = toolbar;
    this.tvNotifyHead = tvNotifyHead;
    this.tvSettingTitle = tvSettingTitle;
    this.tvUpgradeNotifySwitchLarge = tvUpgradeNotifySwitchLarge;
    this.tvUpgradeNotifySwitchSmall = tvUpgradeNotifySwitchSmall;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Builds the tree without a parent, so the root gets no layout params from a container until one
   * is assigned later.
   */
  @NonNull
  public static LayoutAboutNotifyManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAboutNotifyManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, the inflater uses parent only to create layout params. Attachment is done
    // by addView below, which needs a non-null parent.
    View root = inflater.inflate(AppResources.Layout.layout_about_notify_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAboutNotifyManagerBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id pointing at the first missing
    // view in this order. For example, if item_parent_content exists but
    // item_upgrade_notify_switch is absent, the error names item_upgrade_notify_switch and the
    // remaining seven lookups never run.
    missingId: {
      id = AppResources.Id.item_parent_content;
      ConstraintLayout itemParentContent = ViewBindings.findChildViewById(rootView, id);
      if (itemParentContent == null) {
        break missingId;
      }

      id = AppResources.Id.item_upgrade_notify_switch;
      ConstraintLayout itemUpgradeNotifySwitch = ViewBindings.findChildViewById(rootView, id);
      if (itemUpgradeNotifySwitch == null) {
        break missingId;
      }

      id = AppResources.Id.iv_switch_state;
      AppCompatImageView ivSwitchState = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitchState == null) {
        break missingId;
      }

      id = AppResources.Id.iv_upgrade_switch;
      AppCompatImageView ivUpgradeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivUpgradeSwitch == null) {
        break missingId;
      }

      // findChildViewById is generic, so its result is cast to the declared type on assignment. A
      // view with this ID that is not an AppToolbar throws ClassCastException rather than being
      // reported as missing.
      id = AppResources.Id.toolbar;
      AppToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = AppResources.Id.tv_notify_head;
      AppCompatTextView tvNotifyHead = ViewBindings.findChildViewById(rootView, id);
      if (tvNotifyHead == null) {
        break missingId;
      }

      id = AppResources.Id.tv_setting_title;
      AppCompatTextView tvSettingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingTitle == null) {
        break missingId;
      }

      id = AppResources.Id.tv_upgrade_notify_switch_large;
      AppCompatTextView tvUpgradeNotifySwitchLarge = ViewBindings.findChildViewById(rootView, id);
      if (tvUpgradeNotifySwitchLarge == null) {
        break missingId;
      }

      id = AppResources.Id.tv_upgrade_notify_switch_small;
      AppCompatTextView tvUpgradeNotifySwitchSmall = ViewBindings.findChildViewById(rootView, id);
      if (tvUpgradeNotifySwitchSmall == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all nine lookups succeed, so a wrong root type
      // is detected last.
      return new LayoutAboutNotifyManagerBinding((LinearLayout) rootView, itemParentContent,
          itemUpgradeNotifySwitch, ivSwitchState, ivUpgradeSwitch, toolbar, tvNotifyHead,
          tvSettingTitle, tvUpgradeNotifySwitchLarge, tvUpgradeNotifySwitchSmall);
    }
    // getResourceName turns the integer ID into its package:type/entry name, making the exception
    // point at the view that is absent from the XML.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
