/*
 * Binds the main screen layout: a LinearLayout root with three buttons and a content frame. Both
 * inflate forms lead into bind. bind resolves the four children by id in turn and throws at the
 * first one it cannot find, naming it by resource name.
 */
package com.quasalor.calverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.AppResources;

public final class MainActBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnAbout;

  @NonNull
  public final AppCompatButton btnAlbum;

  @NonNull
  public final AppCompatButton btnConnect;

  @NonNull
  public final FrameLayout flContent;

  public MainActBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton btnAbout,
      @NonNull AppCompatButton btnAlbum, @NonNull AppCompatButton btnConnect,
      @NonNull FrameLayout flContent) {
    this.rootView = rootView;
    this.btnAbout = btnAbout;
    this.btnAlbum = btnAlbum;
    this.btnConnect = btnConnect;
    this.flContent = flContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the returned view is always the layout's own root,
    // never the parent. Attaching happens below only when asked.
    View root = inflater.inflate(AppResources.Layout.main_act, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id left at the missing view. For
    // example, if both earlier buttons exist but btn_connect does not, id holds btn_connect.
    missingId: {
      id = AppResources.Id.btn_about;
      AppCompatButton btnAbout = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (btnAbout == null) {
        break missingId;
      }

      id = AppResources.Id.btn_album;
      AppCompatButton btnAlbum = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (btnAlbum == null) {
        break missingId;
      }

      id = AppResources.Id.btn_connect;
      AppCompatButton btnConnect = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (btnConnect == null) {
        break missingId;
      }

      id = AppResources.Id.fl_content;
      FrameLayout flContent = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a LinearLayout.
      return new MainActBinding((LinearLayout) rootView, btnAbout, btnAlbum, btnConnect,
          flContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
