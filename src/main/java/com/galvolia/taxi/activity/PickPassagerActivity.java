/*
 * Runs the driver's screen for one taxi order, covering the leg to the pickup, the wait, the trip
 * and its end. The order arrives as a serialized ReceiveOrderBean extra, and its status string
 * picks the starting stage in init. Later stages are entered when socket replies arrive on
 * EventBus as PickPassagerActivityEvent. Requests go out as JSON objects through
 * SocketControl.mSocketUtils, and paths are posted with NetApi.addPoint. Drive routes come back
 * asynchronously in onDriveRouteSearched, where mSearchCount tells the driver-to-pickup leg from
 * the pickup-to-destination leg. Location fixes feed the map's location layer, a five-point buffer
 * before the trip, and the metre counter mRealMile during it, which also triggers fare requests.
 */
package com.galvolia.taxi.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.badgeview.BGABadgeLinearLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Poi;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.trace.LBSTraceClient;
import com.amap.api.trace.TraceListener;
import com.amap.api.trace.TraceLocation;
import com.amap.api.trace.TraceOverlay;
import com.amap.api.trace.TraceStatusListener;
import com.galvolia.taxi.R;
import com.galvolia.taxi.api.NetApi;
import com.galvolia.taxi.api.bean.BaseBean;
import com.galvolia.taxi.api.bean.ReceiveOrderBean;
import com.galvolia.taxi.base.BaseActivity;
import com.galvolia.taxi.base.BaseSubscriber;
import com.galvolia.taxi.base.CustomApp;
import com.galvolia.taxi.customview.CommenCusPopubWindow;
import com.galvolia.taxi.customview.PickPassagerDragRelativeLayout;
import com.galvolia.taxi.customview.StopTripPopubWindow;
import com.galvolia.taxi.event.MainActivitySocketEvent;
import com.galvolia.taxi.event.MessageEvent;
import com.galvolia.taxi.event.PickPassagerActivityEvent;
import com.galvolia.taxi.overlay.DrivingRouteOverlay;
import com.galvolia.taxi.socket.SocketControl;
import com.galvolia.taxi.utils.AMapUtil;
import com.galvolia.taxi.utils.TTSController;
import com.galvolia.taxi.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * description: 接乘客、行程中及结束行程页面
 */
