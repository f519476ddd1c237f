package com.ixvelio.tutu.data.sdk.models;

import com.ixvelio.tutu.data.sdk.enums.HttpMethod;

import java.util.Map;

/**
 * 请求类接口
 */
public interface IServiceRequest {

    /**
     * 返回url
     *
     * @return
     */
    String getURL();

    /**
     * 返回请求方式
     *
     * @return
     */
    HttpMethod getMethod();

    /**
     * 返回请求头
     *
     * @return
     */
    Map<String, String> getHeader();

    /**
     * 返回请求参数
     *
     * @return
     */
    Map<String, Object> getParams();

    /**
     * 是否Post请求时是文件类型
     *
     * @return
     */
    boolean IsPostByFileType();

    /**
     * 上传文件路径
     *
     * @return
     */
    String filePath();

}
