/*
 * Binds the item_setting_none layout, whose only view is an AppCompatTextView root, so rootView
 * and tvSettingValue hold the same object.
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

public final class ItemSettingNoneBinding implements ViewBinding {
    @NonNull
    public final AppCompatTextView rootView;

    @NonNull
    public final AppCompatTextView tvSettingValue;

    public ItemSettingNoneBinding(@NonNull AppCompatTextView rootView,
            @NonNull AppCompatTextView tvSettingValue) {
        this.rootView = rootView;
        this.tvSettingValue = tvSettingValue;
    }

    @Override
    @NonNull
    public AppCompatTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSettingNoneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSettingNoneBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against parent so it picks up matching layout params, but it stays detached
        // unless attachToParent makes the addView call run.
        View root = inflater.inflate(AppResources.Layout.item_setting_none, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSettingNoneBinding bind(@NonNull View rootView) {
        // Casting null would not fail, so this check is what stops a binding from being built with
        // both fields null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other type throws ClassCastException here; no ID lookup is done because
        // the root is the value view.
        AppCompatTextView view = (AppCompatTextView) rootView;

        return new ItemSettingNoneBinding((AppCompatTextView) rootView, view);
    }
}
