/*
 * Shows a top-anchored transient notification built on BaseTransientTopBar. It holds a
 * SnackNotifyLayout showing either a title with a message or a single large message. make resolves
 * an Activity from a Context and starts from its decor view. makeFromView picks a parent by
 * climbing the view tree, passes the notification layout resource with Gravity.TOP, then fills in
 * the text and duration. SnackCallback carries the dismissal event codes that SnackManager
 * reports, and MsgSnackbarLayout re-measures full-width children so they shrink and stay centered
 * in landscape.
 */
package com.quasalor.calverel.widget.snack;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.appcompat.widget.TintContextWrapper;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.ContentViewCallback;

import java.util.Objects;

import app.resources.AppResources;

public class MessageNotifySnack extends BaseTransientTopBar<MessageNotifySnack> {

    public boolean isPendingDismiss;

    @Nullable
    public final AccessibilityManager accessibilityManager;

    public MessageNotifySnack(@NonNull Context context,
                              @NonNull ViewGroup parent,
                              @NonNull View content,
                              @NonNull ContentViewCallback contentViewCallback,
                              int contentViewLayoutResId,
                              int gravity) {
        super(context, parent, content, contentViewCallback, contentViewLayoutResId, gravity);
        // getSystemService may return null, which is why the field is nullable.
        accessibilityManager =
                (AccessibilityManager) parent.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
    }

    @Nullable
    public static ViewGroup findSuitableParent(View view) {
        ViewGroup fallback = null;
        do {
            if (view instanceof CoordinatorLayout) {
                return (ViewGroup) view;
            } else if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    return (ViewGroup) view;
                } else {
                    fallback = (ViewGroup) view;
                }
            }

