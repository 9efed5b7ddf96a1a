/*
 * Binds the photo player screen: a LinearLayout root with a title bar holding a back button, title
 * and file index text, plus a PreviewViewPager for the photos and two ViewStubs for the local and
 * remote control bars. inflate builds the view tree and hands it to bind, which resolves the seven
 * children in a fixed order and fails on the first one absent.
 */
package com.quasalor.calverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasalor.calverel.widget.PreviewViewPager;

import app.resources.AppResources;

public final class LayoutPhotoPlayerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton btnBack;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final LinearLayout titleBar;

  @NonNull
  public final AppCompatTextView tvFileIndex;

  @NonNull
  public final PreviewViewPager viewPagerPhotoPreview;

  /**
   * Holds the stub object itself; calling inflate() on it swaps the stub out of the hierarchy and
   * returns the new view, after which this field still points at the detached stub.
   */
  @NonNull
  public final ViewStub vsPhotoLocalControl;

  @NonNull
  public final ViewStub vsPhotoRemoteControl;

  public LayoutPhotoPlayerBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton btnBack, @NonNull AppCompatTextView title,
      @NonNull LinearLayout titleBar, @NonNull AppCompatTextView tvFileIndex,
      @NonNull PreviewViewPager viewPagerPhotoPreview, @NonNull ViewStub vsPhotoLocalControl,
      @NonNull ViewStub vsPhotoRemoteControl) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.title = title;
    this.titleBar = titleBar;
    this.tvFileIndex = tvFileIndex;
    this.viewPagerPhotoPreview = viewPagerPhotoPreview;
    this.vsPhotoLocalControl = vsPhotoLocalControl;
    this.vsPhotoRemoteControl = vsPhotoRemoteControl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPhotoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPhotoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets parent supply the root's layout params;
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(AppResources.Layout.layout_photo_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPhotoPlayerBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run top to bottom and each assigns id first, so when several views are absent only
    // the first, say btn_back, is reported; findChildViewById returns null rather than throwing,
    // which turns any absence into a break.
    missingId: {
      id = AppResources.Id.btn_back;
      AppCompatImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = AppResources.Id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = AppResources.Id.title_bar;
      LinearLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = AppResources.Id.tv_file_index;
      AppCompatTextView tvFileIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvFileIndex == null) {
        break missingId;
      }

      id = AppResources.Id.view_pager_photo_preview;
      PreviewViewPager viewPagerPhotoPreview = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerPhotoPreview == null) {
        break missingId;
      }

      id = AppResources.Id.vs_photo_local_control;
      ViewStub vsPhotoLocalControl = ViewBindings.findChildViewById(rootView, id);
      if (vsPhotoLocalControl == null) {
        break missingId;
      }

      id = AppResources.Id.vs_photo_remote_control;
      ViewStub vsPhotoRemoteControl = ViewBindings.findChildViewById(rootView, id);
      if (vsPhotoRemoteControl == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a root of a different class throws ClassCastException
      // instead of the missing-view exception.
      return new LayoutPhotoPlayerBinding((LinearLayout) rootView, btnBack, title, titleBar,
          tvFileIndex, viewPagerPhotoPreview, vsPhotoLocalControl, vsPhotoRemoteControl);
    }
    // getResourceName returns the package:type/entry form, so the message reads like "Missing
    // required view with ID: <package>:id/tv_file_index".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
