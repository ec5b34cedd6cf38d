package app.network;

import java.io.IOException;

import retrofit2.Response;

/**
 * 自定义回调接口
 * @param <T> 响应体类型
 */
public interface ApiCallback<T> {
    /**
     * 请求成功
     * @param response 响应
     */
    void onSuccess(Response<T> response);

    /**
     * 请求失败
     * @param t 异常
     */
    void onError(Throwable t);

    /**
     * 网络错误
     * @param e IO 异常
     */
    void onNetworkFailure(IOException e);

    /**
     * 服务器错误 5xx
     * @param response 响应
     */
    void onServerError(Response<?> response);

    /**
     * 客户端错误 4xx
     * @param response 响应
     */
    void onClientError(Response<?> response);

    /**
     * 未授权 401
     * @param response 响应
     */
    void onUnauthorized(Response<?> response);

}
