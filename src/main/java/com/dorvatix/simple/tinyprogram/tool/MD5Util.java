/*
 * The result is 32 lowercase hex characters, so a caller that needs upper case must convert it.
 */
package com.dorvatix.simple.tinyprogram.tool;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * MD5工具
 *
 */
public class MD5Util {

    /**
     * 对UTF-8字节做MD5，返回十六进制字符串
     */
    public static String encode(String str) {
        return DigestUtils.md5Hex(str);
    }
}
