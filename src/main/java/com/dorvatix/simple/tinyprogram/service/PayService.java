/*
 * Prepares payments in two steps. unifiedOrder builds an order from the arguments and TpConfig,
 * signs a snake_case parameter map of it with the pay key, posts it as XML to the pay domain and
 * returns the parsed XML reply. createPayment takes a prepay id, such as one from that reply, and
 * builds the signed camelCase fields for starting payment. Both paths share SignTool and the app
 * pay key, and each call draws a fresh nonce.
 */
package com.dorvatix.simple.tinyprogram.service;

import com.dorvatix.simple.tinyprogram.bean.Payment;
import com.dorvatix.simple.tinyprogram.bean.request.UnifiedOrder;
import com.dorvatix.simple.tinyprogram.bean.response.UnifiedOrderResponse;
import com.dorvatix.simple.tinyprogram.config.TpConfig;
import com.dorvatix.simple.tinyprogram.global.UrlBuilder;
import com.dorvatix.simple.tinyprogram.tool.HttpUtil;
import com.dorvatix.simple.tinyprogram.tool.IOUtil;
import com.dorvatix.simple.tinyprogram.tool.JsonUtil;
import com.dorvatix.simple.tinyprogram.tool.PropertiesTool;
import com.dorvatix.simple.tinyprogram.tool.SignTool;
import com.dorvatix.simple.tinyprogram.tool.UUIDExtUtil;
import com.dorvatix.simple.tinyprogram.tool.XmlTool;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PayService {

    public static final Logger log = LoggerFactory.getLogger(PayService.class);


    /**
     * Uses UrlBuilder.PAY_DOMAIN, not the DOMAIN the other services use, and is fixed at class
     * initialization.
     */
    public static final String URL_PAY_UNIFIED_ORDER = UrlBuilder.PAY_DOMAIN + PropertiesTool.getInstance().getValue("TP_URL_PAY_UNIFIED_ORDER", "pay/unifiedorder");

    /* 交易类型 */
    private static final String TP_TRADE_TYPE = "JSAPI";


    /**
     * Only ten order fields are set here; the other getters feed null into the signature map, and
     * how nulls are treated is up to SignTool.
     */
    public static UnifiedOrderResponse unifiedOrder(TpConfig tpConfig,
                                                    String tradeNo,
                                                    String body,
                                                    int totalFee,
                                                    String openId,
                                                    String notifyUrl) {
        // 构造签名基础对象
        String appId = tpConfig.getAppId();
        String mchId = tpConfig.getMchId();
        String nonceStr = UUIDExtUtil.uuid();
        String spbillCreateIp = getLocalIp();
        UnifiedOrder unifiedOrder = buildUnifiedOrder(appId, mchId, nonceStr, tradeNo,
            body, totalFee, spbillCreateIp, notifyUrl, TP_TRADE_TYPE, openId);
        // 构造待签名Map
        Map<String, String> paramsMap = buildParamMap(unifiedOrder);
        // 生成签名
        String sign = SignTool.sign(paramsMap, tpConfig.getAppPayKey());
        // The map was built before the sign was set and holds no sign key, so the signature never
        // covers itself; setting it before XML conversion puts it in the request body.
        unifiedOrder.setSign(sign);

        String xmlStr = XmlTool.parseObjToXml(unifiedOrder);
        log.debug("[SIMPLE-TINY-PROGRAM] - unifiedOrder接口，请求参数：" + xmlStr);
        StringEntity stringEntity = new StringEntity(xmlStr, "UTF-8");
        Map<String, String> headerMaps = new HashMap<>();
        headerMaps.put("Content-Type", "text/xml");
        // Unlike the JSON services, the reply is parsed as XML; any failure is rethrown unwrapped.
        return HttpUtil.post(URL_PAY_UNIFIED_ORDER, headerMaps, stringEntity, httpResponse -> {
            try {
                String responseContent = IOUtil.toString(httpResponse.getEntity().getContent());
                log.debug(responseContent);
                return XmlTool.parseXmlToObj(responseContent, UnifiedOrderResponse.class);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        });
    }

    /**
     * 构造微信支付相关数据（用于小程序拉起支付）
     */
    public static Payment createPayment(TpConfig tpConfig, String prepayId) {
        // Seconds, not milliseconds: a clock of 1234567890123 ms gives "1234567890".
        String timestamp = System.currentTimeMillis() / 1000 + "";
        String nonceStr = UUIDExtUtil.uuid();
        String signType = "MD5";
        // The signType "MD5" is both part of the signed fields and stored in the Payment.
        return buildPayment(tpConfig, timestamp, nonceStr, prepayId, signType);
    }

    /**
     * 构造微信支付对象
     */
    private static Payment buildPayment(TpConfig tpConfig, String timestamp, String nonceStr, String prepayId, String signType) {
        Payment payment = new Payment();
        payment.setAppId(tpConfig.getAppId());
        payment.setTimestamp(timestamp);
        payment.setNonceStr(nonceStr);
        // The prefix is added here, so callers pass the bare id: "abc" becomes "prepay_id=abc",
        // and that prefixed text is what is signed as package.
        payment.setPrepayId("prepay_id=" + prepayId);
        payment.setSignType(signType);
        // Signed with the same pay key as the order, but over the camelCase keys appId, timeStamp,
        // nonceStr, package and signType, and before paySign is set, so paySign is not part of its
        // own input.
        String paySign = SignTool.sign(buildParamMap(payment), tpConfig.getAppPayKey());
        payment.setPaySign(paySign);
        return payment;
    }


    /**
     * 根据支付对象构造进行签名的参数Map
     */
    private static Map<String, String> buildParamMap(Payment payment) {
        if (null == payment) {
            return null;
        }
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("appId", payment.getAppId());
        // The signed key is spelled timeStamp, with a capital S, unlike the field and its getter.
        paramMap.put("timeStamp", payment.getTimestamp());
        paramMap.put("nonceStr", payment.getNonceStr());
        paramMap.put("package", payment.getPrepayId());
        paramMap.put("signType", payment.getSignType());
        return paramMap;
    }


    /**
     * 构造统一下单对象
     */
    private static UnifiedOrder buildUnifiedOrder(String appId, String mchId, String nonceStr,
                                                  String tradeNo, String body, int totalFee,
                                                  String spbillCreateIp, String notifyUrl,
                                                  String tradeType, String openId) {
        UnifiedOrder unifiedOrder = new UnifiedOrder();
        unifiedOrder.setAppId(appId);
        unifiedOrder.setMchId(mchId);
        unifiedOrder.setNonceStr(nonceStr);
        unifiedOrder.setOutTradeNo(tradeNo);
        unifiedOrder.setBody(body);
        unifiedOrder.setTotalFee(totalFee);
        unifiedOrder.setSpbillCreateIp(spbillCreateIp);
        unifiedOrder.setNotifyUrl(notifyUrl);
        unifiedOrder.setTradeType(tradeType);
        unifiedOrder.setOpenId(openId);
        return unifiedOrder;
    }


    /**
     * 根据统一下单对象构造进行签名的参数Map
     */
    private static Map<String, String> buildParamMap(UnifiedOrder unifiedOrder) {
        // Keys are snake_case, unlike the camelCase keys of the Payment overload; the overload is
        // picked by the argument's static type.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("appid", unifiedOrder.getAppId());
        paramMap.put("mch_id", unifiedOrder.getMchId());
        paramMap.put("device_info", unifiedOrder.getDeviceInfo());
        paramMap.put("nonce_str", unifiedOrder.getNonceStr());
        paramMap.put("sign_type", unifiedOrder.getSignType());
        paramMap.put("body", unifiedOrder.getBody());
        paramMap.put("detail", unifiedOrder.getDetail());
        paramMap.put("attach", unifiedOrder.getAttach());
        paramMap.put("out_trade_no", unifiedOrder.getOutTradeNo());
        paramMap.put("fee_type", unifiedOrder.getFeeType());
        // The int becomes its decimal text, e.g. 100 becomes "100", with no scaling of the amount.
        paramMap.put("total_fee", unifiedOrder.getTotalFee() + "");
        paramMap.put("spbill_create_ip", unifiedOrder.getSpbillCreateIp());
        paramMap.put("time_start", unifiedOrder.getTimeStart());
        paramMap.put("time_expire", unifiedOrder.getTimeExpire());
        paramMap.put("goods_tag", unifiedOrder.getGoodsTag());
        paramMap.put("notify_url", unifiedOrder.getNotifyUrl());
        paramMap.put("trade_type", unifiedOrder.getTradeType());
        paramMap.put("product_id", unifiedOrder.getProductId());
        paramMap.put("limit_pay", unifiedOrder.getLimitPay());
        paramMap.put("openid", unifiedOrder.getOpenId());
        paramMap.put("receipt", unifiedOrder.getReceipt());
        // scene_info is signed as its JSON text, and stays null when unset rather than becoming
        // the text "null".
        paramMap.put("scene_info", null == unifiedOrder.getSceneInfo() ? null : JsonUtil.convertObject(unifiedOrder.getSceneInfo()));
        return paramMap;
    }


    /**
     * 获取本机ip，用于统一下单
     */
    private static String getLocalIp() {
        String ip = "0.0.0.0";
        try {
            ip = InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException e) {
            log.error("Failed to get local host ip", e);
        }
        return ip;
    }

    // 不经包装地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so checked
        // exceptions pass without wrapping or a throws clause.
        throw (T) thrown;
    }
}
