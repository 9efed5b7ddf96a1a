/*
 * Inflates or binds the item_folder_content layout: a ConstraintLayout root holding two image
 * views and two text views. bind resolves the four children by ID and stops at the first missing
 * one with a NullPointerException that names it. If all four are found, it builds the binding from
 * them. folderParentView is the root itself, so it and rootView point to the same
 * ConstraintLayout.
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

public final class ItemFolderContentBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Alias of rootView: bind assigns the root itself here rather than searching for a child.
     */
    @NonNull
    public final ConstraintLayout folderParentView;

    @NonNull
    public final AppCompatImageView ivFileTypeArrow;

    @NonNull
    public final AppCompatImageView ivFolderImage;

    @NonNull
    public final AppCompatTextView tvFolderCount;

    @NonNull
    public final AppCompatTextView tvFolderName;

    public ItemFolderContentBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout folderParentView, @NonNull AppCompatImageView ivFileTypeArrow,
            @NonNull AppCompatImageView ivFolderImage, @NonNull AppCompatTextView tvFolderCount,
            @NonNull AppCompatTextView tvFolderName) {
        this.rootView = rootView;
        this.folderParentView = folderParentView;
        this.ivFileTypeArrow = ivFileTypeArrow;
        this.ivFolderImage = ivFolderImage;
        this.tvFolderCount = tvFolderCount;
        this.tvFolderName = tvFolderName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFolderContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFolderContentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated with parent's layout params but left detached, so attaching happens
        // only through the addView call when requested.
        View root = inflater.inflate(AppResources.Layout.item_folder_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFolderContentBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in field order. Each null result breaks out of this labeled block with id
        // still set to the ID just searched, which skips the return and reaches the throw below.
        missingId: {
            // The root is cast rather than looked up, because findChildViewById searches only
            // beneath the root, never the root itself; a root that is not a ConstraintLayout
            // throws ClassCastException here.
            ConstraintLayout folderParentView = (ConstraintLayout) rootView;
            id = AppResources.Id.iv_file_type_arrow;
            AppCompatImageView ivFileTypeArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivFileTypeArrow == null) {
                break missingId;
            }

            id = AppResources.Id.iv_folder_image;
            AppCompatImageView ivFolderImage = ViewBindings.findChildViewById(rootView, id);
            if (ivFolderImage == null) {
                break missingId;
            }

            id = AppResources.Id.tv_folder_count;
            AppCompatTextView tvFolderCount = ViewBindings.findChildViewById(rootView, id);
            if (tvFolderCount == null) {
                break missingId;
            }

            id = AppResources.Id.tv_folder_name;
            AppCompatTextView tvFolderName = ViewBindings.findChildViewById(rootView, id);
            if (tvFolderName == null) {
                break missingId;
            }

            return new ItemFolderContentBinding((ConstraintLayout) rootView, folderParentView, ivFileTypeArrow,
                    ivFolderImage, tvFolderCount, tvFolderName);
        }
        // For example, if both images are found but tv_folder_count is absent, id holds that ID,
        // and the message carries the resource's full package:type/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
