/*
 * Lists the comments on one item and lets the user like ("顶") each comment once. A comment counts
 * as already liked if its id is in mCommentIds, supplied with each page of rows, or if its row
 * position was liked in this session under the current type (0 uses newPostionList, 1 uses
 * hotPositionList). A click on a row's like area updates the row at once; MyAsyncTask then uploads
 * the like using the item id set through setItemId and appends the comment id to a serialized list
 * file. setCommentList replaces the rows and forgets session likes, while setMoreCommentList
 * appends rows and keeps them.
 */
package com.jz.daily.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jz.daily.R;
import com.jz.daily.entey.CommentListEntry;
import com.jz.daily.entey.UserItemEntry;
import com.jz.daily.http.HttpClientUtils;
import com.jz.daily.manager.UserManager;
import com.jz.daily.util.CheckUtils;
import com.jz.daily.util.CommonUtils;
import com.jz.daily.util.CompatUtils;
import com.jz.daily.util.FileUtils;
import com.jz.daily.util.ImageUtils;

import java.util.ArrayList;

public class CommentAdapter extends BaseAdapter {
    ArrayList<CommentListEntry> mList;
    LayoutInflater mInflater;
    /**
     * Row positions liked since the rows were last set, one list per type. These are indices, not
     * comment ids.
     */
    ArrayList<Integer> newPostionList = null;
    /**
     * Session likes for rows shown while type is 1, kept the same way as newPostionList.
     */
    ArrayList<Integer> hotPositionList = null;
    /**
     * Ids of comments already liked, passed in with the rows; getView paints those rows in the
     * liked style and clicks on them are refused.
     */
    ArrayList<String> mCommentIds = null;
    Context context;
    /**
     * Selects which position list clicks use: 0 or 1; with any other value a click does nothing.
     */
    int type;

    public CommentAdapter(Context context, ArrayList<CommentListEntry> list) {
        this.context = context;
        this.mList = list;
        mInflater = LayoutInflater.from(context);
        newPostionList = new ArrayList<Integer>();
        hotPositionList = new ArrayList<Integer>();
    }

    public void setCommentList(ArrayList<CommentListEntry> refreshList, int type, ArrayList<String> commentIds) {
        // Positions refer to the old rows, so they are cleared before the list is replaced.
        newPostionList.clear();
        hotPositionList.clear();
        this.mList = refreshList;
        this.type = type;
        mCommentIds = commentIds;
        notifyDataSetChanged();
    }

