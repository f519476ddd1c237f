/*
 * Publishes a requirement as text plus a duration, and also uploads an audio file when audioPath
 * is non-blank. audioPath is not a parameter: it is exposed through filePath. IsPostByFileType
 * switches the request to file mode, which also makes getHeader drop the Content-Type header.
 */
package com.ixvelio.tutu.data.sdk.models.request;

import com.ixvelio.tutu.app.utils.StringUtils;
import com.ixvelio.tutu.data.sdk.contants.HttpUrlContants;
import com.ixvelio.tutu.data.sdk.models.AbstractServiceRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 发布需求(语音需求时附带音频文件)
 */
public class RequirePublishRequest extends AbstractServiceRequest {

    private String content;
    /**
     * Primitive, so it is sent as 0 when never set.
     */
    private long duration;
    private String audioPath;

    public void setContent(String content) {
        this.content = content;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    @Override
    public String getURL() {
        return HttpUrlContants.API_URL_REQUIRE_PUBLISH;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("content", content);
        params.put("duration", duration);
        return params;
    }

    @Override
    public Map<String, String> getHeader() {
        Map<String, String> map = super.getHeader();
        // 以文件类型发送时去掉JSON的Content-Type
        if (IsPostByFileType()) {
            map.remove("Content-Type");
        }
        return map;
    }

    @Override
    public boolean IsPostByFileType() {
        // Null, empty and whitespace-only paths all mean a plain request, e.g. "  " does not
        // switch to file mode.
        return !StringUtils.isBlank(audioPath);
    }

    @Override
    public String filePath() {
        return audioPath;
    }
}
