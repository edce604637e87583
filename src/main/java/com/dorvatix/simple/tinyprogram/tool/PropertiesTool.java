/*
 * Looks up values in .properties files on the classpath, using tiny_program by default or a given
 * base name. Callers get the lazily created single instance from getInstance and then call
 * getValue. Each getValue call builds a fresh Properties through readProperties, so nothing is
 * cached between lookups.
 */
package com.dorvatix.simple.tinyprogram.tool;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 资源文件操作 获取properties文件配置信息
 *
 */
public class PropertiesTool {
    private static final Logger logger = LoggerFactory.getLogger(PropertiesTool.class);
    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static PropertiesTool ME = null;

    private static final String DEFAULT_PROPERTIES_FILE_NAME = "tiny_program";
    private static final String DEFAULT_PROPERTIES_SUFFIX = ".properties";
    private static String DEFAULT_CHARSET_NAME = "UTF-8";

    private PropertiesTool() {
    }

    public static PropertiesTool getInstance() {
        if (ME == null)
            ME = new PropertiesTool();
        return ME;
    }

    /**
     * 获取属性
     *
     * @param propertiesFileName 属性文件名称
     */
    public String getValue(String propertiesFileName, String key, String defaultValue) {
        // The name has no suffix, e.g. "pay" loads pay.properties from the classpath root; a
        // missing file or key returns defaultValue.
        Properties properties = readProperties(propertiesFileName);
        return properties.getProperty(key, defaultValue);
    }

    /**
     * 获取tiny_program属性
     */
    public String getValue(String key, String defaultValue) {
        Properties properties = readProperties(DEFAULT_PROPERTIES_FILE_NAME);
        return properties.getProperty(key, defaultValue);
    }

    /**
     * 读取属性文件
     * @param propertiesFileName 属性文件名称
     */
    private Properties readProperties(String propertiesFileName) {
        Properties properties = new Properties();

        //加载属性文件
        InputStream inputStream = this.getClass().getClassLoader().
                getResourceAsStream(propertiesFileName + DEFAULT_PROPERTIES_SUFFIX);
        //处理资源文件
        if (inputStream != null) {
            try {
                // Reading through a UTF-8 reader lets values hold non-ASCII text, which
                // Properties.load on a raw byte stream would read as ISO-8859-1.
                properties.load(new InputStreamReader(inputStream, DEFAULT_CHARSET_NAME));
            } catch (IOException e) {
                // A load failure is logged and the Properties object is still returned, so the
                // lookup falls back to its default instead of throwing.
                logger.error("Failed to load properties", e);
                e.printStackTrace();
            }
        }
        // Never null; an absent resource gives an empty set.
        return properties;
    }
}
