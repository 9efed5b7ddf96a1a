/*
 * Holds typed references to the views of the landscape player-screen layout, so callers can reach
 * them without repeated lookups. A caller gets an instance from inflate, which builds the layout
 * from AppResources.Layout.quasalor_player_screen_land and hands the root to bind, or calls bind
 * directly on a root inflated elsewhere. bind resolves each child id in a fixed order and builds
 * the binding only when every lookup succeeds; otherwise it throws a NullPointerException naming
 * the first missing id. All fields are final, so an instance keeps the references found at bind
 * time.
 */
package com.quasalor.calverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornenex.video.player.view.ThumbnailImageView;

import app.resources.AppResources;

public final class QuasalorPlayerScreenLandBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts the view it is given to FrameLayout, so the layout's
   * root element must be a FrameLayout.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageButton btnFileAction;

  @NonNull
  public final ImageButton btnFileDelete;

  @NonNull
  public final ImageButton btnNext;

  @NonNull
  public final ImageButton btnPrevious;

  @NonNull
  public final TextView current;

  @NonNull
  public final ImageButton fullscreen;

  @NonNull
  public final AppCompatImageView ivPauseCover;

  /**
   * Declared as the project's ThumbnailImageView, so the view under this id must be that class or
   * a subclass, or the assignment in bind throws ClassCastException.
   */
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

  @NonNull
  public final FrameLayout surfaceContainer;

  @NonNull
  public final RelativeLayout thumbParentView;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout topControl;

  @NonNull
  public final TextView total;

  @NonNull
  public final AppCompatTextView tvPlayCount;

  public QuasalorPlayerScreenLandBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton btnFileAction, @NonNull ImageButton btnFileDelete,
      @NonNull ImageButton btnNext, @NonNull ImageButton btnPrevious, @NonNull TextView current,
      @NonNull ImageButton fullscreen, @NonNull AppCompatImageView ivPauseCover,
      @NonNull ThumbnailImageView ivThumbnail, @NonNull ConstraintLayout layoutBottom,
      @NonNull ProgressBar loading, @NonNull SeekBar progress, @NonNull ImageButton start,
      @NonNull FrameLayout surfaceContainer, @NonNull RelativeLayout thumbParentView,
      @NonNull TextView title, @NonNull LinearLayout topControl, @NonNull TextView total,
      @NonNull AppCompatTextView tvPlayCount) {
    this.rootView = rootView;
    this.btnFileAction = btnFileAction;
    this.btnFileDelete = btnFileDelete;
    this.btnNext = btnNext;
    this.btnPrevious = btnPrevious;
    this.current = current;
    this.fullscreen = fullscreen;
    this.ivPauseCover = ivPauseCover;
    this.ivThumbnail = ivThumbnail;
    this.layoutBottom = layoutBottom;
    this.loading = loading;
    this.progress = progress;
    this.start = start;
    this.surfaceContainer = surfaceContainer;
    this.thumbParentView = thumbParentView;
    this.title = title;
    this.topControl = topControl;
    this.total = total;
    this.tvPlayCount = tvPlayCount;
  }

  /**
   * Returns the same FrameLayout that bind was given, and the narrowed return type spares callers
   * a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no parent LayoutParams to resolve the root's layout_
   * attributes against.
   */
  @NonNull
  public static QuasalorPlayerScreenLandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuasalorPlayerScreenLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build LayoutParams from parent and still
    // return the inflated root; with attach true it would return parent, and bind would then
    // search and cast the wrong view.
    View root = inflater.inflate(AppResources.Layout.quasalor_player_screen_land, parent, false);
    // parent must be non-null whenever attachToParent is true, since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuasalorPlayerScreenLandBinding bind(@NonNull View rootView) {
    // Keeps the id currently being looked up, so after a break it still holds the id of the view
    // that was not found.
    int id;
    // Each failed lookup breaks out of this labeled block to the error path after it; reaching the
    // return inside means every child was found.
    missingId: {
      id = AppResources.Id.btn_file_action;
      // findChildViewById searches the descendants of rootView, not rootView itself, and its
      // generic result is cast at this assignment, so a view of another type under this id throws
      // ClassCastException rather than yielding null.
      ImageButton btnFileAction = ViewBindings.findChildViewById(rootView, id);
      if (btnFileAction == null) {
        break missingId;
      }

      id = AppResources.Id.btn_file_delete;
      ImageButton btnFileDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnFileDelete == null) {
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
      TextView title = ViewBindings.findChildViewById(rootView, id);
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

      // The root cast comes after all child lookups, so a layout whose root is not a FrameLayout
      // fails with ClassCastException only once every child has resolved.
      return new QuasalorPlayerScreenLandBinding((FrameLayout) rootView, btnFileAction, btnFileDelete,
          btnNext, btnPrevious, current, fullscreen, ivPauseCover, ivThumbnail, layoutBottom,
          loading, progress, start, surfaceContainer, thumbParentView, title, topControl, total,
          tvPlayCount);
    }
    // Turns the numeric id left in id into its resource name, for example a name ending in
    // id/btn_next when the btn_next lookup failed; when several views are absent, the lookup order
    // decides which one is reported.
    String missingId = rootView.getResources().getResourceName(id);
    // inflate returns bind's result directly, so this exception also propagates out of both
    // inflate overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
