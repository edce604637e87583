/*
 * Sends one GET or POST and passes the response to the caller's ResponseHandler, which turns it
 * into the result. Each call opens and closes its own default HttpClient, so no connection is
 * reused between calls. Headers, when given, are set on the request before it is sent, each
 * replacing any header of the same name. An IOException, including one thrown by the handler,
 * leaves as that checked exception without being wrapped, even though these methods do not declare
 * it.
 */
package com.dorvatix.simple.tinyprogram.tool;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

/**
 * HTTP请求工具
 *
 */
public class HttpUtil {

    public static <T> T get(String url, Map<String, String> headers, ResponseHandler<T> handler) {
        return execute(new HttpGet(url), headers, handler);
    }

    public static <T> T post(String url, Map<String, String> headers, HttpEntity entity, ResponseHandler<T> handler) {
        HttpPost httpPost = new HttpPost(url);
        httpPost.setEntity(entity);
        return execute(httpPost, headers, handler);
    }

    private static <T> T execute(HttpUriRequest request, Map<String, String> headers, ResponseHandler<T> handler) {
        if (null != headers) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                request.setHeader(header.getKey(), header.getValue());
            }
        }
        try (CloseableHttpClient httpClient = HttpClients.createDefault()) {
            return httpClient.execute(request, handler);
        } catch (IOException e) {
            // sneakyThrow never returns; the throw here only marks that the method ends on this
            // line.
            throw sneakyThrow(e);
        }
    }

    // 不经包装地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
