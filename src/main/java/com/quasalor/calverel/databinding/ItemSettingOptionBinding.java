/*
 * Binds the item_setting_option layout: a ConstraintLayout row with a selection-state image and a
 * title text. bind reuses the root as itemParentContent and then resolves the image before the
 * title by ID. A NullPointerException names whichever child is found missing first.
 */
package com.quasalor.calverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.AppResources;

public final class ItemSettingOptionBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Same ConstraintLayout as rootView; bind sets it from the cast root, not from a child search.
     */
    @NonNull
    public final ConstraintLayout itemParentContent;

    @NonNull
    public final AppCompatImageView ivSelectedState;

    @NonNull
    public final AppCompatTextView tvSettingTitle;

    public ItemSettingOptionBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout itemParentContent,
            @NonNull AppCompatImageView ivSelectedState,
            @NonNull AppCompatTextView tvSettingTitle) {
        this.rootView = rootView;
        this.itemParentContent = itemParentContent;
        this.ivSelectedState = ivSelectedState;
        this.tvSettingTitle = tvSettingTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSettingOptionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSettingOptionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root receives layout params from parent without being attached; the following
        // addView attaches it only when attachToParent is true.
        View root = inflater.inflate(AppResources.Layout.item_setting_option, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSettingOptionBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup overwrites id before searching, so when a null result breaks out of this
        // block, id identifies the view that was not found.
        missingId: {
            // The cast runs before any lookup, so a root that is not a ConstraintLayout throws
            // ClassCastException even when both children would be present.
            ConstraintLayout itemParentContent = (ConstraintLayout) rootView;
            id = AppResources.Id.iv_selected_state;
            AppCompatImageView ivSelectedState = ViewBindings.findChildViewById(rootView, id);
            if (ivSelectedState == null) {
                break missingId;
            }

            id = AppResources.Id.tv_setting_title;
            AppCompatTextView tvSettingTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSettingTitle == null) {
                break missingId;
            }

            return new ItemSettingOptionBinding((ConstraintLayout) rootView, itemParentContent,
                    ivSelectedState, tvSettingTitle);
        }
        // For example, with iv_selected_state present and tv_setting_title absent, id is
        // tv_setting_title, and its full resource name is put into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
