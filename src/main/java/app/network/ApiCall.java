package app.network;

/**
 * 自定义 Call 接口
 * @param <T> 响应体类型
 */
public interface ApiCall<T> {
    /**
     * 异步请求
     * @param callback 回调接口
     */
    void enqueue(final ApiCallback<T> callback);

    /**
     * 取消请求
     */
    void cancel();

    /**
     * 克隆 Call 对象
     * @return 新的 ApiCall 实例
     */
    ApiCall<T> clone();

}
