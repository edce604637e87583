/*
 * Copies an input stream into a file in 2048-byte chunks, creating or truncating the file, and
 * closes the file stream even when reading or writing throws; the input stream is left open for
 * the caller.
 */
package com.dorvatix.simple.tinyprogram.tool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.apache.commons.codec.Charsets;

public class FileUtil {
    private static final int BYTE_SIZE_ONCE_READ = 2048;
    private static final Charset DEFAULT_CHARSET = Charsets.toCharset("utf-8");

    //存储文件
    public static void write(File file, InputStream is) throws IOException {
        byte[] buffer = new byte[BYTE_SIZE_ONCE_READ];
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // read may fill less than the buffer, so only the returned count is written; -1 ends
            // the loop at end of stream.
            for (int length = 0; (length = is.read(buffer)) != -1; ) {
                fos.write(buffer, 0, length);
            }
        } finally {
            if (null != fos) {
                fos.close();
            }
        }
    }
}
