/*
 * Shows a list of comments as chat rows with the sender's name, a formatted time, the text and an
 * avatar, reusing row views through a ViewHolder kept in each view's tag. setChatList swaps in a
 * whole new list and then asks the list view to redraw.
 */
package com.jz.daily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jz.daily.R;
import com.jz.daily.entey.CommentListEntry;
import com.jz.daily.entey.UserItemEntry;
import com.jz.daily.util.CheckUtils;
import com.jz.daily.util.ImageUtils;
import com.jz.daily.util.TimeUtils;

import java.util.ArrayList;

public class ChatAdapter extends BaseAdapter {
    private ArrayList<CommentListEntry> chatList;
    private LayoutInflater mInflater = null;

    public ChatAdapter(Context context, ArrayList<CommentListEntry> chatList) {
        mInflater = LayoutInflater.from(context);
        this.chatList = chatList;
    }

    @Override
    public int getCount() {
        // Null and empty lists both report zero rows, so getView is not asked for any position.
        return chatList != null && chatList.size() > 0 ? chatList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return chatList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        View view = converView;
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.chat_item, null);
            holder.fromTv = (TextView) view.findViewById(R.id.fromTv);
            holder.timeTv = (TextView) view.findViewById(R.id.timeTv);
            holder.contentTv = (TextView) view.findViewById(R.id.contentTv);
            holder.avatar = (ImageView) view.findViewById(R.id.user_avatar);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        
        if(!CheckUtils.isEmptyList(chatList)){
            CommentListEntry commentItem = chatList.get(position);
            UserItemEntry user = commentItem.getUser();
            String avatar = user.getAvatar();
            long time = 0;
            // A null or non-numeric time makes parseLong throw, and the row then falls back to
            // formatting 0 instead of failing.
            try{
                time = Long.parseLong(commentItem.getTime());
            }catch(Exception e){
                time = 0;
            }
            // String concatenation turns a null name, time or content into the literal text "null"
            // rather than throwing.
            holder.fromTv.setText("" + user.getName());
            holder.timeTv.setText("" + TimeUtils.getFormatNumTime(time));
            holder.contentTv.setText("" + commentItem.getContent());
            // The avatar URL may be null; ImageUtils receives the default avatar resource along
            // with it.
            ImageUtils.setImageViewBitmap(avatar,holder.avatar, R.drawable.user_default_avatar);
        }
        return view;
    }

    /**
     * Keeps the given list itself, not a copy, so later changes to that list show up on the next
     * redraw.
     */
    public void setChatList(ArrayList<CommentListEntry> list) {
        this.chatList = list;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView fromTv;
        TextView timeTv;
        TextView contentTv;
        ImageView avatar;
    }
}
