package com.mitemex.meiyin.beans.response;

import java.io.Serializable;

/**
 * 服务器返回的外层：{"result": 1, "message": "...", "count": n, "entity": {...}, "list": [...]}
 * entity 和 list 保存为 JSON 文本，由调用方再解析成具体的类
 */
public class BaseResponse<T> implements Serializable {

    /**
     * 0 未登录，1 成功，2 失败
     */
    private int result;

    private String message;

    /**
     * entity 的 JSON 文本；entity 为字符串（如上传 token）时就是该字符串
     */
    private String entity;

    /**
     * list 的 JSON 文本
     */
    private String list;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getEntity() {
        return entity;
    }

    public void setEntity(String entity) {
        this.entity = entity;
    }

    public String getList() {
        return list;
    }

    public void setList(String list) {
        this.list = list;
    }

    /**
     * The entity as T. The base class does not know T's class, so it returns null; a subclass
     * such as LoginResponse parses getEntity() itself.
     */
    public T get() {
        return null;
    }
}
