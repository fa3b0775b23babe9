/*
 * Holds one recommended-devices reply: a list of entries, a message, a status code and a
 * timestamp. As the response type of the recommend call, it is filled by the Retrofit converter
 * and read back through plain getters. Its nested DataBean holds one entry, and
 * SuggestedDevicesManager keys stored entries by their category.
 */
package com.xiaomi.smarthome.tv.ad;

import java.util.List;

/**
 * Every field starts as null or zero until the converter or a setter fills it.
 */
public class SuggestedDevice {
    /**
     * Left null when the reply has no list; SuggestedDevicesManager.addSuggestedDevices ignores a
     * null list.
     */
    private List<DataBean> data;
    private String message;
    /**
     * Stored as sent; no code here checks it.
     */
    private int status;
    /**
     * A long, unlike the int time fields in DataBean.
     */
    private long timestamp;

    public List<DataBean> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * One suggested entry, carrying display texts in two languages, media URLs, a link, a jump
     * value and numeric fields. All sixteen fields are plain values with no checks, so any field
     * may be null or zero when the reply leaves it out.
     */
    public static class DataBean {
        /**
         * An int, unlike the long timestamp of the outer reply.
         */
        private int createTime;
        /**
         * Paired with desc, as nameEn is paired with name.
         */
        private String descEn;
        private String name;
        private String desc;
        /**
         * SuggestedDevicesManager uses this value as its map key, so two entries with the same
         * category replace each other there, and a null category is also a valid key.
         */
        private String category;
        private String videoUrl;
        private String bgUrl;
        private String iconUrl;
        private int status;
        /**
         * Stored and printed as given; nothing in this class orders entries by it.
         */
        private int idx;
        private int updateTime;
        private String nameEn;
        private String link;
        private int type;
        /**
         * Only stored and printed here; entries are not looked up by it.
         */
        private String productId;
        private String jump;

        public String getBgUrl() {
            return bgUrl;
        }

        public String getCategory() {
            return category;
        }

        public int getCreateTime() {
            return createTime;
        }

        public String getDesc() {
            return desc;
        }

        public String getDescEn() {
            return descEn;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public int getIdx() {
            return idx;
        }

        public String getJump() {
            return jump;
        }

        public String getLink() {
            return link;
        }

        public String getName() {
            return name;
        }

        public String getNameEn() {
            return nameEn;
        }

        public String getProductId() {
            return productId;
        }

        public int getStatus() {
            return status;
        }

        public int getType() {
            return type;
        }

        public int getUpdateTime() {
            return updateTime;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setBgUrl(String bgUrl) {
            this.bgUrl = bgUrl;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setCreateTime(int createTime) {
            this.createTime = createTime;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setDescEn(String descEn) {
            this.descEn = descEn;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setIdx(int idx) {
            this.idx = idx;
        }

        public void setJump(String jump) {
            this.jump = jump;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNameEn(String nameEn) {
            this.nameEn = nameEn;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUpdateTime(int updateTime) {
            this.updateTime = updateTime;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        /**
         * Lists all sixteen fields with strings in single quotes; SuggestedDevicesManager logs it
         * for each entry it stores.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "productId='" + productId + '\'' +
                    ", videoUrl='" + videoUrl + '\'' +
                    ", createTime=" + createTime +
                    ", name='" + name + '\'' +
                    ", nameEn='" + nameEn + '\'' +
                    ", desc='" + desc + '\'' +
                    ", descEn='" + descEn + '\'' +
                    ", link='" + link + '\'' +
                    ", updateTime=" + updateTime +
                    ", iconUrl='" + iconUrl + '\'' +
                    ", type=" + type +
                    ", category='" + category + '\'' +
                    ", status=" + status +
                    ", jump='" + jump + '\'' +
                    ", bgUrl='" + bgUrl + '\'' +
                    ", idx=" + idx +
                    '}';
        }
    }
}
