/*
 * Lists notification strings, each with a delete area that removes its row from the data and
 * animates the removal.
 */
package com.galvolia.taxi.adapter;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galvolia.taxi.R;

import java.util.List;

public class NotificationAdapter extends BaseQuickAdapter<String,BaseViewHolder> {
    public NotificationAdapter(List<String> data) {
        super(R.layout.item_notification,data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, String item) {
        // This is captured at bind time and used only in the log message, so it can be stale after
        // earlier rows are removed.
        final int position=helper.getLayoutPosition()-1;
        RelativeLayout rlDelete=helper.getView(R.id.rl_delete);
        rlDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("TAG","删除: "+position);
                // The data index is the adapter position read at click time minus one, so one row
                // is expected ahead of the data. notifyItemRemoved takes the adapter position
                // itself.
                mData.remove(helper.getAdapterPosition()-1);
                notifyItemRemoved(helper.getAdapterPosition());
            }
        });
        helper.setText(R.id.tv_content,item);
    }
}
