/*
 * Binds a status bar layout whose views are merged straight into a caller's parent, so the parent
 * itself becomes the binding root. Both inflate and bind end in a binding that holds that root and
 * the child found under the status bar id.
 */
package com.quasalor.calverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.AppResources;

public final class LayoutStatusBarBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final View statusBar;

  public LayoutStatusBarBinding(@NonNull View rootView, @NonNull View statusBar) {
    this.rootView = rootView;
    this.statusBar = statusBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStatusBarBinding bind(@NonNull View rootView) {
    // Searches the root's subtree for the id. A null result means the layout was not inflated into
    // this root.
    View statusBar = ViewBindings.findChildViewById(rootView, AppResources.Id.status_bar);
    if (statusBar == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(AppResources.Id.status_bar)));
    }

    return new LayoutStatusBarBinding(rootView, statusBar);
  }

  // Inflates a <merge> layout directly into the given parent.
  @NonNull
  public static LayoutStatusBarBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // LayoutInflater cannot inflate a merge layout without a parent, so a null parent is reported
    // here by name before any inflation is tried.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(AppResources.Layout.layout_status_bar, parent);
    return bind(parent);
  }
}
