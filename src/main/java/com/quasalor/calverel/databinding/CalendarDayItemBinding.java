/*
 * Binds the calendar_day_item layout, whose FrameLayout root doubles as the date parent content.
 * inflate creates the tree, attaches it to a parent on request, and passes it to bind. bind takes
 * the root as dateParentContent, then finds the second content row, the date text and the dot
 * indicator, throwing NullPointerException with the resource name of the first one missing.
 */
package com.quasalor.calverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.AppResources;

public final class CalendarDayItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  /**
   * Refers to the same object as root, since bind passes rootView for both.
   */
  @NonNull
  public final FrameLayout dateParentContent;

  @NonNull
  public final LinearLayout dateSecondContent;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final ImageView dotIndicator;

  public CalendarDayItemBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout dateParentContent, @NonNull LinearLayout dateSecondContent,
      @NonNull TextView dateText, @NonNull ImageView dotIndicator) {
    this.root = rootView;
    this.dateParentContent = dateParentContent;
    this.dateSecondContent = dateSecondContent;
    this.dateText = dateText;
    this.dotIndicator = dotIndicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static CalendarDayItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarDayItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for layout params; the add below attaches the root when
    // requested and fails if parent is null.
    View root = inflater.inflate(AppResources.Layout.calendar_day_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarDayItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root view itself is the date parent content
      FrameLayout dateParentContent = (FrameLayout) rootView;

      // Only the three child lookups can break out. The cast above throws ClassCastException
      // instead if the root is not a FrameLayout.
      id = AppResources.Id.date_second_content;
      LinearLayout dateSecondContent = ViewBindings.findChildViewById(rootView, id);
      if (dateSecondContent == null) {
        break missingId;
      }

      id = AppResources.Id.dateText;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = AppResources.Id.dotIndicator;
      ImageView dotIndicator = ViewBindings.findChildViewById(rootView, id);
      if (dotIndicator == null) {
        break missingId;
      }

      return new CalendarDayItemBinding((FrameLayout) rootView, dateParentContent,
          dateSecondContent, dateText, dotIndicator);
    }
    // Runs only after a break, when id holds the ID of the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
