/*
 * Maps the upload reply in two levels: the outer entity object, then its url key read into
 * imageUrl. entity stays null if the reply lacks it, so check it before reading the link.
 */
package com.mitemex.meiyin.beans;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 七牛上传的返回：{"entity": {"url": "..."}}
 */
public class QiniuUploadResponse {

    private Entity entity;

    public Entity getEntity() {
        return entity;
    }

    public void setEntity(Entity entity) {
        this.entity = entity;
    }

    /**
     * 上传后的图片
     */
    public static class Entity {

        /**
         * 图片地址，JSON 的键为 url
         */
        @JSONField(name = "url")
        private String imageUrl;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
