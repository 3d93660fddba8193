/*
 * Lists the appointments the driver has already taken, each with time, route and estimated price,
 * plus two actions. Cancel sends a CanelOrder message over the shared socket with the order's
 * document number and the driver's phone. Pick-up copies the order's status, coordinates, phone,
 * addresses and document number into a ReceiveOrderBean. It then opens PickPassagerActivity with
 * that bean under the "receiveBean" key.
 */
package com.galvolia.taxi.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galvolia.taxi.R;
import com.galvolia.taxi.activity.OwnerSquareActivity;
import com.galvolia.taxi.activity.PickPassagerActivity;
import com.galvolia.taxi.api.bean.BookedListBean;
import com.galvolia.taxi.api.bean.ReceiveOrderBean;
import com.galvolia.taxi.base.CustomApp;
import com.galvolia.taxi.socket.SocketControl;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAppointmentAdapter extends BaseQuickAdapter<BookedListBean.DataBean,BaseViewHolder> {
    public MyAppointmentAdapter(List<BookedListBean.DataBean> data) {
        super(R.layout.item_my_appoint_square,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final BookedListBean.DataBean item) {
        //取消
        TextView tv_cancel=helper.getView(R.id.tv_cancelOrder);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject jsonObject=new JSONObject();
                try {
                    jsonObject.put("socketkey","CanelOrder");
                    jsonObject.put("DocNum",item.getDocnum());
                    jsonObject.put("HackCode",CustomApp.mLoginSuccessBean.getMobilePhone());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The message goes out at once with no confirmation step, and this adapter does
                // not remove the row itself.
                SocketControl.mSocketUtils.sendData(jsonObject);
            }
        });

        //接乘客
        TextView tv_pick=helper.getView(R.id.tv_pickPassager);
        tv_pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast means the adapter must be used inside OwnerSquareActivity; any other
                // context throws ClassCastException when the button is clicked.
                Intent intent=new Intent((OwnerSquareActivity) mContext, PickPassagerActivity.class);
                Bundle bundle=new Bundle();
                ReceiveOrderBean receiveOrderBean=new ReceiveOrderBean();
                // Statusnum is turned into a String by concatenation, while the other fields are
                // copied as they are.
                receiveOrderBean.setStatusnum(""+item.getStatusnum());
                receiveOrderBean.setStartaddress_point_x(item.getStartaddress_point_x());
                receiveOrderBean.setEndaddress_point_x(item.getEndaddress_point_x());
                receiveOrderBean.setStartaddress_point_y(item.getStartaddress_point_y());
                receiveOrderBean.setEndaddress_point_y(item.getEndaddress_point_y());
                receiveOrderBean.setTelphone(item.getTelphone());
                receiveOrderBean.setStartaddress(item.getStartaddress());
                receiveOrderBean.setEndaddress(item.getEndaddress());
                receiveOrderBean.setDocnum(item.getDocnum());
                // The bean travels through the Bundle as a Serializable, so the opened screen must
                // read it back under the same "receiveBean" key.
                bundle.putSerializable("receiveBean",receiveOrderBean);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        helper.setText(R.id.tv_time,item.getAppointdatetime())
                .setText(R.id.tv_start,item.getStartaddress())
                .setText(R.id.tv_end,item.getEndaddress())
                .setText(R.id.tv_money,""+item.getEvaluatingprice());
    }
}
