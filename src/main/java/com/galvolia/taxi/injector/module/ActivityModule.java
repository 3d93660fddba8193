/*
 * Dagger module that supplies MainActivityPresenterImpl, built from the Context given to either
 * constructor.
 */
package com.galvolia.taxi.injector.module;

import android.app.Application;
import android.content.Context;

import com.galvolia.taxi.presenter.MainActivityPresenterImpl;

import dagger.Module;
import dagger.Provides;

/**
 * Activity注入器
 */
@Module
public class ActivityModule {
    private Context mContext;
    private Application mApplication;

    public ActivityModule(Context context) {
        this.mContext = context;
    }

    /**
     * Stores the Application as well as the Context.
     */
    public ActivityModule(Context context, Application application) {
        this.mContext = context;
        this.mApplication = application;
    }

    /**
     * Unscoped, so each injection gets a new presenter holding mContext.
     */
    @Provides
    MainActivityPresenterImpl getMainActivityPresenterImpl() {
        return new MainActivityPresenterImpl(mContext);
    }
}
