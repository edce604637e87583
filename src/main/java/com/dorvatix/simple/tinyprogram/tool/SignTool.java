/*
 * Builds a signature from a parameter map: parameters with non-blank values are sorted by key into
 * a query-style string, the pay key is appended, and the result is passed to MD5Util.encode and
 * upper-cased.
 */
package com.dorvatix.simple.tinyprogram.tool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 签名工具
 *
 */
public class SignTool {


    /**
     * 指定字段和支付密钥签名
     *
     */
    public static String sign(Map<String, String> params, String payKey) {
        //1、构建URL
        String url = buildUrl(params);
        //2、md5加密
        url += "key=" + payKey;
        // Example: {b="2", a="1", c=" "} with payKey K gives "a=1&b=2&key=K" before hashing; a
        // null or empty map gives "key=K".
        return MD5Util.encode(url).toUpperCase();
    }

    /**
     * 构建URL参数
     */
    private static String buildUrl(Map<String, String> params) {
        if (null == params || 0 >= params.size()) {
            return "";
        }
        //获取字符param的key
        List<String> keys = new ArrayList<String>();
        Set<Entry<String, String>> entrys = params.entrySet();
        for (Entry<String, String> entry : entrys) {
            if (StringUtil.isNotBlank(entry.getValue())) {
                keys.add(entry.getKey());
            }
        }
        //对key排序
        String[] keyArray = keys.toArray(new String[0]);
        // Natural String order compares UTF-16 code units, so uppercase keys sort before lowercase
        // ones.
        Arrays.sort(keyArray);
        //把值用URL的方式存起来
        StringBuilder url = new StringBuilder();
        for (String key : keyArray) {
            url.append(key + "=" + params.get(key) + "&");
        }
        return url.toString();
    }
}
