package com.lornenex.calverel.app.core.net;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * Lets Retrofit service methods return NetCall&lt;T&gt;: gives a NetCallAdapter for that return type
 * and leaves every other type to the next factory.
 */
public class NetCallAdapterFactory extends CallAdapter.Factory {
    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(returnType) != NetCall.class || !(returnType instanceof ParameterizedType)) {
            return null;
        }
        return new NetCallAdapter<>(getParameterUpperBound(0, (ParameterizedType) returnType), retrofit.callbackExecutor());
    }
}
