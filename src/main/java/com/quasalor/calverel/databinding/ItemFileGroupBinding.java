/*
 * Inflates or binds the item_file_group layout and exposes its LinearLayout root plus two required
 * children, an image view and a text view. Both inflate overloads delegate to bind. bind looks
 * each child up by ID beneath the root and fails fast if either is absent, so a binding returned
 * by bind holds non-null references.
 */
package com.quasalor.calverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.AppResources;

public final class ItemFileGroupBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView ivEditSelector;

    @NonNull
    public final AppCompatTextView tvFileGroupName;

    public ItemFileGroupBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView ivEditSelector,
            @NonNull AppCompatTextView tvFileGroupName) {
        this.rootView = rootView;
        this.ivEditSelector = ivEditSelector;
        this.tvFileGroupName = tvFileGroupName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFileGroupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFileGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(AppResources.Layout.item_file_group, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFileGroupBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets any failed lookup jump straight to the exception below. id holds
        // the ID last searched, so the message names the first missing view; for example, if the
        // image is found but the text view is not, id is tv_file_group_name.
        missingId: {
            id = AppResources.Id.iv_edit_selector;
            AppCompatImageView ivEditSelector = ViewBindings.findChildViewById(rootView, id);
            if (ivEditSelector == null) {
                break missingId;
            }

            id = AppResources.Id.tv_file_group_name;
            AppCompatTextView tvFileGroupName = ViewBindings.findChildViewById(rootView, id);
            if (tvFileGroupName == null) {
                break missingId;
            }

            return new ItemFileGroupBinding((LinearLayout) rootView, ivEditSelector, tvFileGroupName
            );
        }
        // getResourceName turns the numeric ID into its package:type/entry name, so the error
        // message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
