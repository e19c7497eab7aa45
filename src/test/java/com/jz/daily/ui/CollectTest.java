/*
 * Exercises the local collection file. collect() taps the collect box in an article's settings
 * dialog and returns the toast it answers with. collected() and aged() read, and aged() also
 * rewrites, the serialized list of NewsItem that FileUtils keeps under "local_collect". The first
 * test collects two articles, backdates the first by half an hour, checks that
 * LocalCollectActivity lists them newest first, then opens one from there and uncollects it. The
 * other tests cover an item of show_type 0 and a collect made with the stub server stopped, which
 * must leave nothing saved.
 */
package com.jz.daily.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.jz.daily.AppTestSupport;
import com.jz.daily.R;
import com.jz.daily.entey.NewsItem;
import com.jz.daily.stubserver.StubServer;
import com.jz.daily.util.FileUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** J10: collecting articles, the local collection newest first, opening and uncollecting one. */
@RunWith(RobolectricTestRunner.class)
public class CollectTest
{
	@Rule
	public final TestRule server = AppTestSupport.server();

	/** Taps the collect icon of the article's settings dialog and waits for its answer. */
	private static String collect(TextDetailActivity article)
	{
		ArticleTest.page(article);
		// Clearing old toasts first lets the wait below end only on this collect's own answer.
		ShadowToast.reset();
		article.findViewById(R.id.setting).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.news_details_setting_cbx_collection).performClick();
		AppTestSupport.waitUntil("the collect answer", () -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** The ids in the local collection file. */
	private static List<String> collected()
	{
		List<String> ids = new ArrayList<String>();
		@SuppressWarnings("unchecked")
		ArrayList<NewsItem> items = (ArrayList<NewsItem>) FileUtils.unserializeObject(FileUtils.getCollectFileUrl("local_collect"));
		for (NewsItem item : items)
		{
			ids.add(item.getItem_id());
		}
		return ids;
	}

	/** Makes the collection older, as if collected that many seconds earlier. */
	@SuppressWarnings("unchecked")
	private static void aged(long seconds)
	{
		String path = FileUtils.getCollectFileUrl("local_collect");
		ArrayList<NewsItem> items = (ArrayList<NewsItem>) FileUtils.unserializeObject(path);
		for (NewsItem item : items)
		{
			// collect_time is whole seconds kept as a decimal string; with 1800 seconds, a time of
			// 5000 becomes 3200.
			item.setCollect_time(String.valueOf(Long.parseLong(item.getCollect_time()) - seconds));
		}
		// The list is written back whole, so the next read sees the older times.
		FileUtils.serializeObject(path, items);
	}

	/** A tap in a news list that pre-loaded its articles (wifi auto-download) gives the content along. */
	private static TextDetailActivity withContent(String itemId, String content)
	{
		return ArticleTest.open("type", 1002, "fragment", 1, "itemId", itemId, "content", content, "time", "1396397400");
	}

	@Test
	public void collectedArticlesAreListedNewestFirstOpenedAndUncollected()
	{
		// an article opened by id leaves its item in App; the next one comes with its content
		ArticleTest.page(ArticleTest.open("itemId", "1001"));
		assertEquals("收藏成功", collect(withContent("1002", "<p>南水北调中线焦作段日前通过验收。</p>")));
		assertEquals(List.of("1002"), collected());
		// Backdating 1002 by 1800 seconds puts it half an hour behind 1003, which is collected
		// next.
		aged(1800);
		assertEquals("收藏成功", collect(ArticleTest.open("itemId", "1003")));

		LocalCollectActivity collection = Robolectric.buildActivity(LocalCollectActivity.class).setup().get();
		ListView list = (ListView) collection.findViewById(R.id.listview);
		AppTestSupport.waitUntil("the collection", () -> list.getChildCount() == 2);
		// newest first; half an hour ago is still "just now"
		assertEquals(List.of("云台山迎来春季赏花游客高峰", "刚刚", "南水北调中线焦作段通过验收", "刚刚"), AppTestSupport.texts(list));

		// Row 0 holds the newest item, 1003.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent open = shadowOf(collection).getNextStartedActivity();
		assertEquals("1003", open.getStringExtra("itemId"));
		TextDetailActivity article = Robolectric.buildActivity(TextDetailActivity.class, open).setup().get();
		// Collecting an article that is already collected toggles it off, leaving only 1002 in the
		// file.
		assertEquals("取消收藏", collect(article));
		assertEquals(List.of("1002"), collected());
	}

	@Test
	public void anItemCollectedFromAFocusPictureIsListed()
	{
		// focus pictures' items have show_type 0, which no collect row is named for
		NewsItem item = new NewsItem();
		item.setShow_type(0);
		item.setTitle("焦作：春季赏花游");
		// Whole seconds, the same form that aged() edits.
		item.setCollect_time(String.valueOf(System.currentTimeMillis() / 1000));
		FileUtils.serializeObject(FileUtils.getCollectFileUrl("local_collect"), new ArrayList<NewsItem>(List.of(item)));
		LocalCollectActivity collection = Robolectric.buildActivity(LocalCollectActivity.class).setup().get();
		ListView list = (ListView) collection.findViewById(R.id.listview);
		AppTestSupport.waitUntil("the collection", () -> list.getChildCount() == 1);
		assertEquals(List.of("焦作：春季赏花游", "刚刚"), AppTestSupport.texts(list));
	}

	@Test
	public void collectingWithoutTheServerSavesNothing()
	{
		StubServer.stop();
		assertEquals("收藏失败", collect(withContent("1002", "<p>南水北调中线焦作段日前通过验收。</p>")));
		// A failed collect saves nothing, so the collection reads back as null.
		assertNull(FileUtils.unserializeObject(FileUtils.getCollectFileUrl("local_collect")));
	}
}
