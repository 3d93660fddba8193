/*
 * Shows an incoming ride order in a centered popup with a map, a 20-second countdown and a grab
 * button. The constructor registers with EventBus, fills the addresses and the driver, pickup and
 * destination points from the order bean, and places markers. It then starts two asynchronous
 * driving-route searches, whose results onDriveRouteSearched draws, and a Timer whose ticks reach
 * the views through a Handler. Tapping grab sends a BookingOrder socket message, and the first
 * BookingOrder reply event opens PickPassagerActivity with the order bean. Dismissal restores the
 * Activity window alpha, unregisters from EventBus and cancels the timer.
 */
package com.galvolia.taxi.customview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.galvolia.taxi.R;
import com.galvolia.taxi.activity.MainActivity;
import com.galvolia.taxi.activity.PickPassagerActivity;
import com.galvolia.taxi.api.bean.ReceiveOrderBean;
import com.galvolia.taxi.base.CustomApp;
import com.galvolia.taxi.event.MainActivitySocketEvent;
import com.galvolia.taxi.overlay.DrivingRouteOverlay;
import com.galvolia.taxi.socket.SocketControl;
import com.galvolia.taxi.utils.AMapUtil;
import com.galvolia.taxi.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class GrabOrderPopupWindow extends PopupWindow implements View.OnClickListener, RouteSearch.OnRouteSearchListener {
    private View mView;
    private Context mContext;
    public TextureMapView map;
    private RelativeLayout rlStartAndEnd;
    private ImageView ivQuit;
    private TextView tvTime;
    private TextView tvStartPlace;
    private TextView tvEndPlace;
    private TextView tvViewMap;
    private RelativeLayout rlGrab;
    private TextView tvTiming;
    private AMap aMap;
    /**
     * 驾车规划的起点
     */
    private LatLonPoint mDriverPoint = new LatLonPoint(39.97617053371078, 116.3499049793749);
    /**
     * These are defaults for the pickup and destination. initView replaces them and the driver
     * point when an order bean is given, and it runs before the markers and route searches read
     * them.
     */
    private LatLonPoint mStartPoint = new LatLonPoint(39.942295, 116.335891);
    private LatLonPoint mEndPoint = new LatLonPoint(39.995576, 116.481288);
    private RouteSearch mRouteSearch;
    private DriveRouteResult mDriveRouteResult;
    private final int ROUTE_TYPE_DRIVE = 2;
    /**
     * Seconds left on the countdown. Each Handler tick decrements and displays it, and a tick that
     * finds it at 0 dismisses the popup.
     */
    private int mTime = 20;
    private Timer mTimer;
    private ReceiveOrderBean mReceiveOrderBean;
    /**
     * Ensures PickPassagerActivity is started only for the first BookingOrder event this popup
     * receives.
     */
    private boolean mIsFirstIn = true;

    public GrabOrderPopupWindow(Activity context, Bundle savedInstanceState, ReceiveOrderBean receiveOrderBean) {
        // The subscription lasts from construction until onDismiss unregisters it.
        EventBus.getDefault().register(this);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        mView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.receive_order_popub_layout, null);
        this.mContext = context;
        this.mReceiveOrderBean = receiveOrderBean;
        // initView must run before initEvent and the map setup, because it assigns the views and
        // order points those steps use.
        initView(context);
        initEvent();
        setContentView(mView);
        setFocusable(true);
        setOutsideTouchable(false);

        ColorDrawable dw = new ColorDrawable(Color.parseColor("#00000000"));
        setBackgroundDrawable(dw);


        setAnimationStyle(R.style.AnimationPopup);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.7 dimming applied in showPopupWindow by setting the Activity window
                // alpha back to 1.0.
                WindowManager.LayoutParams lp = context.getWindow().getAttributes();
                lp.alpha = 1.0f;
                context.getWindow().setAttributes(lp);
                EventBus.getDefault().unregister(GrabOrderPopupWindow.this);
                mTimer.cancel();
            }


        });
        // The TextureMapView gets the saved state in onCreate before getMap is called and markers
        // are added.
        map.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = map.getMap();
        }
        // This popup is the search listener, so both queries from searchRouteResult report back to
        // onDriveRouteSearched.
        mRouteSearch = new RouteSearch(mContext);
        mRouteSearch.setRouteSearchListener(this);
        setfromandtoMarker();
        searchRouteResult(ROUTE_TYPE_DRIVE, RouteSearch.DrivingDefault);
        startTimer();
        // Shows the current time as hours and minutes, for example 09 : 05.
        SimpleDateFormat df = new SimpleDateFormat("HH : mm");//设置日期格式
        tvTime.setText(df.format(new Date()));
        // Touches outside the popup are consumed so they do not dismiss it. Every other touch is
        // handled normally.
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Replaces any running timer, then messages the Handler at once and every 1000 ms after that.
     * The Timer runs on its own thread, so the view updates happen in handleMessage instead.
     */
    private void startTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }, 0, 1000);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Example: the first tick, sent at once, shows 19 秒. The twentieth tick, about 19
            // seconds later, shows 0 秒, and the next tick dismisses the popup.
            if (mTime > 0) {
                mTime--;
                tvTiming.setText(mTime + " 秒");
            } else {
                dismiss();
            }
        }
    };

    /**
     * 开始搜索路径方案
     */
    public void searchRouteResult(int routeType, int mode) {
        if (mStartPoint == null) {
            ToastUtils.showSingleToast("定位中，稍后再试...");
            return;
        }
        if (mEndPoint == null) {
            ToastUtils.showSingleToast("终点未设置");
        }
        // Two drive queries are issued with the same mode: driver to pickup, then pickup to
        // destination. Each result arrives on its own call to onDriveRouteSearched and is drawn as
        // its own overlay.
        final RouteSearch.FromAndTo fromAndToDriver = new RouteSearch.FromAndTo(
                mDriverPoint, mStartPoint);
        if (routeType == ROUTE_TYPE_DRIVE) {// 驾车路径规划
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndToDriver, mode,
                    null, null, "");
            mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
        }

        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
        if (routeType == ROUTE_TYPE_DRIVE) {// 驾车路径规划
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, mode,
                    null, null, "");
            mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
        }
    }

    /**
     * Adds car, start and end markers at the driver, pickup and destination points. aMap must
     * already have been taken from the map view.
     */
    private void setfromandtoMarker() {
        aMap.addMarker(new MarkerOptions()
                .position(AMapUtil.convertToLatLng(mDriverPoint))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.amap_car)));
        aMap.addMarker(new MarkerOptions()
                .position(AMapUtil.convertToLatLng(mStartPoint))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.start)));
        aMap.addMarker(new MarkerOptions()
                .position(AMapUtil.convertToLatLng(mEndPoint))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.end)));
    }

    public void showPopupWindow(View parent, Activity context) {
        // Acts as a toggle. A call while the popup is showing dismisses it and leaves restoring
        // the alpha to onDismiss. Otherwise the popup is shown centered and the Activity window is
        // dimmed to 0.7.
        if (!this.isShowing()) {
            this.showAtLocation(parent, Gravity.CENTER, 0, 0);
        } else {
            this.dismiss();
            return;
        }
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 0.7f;
        context.getWindow().setAttributes(lp);
    }

    private void initEvent() {
        ivQuit.setOnClickListener(this);
        rlGrab.setOnClickListener(this);
        tvViewMap.setOnClickListener(this);

    }

    private void initView(Activity context) {
        ivQuit = (ImageView) mView.findViewById(R.id.iv_quit);
        tvTime = (TextView) mView.findViewById(R.id.tv_time);
        tvStartPlace = (TextView) mView.findViewById(R.id.tv_startPlace);
        tvEndPlace = (TextView) mView.findViewById(R.id.tv_endPlace);
        tvViewMap = (TextView) mView.findViewById(R.id.tv_viewMap);
        rlGrab = (RelativeLayout) mView.findViewById(R.id.rl_grab);
        tvTiming = (TextView) mView.findViewById(R.id.tv_timing);
        map = (TextureMapView) mView.findViewById(R.id.map);
        rlStartAndEnd = (RelativeLayout) mView.findViewById(R.id.rl_startAndEnd);
        rlStartAndEnd.setSelected(false);
        // Without an order bean, the default points stay in place and the address views keep what
        // the layout sets.
        if (mReceiveOrderBean != null) {
            tvStartPlace.setText(mReceiveOrderBean.getStartaddress());
            tvEndPlace.setText(mReceiveOrderBean.getEndaddress());
            // The driver point comes from the coordinates held in SocketControl. The order's
            // coordinates are parsed from strings, with x as latitude and y as longitude, and a
            // missing or non-numeric value makes parsing throw.
            mDriverPoint = new LatLonPoint(SocketControl.mDriverLatitude, SocketControl.mDriverLongitude);
            mStartPoint = new LatLonPoint(Float.parseFloat(mReceiveOrderBean.getStartaddress_point_x()), Float.parseFloat(mReceiveOrderBean.getStartaddress_point_y()));
            mEndPoint = new LatLonPoint(Float.parseFloat(mReceiveOrderBean.getEndaddress_point_x()), Float.parseFloat(mReceiveOrderBean.getEndaddress_point_y()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The hosting context must be a MainActivity for the cast. translate(false) is called
            // on it before the popup dismisses.
            case R.id.iv_quit:
                ((MainActivity) mContext).translate(false);
                dismiss();
                break;
            case R.id.rl_grab:
                // Builds a BookingOrder message carrying the logged-in phone number under HackCode
                // and the order's DocNum. The click does not dismiss the popup; the reply is
                // handled in Event.
                JSONObject mOrderJsonObject = new JSONObject();
                try {
                    mOrderJsonObject.put("socketkey", "BookingOrder");
                    mOrderJsonObject.put("HackCode", CustomApp.mLoginSuccessBean.getMobilePhone());
                    mOrderJsonObject.put("DocNum", mReceiveOrderBean.getDocnum());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SocketControl.mSocketUtils.sendData(mOrderJsonObject);
                break;
            case R.id.tv_viewMap:
                // The row's selected state records whether the trip details are hidden. When
                // selected, the details are hidden and the label offers 查看行程. When not selected,
                // they are shown and the label offers 查看地图.
                if (rlStartAndEnd.isSelected()) {
                    rlStartAndEnd.setVisibility(View.VISIBLE);
                    rlStartAndEnd.setSelected(false);
                    tvViewMap.setText("查看地图");
                } else {
                    rlStartAndEnd.setVisibility(View.GONE);
                    rlStartAndEnd.setSelected(true);
                    tvViewMap.setText("查看行程");
                }
                break;
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // Only error code 1000 leads to drawing. Any other code is shown as a toast, and a missing
        // or empty path list shows 无结果.
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    mDriveRouteResult = result;
                    // The first returned path is drawn with traffic-colored lines and without node
                    // markers, and the map zooms to fit it.
                    final DrivePath drivePath = mDriveRouteResult.getPaths()
                            .get(0);
                    DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                            mContext, aMap, drivePath,
                            mDriveRouteResult.getStartPos(),
                            mDriveRouteResult.getTargetPos(), null);
                    drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                    drivingRouteOverlay.setIsColorfulline(true);//是否用颜色展示交通拥堵情况
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                    drivingRouteOverlay.zoomToSpan();

                    int dis = (int) drivePath.getDistance();
                    int dur = (int) drivePath.getDuration();
                    String des = AMapUtil.getFriendlyTime(dur) + "("
                            + AMapUtil.getFriendlyLength(dis) + ")";
                } else {
                    ToastUtils.showSingleToast("无结果");
                }
            } else {
                ToastUtils.showSingleToast("无结果");
            }
        } else {
            ToastUtils.showSingleToast(errorCode);
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MainActivitySocketEvent event) {
        // Other return keys are ignored. Because this subscriber runs on the main thread, starting
        // the activity here is done from the UI thread.
        switch (event.returnKey) {
            case "BookingOrder":
                if (mIsFirstIn) {
                    mIsFirstIn = false;
                    // The order bean is passed on under the key "receiveBean".
                    Intent intent = new Intent(mContext, PickPassagerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("receiveBean", mReceiveOrderBean);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
                break;
        }
    }
}
