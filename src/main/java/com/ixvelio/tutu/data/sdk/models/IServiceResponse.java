package com.ixvelio.tutu.data.sdk.models;

import org.apache.http.HttpResponse;

/**
 * 请求响应类接口
 */
public interface IServiceResponse {

    /**
     * 解析
     *
     * @param response
     * @return
     */
    IServiceResponse parseResult(HttpResponse response);
}
