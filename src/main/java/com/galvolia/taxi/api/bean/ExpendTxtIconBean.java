package com.galvolia.taxi.api.bean;

/**
 * 菜单项：文字和图标资源
 */
public class ExpendTxtIconBean {

    private String Title;
    private int IconId;

    public ExpendTxtIconBean(String Title, int IconId) {
        this.Title = Title;
        this.IconId = IconId;
    }

    public String getTitle() {
        return Title;
    }

    public int getIconId() {
        return IconId;
    }
}
