/*
 * Each call removes the hyphens from a fresh random UUID, leaving 32 lowercase hex characters.
 */
package com.dorvatix.simple.tinyprogram.tool;

import java.util.UUID;

/**
 * UUID工具
 *
 */
public class UUIDExtUtil {

    /**
     * 去掉横线的32位UUID
     */
    public static String uuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
