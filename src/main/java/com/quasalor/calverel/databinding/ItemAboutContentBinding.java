/*
 * Binds the item_about_content layout, whose root LinearLayout is also exposed as aboutItemParent,
 * alongside an arrow image and two text views. inflate creates the tree and bind resolves the
 * three children by id. If one is absent, bind throws with the first missing one's resource name.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.AppResources;

public final class ItemAboutContentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Holds the same object as rootView; bind fills both from the single view it receives.
   */
  @NonNull
  public final LinearLayout aboutItemParent;

  @NonNull
  public final AppCompatImageView ivArrowRight;

  @NonNull
  public final AppCompatTextView tvAboutItemName;

  @NonNull
  public final AppCompatTextView tvAboutItemVal;

  public ItemAboutContentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout aboutItemParent, @NonNull AppCompatImageView ivArrowRight,
      @NonNull AppCompatTextView tvAboutItemName, @NonNull AppCompatTextView tvAboutItemVal) {
    this.rootView = rootView;
    this.aboutItemParent = aboutItemParent;
    this.ivArrowRight = ivArrowRight;
    this.tvAboutItemName = tvAboutItemName;
    this.tvAboutItemVal = tvAboutItemVal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAboutContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAboutContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params for the root; attachment is the addView below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(AppResources.Layout.item_about_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAboutContentBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names it in the error.
    int id;
    missingId: {
      // The root is taken by cast rather than by lookup, and before any check, so a
      // non-LinearLayout root throws ClassCastException even when all three children exist; the
      // missing-view error can only name a child id.
      LinearLayout aboutItemParent = (LinearLayout) rootView;

      id = AppResources.Id.iv_arrow_right;
      AppCompatImageView ivArrowRight = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowRight == null) {
        break missingId;
      }

      id = AppResources.Id.tv_about_item_name;
      AppCompatTextView tvAboutItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutItemName == null) {
        break missingId;
      }

      id = AppResources.Id.tv_about_item_val;
      AppCompatTextView tvAboutItemVal = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutItemVal == null) {
        break missingId;
      }

      // The same root object is passed twice, so rootView and aboutItemParent always refer to one
      // view.
      return new ItemAboutContentBinding((LinearLayout) rootView, aboutItemParent, ivArrowRight,
          tvAboutItemName, tvAboutItemVal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
