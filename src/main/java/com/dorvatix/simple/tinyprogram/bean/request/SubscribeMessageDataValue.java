/*
 * Immutable: the constructor sets the single value, which has a getter and no setter.
 */
package com.dorvatix.simple.tinyprogram.bean.request;

/**
 * 订阅消息模板中一个关键字的值
 *
 */
public class SubscribeMessageDataValue {

    private String value;

    public SubscribeMessageDataValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
