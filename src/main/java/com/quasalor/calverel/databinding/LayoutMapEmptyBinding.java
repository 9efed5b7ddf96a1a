/*
 * Binds the map empty layout, whose root is itself the only view: a TextView. Both inflate methods
 * inflate the root and pass it to bind. bind needs no id lookup; it checks the root for null,
 * casts it, and stores the same TextView in both fields.
 */
package com.quasalor.calverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.resources.AppResources;

public final class LayoutMapEmptyBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  @NonNull
  public final TextView tvMapErrorContent;

  public LayoutMapEmptyBinding(@NonNull TextView rootView, @NonNull TextView tvMapErrorContent) {
    this.rootView = rootView;
    this.tvMapErrorContent = tvMapErrorContent;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMapEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMapEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attachment is handled below, and only on request.
    View root = inflater.inflate(AppResources.Layout.layout_map_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMapEmptyBinding bind(@NonNull View rootView) {
    // With no child lookup here to fail first, this explicit check is what turns a null root into
    // a NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // tvMapErrorContent and rootView end up referencing one object. A root that is not a TextView
    // throws ClassCastException at this cast.
    TextView tvMapErrorContent = (TextView) rootView;

    return new LayoutMapEmptyBinding((TextView) rootView, tvMapErrorContent);
  }
}
