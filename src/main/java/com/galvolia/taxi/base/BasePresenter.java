package com.galvolia.taxi.base;

/**
 * 描    述: MVP 中的 P 基类
 */
public interface BasePresenter<T extends BaseView> {
    /**
     * attach 操作
     */
    void attachView(T view);
    /**
     * deattach 操作
     */
    void detachView();
}
