/*
 * Binds the toolbar_title layout, whose root is the caller's parent, to one AppCompatTextView
 * field found by id; inflate adds the layout's views into parent and then binds parent itself.
 */
package com.quasalor.calverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.AppResources;

public final class ToolbarTitleBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final AppCompatTextView tvToolbarTitle;

  public ToolbarTitleBinding(@NonNull View rootView,
      @NonNull AppCompatTextView tvToolbarTitle) {
    this.rootView = rootView;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarTitleBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull mark is not checked at run time, so this test makes a null parent fail with a
    // NullPointerException named parent before inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(AppResources.Layout.toolbar_title, parent);
    // The two-argument inflate attaches to parent, so getRoot later returns parent, not a view
    // from toolbar_title.
    return bind(parent);
  }

  @NonNull
  public static ToolbarTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = AppResources.Id.tv_toolbar_title;
      AppCompatTextView tvToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      return new ToolbarTitleBinding(rootView, tvToolbarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
