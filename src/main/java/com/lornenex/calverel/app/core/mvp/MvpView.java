package com.lornenex.calverel.app.core.mvp;

/**
 * A screen that a presenter drives. BaseObserver reports each request's progress through these.
 */
public interface MvpView {
    void setLoading(int loadType, boolean isLoading);

    void showError(int errType, String message, Throwable e);

    void showStatus(int loadType, boolean silent, int requestCode);
}
