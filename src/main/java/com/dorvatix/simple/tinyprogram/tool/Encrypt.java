/*
 * Returns the SHA-1 of the string's UTF-8 bytes as 40 lowercase hex characters.
 */
package com.dorvatix.simple.tinyprogram.tool;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * 加密工具
 *
 */
public class Encrypt {

    /**
     * SHA-1加密，返回十六进制字符串
     */
    public static String encryptSHA1(String str) {
        return DigestUtils.sha1Hex(str);
    }
}
