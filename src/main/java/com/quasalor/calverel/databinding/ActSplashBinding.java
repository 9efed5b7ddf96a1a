/*
 * Wraps the act_splash layout, whose FrameLayout root is the only view the binding holds.
 */
package com.quasalor.calverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.resources.AppResources;

public final class ActSplashBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  public ActSplashBinding(@NonNull FrameLayout rootView) {
    this.root = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActSplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The addView below does the attaching rather than the inflater, so the returned view is the
    // layout root; attachToParent true needs a non-null parent.
    View root = inflater.inflate(AppResources.Layout.act_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActSplashBinding bind(@NonNull View rootView) {
    // With no children to look up, this null check is the only validation; the cast after it then
    // requires a FrameLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActSplashBinding((FrameLayout) rootView);
  }
}
