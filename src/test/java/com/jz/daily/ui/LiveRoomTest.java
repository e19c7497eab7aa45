/*
 * Opens LiveRoomActivity with the extras a live list item carries, built from the stub server's
 * 202 list. It checks the room's message list, its chat tab and its empty state. liveIntent needs
 * the server, so the offline test builds the intent before stopping it. rows reads every adapter
 * row as a list of texts, so assertions can pick fields by index.
 */
package com.jz.daily.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jz.daily.AppTestSupport;
import com.jz.daily.R;
import com.jz.daily.base.App;
import com.jz.daily.entey.NewsItem;
import com.jz.daily.http.HttpClientUtils;
import com.jz.daily.stubserver.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J14: the live room of the 直播 section's live event. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest
{
	@Rule
	public final TestRule server = AppTestSupport.server();

	/** The extras a list tap on the 直播 section's live item (redirect_type 6) gives. */
	private static Intent liveIntent()
	{
		// Item 1 of the list is the live event. Its redirect_url holds the live id and the chat id
		// joined by a comma, which the split turns into ids[0] and ids[1].
		NewsItem live = HttpClientUtils.getNewsList((App) RuntimeEnvironment.getApplication(), "202", "1", 0).get(1);
		String[] ids = live.getRedirect_url().split(",");
		return new Intent(RuntimeEnvironment.getApplication(), LiveRoomActivity.class)
				.putExtra("itemId", live.getItem_id()).putExtra("liveid", ids[0]).putExtra("chatId", ids[1])
				.putExtra("share_url", live.getShare_url()).putExtra("title", live.getContentTitle())
				.putExtra("time", live.getTime()).putExtra("description", live.getDescription())
				.putExtra("imgList", live.getImage_list().get(0).getUrl());
	}

	/** The texts of each row the list's adapter gives. */
	private static List<List<String>> rows(ListView list)
	{
		List<List<String>> out = new ArrayList<List<String>>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
		{
			// Passing null as convertView makes the adapter build a fresh row for each position,
			// so rows off screen are read too.
			out.add(AppTestSupport.texts(list.getAdapter().getView(i, null, list)));
		}
		return out;
	}

	@Test
	public void showsTheEventsMessagesAndItsChat()
	{
		LiveRoomActivity room = Robolectric.buildActivity(LiveRoomActivity.class, liveIntent()).setup().get();
		ListView live = (ListView) room.findViewById(R.id.live_room_live_list);
		// Messages load asynchronously, so the test polls until the adapter has rows.
		AppTestSupport.waitUntil("the messages", () -> live.getAdapter().getCount() > 0);
		assertEquals("直播：焦作国际太极拳交流大赛开幕", ((TextView) room.findViewById(R.id.live_room_title)).getText().toString());
		List<List<String>> messages = rows(live);
		assertEquals(4, messages.size());
		// Only indexes 0 and 2 of the first row are compared; index 1 is not checked.
		assertEquals(Arrays.asList("嘉宾 陈老师", "先从站桩和基本步法练起。"), Arrays.asList(messages.get(0).get(0), messages.get(0).get(2)));
		// The second message carries a questioner's block at indexes 3 to 6: name, place, time and
		// question.
		assertEquals(Arrays.asList("网友小王", "河南焦作", "2014-03-31 09:15", "初学者从哪里练起？"), messages.get(1).subList(3, 7));
		assertEquals("各位网友好，大赛开幕式即将开始。", messages.get(3).get(2));

		// Tapping the chat tab shows the chat list, whose rows are then read straight from its
		// adapter.
		room.findViewById(R.id.live_room_tab_chat).performClick();
		ListView chat = (ListView) room.findViewById(R.id.live_room_chat_list);
		assertEquals(View.VISIBLE, chat.getVisibility());
		List<List<String>> said = rows(chat);
		assertEquals(Arrays.asList("手机网友", "期待陈老师的表演。"), Arrays.asList(said.get(0).get(0), said.get(0).get(2)));
		assertEquals(Arrays.asList("lisi", "现场气氛很热烈！"), Arrays.asList(said.get(1).get(0), said.get(1).get(2)));
		assertEquals(2, said.size());
	}

	@Test
	public void withoutTheServerTheRoomSaysItIsEmpty()
	{
		// The intent is built while the server is still up, since liveIntent fetches the list. The
		// room itself then loads with no server.
		Intent intent = liveIntent();
		StubServer.stop();
		LiveRoomActivity room = Robolectric.buildActivity(LiveRoomActivity.class, intent).setup().get();
		TextView empty = (TextView) room.findViewById(R.id.live_room_empty);
		AppTestSupport.waitUntil("the empty note", () -> empty.getVisibility() == View.VISIBLE);
		assertEquals("暂无内容", empty.getText().toString());
	}
}
