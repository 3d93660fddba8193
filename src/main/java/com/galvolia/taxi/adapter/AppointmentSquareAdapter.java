/*
 * Binds each bookable appointment to a row of the square list and lets the driver claim it. A
 * click on the grab button reads the logged-in driver from the shared CustomApp login bean. When
 * that driver's status is "1", it sends a BookingOrder message through the shared socket with the
 * driver's phone and the order's document number. Any other status only shows a toast.
 */
package com.galvolia.taxi.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galvolia.taxi.R;
import com.galvolia.taxi.api.bean.BookingListBean;
import com.galvolia.taxi.base.CustomApp;
import com.galvolia.taxi.socket.SocketControl;
import com.galvolia.taxi.utils.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentSquareAdapter extends BaseQuickAdapter<BookingListBean.DataBean,BaseViewHolder> {
    public AppointmentSquareAdapter(List<BookingListBean.DataBean> data) {
        super(R.layout.item_appint_square,data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final BookingListBean.DataBean item) {
        TextView tv=helper.getView(R.id.tv_grabOrder);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only status "1" may claim orders. The toast says the driver has not yet been
                // reviewed and cannot take orders for now.
                if (CustomApp.mLoginSuccessBean.getStatus().equals("1")){
                    JSONObject mOrderJsonObject = new JSONObject();
                    try {
                        mOrderJsonObject.put("socketkey","BookingOrder");
                        mOrderJsonObject.put("HackCode",CustomApp.mLoginSuccessBean.getMobilePhone());
                        mOrderJsonObject.put("DocNum",item.getDocnum());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // If a put fails, the exception is only printed and the partly filled object
                    // is still sent.
                    SocketControl.mSocketUtils.sendData(mOrderJsonObject);
                }else{
                    ToastUtils.showSingleToast("您尚未审核，目前不可接单哦");
                }

            }
        });
        // The price is joined to an empty string, so a number becomes text and goes to the String
        // overload of setText.
        helper.setText(R.id.tv_time,item.getAppointdatetime())
                .setText(R.id.tv_start,item.getStartaddress())
                .setText(R.id.tv_end,item.getEndaddress())
                .setText(R.id.tv_money,""+item.getEvaluatingprice());
    }
}
