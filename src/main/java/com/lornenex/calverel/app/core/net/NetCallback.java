/*
 * Receives a request's outcome, one method per class: 2xx, 401, other 4xx, 5xx, I/O failure, or
 * anything else.
 */
package com.lornenex.calverel.app.core.net;

import java.io.IOException;

import retrofit2.Response;

public interface NetCallback<T> {
    void onSuccess(Response<T> response);

    void onIoFailure(IOException iOException);

    void onFailure(Throwable th);

    void onClientError(Response<?> response);

    void onServerError(Response<?> response);

    void onUnauthorized(Response<?> response);
}
