/*
 * Gives typed access to the landscape live preview layout: a FrameLayout root and fifteen child
 * views. These are seven image buttons, three containers, a linear bar, two image views and two
 * text views. Both inflate methods create the root and pass it to bind. bind looks up each child
 * by id in a fixed order and stops at the first one it cannot find, throwing a
 * NullPointerException that names that id. The constructor stores whatever it is given, so only
 * bind guarantees that every field is non-null.
 */
package com.quasalor.calverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.AppResources;

public final class LayoutLivePrevewLandBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatImageButton btnChangeCamera;

  @NonNull
  public final AppCompatImageButton btnChangeRecordStatus;

  @NonNull
  public final AppCompatImageButton btnChangeScreen;

  @NonNull
  public final AppCompatImageButton btnCalverelSetting;

  @NonNull
  public final AppCompatImageButton btnGuides;

  @NonNull
  public final AppCompatImageButton btnSoundSwitch;

  @NonNull
  public final AppCompatImageButton btnTakePicture;

  @NonNull
  public final ConstraintLayout clRightControl;

  @NonNull
  public final FrameLayout flFullScreenContainer;

  @NonNull
  public final FrameLayout flVideoContainer;

  @NonNull
  public final AppCompatImageView ivRecordStatus;

  @NonNull
  public final LinearLayout llTopControl;

  @NonNull
  public final AppCompatImageView referenceLines;

  @NonNull
  public final AppCompatTextView tvTimelapseRecordState;

  @NonNull
  public final AppCompatTextView tvVideoResolution;

  /**
   * No checks happen here. Callers building a binding directly must supply all sixteen views
   * themselves.
   */
  public LayoutLivePrevewLandBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageButton btnChangeCamera,
      @NonNull AppCompatImageButton btnChangeRecordStatus,
      @NonNull AppCompatImageButton btnChangeScreen,
      @NonNull AppCompatImageButton btnCalverelSetting, @NonNull AppCompatImageButton btnGuides,
      @NonNull AppCompatImageButton btnSoundSwitch, @NonNull AppCompatImageButton btnTakePicture,
      @NonNull ConstraintLayout clRightControl, @NonNull FrameLayout flFullScreenContainer,
      @NonNull FrameLayout flVideoContainer, @NonNull AppCompatImageView ivRecordStatus,
      @NonNull LinearLayout llTopControl, @NonNull AppCompatImageView referenceLines,
      @NonNull AppCompatTextView tvTimelapseRecordState,
      @NonNull AppCompatTextView tvVideoResolution) {
    this.rootView = rootView;
    this.btnChangeCamera = btnChangeCamera;
    this.btnChangeRecordStatus = btnChangeRecordStatus;
    this.btnChangeScreen = btnChangeScreen;
    this.btnCalverelSetting = btnCalverelSetting;
    this.btnGuides = btnGuides;
    this.btnSoundSwitch = btnSoundSwitch;
    this.btnTakePicture = btnTakePicture;
    this.clRightControl = clRightControl;
    this.flFullScreenContainer = flFullScreenContainer;
    this.flVideoContainer = flVideoContainer;
    this.ivRecordStatus = ivRecordStatus;
    this.llTopControl = llTopControl;
    this.referenceLines = referenceLines;
    this.tvTimelapseRecordState = tvTimelapseRecordState;
    this.tvVideoResolution = tvVideoResolution;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLivePrevewLandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLivePrevewLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent with attachToRoot false sizes the root with the parent's
    // layout params but leaves adding it to the code just below.
    View root = inflater.inflate(AppResources.Layout.layout_live_prevew_land, parent, false);
    if (attachToParent) {
      // This dereferences parent, so attachToParent true with a null parent is not allowed.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLivePrevewLandBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Every lookup that returns null breaks to the statements after this block. Only a run where
    // all fifteen lookups succeed reaches the return.
    missingId: {
      // The id is stored before each lookup so that, at any break, it names exactly the view that
      // was missing.
      id = AppResources.Id.btn_change_camera;
      // findChildViewById returns a generic View type that is assigned straight to the declared
      // type. A view with this id but a different class therefore fails with ClassCastException
      // rather than the missing-view message.
      AppCompatImageButton btnChangeCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeCamera == null) {
        break missingId;
      }

      id = AppResources.Id.btn_change_record_status;
      AppCompatImageButton btnChangeRecordStatus = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeRecordStatus == null) {
        break missingId;
      }

      id = AppResources.Id.btn_change_screen;
      AppCompatImageButton btnChangeScreen = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeScreen == null) {
        break missingId;
      }

      id = AppResources.Id.btn_calverel_setting;
      AppCompatImageButton btnCalverelSetting = ViewBindings.findChildViewById(rootView, id);
      if (btnCalverelSetting == null) {
        break missingId;
      }

      id = AppResources.Id.btn_guides;
      AppCompatImageButton btnGuides = ViewBindings.findChildViewById(rootView, id);
      if (btnGuides == null) {
        break missingId;
      }

      id = AppResources.Id.btn_sound_switch;
      AppCompatImageButton btnSoundSwitch = ViewBindings.findChildViewById(rootView, id);
      if (btnSoundSwitch == null) {
        break missingId;
      }

      id = AppResources.Id.btn_take_picture;
      AppCompatImageButton btnTakePicture = ViewBindings.findChildViewById(rootView, id);
      if (btnTakePicture == null) {
        break missingId;
      }

      // The order of these checks decides which id is reported. For example, if cl_right_control
      // and tv_video_resolution are both absent, the search stops here, and only cl_right_control
      // appears in the exception.
      id = AppResources.Id.cl_right_control;
      ConstraintLayout clRightControl = ViewBindings.findChildViewById(rootView, id);
      if (clRightControl == null) {
        break missingId;
      }

      id = AppResources.Id.fl_full_screen_container;
      FrameLayout flFullScreenContainer = ViewBindings.findChildViewById(rootView, id);
      if (flFullScreenContainer == null) {
        break missingId;
      }

      id = AppResources.Id.fl_video_container;
      FrameLayout flVideoContainer = ViewBindings.findChildViewById(rootView, id);
      if (flVideoContainer == null) {
        break missingId;
      }

      id = AppResources.Id.iv_record_status;
      AppCompatImageView ivRecordStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordStatus == null) {
        break missingId;
      }

      id = AppResources.Id.ll_top_control;
      LinearLayout llTopControl = ViewBindings.findChildViewById(rootView, id);
      if (llTopControl == null) {
        break missingId;
      }

      id = AppResources.Id.reference_lines;
      AppCompatImageView referenceLines = ViewBindings.findChildViewById(rootView, id);
      if (referenceLines == null) {
        break missingId;
      }

      id = AppResources.Id.tv_timelapse_record_state;
      AppCompatTextView tvTimelapseRecordState = ViewBindings.findChildViewById(rootView, id);
      if (tvTimelapseRecordState == null) {
        break missingId;
      }

      id = AppResources.Id.tv_video_resolution;
      AppCompatTextView tvVideoResolution = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoResolution == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after every child is found. A root of another type
      // therefore throws ClassCastException here, after the lookups, not before them.
      return new LayoutLivePrevewLandBinding((FrameLayout) rootView, btnChangeCamera,
          btnChangeRecordStatus, btnChangeScreen, btnCalverelSetting, btnGuides, btnSoundSwitch,
          btnTakePicture, clRightControl, flFullScreenContainer, flVideoContainer, ivRecordStatus,
          llTopControl, referenceLines, tvTimelapseRecordState, tvVideoResolution);
    }
    // Every break follows an assignment to id, so id is always set here. getResourceName turns it
    // into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
