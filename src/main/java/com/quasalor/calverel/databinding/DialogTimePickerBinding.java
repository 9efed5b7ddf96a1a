/*
 * Gives typed access to the views of a layout with a LinearLayout root: two buttons, a title, two
 * labels and six RecyclerViews whose ids pair an on and an off variant of hour, minute and second.
 * Either inflate overload creates the view tree and passes its root to bind. bind looks up all
 * eleven child views by id and passes them to the constructor, and getRoot returns the top view.
 * Every field is final, so one instance always refers to the single tree it was built from.
 */
package com.quasalor.calverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.AppResources;

public final class DialogTimePickerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatButton negativeButton;

  @NonNull
  public final AppCompatButton positiveButton;

  @NonNull
  public final RecyclerView offHourList;

  @NonNull
  public final RecyclerView offMinList;

  @NonNull
  public final RecyclerView offSecondList;

  @NonNull
  public final RecyclerView onHourList;

  @NonNull
  public final RecyclerView onMinList;

  @NonNull
  public final RecyclerView onSecondList;

  @NonNull
  public final AppCompatTextView alertTitle;

  @NonNull
  public final AppCompatTextView offLabel;

  @NonNull
  public final AppCompatTextView onLabel;

  /**
   * The parameter order must match the argument order in bind's return statement. Several
   * parameters share a type, so swapping two RecyclerView or text view arguments still compiles
   * but silently binds the wrong list or label.
   */
  public DialogTimePickerBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton negativeButton, @NonNull AppCompatButton positiveButton,
      @NonNull RecyclerView offHourList, @NonNull RecyclerView offMinList,
      @NonNull RecyclerView offSecondList, @NonNull RecyclerView onHourList,
      @NonNull RecyclerView onMinList, @NonNull RecyclerView onSecondList,
      @NonNull AppCompatTextView alertTitle, @NonNull AppCompatTextView offLabel,
      @NonNull AppCompatTextView onLabel) {
    this.rootView = rootView;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.offHourList = offHourList;
    this.offMinList = offMinList;
    this.offSecondList = offSecondList;
    this.onHourList = onHourList;
    this.onMinList = onMinList;
    this.onSecondList = onSecondList;
    this.alertTitle = alertTitle;
    this.offLabel = offLabel;
    this.onLabel = onLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so bind runs the same way with or without a parent,
    // while passing parent still supplies layout params for the root. When attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(AppResources.Layout.dialog_time_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTimePickerBinding bind(@NonNull View rootView) {
    // Records the id being looked up so a missing view can be named in the exception.
    int id;
    // Each lookup overwrites id before it runs, so at a break id holds the first id that was not
    // found and no later view is looked up. If a view with a listed id exists but has another
    // type, the assignment throws ClassCastException instead of taking the missing-id path.
    missingId: {
      id = AppResources.Id.btn_negative;
      AppCompatButton negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = AppResources.Id.btn_positive;
      AppCompatButton positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      // The six list lookups check the off group before the on group, and hour, minute, second
      // within each group. So if both rv_hdr_off_min_list and rv_hdr_on_hour_list are missing,
      // only the off minute id is reported.
      id = AppResources.Id.rv_hdr_off_hour_list;
      RecyclerView offHourList = ViewBindings.findChildViewById(rootView, id);
      if (offHourList == null) {
        break missingId;
      }

      id = AppResources.Id.rv_hdr_off_min_list;
      RecyclerView offMinList = ViewBindings.findChildViewById(rootView, id);
      if (offMinList == null) {
        break missingId;
      }

      id = AppResources.Id.rv_hdr_off_second_list;
      RecyclerView offSecondList = ViewBindings.findChildViewById(rootView, id);
      if (offSecondList == null) {
        break missingId;
      }

      id = AppResources.Id.rv_hdr_on_hour_list;
      RecyclerView onHourList = ViewBindings.findChildViewById(rootView, id);
      if (onHourList == null) {
        break missingId;
      }

      id = AppResources.Id.rv_hdr_on_min_list;
      RecyclerView onMinList = ViewBindings.findChildViewById(rootView, id);
      if (onMinList == null) {
        break missingId;
      }

      id = AppResources.Id.rv_hdr_on_second_list;
      RecyclerView onSecondList = ViewBindings.findChildViewById(rootView, id);
      if (onSecondList == null) {
        break missingId;
      }

      id = AppResources.Id.tv_alert_title;
      AppCompatTextView alertTitle = ViewBindings.findChildViewById(rootView, id);
      if (alertTitle == null) {
        break missingId;
      }

      id = AppResources.Id.tv_hdr_off;
      AppCompatTextView offLabel = ViewBindings.findChildViewById(rootView, id);
      if (offLabel == null) {
        break missingId;
      }

      id = AppResources.Id.tv_hdr_on;
      AppCompatTextView onLabel = ViewBindings.findChildViewById(rootView, id);
      if (onLabel == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded. The cast requires the layout's root to be
      // a LinearLayout; any other root type throws ClassCastException here.
      return new DialogTimePickerBinding((LinearLayout) rootView, negativeButton, positiveButton,
          offHourList, offMinList, offSecondList, onHourList, onMinList, onSecondList, alertTitle,
          offLabel, onLabel);
    }
    // getResourceName turns the numeric id into a package:type/entry name so the message is
    // readable. For example, when only the last label is missing, the message ends in
    // id/tv_hdr_on.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
