/*
 * Sends a request described by an IServiceRequest through one shared Apache HttpClient and turns
 * the raw HttpResponse into an instance of the caller's response class. syncRequest picks the GET
 * or POST handler from the request's method, then logs the URL, headers, params and method after
 * the call returns. Both handlers copy the request headers onto the outgoing message and execute
 * it on the client built in the constructor. They then create a new resClass instance through its
 * no-argument constructor and call parseResult on the reply. POST sends either a JSON body or a
 * multipart form, while GET puts the params into the query string.
 */
package com.ixvelio.tutu.data.sdk;

import com.google.gson.Gson;
import com.ixvelio.tutu.app.utils.LogUtils;
import com.ixvelio.tutu.app.utils.StringUtils;
import com.ixvelio.tutu.data.sdk.enums.HttpMethod;
import com.ixvelio.tutu.data.sdk.exception.HttpException;
import com.ixvelio.tutu.data.sdk.models.IServiceRequest;
import com.ixvelio.tutu.data.sdk.models.IServiceResponse;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * http请求操作类
 */
public class HttpEngine<Req extends IServiceRequest, Res extends IServiceResponse> {

    private static final String TAG = HttpEngine.class.getSimpleName();
    /**
     * Built once in the constructor and reused by every call on this engine, so all requests share
     * its timeouts.
     */
    private HttpClient httpClient;

    /**
     * Both timeouts are 10 * 1000 = 10000 ms: one limits connection setup, the other limits how
     * long a read waits for data.
     */
    public HttpEngine() {
        BasicHttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 10 * 1000);
        HttpConnectionParams.setSoTimeout(httpParams, 10 * 1000);
        httpClient = new DefaultHttpClient(httpParams);
    }

    /**
     * Blocks the calling thread until the reply is parsed. A method other than GET or POST sends
     * nothing and returns null. Logging runs only after the handler returns, so a request whose
     * handler throws is not logged here.
     */
    public Res syncRequest(Req request, Class<Res> resClass) throws HttpException, IOException {
        Res response = null;
        if (HttpMethod.GET == request.getMethod()) {
            response = handleGETRequest(request, resClass);
        } else if (HttpMethod.POST == request.getMethod()) {
            response = handlePOSTRequest(request, resClass);
        }
        LogUtils.d(TAG, "getUrl-------" + request.getURL());
        LogUtils.d(TAG, "getHeader-------" + new Gson().toJson(request.getHeader()));
        LogUtils.d(TAG, "getParams-------" + new Gson().toJson(request.getParams()));
        LogUtils.d(TAG, "getMethod-------" + new Gson().toJson(request.getMethod()));
        return response;
    }

    /**
     * Headers are added before the body is chosen, and an IOException from execute reaches the
     * caller instead of being caught.
     */
    private Res handlePOSTRequest(Req request, Class<Res> resClass) throws HttpException, IOException {
        HttpPost post = new HttpPost(request.getURL());
        Map<String, String> headersMap = request.getHeader();
        if (headersMap != null) {
            Iterator<Map.Entry<String, String>> iterator = headersMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                post.addHeader(entry.getKey(), entry.getValue());
            }
        }

        // Multipart mode: the params travel as a JSON "data" part, and a "file" part is added when
        // the request names a path.
        if (request.IsPostByFileType()) {

            LogUtils.d(TAG, "以文件类型发送Post请求");
            Map<String, Object> paramsMap = request.getParams();

            MultipartEntity httpEntity = new MultipartEntity();

            // Gson serializes the whole map into one JSON string, so nested values become nested
            // JSON. A null map is written as the text null.
            StringBody sb = new StringBody(new Gson().toJson(paramsMap), ContentType.APPLICATION_JSON.withCharset("UTF-8"));
            httpEntity.addPart("data", sb);

            // A blank or null path skips the file part, leaving a form with only the "data" part.
            if (!StringUtils.isBlank(request.filePath())) {
                LogUtils.d(TAG, "存在文件上传---File：" + request.filePath());
                ContentBody cbFile = new FileBody(new File(request.filePath()));
                httpEntity.addPart("file", cbFile);
            }

            post.setEntity(httpEntity);
        } else {
            // Plain mode: the JSON text of the params is the entire body. When the params are
            // null, no entity is set and the POST has no body.
            Map<String, Object> paramsMap = request.getParams();
            if (paramsMap != null) {
                String bodyJsonString = new Gson().toJson(paramsMap);
                StringEntity entity = null;
                try {
                    entity = new StringEntity(bodyJsonString, "UTF-8");
                } catch (java.nio.charset.UnsupportedCharsetException e) {
                    e.printStackTrace();
                }
                post.setEntity(entity);
            }
        }

        HttpResponse httpResponse = httpClient.execute(post);
        IServiceResponse response = null;
        try {
            // Any exception from instantiating resClass or from parseResult is printed and
            // swallowed, so the caller receives null.
            response = resClass.newInstance().parseResult(httpResponse);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (Res) response;
    }

    /**
     * Unlike POST, failures during execution are caught here too, so network errors also produce
     * null instead of an exception.
     */
    private Res handleGETRequest(Req request, Class<Res> resClass) throws HttpException {
        Map<String, Object> paramsMap = request.getParams();
        String params = "";
        // Keys and values are joined by their string form in map iteration order, for example
        // {a=1, b=x} becomes ?a=1&b=x. An empty non-null map yields a lone "?".
        if (paramsMap != null) {
            params += "?";
            Iterator it = paramsMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pairs = (Map.Entry) it.next();
                params += pairs.getKey() + "=" + pairs.getValue();
                if (it.hasNext())
                    params += "&";
            }
        }

        // The query string is appended directly after the URL returned by the request.
        String getUrl = request.getURL() + params;
        HttpGet httpGet = new HttpGet(getUrl);
        Map<String, String> headersMap = request.getHeader();
        if (headersMap != null) {
            Iterator<Map.Entry<String, String>> iterator = headersMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                httpGet.addHeader(entry.getKey(), entry.getValue());
            }
        }
        IServiceResponse response;
        try {
            HttpResponse httpResponse = httpClient.execute(httpGet);
            response = resClass.newInstance().parseResult(httpResponse);
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }
        return (Res) response;
    }
}
