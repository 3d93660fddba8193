package com.galvolia.taxi.base;

import android.widget.RelativeLayout;

/**
 * 描    述: MVP 中的 V 基类
 */
public interface BaseView {
    /**
     * 显示一个Loading视图
     */
    void showLoading();

    /**
     * 显示文本Loading
     * @param msg
     */
    void showLoading(String msg);

    /**
     * 没数据时显示没数据的图片
     */
    void showLoadingEmpty();

    /**
     * 加载失败展示失败图片
     */
    void showLoadingError();

    /**
     * 隐藏Loading,显示数据
     */
    void loadingSuccess();

    /**
     * 让activity实现此方法 传递给presenter 展示Loading时候隐藏activity布局
     */
    void setRelativeLayout(RelativeLayout relativeLayout);

    /**
     * Free-text message channel, separate from the loading states above; each implementation
     * decides how to show it.
     */
    void showMsg(String msg);
}
