/*
 * Chat list for a ListView with two row types, chosen from each message's ToType. addFirst inserts
 * history at the front and addMess appends new messages; each call refreshes the list. Rows are
 * reused through a ViewHolder kept in the view's tag.
 */
package com.galvolia.taxi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvolia.taxi.R;
import com.galvolia.taxi.api.bean.ChatInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天记录：乘客(ToType "1")的消息在左边，司机(ToType "2")的在右边
 */
public class ChatAdapter extends BaseAdapter {
    private static final int TYPE_LEFT = 0;
    private static final int TYPE_RIGHT = 1;

    private Context mContext;
    /**
     * The adapter owns this list. addFirst copies the caller's elements in with addAll rather than
     * keeping the caller's list.
     */
    private List<ChatInfo> mList = new ArrayList<>();

    public ChatAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * 历史记录放到最前面
     */
    public void addFirst(List<ChatInfo> list) {
        // The given list keeps its order: adding [a, b] in front of [c] gives [a, b, c].
        mList.addAll(0, list);
        notifyDataSetChanged();
    }

    /**
     * 新消息加到最后
     */
    public void addMess(ChatInfo info) {
        mList.add(info);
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
    public int getViewTypeCount() {
        // This has to equal the number of values getItemViewType can return (0 and 1), so the
        // ListView keeps a separate pool of recycled views for each type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Any ToType other than "2", null included, is placed on the left.
        return "2".equals(mList.get(position).getToType()) ? TYPE_RIGHT : TYPE_LEFT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The layout is chosen only when inflating. A recycled view already matches, because the
        // ListView hands back only views of the same type.
        if (convertView == null) {
            int layout = getItemViewType(position) == TYPE_RIGHT ? R.layout.item_chat_right : R.layout.item_chat_left;
            convertView = LayoutInflater.from(mContext).inflate(layout, parent, false);
            holder = new ViewHolder();
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_chatTime);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_chatContent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ChatInfo info = mList.get(position);
        holder.tvTime.setText(info.getChatDate());
        holder.tvContent.setText(info.getChatContent());
        return convertView;
    }

    private static class ViewHolder {
        TextView tvTime;
        TextView tvContent;
    }
}
