/*
 * Wraps the guide_list_act layout, whose LinearLayout root carries a single ViewPager2, in a
 * binding with a typed field for it. inflate creates the tree and bind finds the pager by id, or
 * throws with that id's resource name.
 */
package com.quasalor.calverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import app.resources.AppResources;

public final class GuideListActBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ViewPager2 guideViewpager;

  public GuideListActBinding(@NonNull LinearLayout rootView,
      @NonNull ViewPager2 guideViewpager) {
    this.rootView = rootView;
    this.guideViewpager = guideViewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideListActBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideListActBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies the root's layout params; the addView below does the attaching and
    // needs parent non-null when attachToParent is true.
    View root = inflater.inflate(AppResources.Layout.guide_list_act, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideListActBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names it in the error.
    int id;
    missingId: {
      id = AppResources.Id.guide_viewpager;
      // With one required view, any missing-view failure reports guide_viewpager, for example when
      // rootView comes from a layout without that id.
      ViewPager2 guideViewpager = ViewBindings.findChildViewById(rootView, id);
      if (guideViewpager == null) {
        break missingId;
      }

      // The cast follows the lookup, so a non-LinearLayout root that does contain the pager fails
      // with ClassCastException.
      return new GuideListActBinding((LinearLayout) rootView, guideViewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
