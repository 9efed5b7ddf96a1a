/*
 * Binds the player layout's view tree to typed fields: a FrameLayout root and one QuasalorPlayer
 * child. Both inflate overloads pass the created root to bind, which looks up the player by id and
 * either returns a filled binding or throws NullPointerException naming the id it could not find.
 */
package com.quasalor.calverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasalor.calverel.widget.video.QuasalorPlayer;

import app.resources.AppResources;

/**
 * videoParentLayout and rootView refer to the same FrameLayout; only quasalorVideoView is a separate
 * child.
 */
public final class QuasalorLayoutPlayerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout videoParentLayout;

  @NonNull
  public final com.quasalor.calverel.widget.video.QuasalorPlayer quasalorVideoView;

  public QuasalorLayoutPlayerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout videoParentLayout,
      @NonNull com.quasalor.calverel.widget.video.QuasalorPlayer quasalorVideoView) {
    this.rootView = rootView;
    this.videoParentLayout = videoParentLayout;
    this.quasalorVideoView = quasalorVideoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuasalorLayoutPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuasalorLayoutPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is refused at this call so the inflater returns the new root rather than parent,
    // while parent still supplies LayoutParams; addView below attaches by hand, and throws
    // NullPointerException when attachToParent is true but parent is null.
    View root = inflater.inflate(AppResources.Layout.quasalor_layout_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuasalorLayoutPlayerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root layout itself serves as the video parent layout.
      FrameLayout videoParentLayout = (FrameLayout) rootView;

      id = AppResources.Id.quasalor_video_view;
      // The lookup covers the root's descendants only, and the generic result is cast at this
      // assignment, so a view with this id but another class throws ClassCastException rather than
      // breaking out.
      QuasalorPlayer quasalorVideoView = ViewBindings.findChildViewById(rootView, id);
      if (quasalorVideoView == null) {
        break missingId;
      }

      return new QuasalorLayoutPlayerBinding((FrameLayout) rootView, videoParentLayout, quasalorVideoView);
    }
    // quasalor_video_view is the only lookup that can break out, so this message always names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
