/*
 * Maps the about_contact_us_en layout onto typed fields: three LinearLayout rows, the toolbar and
 * two text views, all required. inflate builds the view tree from the layout resource, attaches it
 * to a parent only on request, and hands it to bind. bind resolves each child through ViewBindings
 * and builds the binding, or throws NullPointerException naming the first ID it cannot find.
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

import com.quasalor.calverel.widget.AppToolbar;

import app.resources.AppResources;

public final class AboutContactUsEnBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final LinearLayout contactEmail;

  @NonNull
  public final LinearLayout contactFacebook;

  @NonNull
  public final LinearLayout contactWeb;

  @NonNull
  public final AppToolbar toolbar;

  @NonNull
  public final AppCompatTextView tvContactFacebook;

  @NonNull
  public final AppCompatTextView tvContactWeb;

  /**
   * Stores the views as given, without checks; bind is the path that verifies they exist.
   */
  public AboutContactUsEnBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contactEmail,
      @NonNull LinearLayout contactFacebook, @NonNull LinearLayout contactWeb,
      @NonNull AppToolbar toolbar, @NonNull AppCompatTextView tvContactFacebook,
      @NonNull AppCompatTextView tvContactWeb) {
    this.root = rootView;
    this.contactEmail = contactEmail;
    this.contactFacebook = contactFacebook;
    this.contactWeb = contactWeb;
    this.toolbar = toolbar;
    this.tvContactFacebook = tvContactFacebook;
    this.tvContactWeb = tvContactWeb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AboutContactUsEnBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the result unattached, so the caller adds getRoot() wherever it belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutContactUsEnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false even when attaching, because the addView below does the
    // attach and this method must return the layout's own root, not the parent. attachToParent
    // true with a null parent would fail at that addView.
    View root = inflater.inflate(AppResources.Layout.about_contact_us_en, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutContactUsEnBinding bind(@NonNull View rootView) {
    int id;
    // Each step records the ID before searching, so a break leaves id pointing at the first
    // required view not found among rootView's children.
    missingId: {
      id = AppResources.Id.contact_email;
      LinearLayout contactEmail = ViewBindings.findChildViewById(rootView, id);
      if (contactEmail == null) {
        break missingId;
      }

      id = AppResources.Id.contact_facebook;
      LinearLayout contactFacebook = ViewBindings.findChildViewById(rootView, id);
      if (contactFacebook == null) {
        break missingId;
      }

      id = AppResources.Id.contact_web;
      LinearLayout contactWeb = ViewBindings.findChildViewById(rootView, id);
      if (contactWeb == null) {
        break missingId;
      }

      id = AppResources.Id.toolbar;
      AppToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = AppResources.Id.tv_contact_facebook;
      AppCompatTextView tvContactFacebook = ViewBindings.findChildViewById(rootView, id);
      if (tvContactFacebook == null) {
        break missingId;
      }

      id = AppResources.Id.tv_contact_web;
      AppCompatTextView tvContactWeb = ViewBindings.findChildViewById(rootView, id);
      if (tvContactWeb == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the root must be a LinearLayout for the cast
      // to pass.
      return new AboutContactUsEnBinding((LinearLayout) rootView, contactEmail, contactFacebook,
          contactWeb, toolbar, tvContactFacebook, tvContactWeb);
    }
    // Resolves the numeric ID to its resource name so the exception message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