public class PickPassagerActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener,
        INaviInfoCallback, AMap.InfoWindowAdapter, TraceListener, LocationSource, AMapLocationListener, TraceStatusListener {

    /**
     * ButterKnife binds these fields to views of the layout returned by getContentId; init and the
     * handlers read them without null checks.
     */
    @BindView(R.id.tv_clickArrive)
    TextView tvClickArrive;
    @BindView(R.id.map)
    MapView map;
    @BindView(R.id.tv_timeDriverToCustom)
    TextView tvTimeDriverToCustom;
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.tv_end)
    TextView tvEnd;
    @BindView(R.id.tv_endPlace)
    TextView tvEndPlace;
    @BindView(R.id.iv_phone)
    ImageView ivPhone;
    @BindView(R.id.iv_chat)
    ImageView ivChat;
    @BindView(R.id.tv_endNum)
    TextView tvEndNum;
    @BindView(R.id.iv_navigation)
    ImageView ivNavigation;
    @BindView(R.id.ll_time)
    LinearLayout llTime;
    @BindView(R.id.tv_request)
    TextView tvRequest;
    @BindView(R.id.tv_currentCost)
    TextView tvCurrentCost;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_cancelOrder)
    TextView tvCancelOrder;
    /**
     * Drag bar whose pickingListener sends StartTrip from picking() and EndTrip from picked().
     * changeState() is called once for each confirmed stage change.
     */
    @BindView(R.id.rl_picking)
    PickPassagerDragRelativeLayout rlPicking;
    @BindView(R.id.ll_tip)
    LinearLayout llTip;
    /**
     * Badge that shows the unread chat count held in mMessCount.
     */
    @BindView(R.id.bl_mess)
    BGABadgeLinearLayout blMess;
    /**
     * Last good fix, updated in onLocationChanged. The fields are public static, so every instance
     * shares them and other code can read the driver position without a reference to this screen.
     */
    public static double mDriverLatitude = 0.0;
    public static double mDriverLongitude = 0.0;
    /**
     * Order being served, read from the receiveBean extra in init; nearly every handler
     * dereferences it without a null check.
     */
    private ReceiveOrderBean mReceiveOrderBean;
    /**
     * Driver end of the pickup route. The initial coordinates are replaced, from SocketControl or
     * from the first fix, before any search reads this field.
     */
    private LatLonPoint mDriverPoint = new LatLonPoint(39.97617053371078, 116.3499049793749);
    /**
     * Pickup and destination points. init overwrites both from the order, reading point_x as
     * latitude and point_y as longitude.
     */
    private LatLonPoint mStartPoint = new LatLonPoint(39.942295, 116.335891);
    private LatLonPoint mEndPoint = new LatLonPoint(39.995576, 116.481288);
    /**
     * The only route type that searchRouteResult acts on.
     */
    private final int ROUTE_TYPE_DRIVE = 2;
    private DriveRouteResult mDriveRouteResult;
    private RouteSearch mRouteSearch;
    private StopTripPopubWindow mStopTripPopubWindow;
    /**
     * One JSON object reused for the StartTrip and EndTrip requests. put overwrites socketkey and
     * OrderNumber, and keys added earlier stay, so after picked() the object holds socketkey
     * EndTrip, OrderNumber and Mileage.
     */
    private JSONObject mJsonObject;
    /**
     * Counts drive-route results. onDriveRouteSearched increments it before its switch, so a
     * result that arrives while it is 0 is handled as case 1 (driver to pickup), and one that
     * arrives while it is 1 is handled as case 2 (pickup to destination). init presets it to 1 for
     * status 3. The navigation button reads the same value to choose its leg.
     */
    private int mSearchCount = 0;
    private AMap aMap;
    /**
     * Countdown text inside the shared info window. getInfoWindow creates it lazily, and handler
     * writes to it.
     */
    TextView title;
    TextView snippet;
    LinearLayout infoWindowLayout;
    /**
     * Stays true until the first good fix of an order whose status is neither 2 nor 3 starts the
     * driver-to-pickup search.
     */
    boolean mIsFirst = true;
    boolean mIsFirstStartTrip = true;
    private List<TraceLocation> mTraceList = new ArrayList<>();//采集的轨迹点
    LBSTraceClient mTraceClient = null;
    private int mSequenceLineID = 1000;
    private int mCoordinateType = 1;
    private int mLastTraceListSize = 0;
    /**
     * Callback from the map's location layer, held between activate and deactivate.
     * onLocationChanged ignores fixes while it is null.
     */
    private OnLocationChangedListener mListener;
    /**
     * Static, so a client started here lives until deactivate destroys it and sets the field back
     * to null.
     */
    public static AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationOption;
    private CommenCusPopubWindow mCancelOrderPopubWindow;
    /**
     * Trip distance in whole metres. It grows only by fix-to-fix moves of at least 10 m, and the
     * compound assignment truncates each sum to int: 2350 plus a 12.7 m move gives 2362.
     */
    private int mRealMile = 0;
    private Marker mCarMarker;
    /**
     * Anchor of the current mileage step. It moves to the latest fix only when the driver is 10 m
     * or more away from it.
     */
    private double mOldDriverLatitude;
    private double mOldDriverLongitude;
    private double mNewDriverLatitude;
    private double mNewDriverLongitude;
    /**
     * Last two recorded trip points, sent as the zuobiao array of each in-trip position update.
     */
    private List<LatLng> mLocationList = new ArrayList<>();
    /**
     * Pre-trip fixes, buffered until five are collected, then sent by uploadPosition and cleared.
     */
    private List<LatLng> mLocationListPre = new ArrayList<>();
    /**
     * True from StartTrip, or from status 3 at init, until EndTrip. It switches onLocationChanged
     * from buffering positions to counting mileage.
     */
    private boolean mIsPicking = false;
    /**
     * Makes the next fix after the trip starts become the mileage anchor, so nothing is measured
     * from stale coordinates.
     */
    private boolean mIsFirstPicking = false;
    /**
     * Every trip point. The anchor is appended on each fix and the new point on each accepted
     * move, so a stationary stretch repeats the same point. The whole list is uploaded as
     * PointType 1 on EndTrip.
     */
    private List<LatLng> mRealLocationList = new ArrayList<>();
    /**
     * Unread chat messages, mirrored under MessCount in the Mess preferences.
     */
    private int mMessCount = 0;
    private UiSettings mUiSettings;
    /**
     * Fare parts from the latest getTripCost reply. mCurrentCost is echoed back as feiYong in
     * position updates.
     */
    private float mCurrentCost;
    private float mServiceCharge;
    private float mTimeCharge;
    private float mXdistance;
    protected TTSController mTtsManager;

    @Override
    protected int getContentId() {
        // Layout of this screen; the ButterKnife fields above are views from it.
        return R.layout.activity_pick_passager;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        Log.e("TAG", "init");
        // Registered here and unregistered in onDestroy, so the Event handlers receive posts only
        // while this screen exists.
        EventBus.getDefault().register(this);
        // MapView needs its lifecycle forwarded. onCreate must run before getMap, and onResume,
        // onPause, onSaveInstanceState and onDestroy are forwarded below.
        map.onCreate(savedInstanceState);
        mTtsManager = TTSController.getInstance(getApplicationContext());
        // Always null on a fresh init, so this sets up the map exactly once.
        if (aMap == null) {
            aMap = map.getMap();
            //设置气泡的view适配器
            aMap.setInfoWindowAdapter(this);
            mUiSettings = aMap.getUiSettings();
            MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
            myLocationStyle.interval(2000); //设置连续定位模式下的定位间隔，单位为毫秒。
            aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
            aMap.setMyLocationEnabled(true);// 是否可触发定位并显示定位层
            myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE);
            myLocationStyle.showMyLocation(true);
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.small_car));
            myLocationStyle.strokeColor(getResources().getColor(R.color.translent_Orange));
            myLocationStyle.radiusFillColor(getResources().getColor(R.color.translent_Orange));
            // Makes this activity the location source. The map then calls activate, which starts
            // the AMapLocationClient whose fixes arrive in onLocationChanged.
            aMap.setLocationSource(this);// 设置定位监听
            aMap.setMyLocationEnabled(true);
        }
        // Results of every searchRouteResult call arrive asynchronously in onDriveRouteSearched.
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);

        rlPicking.setTvRequest(tvRequest);
        // The listener only sends requests. The screen changes stage in Event when the matching
        // StartTrip or EndTrip reply arrives.
        rlPicking.setPickingListener(new PickPassagerDragRelativeLayout.pickingListener() {
            @Override
            public void picking() {
                // mJsonObject is created later in this method, but this callback runs only on a
                // later drag, by which time the object exists.
                try {
                    mJsonObject.put("socketkey", "StartTrip");
                    mJsonObject.put("OrderNumber", mReceiveOrderBean.getDocnum());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SocketControl.mSocketUtils.sendData(mJsonObject);
            }

            @Override
            public void picked() {
                try {
                    mJsonObject.put("socketkey", "EndTrip");
                    mJsonObject.put("OrderNumber", mReceiveOrderBean.getDocnum());
                    // Kilometres as a float string, as the fare requests elsewhere send them:
                    // mRealMile 2350 is sent as "2.35".
                    mJsonObject.put("Mileage", (mRealMile / 1000f) + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SocketControl.mSocketUtils.sendData(mJsonObject);
            }
        });


        // A missing extra or coordinate fails here: the cast yields null, and Float.parseFloat
        // throws on null or non-numeric text.
        mReceiveOrderBean = (ReceiveOrderBean) getIntent().getSerializableExtra("receiveBean");
        mStartPoint = new LatLonPoint(Float.parseFloat(mReceiveOrderBean.getStartaddress_point_x()), Float
                .parseFloat(mReceiveOrderBean.getStartaddress_point_y()));
        mEndPoint = new LatLonPoint(Float.parseFloat(mReceiveOrderBean.getEndaddress_point_x()), Float
                .parseFloat(mReceiveOrderBean.getEndaddress_point_y()));
        // The status string picks the starting stage. For 1, the route is searched from the first
        // fix; 2 searches driver to pickup now; 3 resumes the trip. 5 and any other value set
        // nothing up here.
        switch (mReceiveOrderBean.getStatusnum()) {
            case "1":
                // Speech is gated on CustomApp.mTtsManager.mOpenOrClose but queued on this
                // screen's mTtsManager: the phrase goes onto wordList, and message 1 is posted to
                // that controller's handler.
                if (CustomApp.mTtsManager.mOpenOrClose) {
                    mTtsManager.wordList.add("开始去接乘客");
                    mTtsManager.handler.obtainMessage(1).sendToTarget();
                }
                break;
            case "2":
                if (CustomApp.mTtsManager.mOpenOrClose) {
                    mTtsManager.wordList.add("等待乘客上车");
                    mTtsManager.handler.obtainMessage(1).sendToTarget();
                }
                // Stays 0 so the result lands in case 1. The driver point comes from SocketControl
                // rather than from this screen's fixes, and onLocationChanged skips its first-fix
                // search for status 2.
                mSearchCount = 0;
                llTime.setVisibility(View.GONE);
                llTip.setVisibility(View.VISIBLE);
                tvClickArrive.setVisibility(View.GONE);
                mDriverPoint = new LatLonPoint(SocketControl.mDriverLatitude, SocketControl.mDriverLongitude);
                // Driver-to-pickup search; its result draws the route and the pickup marker.
                searchRouteResult(ROUTE_TYPE_DRIVE, RouteSearch.DrivingDefault, mDriverPoint, mStartPoint);
                break;
            case "3":
                // Preset to 1 so this pickup-to-destination result is handled as case 2, which
                // also uploads the planned path.
                mSearchCount = 1;
                mIsPicking = true;
                mIsFirstPicking = true;
                llTime.setVisibility(View.GONE);
                llTip.setVisibility(View.VISIBLE);
                tvClickArrive.setVisibility(View.GONE);
                llTip.setVisibility(View.GONE);
                vLine.setVisibility(View.GONE);
                searchRouteResult(ROUTE_TYPE_DRIVE, RouteSearch.DrivingDefault, mStartPoint, mEndPoint);
                // startTrace reports progress to onTraceStatus on this activity. stopTrace is
                // called in onDestroy.
                if (mTraceClient == null) {
                    mTraceClient = LBSTraceClient.getInstance(CustomApp.getInstance());
                }
                mTraceClient.startTrace(this);
                // Queued on the view, so changeState runs after init returns; mIsPicking is set
                // again there.
                rlPicking.post(new Runnable() {
                    @Override
                    public void run() {
                        rlPicking.changeState();
                        mIsPicking = true;
                    }
                });
                break;
            case "5":
                break;
        }

        mJsonObject = new JSONObject();

        // Shows indexes 7 to 10, which are the last four digits of an 11-character phone number. A
        // shorter string throws StringIndexOutOfBoundsException.
        tvEndNum.setText("尾号" + mReceiveOrderBean.getTelphone().substring(7, 11));
        //初始化平滑移动
        mSmoothMarker = new SmoothMoveMarker(aMap);
        mSmoothMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.drawable.small_car));
        // Sent on every init, after the order stage has been set up.
        setCity();
    }

    /**
     * 告诉服务器自己的城市名
     */
    private void setCity() {
        // Reports the driver's city with the logged-in phone as userCode and types 2. A
        // JSONException is only printed, and the object is still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("socketkey", "setCity");
            jsonObject.put("userCode", CustomApp.mLoginSuccessBean.getMobilePhone());
            jsonObject.put("areaname", SocketControl.mDriverCity);
            jsonObject.put("types", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SocketControl.mSocketUtils.sendData(jsonObject);
    }


    public List<LatLng> traceLocationToMap(List<TraceLocation> traceLocationList) {
        // Keeps the input order and drops everything except latitude and longitude; an empty list
        // gives an empty list.
        List<LatLng> mapList = new ArrayList<LatLng>();
        for (TraceLocation location : traceLocationList) {
            LatLng latlng = new LatLng(location.getLatitude(), location.getLongitude());
            mapList.add(latlng);
        }
        return mapList;
    }


    /**
     * 设置终点图标
     *
     * @param endPoint
     */
    private void setfromandtoMarker(LatLonPoint startPoint, LatLonPoint endPoint) {
        // Only endPoint gets a marker; startPoint is not read. It is called after aMap.clear in
        // onDriveRouteSearched, so the marker is drawn again with each route.
        aMap.addMarker(new MarkerOptions()
                .position(AMapUtil.convertToLatLng(endPoint))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.end)));

    }

    private void startTimer() {
        // Cancels any running countdown first, so only the newest timer posts ticks. minute and
        // second are not reset, so a restart continues from their current values.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        mTimer = new Timer();

        // Ticks at once and then every second on the Timer thread. Each tick only posts message 0,
        // so the TextView is touched only on the thread that owns handler.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }, 0, 1000);
    }

    /**
     * Countdown state; it starts at 05:00 when the activity instance is created.
     */
    int minute = 5;
    int second = 0;
    private Timer mTimer;
    /**
     * Created with the activity on the main thread, so ticks are handled there. Ticks are dropped
     * until getInfoWindow has built the title view, and nothing counts down meanwhile. From 5:00,
     * the first handled tick shows 04:59. After 00:01 comes 00:00, then "Time out !", and the
     * timer is cancelled.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (infoWindowLayout != null && title != null) {
                // 设置文本
                if (minute == 0) {
                    if (second == 0) {
                        // 到达改变文本状态
                        title.setText("Time out !");
                        if (mTimer != null) {
                            mTimer.cancel();
                            mTimer = null;
                        }
                    } else {
                        // 这里执行秒数据更新
                        second--;
                        // minute is 0 in this branch, so the text always starts with 0: 0 and 7
                        // show as 00:07.
                        if (second >= 10) {
                            title.setText("0" + minute + ":" + second);
                        } else {
                            title.setText("0" + minute + ":" + "0" + second);
                        }
                    }
                } else {
                    // Borrowing a minute, so 3:00 becomes 02:59; second is 59 here, so it needs no
                    // padding.
                    if (second == 0) {
                        second = 59;
                        minute--;
                        if (minute >= 10) {
                            title.setText(minute + ":" + second);
                        } else {
                            title.setText("0" + minute + ":" + second);
                        }
                    } else {
                        second--;
                        if (second >= 10) {
                            if (minute >= 10) {
                                title.setText(minute + ":" + second);
                            } else {
                                title.setText("0" + minute + ":" + second);
                            }
                        } else {
                            if (minute >= 10) {
                                title.setText(minute + ":" + "0" + second);
                            } else {
                                title.setText("0" + minute + ":" + "0" + second);
                            }
                        }
                    }
                }
            }
        }
    };

    Handler timeHandler = new Handler();
    // 每秒刷新司机到乘客的剩余时间
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // time holds seconds and is seeded with the route duration in onDriveRouteSearched.
            // The runnable reposts itself every second until time reaches 0.
            time--;
            tvTimeDriverToCustom.setText(AMapUtil.getFriendlyTime(time));
            if (time > 0) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * 开始搜索路径规划方案
     */
    public void searchRouteResult(int routeType, int mode, LatLonPoint startPoint, LatLonPoint endPoint) {
        // The guards read the mStartPoint and mEndPoint fields, not the arguments. Only a null
        // mStartPoint stops the search; a null mEndPoint just shows a toast.
        if (mStartPoint == null) {
            ToastUtils.showSingleToast("定位中，稍后再试...");
            return;
        }
        if (mEndPoint == null) {
            ToastUtils.showSingleToast("终点未设置");
        }
        RouteSearch.FromAndTo fromDriverToCustom = new RouteSearch.FromAndTo(startPoint, endPoint);
        // Only ROUTE_TYPE_DRIVE starts a query; any other routeType does nothing.
        if (routeType == ROUTE_TYPE_DRIVE) {
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromDriverToCustom, mode, null,
                    null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示计算路径的策略，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划
        }

    }

    @Override
    protected void onDestroy() {
        // deactivate stops the static mLocationClient and sets it to null, so the next screen's
        // activate creates a new client.
        super.onDestroy();
        map.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }

        deactivate();
        EventBus.getDefault().unregister(this);
        stopTrace();
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTtsManager.destroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        map.onResume();
        // Reread on every resume, so a count written to the Mess preferences while this screen was
        // hidden appears on the badge.
        SharedPreferences sharedPreferences = getSharedPreferences("Mess", Context.MODE_PRIVATE);
        mMessCount = sharedPreferences.getInt("MessCount", 0);
        if (mMessCount > 0) {
            blMess.showTextBadge(mMessCount + "");
        } else {
            blMess.hiddenBadge();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        map.onPause();
        mTtsManager.stopSpeaking();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        map.onSaveInstanceState(outState);
    }

    /**
     * Back and the cancel button show the same confirmation popup with different texts. Only
     * sure() sends CanelOrder, and the screen closes when the CanelOrder reply reaches Event.
     */
    @OnClick({R.id.rl_back, R.id.tv_cancelOrder, R.id.tv_clickArrive, R.id.iv_phone, R.id.iv_chat, R.id.iv_navigation})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_phone:
                //检测权限
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager
                        .PERMISSION_GRANTED) {
                    //请求权限
                    requestCallPermissions();
                } else {
                    // ACTION_CALL dials straight away instead of opening the dialer.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mReceiveOrderBean.getTelphone()));
                    startActivity(intent);
                }
                break;
            case R.id.iv_chat:
                // The chat screen receives the order number under the docnum key.
                Intent intent1 = new Intent(this, ChatActivity.class);
                intent1.putExtra("docnum", mReceiveOrderBean.getDocnum());
                startActivity(intent1);
                break;
            case R.id.iv_navigation:
                String snm = "";
                String enm = "";
                Double slt = 0.00;
                Double sln = 0.00;
                Double elt = 0.00;
                Double eln = 0.00;
                // The leg follows how many routes have come back: 1 is the driver's last fix to
                // the pickup, 2 is the pickup to the destination. Any other value leaves both
                // points at 0.0, 0.0 with empty names.
                switch (mSearchCount) {
                    case 1:
                        snm = SocketControl.mDriverStreet;
                        enm = mReceiveOrderBean.getStartaddress();
                        slt = mDriverLatitude;
                        sln = mDriverLongitude;
                        elt = Double.parseDouble(mReceiveOrderBean.getStartaddress_point_x());
                        eln = Double.parseDouble(mReceiveOrderBean.getStartaddress_point_y());
                        break;
                    case 2:
                        snm = mReceiveOrderBean.getStartaddress();
                        enm = mReceiveOrderBean.getEndaddress();
                        slt = Double.parseDouble(mReceiveOrderBean.getStartaddress_point_x());
                        sln = Double.parseDouble(mReceiveOrderBean.getStartaddress_point_y());
                        elt = Double.parseDouble(mReceiveOrderBean.getEndaddress_point_x());
                        eln = Double.parseDouble(mReceiveOrderBean.getEndaddress_point_y());
                        break;
                }
                Poi start = new Poi(snm, new LatLng(slt, sln), "");
                Poi end = new Poi(enm, new LatLng(elt, eln), "");
                // This activity is the INaviInfoCallback, so spoken guidance and arrival come back
                // to onGetNavigationText and onArriveDestination.
                AmapNaviPage.getInstance().showRouteActivity(CustomApp.getInstance(), new AmapNaviParams(start, null,
                        end, AmapNaviType.DRIVER), this);
                break;
            case R.id.tv_clickArrive:
                // Sends WaitCustom and switches to the waiting view at once, showing the pickup
                // marker with the countdown bubble. If a WaitCustom reply arrives, Event repeats
                // these steps, and its startTimer cancels the timer started here.
                waitCustom();
                llTime.setVisibility(View.GONE);
                llTip.setVisibility(View.VISIBLE);
                tvClickArrive.setVisibility(View.GONE);
                Marker marker = aMap.addMarker(new MarkerOptions().position(AMapUtil.convertToLatLng(mStartPoint)).icon

                        (BitmapDescriptorFactory.fromResource(R.drawable.end)));
                // showInfoWindow makes the map ask getInfoWindow for the bubble whose title the
                // countdown writes to.
                marker.showInfoWindow();
                // Centres on the pickup at zoom 18 with a 1000 ms animation.
                aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                                new LatLng(Float.parseFloat(mReceiveOrderBean.getStartaddress_point_x()), Float
                                        .parseFloat(mReceiveOrderBean.getStartaddress_point_y())),
                                18, 0, 30)),
                        1000, null);
                startTimer();
                break;
            case R.id.rl_back:
                // The popup is created once and reused; its listener is replaced each time it is
                // shown.
                if (null == mCancelOrderPopubWindow) {
                    mCancelOrderPopubWindow = new CommenCusPopubWindow(this);
                }
                mCancelOrderPopubWindow.showPopupWindow(tvCancelOrder, this);
                mCancelOrderPopubWindow.setTitle("提示");
                mCancelOrderPopubWindow.setContent("返回将会取消此订单，确认返回吗？");
                mCancelOrderPopubWindow.setListener(new CommenCusPopubWindow.Listener() {
                    @Override
                    public void cancel() {
                        mCancelOrderPopubWindow.dismiss();
                    }

                    @Override
                    public void sure() {
                        cancelOrder();
                    }
                });
                break;
            case R.id.tv_cancelOrder:
                if (mCancelOrderPopubWindow == null) {
                    mCancelOrderPopubWindow = new CommenCusPopubWindow(this);
                }
                mCancelOrderPopubWindow.showPopupWindow(tvCancelOrder, this);
                mCancelOrderPopubWindow.setTitle("提示");
                mCancelOrderPopubWindow.setContent("确定取消订单吗？");
                mCancelOrderPopubWindow.setListener(new CommenCusPopubWindow.Listener() {
                    @Override
                    public void cancel() {
                        mCancelOrderPopubWindow.dismiss();
                    }

                    @Override
                    public void sure() {
                        cancelOrder();
                    }
                });
                break;
        }
    }

    /**
     * EasyPermissions calls this method again once request code 1 is granted. It then finds the
     * permission held and returns without calling, so the driver taps the phone icon again.
     */
    @AfterPermissionGranted(1)
    private void requestCallPermissions() {
        String[] perms = {Manifest.permission.CALL_PHONE};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            //请求权限
            EasyPermissions.requestPermissions(this, "需要获取打电话权限", 1,
                    perms);
        }
    }

    /**
     * 取消订单
     */
    private void cancelOrder() {
        // Sends the cancel request with the driver's phone as HackCode. Nothing changes locally
        // until the CanelOrder reply reaches Event.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("socketkey", "CanelOrder");
            jsonObject.put("DocNum", mReceiveOrderBean.getDocnum());
            jsonObject.put("HackCode", CustomApp.mLoginSuccessBean.getMobilePhone());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SocketControl.mSocketUtils.sendData(jsonObject);
    }

    /**
     * 进入等待上车状态
     */
    private void waitCustom() {
        // Sends WaitCustom for this order number; the view changes are made by onViewClicked and
        // by the reply handler.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("socketkey", "WaitCustom");
            jsonObject.put("OrderNumber", mReceiveOrderBean.getDocnum());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SocketControl.mSocketUtils.sendData(jsonObject);
    }

    /**
     * 公交路线搜索返回
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {

    }

    /**
     * 驾车路线搜索返回
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // Every result, including failures, clears all markers and overlays and advances
        // mSearchCount. The count therefore tracks results received, not routes drawn.
        aMap.clear();// 清理地图上的所有覆盖物
        mSearchCount++;
        // Only errorCode 1000 takes the drawing path; any other code is passed to ToastUtils.
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null) {
                // A non-null result with an empty path list matches neither branch and shows
                // nothing.
                if (result.getPaths().size() > 0) {
                    mDriveRouteResult = result;
                    // Only the first suggested path is used.
                    DrivePath drivePath = mDriveRouteResult.getPaths().get(0);
                    DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(mContext, aMap, drivePath,
                            mDriveRouteResult
                                    .getStartPos(),
                            mDriveRouteResult.getTargetPos(), null);
                    // Distance in metres and duration in seconds, both truncated to int.
                    int dis = (int) drivePath.getDistance();
                    int dur = (int) drivePath.getDuration();
                    drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                    drivingRouteOverlay.setIsColorfulline(true);//是否用颜色展示交通拥堵情况
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                    // Seeds the per-second countdown with the route duration.
                    time = dur;
                    tvTimeDriverToCustom.setText(AMapUtil.getFriendlyTime(dur));
                    tvTime.setText("全程约 " + AMapUtil.getFriendlyTime(dur));
                    tvDes.setText(AMapUtil.getFriendlyLength(dis));

                    switch (mSearchCount) {
                        case 1:
                            // Pickup leg: a marker at the pickup, the camera on the driver's last
                            // fix, and address labels from the driver's street to the pickup.
                            setfromandtoMarker(mDriverPoint, mStartPoint);
                            aMap.animateCamera(CameraUpdateFactory.newCameraPosition(
                                    new CameraPosition(
                                            new LatLng(mDriverLatitude,
                                                    mDriverLongitude),
                                            18, 0, 30)),
                                    1000, null);
                            tvEndPlace.setText(mReceiveOrderBean.getStartaddress());
                            tvStart.setText(SocketControl.mDriverStreet);
                            tvEnd.setText(mReceiveOrderBean.getStartaddress());
                            break;
                        case 2:
                            // Trip leg: a marker at the destination, the camera on the pickup, and
                            // the planned path posted to the server.
                            setfromandtoMarker(mStartPoint, mEndPoint);
                            aMap.animateCamera(CameraUpdateFactory.newCameraPosition(
                                    new CameraPosition(
                                            new LatLng(Float.parseFloat(mReceiveOrderBean
                                                    .getStartaddress_point_x
                                                    ()), Float
                                                    .parseFloat(mReceiveOrderBean
                                                            .getStartaddress_point_y())),
                                            18, 0, 30)),
                                    1000, null);
                            tvEndPlace.setText(mReceiveOrderBean.getEndaddress());
                            tvStart.setText(mReceiveOrderBean.getStartaddress());
                            tvEnd.setText(mReceiveOrderBean.getEndaddress());
                            //返回路径给服务器
                            JSONArray pointArray = new JSONArray();
                            for (int i = 0; i < drivePath.getSteps().size(); i++) {
                                for (int j = 0; j < drivePath.getSteps().get(i).getPolyline().size(); j++) {
                                    JSONObject pointObj = new JSONObject();
                                    try {
                                        pointObj.put("latitude", drivePath.getSteps().get(i).getPolyline().get(j)
                                                .getLatitude());
                                        pointObj.put("longitude", drivePath.getSteps().get(i).getPolyline().get(j)
                                                .getLongitude());
                                        pointArray.put(pointObj);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            String pointListStr = pointArray.toString();
                            Map<String, String> arg = new HashMap<>();
                            arg.put("OrderNum", mReceiveOrderBean.getDocnum());
                            arg.put("PointList", pointListStr);
                            // PointType is 0 here, against 1 for the recorded trip points sent on
                            // EndTrip.
                            arg.put("PointType", 0 + "");
                            // Result handling is left to BaseSubscriber; these overrides only call
                            // through to it.
                            NetApi.getInstance().addPoint(arg)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new BaseSubscriber<BaseBean>
                                            (CustomApp.getInstance()) {
                                        @Override
                                        public void onCompleted() {
                                            super.onCompleted();
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            super.onError(e);
                                        }

                                        @Override
                                        public void onNext(BaseBean baseBean) {
                                            super.onNext(baseBean);
                                        }
                                    });
                            break;
                    }
                    // Fits the camera to the route bounds after the stage-specific camera move has
                    // been requested.
                    drivingRouteOverlay.zoomToSpan();

                } else if (result != null && result.getPaths() == null) {
                    ToastUtils.showSingleToast("无结果");
                }

            } else {
                ToastUtils.showSingleToast("无结果");
            }
        } else {
            ToastUtils.showSingleToast(errorCode);
        }
    }

    /**
     * 步行路线搜索返回
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult,
                                    int errorCode) {

    }

    /**
     * 骑行路线搜索返回
     */
    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult,
                                    int errorCode) {

    }

    /***高德导航***/
    @Override
    public void onInitNaviFailure() {
        Log.e("TAG", "onInitNaviFailure");
    }

    @Override
    public void onGetNavigationText(String text) {
        //播报语音信息.
        Log.e("TAG", "onGetNavigationText:" + text);
        // Navigation speech is queued on CustomApp.mTtsManager without the mOpenOrClose check that
        // the order-stage phrases use.
        CustomApp.mTtsManager.wordList.add(text);
        CustomApp.mTtsManager.handler.obtainMessage(1).sendToTarget();
    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
        Log.e("TAG", "onLocationChange");
    }

    @Override
    public void onArriveDestination(boolean isEmulator) {
        Log.e("TAG", "onArriveDestination " + isEmulator);
        // The arrival phrase is also queued without checking mOpenOrClose.
        CustomApp.mTtsManager.wordList.add("已到达乘客终点,请提醒乘客拿好");
        CustomApp.mTtsManager.handler.obtainMessage(1).sendToTarget();
    }

    @Override
    public void onStartNavi(int i) {
        Log.e("TAG", "onStartNavi " + i);
    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {

    }

    @Override
    public void onCalculateRouteFailure(int i) {

    }

    @Override
    public void onStopSpeaking() {

    }

    @Override
    public void onReCalculateRoute(int i) {

    }

    @Override
    public void onExitPage(int i) {

    }

    @Override
    public void onStrategyChanged(int i) {

    }

    @Override
    public View getCustomNaviBottomView() {
        return null;
    }

    @Override
    public View getCustomNaviView() {
        return null;
    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Built once and returned for every marker, so all markers share one title view, the one
        // the countdown handler writes to.
        if (infoWindowLayout == null) {
            infoWindowLayout = new LinearLayout(this);
            infoWindowLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            infoWindowLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            title = new TextView(this);
            snippet = new TextView(this);
            title.setTextColor(getResources().getColor(R.color.light_yellow));
            // The width 200 is in pixels, since LayoutParams takes raw pixel sizes.
            title.setLayoutParams(new LinearLayout.LayoutParams(200, ViewGroup.LayoutParams.MATCH_PARENT));
            title.setGravity(Gravity.CENTER);
            snippet.setTextColor(Color.BLACK);
            snippet.setVisibility(View.GONE);
            infoWindowLayout.setBackgroundResource(R.drawable.bg_time_popub);
            infoWindowLayout.addView(title);
        }
        return infoWindowLayout;
    }

    private void uploadPosition() {
        // Sends the buffered pre-trip fixes as zuobiao with ToTypePerson 2 and code 2. Latitude
        // and longitude go out as numbers here, while onFinished sends them as strings.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("socketkey", "callCustomOrDirver");
            jsonObject.put("OrderNumber", mReceiveOrderBean.getDocnum());
            jsonObject.put("ToTypePerson", "2");
            jsonObject.put("code", "2");
            JSONArray pointArray = new JSONArray();
            for (int i = 0; i < mLocationListPre.size(); i++) {
                JSONObject pointObj = new JSONObject();
                pointObj.put("latitude", mLocationListPre.get(i).latitude);
                pointObj.put("longitude", mLocationListPre.get(i).longitude);
                // put(i, ...) with i counting up from 0 is the same as appending.
                pointArray.put(i, pointObj);
            }
            jsonObject.put("zuobiao", pointArray);
            Log.e("TAG", jsonObject.toString() + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SocketControl.mSocketUtils.sendData(jsonObject);
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * 处理Socket返回的订单消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(PickPassagerActivityEvent event) {
        // Each case is a reply key from the socket layer; unknown keys are ignored.
        switch (event.returnKey) {
            // Posts a MainActivitySocketEvent keyed CanelOrderNotification, then closes this
            // screen.
            case "CanelOrder":
                if (mCancelOrderPopubWindow != null) {
                    mCancelOrderPopubWindow.dismiss();
                }
                ToastUtils.showSingleToast("订单取消成功");
                MainActivitySocketEvent notiEvent = new MainActivitySocketEvent();
                notiEvent.returnKey = "CanelOrderNotification";
                EventBus.getDefault().post(notiEvent);
                finish();
                break;
            case "getTripCost":
                // Float.parseFloat throws if any of the three strings is null or not numeric; only
                // the total is shown.
                mCurrentCost = Float.parseFloat(event.money);
                mServiceCharge = Float.parseFloat(event.serviceCharge);
                mTimeCharge = Float.parseFloat(event.timeCharge);
                tvCurrentCost.setText("当前车费 " + mCurrentCost + " 元");
                break;
            case "WaitCustom":
                // Same steps as tapping tv_clickArrive, without sending WaitCustom again.
                float distance = AMapUtils.calculateLineDistance(new LatLng(mDriverLatitude, mDriverLongitude),
                        new LatLng(Float.parseFloat(mReceiveOrderBean.getStartaddress_point_x()), Float.parseFloat
                                (mReceiveOrderBean.getStartaddress_point_y())));
                llTime.setVisibility(View.GONE);
                llTip.setVisibility(View.VISIBLE);
                tvClickArrive.setVisibility(View.GONE);
                Marker marker = aMap.addMarker(new MarkerOptions().position(AMapUtil.convertToLatLng(mStartPoint)).icon

                        (BitmapDescriptorFactory.fromResource(R.drawable.end)));
                marker.showInfoWindow();
                aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                                new LatLng(Float.parseFloat(mReceiveOrderBean.getStartaddress_point_x()), Float
                                        .parseFloat(mReceiveOrderBean.getStartaddress_point_y())),
                                18, 0, 30)),
                        1000, null);
                startTimer();
                break;
            // Moves the drag bar on and searches the pickup-to-destination route. That result is
            // handled as case 2 once the pickup route has already raised mSearchCount to 1. It
            // also starts trace tracking and switches location handling to mileage counting.
            case "StartTrip":
                tvRequest.setVisibility(View.GONE);
                rlPicking.changeState();
                llTip.setVisibility(View.GONE);
                vLine.setVisibility(View.GONE);
                searchRouteResult(ROUTE_TYPE_DRIVE, RouteSearch.DrivingDefault, mStartPoint, mEndPoint);
                if (mTraceClient == null) {
                    mTraceClient = LBSTraceClient.getInstance(CustomApp.getInstance());
                }
                mTraceClient.startTrace(this);
                if (CustomApp.mTtsManager.mOpenOrClose) {
                    mTtsManager.wordList.add("开始去乘客终点");
                    mTtsManager.handler.obtainMessage(1).sendToTarget();
                }
                // mIsFirstPicking makes the next fix the starting anchor for mileage.
                mIsPicking = true;
                mIsFirstPicking = true;
                break;
            // The fare amounts come from this reply. The popup is built only once, so a later
            // EndTrip reuses the amounts of the first one.
            case "EndTrip":
                tvRequest.setVisibility(View.GONE);
                rlPicking.changeState();
                if (mStopTripPopubWindow == null) {
                    mStopTripPopubWindow = new StopTripPopubWindow(this, mReceiveOrderBean.getDocnum(),
                            Float.parseFloat(event.money), Float.parseFloat(event.serviceCharge), Float.parseFloat(event
                            .timeCharge), mReceiveOrderBean.getTelphone());
                }
                mStopTripPopubWindow.showPopupWindow(llTime, this);
                if (CustomApp.mTtsManager.mOpenOrClose) {
                    mTtsManager.wordList.add("已到达终点");
                    mTtsManager.handler.obtainMessage(1).sendToTarget();
                }

                // Uploads every recorded trip point as PointType 1, then stops mileage counting;
                // mRealMile keeps its value.
                JSONArray pointArray = new JSONArray();
                for (int i = 0; i < mRealLocationList.size(); i++) {
                    JSONObject pointObj = new JSONObject();
                    try {
                        pointObj.put("latitude", mRealLocationList.get(i).latitude);
                        pointObj.put("longitude", mRealLocationList.get(i).longitude);
                        pointArray.put(i, pointObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                String locationListStr = pointArray.toString();
                Log.e("TAG", "结束上传坐标：" + locationListStr);
                Map<String, String> arg = new HashMap<>();
                arg.put("OrderNum", mReceiveOrderBean.getDocnum());
                arg.put("PointList", locationListStr);
                arg.put("PointType", 1 + "");
                NetApi.getInstance().addPoint(arg)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<BaseBean>
                                (CustomApp.getInstance()) {
                            @Override
                            public void onCompleted() {
                                super.onCompleted();
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                            }

                            @Override
                            public void onNext(BaseBean baseBean) {
                                super.onNext(baseBean);
                            }
                        });

                mIsFirstPicking = false;
                mIsPicking = false;
                break;
        }

    }

    private static final int TIME_INTERVAL = 80;
    private static final double DISTANCE = 0.0001;

    //smoothMarker is an object that can "smooth move" a marker
    private SmoothMoveMarker mSmoothMarker;

    /**
     * Seconds left on the route, shared by onDriveRouteSearched and runnable.
     */
    private int time;

    @Override
    public void onRequestFailed(int lineID, String errorInfo) {
        //轨迹纠偏失败回调。
        Log.d(TAG, "onRequestFailed");
        // Trace-correction failures only log and show the error text as a toast.
        Toast.makeText(getApplicationContext(), errorInfo, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onTraceProcessing(int lineID, int index, List<LatLng> segments) {
        Log.d(TAG, "onTraceProcessing");
    }

    /**
     * 轨迹纠偏完成回调
     *
     * @param lineID      轨迹线ID
     * @param linepoints  纠偏后的轨迹点
     * @param distance    总距离 单位米
     * @param waitingtime 等待时间
     */
    @Override
    public void onFinished(int lineID, List<LatLng> linepoints, int distance, int waitingtime) {
        // Draws the corrected track, sends it to the passenger side as callCustomOrDirver, then
        // asks for the fare using the corrected distance.
        Log.e(TAG, "onFinished:distance:" + distance);

        Toast.makeText(getApplicationContext(), "onFinished:linepointsSize:" + linepoints.size() + "distance:" +
                distance, Toast.LENGTH_SHORT).show();
        mTraceOverlay = new TraceOverlay(aMap, linepoints);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("socketkey", "callCustomOrDirver");
            jsonObject.put("OrderNumber", mReceiveOrderBean.getDocnum());
            jsonObject.put("ToTypePerson", "2");
            JSONArray pointArray = new JSONArray();
            for (int i = 0; i < linepoints.size(); i++) {
                JSONObject llObj = new JSONObject();
                // Coordinates go out as strings here, while uploadPosition and onLocationChanged
                // send numbers.
                llObj.put("latitude", "" + linepoints.get(i).latitude);
                llObj.put("longitude", "" + linepoints.get(i).longitude);
                pointArray.put(i, llObj);
            }
            jsonObject.put("zuobiao", pointArray);
            Log.e("TAG", jsonObject.toString() + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SocketControl.mSocketUtils.sendData(jsonObject);
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("socketkey", "getTripCost");
            jsonObject1.put("Docnum", mReceiveOrderBean.getDocnum());
            jsonObject1.put("areaname", SocketControl.mDriverCity);
            // Metres to kilometres as a float string: 2350 is sent as 2.35.
            jsonObject1.put("Mileage", "" + distance / 1000f);
            Log.e("TAG", jsonObject.toString() + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SocketControl.mSocketUtils.sendData(jsonObject1);
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // Starts a client only when none exists. If the static client is already set, nothing is
        // started, and its fixes keep going to the listener it was given.
        mListener = onLocationChangedListener;
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mLocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            // 此方法为每隔固定时间会发起一次定位请求，为持续定位模式。
            mLocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        // Stops and destroys the shared client and sets it to null, so activate builds a new one
        // next time. onLocationChanged drops fixes once mListener is null.
        mListener = null;
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;

    }

    /**
     * Overlay of the corrected track from onFinished; each call creates a new one.
     */
    TraceOverlay mTraceOverlay;

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Only fixes with error code 0 are used while the location layer is attached; failed fixes
        // are logged with their code and text.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                mDriverLatitude = amapLocation.getLatitude();
                mDriverLongitude = amapLocation.getLongitude();
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点

                // The first fix of an order not in status 2 or 3 starts the driver-to-pickup
                // search from this position. Integer.parseInt throws on a non-numeric status.
                if (mIsFirst && Integer.parseInt(mReceiveOrderBean.getStatusnum()) != 2 && Integer.parseInt
                        (mReceiveOrderBean.getStatusnum()) != 3) {
                    mIsFirst = false;
                    aMap.animateCamera(CameraUpdateFactory.newCameraPosition(
                            new CameraPosition(
                                    new LatLng(amapLocation.getLatitude(),
                                            amapLocation.getLongitude()),
                                    18, 0, 30)),
                            1000, null);
                    mDriverPoint = new LatLonPoint(mDriverLatitude, mDriverLongitude);
                    searchRouteResult(ROUTE_TYPE_DRIVE, RouteSearch.DrivingDefault, mDriverPoint, mStartPoint);

                }

                // Before the trip, every fifth fix flushes the buffer: the size check passes at 5,
                // uploadPosition sends those five points, and the buffer is cleared.
                if (!mIsPicking) {
                    mLocationListPre.add(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude()));
                    if (mLocationListPre.size() > 4) {
                        uploadPosition();
                        mLocationListPre.clear();
                    }

                }

                // Right after StartTrip, the anchor is this fix, so the first measured move is 0
                // m.
                if (mIsFirstPicking) {
                    mIsFirstPicking = false;
                    mOldDriverLatitude = amapLocation.getLatitude();
                    mOldDriverLongitude = amapLocation.getLongitude();
                }

                if (mIsPicking) {
                    // The anchor is appended on every fix, whether the driver moved or not.
                    mRealLocationList.add(new LatLng(mOldDriverLatitude, mOldDriverLongitude));

                    mNewDriverLatitude = amapLocation.getLatitude();
                    mNewDriverLongitude = amapLocation.getLongitude();
                    float xDistance = AMapUtils.calculateLineDistance(new LatLng(mOldDriverLatitude,
                            mOldDriverLongitude), new LatLng(mNewDriverLatitude, mNewDriverLongitude));
                    Log.e("TAG", "xDistance:" + xDistance + ",mOldDriverLatitude:" + mOldDriverLatitude
                            + ",mNewDriverLatitude:" + mNewDriverLatitude + ",mOldDriverLongitude:"
                            + mOldDriverLongitude + ",mNewDriverLongitude:" + mNewDriverLongitude);
                    // 移动超过10米才计入里程并上传
                    if (xDistance >= 10) {
                        // Worked case: a 14.6 m move turns mRealMile 1000 into 1014. The new point
                        // becomes the anchor and is appended, so the last two list entries bound
                        // the step just driven.
                        mRealMile += xDistance;
                        Log.e("TAG", "xDistance:" + xDistance);

                        mOldDriverLatitude = mNewDriverLatitude;
                        mOldDriverLongitude = mNewDriverLongitude;
                        mRealLocationList.add(new LatLng(mOldDriverLatitude, mOldDriverLongitude));

                        // Rebuilt from the last two trip points, which always exist here because
                        // the anchor and the new point were just appended.
                        mLocationList.clear();
                        mLocationList.add(new LatLng(mRealLocationList.get(mRealLocationList.size() - 2).latitude,
                                mRealLocationList.get(mRealLocationList.size() - 2).longitude));
                        mLocationList.add(new LatLng(mRealLocationList.get(mRealLocationList.size() - 1).latitude,
                                mRealLocationList.get(mRealLocationList.size() - 1).longitude));

                        // Fare request with the running distance in kilometres; the reply updates
                        // mCurrentCost through Event.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("socketkey", "getTripCost");
                            jsonObject.put("areaname", SocketControl.mDriverCity);
                            jsonObject.put("Docnum", mReceiveOrderBean.getDocnum());
                            jsonObject.put("Mileage", "" + mRealMile / 1000f);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        SocketControl.mSocketUtils.sendData(jsonObject);

                        // Position update with Distance in metres, the latest known fare and the
                        // two-point step. feiYong is the fare from the previous reply, not the one
                        // just requested.
                        JSONObject jsonObject1 = new JSONObject();
                        try {
                            jsonObject1.put("socketkey", "callCustomOrDirver");
                            jsonObject1.put("OrderNumber", mReceiveOrderBean.getDocnum());
                            jsonObject1.put("Distance", mRealMile);
                            jsonObject1.put("feiYong", "" + mCurrentCost);
                            jsonObject1.put("ToTypePerson", "2");
                            jsonObject1.put("code", "2");
                            JSONArray pointArray = new JSONArray();
                            for (int i = 0; i < mLocationList.size(); i++) {
                                JSONObject llObj = new JSONObject();
                                llObj.put("latitude", mLocationList.get(i).latitude);
                                llObj.put("longitude", mLocationList.get(i).longitude);
                                pointArray.put(i, llObj);
                            }
                            jsonObject1.put("zuobiao", pointArray);
                            Log.e("TAG上传坐标点", jsonObject1.toString() + "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        SocketControl.mSocketUtils.sendData(jsonObject1);

                    }

                }


            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    private void stopTrace() {
        // Fetches the trace client if this screen never started one, so stopTrace is always called
        // on a non-null client.
        if (mTraceClient == null) {
            mTraceClient = LBSTraceClient.getInstance(CustomApp.getInstance());
        }
        mTraceClient.stopTrace();
    }

    @Override
    public void onTraceStatus(List<TraceLocation> locations, List<LatLng> rectifications, String errorInfo) {
        float distance = 0;
        distance = AMapUtils.calculateLineDistance(new LatLng(rectifications.get(mLastTraceListSize).latitude,
                rectifications.get(mLastTraceListSize).longitude), new LatLng(rectifications.get(rectifications.size()
                - 1).latitude, rectifications.get(rectifications.size() - 1).longitude));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. It only shows the cancel confirmation, and the screen closes
        // only after the CanelOrder reply.
        boolean flag = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (null == mCancelOrderPopubWindow) {
                    mCancelOrderPopubWindow = new CommenCusPopubWindow(this);
                }
                mCancelOrderPopubWindow.showPopupWindow(tvCancelOrder, this);
                mCancelOrderPopubWindow.setTitle("提示");
                mCancelOrderPopubWindow.setContent("返回将会取消此订单，确认返回吗？");
                mCancelOrderPopubWindow.setListener(new CommenCusPopubWindow.Listener() {
                    @Override
                    public void cancel() {
                        mCancelOrderPopubWindow.dismiss();
                    }

                    @Override
                    public void sure() {
                        cancelOrder();
                    }
                });
                break;
            default:
                // Every other key keeps its default handling.
                flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        switch (event.returnKey) {
            case "chart":
                // While ChatActivity is not live, a chat message raises the unread count, shows it
                // on the badge and stores it under MessCount. commit writes synchronously.
                if (!ChatActivity.mIsLive) {
                    mMessCount++;
                    blMess.showTextBadge(mMessCount + "");
                    SharedPreferences sharedPreferences = getSharedPreferences("Mess", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("MessCount", mMessCount);
                    editor.commit();
                }
                break;
        }

    }
}
