/*
 * Gives typed access to the portrait live preview layout: a RelativeLayout root and eighteen child
 * views. These include ten image buttons, several containers, a toolbar, two image views and three
 * text views. Both inflate methods create the root and hand it to bind. bind resolves each child
 * by id in a set order and, at the first miss, throws a NullPointerException carrying that view's
 * resource name. Only bind checks the views; the constructor stores its arguments as given.
 */
package com.quasalor.calverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.AppResources;

public final class LayoutLivePrevewPortraitBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout bottomControlParent;

  @NonNull
  public final AppCompatImageButton btnBack;

  @NonNull
  public final AppCompatImageButton btnChangeCamera;

  @NonNull
  public final AppCompatImageButton btnChangeRecordStatus;

  @NonNull
  public final AppCompatImageButton btnChangeScreen;

  @NonNull
  public final AppCompatImageButton btnCalverelSetting;

  @NonNull
  public final AppCompatImageButton btnFile;

  @NonNull
  public final AppCompatImageButton btnGuides;

  @NonNull
  public final AppCompatImageButton btnSoundSwitch;

  @NonNull
  public final AppCompatImageButton btnTakePicture;

  @NonNull
  public final FrameLayout flVideoContainer;

  @NonNull
  public final AppCompatImageView ivRecordStatus;

  @NonNull
  public final LinearLayout llToolbar;

  @NonNull
  public final AppCompatImageView referenceLines;

  @NonNull
  public final TextView tvPreviewTips;

  @NonNull
  public final AppCompatTextView tvTimelapseRecordState;

  @NonNull
  public final AppCompatTextView tvVideoResolution;

  @NonNull
  public final ConstraintLayout videoContainer;

  /**
   * The constructor takes the root first and then the children in the same order bind looks them
   * up. Arguments are positional, so swapping two of the same type would compile without error.
   */
  public LayoutLivePrevewPortraitBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout bottomControlParent, @NonNull AppCompatImageButton btnBack,
      @NonNull AppCompatImageButton btnChangeCamera,
      @NonNull AppCompatImageButton btnChangeRecordStatus,
      @NonNull AppCompatImageButton btnChangeScreen,
      @NonNull AppCompatImageButton btnCalverelSetting, @NonNull AppCompatImageButton btnFile,
      @NonNull AppCompatImageButton btnGuides, @NonNull AppCompatImageButton btnSoundSwitch,
      @NonNull AppCompatImageButton btnTakePicture, @NonNull FrameLayout flVideoContainer,
      @NonNull AppCompatImageView ivRecordStatus, @NonNull LinearLayout llToolbar,
      @NonNull AppCompatImageView referenceLines, @NonNull TextView tvPreviewTips,
      @NonNull AppCompatTextView tvTimelapseRecordState,
      @NonNull AppCompatTextView tvVideoResolution, @NonNull ConstraintLayout videoContainer) {
    this.rootView = rootView;
    this.bottomControlParent = bottomControlParent;
    this.btnBack = btnBack;
    this.btnChangeCamera = btnChangeCamera;
    this.btnChangeRecordStatus = btnChangeRecordStatus;
    this.btnChangeScreen = btnChangeScreen;
    this.btnCalverelSetting = btnCalverelSetting;
    this.btnFile = btnFile;
    this.btnGuides = btnGuides;
    this.btnSoundSwitch = btnSoundSwitch;
    this.btnTakePicture = btnTakePicture;
    this.flVideoContainer = flVideoContainer;
    this.ivRecordStatus = ivRecordStatus;
    this.llToolbar = llToolbar;
    this.referenceLines = referenceLines;
    this.tvPreviewTips = tvPreviewTips;
    this.tvTimelapseRecordState = tvTimelapseRecordState;
    this.tvVideoResolution = tvVideoResolution;
    this.videoContainer = videoContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLivePrevewPortraitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLivePrevewPortraitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params during inflation. Attaching is done separately below and
    // only on request.
    View root = inflater.inflate(AppResources.Layout.layout_live_prevew_portrait, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLivePrevewPortraitBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Any lookup that returns null leaves this block early. The code after it then reports the id
    // held at that moment.
    missingId: {
      // The search starts with bottom_control_parent, so a layout missing that view and any later
      // one reports bottom_control_parent.
      id = AppResources.Id.bottom_control_parent;
      // The generic result is cast to the declared type on assignment. A view with this id but a
      // different class throws ClassCastException instead of the missing-view message.
      ConstraintLayout bottomControlParent = ViewBindings.findChildViewById(rootView, id);
      if (bottomControlParent == null) {
        break missingId;
      }

      id = AppResources.Id.btn_back;
      AppCompatImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = AppResources.Id.btn_change_camera;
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

      id = AppResources.Id.btn_file;
      AppCompatImageButton btnFile = ViewBindings.findChildViewById(rootView, id);
      if (btnFile == null) {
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

      id = AppResources.Id.ll_toolbar;
      LinearLayout llToolbar = ViewBindings.findChildViewById(rootView, id);
      if (llToolbar == null) {
        break missingId;
      }

      id = AppResources.Id.reference_lines;
      AppCompatImageView referenceLines = ViewBindings.findChildViewById(rootView, id);
      if (referenceLines == null) {
        break missingId;
      }

      id = AppResources.Id.tv_preview_tips;
      // This is a plain TextView, unlike the two AppCompatTextView fields after it. A view with
      // this id must be at least a TextView for the assignment to succeed.
      TextView tvPreviewTips = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviewTips == null) {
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

      // video_container is the eighteenth and last lookup, so it is reported only when every
      // earlier view was found.
      id = AppResources.Id.video_container;
      ConstraintLayout videoContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after all lookups succeed. A root of another type
      // therefore fails here with ClassCastException.
      return new LayoutLivePrevewPortraitBinding((RelativeLayout) rootView, bottomControlParent,
          btnBack, btnChangeCamera, btnChangeRecordStatus, btnChangeScreen, btnCalverelSetting,
          btnFile, btnGuides, btnSoundSwitch, btnTakePicture, flVideoContainer, ivRecordStatus,
          llToolbar, referenceLines, tvPreviewTips, tvTimelapseRecordState, tvVideoResolution,
          videoContainer);
    }
    // id always holds the view that failed, since each break follows its assignment.
    // getResourceName expands it into a readable name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
