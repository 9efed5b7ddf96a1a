/*
 * Binds the snack notification layout: a LinearLayout root with an inner LinearLayout card and
 * three text views for the title, the message and a larger message. inflate passes the new tree to
 * bind, which resolves the four children in order and fails on the first one absent.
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

public final class LayoutSnackNotifyBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Bound as a LinearLayout; if the view with id card_view is another class, the implicit cast
   * from findChildViewById in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout cardView;

  @NonNull
  public final AppCompatTextView tvLargeMsgContent;

  @NonNull
  public final AppCompatTextView tvMsgContent;

  @NonNull
  public final AppCompatTextView tvMsgTitle;

  public LayoutSnackNotifyBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cardView, @NonNull AppCompatTextView tvLargeMsgContent,
      @NonNull AppCompatTextView tvMsgContent, @NonNull AppCompatTextView tvMsgTitle) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.tvLargeMsgContent = tvLargeMsgContent;
    this.tvMsgContent = tvMsgContent;
    this.tvMsgTitle = tvMsgTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSnackNotifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSnackNotifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the method returns the layout's root; the root joins parent
    // only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(AppResources.Layout.layout_snack_notify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSnackNotifyBinding bind(@NonNull View rootView) {
    int id;
    // Four lookups in fixed order, each setting id first; e.g. with card_view and
    // tv_large_msg_content present but tv_msg_content absent, the break leaves id at
    // tv_msg_content and tv_msg_title is not searched.
    missingId: {
      id = AppResources.Id.card_view;
      LinearLayout cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = AppResources.Id.tv_large_msg_content;
      AppCompatTextView tvLargeMsgContent = ViewBindings.findChildViewById(rootView, id);
      if (tvLargeMsgContent == null) {
        break missingId;
      }

      id = AppResources.Id.tv_msg_content;
      AppCompatTextView tvMsgContent = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgContent == null) {
        break missingId;
      }

      id = AppResources.Id.tv_msg_title;
      AppCompatTextView tvMsgTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgTitle == null) {
        break missingId;
      }

      return new LayoutSnackNotifyBinding((LinearLayout) rootView, cardView, tvLargeMsgContent,
          tvMsgContent, tvMsgTitle);
    }
    // For the case above the message ends in ":id/tv_msg_content", the entry part of the resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
