/*
 * Inflates one car row per string in the list. convert binds nothing, so every row shows only the
 * layout's own contents.
 */
package com.galvolia.taxi.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galvolia.taxi.R;

import java.util.List;

public class MyCarAdapter extends BaseQuickAdapter<String,BaseViewHolder> {
    public MyCarAdapter(List<String> data) {
        super(R.layout.item_my_car,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
    }
}
