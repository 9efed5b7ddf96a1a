/*
 * Binds the connect_info_frag layout, which holds two ViewStub placeholders under a LinearLayout
 * root. inflate builds the tree and attaches it if asked, then bind finds both stubs by ID and
 * throws NullPointerException naming the first one missing.
 */
package com.quasalor.calverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.AppResources;

public final class ConnectInfoFragBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  /**
   * A ViewStub replaces itself in its parent when inflated, so this field keeps the stub object
   * rather than the view it produces.
   */
  @NonNull
  public final ViewStub vsConnectInfo;

  @NonNull
  public final ViewStub vsConnectNone;

  public ConnectInfoFragBinding(@NonNull LinearLayout rootView, @NonNull ViewStub vsConnectInfo,
      @NonNull ViewStub vsConnectNone) {
    this.root = rootView;
    this.vsConnectInfo = vsConnectInfo;
    this.vsConnectNone = vsConnectNone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ConnectInfoFragBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConnectInfoFragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false in the inflater call so the layout root is returned; the add below
    // requires a non-null parent.
    View root = inflater.inflate(AppResources.Layout.connect_info_frag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConnectInfoFragBinding bind(@NonNull View rootView) {
    int id;
    // Both stubs must still be in the tree. Calling bind on a root after one of the stubs has been
    // inflated would break out with that stub's ID.
    missingId: {
      id = AppResources.Id.vs_connect_info;
      ViewStub vsConnectInfo = ViewBindings.findChildViewById(rootView, id);
      if (vsConnectInfo == null) {
        break missingId;
      }

      id = AppResources.Id.vs_connect_none;
      ViewStub vsConnectNone = ViewBindings.findChildViewById(rootView, id);
      if (vsConnectNone == null) {
        break missingId;
      }

      return new ConnectInfoFragBinding((LinearLayout) rootView, vsConnectInfo, vsConnectNone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
