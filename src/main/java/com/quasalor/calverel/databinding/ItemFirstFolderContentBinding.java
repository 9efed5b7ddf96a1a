/*
 * Binds the item_first_folder_content layout, whose root view is itself the text view, so rootView
 * and tvFolderName refer to the same AppCompatTextView instance.
 */
package com.quasalor.calverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import app.resources.AppResources;

public final class ItemFirstFolderContentBinding implements ViewBinding {
    @NonNull
    public final AppCompatTextView rootView;

    @NonNull
    public final AppCompatTextView tvFolderName;

    public ItemFirstFolderContentBinding(@NonNull AppCompatTextView rootView,
            @NonNull AppCompatTextView tvFolderName) {
        this.rootView = rootView;
        this.tvFolderName = tvFolderName;
    }

    @Override
    @NonNull
    public AppCompatTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFirstFolderContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFirstFolderContentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against parent without attaching, so the root gets layout params derived from
        // parent; addView then attaches it only when attachToParent is true.
        View root = inflater.inflate(AppResources.Layout.item_first_folder_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFirstFolderContentBinding bind(@NonNull View rootView) {
        // Without this check a null root would cast without error and yield a binding whose two
        // fields are both null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // No child lookup is needed because the root is the only bound view; the cast throws
        // ClassCastException if another layout's root is passed in.
        AppCompatTextView view = (AppCompatTextView) rootView;

        return new ItemFirstFolderContentBinding((AppCompatTextView) rootView, view);
    }
}
