/*
 * Binds the about_web_view layout: a progress bar, the toolbar and a MyWebView under a
 * LinearLayout root. inflate builds the layout, attaches it if asked, and calls bind. bind checks
 * the three children in order and either returns the filled binding or throws NullPointerException
 * naming the first missing ID.
 */
package com.quasalor.calverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasalor.calverel.widget.AppToolbar;
import com.quasalor.calverel.widget.MyWebView;

import app.resources.AppResources;

public final class AboutWebViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppToolbar toolbar;

  @NonNull
  public final MyWebView webView;

  /**
   * Assigns the views without checking them; use bind or inflate to get the required-view checks.
   */
  public AboutWebViewBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar progressBar,
      @NonNull AppToolbar toolbar, @NonNull MyWebView webView) {
    this.root = rootView;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AboutWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attach false here means the returned view is the layout root. The add happens only
    // in the branch below, which needs a non-null parent.
    View root = inflater.inflate(AppResources.Layout.about_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutWebViewBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is progressBar, toolbar, then web_view. id is updated before each one, so
    // the reported ID is the first one absent.
    missingId: {
      id = AppResources.Id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = AppResources.Id.toolbar;
      AppToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = AppResources.Id.web_view;
      MyWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new AboutWebViewBinding((LinearLayout) rootView, progressBar, toolbar, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
