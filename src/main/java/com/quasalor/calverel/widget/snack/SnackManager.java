package com.quasalor.calverel.widget.snack;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

/**
 * Tracks at most one shown snack (current) and one waiting snack (next). Presenters are held
 * weakly, so one that has been collected is treated as gone.
 */
public class SnackManager {

    public static final int MSG_DISMISS = 0;
    public static final int SHORT_DURATION = 1500;
    public static final int LONG_DURATION = 2750;
    public static SnackManager instance;
    public static SnackManager getInstance() {
        if(instance==null) {
            instance = new SnackManager();
        }
        return instance;
    }

    @NonNull
    public final Object lock = new Object();
    @NonNull
    public final Handler handler;
    @Nullable
    public SnackRecord currentRecord;
    @Nullable
    public SnackRecord nextRecord;

    public interface SnackPresenter {
        void dismiss(int event);
        void show();
    }

    public static class SnackRecord {
        @NonNull
        public final WeakReference<SnackPresenter> callbackRef;
        public int duration;
        public boolean paused;
        public SnackRecord(int duration, SnackPresenter callback) {
            this.callbackRef = new WeakReference<>(callback);
            this.duration = duration;
        }
        /**
         * Compares by identity. A null presenter, or a record whose presenter was collected, never
         * matches.
         */
        public boolean matches(@Nullable SnackPresenter callback) {
            return callback != null && callbackRef.get() == callback;
        }
    }

    public SnackManager() {
        // Timeouts fire on the main thread. Each timeout message carries its record as obj, which
        // lets removeCallbacksAndMessages(record) cancel only that record's timeout.
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message message) {
                switch (message.what) {
                    case MSG_DISMISS:
                        handleTimeout((SnackRecord) message.obj);
                        return true;
                }
                return false;
            }
        });
    }

    /**
     * Called to show a snack.
     *
     * @param duration                 How long to display the message: -1 for short, -2 for
     *                                 indefinite, 0 for long, or a custom duration in milliseconds.
     * @param callback                The {@link SnackPresenter} to show.
     */
    public void show(int duration, SnackPresenter callback) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                // Means that the callback is already in the queue. We'll just update the duration
                currentRecord.duration = duration;

                // If this is the SnackRecord that is currently being shown, we'll just update
                // the timeout
                handler.removeCallbacksAndMessages(currentRecord);
                scheduleTimeout(currentRecord);
                return;
            } else if (isNext(callback)) {
                // Any other presenter replaces the queued one, which is dropped without a dismiss
                // call.
                nextRecord.duration = duration;
            } else {
                // Else, we need to create a new record and queue it
                nextRecord = new SnackRecord(duration, callback);
            }

            // While the current presenter still exists, the next one shows only after it reports
            // onDismissed. If it was collected, dismissRecord returns false and the next one shows
            // at once.
            if (currentRecord != null && dismissRecord(currentRecord, MessageNotifySnack.SnackCallback.DISMISS_CONSECUTIVE)) {
                // If we currently have a snack, try and dismiss it and return early
                return;
            }

            // Clear the current record and kick off the next one
            currentRecord = null;
            showNext();
        }
    }
    /**
     * Dismisses the snack currently shown to the {@code callback}.
     *
     * @param callback The callback for the {@link SnackPresenter} we want to dismiss.
     * @param event The event to report to {@code callback}.
     */
    public void dismiss(SnackPresenter callback, int event) {
        // Only asks the presenter to dismiss. The records stay in place until onDismissed runs.
        synchronized (lock) {
            if (isCurrent(callback)) {
                dismissRecord(currentRecord, event);
            } else if (isNext(callback)) {
                dismissRecord(nextRecord, event);
            }
        }
    }

    /**
     * Timeouts for records that are no longer current or next are ignored.
     */
    public void handleTimeout(@NonNull SnackRecord record) {
        synchronized (lock) {
            if(currentRecord == record || nextRecord == record) {
                dismissRecord(record, MessageNotifySnack.SnackCallback.DISMISS_TIMEOUT);
            }
        }
    }

    public boolean isShowing(SnackPresenter callback) {
        synchronized (lock) {
            return isCurrent(callback);
        }
    }
    public boolean isShownOrQueued(SnackPresenter callback) {
        synchronized (lock) {
            return isCurrent(callback) || isNext(callback);
        }
    }

    public final boolean isCurrent(SnackPresenter callback) {
        return currentRecord != null && currentRecord.matches(callback);
    }

    public final boolean isNext(SnackPresenter callback) {
        return nextRecord != null && nextRecord.matches(callback);
    }
    /**
     * Presenters must call this once dismissed, or the queued snack never shows.
     */
    public void onDismissed(SnackPresenter callback) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                // If the callback is from a snack currently shown, remove it and show a new one
                currentRecord = null;
                if (nextRecord != null) {
                    showNext();
                }
            }
        }
    }
    /**
     * The timeout starts when the presenter reports it is shown, not in show().
     */
    public void onShown(SnackPresenter callback) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                scheduleTimeout(currentRecord);
            }
        }
    }
    /**
     * A later resume restarts the full duration, not the remaining time.
     */
    public void pauseTimeout(SnackPresenter callback) {
        synchronized (lock) {
            if (isCurrent(callback) && !currentRecord.paused) {
                currentRecord.paused = true;
                handler.removeCallbacksAndMessages(currentRecord);
            }
        }
    }
    /**
     * Restarts the timeout of the shown snack if it was paused.
     */
    public void resumeTimeout(SnackPresenter callback) {
        synchronized (lock) {
            if (isCurrent(callback) && currentRecord.paused) {
                currentRecord.paused = false;
                scheduleTimeout(currentRecord);
            }
        }
    }

    /**
     * -2 never times out and positive values are milliseconds. -1 means 1500 ms, and every other
     * value, including 0, means 2750 ms.
     */
    public final void scheduleTimeout(@NonNull SnackRecord record) {
        if (record.duration == -2) {
            // An indefinite duration (-2) never gets a timeout
            return;
        }

        int durationMs = LONG_DURATION;
        if (record.duration > 0) {
            durationMs = record.duration;
        } else if (record.duration == -1) {
            durationMs = SHORT_DURATION;
        }
        // Keeps at most one pending timeout per record.
        handler.removeCallbacksAndMessages(record);
        handler.sendMessageDelayed(Message.obtain(handler, MSG_DISMISS, record), durationMs);
    }

    /**
     * Returns false, and cancels nothing, when the presenter has been collected.
     */
    public final boolean dismissRecord(@NonNull SnackRecord record, int event) {
        SnackPresenter presenter = record.callbackRef.get();
        if (presenter != null) {
            // Make sure we remove any timeouts for the SnackRecord
            handler.removeCallbacksAndMessages(record);
            presenter.dismiss(event);
            return true;
        }
        return false;
    }

    /**
     * Runs with lock held. show() is called under that lock, and calls back into this manager from
     * the same thread re-enter it. If the presenter was collected, nothing is shown and both slots
     * end up empty.
     */
    public final void showNext() {
        if (nextRecord != null) {
            currentRecord = nextRecord;
            nextRecord = null;

            SnackPresenter callback = currentRecord.callbackRef.get();
            if (callback != null) {
                callback.show();
            } else {
                // The callback doesn't exist any more, clear the record
                currentRecord = null;
            }
        }
    }
}
