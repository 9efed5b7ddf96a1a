/*
 * Receives start, stop and error events, with the error passed as a non-null exception.
 */
package com.quasalor.calverel.mvp.live;

import org.jetbrains.annotations.NotNull;

public interface LiveCallback {
    void onStart();
    void onStop();
    void onError(@NotNull Exception e);
}
