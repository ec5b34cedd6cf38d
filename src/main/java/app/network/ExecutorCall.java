/*
 * Wraps a Retrofit Call so that its one asynchronous result is sorted by HTTP status into a single
 * ApiCallback method. enqueue gives the wrapped call a Retrofit Callback: a transport failure goes
 * to onNetworkFailure or onError, and a response is routed by its code. cancel and clone forward
 * to the wrapped call, and a clone keeps the same executor.
 */
package app.network;

import java.io.IOException;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExecutorCall<T> implements ApiCall<T> {
    public final Call<T> call;
    public final Executor callbackExecutor;

    public ExecutorCall(Call<T> call, Executor callbackExecutor) {
        this.call = call;
        this.callbackExecutor = callbackExecutor;
    }

    @Override
    public void enqueue(final ApiCallback<T> callback) {
        // With no wrapped call, enqueue returns without invoking any callback method.
        if (call == null) {
            return;
        }
        call.enqueue(new Callback<T>() {
            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // An IOException means the request failed at the network level; any other
                // throwable goes to onError.
                if (t instanceof IOException) {
                    callback.onNetworkFailure((IOException) t);
                } else {
                    callback.onError(t);
                }
            }

            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                int code = response.code();
                // 401 is tested before the 4xx range so that it reaches only onUnauthorized. For
                // example, 404 goes to onClientError and 503 to onServerError, while a 1xx or 3xx
                // code such as 304 falls through to onError.
                if (code >= 200 && code < 300) {
                    callback.onSuccess(response);
                } else if (code == 401) {
                    callback.onUnauthorized(response);
                } else if (code >= 400 && code < 500) {
                    callback.onClientError(response);
                } else if (code >= 500 && code < 600) {
                    callback.onServerError(response);
                } else {
                    callback.onError(new RuntimeException("Unexpected response " + response));
                }
            }
        });
    }

    @Override
    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public ApiCall<T> clone() {
        return new ExecutorCall<>(call.clone(), callbackExecutor);
    }
}
