package com.galvolia.taxi.base;

/**
 * 描    述: P 的简单实现，持有 attach 进来的 V
 */
public class SimplePresenter<V extends BaseView> implements BasePresenter<V> {
    protected V mView;

    @Override
    public void attachView(V view) {
        this.mView = view;
    }

    /**
     * 页面销毁时调用，之后 mView 为 null
     */
    @Override
    public void detachView() {
        this.mView = null;
    }
}
