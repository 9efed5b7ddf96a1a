/*
 * Captures the current stack with a new Exception and asks StackTraceUtils for a frame keyed by
 * the PrimaryScreen or SecondaryScreen simple name.
 */
package app.trace;

import org.jetbrains.annotations.NotNull;

public final class CallerFrames {
    @NotNull
    public final StackTraceElement getCallerFrame() {
        return StackTraceUtils.getTraceElement(new Exception(), PrimaryScreen.class.getSimpleName());
    }
    @NotNull
    public final StackTraceElement getOwnerFrame() {
        return StackTraceUtils.getTraceElement(new Exception(), SecondaryScreen.class.getSimpleName());
    }
}
