/*
 * Builds and posts a push notification whose tap opens a screen chosen from the first NewsItem in
 * the list. The item's redirect type picks the target activity or an external view, and its fields
 * are copied into that intent's extras. The intent is wrapped in a PendingIntent and shown with
 * sound, vibration and auto-cancel.
 */
package com.jz.daily.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.jz.daily.R;
import com.jz.daily.entey.NewsItem;
import com.jz.daily.fragment.ListenFragment;
import com.jz.daily.fragment.NewsFragment;
import com.jz.daily.ui.GroupTopicActivity;
import com.jz.daily.ui.HomeActivity;
import com.jz.daily.ui.LiveRoomActivity;
import com.jz.daily.ui.PeopleImageViewActivity;
import com.jz.daily.ui.TextDetailActivity;
import com.jz.daily.ui.TopicListActivity;
import com.jz.daily.util.CheckUtils;

import java.util.ArrayList;
import java.util.Random;

public class PeopleNotificationManager {

	public static void showPushNotify(Context context,
			ArrayList<NewsItem> infoItem, String notifyTitle,
			String notifyDescription) {
		// These defaults apply when the list is empty or its first item is null, so the text
		// detail branch is taken with null item fields.
		NewsItem itemBean = null;
		int redirectType = 1;
		String redirectUrl = "http://www.portal.example";
		String itemId = null;
		String title = null;
		String share_url = null;
		int attribute = 0;
		String doingsSource = null;
		String description = null;
		int commentNum = 0;
		String time = null;
		String contentTitle = null;
		String author = null;
		String liveId = null;
		String chatId = null;
		String videoUrl=null;
		if (!CheckUtils.isEmptyList(infoItem)) {
			itemBean = infoItem.get(0);
			if (itemBean != null) {
				redirectType = itemBean.getRedirect_type();
				redirectUrl = itemBean.getRedirect_url();
				itemId = itemBean.getItem_id();
				share_url = itemBean.getShare_url();
				attribute = itemBean.getAttribute();
				doingsSource = itemBean.getDoings_source();
				description = itemBean.getDescription();
				commentNum = itemBean.getComment_num();
				time = itemBean.getTime();
				title = itemBean.getTitle();
				author = itemBean.getAuthor();
				contentTitle = itemBean.getContentTitle();
				videoUrl=itemBean.getVideo();
				// The comma check guarantees at least two parts after split, e.g. "12,34" gives
				// liveId "12" and chatId "34"; only the first two parts are used.
				if (redirectUrl != null && redirectUrl.contains(",")) {
					String[] spilt = redirectUrl.split(",", -1);
					liveId = spilt[0];
					chatId = spilt[1];
				}
			}
		}
		Intent intent = null;
		if (redirectType == 1) {
			intent = new Intent(context, TextDetailActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Attribute 7 sends the video type along with the video URL, 8 sends the audio type,
			// and anything else sends the text type.
			if (attribute == 7) {
				intent.putExtra("type", NewsFragment.VIDEO_TYPE);
				intent.putExtra("video", videoUrl);
			} else if (attribute == 8) {
				intent.putExtra("type", ListenFragment.AUDIO_TYPE);
			} else {
				intent.putExtra("type", NewsFragment.TEXT_TYPE);
			}
			intent.putExtra("fragment", 1);
			intent.putExtra("itemId", itemId);
			intent.putExtra("title", contentTitle);
			intent.putExtra("time", time);
			intent.putExtra("commentNum", commentNum);
			intent.putExtra("doingResource", doingsSource);
			intent.putExtra("author", author);
			intent.putExtra("description", description);
			// Only the first image's URL is passed, as a string.
			if (itemBean != null && itemBean.getImage_list() != null
					&& itemBean.getImage_list().size() > 0) {
				intent.putExtra("imgList", itemBean.getImage_list().get(0)
						.getUrl());
			}

		} else if (redirectType == 3) {
			intent = new Intent(context, TopicListActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// For topic types the whole redirectUrl is passed as the topic id.
			intent.putExtra("topicId", redirectUrl);
			intent.putExtra("topicTitle", contentTitle);
		} else if (redirectType == 4) {
			intent = new Intent(context, GroupTopicActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("topicId", redirectUrl);
			intent.putExtra("title", contentTitle);
		} else if (redirectType == 6) {
			intent = new Intent(context, LiveRoomActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			intent.putExtra("itemId", itemId);
			intent.putExtra("liveid", liveId);
			intent.putExtra("share_url", share_url);
			intent.putExtra("chatId", chatId);
			intent.putExtra("title", contentTitle);
			intent.putExtra("time", time);
			intent.putExtra("description", description);
			if (itemBean != null && itemBean.getImage_list() != null
					&& itemBean.getImage_list().size() > 0) {
				intent.putExtra("imgList", itemBean.getImage_list().get(0)
						.getUrl());
			}
		} else if (redirectType == 7) {
			intent = new Intent(context, PeopleImageViewActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			ArrayList<NewsItem.ImageListItem> imageList = null;
			if (itemBean != null) {
				imageList = itemBean.getImage_list();
			}
			intent.putExtra("imgList", imageList);
			// Unlike the other branches, this one passes the full image list and the item itself
			// as extras.
			intent.putExtra("newsItemList", itemBean);
			intent.putExtra("title", contentTitle);
			intent.putExtra("time", time);
			intent.putExtra("commentNum", commentNum);
			intent.putExtra("itemId", itemId);
			intent.putExtra("share_url", share_url);
			intent.putExtra("description", description);
		} else if (redirectType == 8 || redirectType == 2) {
			// Types 8 and 2 open redirectUrl with ACTION_VIEW in whatever app handles it.
			intent = new Intent(Intent.ACTION_VIEW);// 外部浏览器
			intent.setData(Uri.parse(redirectUrl));
		} else {
			intent = new Intent(context, HomeActivity.class);// 其他类型进入首页
		}
		// setFlags replaces the flags set in each branch, so every intent, including the browser,
		// home and type 4 ones, ends up with NEW_TASK and CLEAR_TOP.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// A random request code from 0 to 999 makes it unlikely that this PendingIntent matches an
		// earlier one; with flags 0, a match would reuse the older intent's extras.
		PendingIntent notificationPendingIt = PendingIntent.getActivity(
				context, new Random().nextInt(1000), intent, 0);
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification n = new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setTicker(notifyTitle).setContentTitle(notifyTitle)
				.setContentText(notifyDescription)
				.setContentIntent(notificationPendingIt)
				.setStyle(new Notification.BigTextStyle().bigText( description)).build();
		Log.d("wdp","itemId" + itemId + "title" + title + "description" + description);
		// Auto-cancel removes the notification once it is tapped; sound and vibration are added to
		// the builder's defaults.
		n.flags |= Notification.FLAG_AUTO_CANCEL;
		n.defaults |= Notification.DEFAULT_SOUND;
		n.defaults |= Notification.DEFAULT_VIBRATE;
		// A random id from 0 to 999 usually leaves earlier notifications in place rather than
		// replacing them.
		notificationManager.notify(new Random().nextInt(1000), n);
	}

}
