/*
 * Binds the guide_content_frag layout's five child views to final fields under a LinearLayout
 * root. Creation flows from inflate to bind to the constructor. bind resolves the children by id
 * in a fixed order and throws a NullPointerException naming the first one it cannot find. A
 * returned binding therefore has every field non-null.
 */
package com.quasalor.calverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasalor.calverel.widget.AppToolbar;

import app.resources.AppResources;

public final class GuideContentFragBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnGuideIndex;

  @NonNull
  public final ImageView ivGif;

  @NonNull
  public final AppToolbar toolbar;

  @NonNull
  public final AppCompatTextView tvGuideLarge;

  @NonNull
  public final AppCompatTextView tvGuideSmall;

  /**
   * Assigns without validation, so a binding built here directly gets no check that the views were
   * found or share one tree.
   */
  public GuideContentFragBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnGuideIndex, @NonNull ImageView ivGif,
      @NonNull AppToolbar toolbar, @NonNull AppCompatTextView tvGuideLarge,
      @NonNull AppCompatTextView tvGuideSmall) {
    this.rootView = rootView;
    this.btnGuideIndex = btnGuideIndex;
    this.ivGif = ivGif;
    this.toolbar = toolbar;
    this.tvGuideLarge = tvGuideLarge;
    this.tvGuideSmall = tvGuideSmall;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideContentFragBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the root carries no container layout params
    // until something adds it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideContentFragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params here; attaching is the addView below, which
    // needs parent non-null when attachToParent is true.
    View root = inflater.inflate(AppResources.Layout.guide_content_frag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideContentFragBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names it in the error.
    int id;
    missingId: {
      // The order of checks decides which id the error names: with btn_guide_index and iv_gif both
      // missing, only btn_guide_index is reported.
      id = AppResources.Id.btn_guide_index;
      AppCompatButton btnGuideIndex = ViewBindings.findChildViewById(rootView, id);
      if (btnGuideIndex == null) {
        break missingId;
      }

      id = AppResources.Id.iv_gif;
      ImageView ivGif = ViewBindings.findChildViewById(rootView, id);
      if (ivGif == null) {
        break missingId;
      }

      id = AppResources.Id.toolbar;
      AppToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = AppResources.Id.tv_guide_large;
      AppCompatTextView tvGuideLarge = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideLarge == null) {
        break missingId;
      }

      id = AppResources.Id.tv_guide_small;
      AppCompatTextView tvGuideSmall = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideSmall == null) {
        break missingId;
      }

      // The root is cast last, after all five lookups, so a root of the wrong type surfaces as
      // ClassCastException, not as a missing-view error.
      return new GuideContentFragBinding((LinearLayout) rootView, btnGuideIndex, ivGif, toolbar,
          tvGuideLarge, tvGuideSmall);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
