/*
 * Gives typed access to five child views of the quasalor_player_edit layout, whose root must be a
 * FrameLayout. Both inflate overloads build the view tree and pass its root to bind. bind looks up
 * each required id in the order written and either returns a binding holding the references or
 * throws. A binding only stores final view references, so it stays tied to the one tree it was
 * built from.
 */
package com.quasalor.calverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornenex.video.player.view.ThumbnailImageView;

import app.resources.AppResources;

/**
 * Holds the views of the quasalor_player_edit layout. Every field is non-null because bind builds an
 * instance only when all required children are found.
 */
public final class QuasalorPlayerEditBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView ivPauseCover;

  @NonNull
  public final ThumbnailImageView ivThumbnail;

  @NonNull
  public final ImageButton start;

  @NonNull
  public final FrameLayout surfaceContainer;

  @NonNull
  public final RelativeLayout thumbParentView;

  /**
   * Stores the references without checking them, so the non-null promise holds only for instances
   * that come from bind.
   */
  public QuasalorPlayerEditBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView ivPauseCover, @NonNull ThumbnailImageView ivThumbnail,
      @NonNull ImageButton start, @NonNull FrameLayout surfaceContainer,
      @NonNull RelativeLayout thumbParentView) {
    this.rootView = rootView;
    this.ivPauseCover = ivPauseCover;
    this.ivThumbnail = ivThumbnail;
    this.start = start;
    this.surfaceContainer = surfaceContainer;
    this.thumbParentView = thumbParentView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuasalorPlayerEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes have nothing to resolve against, so its
    // LayoutParams from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuasalorPlayerEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that the layout's own root is returned rather than the
    // parent, which bind needs; the parent still supplies LayoutParams.
    View root = inflater.inflate(AppResources.Layout.quasalor_player_edit, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so that flag needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuasalorPlayerEditBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = AppResources.Id.iv_pause_cover;
      // The generic result is cast to the declared type here, so a view with this id but another
      // class throws ClassCastException rather than yielding null.
      AppCompatImageView ivPauseCover = ViewBindings.findChildViewById(rootView, id);
      if (ivPauseCover == null) {
        break missingId;
      }

      id = AppResources.Id.iv_thumbnail;
      ThumbnailImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbnail == null) {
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

      // Throws ClassCastException if the layout root is not itself a FrameLayout.
      return new QuasalorPlayerEditBinding((FrameLayout) rootView, ivPauseCover, ivThumbnail, start,
          surfaceContainer, thumbParentView);
    }
    // getResourceName returns the package:id/name form, so a missing start button gives a message
    // ending in ":id/start".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
