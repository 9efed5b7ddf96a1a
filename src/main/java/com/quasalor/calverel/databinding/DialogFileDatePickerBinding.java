/*
 * Wraps a layout whose root is itself a MultiDatePickerView, so bind does no child lookups. It
 * casts the root and stores that one object as both rootView and datePicker. inflate builds the
 * dialog_file_date_picker layout and passes it through bind.
 */
package com.quasalor.calverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quasalor.calverel.widget.calendar.MultiDatePickerView;

import app.resources.AppResources;

public final class DialogFileDatePickerBinding implements ViewBinding {
  @NonNull
  public final MultiDatePickerView rootView;

  @NonNull
  public final MultiDatePickerView datePicker;

  public DialogFileDatePickerBinding(@NonNull MultiDatePickerView rootView,
      @NonNull MultiDatePickerView datePicker) {
    this.rootView = rootView;
    this.datePicker = datePicker;
  }

  @Override
  @NonNull
  public MultiDatePickerView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFileDatePickerBinding bind(@NonNull View rootView) {
    // A null root would pass the cast and produce a binding with null fields, so it is rejected
    // here with the parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException.
    MultiDatePickerView view = (MultiDatePickerView) rootView;
    // Both fields refer to the same view object.
    return new DialogFileDatePickerBinding(view, view);
  }

  @NonNull
  public static DialogFileDatePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFileDatePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives the inflater LayoutParams to use; attaching, if requested, happens on the next
    // lines.
    View root = inflater.inflate(AppResources.Layout.dialog_file_date_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
