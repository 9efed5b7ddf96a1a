/*
 * Gives typed access to the views of a layout with a LinearLayout root: a SeekBarWithDots, a title
 * and four text views whose ids refer to a 1080, a 720 and an origin resolution and to a video
 * size. Either inflate overload creates the view tree and passes its root to bind. bind finds each
 * child by id and passes them to the constructor, and getRoot returns the top view. All fields are
 * final and set only by the constructor.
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

import com.quasalor.calverel.widget.SeekBarWithDots;

import app.resources.AppResources;

public final class DialogVideoResolutionSetBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SeekBarWithDots seekBar;

  @NonNull
  public final AppCompatTextView tvAlertTitle;

  @NonNull
  public final AppCompatTextView tvResolution1080;

  @NonNull
  public final AppCompatTextView tvResolution720;

  @NonNull
  public final AppCompatTextView tvResolutionOrigin;

  @NonNull
  public final AppCompatTextView tvVideoSize;

  /**
   * The argument order in bind's return statement must follow this parameter order. Five
   * parameters share the AppCompatTextView type, so a swap still compiles but binds the wrong text
   * view, for example the 720 label in place of the 1080 one.
   */
  public DialogVideoResolutionSetBinding(@NonNull LinearLayout rootView,
      @NonNull SeekBarWithDots seekBar, @NonNull AppCompatTextView tvAlertTitle,
      @NonNull AppCompatTextView tvResolution1080, @NonNull AppCompatTextView tvResolution720,
      @NonNull AppCompatTextView tvResolutionOrigin, @NonNull AppCompatTextView tvVideoSize) {
    this.rootView = rootView;
    this.seekBar = seekBar;
    this.tvAlertTitle = tvAlertTitle;
    this.tvResolution1080 = tvResolution1080;
    this.tvResolution720 = tvResolution720;
    this.tvResolutionOrigin = tvResolutionOrigin;
    this.tvVideoSize = tvVideoSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVideoResolutionSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVideoResolutionSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so bind runs the same way with or without a parent,
    // while passing parent still supplies layout params for the root. When attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(AppResources.Layout.dialog_video_resolution_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVideoResolutionSetBinding bind(@NonNull View rootView) {
    // Records the id being looked up so a missing view can be named in the exception.
    int id;
    // The first lookup that returns null ends the block with id set to that lookup's id, so later
    // views are never searched and only one missing id is ever reported.
    missingId: {
      // The result is typed as SeekBarWithDots, so the layout must declare that widget under
      // seek_bar. A view of any other class there throws ClassCastException at this assignment
      // instead of reporting a missing view.
      id = AppResources.Id.seek_bar;
      SeekBarWithDots seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = AppResources.Id.tv_alert_title;
      AppCompatTextView tvAlertTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertTitle == null) {
        break missingId;
      }

      // The resolution labels are checked in the order 1080, 720, then origin. If the 720 and
      // origin labels are both absent, only tv_resolution_720 appears in the message.
      id = AppResources.Id.tv_resolution_1080;
      AppCompatTextView tvResolution1080 = ViewBindings.findChildViewById(rootView, id);
      if (tvResolution1080 == null) {
        break missingId;
      }

      id = AppResources.Id.tv_resolution_720;
      AppCompatTextView tvResolution720 = ViewBindings.findChildViewById(rootView, id);
      if (tvResolution720 == null) {
        break missingId;
      }

      id = AppResources.Id.tv_resolution_origin;
      AppCompatTextView tvResolutionOrigin = ViewBindings.findChildViewById(rootView, id);
      if (tvResolutionOrigin == null) {
        break missingId;
      }

      id = AppResources.Id.tv_video_size;
      AppCompatTextView tvVideoSize = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoSize == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. The cast requires the inflated root to be a
      // LinearLayout.
      return new DialogVideoResolutionSetBinding((LinearLayout) rootView, seekBar, tvAlertTitle,
          tvResolution1080, tvResolution720, tvResolutionOrigin, tvVideoSize);
    }
    // getResourceName turns the numeric id into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
