/*
 * Binds the item_language_content layout, a LinearLayout row with a selection-state image and a
 * language-name text. bind looks up the two children by ID and aliases the root as
 * languageItemParent. It throws a NullPointerException naming the first child it cannot find.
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

public final class ItemLanguageContentBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView ivSelectedState;

    /**
     * References the same LinearLayout as rootView; bind fills it with the cast root.
     */
    @NonNull
    public final LinearLayout languageItemParent;

    @NonNull
    public final AppCompatTextView tvLanguageName;

    public ItemLanguageContentBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatImageView ivSelectedState,
            @NonNull LinearLayout languageItemParent, @NonNull AppCompatTextView tvLanguageName) {
        this.rootView = rootView;
        this.ivSelectedState = ivSelectedState;
        this.languageItemParent = languageItemParent;
        this.tvLanguageName = tvLanguageName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLanguageContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLanguageContentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with parent but attach set to false gives the root parent-based layout params;
        // the view joins parent only through the addView below.
        View root = inflater.inflate(AppResources.Layout.item_language_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLanguageContentBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block, leaving id at the ID just searched so the
        // throw below can report it.
        missingId: {
            id = AppResources.Id.iv_selected_state;
            AppCompatImageView ivSelectedState = ViewBindings.findChildViewById(rootView, id);
            if (ivSelectedState == null) {
                break missingId;
            }

            // The cast sits between the two lookups. A non-LinearLayout root therefore throws
            // ClassCastException only after iv_selected_state is found; if that image is missing,
            // the missing-view error is raised first.
            LinearLayout languageItemParent = (LinearLayout) rootView;
            id = AppResources.Id.tv_language_name;
            AppCompatTextView tvLanguageName = ViewBindings.findChildViewById(rootView, id);
            if (tvLanguageName == null) {
                break missingId;
            }

            return new ItemLanguageContentBinding((LinearLayout) rootView, ivSelectedState,
                    languageItemParent, tvLanguageName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
