/*
 * Binds a bottom navigation item layout whose views are merged into a caller-supplied parent, so
 * the parent serves as the root. The layout comes from the app's resources, but the four child ids
 * come from the Material library's resources, so the layout must use those library ids. bind looks
 * up the icon, the label group and two label views in order and throws at the first one that is
 * absent.
 */
package com.quasalor.calverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.R;
import com.google.android.material.internal.BaselineLayout;

import app.resources.AppResources;

public final class MyDesignBottomNavigationItemBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView navigationBarItemIconView;

  @NonNull
  public final BaselineLayout navigationBarItemLabelsGroup;

  @NonNull
  public final TextView navigationBarItemLargeLabelView;

  @NonNull
  public final TextView navigationBarItemSmallLabelView;

  public MyDesignBottomNavigationItemBinding(@NonNull View rootView,
      @NonNull ImageView navigationBarItemIconView,
      @NonNull BaselineLayout navigationBarItemLabelsGroup,
      @NonNull TextView navigationBarItemLargeLabelView,
      @NonNull TextView navigationBarItemSmallLabelView) {
    this.rootView = rootView;
    this.navigationBarItemIconView = navigationBarItemIconView;
    this.navigationBarItemLabelsGroup = navigationBarItemLabelsGroup;
    this.navigationBarItemLargeLabelView = navigationBarItemLargeLabelView;
    this.navigationBarItemSmallLabelView = navigationBarItemSmallLabelView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  // Inflates a <merge> layout directly into the given parent.
  @NonNull
  public static MyDesignBottomNavigationItemBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // LayoutInflater rejects a merge layout without a parent, so a null parent is reported here by
    // name before inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument inflate attaches the merged children to parent, which is why bind is then
    // given parent itself.
    inflater.inflate(AppResources.Layout.my_design_bottom_navigation_item, parent);
    return bind(parent);
  }

  @NonNull
  public static MyDesignBottomNavigationItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups use Material's id constants. The labeled block keeps the id being tried in id so
      // the failure path can name it.
      id = R.id.navigation_bar_item_icon_view;
      ImageView navigationBarItemIconView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (navigationBarItemIconView == null) {
        break missingId;
      }

      id = R.id.navigation_bar_item_labels_group;
      // BaselineLayout is a Material internal class, so this cast needs the layout to declare
      // exactly that type.
      BaselineLayout navigationBarItemLabelsGroup = (BaselineLayout) ViewBindings.findChildViewById(rootView, id);
      if (navigationBarItemLabelsGroup == null) {
        break missingId;
      }

      id = R.id.navigation_bar_item_large_label_view;
      TextView navigationBarItemLargeLabelView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (navigationBarItemLargeLabelView == null) {
        break missingId;
      }

      id = R.id.navigation_bar_item_small_label_view;
      TextView navigationBarItemSmallLabelView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (navigationBarItemSmallLabelView == null) {
        break missingId;
      }

      // rootView is passed uncast because the parent of a merge layout may be any View type.
      return new MyDesignBottomNavigationItemBinding(rootView, navigationBarItemIconView,
          navigationBarItemLabelsGroup, navigationBarItemLargeLabelView,
          navigationBarItemSmallLabelView);
    }
    // Reached only through a break, with id naming the first of the four children that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
