/*
 * Fills a list of group-topic rows from two lists: typeList gives each row's show type, and list
 * supplies the titles. getCount is non-zero only when both lists are non-empty, and each setter
 * replaces its list and redraws. getView picks a layout by show type, and each layout shows one,
 * two, three or five titles taken from consecutive list entries starting at the row's position.
 * View holders are cached in each row's tag. getItemViewType returns the same type getView draws,
 * so a recycled row always has the matching holder.
 */
package com.jz.daily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jz.daily.R;
import com.jz.daily.entey.GroupTopicEntry;

import java.util.ArrayList;

public class GroupTopicAdapter extends BaseAdapter {
    /**
     * Show type values as read from GroupTopicEntry.getShow_type.
     */
    public static final int SINGLE_ITEM = 0;
    public static final int MULTI_ITEM = 1;
    public static final int DOUBLE_ITEM = 2;
    public static final int UNTI_DOUBLE_ITEM = 3;
    public static final int THIRD_ITEM = 4;
    int count = 0;

    /**
     * Five view types are declared. getItemViewType returns only 0, 1, 2 or 4, all below this
     * count.
     */
    private static final int TOTAL_COUNT = 5;
    LayoutInflater mInflater;
    /**
     * The title source, indexed from each row's position.
     */
    ArrayList<GroupTopicEntry> list;
    /**
     * One entry per row, giving that row's show type.
     */
    ArrayList<GroupTopicEntry> typeList;

    public GroupTopicAdapter(Context context, ArrayList<GroupTopicEntry> list) {
        mInflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (list != null && list.size() > 0) {
            // The row count comes from typeList, but only when list is also non-empty. For
            // example, an empty list with 4 type entries gives 0 rows.
            if (typeList != null && typeList.size() > 0) {
                return typeList.size();
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not an entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return TOTAL_COUNT;
    }

    /**
     * The layout getView draws for the row, so a recycled view always has the matching holder.
     */
    @Override
    public int getItemViewType(int position) {
        int type = typeList.get(position).getShow_type();
        // Unlisted types fall back to single. For example, type 3 maps to 0, matching getView's
        // default branch.
        return type == MULTI_ITEM || type == DOUBLE_ITEM || type == THIRD_ITEM ? type : SINGLE_ITEM;
    }

    /**
     * Replaces the title source and redraws.
     */
    public void setGroupList(ArrayList<GroupTopicEntry> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Replaces the row types and redraws. This list sets the row count.
     */
    public void setGroupTypeList(ArrayList<GroupTopicEntry> typeList) {
        this.typeList = typeList;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // The row's show type comes from typeList at the same position as its titles.
        GroupTopicEntry entry = typeList.get(position);
        int type = entry.getShow_type();
        // Only four show types have a case here. Any other value, UNTI_DOUBLE_ITEM included,
        // is drawn as a single row.
        switch (type) {
            case SINGLE_ITEM:
                view = getSingleItemView(position, convertView);
                break;
            case MULTI_ITEM:
                view = getMultiItemView(position, convertView);
                break;
            case DOUBLE_ITEM:
                view = getDoubleItemView(position, convertView);
                break;
            case THIRD_ITEM:
                view = getThirdItemView(position, convertView);
                break;
            default:
                view = getSingleItemView(position, convertView);
                break;
        }

        return view;
    }

    private View getThirdItemView(int position, View convertView) {
        ThirdViewHolder holder;
        // The layout is inflated only when there is no recycled row. Otherwise the cached holder
        // is taken from the tag.
        if (convertView == null) {
            holder = new ThirdViewHolder();
            convertView = mInflater.inflate(R.layout.group_third_item, null);
            holder.textView1 = (TextView) convertView.findViewById(R.id.title1);
            holder.textView2 = (TextView) convertView.findViewById(R.id.title2);
            holder.textView3 = (TextView) convertView.findViewById(R.id.title3);

            convertView.setTag(holder);
        } else {
            // This cast holds because the recycler only hands back rows of the same view type.
            holder = (ThirdViewHolder) convertView.getTag();
        }
        // Reads three consecutive entries: at position 4 it reads 4, 5 and 6.
        holder.textView1.setText(titleAt(position));
        holder.textView2.setText(titleAt(position + 1));
        holder.textView3.setText(titleAt(position + 2));

        return convertView;
    }

    private View getDoubleItemView(int position, View convertView) {
        DoubleViewHolder holder;
        // The same inflate-or-reuse pattern, using the two-title layout.
        if (convertView == null) {
            holder = new DoubleViewHolder();
            convertView = mInflater.inflate(R.layout.group_double_item, null);
            holder.textView1 = (TextView) convertView.findViewById(R.id.title1);
            holder.textView2 = (TextView) convertView.findViewById(R.id.title2);

            convertView.setTag(holder);
        } else {
            holder = (DoubleViewHolder) convertView.getTag();
        }
        // Reads position and position + 1.
        holder.textView1.setText(titleAt(position));
        holder.textView2.setText(titleAt(position + 1));

        return convertView;
    }

    private View getMultiItemView(int position, View convertView) {
        MultiViewHolder holder;
        // The same inflate-or-reuse pattern, using the five-title layout.
        if (convertView == null) {
            holder = new MultiViewHolder();
            convertView = mInflater.inflate(R.layout.group_multi_item, null);

            holder.textView1 = (TextView) convertView.findViewById(R.id.title1);
            holder.textView2 = (TextView) convertView.findViewById(R.id.title2);
            holder.textView3 = (TextView) convertView.findViewById(R.id.title3);
            holder.textView4 = (TextView) convertView.findViewById(R.id.title4);
            holder.textView5 = (TextView) convertView.findViewById(R.id.title5);


            convertView.setTag(holder);
        } else {
            holder = (MultiViewHolder) convertView.getTag();
        }
        // Reads five consecutive entries. At position 2 that is 2 through 6.
        holder.textView1.setText(titleAt(position));
        holder.textView2.setText(titleAt(position + 1));
        holder.textView3.setText(titleAt(position + 2));
        holder.textView4.setText(titleAt(position + 3));
        holder.textView5.setText(titleAt(position + 4));

        return convertView;
    }

    private View getSingleItemView(int position, View convertView) {
        SingleViewHolder holder;
        if (convertView == null) {
            holder = new SingleViewHolder();
            convertView = mInflater.inflate(R.layout.group_single_item, null);
            holder.textView = (TextView) convertView.findViewById(R.id.title);

            convertView.setTag(holder);
        } else {
            holder = (SingleViewHolder) convertView.getTag();
        }
        // Reads list at the row's position directly, without titleAt's bound, so list needs an
        // entry there.
        GroupTopicEntry entry = list.get(position);
        holder.textView.setText("" + entry.getTitle());
        return convertView;

    }

    /**
     * The title of list entry i, or "" past the end of list, so a row near the end shows the
     * entries that are there.
     */
    private String titleAt(int i) {
        // For example, with a list of 5 entries, titleAt(4) gives entry 4's title and titleAt(6)
        // gives "".
        return i < list.size() ? "" + list.get(i).getTitle() : "";
    }

    /**
     * Holders cache the found TextViews in the row's tag, so findViewById runs only when a row is
     * inflated.
     */
    static class SingleViewHolder {
        TextView textView;
    }

    static class DoubleViewHolder {
        TextView textView1;
        TextView textView2;
    }

    static class MultiViewHolder {
        TextView textView1;
        TextView textView2;
        TextView textView3;
        TextView textView4;
        TextView textView5;
    }

    static class ThirdViewHolder {
        TextView textView1;
        TextView textView2;
        TextView textView3;
    }

}
