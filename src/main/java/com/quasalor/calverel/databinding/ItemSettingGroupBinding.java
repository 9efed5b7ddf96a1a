/*
 * Binds the item_setting_group layout, whose root is a single AppCompatTextView that serves as
 * both rootView and tvGroupName.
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

public final class ItemSettingGroupBinding implements ViewBinding {
    @NonNull
    public final AppCompatTextView rootView;

    @NonNull
    public final AppCompatTextView tvGroupName;

    public ItemSettingGroupBinding(@NonNull AppCompatTextView rootView,
            @NonNull AppCompatTextView tvGroupName) {
        this.rootView = rootView;
        this.tvGroupName = tvGroupName;
    }

    @Override
    @NonNull
    public AppCompatTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSettingGroupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSettingGroupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with parent only for layout params; attaching is left to the addView call,
        // which runs only when attachToParent is true.
        View root = inflater.inflate(AppResources.Layout.item_setting_group, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSettingGroupBinding bind(@NonNull View rootView) {
        // Without this check a null root would pass the cast and produce a binding whose two
        // fields are both null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast throws ClassCastException when the root is not an AppCompatTextView, for
        // example if a view from a different layout is passed in.
        AppCompatTextView view = (AppCompatTextView) rootView;

        return new ItemSettingGroupBinding((AppCompatTextView) rootView, view);
    }
}
