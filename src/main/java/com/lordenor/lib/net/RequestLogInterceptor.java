/*
 * Writes one logcat line before each request goes on and one after its response comes back, both
 * tagged with the caller's simple class name. The request line carries the method, the URL and,
 * for a textual body up to the size cap, the body itself. The response line carries the status,
 * the URL and the elapsed milliseconds, plus a capped textual body when result logging is on.
 */
package com.lordenor.lib.net;

import android.util.Log;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * Debug log of the requests made for one caller (AbNetDelegate.LOG_REQUEST, set through
 * NetDelegate): method, URL and text payload of each request, and the response body when
 * LOG_REQUEST_SHOW_RESULT is on. With LOG_CLASS non-empty only the callers whose class (full or
 * simple name) is listed are logged. Lines go to logcat under the caller's simple class name.
 */
public class RequestLogInterceptor implements Interceptor {

    /**
     * 64 × 1024 = 65536 bytes; caps both the request body read and the response body peek.
     */
    private static final long MAX_LOGGED_BODY = 64 * 1024;

    private final Object target;

    public RequestLogInterceptor(Object target) {
        this.target = target;
    }

    @Override
    @NonNull
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Class<?> cls = target.getClass();
        // Example: with LOG_CLASS holding only "BaseMvpPresenter", a target of that class passes
        // on its simple name; any other target goes straight on unlogged.
        if (!AbNetDelegate.LOG_CLASS.isEmpty() && !AbNetDelegate.LOG_CLASS.contains(cls.getName())
                && !AbNetDelegate.LOG_CLASS.contains(cls.getSimpleName())) {
            return chain.proceed(request);
        }
        String tag = cls.getSimpleName();
        StringBuilder sb = new StringBuilder();
        sb.append("--> ").append(request.method()).append(' ').append(request.url());
        RequestBody body = request.body();
        // A contentLength() of -1, meaning unknown length, also passes the limit check.
        if (body != null && isText(body.contentType()) && body.contentLength() <= MAX_LOGGED_BODY) {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            sb.append('\n').append(buffer.readString(StandardCharsets.UTF_8));
        }
        Log.d(tag, sb.toString());
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        // Example: 250,000,000 ns elapsed / 1,000,000 = 250 ms.
        long tookMs = (System.nanoTime() - start) / 1_000_000L;
        sb.setLength(0);
        sb.append("<-- ").append(response.code()).append(' ').append(request.url())
                .append(" (").append(tookMs).append(" ms)");
        if (AbNetDelegate.LOG_REQUEST_SHOW_RESULT && response.body() != null
                && isText(response.body().contentType())) {
            // peekBody copies at most 65536 bytes without consuming the body, so the caller can
            // still read the full response.
            sb.append('\n').append(response.peekBody(MAX_LOGGED_BODY).string());
        }
        Log.d(tag, sb.toString());
        return response;
    }

    private static boolean isText(MediaType type) {
        if (type == null) {
            // A body with no content type is treated as text and logged.
            return true;
        }
        String subtype = type.subtype();
        return "text".equals(type.type()) || subtype.contains("json") || subtype.contains("xml")
                || subtype.contains("x-www-form-urlencoded");
    }
}
