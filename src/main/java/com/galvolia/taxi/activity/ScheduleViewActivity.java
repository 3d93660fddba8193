/*
 * Shows one trip passed in as a serialized MyOrderBean under "scheduleBean". Every field goes
 * through show, so a missing value reads "--" instead of "null".
 */
package com.galvolia.taxi.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.galvolia.taxi.R;
import com.galvolia.taxi.api.bean.MyOrderBean;
import com.galvolia.taxi.base.BaseActivity;

/**
 * 行程详情: 显示我的行程中点击的订单("scheduleBean")
 */
public class ScheduleViewActivity extends BaseActivity {

    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.tv_end)
    TextView tvEnd;
    @BindView(R.id.tv_startTime)
    TextView tvStartTime;
    @BindView(R.id.tv_endTime)
    TextView tvEndTime;
    @BindView(R.id.tv_carType)
    TextView tvCarType;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_status)
    TextView tvStatus;

    @Override
    protected int getContentId() {
        return R.layout.activity_schedule_view;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        goBack();
        setTitleName("行程详情");
        // The cast assumes the caller put a MyOrderBean under this key. Without the extra, order
        // is null and the getters below throw.
        MyOrderBean order = (MyOrderBean) getIntent().getSerializableExtra("scheduleBean");
        tvStart.setText("起点：" + show(order.getStartAddress()));
        tvEnd.setText("终点：" + show(order.getEndAddress()));
        tvStartTime.setText("开始时间：" + show(order.getStartDateTime()));
        tvEndTime.setText("结束时间：" + show(order.getEndDateTime()));
        tvCarType.setText("车型：" + show(order.getCarType()));
        // For example, a null RealPrice reads "金额：--元".
        tvPrice.setText("金额：" + show(order.getRealPrice()) + "元");
        tvStatus.setText("状态：" + show(order.getStatus()));
    }

    // 空值显示 "--"
    private String show(String value) {
        // Only null is replaced; an empty string is shown as it is.
        return value == null ? "--" : value;
    }
}
