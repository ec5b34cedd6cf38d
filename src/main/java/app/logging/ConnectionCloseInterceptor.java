package app.logging;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ConnectionCloseInterceptor implements Interceptor {
    public ConnectionCloseInterceptor(Context context) {
    }

    // Sends every request with "Connection: close" so the connection is not kept alive.
    @Override // okhttp3.Interceptor
    @NonNull
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Request closeRequest = request.newBuilder().header("Connection", "close").build();
        // The altered request, not the original, goes down the chain, so later interceptors and
        // the network layer see the header.
        return chain.proceed(closeRequest);
    }
}
