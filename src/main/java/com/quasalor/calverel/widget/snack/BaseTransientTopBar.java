package com.quasalor.calverel.widget.snack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.material.snackbar.ContentViewCallback;

/**
 * A transient bar shown at the given gravity of its parent: the bar layout (contentViewLayoutResId,
 * a SnackbarBaseLayout) holds the content view as its first child.
 */
public abstract class BaseTransientTopBar<B extends BaseTransientTopBar<B>> {

    @NonNull
    protected final SnackbarBaseLayout view;
    private int duration;

    protected BaseTransientTopBar(@NonNull Context context,
                                  @NonNull ViewGroup parent,
                                  @NonNull View content,
                                  @NonNull ContentViewCallback contentViewCallback,
                                  int contentViewLayoutResId,
                                  int gravity) {
        view = (SnackbarBaseLayout) LayoutInflater.from(context).inflate(contentViewLayoutResId, parent, false);
        view.addView(content);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
        view.setLayoutParams(params);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public B setDuration(int duration) {
        this.duration = duration;
        return (B) this;
    }

    /** Told when the bar has been shown and when it has been dismissed (with the event's code). */
    public abstract static class BaseCallback<B> {
        public void onShown(B transientBar) {
        }

        public void onDismissed(B transientBar, int event) {
        }
    }

    /** The bar's own layout, which the content view is added to. */
    public static class SnackbarBaseLayout extends FrameLayout {
        public SnackbarBaseLayout(@NonNull Context context) {
            super(context);
        }

        public SnackbarBaseLayout(@NonNull Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }
}
