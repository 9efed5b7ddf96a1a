/*
 * Binds the device_model_list layout to typed final fields: a LinearLayout root holding a
 * RecyclerView and an AppToolbar. inflate builds the tree from that layout and passes it to bind.
 * bind searches for the list first and then the toolbar, and throws with the id of whichever is
 * absent first.
 */
package com.quasalor.calverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasalor.calverel.widget.AppToolbar;

import app.resources.AppResources;

public final class DeviceModelListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerDeviceList;

  @NonNull
  public final AppToolbar toolbar;

  public DeviceModelListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerDeviceList, @NonNull AppToolbar toolbar) {
    this.rootView = rootView;
    this.recyclerDeviceList = recyclerDeviceList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a LinearLayout; a root of another type passes both lookups and then fails the
   * cast with ClassCastException.
   */
  @NonNull
  public static DeviceModelListBinding bind(@NonNull View rootView) {
    int id;
    // Leaves the block with the id of the first view that is not found.
    missingId: {
      // If both views are missing, the error names recycler_device_list, because the toolbar is
      // never searched.
      id = AppResources.Id.recycler_device_list;
      RecyclerView recyclerDeviceList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerDeviceList == null) {
        break missingId;
      }

      id = AppResources.Id.toolbar;
      AppToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new DeviceModelListBinding((LinearLayout) rootView, recyclerDeviceList, toolbar);
    }
    // The id still holds the failed lookup's value and is turned into its full resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DeviceModelListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceModelListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies LayoutParams. The explicit add
    // below happens first, and bind runs after it.
    View root = inflater.inflate(AppResources.Layout.device_model_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
