/*
 * Lists service-center entries, one row per item, showing only its title.
 */
package com.galvolia.taxi.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galvolia.taxi.R;
import com.galvolia.taxi.api.bean.ServiceCenterBean;

import java.util.List;

public class ServiceCenterAdapter extends BaseQuickAdapter<ServiceCenterBean.DataBean,BaseViewHolder> {
    public ServiceCenterAdapter(List<ServiceCenterBean.DataBean> data) {
        super(R.layout.item_service_center_layout,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceCenterBean.DataBean item) {
        // Joining to "" gives text even when the title is null, which then shows as "null".
        helper.setText(R.id.tv_content,""+item.getTitle());
    }
}
