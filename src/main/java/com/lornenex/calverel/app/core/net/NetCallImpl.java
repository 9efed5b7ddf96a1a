/*
 * Wraps a Retrofit Call and routes its two raw callbacks into NetCallback's finer methods,
 * choosing one by exception type or HTTP status. Every outcome is posted through the callback
 * executor. Since a Retrofit call runs only once, clone builds a new wrapper around a cloned call
 * with the same executor for a retry.
 */
package com.lornenex.calverel.app.core.net;

import java.io.IOException;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NetCallImpl<T> implements NetCall<T> {
    public final Call<T> call;
    public final Executor callbackExecutor;

    public NetCallImpl(Call<T> call, Executor executor) {
        this.call = call;
        this.callbackExecutor = executor;
    }

    @Override
    public void enqueue(final NetCallback<T> netCallback) {
        // With no call, enqueue returns at once and the callback is never invoked.
        if (this.call == null) {
            return;
        }
        // Results reach the callback on Retrofit's callback executor (the main thread on a phone);
        // a platform without one delivers on the network thread, as Retrofit does.
        final Executor executor = this.callbackExecutor != null ? this.callbackExecutor : Runnable::run;
        this.call.enqueue(new Callback<T>() {
            @Override // retrofit2.Callback
            public void onFailure(Call<T> call, Throwable th) {
                executor.execute(() -> {
                    // I/O problems such as a dropped connection or a cancelled call arrive as
                    // IOException and go to onIoFailure; any other throwable goes to onFailure.
                    if (th instanceof IOException) {
                        netCallback.onIoFailure((IOException) th);
                    } else {
                        netCallback.onFailure(th);
                    }
                });
            }

            @Override // retrofit2.Callback
            public void onResponse(Call<T> call, Response<T> response) {
                executor.execute(() -> {
                    int code = response.code();
                    // For example, 204 goes to onSuccess, 401 to onUnauthorized (tested before the
                    // 4xx range), 404 to onClientError, 302 or 101 to onFailure with a
                    // RuntimeException, and 503 to onServerError.
                    if (code >= 200 && code < 300) {
                        netCallback.onSuccess(response);
                    } else if (code == 401) {
                        netCallback.onUnauthorized(response);
                    } else if (code >= 400 && code < 500) {
                        netCallback.onClientError(response);
                    } else if (code < 500 || code >= 600) {
                        netCallback.onFailure(new RuntimeException("Unexpected response " + response));
                    } else {
                        netCallback.onServerError(response);
                    }
                });
            }
        });
    }

    @Override
    public NetCall<T> clone() {
        return new NetCallImpl<>(this.call.clone(), this.callbackExecutor);
    }

    @Override
    public void cancel() {
        if (this.call != null) {
            this.call.cancel();
        }
    }
}
