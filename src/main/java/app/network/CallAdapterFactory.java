/*
 * Claims only ApiCall return types from Retrofit, which asks its factories in turn and moves on to
 * the next when one returns null; every ApiCall it sees is handed to ExecutorCallAdapter.
 */
package app.network;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * Lets Retrofit service methods return ApiCall&lt;T&gt;: such calls are adapted by
 * ExecutorCallAdapter; every other return type is left to the next factory.
 */
public class CallAdapterFactory extends CallAdapter.Factory {

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(returnType) != ApiCall.class) {
            return null;
        }
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalStateException("ApiCall return type must be parameterized as ApiCall<Foo>");
        }
        // For ApiCall<? extends Foo> the upper bound Foo becomes the body type, and the adapter
        // gets whatever callback executor Retrofit was built with.
        Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
        return new ExecutorCallAdapter<>(responseType, retrofit.callbackExecutor());
    }
}
