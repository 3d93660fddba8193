/*
 * Holder for one entry in the bank picker. PicId is a drawable resource id. SelectBankActivity
 * rewrites IsSelected on every tap so that at most one item is true.
 */
package com.galvolia.taxi.api.bean;

/**
 * 可选银行：名称、图标资源、是否选中（本地数据）
 */
public class BankBean {

    private String BankName;
    private int PicId;
    private boolean IsSelected;

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String BankName) {
        this.BankName = BankName;
    }

    public int getPicId() {
        return PicId;
    }

    public void setPicId(int PicId) {
        this.PicId = PicId;
    }

    public boolean getIsSelected() {
        return IsSelected;
    }

    public void setIsSelected(boolean IsSelected) {
        this.IsSelected = IsSelected;
    }
}
