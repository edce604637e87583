/*
 * Reads an input stream to its end into memory and decodes it as text, UTF-8 by default or in a
 * named charset. The one-argument form passes the UTF-8 name to the two-argument form. The stream
 * is not closed here.
 */
package com.dorvatix.simple.tinyprogram.tool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.apache.commons.codec.Charsets;

/**
 * IO操作相关
 *
 */
public class IOUtil {
    private static final int BYTE_SIZE_ONCE_READ = 2048;
    private static final Charset DEFAULT_CHARSET = Charsets.toCharset("utf-8");

    public static String toString(InputStream is) throws IOException {
        return toString(is, DEFAULT_CHARSET.displayName());
    }

    public static String toString(InputStream is, String charset) throws IOException {
        // A null stream yields an empty string instead of an exception.
        if (null == is) {
            return "";
        }
        //先读取全部字节再解码，避免多字节字符被分块截断
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[BYTE_SIZE_ONCE_READ];
        for (int length = 0; (length = is.read(buffer)) != -1; ) {
            bos.write(buffer, 0, length);
        }
        return new String(bos.toByteArray(), Charsets.toCharset(charset));
    }
}
