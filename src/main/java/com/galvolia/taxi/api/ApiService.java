/*
 * Declares the HTTP endpoints the app calls, as a Retrofit interface in which each method becomes
 * one request whose reply is an RxJava Observable of a response bean. Most methods post a string
 * map as form fields. register sends its map as query parameters on a GET, getHeadLine and
 * getInfolist take no arguments, uploadPhoto sends a multipart form, and addIn and myCars post a
 * prebuilt request body. The interface holds no state and no call depends on another here, so any
 * order between calls is left to the caller.
 */
package com.galvolia.taxi.api;

import com.galvolia.taxi.api.bean.BalanceBean;
import com.galvolia.taxi.api.bean.BaseBean;
import com.galvolia.taxi.api.bean.BocontractBean;
import com.galvolia.taxi.api.bean.BookedListBean;
import com.galvolia.taxi.api.bean.BookingListBean;
import com.galvolia.taxi.api.bean.DriverInfoBean;
import com.galvolia.taxi.api.bean.GetPointBean;
import com.galvolia.taxi.api.bean.GetTNBean;
import com.galvolia.taxi.api.bean.HeadLineBean;
import com.galvolia.taxi.api.bean.HeadPicBean;
import com.galvolia.taxi.api.bean.LoginBean;
import com.galvolia.taxi.api.bean.MessageBean;
import com.galvolia.taxi.api.bean.MessageCenterBean;
import com.galvolia.taxi.api.bean.MyAchievementBean;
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
import com.galvolia.taxi.api.bean.WeChatBean;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface ApiService {

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("api/ohrd/login")
    Observable<LoginBean> login(@FieldMap Map<String, String> params);

    /**
     * 获取验证码
     */
    @FormUrlEncoded
    @POST("api/ohrd/validcode")
    Observable<BaseBean> getValid(@FieldMap Map<String, String> params);

    /**
     * 注册
     */
    @GET("api/ohrd/register")
    Observable<BaseBean> register(@QueryMap Map<String, String> params);

    /**
     * token登录
     */
    @FormUrlEncoded
    @POST("api/ohrd/tokenLogin")
    Observable<TokenLoginBean> tokenLogin(@FieldMap Map<String, String> params);

    /**
     * 今日订单状态信息
     */
    @FormUrlEncoded
    @POST("api/ohrd/ToDayOrdersInfo")
    Observable<TodayOrderInfoBean> getToDayOrdersInfo(@FieldMap Map<String, String> params);

    /**
     * 获取头条
     */
    @GET("api/onew/HeadLine")
    Observable<HeadLineBean> getHeadLine();


    /**
     * 获取合同确认信息
     */
    @FormUrlEncoded
    @POST("api/ohrd/isbocontract")
    Observable<BocontractBean> isBocontract(@FieldMap Map<String, String> params);

    /**
     * 客服中心
     */
    @FormUrlEncoded
    @POST("api/onew/CusInfoList")
    Observable<ServiceCenterBean> cusInfoList(@FieldMap Map<String, String> params);

    /**
     * 今日行程司机信息
     */
    @FormUrlEncoded
    @POST("api/ohrd/MyItineraryDiverInfo")
    Observable<DriverInfoBean> getMyItineraryDiverInfo(@FieldMap Map<String, String> params);


    /**
     * 今日行程订单列表
     */
    @FormUrlEncoded
    @POST("api/ohrd/MyItineraryOrderList")
    Observable<MyScheduleBean> getMyItineraryOrderList(@FieldMap Map<String, String> params);

    /**
     * 成就
     */
    @FormUrlEncoded
    @POST("api/ohrd/myachievement")
    Observable<MyAchievementBean> getMyAchievement(@FieldMap Map<String, String> params);

    /**
     * 我的收入
     */
    @FormUrlEncoded
    @POST("api/ohrd/MyIncome")
    Observable<MyInComeBean> getMyIncome(@FieldMap Map<String, String> params);

    /**
     * 消息中心
     */
    @FormUrlEncoded
    @POST("api/ohrd/MsgCenter")
    Observable<MessageCenterBean> getMsgCenter(@FieldMap Map<String, String> params);

    /**
     * 系统消息列表
     */
    @GET("api/onew/infolist")
    Observable<SysMessBean> getInfolist();

    /**
     * 消息详细
     */
    @FormUrlEncoded
    @POST("api/ohrd/MsgDetaile")
    Observable<MessageBean> getMsgDetaile(@FieldMap Map<String, String> params);

    /**
     * 获取余额
     */
    @FormUrlEncoded
    @POST("api/ohrd/balance")
    Observable<BalanceBean> getBalance(@FieldMap Map<String, String> params);

    /**
     * 上传头像
     *
     * @param logonMobliePhone 手机号
     * @param file             头像文件
     */
    @Multipart
    @POST("api/ohrd/uploadphoto")
    Observable<HeadPicBean> uploadPhoto(@Part("MobilePhone") RequestBody logonMobliePhone, @Part MultipartBody.Part file);

    /**
     * 微信转账
     */
    @FormUrlEncoded
    @POST("api/paytn/wechattransfercore")
    Observable<BaseBean> wechattransfercore(@FieldMap Map<String, String> params);

    /**
     * 保证金退款
     */
    @FormUrlEncoded
    @POST("api/paytn/depositrefund")
    Observable<BaseBean> depositrefund(@FieldMap Map<String, String> params);

    /**
     * 预约广场
     */
    @FormUrlEncoded
    @POST("api/ohrd/bookinglist")
    Observable<BookingListBean> getBookinglist(@FieldMap Map<String, String> params);

    /**
     * 支付宝转账接口
     */
    @FormUrlEncoded
    @POST("api/paytn/alipaytransfercore")
    Observable<BaseBean> alipaytransfercore(@FieldMap Map<String, String> params);

    /**
     * 支付宝支付
     */
    @FormUrlEncoded
    @POST("api/paytn/AliPay")
    Observable<BaseBean> getAliPay(@FieldMap Map<String, String> params);

    /**
     * 添加微信支付记录
     */
    @FormUrlEncoded
    @POST("api/paytn/AddWeChatPayLog")
    Observable<WeChatBean> addWeChatPayLog(@FieldMap Map<String, String> params);

    /**
     * 交易记录
     */
    @FormUrlEncoded
    @POST("api/ocvm/transactionnotes")
    Observable<TransationBean> transactionNotes(@FieldMap Map<String, String> params);

    /**
     * 获取预约订单详情
     */
    @FormUrlEncoded
    @POST("api/ohrd/reorder")
    Observable<BookedListBean> getReorder(@FieldMap Map<String, String> params);

    /**
     * 获取用车方式
     */
    @FormUrlEncoded
    @POST("api/ohrd/OrderMode")
    Observable<OrderModeBean> getOrderMode(@FieldMap Map<String, String> params);

    /**
     * 设置用车方式
     */
    @FormUrlEncoded
    @POST("api/ohrd/UpdateOrderMode")
    Observable<BaseBean> updateOrderMode(@FieldMap Map<String, String> params);

    /**
     * 获取Tn码
     */
    @FormUrlEncoded
    @POST("api/PayTn/TnCode")
    Observable<GetTNBean> getTnCode(@FieldMap Map<String, String> params);

    /**
     * 获取列表
     */
    @FormUrlEncoded
    @POST("api/osgi/getlist")
    Observable<SignInBean> getList(@FieldMap Map<String, String> params);

    /**
     * 添加销单码记录
     */
    @FormUrlEncoded
    @POST("api/orpt/addpoint")
    Observable<BaseBean> addPoint(@FieldMap Map<String, String> params);

    /**
     * 获取司机销单码
     */
    @FormUrlEncoded
    @POST("api/orpt/getpoint")
    Observable<GetPointBean> getpoint(@FieldMap Map<String, String> params);

    /**
     * 添加，以JSON提交
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("api/osgi/addin")
    Observable<BaseBean> addIn(@Body RequestBody body);

    /**
     * 获取车辆信息，以JSON提交
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("api/ohrd/mycars")
    Observable<MyCarsBean> myCars(@Body RequestBody body);

}
