/*
 * An RxJava Subscriber that only acts on error. It shows the ApiException message, or a fixed
 * network-retry text for any other error, as a short toast, and ignores completion and values
 * unless a subclass overrides them.
 */
package com.galvolia.taxi.base;

import android.content.Context;
import android.widget.Toast;

import com.galvolia.taxi.api.ApiException;

import rx.Subscriber;

public class BaseSubscriber<T>  extends Subscriber<T>{

    private Context mContext;

    /**
     * Leaves mContext null; a toast failure in onError is then swallowed by its catch.
     */
    public BaseSubscriber(){}

    public BaseSubscriber(Context context){
        mContext = context;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        try {
            if (e instanceof ApiException){
                Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(mContext,"网络异常，请重试",Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e1){

        }
    }

    @Override
    public void onNext(T t) {

    }

}
