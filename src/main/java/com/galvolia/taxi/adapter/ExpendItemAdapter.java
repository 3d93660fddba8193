/*
 * Fills menu rows with a title and an icon, both taken from each ExpendTxtIconBean.
 */
package com.galvolia.taxi.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galvolia.taxi.R;
import com.galvolia.taxi.api.bean.ExpendTxtIconBean;

import java.util.List;

public class ExpendItemAdapter extends BaseQuickAdapter<ExpendTxtIconBean,BaseViewHolder> {
    public ExpendItemAdapter(List<ExpendTxtIconBean> data) {
        super(R.layout.item_person_menu,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExpendTxtIconBean item) {
        helper.setText(R.id.tv_txt,item.getTitle());
        ImageView mImageView=helper.getView(R.id.iv_icon);
        // getIconId must return a drawable resource id, because setImageResource resolves it as
        // one.
        mImageView.setImageResource(item.getIconId());
    }
}
