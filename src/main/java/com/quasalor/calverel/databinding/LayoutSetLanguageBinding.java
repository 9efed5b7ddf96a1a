/*
 * Binds the language setting screen, a LinearLayout root with an AppToolbar and a RecyclerView for
 * the language list. inflate produces the tree and hands it to bind, which finds the list first
 * and the toolbar second, returning a binding with both or throwing, naming the first one absent.
 */
package com.quasalor.calverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasalor.calverel.widget.AppToolbar;

import app.resources.AppResources;

public final class LayoutSetLanguageBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerLanguageList;

  @NonNull
  public final AppToolbar toolbar;

  public LayoutSetLanguageBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerLanguageList, @NonNull AppToolbar toolbar) {
    this.rootView = rootView;
    this.recyclerLanguageList = recyclerLanguageList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSetLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSetLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params without the tree being attached; attachToParent true adds the
    // root afterward and requires parent to be non-null.
    View root = inflater.inflate(AppResources.Layout.layout_set_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSetLanguageBinding bind(@NonNull View rootView) {
    int id;
    // The order of lookups decides the error: if both views are missing, only
    // recycler_language_list appears in the message, since the block exits on the first null.
    missingId: {
      id = AppResources.Id.recycler_language_list;
      RecyclerView recyclerLanguageList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerLanguageList == null) {
        break missingId;
      }

      id = AppResources.Id.toolbar;
      AppToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new LayoutSetLanguageBinding((LinearLayout) rootView, recyclerLanguageList, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
