/*
 * Single entry point for server calls. The lazily created instance owns one OkHttpClient with
 * 25-second connect and read timeouts, and one Retrofit proxy of ApiService using the Gson and
 * RxJava adapters. Every public method forwards to the matching ApiService call and passes the
 * result through handle. HTTP error statuses therefore reach subscribers as ApiException with
 * readable text, while other errors pass through unchanged. Most calls take a map of string
 * parameters; addIn and myCars instead send raw JSON text as the body. Nothing is sent until a
 * caller subscribes, and callers choose the threads.
 */
package com.galvolia.taxi.api;

import com.galvolia.taxi.api.bean.BalanceBean;
import com.galvolia.taxi.api.bean.BaseBean;
import com.galvolia.taxi.api.bean.BocontractBean;
import com.galvolia.taxi.api.bean.BookedListBean;
import com.galvolia.taxi.api.bean.BookingListBean;
import com.galvolia.taxi.api.bean.DriverInfoBean;
import com.galvolia.taxi.api.bean.HeadLineBean;
import com.galvolia.taxi.api.bean.LoginBean;
import com.galvolia.taxi.api.bean.MessageBean;
import com.galvolia.taxi.api.bean.MyCarsBean;
import com.galvolia.taxi.api.bean.MyInComeBean;
import com.galvolia.taxi.api.bean.MyScheduleBean;
import com.galvolia.taxi.api.bean.OrderModeBean;
import com.galvolia.taxi.api.bean.ServiceCenterBean;
import com.galvolia.taxi.api.bean.SignInBean;
import com.galvolia.taxi.api.bean.SysMessBean;
import com.galvolia.taxi.api.bean.TodayOrderInfoBean;
import com.galvolia.taxi.api.bean.TokenLoginBean;
import com.galvolia.taxi.api.bean.TransationBean;
import com.galvolia.taxi.base.FinalContent;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.functions.Func1;

/**
 * 网络请求入口：Retrofit + RxJava 调用 ApiService，地址为 FinalContent.Url.BASE_URL
 */
public class NetApi {

    private static NetApi mInstance;
    /**
     * Content type for the two raw-JSON bodies, parsed once and shared.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Created once in the constructor and reused by every call.
     */
    private ApiService mApiService;

    /**
     * Private, so instances come only from getInstance.
     */
    private NetApi() {
        // A timeout surfaces as an IOException, which handle passes on unchanged rather than
        // rewriting.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(25, TimeUnit.SECONDS)
                .readTimeout(25, TimeUnit.SECONDS)
                .build();
        // Retrofit rejects a base URL whose path does not end in "/", so any change to
        // FinalContent.Url.BASE_URL has to keep the trailing slash.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(FinalContent.Url.BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        mApiService = retrofit.create(ApiService.class);
    }

    /**
     * synchronized, so two threads calling at the same time cannot each build a client. The first
     * call pays for the setup.
     */
    public static synchronized NetApi getInstance() {
        if (mInstance == null) {
            mInstance = new NetApi();
        }
        return mInstance;
    }

    /**
     * HTTP状态不是200时转成ApiException，BaseSubscriber会提示它的信息
     */
    private static <T> Observable<T> handle(Observable<T> observable) {
        // onErrorResumeNext replaces only the error signal and leaves emitted values untouched.
        // For example, a 502 response becomes an ApiException with "服务器异常(502)，请稍后重试".
        return observable.onErrorResumeNext(new Func1<Throwable, Observable<T>>() {
            @Override
            public Observable<T> call(Throwable e) {
                // Only HttpException is rewritten; network failures and parse errors keep their
                // original type.
                if (e instanceof HttpException) {
                    return Observable.error(new ApiException("服务器异常(" + ((HttpException) e).code() + ")，请稍后重试"));
                }
                return Observable.error(e);
            }
        });
    }

