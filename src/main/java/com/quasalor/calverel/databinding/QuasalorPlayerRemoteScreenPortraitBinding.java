/*
 * Gives typed access to 22 child views of the quasalor_player_remote_screen_portrait layout, whose
 * root must be a LinearLayout, including two ViewStubs. Compared with the local portrait binding
 * it has fl_file_control in place of fl_map_content and no video_content_view. It also needs
 * btn_back to be an AppCompatImageButton and title an AppCompatTextView. inflate builds the tree
 * and hands the root to bind, which checks ids in written order and constructs the binding only
 * when every one is present. Because the stubs are captured before inflation, bind must see the
 * tree while both ViewStubs are still in place.
 */
package com.quasalor.calverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornenex.video.player.view.ThumbnailImageView;

import app.resources.AppResources;

/**
 * Holds the views of the quasalor_player_remote_screen_portrait layout, including two ViewStubs
 * captured before inflation. All fields are non-null because bind builds an instance only when
 * every required child is found.
 */
public final class QuasalorPlayerRemoteScreenPortraitBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Declared as AppCompatImageButton, so the layout's btn_back must be that class or a subclass,
   * or bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatImageButton btnBack;

  @NonNull
  public final ImageButton btnNext;

  @NonNull
  public final ImageButton btnPrevious;

  @NonNull
  public final TextView current;

  @NonNull
  public final FrameLayout flFileControl;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageButton fullscreen;

  @NonNull
  public final AppCompatImageView ivPauseCover;

  @NonNull
  public final ThumbnailImageView ivThumbnail;

  @NonNull
  public final ConstraintLayout layoutBottom;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final SeekBar progress;

  @NonNull
  public final ImageButton start;

  /**
   * Plain View type, so any class used for status_bar passes the assignment in bind.
   */
  @NonNull
  public final View statusBar;

  @NonNull
  public final FrameLayout surfaceContainer;

  @NonNull
  public final RelativeLayout thumbParentView;

  /**
   * Requires an AppCompatTextView; a plain TextView with this id would fail the cast in bind.
   */
  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final LinearLayout topControl;

  @NonNull
  public final TextView total;

  @NonNull
  public final AppCompatTextView tvPlayCount;

  /**
   * Still refers to the stub after it is inflated, although the stub has then left the hierarchy;
   * inflating it again throws IllegalStateException.
   */
  @NonNull
  public final ViewStub vsFileLocal;

  @NonNull
  public final ViewStub vsFileRemote;

  /**
   * Stores the 23 references unchecked; only bind enforces that each is present and of the
   * declared type.
   */
  public QuasalorPlayerRemoteScreenPortraitBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton btnBack, @NonNull ImageButton btnNext,
      @NonNull ImageButton btnPrevious, @NonNull TextView current,
      @NonNull FrameLayout flFileControl, @NonNull FrameLayout frameLayout,
      @NonNull ImageButton fullscreen, @NonNull AppCompatImageView ivPauseCover,
      @NonNull ThumbnailImageView ivThumbnail, @NonNull ConstraintLayout layoutBottom,
      @NonNull ProgressBar loading, @NonNull SeekBar progress, @NonNull ImageButton start,
      @NonNull View statusBar, @NonNull FrameLayout surfaceContainer,
      @NonNull RelativeLayout thumbParentView, @NonNull AppCompatTextView title,
      @NonNull LinearLayout topControl, @NonNull TextView total,
      @NonNull AppCompatTextView tvPlayCount, @NonNull ViewStub vsFileLocal,
      @NonNull ViewStub vsFileRemote) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnNext = btnNext;
    this.btnPrevious = btnPrevious;
    this.current = current;
    this.flFileControl = flFileControl;
    this.frameLayout = frameLayout;
    this.fullscreen = fullscreen;
    this.ivPauseCover = ivPauseCover;
    this.ivThumbnail = ivThumbnail;
    this.layoutBottom = layoutBottom;
    this.loading = loading;
    this.progress = progress;
    this.start = start;
    this.statusBar = statusBar;
    this.surfaceContainer = surfaceContainer;
    this.thumbParentView = thumbParentView;
    this.title = title;
    this.topControl = topControl;
    this.total = total;
    this.tvPlayCount = tvPlayCount;
    this.vsFileLocal = vsFileLocal;
    this.vsFileRemote = vsFileRemote;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuasalorPlayerRemoteScreenPortraitBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root's XML layout parameters are not applied, so the caller must give
    // it LayoutParams when adding it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuasalorPlayerRemoteScreenPortraitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so LayoutInflater returns this layout's root; the parent, if any,
    // only supplies LayoutParams here.
    View root = inflater.inflate(AppResources.Layout.quasalor_player_remote_screen_portrait, parent, false);
    if (attachToParent) {
      // Runs only for attachToParent true, which therefore requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuasalorPlayerRemoteScreenPortraitBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = AppResources.Id.btn_back;
      // The unchecked generic cast happens at this assignment, so a btn_back view that is a plain
      // ImageButton throws ClassCastException here.
      AppCompatImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = AppResources.Id.btn_next;
      ImageButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = AppResources.Id.btn_previous;
      ImageButton btnPrevious = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevious == null) {
        break missingId;
      }

      id = AppResources.Id.current;
      TextView current = ViewBindings.findChildViewById(rootView, id);
      if (current == null) {
        break missingId;
      }

      // With fl_file_control and fl_map_content both absent this binding reports fl_file_control,
      // since it never looks up fl_map_content.
      id = AppResources.Id.fl_file_control;
      FrameLayout flFileControl = ViewBindings.findChildViewById(rootView, id);
      if (flFileControl == null) {
        break missingId;
      }

      id = AppResources.Id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = AppResources.Id.fullscreen;
      ImageButton fullscreen = ViewBindings.findChildViewById(rootView, id);
      if (fullscreen == null) {
        break missingId;
      }

      id = AppResources.Id.iv_pause_cover;
      AppCompatImageView ivPauseCover = ViewBindings.findChildViewById(rootView, id);
      if (ivPauseCover == null) {
        break missingId;
      }

      id = AppResources.Id.iv_thumbnail;
      ThumbnailImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = AppResources.Id.layout_bottom;
      ConstraintLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = AppResources.Id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = AppResources.Id.progress;
      SeekBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = AppResources.Id.start;
      ImageButton start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = AppResources.Id.status_bar;
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = AppResources.Id.surface_container;
      FrameLayout surfaceContainer = ViewBindings.findChildViewById(rootView, id);
      if (surfaceContainer == null) {
        break missingId;
      }

      id = AppResources.Id.thumb_parent_view;
      RelativeLayout thumbParentView = ViewBindings.findChildViewById(rootView, id);
      if (thumbParentView == null) {
        break missingId;
      }

      id = AppResources.Id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = AppResources.Id.top_control;
      LinearLayout topControl = ViewBindings.findChildViewById(rootView, id);
      if (topControl == null) {
        break missingId;
      }

      id = AppResources.Id.total;
      TextView total = ViewBindings.findChildViewById(rootView, id);
      if (total == null) {
        break missingId;
      }

      id = AppResources.Id.tv_play_count;
      AppCompatTextView tvPlayCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayCount == null) {
        break missingId;
      }

      id = AppResources.Id.vs_file_local;
      ViewStub vsFileLocal = ViewBindings.findChildViewById(rootView, id);
      if (vsFileLocal == null) {
        break missingId;
      }

      // Fails after vs_file_remote has been inflated, because an inflated stub no longer sits
      // under the root.
      id = AppResources.Id.vs_file_remote;
      ViewStub vsFileRemote = ViewBindings.findChildViewById(rootView, id);
      if (vsFileRemote == null) {
        break missingId;
      }

      // The LinearLayout cast is checked only after all 22 children are found, so a wrong root
      // class surfaces as ClassCastException rather than a missing-id error.
      return new QuasalorPlayerRemoteScreenPortraitBinding((LinearLayout) rootView, btnBack, btnNext,
          btnPrevious, current, flFileControl, frameLayout, fullscreen, ivPauseCover, ivThumbnail,
          layoutBottom, loading, progress, start, statusBar, surfaceContainer, thumbParentView,
          title, topControl, total, tvPlayCount, vsFileLocal, vsFileRemote);
    }
    // getResourceName resolves the id to package:id/name; an id these resources do not know makes
    // that call throw before the NullPointerException is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
