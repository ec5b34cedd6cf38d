/*
 * An OkHttp interceptor that rewrites requests aimed at the camera's fixed address so that they
 * reach whatever address DeviceConstants currently configures. Each call parses BASE_URL again, so
 * a change to it applies to the next request without rebuilding the client.
 */
package app.logging;

import androidx.annotation.NonNull;

import com.lornenex.app.lib.device.config.DeviceConstants;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Requests written for the camera's fixed address (the constant Retrofit URLs and string-built
 * URLs name 192.168.1.254) go to the camera configured in DeviceConstants.BASE_URL: scheme, host
 * and port are taken from BASE_URL, path and query are kept.
 */
public class DeviceAddressInterceptor implements Interceptor {

    /** The address the device code writes into its URLs. */
    public static final String DEVICE_HOST = "192.168.1.254";

    @Override
    @NonNull
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        HttpUrl target = HttpUrl.parse(DeviceConstants.INSTANCE.getBASE_URL());
        // The request passes through untouched in three cases: it targets another host, BASE_URL
        // does not parse, or BASE_URL already names the same scheme, host and port. In none of
        // these cases is a rebuilt request made.
        if (!DEVICE_HOST.equals(url.host()) || target == null
                || (target.host().equals(url.host()) && target.port() == url.port()
                && target.scheme().equals(url.scheme()))) {
            return chain.proceed(request);
        }
        HttpUrl redirected = url.newBuilder()
                .scheme(target.scheme())
                .host(target.host())
                .port(target.port())
                .build();
        return chain.proceed(request.newBuilder().url(redirected).build());
    }
}
