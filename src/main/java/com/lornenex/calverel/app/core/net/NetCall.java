/*
 * Request handle that can be started with a callback, cancelled, or copied.
 */
package com.lornenex.calverel.app.core.net;

public interface NetCall<T> {
    void enqueue(NetCallback<T> netCallback);

    void cancel();

    NetCall<T> clone();
}
