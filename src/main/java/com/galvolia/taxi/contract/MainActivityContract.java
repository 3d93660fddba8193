/*
 * Declares the main screen's contract: an empty model interface, a view that shows headline items
 * and notification strings, and a presenter that fetches both lists.
 */
package com.galvolia.taxi.contract;

import com.galvolia.taxi.api.bean.HeadLineBean;
import com.galvolia.taxi.base.BaseView;

import java.util.List;

/**
 * 主页的契约类。
 */
public class MainActivityContract {

    public interface MainActivityModel {
    }

    public interface MainActivityView extends BaseView{
        void showHeaderLine(List<HeadLineBean.DataBean> headerLineList);

        void showNotification(List<String> notificationList);
    }

    public interface MainActivityPresenter {
        void getHeaderLineList();

        void getNotificationList();
    }
}
