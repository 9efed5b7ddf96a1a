/*
 * Retrofit call adapter that wraps each Call in a NetCallImpl, so service methods can declare
 * NetCall return types. The stored type tells Retrofit which body type to convert, and every
 * wrapper gets the same callback executor.
 */
package com.lornenex.calverel.app.core.net;

import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.CallAdapter;

public class NetCallAdapter<R> implements CallAdapter<R, NetCall<R>> {
    public final Type responseType;
    public final Executor callbackExecutor;

    public NetCallAdapter(Type type, Executor executor) {
        this.responseType = type;
        this.callbackExecutor = executor;
    }

    @Override // retrofit2.CallAdapter
    public NetCall<R> adapt(Call<R> call) {
        return new NetCallImpl<>(call, this.callbackExecutor);
    }

    @Override // retrofit2.CallAdapter
    public Type responseType() {
        return this.responseType;
    }
}
