/*
 * Base for service responses. parseResult reads the HTTP body as UTF-8, logs it at debug level and
 * has Gson build a new object of the subclass type returned by getParseClz. The result is that new
 * object, not this one, and any read or parse failure yields null. code, message and data have no
 * setters and are filled by Gson through reflection.
 */
package com.ixvelio.tutu.data.sdk.models;

import com.google.gson.Gson;
import com.ixvelio.tutu.app.utils.LogUtils;
import com.ixvelio.tutu.entity.dto.DataDTO;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * 抽象响应类：把响应体(JSON)解析为getParseClz()给出的类型
 */
public abstract class AbstractServiceResponse implements IServiceResponse {
    private static final String TAG = AbstractServiceResponse.class.getSimpleName();

    // "200"为成功
    private String code;
    private String message;
    private DataDTO data;

    public AbstractServiceResponse() {
    }

    @Override
    public IServiceResponse parseResult(HttpResponse response) {
        try {
            String body = EntityUtils.toString(response.getEntity(), "UTF-8");
            LogUtils.d(TAG, "response-------" + body);
            return new Gson().fromJson(body, getParseClz());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataDTO getData() {
        return data;
    }

    /**
     * 解析的目标类型
     */
    public abstract Class<? extends AbstractServiceResponse> getParseClz();
}