    /**
     * Each map wrapper sends the fields the caller put in. Which keys a call needs is decided at
     * the call site, for example "MobilePhone" and "ActionCode" for getValid.
     */
    public Observable<LoginBean> login(Map<String, String> params) {
        return handle(mApiService.login(params));
    }

    public Observable<BaseBean> getValid(Map<String, String> params) {
        return handle(mApiService.getValid(params));
    }

    public Observable<BaseBean> register(Map<String, String> params) {
        return handle(mApiService.register(params));
    }

    public Observable<TokenLoginBean> tokenLogin(Map<String, String> params) {
        return handle(mApiService.tokenLogin(params));
    }

    public Observable<TodayOrderInfoBean> getToDayOrdersInfo(Map<String, String> params) {
        return handle(mApiService.getToDayOrdersInfo(params));
    }

    /**
     * getHeadLine and getInfolist take no parameters from the caller.
     */
    public Observable<HeadLineBean> getHeadLine() {
        return handle(mApiService.getHeadLine());
    }

    public Observable<BocontractBean> isBocontract(Map<String, String> params) {
        return handle(mApiService.isBocontract(params));
    }

    public Observable<ServiceCenterBean> cusInfoList(Map<String, String> params) {
        return handle(mApiService.cusInfoList(params));
    }

    public Observable<DriverInfoBean> getMyItineraryDiverInfo(Map<String, String> params) {
        return handle(mApiService.getMyItineraryDiverInfo(params));
    }

    public Observable<MyScheduleBean> getMyItineraryOrderList(Map<String, String> params) {
        return handle(mApiService.getMyItineraryOrderList(params));
    }

    public Observable<MyInComeBean> getMyIncome(Map<String, String> params) {
        return handle(mApiService.getMyIncome(params));
    }

    public Observable<SysMessBean> getInfolist() {
        return handle(mApiService.getInfolist());
    }

    public Observable<MessageBean> getMsgDetaile(Map<String, String> params) {
        return handle(mApiService.getMsgDetaile(params));
    }

    public Observable<BalanceBean> getBalance(Map<String, String> params) {
        return handle(mApiService.getBalance(params));
    }

    public Observable<BaseBean> depositrefund(Map<String, String> params) {
        return handle(mApiService.depositrefund(params));
    }

    public Observable<BookingListBean> getBookinglist(Map<String, String> params) {
        return handle(mApiService.getBookinglist(params));
    }

    public Observable<BaseBean> alipaytransfercore(Map<String, String> params) {
        return handle(mApiService.alipaytransfercore(params));
    }

    public Observable<BaseBean> getAliPay(Map<String, String> params) {
        return handle(mApiService.getAliPay(params));
    }

    public Observable<TransationBean> transactionNotes(Map<String, String> params) {
        return handle(mApiService.transactionNotes(params));
    }

    public Observable<BookedListBean> getReorder(Map<String, String> params) {
        return handle(mApiService.getReorder(params));
    }

    public Observable<OrderModeBean> getOrderMode(Map<String, String> params) {
        return handle(mApiService.getOrderMode(params));
    }

    public Observable<BaseBean> updateOrderMode(Map<String, String> params) {
        return handle(mApiService.updateOrderMode(params));
    }

    public Observable<SignInBean> getList(Map<String, String> params) {
        return handle(mApiService.getList(params));
    }

    public Observable<BaseBean> addPoint(Map<String, String> params) {
        return handle(mApiService.addPoint(params));
    }

    /**
     * 签到，json为提交的JSON文本
     */
    public Observable<BaseBean> addIn(String json) {
        // With this MediaType, the string is sent as it is, encoded as UTF-8. The text is not
        // checked to be valid JSON here.
        return handle(mApiService.addIn(RequestBody.create(JSON, json)));
    }

    /**
     * 获取车辆信息，json为提交的JSON文本
     */
    public Observable<MyCarsBean> myCars(String json) {
        // As with addIn, the caller builds the JSON text.
        return handle(mApiService.myCars(RequestBody.create(JSON, json)));
    }
}
