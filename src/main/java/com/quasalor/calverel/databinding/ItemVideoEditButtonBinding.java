/*
 * Wraps the item_video_edit_button layout, whose LinearLayout root contains one AppCompatTextView
 * referenced as the edit button. inflate creates the tree and calls bind. bind resolves the text
 * view by ID and pairs it with the root. getRoot returns that root for insertion into a parent.
 */
package com.quasalor.calverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.AppResources;

public final class ItemVideoEditButtonBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView btnVideoEdit;

  public ItemVideoEditButtonBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView btnVideoEdit) {
    this.rootView = rootView;
    this.btnVideoEdit = btnVideoEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoEditButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoEditButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching; the explicit addView then handles
    // attachment, and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(AppResources.Layout.item_video_edit_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoEditButtonBinding bind(@NonNull View rootView) {
    int id;
    // If btn_video_edit is not found, control breaks out with id set to it. The code after the
    // block then throws with that ID's resource name.
    missingId: {
      id = AppResources.Id.btn_video_edit;
      AppCompatTextView btnVideoEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnVideoEdit == null) {
        break missingId;
      }

      // The LinearLayout cast is checked only here, after the child lookup has succeeded.
      return new ItemVideoEditButtonBinding((LinearLayout) rootView, btnVideoEdit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
