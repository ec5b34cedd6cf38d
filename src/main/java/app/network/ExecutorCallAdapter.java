/*
 * A Retrofit CallAdapter that reports the given type as the body type to convert. It wraps each
 * Retrofit Call in an ExecutorCall that carries the shared callback executor.
 */
package app.network;

import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.CallAdapter;

/**
 * 自定义 CallAdapter，桥接 Retrofit Call 和 ApiCall
 * @param <R> 响应体类型
 */
public class ExecutorCallAdapter<R> implements CallAdapter<R, ApiCall<R>> {
    /**
     * The body type that Retrofit's converter must produce; responseType returns it unchanged.
     */
    public final Type type;
    public final Executor callbackExecutor;

    public ExecutorCallAdapter(Type type, Executor callbackExecutor) {
        this.type = type;
        this.callbackExecutor = callbackExecutor;
    }

    @Override
    public Type responseType() {
        return type;
    }

    @Override
    public ApiCall<R> adapt(Call<R> call) {
        return new ExecutorCall<>(call, callbackExecutor);
    }

}
