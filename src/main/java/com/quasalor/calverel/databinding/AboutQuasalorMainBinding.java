/*
 * Wraps the about_quasalor_main layout. inflate creates the view tree, adds it to the given parent
 * only when asked, and passes the root to bind. bind requires both children, looking up the list
 * first and the toolbar second, and throws NullPointerException with the resource name of the
 * first one it cannot find.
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

/**
 * Holds the views of about_quasalor_main: a RecyclerView and the toolbar under a LinearLayout root.
 */
public final class AboutQuasalorMainBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final RecyclerView recyclerAboutContentList;

  @NonNull
  public final AppToolbar toolbar;

  public AboutQuasalorMainBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerAboutContentList, @NonNull AppToolbar toolbar) {
    this.root = rootView;
    this.recyclerAboutContentList = recyclerAboutContentList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AboutQuasalorMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutQuasalorMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then adding by hand keeps the returned view as the
    // layout root. attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(AppResources.Layout.about_quasalor_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutQuasalorMainBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks to the code after this block with id still set to that view's ID, so
    // the message names it.
    missingId: {
      id = AppResources.Id.recycler_about_content_list;
      RecyclerView recyclerAboutContentList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerAboutContentList == null) {
        break missingId;
      }

      id = AppResources.Id.toolbar;
      AppToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout.
      return new AboutQuasalorMainBinding((LinearLayout) rootView, recyclerAboutContentList, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