    public void setMoreCommentList(ArrayList<CommentListEntry> refreshList, int type, ArrayList<String> commentIds) {
        // Copies the current rows and appends the new page, so existing positions keep their
        // meaning and the session lists stay valid; mList must not be null here because
        // ArrayList.addAll rejects null.
        ArrayList<CommentListEntry> tmpList = new ArrayList<CommentListEntry>();
        tmpList.addAll(mList);
        tmpList.addAll(refreshList);
        mList = tmpList;
        this.type = type;
        mCommentIds = commentIds;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList != null && mList.size() > 0 ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Id of the item whose comments are shown, sent with every like upload; it should be set
     * before any row can be clicked.
     */
    String itemId;

    public void setItemId(String id) {
        this.itemId = id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.comment_list_item, null);
            holder = new ViewHolder();
            holder.layout = (RelativeLayout) view.findViewById(R.id.text_comment_good_layout);
            holder.userName = (TextView) view.findViewById(R.id.user_name);
            holder.commentTime = (TextView) view.findViewById(R.id.comment_time);
            holder.commentNum = (TextView) view.findViewById(R.id.comment_num);
            holder.commentContent = (TextView) view.findViewById(R.id.comment_content);
            holder.userStatus = (ImageView) view.findViewById(R.id.user_status);
            holder.userAvatar = (ImageView) view.findViewById(R.id.user_avatar);
            holder.replyContent = (TextView) view.findViewById(R.id.reply_content);
            holder.replyTime = (TextView) view.findViewById(R.id.reply_time);
            holder.replyName = (TextView) view.findViewById(R.id.reply_name);
            holder.replyLayout = (RelativeLayout) view.findViewById(R.id.reply_layout);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (!CheckUtils.isEmptyList(mList)) {
            final CommentListEntry item = mList.get(position);
            final String commentId = item.getComment_id();
            UserItemEntry user = item.getUser();
            // An empty name falls back to the default_user_name string.
            if (user.getName().length() > 0) {
                holder.userName.setText("" + user.getName());
            } else {
                holder.userName.setText(context.getString(R.string.default_user_name));
            }

            // The reply block is hidden unless there is reply text, so a recycled row never keeps
            // an old reply.
            if (CheckUtils.isEmptyStr(item.getReplyContent())) {
                holder.replyLayout.setVisibility(View.GONE);
            } else {
                holder.replyLayout.setVisibility(View.VISIBLE);
                holder.replyContent.setText(item.getReplyContent());
                holder.replyTime.setText(item.getReplyTime());
                holder.replyName.setText(item.getReplyName());
            }

            holder.commentTime.setText("" + item.getTime());
            holder.commentNum.setText("" + item.getLike_num());
            holder.commentContent.setText("" + item.getContent());
            // Both branches set all three styles, so a recycled row never keeps another comment's
            // liked look; only mCommentIds decides the style here.
            if (mCommentIds != null && mCommentIds.contains(commentId)) {
                holder.commentNum.setTextColor(context.getResources().getColor(R.color.army_green_text_color));
                holder.userStatus.setBackgroundResource(R.drawable.text_comment_good_red);
                holder.layout.setBackgroundResource(R.drawable.text_comment_good_frame_bg_red);
            } else {
                holder.commentNum.setTextColor(context.getResources().getColor(R.color.comment_list_text_color_normal));
                holder.userStatus.setBackgroundResource(R.drawable.text_comment_good_white);
                holder.layout.setBackgroundResource(R.drawable.text_comment_good_frame_bg_white);
            }
            if (type == 0) {
                if (newPostionList != null) {
                    int size = newPostionList.size();
                }
            } else if (type == 1) {
                if (hotPositionList != null) {
                    int size = hotPositionList.size();
                }
            }
            String avtarUrl = user.getAvatar();
            // Without an avatar URL, the bundled default avatar is decoded and shown instead.
            if (avtarUrl != null) {
                ImageUtils.setImageViewBitmap(avtarUrl, holder.userAvatar);
            } else {
                Bitmap bitmap = ImageUtils.decodeBitmapFromResource(context.getResources(),
                        R.drawable.user_default_avatar);
                holder.userAvatar.setImageBitmap(bitmap);
            }

            // The listener keeps this holder so it updates the views of the row that was clicked.
            final ViewHolder finalHolder = holder;
            // A fresh listener is set on every bind, so a recycled row always reports its current
            // item and position.
            holder.layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    setCommentSupport(item, position, commentId, finalHolder.commentNum, finalHolder.userStatus, finalHolder.layout);
                }
            });
        }
        return view;
    }

    private void updateStatus(ArrayList<Integer> postionList, int position, TextView commentNum, ImageView userStatus,
            RelativeLayout layout) {
        int size = postionList.size();
        for (int i = 0; i < size; i++) {
            if (i == position) {
                commentNum.setTextColor(context.getResources().getColor(R.color.army_green_text_color));
                userStatus.setBackgroundResource(R.drawable.text_comment_good_red);
                layout.setBackgroundResource(R.drawable.text_comment_good_frame_bg_red);

            }
        }
    }

    protected void setCommentSupport(CommentListEntry item, int position, String commentId, TextView commentNum,
            ImageView userStatus, RelativeLayout layout) {
        // Type 0 and type 1 run the same steps, each against its own position list.
        if (type == 0) {
            // Refuses the like when the comment id is already in mCommentIds or this position was
            // liked in the session.
            if ((!CheckUtils.isEmptyList(mCommentIds) && mCommentIds.contains(commentId))
                    || (newPostionList != null && newPostionList.size() > 0 && newPostionList.contains(position))) {
                Toast.makeText(context, "对不起已经顶过了，不能重复顶！", Toast.LENGTH_SHORT).show();
            } else {
                // Without a network the like is refused and nothing is recorded, so it can be
                // tried again.
                boolean isConnected = CommonUtils.isNetworkConnected();
                if (!isConnected) {
                    Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
                } else {
                    // The view is updated before the upload finishes: with like_num 5 the row
                    // shows 6 at once, while the entry itself still holds 5.
                    commentNum.setTextColor(context.getResources().getColor(R.color.army_green_text_color));
                    userStatus.setBackgroundResource(R.drawable.text_comment_good_red);
                    layout.setBackgroundResource(R.drawable.text_comment_good_frame_bg_red);
                    int num = item.getLike_num() + 1;
                    commentNum.setText("" + num);
                    Toast.makeText(context, "顶成功！", Toast.LENGTH_SHORT).show();
                    // Recording the position blocks a second like of this row until setCommentList
                    // clears the list.
                    newPostionList.add(position);
                    CompatUtils.executeAsyncTask(new MyAsyncTask(commentId), item);
                }
            }
        } else if (type == 1) {
            if ((!CheckUtils.isEmptyList(mCommentIds) && mCommentIds.contains(commentId))
                    || (hotPositionList != null && hotPositionList.size() > 0 && hotPositionList.contains(position))) {
                Toast.makeText(context, "对不起已经顶过了，不能重复顶！", Toast.LENGTH_SHORT).show();
            } else {
                boolean isConnected = CommonUtils.isNetworkConnected();
                if (!isConnected) {
                    Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
                } else {
                    commentNum.setTextColor(context.getResources().getColor(R.color.army_green_text_color));
                    userStatus.setBackgroundResource(R.drawable.text_comment_good_red);
                    layout.setBackgroundResource(R.drawable.text_comment_good_frame_bg_red);
                    Toast.makeText(context, "顶成功！", Toast.LENGTH_SHORT).show();
                    int num = item.getLike_num() + 1;
                    commentNum.setText("" + num);
                    hotPositionList.add(position);
                    CompatUtils.executeAsyncTask(new MyAsyncTask(commentId), item);
                }
            }
        }
    }

    /**
     * Sends one like off the main thread; commentId is the same id the caller took from the entry
     * passed to execute.
     */
    class MyAsyncTask extends AsyncTask<CommentListEntry, Boolean, Boolean> {
        String commentId;

        public MyAsyncTask(String commentId) {
            this.commentId = commentId;
        }

        @Override
        protected Boolean doInBackground(CommentListEntry... params) {
            CommentListEntry item = params[0];
            boolean ret = HttpClientUtils.uploadCommentSupport(itemId, item.getComment_id(), "");
            // The local records below are written whatever the upload returned.
            UserManager.saveCommentId(item.getComment_id(), mCommentIds);
            String filePath = FileUtils.getFileUrl("comment_like_list");
            // Reads the stored list of liked ids, starts a new one if nothing was read, appends
            // this id and writes the whole list back without filtering duplicates.
            ArrayList<String> likedIds = (ArrayList<String>) FileUtils.unserializeObject(filePath);
            if (likedIds == null) {
                likedIds = new ArrayList<String>();
            }
            likedIds.add(commentId);
            FileUtils.serializeObject(filePath, likedIds);
            return ret;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The result is only logged; the row was already updated and is not changed back on
            // failure.
            if (result) {
                Log.d("wdp", "successful");
            } else {
                Log.d("wdp", "failed");
            }
        }

    }

    static class ViewHolder {
        TextView userName;
        TextView commentTime;
        TextView commentNum;
        TextView commentContent;
        RelativeLayout layout;
        ImageView userStatus;
        ImageView userAvatar;
        TextView replyContent;
        TextView replyTime;
        TextView replyName;
        RelativeLayout replyLayout;
    }

}
