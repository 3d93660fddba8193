/*
 * Shows each bank as a row with its name, its picture and a selection mark whose state follows the
 * bean's isSelected flag.
 */
package com.galvolia.taxi.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galvolia.taxi.R;
import com.galvolia.taxi.api.bean.BankBean;

import java.util.List;

public class BankAdapter extends BaseQuickAdapter<BankBean,BaseViewHolder> {
    public BankAdapter(List<BankBean> data) {
        super(R.layout.item_bank_select_layout,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BankBean item) {
        helper.setText(R.id.tv_bankName,""+item.getBankName());
        ImageView iv_bank=helper.getView(R.id.iv_bank);
        ImageView mImageView=helper.getView(R.id.iv_pic);
        mImageView.setImageResource(item.getPicId());
        // Both branches set the state, so a recycled row never keeps the mark of the bank it
        // showed before.
        if (item.getIsSelected()){
            iv_bank.setSelected(true);
        }else{
            iv_bank.setSelected(false);
        }
    }
}
