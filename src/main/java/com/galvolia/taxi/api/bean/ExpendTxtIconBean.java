/*
 * Pairs a title with an int icon resource id. Neither field has a setter, so both are read-only
 * here.
 */
package com.galvolia.taxi.api.bean;

/**
 * 菜单项：文字和图标资源
 */
public class ExpendTxtIconBean {

    private String Title;
    private int IconId;

    public String getTitle() {
        return Title;
    }

    public int getIconId() {
        return IconId;
    }
}
