/*
 * Shows short toasts from text or a string resource, using either a passed Context or the one
 * BaseUtils.getContext() returns. All four methods share the static toast field: each cancels the
 * toast it last made before making and showing a new one, so a fresh message replaces the previous
 * one instead of waiting behind it.
 */
package com.lornenex.calverel.app.core.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    /**
     * Last toast made by any method here; null until the first call.
     */
    public static Toast toast;

    public static void showToastText(String text) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(BaseUtils.getContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showToast(int stringId) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(BaseUtils.getContext(), stringId, Toast.LENGTH_SHORT);
        //显示toast
        toast.show();
    }

    public static void showToastInContextText(Context context, String text) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showToastInContext(Context context, int stringId) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, stringId, Toast.LENGTH_SHORT);
        //显示toast
        toast.show();
    }
}
