/*
 * Binds a layout whose root is itself a LinearLayout and exposes that root twice, as rootView and
 * as liveControl. Every inflate path ends in bind, which only checks for null and casts.
 */
package com.quasalor.calverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.resources.AppResources;

public final class LiveParentViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout liveControl;

  public LiveParentViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout liveControl) {
    this.rootView = rootView;
    this.liveControl = liveControl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveParentViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveParentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.Layout.live_parent_view, parent, false);
    // The view is always inflated unattached and only added here, so attachToParent true requires
    // a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveParentViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup happens: liveControl is the root object itself, and a root that is not a
    // LinearLayout fails this cast with ClassCastException.
    LinearLayout liveControl = (LinearLayout) rootView;

    return new LiveParentViewBinding((LinearLayout) rootView, liveControl);
  }
}
