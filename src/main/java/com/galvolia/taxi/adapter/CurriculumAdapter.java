/*
 * Lists date strings and highlights each one found in the list passed to setSignIned. The rows
 * change only when they are next bound, because the setter does not notify the adapter.
 */
package com.galvolia.taxi.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galvolia.taxi.R;

import java.util.List;

public class CurriculumAdapter extends BaseQuickAdapter<String,BaseViewHolder> {

    /**
     * This stays null until setSignIned is called, and while it is null no date is highlighted.
     */
    private List<String> mSignedList;

    public CurriculumAdapter(List<String> data) {
        super(R.layout.item_curriculum,data);
    }

    public void setSignIned(List<String> list){
        this.mSignedList=list;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_date,item);
        TextView textView=helper.getView(R.id.tv_date);
        // A recycled cell may still carry the mark of the date it showed before.
        textView.setBackgroundResource(0);
        if(mSignedList!=null) {
            for (String str:mSignedList) {
                // Matching uses equals, so a date is marked only when its text is identical. A
                // duplicate in the list just sets the same background again.
                if (item.equals(str)){
                    textView.setBackgroundResource(R.drawable.roll_black_shape);
                }
            }
        }
    }
}
