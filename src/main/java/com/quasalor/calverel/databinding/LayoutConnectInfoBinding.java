/*
 * Holds typed references to the layout_connect_info layout: a device image and name, a connection
 * status group with an icon and texts, a failure text, a connect button, and an add-new-device
 * row. inflate inflates the layout and calls bind. bind resolves nine views by ID and returns the
 * immutable holder only if every one is present; otherwise it throws naming the first missing ID.
 * getRoot returns the LinearLayout root for placement in a parent.
 */
package com.quasalor.calverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.AppResources;

public final class LayoutConnectInfoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Declared as a LinearLayout container, not a Button. Code that uses it must treat it as a view
   * group, for example by setting click listeners on the group.
   */
  @NonNull
  public final LinearLayout btnAddNewDevice;

  /**
   * Shares the btn_device_connect ID with LayoutConnectNoneBinding, so both layouts expose their
   * connect button under the same ID.
   */
  @NonNull
  public final AppCompatButton btnDeviceConnect;

  @NonNull
  public final AppCompatImageButton ivAddNewDevice;

  @NonNull
  public final AppCompatImageView ivDeviceConnectStatus;

  @NonNull
  public final AppCompatImageView ivDeviceImage;

  /**
   * Container for the status icon and status text, so its visibility can be toggled as a group.
   */
  @NonNull
  public final LinearLayout parentConnectStatus;

  /**
   * Separate from tvDeviceConnectStatus, so failure text can be shown independently of the normal
   * status line.
   */
  @NonNull
  public final AppCompatTextView tvDeviceConnectFail;

  @NonNull
  public final AppCompatTextView tvDeviceConnectStatus;

  @NonNull
  public final AppCompatTextView tvDeviceName;

  /**
   * Field assignments only. The non-null guarantee comes from bind's checks, not from this
   * constructor.
   */
  public LayoutConnectInfoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnAddNewDevice, @NonNull AppCompatButton btnDeviceConnect,
      @NonNull AppCompatImageButton ivAddNewDevice,
      @NonNull AppCompatImageView ivDeviceConnectStatus, @NonNull AppCompatImageView ivDeviceImage,
      @NonNull LinearLayout parentConnectStatus, @NonNull AppCompatTextView tvDeviceConnectFail,
      @NonNull AppCompatTextView tvDeviceConnectStatus, @NonNull AppCompatTextView tvDeviceName) {
    this.rootView = rootView;
    this.btnAddNewDevice = btnAddNewDevice;
    this.btnDeviceConnect = btnDeviceConnect;
    this.ivAddNewDevice = ivAddNewDevice;
    this.ivDeviceConnectStatus = ivDeviceConnectStatus;
    this.ivDeviceImage = ivDeviceImage;
    this.parentConnectStatus = parentConnectStatus;
    this.tvDeviceConnectFail = tvDeviceConnectFail;
    this.tvDeviceConnectStatus = tvDeviceConnectStatus;
    this.tvDeviceName = tvDeviceName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. The root then carries no container layout params until it is added
   * somewhere.
   */
  @NonNull
  public static LayoutConnectInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutConnectInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred to addView so that the inflater only borrows parent for layout
    // params. Passing attachToParent true requires a non-null parent.
    View root = inflater.inflate(AppResources.Layout.layout_connect_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutConnectInfoBinding bind(@NonNull View rootView) {
    int id;
    // Each assignment to id comes before its lookup, so breaking out reports exactly the view that
    // failed. For example, if only tv_device_name is missing, eight lookups succeed and the
    // message names tv_device_name.
    missingId: {
      id = AppResources.Id.btn_add_new_device;
      LinearLayout btnAddNewDevice = ViewBindings.findChildViewById(rootView, id);
      if (btnAddNewDevice == null) {
        break missingId;
      }

      id = AppResources.Id.btn_device_connect;
      // The generic lookup result is cast to AppCompatButton on assignment. A view with this ID of
      // another class fails with ClassCastException, not the missing-view error.
      AppCompatButton btnDeviceConnect = ViewBindings.findChildViewById(rootView, id);
      if (btnDeviceConnect == null) {
        break missingId;
      }

      id = AppResources.Id.iv_add_new_device;
      AppCompatImageButton ivAddNewDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivAddNewDevice == null) {
        break missingId;
      }

      id = AppResources.Id.iv_device_connect_status;
      AppCompatImageView ivDeviceConnectStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceConnectStatus == null) {
        break missingId;
      }

      id = AppResources.Id.iv_device_image;
      AppCompatImageView ivDeviceImage = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceImage == null) {
        break missingId;
      }

      id = AppResources.Id.parent_connect_status;
      LinearLayout parentConnectStatus = ViewBindings.findChildViewById(rootView, id);
      if (parentConnectStatus == null) {
        break missingId;
      }

      id = AppResources.Id.tv_device_connect_fail;
      AppCompatTextView tvDeviceConnectFail = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceConnectFail == null) {
        break missingId;
      }

      id = AppResources.Id.tv_device_connect_status;
      AppCompatTextView tvDeviceConnectStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceConnectStatus == null) {
        break missingId;
      }

      id = AppResources.Id.tv_device_name;
      AppCompatTextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      // The LinearLayout cast on the root is checked only after all nine children are found.
      return new LayoutConnectInfoBinding((LinearLayout) rootView, btnAddNewDevice,
          btnDeviceConnect, ivAddNewDevice, ivDeviceConnectStatus, ivDeviceImage,
          parentConnectStatus, tvDeviceConnectFail, tvDeviceConnectStatus, tvDeviceName);
    }
    // Builds the exception text from the resource name of the failed ID, so the message identifies
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
