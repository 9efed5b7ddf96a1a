/*
 * Wraps the layout_connect_none layout, a LinearLayout root with a single connect button. inflate
 * creates the tree and delegates to bind. bind finds the button by ID and returns a holder with
 * the root and button, or throws if the button is absent. getRoot returns the root for adding to a
 * parent.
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

public final class LayoutConnectNoneBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Uses the same btn_device_connect ID as LayoutConnectInfoBinding, so both layouts expose their
   * connect button under one ID.
   */
  @NonNull
  public final AppCompatButton btnDeviceConnect;

  public LayoutConnectNoneBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnDeviceConnect) {
    this.rootView = rootView;
    this.btnDeviceConnect = btnDeviceConnect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutConnectNoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutConnectNoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params, since attach is false here. A true attachToParent adds
    // the view afterwards and fails if parent is null.
    View root = inflater.inflate(AppResources.Layout.layout_connect_none, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutConnectNoneBinding bind(@NonNull View rootView) {
    int id;
    // A missing button breaks out with id set to btn_device_connect, so the error names it.
    missingId: {
      id = AppResources.Id.btn_device_connect;
      AppCompatButton btnDeviceConnect = ViewBindings.findChildViewById(rootView, id);
      if (btnDeviceConnect == null) {
        break missingId;
      }

      // The root must be a LinearLayout. A root of another type throws ClassCastException here,
      // after the button lookup has already succeeded.
      return new LayoutConnectNoneBinding((LinearLayout) rootView, btnDeviceConnect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
