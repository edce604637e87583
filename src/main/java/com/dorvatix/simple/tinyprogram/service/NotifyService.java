/*
 * Checks a signed notification: the app token from TpConfig, timestamp and nonce are sorted,
 * joined, SHA-1 hashed and compared with the given signature.
 */
package com.dorvatix.simple.tinyprogram.service;

import com.dorvatix.simple.tinyprogram.config.TpConfig;
import com.dorvatix.simple.tinyprogram.tool.Encrypt;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 通告相关
 *
 */
public class NotifyService {

    private static final Logger logger = LoggerFactory.getLogger(NotifyService.class);


    /**
     * 业务如何处理 Token 校验
     */
    public static boolean check(TpConfig tpConfig, String signature, String timestamp, String nonce) {
        logger.debug("[SIMPLE-TINY-PROGRAM] - signature:" + signature);
        logger.debug("[SIMPLE-TINY-PROGRAM] - timestamp:" + timestamp);
        logger.debug("[SIMPLE-TINY-PROGRAM] - nonce:" + nonce);
        // 1. 将appToken、timestamp、nonce三个参数进行字典序排序
        String[] array = new String[]{tpConfig.getAppToken(), timestamp, nonce};
        // Natural String order compares UTF-16 code units, so digits sort before letters: token
        // "b", timestamp "1", nonce "a" join to "1ab"; any null entry makes the sort throw
        // NullPointerException.
        Arrays.sort(array);
        // 2. 将三个参数字符串拼接成一个字符串进行sha1加密
        String join = array[0] + array[1] + array[2];
        // The hex case of the hash does not matter in the comparison, and a null signature yields
        // false.
        String encryptJoin = Encrypt.encryptSHA1(join);
        logger.debug("[SIMPLE-TINY-PROGRAM] - encryptJoin:" + encryptJoin);
        logger.debug("[SIMPLE-TINY-PROGRAM] - signature:" + signature);
        // 3. 对比encryptJoin与signature是否相等，如果相等表示校验成功
        return encryptJoin.equalsIgnoreCase(signature);
    }
}