            // The walk ends when a parent is not a View, as happens at the root of a window.
            if (view != null) {
                final ViewParent parent = view.getParent();
                view = parent instanceof View ? (View) parent : null;
            }
        } while (view != null);

        return fallback;
    }

    /**
     * Resolves the Activity behind a context by unwrapping ContextWrapper layers recursively.
     * Returns null for a null context or for a context that is neither an Activity nor a wrapper.
     */
    public static Activity findActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else {
            if (context instanceof TintContextWrapper) {
                return unwrapActivity(((TintContextWrapper) context).getBaseContext());
            } else if (context instanceof ContextWrapper) {
                return unwrapActivity(((ContextWrapper) context).getBaseContext());
            }
            return null;
        }
    }

    // Walks down the chain of context wrappers until an Activity is found.
    public static Activity unwrapActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else {
            if (context instanceof TintContextWrapper) {
                return unwrapActivity(((TintContextWrapper) context).getBaseContext());
            } else if (context instanceof ContextWrapper) {
                return unwrapActivity(((ContextWrapper) context).getBaseContext());
            }
            return null;
        }
    }

    /**
     * The context must resolve to an Activity; otherwise activity is null and getWindow throws
     * NullPointerException.
     */
    public static MessageNotifySnack make(@NonNull Context context,
                                    int title,
                                    int message,
                                    int duration) {

        Activity activity = findActivity(context);
        // The parent search climbs upward from the decor view and never looks into its children.
        View view = activity.getWindow().getDecorView();

        return makeFromView(view, title, message, duration);
    }

    public static MessageNotifySnack makeFromView(View view,
                                             int title,
                                             int message,
                                             int duration) {

        ViewGroup parent = findSuitableParent(view);
        // Without a CoordinatorLayout or FrameLayout on the path there is nowhere to attach the
        // bar.
        if (parent == null) {
            throw new IllegalArgumentException(
                    "No suitable parent found from the given view. Please provide a valid view.");
        }

        final SnackNotifyLayout layout = new SnackNotifyLayout(view.getContext());
        // The same SnackNotifyLayout serves as both the content view and its ContentViewCallback.
        MessageNotifySnack snackBar = new MessageNotifySnack(view.getContext(), parent, layout, layout,
                AppResources.Layout.layout_msg_notify, Gravity.TOP);
        snackBar.setTitleAndMessage(title, message);
        snackBar.setDuration(duration);

        return snackBar;
    }

    /**
     * Both ids are string resource ids passed to setText. Child 0 of the bar's view must be the
     * SnackNotifyLayout, and requireNonNull throws if a text view is missing. A title of -1, as in
     * setTitleAndMessage(-1, msg), shows only the large message view. Any other title shows the
     * title and message together and hides the large view.
     */
    public MessageNotifySnack setTitleAndMessage(int titleId, int messageId) {
        SnackNotifyLayout layout = (SnackNotifyLayout) view.getChildAt(0);
        if (titleId == -1) {//only message
            Objects.requireNonNull(layout.getTitleView()).setVisibility(View.GONE);
            Objects.requireNonNull(layout.getMessageView()).setVisibility(View.GONE);
            Objects.requireNonNull(layout.getLargeMessageView()).setVisibility(View.VISIBLE);
            layout.getLargeMessageView().setText(messageId);
        } else {
            Objects.requireNonNull(layout.getTitleView()).setVisibility(View.VISIBLE);
            Objects.requireNonNull(layout.getMessageView()).setVisibility(View.VISIBLE);
            Objects.requireNonNull(layout.getLargeMessageView()).setVisibility(View.GONE);
            Objects.requireNonNull(layout.getTitleView()).setText(titleId);
            Objects.requireNonNull(layout.getMessageView()).setText(messageId);
        }
        return this;
    }

    /**
     * Callback class for {@link MessageNotifySnack} instances.
     */
    public static class SnackCallback extends BaseCallback<MessageNotifySnack> {
        /**
         * These are the event codes handed to onDismissed. SnackManager passes DISMISS_CONSECUTIVE
         * when a new snack displaces the shown one, and DISMISS_TIMEOUT when the scheduled timeout
         * fires.
         */
        public static final int DISMISS_SWIPE = 0;
        public static final int DISMISS_ACTION = 1;
        /** Indicates that the snack was dismissed via a timeout.*/
        public static final int DISMISS_TIMEOUT = 2;
        public static final int DISMISS_MANUAL = 3;
        /**
         * Indicates that the snack was dismissed from a new snack being shown.
         */
        public static final int DISMISS_CONSECUTIVE = 4;

        /**
         * These are empty defaults, so subclasses override only the events they need.
         */
        @Override
        public void onDismissed(MessageNotifySnack transientBottomBar, int event) {}

        @Override
        public void onShown(MessageNotifySnack transientBottomBar) {}
    }
    /**
     * Root layout of the bar; after the normal measure pass it narrows and centers its full-width
     * children.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static final class MsgSnackbarLayout extends BaseTransientTopBar.SnackbarBaseLayout {

        public MsgSnackbarLayout(Context context) {
            super(context);
        }

        public MsgSnackbarLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The first pass fixes this layout's own width and each child's height, and the
            // re-measure below reuses both.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            final int childCount = getChildCount();
            final int availableWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            int w = availableWidth;
            // In landscape the full-width children only take about half of the width
            switch (getResources().getConfiguration().orientation) {
                case Configuration.ORIENTATION_LANDSCAPE:
                    // For example, a measured width of 1000 with 20 padding on each side gives
                    // 960, and landscape cuts it to (int)(960*0.52) = 499.
                    w = (int)(w*0.52);
                    break;
            }
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                // The cast assumes FrameLayout params; any other params type throws
                // ClassCastException.
                FrameLayout.LayoutParams lp =
                        (FrameLayout.LayoutParams) child.getLayoutParams();
                lp.gravity = Gravity.CENTER_HORIZONTAL;
                child.setLayoutParams(lp);
                // Only MATCH_PARENT children are re-measured, and they keep their measured height
                // exactly. Wrap-content children keep their first-pass size and are only centered.
                // This layout's own measured size does not change, so narrowed children leave
                // space on both sides.
                if (child.getLayoutParams().width == LayoutParams.MATCH_PARENT) {
                    child.measure(
                            MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY));
                }
            }

        }

    }
}
