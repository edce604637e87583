/*
 * Body of a subscribe-message send. fastjson writes toUser as touser and templateId as
 * template_id, and page and data under their own names. data maps keyword names to
 * SubscribeMessageDataValue objects, each written as an object with a value member.
 */
package com.dorvatix.simple.tinyprogram.bean.request;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Map;

/**
 * 订阅消息
 *
 */
public class SubScribeMessage {

    @JSONField(name = "touser")
    private String toUser;

    @JSONField(name = "template_id")
    private String templateId;

    private String page;

    private Map<String, SubscribeMessageDataValue> data;

    public String getToUser() {
        return toUser;
    }

    public void setToUser(String toUser) {
        this.toUser = toUser;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public Map<String, SubscribeMessageDataValue> getData() {
        return data;
    }

    public void setData(Map<String, SubscribeMessageDataValue> data) {
        this.data = data;
    }
}
