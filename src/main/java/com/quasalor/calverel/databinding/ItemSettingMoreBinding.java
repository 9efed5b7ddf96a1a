/*
 * Binds the item_setting_more layout: a LinearLayout row with a title text and a value text. bind
 * aliases the root as itemParentContent and finds the two texts by ID. The first absent text is
 * reported in a NullPointerException carrying its resource name.
 */
package com.quasalor.calverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.AppResources;

public final class ItemSettingMoreBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * Same instance as rootView, set from the cast root in bind.
     */
    @NonNull
    public final LinearLayout itemParentContent;

    @NonNull
    public final AppCompatTextView tvSettingTitle;

    @NonNull
    public final AppCompatTextView tvSettingValue;

    public ItemSettingMoreBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout itemParentContent, @NonNull AppCompatTextView tvSettingTitle,
            @NonNull AppCompatTextView tvSettingValue) {
        this.rootView = rootView;
        this.itemParentContent = itemParentContent;
        this.tvSettingTitle = tvSettingTitle;
        this.tvSettingValue = tvSettingValue;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSettingMoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSettingMoreBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params during inflation, but the root is added to it only by the
        // addView below when attachToParent is true.
        View root = inflater.inflate(AppResources.Layout.item_setting_more, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSettingMoreBinding bind(@NonNull View rootView) {
        int id;
        // Both lookups share id. Breaking out of this block skips the return, so the throw sees
        // the ID of whichever search failed first, with the title checked before the value.
        missingId: {
            // The root is cast, not searched for, since findChildViewById looks only at
            // descendants; a root of another type throws ClassCastException before any lookup.
            LinearLayout itemParentContent = (LinearLayout) rootView;
            id = AppResources.Id.tv_setting_title;
            AppCompatTextView tvSettingTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSettingTitle == null) {
                break missingId;
            }

            id = AppResources.Id.tv_setting_value;
            AppCompatTextView tvSettingValue = ViewBindings.findChildViewById(rootView, id);
            if (tvSettingValue == null) {
                break missingId;
            }

            return new ItemSettingMoreBinding((LinearLayout) rootView, itemParentContent,
                    tvSettingTitle, tvSettingValue);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
