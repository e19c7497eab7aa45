/*
 * Tests a topic screen and the screens behind it: the topic's rows, opening an article, the
 * group-topic tiles and one group's item list. Intents are checked with next without being
 * followed, then built into the next activity by hand. rowTexts reads every row through the
 * adapter, unwrapping the pull header's adapter, so rows off screen are included. Other tests
 * cover the offline toast, a redirect id ending in a comma, and row reuse in TopicListAdapter and
 * TopicGroupListAdapter, using entries made by entry and topic.
 */
package com.jz.daily.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jz.daily.AppTestSupport;
import com.jz.daily.R;
import com.jz.daily.adapter.TopicGroupListAdapter;
import com.jz.daily.adapter.TopicListAdapter;
import com.jz.daily.entey.NewsItem;
import com.jz.daily.entey.TopicItemEntry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J13: a topic (专题), the group-topic tiles and a group's items. */
@RunWith(RobolectricTestRunner.class)
public class TopicsTest
{
	/**
	 * Active for every test here; the tests that read the topic load it from the stub server.
	 */
	@Rule
	public final TestRule server = AppTestSupport.server();

	/** Opens topic 701 with the extras a list tap on a redirect_type 3 item gives. */
	private static TopicListActivity openTopic()
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicListActivity.class)
				.putExtra("topicId", "701").putExtra("topicTitle", "专题：2014全国两会").putExtra("fragment", 1);
		return Robolectric.buildActivity(TopicListActivity.class, intent).setup().get();
	}

	/**
	 * Only checks the target and returns the intent; the caller decides whether to build the
	 * activity.
	 */
	private static Intent next(Activity a, Class<?> expected)
	{
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The texts of all rows the list's adapter gives (not only those laid out). */
	private static List<String> rowTexts(ListView list)
	{
		ListAdapter adapter = list.getAdapter() instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
		{
			out.addAll(AppTestSupport.texts(adapter.getView(i, null, list)));
		}
		return out;
	}

	@Test
	public void topicListsItsItemsAndLeadsToTheGroupTopicsAndAGroupsItems()
	{
		TopicListActivity topic = openTopic();
		TextView title = (TextView) topic.findViewById(R.id.title);
		// Waiting on the header title makes sure the topic's data has arrived before rows are
		// read.
		AppTestSupport.waitUntil("the topic", () -> "两会特别报道".equals(title.getText().toString()));
		ListView list = ((PullToRefreshListView) topic.findViewById(R.id.listView)).getRefreshableView();
		// the hot item's description, then each group's title before its items (title, description)
		assertEquals(Arrays.asList("全国两会在京召开。", "最新进展", "政府工作报告解读", "十大看点。", "焦作代表团审议政府工作报告",
				"代表们热议发展。", "相关新闻", "郑徐高铁全线开工建设", "建成后郑州至徐州一小时到达。", "组图专题：美丽焦作", "山水焦作，四季如画。"),
				rowTexts(list));

		// list position 0 is the pull header, 1 the hot item: 2 is the first grouped item (an article)
		shadowOf(list).performItemClick(2);
		assertEquals("7012", next(topic, TextDetailActivity.class).getStringExtra("itemId"));
		// the last grouped item is a group topic (redirect_type 4)
		shadowOf(list).performItemClick(5);
		Intent groups = next(topic, GroupTopicActivity.class);

		GroupTopicActivity tiles = Robolectric.buildActivity(GroupTopicActivity.class, groups).setup().get();
		ViewGroup groupList = (ViewGroup) tiles.findViewById(R.id.group_list);
		AppTestSupport.waitUntil("the tiles", () -> groupList.getChildCount() > 0);
		assertEquals(Arrays.asList("美丽焦作", "山水焦作，四季如画", "听见焦作", "用声音记录城市"), AppTestSupport.texts(groupList));
		// The tap goes to the tile's title view, which is what starts the group's list.
		groupList.getChildAt(0).findViewById(R.id.title).performClick();
		Intent group = next(tiles, TopicGroupListActivity.class);
		assertEquals("801", group.getStringExtra("topicId"));

		TopicGroupListActivity items = Robolectric.buildActivity(TopicGroupListActivity.class, group).setup().get();
		ListView itemList = (ListView) items.findViewById(R.id.listView);
		// Three children means all of this group's items are laid out.
		AppTestSupport.waitUntil("the group's items", () -> itemList.getChildCount() == 3);
		assertEquals("美丽焦作", ((TextView) items.findViewById(R.id.group_topic_tile)).getText().toString());
		// title and comment count of each item
		assertEquals(Arrays.asList("组图：云台山红石峡", "2", "云台山迎来春季赏花游客高峰", "0", "组图：月季花开满城香", "0"), rowTexts(itemList));
		shadowOf(itemList).performItemClick(1);
		assertEquals("1003", next(items, TextDetailActivity.class).getStringExtra("itemId"));
	}

	@Test
	public void offlineTheTopicSaysSo()
	{
		// No active network makes the app see itself as offline.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		TopicListActivity topic = openTopic();
		// Lets the failed load finish so its toast exists.
		AppTestSupport.settle();
		assertEquals("网络异常，请重试！", ShadowToast.getTextOfLatestToast());
		ListView list = ((PullToRefreshListView) topic.findViewById(R.id.listView)).getRefreshableView();
		// Nothing was loaded, so the wrapped adapter has no rows.
		assertEquals(0, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
	}

	@Test
	public void anItemWhoseRedirectEndsInACommaOpens()
	{
		TopicListActivity topic = openTopic();
		ListView list = ((PullToRefreshListView) topic.findViewById(R.id.listView)).getRefreshableView();
		TopicListAdapter adapter = (TopicListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// More than one row means the grouped item at index 1 exists before it is changed.
		AppTestSupport.waitUntil("the topic", () -> adapter.getCount() > 1);
		// Index 0 is the hot entry, so index 1 is the row at list position 2; the expected id
		// shows that the trailing comma is dropped.
		adapter.getAllTopicList().get(1).getNewsEntry().setRedirect_url("7012,");
		shadowOf(list).performItemClick(2);
		assertEquals("7012", next(topic, TextDetailActivity.class).getStringExtra("itemId"));
	}

	/**
	 * A picture adds a one-element image list with a stub URL; without one the image list is left
	 * unset.
	 */
	private static NewsItem entry(int showType, String description, boolean picture)
	{
		NewsItem item = new NewsItem();
		item.setShow_type(showType);
		item.setDescription(description);
		if (picture)
		{
			NewsItem.ImageListItem image = new NewsItem.ImageListItem();
			image.setUrl("http://api.example/img/cover.png");
			item.setImage_list(new ArrayList<NewsItem.ImageListItem>(Arrays.asList(image)));
		}
		return item;
	}

	/** A topic: its hot entry, then an entry with a description and one without. */
	private static ArrayList<TopicItemEntry> topic(boolean hotPicture)
	{
		TopicItemEntry hot = new TopicItemEntry(), described = new TopicItemEntry(), bare = new TopicItemEntry();
		hot.setHotEntry(entry(0, "热点", hotPicture));
		described.setNewsEntry(entry(2, "十大看点。", false));
		bare.setNewsEntry(entry(2, null, false));
		return new ArrayList<TopicItemEntry>(Arrays.asList(hot, described, bare));
	}

	/** Rows the list reuses for other entries show only those entries' texts and pictures. */
	@Test
	public void reusedRowsShowOnlyTheirOwnEntry()
	{
		Context c = RuntimeEnvironment.getApplication();
		TopicListAdapter topic = new TopicListAdapter(c, topic(false));
		// The hot view and the described row are kept to be passed back as reused views.
		View hot = topic.getView(0, null, null);
		View row = topic.getView(1, null, null);
		// The row built for the described entry is reused for the bare one and must not keep
		// 十大看点。.
		topic.getView(2, row, null);
		assertEquals("", ((TextView) row.findViewById(R.id.topic_common_text)).getText().toString());
		// a refresh brings a hot entry with a picture
		topic.setTopicList(topic(true));
		// The hot view built without a picture is reused for one that has one, so the picture must
		// become visible.
		topic.getView(0, hot, null);
		assertEquals(View.VISIBLE, hot.findViewById(R.id.single_topic_pic).getVisibility());

		// a group's top item without a picture, then an item with one and an item without
		TopicGroupListAdapter group = new TopicGroupListAdapter(c, new ArrayList<NewsItem>(
				Arrays.asList(entry(1, null, false), entry(2, null, true), entry(2, null, false))));
		// Built first, as a list would, before the rows whose reuse is tested.
		group.getView(0, null, null);
		View item = group.getView(1, null, null);
		ImageView picture = (ImageView) item.findViewById(R.id.title_img);
		// The picture loads asynchronously, so the test waits for it before reusing the row.
		AppTestSupport.waitUntil("the picture", () -> picture.getDrawable() != null);
		group.getView(2, item, null);
		// Reuse for an item without a picture must clear the old picture, not leave it shown.
		assertNull(picture.getDrawable());
	}
}
