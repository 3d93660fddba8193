/*
 * System message category list. Each entry exposes only its category name through getKName.
 */
package com.galvolia.taxi.api.bean;

import java.util.List;

/**
 * 系统消息分类列表，KName为分类名
 */
public class SysMessBean {

    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public static class DataBean {
        private String KName;

        public String getKName() {
            return KName;
        }
    }
}
