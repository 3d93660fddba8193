/*
 * Shows the driver's orders as rows of car type, time, start address, end address and status, each
 * read straight from MyOrderBean.
 */
package com.galvolia.taxi.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galvolia.taxi.R;
import com.galvolia.taxi.api.bean.MyOrderBean;

import java.util.List;

public class MyScheduleAdapter extends BaseQuickAdapter<MyOrderBean,BaseViewHolder> {
    public MyScheduleAdapter(List<MyOrderBean> data) {
        super(R.layout.item_my_schedule,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyOrderBean item) {
        // The time shown is the end date-time, and the status string goes to the order-type view.
        helper.setText(R.id.tv_carType,item.getCarType())
                .setText(R.id.tv_time,item.getEndDateTime())
                .setText(R.id.tv_start,item.getStartAddress())
                .setText(R.id.tv_end,item.getEndAddress())
                .setText(R.id.tv_orderType,item.getStatus());
    }
}
