/*
 * Wraps the item_file_empty layout, whose root is a LinearLayout, so callers can inflate it and
 * keep a typed handle to that root. Both inflate overloads end in bind, which only casts the root
 * because the layout exposes no child views.
 */
package com.quasalor.calverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.resources.AppResources;

public final class ItemFileEmptyBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    public ItemFileEmptyBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFileEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFileEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater build layout params from
        // parent without adding the view; the explicit addView below attaches it only when asked.
        View root = inflater.inflate(AppResources.Layout.item_file_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFileEmptyBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ItemFileEmptyBinding((LinearLayout) rootView);
    }
}
