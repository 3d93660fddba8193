/*
 * Shows transaction rows with the price plus the yuan suffix, the date, the payment mode name and
 * the type name, all read from TransationBean.DataBean.
 */
package com.galvolia.taxi.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galvolia.taxi.R;
import com.galvolia.taxi.api.bean.TransationBean;

import java.util.List;

public class TansationAdapter extends BaseQuickAdapter<TransationBean.DataBean,BaseViewHolder> {
    public TansationAdapter(List<TransationBean.DataBean> data) {
        super(R.layout.item_transation,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TransationBean.DataBean item) {
        // The price is joined with "元" (yuan), so a price of 12.5 shows as "12.5元".
        helper.setText(R.id.tv_money,item.getPrice()+"元")
                .setText(R.id.tv_date,item.getAddDateTime())
                .setText(R.id.tv_costType,item.getPayModeName())
                .setText(R.id.tv_typeName,item.getTypeName());
    }
}
