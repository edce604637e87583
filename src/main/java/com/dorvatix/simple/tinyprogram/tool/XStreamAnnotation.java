package com.dorvatix.simple.tinyprogram.tool;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注解工具
 *
 */
public class XStreamAnnotation {
    /**
     * 标记为需要使用XStream创建CDATA的Field
     */
    @Target({ElementType.FIELD})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface XStreamCDATA {

    }

}
