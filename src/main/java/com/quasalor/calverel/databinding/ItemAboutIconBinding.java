/*
 * Binds the item_about_icon layout, a FrameLayout root with one ImageView, giving a typed field
 * for the image. inflate creates the tree and bind looks the image up by id, throwing with its
 * resource name when it is absent.
 */
package com.quasalor.calverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.AppResources;

public final class ItemAboutIconBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView ivAboutIcon;

  public ItemAboutIconBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivAboutIcon) {
    this.rootView = rootView;
    this.ivAboutIcon = ivAboutIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAboutIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAboutIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides the root's layout params; the addView below attaches, and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(AppResources.Layout.item_about_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAboutIconBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names it in the error.
    int id;
    missingId: {
      id = AppResources.Id.iv_about_icon;
      ImageView ivAboutIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAboutIcon == null) {
        break missingId;
      }

      // The cast comes after the lookup, so a root that holds the image but is not a FrameLayout
      // throws ClassCastException.
      return new ItemAboutIconBinding((FrameLayout) rootView, ivAboutIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
