/*
 * Wraps the message-notification layout, whose root is itself a
 * MessageNotifySnack.MsgSnackbarLayout, so the binding holds only that root and looks up no child
 * views.
 */
package com.quasalor.calverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quasalor.calverel.widget.snack.MessageNotifySnack;

import app.resources.AppResources;

public final class LayoutMsgNotifyBinding implements ViewBinding {
  @NonNull
  public final MessageNotifySnack.MsgSnackbarLayout rootView;

  public LayoutMsgNotifyBinding(@NonNull MessageNotifySnack.MsgSnackbarLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MessageNotifySnack.MsgSnackbarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMsgNotifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMsgNotifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent alone decides attachment, and parent must be non-null when it is true, or
    // addView throws NullPointerException.
    View root = inflater.inflate(AppResources.Layout.layout_msg_notify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMsgNotifyBinding bind(@NonNull View rootView) {
    // The annotation is not enforced at run time, so a null view fails here; a view of another
    // class fails at the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutMsgNotifyBinding((MessageNotifySnack.MsgSnackbarLayout) rootView);
  }
}
