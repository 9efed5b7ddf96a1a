/*
 * Binds item_device_model_content, whose root is a LinearLayoutSquareView holding an image view
 * and a name text view. inflate builds the tree and bind resolves both children by id before
 * casting the root. If a child is absent, bind throws with the first missing id's resource name.
 */
package com.quasalor.calverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasalor.calverel.widget.LinearLayoutSquareView;

import app.resources.AppResources;

public final class ItemDeviceModelContentBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutSquareView rootView;

  @NonNull
  public final AppCompatImageView ivDeviceImage;

  @NonNull
  public final AppCompatTextView tvDeviceName;

  public ItemDeviceModelContentBinding(@NonNull LinearLayoutSquareView rootView,
      @NonNull AppCompatImageView ivDeviceImage, @NonNull AppCompatTextView tvDeviceName) {
    this.rootView = rootView;
    this.ivDeviceImage = ivDeviceImage;
    this.tvDeviceName = tvDeviceName;
  }

  @Override
  @NonNull
  public LinearLayoutSquareView getRoot() {
    // Returns the LinearLayoutSquareView type rather than plain View, so callers need no cast to
    // use it.
    return rootView;
  }

  @NonNull
  public static ItemDeviceModelContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceModelContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params; attaching is the addView below, which needs
    // parent non-null when attachToParent is true.
    View root = inflater.inflate(AppResources.Layout.item_device_model_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceModelContentBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names it in the error.
    int id;
    missingId: {
      // Checked before tv_device_name, so with both missing the error names iv_device_image.
      id = AppResources.Id.iv_device_image;
      AppCompatImageView ivDeviceImage = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceImage == null) {
        break missingId;
      }

      id = AppResources.Id.tv_device_name;
      AppCompatTextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed; a root of another type throws
      // ClassCastException here.
      return new ItemDeviceModelContentBinding((LinearLayoutSquareView) rootView, ivDeviceImage,
          tvDeviceName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
