/*
 * Lists system messages, one row per item, showing only its KName value.
 */
package com.galvolia.taxi.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galvolia.taxi.R;
import com.galvolia.taxi.api.bean.SysMessBean;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<SysMessBean.DataBean,BaseViewHolder> {
    public MessageAdapter(List<SysMessBean.DataBean> data) {
        super(R.layout.item_message,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SysMessBean.DataBean item) {
        // Joining to "" turns any value into text, so a null name shows as "null".
        helper.setText(R.id.tv_key,""+item.getKName());
    }
}
