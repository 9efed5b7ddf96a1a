/*
 * Wraps the custom_snackbar_layout layout, a CardView root holding an icon and a message text.
 * inflate creates it, attaches it to a parent only when asked, and calls bind. bind looks up the
 * icon and then the text, and throws NullPointerException with the resource name of the first
 * missing view.
 */
package com.quasalor.calverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.AppResources;

public final class CustomSnackbarLayoutBinding implements ViewBinding {
  @NonNull
  public final CardView root;

  @NonNull
  public final ImageView ivAppIcon;

  @NonNull
  public final TextView tvMessage;

  public CustomSnackbarLayoutBinding(@NonNull CardView rootView, @NonNull ImageView ivAppIcon,
      @NonNull TextView tvMessage) {
    this.root = rootView;
    this.ivAppIcon = ivAppIcon;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return root;
  }

  @NonNull
  public static CustomSnackbarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomSnackbarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false gives the root layout params from it while still
    // returning the root itself. attachToParent true with no parent fails at addView.
    View root = inflater.inflate(AppResources.Layout.custom_snackbar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomSnackbarLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is written before each lookup, so after a break it identifies the view that was absent.
    missingId: {
      id = AppResources.Id.iv_app_icon;
      ImageView ivAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAppIcon == null) {
        break missingId;
      }

      id = AppResources.Id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a CardView.
      return new CustomSnackbarLayoutBinding((CardView) rootView, ivAppIcon, tvMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
