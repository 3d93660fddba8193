/*
 * Presenter for the main screen, handing data to mView, which is inherited from SimplePresenter.
 * getNotificationList builds a fixed list of five notices and pushes it at once. getHeaderLineList
 * fetches headlines over the network and pushes them when the reply succeeds. Both call mView
 * directly, so a view must be attached before either runs.
 */
package com.galvolia.taxi.presenter;

import android.content.Context;

import com.galvolia.taxi.api.NetApi;
import com.galvolia.taxi.api.bean.HeadLineBean;
import com.galvolia.taxi.base.BaseSubscriber;
import com.galvolia.taxi.base.CustomApp;
import com.galvolia.taxi.base.SimplePresenter;
import com.galvolia.taxi.contract.MainActivityContract;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 主界面m P类
 */

public class MainActivityPresenterImpl extends SimplePresenter<MainActivityContract.MainActivityView> implements MainActivityContract.MainActivityPresenter {
    private Context mContext;

    public MainActivityPresenterImpl(Context context) {
        this.mContext = context;
    }

    private List<String> mNotificationList;
    private List<HeadLineBean.DataBean> mHeaderLineList;

    @Override
    public void getNotificationList() {
        mNotificationList = new ArrayList<>();
        // Adds five copies of the same notice, suffixed 0 to 4.
        for (int i = 0; i < 5; i++) {
            mNotificationList.add("今日成都出现雾霭天气，导致多处道路不通" + i);
        }
        mView.showNotification(mNotificationList);
    }

    @Override
    public void getHeaderLineList() {
        // Each call gets a new list that the callback captures, so replies never add to the list
        // of an earlier call; the field only points at the latest one.
        final List<HeadLineBean.DataBean> headerLineList = new ArrayList<>();
        mHeaderLineList = headerLineList;
        // Fetched on an IO thread, delivered on the main thread so mView can update widgets.
        NetApi.getInstance().getHeadLine()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<HeadLineBean>(CustomApp.getInstance()) {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(HeadLineBean headLineBean) {
                        super.onNext(headLineBean);
                        // Only code 200 reaches the view; other codes and errors show nothing.
                        if (headLineBean.getCode() == 200) {
                            headerLineList.addAll(headLineBean.getData());
                            mView.showHeaderLine(headerLineList);
                        }
                    }
                });
    }
}
