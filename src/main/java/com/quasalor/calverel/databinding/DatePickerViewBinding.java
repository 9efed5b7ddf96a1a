/*
 * Gives typed, final references to the date picker layout's LinearLayout root and its ten child
 * views, so callers need no lookups or casts of their own. The inflate overloads build the tree
 * from the date_picker_view layout and hand the root to bind. bind looks up each child by id in a
 * fixed order. It either returns a complete binding or throws, naming the first id it could not
 * find. bind can also be called directly on a tree that is already inflated.
 */
package com.quasalor.calverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.AppResources;

/**
 * Every field is final and set once in the constructor, so a binding stays tied to the tree it was
 * made from; re-inflating needs a new binding.
 */
public final class DatePickerViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnNegative;

  @NonNull
  public final AppCompatButton btnPositive;

  @NonNull
  public final RecyclerView calendarGrid;

  @NonNull
  public final TextView last30Days;

  @NonNull
  public final TextView last7Days;

  @NonNull
  public final TextView last90Days;

  @NonNull
  public final TextView monthYearText;

  @NonNull
  public final ImageButton nextMonth;

  @NonNull
  public final ImageButton prevMonth;

  @NonNull
  public final GridLayout weekDaysHeader;

  /**
   * Stores the views as given without checking them; only bind confirms that each one was found,
   * so a direct call leaves the non-null promises to the caller.
   */
  public DatePickerViewBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnNegative, @NonNull AppCompatButton btnPositive,
      @NonNull RecyclerView calendarGrid, @NonNull TextView last30Days,
      @NonNull TextView last7Days, @NonNull TextView last90Days, @NonNull TextView monthYearText,
      @NonNull ImageButton nextMonth, @NonNull ImageButton prevMonth,
      @NonNull GridLayout weekDaysHeader) {
    this.rootView = rootView;
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.calendarGrid = calendarGrid;
    this.last30Days = last30Days;
    this.last7Days = last7Days;
    this.last90Days = last90Days;
    this.monthYearText = monthYearText;
    this.nextMonth = nextMonth;
    this.prevMonth = prevMonth;
    this.weekDaysHeader = weekDaysHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a LinearLayout: the lookups do not check the root's type, and the cast when
   * building the result throws ClassCastException for any other type.
   */
  @NonNull
  public static DatePickerViewBinding bind(@NonNull View rootView) {
    // Holds the id currently being searched for, so after an early break it still names the view
    // that was missing.
    int id;
    // Leaves the block with the id of the first view that is not found.
    missingId: {
      // Lookups stop at the first miss: if btn_positive and calendarGrid were both absent, the
      // message names only btn_positive, because calendarGrid is never searched.
      id = AppResources.Id.btn_negative;
      AppCompatButton btnNegative = ViewBindings.findChildViewById(rootView, id);
      if (btnNegative == null) {
        break missingId;
      }

      id = AppResources.Id.btn_positive;
      AppCompatButton btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      id = AppResources.Id.calendarGrid;
      RecyclerView calendarGrid = ViewBindings.findChildViewById(rootView, id);
      if (calendarGrid == null) {
        break missingId;
      }

      id = AppResources.Id.last30Days;
      TextView last30Days = ViewBindings.findChildViewById(rootView, id);
      if (last30Days == null) {
        break missingId;
      }

      id = AppResources.Id.last7Days;
      TextView last7Days = ViewBindings.findChildViewById(rootView, id);
      if (last7Days == null) {
        break missingId;
      }

      id = AppResources.Id.last90Days;
      TextView last90Days = ViewBindings.findChildViewById(rootView, id);
      if (last90Days == null) {
        break missingId;
      }

      id = AppResources.Id.monthYearText;
      TextView monthYearText = ViewBindings.findChildViewById(rootView, id);
      if (monthYearText == null) {
        break missingId;
      }

      id = AppResources.Id.nextMonth;
      ImageButton nextMonth = ViewBindings.findChildViewById(rootView, id);
      if (nextMonth == null) {
        break missingId;
      }

      id = AppResources.Id.prevMonth;
      ImageButton prevMonth = ViewBindings.findChildViewById(rootView, id);
      if (prevMonth == null) {
        break missingId;
      }

      id = AppResources.Id.weekDaysHeader;
      GridLayout weekDaysHeader = ViewBindings.findChildViewById(rootView, id);
      if (weekDaysHeader == null) {
        break missingId;
      }

      return new DatePickerViewBinding((LinearLayout) rootView, btnNegative, btnPositive,
          calendarGrid, last30Days, last7Days, last90Days, monthYearText, nextMonth, prevMonth,
          weekDaysHeader);
    }
    // Converts the numeric id into its full resource name, including the package, type and entry,
    // so the message shows the layout id rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so it passes through either inflate overload to the caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DatePickerViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes get no LayoutParams from a parent, and the
    // view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DatePickerViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build LayoutParams suited to
    // parent; attaching, when requested, is done separately below.
    View root = inflater.inflate(AppResources.Layout.date_picker_view, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, because it is dereferenced here.
      parent.addView(root);
    }
    // Binding runs after the add, so a missing child throws after the root has already been placed
    // in parent.
    return bind(root);
  }
}
