/*
 * Wraps the item_time_picker layout, a FrameLayout holding one TextView for the time text. inflate
 * produces the view tree and hands the root to bind, which finds the text view by ID and returns a
 * holder exposing it alongside the root. Without that text view, bind throws instead of returning
 * a partial holder.
 */
package com.quasalor.calverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.AppResources;

public final class ItemTimePickerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView tvTimeContent;

  public ItemTimePickerBinding(@NonNull FrameLayout rootView, @NonNull TextView tvTimeContent) {
    this.rootView = rootView;
    this.tvTimeContent = tvTimeContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by addView below rather than by the inflater, so passing true with
    // a null parent fails there.
    View root = inflater.inflate(AppResources.Layout.item_time_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTimePickerBinding bind(@NonNull View rootView) {
    int id;
    // The only lookup is tv_time_content. If it is absent, the break leaves id set to it for the
    // error message.
    missingId: {
      id = AppResources.Id.tv_time_content;
      TextView tvTimeContent = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeContent == null) {
        break missingId;
      }

      // The root is cast only after the lookup succeeds, so a wrong root type surfaces as
      // ClassCastException here, not as a missing-view error.
      return new ItemTimePickerBinding((FrameLayout) rootView, tvTimeContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
