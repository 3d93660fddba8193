/*
 * Bridges the driver app's socket traffic and its location updates to the rest of the app.
 * initSocket registers a callback with the SocketUtils singleton. That callback turns each server
 * reply, keyed by its returnKey, into an EventBus event, and answers position requests by writing
 * the cached coordinates back through the same socket. It then starts a continuous location client
 * whose listener caches the driver's latitude, longitude, street and city in static fields and
 * uploads each successful fix. initSocket reads the phone number from CustomApp.mLoginSuccessBean,
 * so that bean must be set before it runs.
 */
package com.galvolia.taxi.socket;

import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.galvolia.taxi.api.bean.CallLatitudeAndLongtitudeBean;
import com.galvolia.taxi.api.bean.ReceiveOrderBean;
import com.galvolia.taxi.base.CustomApp;
import com.galvolia.taxi.event.ChargeOrRefundSuccessEvent;
import com.galvolia.taxi.event.MainActivitySocketEvent;
import com.galvolia.taxi.event.OwerSquareEvent;
import com.galvolia.taxi.event.PickPassagerActivityEvent;
import com.galvolia.taxi.utils.ConvertUtil;
import com.galvolia.taxi.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SocketControl {

    /**
     * Assigned in initSocket before location tracking starts, so the location listener always has
     * it when it sends.
     */
    public static SocketUtils mSocketUtils;
    /**
     * Last successful fix, written by the location listener; both stay 0.0 until the first fix
     * arrives, and a position reply sent before then carries those zeros.
     */
    public static double mDriverLatitude, mDriverLongitude;
    /**
     * Created and started by initLocation; each initSocket call replaces it with a new client.
     */
    public static AMapLocationClient mLocationClient = null;
    /**
     * Reused for every upload: each fix overwrites the same five keys instead of building a new
     * object.
     */
    private static JSONObject mUpPostionJsonObject;
    /**
     * Taken from the reverse-geocoded address, which exists because getDefaultOption requests
     * address info; null until the first successful fix.
     */
    public static String mDriverStreet, mDriverCity;

    /**
     * Connects, registers the reply handler and starts location tracking; the phone number given
     * to SocketUtils.init also goes into every heartbeat.
     */
    public static void initSocket() {
        mSocketUtils = SocketUtils.getIntance();
        mSocketUtils.init(new MinaClientHandler.SocketResult() {
            @Override
            public void success(Object objData, String returnKey) {
                // Replies are dispatched by returnKey; keys with no case here, including "" when
                // the server sent no returnkey, are ignored.
                switch (returnKey) {
                    case "setCity":
                        Log.e("TAG", "城市设置成功");
                        break;
                    case "PushOrder":
                        MainActivitySocketEvent pushOrderEvent = new MainActivitySocketEvent();
                        pushOrderEvent.returnKey = returnKey;
                        // objData is the server's Data value; its string form is parsed into
                        // ReceiveOrderBean objects and appended to receiveOrderBeanList, so
                        // subscribers get the new orders under the key "PushOrder".
                        List<ReceiveOrderBean> pushOrderList = ConvertUtil.conver(objData.toString(), ReceiveOrderBean.class);
                        pushOrderEvent.receiveOrderBeanList.addAll(pushOrderList);
                        EventBus.getDefault().post(pushOrderEvent);
                        break;
                    // BookingOrder, StartOrder and StopOrder carry nothing but the key; no payload
                    // is read from objData.
                    case "BookingOrder":
                        MainActivitySocketEvent bookingOrderEvent = new MainActivitySocketEvent();
                        bookingOrderEvent.returnKey = returnKey;
                        EventBus.getDefault().post(bookingOrderEvent);
                        break;
                    case "CallCar":
                        Log.e("TAG", objData.toString());
                        MainActivitySocketEvent callCarEvent = new MainActivitySocketEvent();
                        callCarEvent.returnKey = returnKey;
                        List<ReceiveOrderBean> callCarOrderList = ConvertUtil.conver(objData.toString(), ReceiveOrderBean.class);
                        callCarEvent.receiveOrderBeanList.addAll(callCarOrderList);
                        EventBus.getDefault().post(callCarEvent);
                        break;
                    case "StartOrder":
                        MainActivitySocketEvent startOrderEvent = new MainActivitySocketEvent();
                        startOrderEvent.returnKey = returnKey;
                        EventBus.getDefault().post(startOrderEvent);
                        break;
                    case "StopOrder":
                        MainActivitySocketEvent stopOrderEvent = new MainActivitySocketEvent();
                        stopOrderEvent.returnKey = returnKey;
                        EventBus.getDefault().post(stopOrderEvent);
                        break;
                    // A successful cancel shows a toast here and then notifies
                    // PickPassagerActivityEvent subscribers; on failure the error path shows the
                    // server's message instead.
                    case "CanelOrder":
                        ToastUtils.showSingleToast("订单取消成功");
                        PickPassagerActivityEvent event = new PickPassagerActivityEvent();
                        event.returnKey = returnKey;
                        EventBus.getDefault().post(event);
                        break;
                    case "WaitCustom":
                        PickPassagerActivityEvent waitCustomEvent = new PickPassagerActivityEvent();
                        waitCustomEvent.returnKey = returnKey;
                        EventBus.getDefault().post(waitCustomEvent);
                        break;
                    case "StartTrip":
                        PickPassagerActivityEvent startTripEvent = new PickPassagerActivityEvent();
                        startTripEvent.returnKey = returnKey;
                        EventBus.getDefault().post(startTripEvent);
                        break;
                    // Ending a trip posts two events: a MainActivitySocketEvent with only the key,
                    // and a PickPassagerActivityEvent carrying the fares.
                    case "EndTrip":
                        MainActivitySocketEvent endTripEvent = new MainActivitySocketEvent();
                        endTripEvent.returnKey = returnKey;
                        EventBus.getDefault().post(endTripEvent);

                        PickPassagerActivityEvent passagerEndTripEvent = new PickPassagerActivityEvent();
                        passagerEndTripEvent.returnKey = returnKey;
                        // getString throws if Money, ServiceCharge or TimeCharge is absent; the
                        // event is still posted below, but with all three fare fields unset,
                        // because they are assigned only after every read succeeds.
                        try {
                            JSONObject obj = new JSONObject(objData.toString());
                            String money = obj.getString("Money");
                            String serviceCharge = obj.getString("ServiceCharge");
                            String timeCharge = obj.getString("TimeCharge");
                            passagerEndTripEvent.money = money;
                            passagerEndTripEvent.serviceCharge = serviceCharge;
                            passagerEndTripEvent.timeCharge = timeCharge;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        EventBus.getDefault().post(passagerEndTripEvent);
                        break;
                    case "ConfrimPayByHack":
                        PickPassagerActivityEvent confrimPayByHackEvent = new PickPassagerActivityEvent();
                        confrimPayByHackEvent.returnKey = returnKey;
                        EventBus.getDefault().post(confrimPayByHackEvent);
                        break;
                    case "payStatus":
                        // payStatus passes the server's Message text, not Data. Text containing
                        // "退款" (refund) gives chargeOrRefund "1"; otherwise text containing "支付"
                        // (payment) gives "2". Refund is tested first, so text with both words
                        // counts as a refund, and text with neither posts nothing.
                        if (objData.toString().contains("退款")) {
                            ChargeOrRefundSuccessEvent chargeOrRefundSuccessEvent = new ChargeOrRefundSuccessEvent();
                            chargeOrRefundSuccessEvent.chargeOrRefund = "1";
                            EventBus.getDefault().post(chargeOrRefundSuccessEvent);
                        } else if (objData.toString().contains("支付")) {
                            ChargeOrRefundSuccessEvent chargeOrRefundSuccessEvent = new ChargeOrRefundSuccessEvent();
                            chargeOrRefundSuccessEvent.chargeOrRefund = "2";
                            EventBus.getDefault().post(chargeOrRefundSuccessEvent);
                        }
                        break;
                    case "getDriverOrder":
                        Log.e("TAG", "getDriverOrder:" + objData.toString());
                        MainActivitySocketEvent getOrderEvent = new MainActivitySocketEvent();
                        getOrderEvent.returnKey = returnKey;
                        List<ReceiveOrderBean> getOrderEventBeenList = ConvertUtil.conver(objData.toString(), ReceiveOrderBean.class);
                        // Fetched orders go into getOrderBeanList, not receiveOrderBeanList, which
                        // keeps them separate from pushed and called orders.
                        getOrderEvent.getOrderBeanList.addAll(getOrderEventBeenList);
                        EventBus.getDefault().post(getOrderEvent);
                        break;
                    case "WaitStartOrder":
                        OwerSquareEvent waitStartOrderEvent = new OwerSquareEvent();
                        waitStartOrderEvent.returnKey = returnKey;
                        // Here the parsed list replaces waitStartOrderBeanList outright instead of
                        // being appended.
                        waitStartOrderEvent.waitStartOrderBeanList = ConvertUtil.conver(objData.toString(), ReceiveOrderBean.class);
                        EventBus.getDefault().post(waitStartOrderEvent);
                        break;

                    case "UploadCoordinatesBySJ":
                        Log.e("TAG", "上传坐标成功");
                        break;
                    case "getTripCost":
                        PickPassagerActivityEvent costEvent = new PickPassagerActivityEvent();
                        costEvent.returnKey = returnKey;

                        try {
                            JSONObject obj = new JSONObject(objData.toString());
                            String money = obj.getString("Money");
                            String serviceCharge = obj.getString("ServiceCharge");
                            String timeCharge = obj.getString("TimeCharge");
                            costEvent.money = money;
                            costEvent.serviceCharge = serviceCharge;
                            costEvent.timeCharge = timeCharge;
                            // Unlike EndTrip, the post sits inside the try, so a reply missing any
                            // fare field posts no cost event at all.
                            EventBus.getDefault().post(costEvent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "callCustomOrDirver":
                        Log.e("TAG传送坐标", "TAG传送坐标:");
                        break;
                    // SocketUtils.handleData routes every message with lowercase code "1" here,
                    // passing the whole message rather than a Data field.
                    case "callLatitudeAndLongtitude":
                        CallLatitudeAndLongtitudeBean callLatitudeAndLongtitudeBean = new Gson().fromJson(objData.toString(), CallLatitudeAndLongtitudeBean.class);
                        // 回传司机当前坐标
                        JSONObject orderJsonObject = new JSONObject();
                        try {
                            orderJsonObject.put("socketkey", "callCustomOrDirver");
                            // The reply goes out under socketkey callCustomOrDirver with
                            // ToTypePerson "2" and code "1". The position is nested under "diyici"
                            // as strings, so a latitude of 31.23 is sent as "31.23".
                            orderJsonObject.put("ToTypePerson", "2");
                            orderJsonObject.put("OrderNumber", callLatitudeAndLongtitudeBean.getOrderNumber());
                            orderJsonObject.put("code", "1");
                            JSONObject positonJson = new JSONObject();
                            positonJson.put("longitude", mDriverLongitude + "");
                            positonJson.put("latitude", mDriverLatitude + "");
                            orderJsonObject.put("diyici", positonJson);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Sent even if building the object threw part-way, in which case it holds
                        // only the keys put before the failure; sendData drops it when no session
                        // exists.
                        mSocketUtils.sendData(orderJsonObject);
                        break;

                }
            }

            @Override
            public void error(String error, String returnKey) {
                Log.e("TAG", "失败：" + error + ",returnKey:" + returnKey);
                // Every failure is logged above. Of the cases below, only CanelOrder,
                // WaitStartOrder and getDriverOrder reach the UI.
                switch (returnKey) {
                    case "CanelOrder":
                        ToastUtils.showSingleToast(error);
                        break;
                    case "WaitCustom":
                        break;
                    case "callCustomOrDirver":
                        Log.e("TAG传送坐标", "TAG传送坐标失败:");
                        break;
                    // Posts the key with waitStartOrderBeanList left at the event's default, so
                    // subscribers receive a failure notice under the same key as on success.
                    case "WaitStartOrder":
                        OwerSquareEvent waitStartOrderEvent = new OwerSquareEvent();
                        waitStartOrderEvent.returnKey = returnKey;
                        EventBus.getDefault().post(waitStartOrderEvent);
                        break;
                }
                // A failed order fetch still posts getDriverOrder, with no orders added to
                // getOrderBeanList, so subscribers get the same event type as on success.
                if (returnKey.equals("getDriverOrder")) {
                    MainActivitySocketEvent getOrderEvent = new MainActivitySocketEvent();
                    getOrderEvent.returnKey = returnKey;
                    List<ReceiveOrderBean> getOrderEventBeenList = new ArrayList<>();
                    getOrderEvent.getOrderBeanList.addAll(getOrderEventBeenList);
                    EventBus.getDefault().post(getOrderEvent);
                }
            }

            @Override
            public void connected() {
                Log.e("TAG", "socket已连接");
            }
        }, CustomApp.mLoginSuccessBean.getMobilePhone());
        // Must exist before initLocation starts the client, because every successful fix writes
        // into it.
        mUpPostionJsonObject = new JSONObject();
        initLocation();
    }


    /**
     * Builds a new client on the application context, attaches the listener, applies
     * getDefaultOption and starts continuous tracking. Each fix arrives through onLocationChanged.
     */
    private static void initLocation() {
        mLocationClient = new AMapLocationClient(CustomApp.getInstance());
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Null fixes are skipped. A non-zero error code only logs, and the cached
                // coordinates and the last upload stay as they were.
                if (aMapLocation != null) {
                    if (aMapLocation.getErrorCode() == 0) {
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = new Date(aMapLocation.getTime());
                        df.format(date);
                        // These cached values feed both the upload below and later
                        // callLatitudeAndLongtitude replies.
                        mDriverLatitude = aMapLocation.getLatitude();
                        mDriverLongitude = aMapLocation.getLongitude();
                        mDriverStreet = aMapLocation.getStreet();
                        mDriverCity = aMapLocation.getCity();
                        try {
                            mUpPostionJsonObject.put("socketkey", "UploadCoordinatesBySJ");
                            mUpPostionJsonObject.put("phone", CustomApp.mLoginSuccessBean.getMobilePhone());
                            mUpPostionJsonObject.put("address", "");
                            // point_x carries latitude and point_y longitude; address is always
                            // sent empty.
                            mUpPostionJsonObject.put("point_x", "" + mDriverLatitude);
                            mUpPostionJsonObject.put("point_y", "" + mDriverLongitude);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // One upload per successful fix, so at the 2 s interval that is about 30
                        // uploads a minute; sendData drops them while no session is open.
                        mSocketUtils.sendData(mUpPostionJsonObject);
                    } else {
                        //定位失败,可通过ErrCode(错误码)信息来确定失败的原因,errInfo是错误信息。
                        Log.e("AmapError", "location Error, ErrCode:"
                                + aMapLocation.getErrorCode() + ", errInfo:"
                                + aMapLocation.getErrorInfo());
                    }
                }

            }
        });
        //设置定位参数
        mLocationClient.setLocationOption(getDefaultOption());
        // 启动定位
        mLocationClient.startLocation();
    }

    /**
     * Sets up continuous high-accuracy tracking every 2 s with address lookup on, which is what
     * fills mDriverStreet and mDriverCity.
     */
    private static AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
        mOption.setGpsFirst(false);//设置不优先使用gps
        mOption.setHttpTimeOut(30000);//设置网络请求超时时间为30秒
        mOption.setInterval(2000);//设置定位间隔为2秒
        mOption.setNeedAddress(true);//设置返回逆地理地址信息
        mOption.setOnceLocation(false);//设置持续定位
        mOption.setOnceLocationLatest(false);//设置不等待wifi刷新
        // setLocationProtocol is a static setter, so the HTTP choice applies beyond this option
        // object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//设置网络请求的协议为HTTP
        mOption.setSensorEnable(false);//设置不使用传感器
        mOption.setWifiScan(true); //设置开启wifi扫描
        mOption.setLocationCacheEnable(true); //设置使用缓存定位
        return mOption;
    }


}
