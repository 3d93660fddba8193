/*
 * Popup for an order pushed to the driver. The constructor inflates the layout, fills in the
 * addresses and time, runs the map's onCreate and onResume, and places start and end markers. It
 * is shown centered and dims the host window. Outside taps are swallowed, and dismissing restores
 * the alpha and destroys the map, so each order needs a new instance. The grab button passes the
 * order to PickPassagerActivity as a Serializable extra. The view-map button toggles between trip
 * details and the map.
 */
package com.galvolia.taxi.customview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import com.galvolia.taxi.R;
import com.galvolia.taxi.activity.PickPassagerActivity;
import com.galvolia.taxi.api.bean.ReceiveOrderBean;
import com.galvolia.taxi.utils.AMapUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 服务端直接派给司机的订单(PushOrder)。显示上车点、目的地、时间和地图上的起终点，
 * 确定后进入接乘客页面，退出只关闭弹窗。
 */
public class ReceiveOrderPopupWindow extends PopupWindow implements View.OnClickListener {
    private View mView;
    /**
     * Activity used to start the pickup page; it is the same object whose window alpha the dismiss
     * listener resets.
     */
    private Activity mContext;
    private TextureMapView map;
    private AMap aMap;
    private RelativeLayout rlStartAndEnd;
    private ImageView ivQuit;
    private TextView tvTime;
    private TextView tvStartPlace;
    private TextView tvEndPlace;
    private TextView tvViewMap;
    private RelativeLayout rlGrab;
    private TextView tvTiming;
    private ReceiveOrderBean mReceiveOrderBean;

    /**
     * savedInstanceState goes straight to the map's onCreate. receiveOrderBean must be non-null
     * and carry parseable coordinates, or construction throws.
     */
    public ReceiveOrderPopupWindow(final Activity context, Bundle savedInstanceState, ReceiveOrderBean receiveOrderBean) {
        this.mContext = context;
        this.mReceiveOrderBean = receiveOrderBean;
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Inflated with a null parent, so the root layout params from XML are dropped and the
        // width and height set above apply instead.
        mView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.receive_order_popub_layout, null);
        // Must run before the map calls below, because it is what assigns map.
        initView();
        setContentView(mView);
        setFocusable(true);
        setOutsideTouchable(false);
        // A non-null background is what lets PopupWindow receive outside touches and back press.
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        setAnimationStyle(R.style.AnimationPopup);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = context.getWindow().getAttributes();
                lp.alpha = 1.0f;
                context.getWindow().setAttributes(lp);
                // The map is destroyed here, so a dismissed instance cannot be shown again with a
                // working map.
                map.onDestroy();
            }
        });
        // 派单必须处理，点外部不关闭
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for ACTION_OUTSIDE consumes outside taps; all other events pass
                // through to the content.
                return event.getAction() == MotionEvent.ACTION_OUTSIDE;
            }
        });

        // 弹出时页面已在前台，地图直接 onResume
        map.onCreate(savedInstanceState);
        map.onResume();
        aMap = map.getMap();
        // Markers are added before the popup is shown; this method does not move the camera.
        setfromandtoMarker();
    }

    private void initView() {
        ivQuit = (ImageView) mView.findViewById(R.id.iv_quit);
        tvTime = (TextView) mView.findViewById(R.id.tv_time);
        tvStartPlace = (TextView) mView.findViewById(R.id.tv_startPlace);
        tvEndPlace = (TextView) mView.findViewById(R.id.tv_endPlace);
        tvViewMap = (TextView) mView.findViewById(R.id.tv_viewMap);
        rlGrab = (RelativeLayout) mView.findViewById(R.id.rl_grab);
        tvTiming = (TextView) mView.findViewById(R.id.tv_timing);
        map = (TextureMapView) mView.findViewById(R.id.map);
        rlStartAndEnd = (RelativeLayout) mView.findViewById(R.id.rl_startAndEnd);
        // Unselected means the trip details are visible; the tv_viewMap handler flips this flag.
        rlStartAndEnd.setSelected(false);
        // 派单没有抢单倒计时
        tvTiming.setVisibility(View.GONE);

        tvStartPlace.setText(mReceiveOrderBean.getStartaddress());
        tvEndPlace.setText(mReceiveOrderBean.getEndaddress());
        // 预约单显示预约时间，即时单显示当前时间
        String appointTime = mReceiveOrderBean.getAppointdatetime();
        // The order type is compared with the literal text "预约". A booking with a null or empty
        // time falls back to the current time.
        if ("预约".equals(mReceiveOrderBean.getOrdertype()) && appointTime != null && !appointTime.equals("")) {
            tvTime.setText(appointTime);
        } else {
            // For example, 9:05 shows as "09 : 05", with spaces around the colon as in the
            // pattern.
            tvTime.setText(new SimpleDateFormat("HH : mm").format(new Date()));
        }

        ivQuit.setOnClickListener(this);
        rlGrab.setOnClickListener(this);
        tvViewMap.setOnClickListener(this);
    }

    /**
     * 上车点、目的地标记
     */
    private void setfromandtoMarker() {
        // The x string is the first LatLonPoint argument (latitude) and y the second; null or
        // non-numeric strings throw here.
        LatLonPoint startPoint = new LatLonPoint(Double.parseDouble(mReceiveOrderBean.getStartaddress_point_x()),
                Double.parseDouble(mReceiveOrderBean.getStartaddress_point_y()));
        LatLonPoint endPoint = new LatLonPoint(Double.parseDouble(mReceiveOrderBean.getEndaddress_point_x()),
                Double.parseDouble(mReceiveOrderBean.getEndaddress_point_y()));
        aMap.addMarker(new MarkerOptions()
                .position(AMapUtil.convertToLatLng(startPoint))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.start)));
        aMap.addMarker(new MarkerOptions()
                .position(AMapUtil.convertToLatLng(endPoint))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.end)));
    }

    /**
     * 居中显示，页面调暗到 0.7
     */
    public void showPopupWindow(View parent, Activity context) {
        // Toggle like the other popups: a call while showing dismisses, which also destroys the
        // map.
        if (this.isShowing()) {
            this.dismiss();
            return;
        }
        this.showAtLocation(parent, Gravity.CENTER, 0, 0);
        // Dims the host to 0.7; only the dismiss listener resets it to 1.0.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 0.7f;
        context.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_quit:
                dismiss();
                break;
            case R.id.rl_grab:
                Intent intent = new Intent(mContext, PickPassagerActivity.class);
                Bundle bundle = new Bundle();
                // The whole order travels under the key "receiveBean", which the receiving page
                // must read.
                bundle.putSerializable("receiveBean", mReceiveOrderBean);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                // Dismissed after starting the activity, which also runs the map teardown and
                // alpha restore.
                dismiss();
                break;
            case R.id.tv_viewMap:
                // 行程/地图切换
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
}
