/*
 * Sends a subscribe message: the access token goes into the query string, while recipient,
 * template id, page and data form a JSON body posted to the message endpoint; the JSON reply
 * becomes a generic TpResponse.
 */
package com.dorvatix.simple.tinyprogram.service;

import com.dorvatix.simple.tinyprogram.bean.request.SubScribeMessage;
import com.dorvatix.simple.tinyprogram.bean.request.SubscribeMessageDataValue;
import com.dorvatix.simple.tinyprogram.bean.response.TpResponse;
import com.dorvatix.simple.tinyprogram.config.TpConfig;
import com.dorvatix.simple.tinyprogram.global.UrlBuilder;
import com.dorvatix.simple.tinyprogram.tool.HttpUtil;
import com.dorvatix.simple.tinyprogram.tool.IOUtil;
import com.dorvatix.simple.tinyprogram.tool.JsonUtil;
import com.dorvatix.simple.tinyprogram.tool.PropertiesTool;

import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 消息推送
 *
 */
public class SubscribeMessageService {

    private static final Logger logger = LoggerFactory.getLogger(SubscribeMessageService.class);

    /**
     * Fixed at class initialization, with the literal path as fallback.
     */
    public static final String URL_SUBSCRIBE_MESSAGE_SEND = UrlBuilder.DOMAIN + PropertiesTool.getInstance().getValue("TP_URL_SUBSCRIBE_MESSAGE_SEND", "cgi-bin/message/subscribe/send");


    /**
     * 发送消息
     */
    public static TpResponse send(TpConfig tpConfig, String accessToken, String toUser, String templateId,
                                  Map<String, SubscribeMessageDataValue> data, String page) {

        // Only the access token is added; tpConfig goes to UrlBuilder but no app id or secret is
        // appended here.
        String url = new UrlBuilder(URL_SUBSCRIBE_MESSAGE_SEND, tpConfig)
            .addAccessToken(accessToken)
            .build();

        SubScribeMessage subscribeMessage = new SubScribeMessage();
        subscribeMessage.setToUser(toUser);
        subscribeMessage.setTemplateId(templateId);
        subscribeMessage.setPage(page);
        subscribeMessage.setData(data);

        // ContentType.APPLICATION_JSON encodes the JSON text as UTF-8.
        HttpEntity httpEntity = new StringEntity(JsonUtil.convertObject(subscribeMessage), ContentType.APPLICATION_JSON);

        return HttpUtil.post(url, null, httpEntity, httpResponse -> {
            try {
                String responseContent = IOUtil.toString(httpResponse.getEntity().getContent());
                logger.debug(responseContent);
                // The reply is returned as parsed, without inspection, so callers must check its
                // fields for success.
                return JsonUtil.jsonStrToBean(responseContent, TpResponse.class);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        });

    }

    // 不经包装地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException, so checked exceptions leave unwrapped and need no
        // throws clause.
        throw (T) thrown;
    }
}
