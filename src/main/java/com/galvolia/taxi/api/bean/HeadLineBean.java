/*
 * Headline feed response: a status Code plus a list of items, each holding a title, an image
 * address and a page address as strings.
 */
package com.galvolia.taxi.api.bean;

import java.util.List;

/**
 * 头条列表：标题、图片地址、网页地址
 */
public class HeadLineBean {

    /**
     * A primitive int, so a response without a code reads as 0.
     */
    private int Code;
    private List<DataBean> Data;

    public int getCode() {
        return Code;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public static class DataBean {
        private String Title;
        private String Img;
        private String Url;

        public String getTitle() {
            return Title;
        }

        public String getImg() {
            return Img;
        }

        public String getUrl() {
            return Url;
        }
    }
}
