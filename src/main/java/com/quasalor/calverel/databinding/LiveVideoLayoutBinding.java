/*
 * Binds the live video layout: a FrameLayout root holding an error play button, a loading frame, a
 * surface container and a progress image. inflate creates the view tree and hands it to bind. bind
 * looks up each child by id in a fixed order and builds the binding only when all four are found.
 * The first missing child aborts the lookups, and its id names the view in the thrown exception.
 */
package com.quasalor.calverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.AppResources;

public final class LiveVideoLayoutBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView btnPlayError;

  @NonNull
  public final FrameLayout flLoading;

  @NonNull
  public final RelativeLayout surfaceContainer;

  @NonNull
  public final ImageView videoProgress;

  public LiveVideoLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView btnPlayError, @NonNull FrameLayout flLoading,
      @NonNull RelativeLayout surfaceContainer, @NonNull ImageView videoProgress) {
    this.rootView = rootView;
    this.btnPlayError = btnPlayError;
    this.flLoading = flLoading;
    this.surfaceContainer = surfaceContainer;
    this.videoProgress = videoProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveVideoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveVideoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater take the root's layout params from it. false defers
    // attaching to the explicit addView below.
    View root = inflater.inflate(AppResources.Layout.live_video_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveVideoLayoutBinding bind(@NonNull View rootView) {
    // id always holds the id of the last lookup attempted, so after a break it identifies the
    // missing view.
    int id;
    missingId: {
      id = AppResources.Id.btn_play_error;
      // A view of another type found under this id fails the cast with ClassCastException, not the
      // missing-view error.
      AppCompatImageView btnPlayError = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnPlayError == null) {
        break missingId;
      }

      id = AppResources.Id.fl_loading;
      FrameLayout flLoading = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flLoading == null) {
        break missingId;
      }

      id = AppResources.Id.surface_container;
      RelativeLayout surfaceContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (surfaceContainer == null) {
        break missingId;
      }

      id = AppResources.Id.video_progress;
      ImageView videoProgress = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (videoProgress == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root cast assumes the layout's top element
      // is a FrameLayout.
      return new LiveVideoLayoutBinding((FrameLayout) rootView, btnPlayError, flLoading,
          surfaceContainer, videoProgress);
    }
    // Example: if surface_container is absent, id still holds that id here, and the message ends
    // with its full resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
