/*
 * Quick-reply list. addFirst inserts a batch at the front and refreshes. Each row shows one item's
 * content text, reusing the row view when the ListView hands one back.
 */
package com.galvolia.taxi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvolia.taxi.R;
import com.galvolia.taxi.api.bean.ChatDefalutData;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天快捷语列表
 */
public class ChatDefaultAdapter extends BaseAdapter {
    private Context mContext;
    private List<ChatDefalutData> mList = new ArrayList<>();

    public ChatDefaultAdapter(Context context) {
        this.mContext = context;
    }

    public void addFirst(List<ChatDefalutData> list) {
        // Repeated calls put the newest batch first: adding [x] and then [y] gives [y, x].
        mList.addAll(0, list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chat_default, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_defaultContent)).setText(mList.get(position).getContent());
        // No holder is kept, so the TextView is looked up again on every call.
        return convertView;
    }
}
