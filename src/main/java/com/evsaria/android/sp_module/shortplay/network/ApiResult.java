package com.evsaria.android.sp_module.shortplay.network;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

/**
 * @description: API调用结果封装类，包含响应数据和状态信息
 * @param <T> 数据类型
 **/
public class ApiResult<T> {
    /**
     * When the patch proxy reports isSupported, each factory returns the proxy's result instead of
     * running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 状态码，0表示成功
     */
    private int code;
    
    /**
     * 错误信息或成功消息
     */
    private String msgInfo;
    
    /**
     * 响应的数据对象
     */
    private T data;
    
    /**
     * 请求发生的异常（如果有）
     */
    private Throwable error;
    
    /**
     * 额外的扩展数据
     */
    private Object extra;
    
    /**
     * 请求的URL地址
     */
    private String url;

    /**
     * 获取异常信息
     * 
     * @return 异常对象
     */
    public Throwable getError() {
        return error;
    }

    /**
     * 设置异常信息
     * 
     * @param error 异常对象
     */
    public void setError(Throwable error) {
        // Error is only ever set after construction; NetworkHelper.fetch attaches the caught
        // exception here.
        this.error = error;
    }

    /**
     * 判断请求是否成功
     * 
     * @return true表示成功，false表示失败
     */
    public boolean isSuccess() {
        // Only code 0 counts as success, so the factory codes 10000000 and 10000002 both read as
        // failure.
        return this.code == 0;
    }

    /**
     * 获取状态码
     * 
     * @return 状态码
     */
    public int getCode() {
        return code;
    }

    /**
     * 获取消息内容
     * 
     * @return 消息字符串
     */
    public String getMessage() {
        return msgInfo;
    }

    /**
     * 获取响应数据
     * 
     * @return 数据对象
     */
    public T getData() {
        return data;
    }

    /**
     * 获取额外扩展数据
     * 
     * @return 额外数据对象
     */
    public Object getExtra() {
        return extra;
    }

    /**
     * 获取请求URL
     * 
     * @return URL字符串
     */
    public String getUrl() {
        return url;
    }

    /**
     * 构造函数：创建API结果对象
     * 
     * @param code 状态码
     * @param message 消息内容
     * @param data 数据对象
     */
    public ApiResult(int code, String message, T data) {
        // This constructor leaves url null; error stays null until setError is called.
        this.data = data;
        this.code = code;
        this.msgInfo = message;
    }

    /**
     * 构造函数：创建API结果对象，包含URL
     * 
     * @param code 状态码
     * @param url 请求URL
     * @param message 消息内容
     * @param data 数据对象
     */
    public ApiResult(int code, String url, String message, T data) {
        this.data = data;
        this.code = code;
        this.url = url;
        this.msgInfo = message;
    }

    /**
     * 创建请求异常时使用的ApiResult（错误码10000000）
     * 
     * @param <T> 数据类型
     * @return 错误码为10000000的ApiResult对象
     */
    public static <T> ApiResult<T> getNetworkError() {
        // The built result has an empty message and null data, not a null message.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 21043);
        if (proxyResult.isSupported) {
            return (ApiResult<T>) proxyResult.result;
        }
        return new ApiResult<>(10000000, "", null);
    }

    /**
     * 创建错误码为10000002的ApiResult
     * 
     * @param <T> 数据类型
     * @return 错误码为10000002的ApiResult对象
     */
    public static <T> ApiResult<T> createServerError() {
        // Same shape as createNoNetwork with only the code changed, so callers tell them apart by
        // getCode.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 21045);
        if (proxyResult.isSupported) {
            return (ApiResult<T>) proxyResult.result;
        }
        return new ApiResult<>(10000002, "", null);
    }

    /**
     * 创建成功的ApiResult
     * 
     * @param <T> 数据类型
     * @param msg 成功消息
     * @param data 数据对象
     * @return 表示成功的ApiResult对象
     */
    public static <T> ApiResult<T> getSuccess(String msg, T data) {
        // Code is 0 here, so isSuccess is true even when data is null.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{msg, data}, null, changeQuickRedirect, true, 21044);
        if (proxyResult.isSupported) {
            return (ApiResult<T>) proxyResult.result;
        }
        return new ApiResult<>(0, msg, data);
    }

    /**
     * 创建包含URL的成功ApiResult
     * 
     * @param <T> 数据类型
     * @param url 请求URL
     * @param msg 成功消息
     * @param data 数据对象
     * @return 表示成功的ApiResult对象
     */
    public static <T> ApiResult<T> getSuccess(String url, String msg, T data) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url, msg, data}, null, changeQuickRedirect, true, 21042);
        if (proxyResult.isSupported) {
            return (ApiResult<T>) proxyResult.result;
        }
        return new ApiResult<>(0, url, msg, data);
    }

    /**
     * 创建自定义状态码的ApiResult
     * 
     * @param <T> 数据类型
     * @param code 状态码
     * @param msg 消息内容
     * @param data 数据对象
     * @return ApiResult对象
     */
    public static <T> ApiResult<T> getError(int code, String msg, T data) {
        // Code is not checked; passing 0 yields a result that isSuccess treats as a success.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{code, msg, data}, null, changeQuickRedirect, true, 21041);
        if (proxyResult.isSupported) {
            return (ApiResult<T>) proxyResult.result;
        }
        return new ApiResult<>(code, msg, data);
    }
}
