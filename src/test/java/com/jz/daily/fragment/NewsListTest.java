/*
 * Drives Home's news lists under Robolectric through the HomeScreen helpers: a section and tab are
 * picked, rows are pulled up for more and down to refresh, and their titles are checked against
 * the server's data. Taps are made at list positions, and the next started intent is read to check
 * which screen each redirect type opens and with what extras. Other tests check the paper contents
 * list and its date popup, with the network switched off and on. The rest build the adapter and
 * image loader directly, for a late picture on a reused row and for focus items that arrive after
 * the top row.
 */
package com.jz.daily.fragment;

import static com.jz.daily.AppTestSupport.pull;
import static com.jz.daily.fragment.HomeScreen.titles;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jz.daily.AppTestSupport;
import com.jz.daily.R;
import com.jz.daily.adapter.NewsListAdapter;
import com.jz.daily.adapter.TopGalleryAdapter;
import com.jz.daily.base.App;
import com.jz.daily.base.ImageCache;
import com.jz.daily.entey.NewsItem;
import com.jz.daily.http.HttpClient;
import com.jz.daily.ui.GroupTopicActivity;
import com.jz.daily.ui.HomeActivity;
import com.jz.daily.ui.LiveRoomActivity;
import com.jz.daily.ui.PeopleImageViewActivity;
import com.jz.daily.ui.TextDetailActivity;
import com.jz.daily.ui.TopicListActivity;
import com.jz.daily.util.ImageUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** J3: the news lists of Home, page by page, and what a tap opens. */
@RunWith(RobolectricTestRunner.class)
public class NewsListTest
{
	/**
	 * The titles, ids and extras asserted below are the data the server behind this rule answers
	 * with.
	 */
	@Rule
	public final TestRule server = AppTestSupport.server();

	/** The user taps the row at that list position; returns what it opened. */
	private static Intent tap(HomeActivity home, NewsFragment list, int position)
	{
		// The position is the ListView's own, so it counts the pull header. The id passed is
		// simply the position. Android calls the item click listener at once, so any start it
		// makes is recorded before the next line.
		list.mListView.getRefreshableView().performItemClick(null, position, position);
		// getNextStartedActivity takes the intent off the shadow's queue, so each tap reads only
		// what it started itself; a tap that starts nothing gives null.
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void newsSectionPagesAndOpensByRedirectType()
	{
		HomeActivity home = HomeScreen.start();
		HomeScreen.pickSection(home, 2); // 新闻: tabs 要闻 国内 视听 图片
		// Tab 0 of the news section is 要闻, the first of its four pager tabs.
		NewsFragment list = HomeScreen.newsTab(home, 0);
		// the focus gallery (first focus item of 要闻), then the section's first page, newest first
		List<String> page1 = asList("焦作市召开全市经济工作会议", "焦作市召开全市经济工作会议", "南水北调中线焦作段通过验收",
				"云台山迎来春季赏花游客高峰", "市区部分道路清明期间实行交通管制", "专题：2014全国两会", "组图专题：美丽焦作");
		assertEquals(page1, titles(list));

		// false pulls up for the next page, which adds two rows after the seven already shown.
		pull(list.mListView, false);
		List<String> pages = new ArrayList<String>(page1);
		pages.addAll(asList("直播：焦作国际太极拳交流大赛开幕", "焦作日报网站改版上线"));
		// The id list then holds 2 focus ids, 6 first-page ids and the 2 loaded ids: 10 entries,
		// with 1001 and 1007 appearing twice.
		assertEquals(pages, titles(list));
		// prev/next walk this section: its focus items, its first page, and all of the loaded page
		assertEquals(asList("1001", "1007", "1001", "1002", "1003", "1004", "1005", "1006", "1007", "1008"),
				App.getInstance().getNewsItemIdList());

		// list position = row + 1 (the pull header)
		Intent open = tap(home, list, 2);
		// Position 2 is row 1, the first article after the gallery row; its redirect opens the
		// text screen with its item id.
		assertEquals(TextDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("1001", open.getStringExtra("itemId"));
		open = tap(home, list, 6);
		// Position 6 is row 5, the 专题 row, whose redirect opens the topic list with the topic id
		// rather than an item id.
		assertEquals(TopicListActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("701", open.getStringExtra("topicId"));
		open = tap(home, list, 7);
		assertEquals(GroupTopicActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("801", open.getStringExtra("topicId"));
		open = tap(home, list, 8);
		// The live row gives two extras, the room id and the chat id, both read from its redirect
		// value.
		assertEquals(LiveRoomActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(asList("901", "9901"), asList(open.getStringExtra("liveid"), open.getStringExtra("chatId")));
		open = tap(home, list, 9);
		// The last loaded row leaves the app: it yields a VIEW intent on the article's web address
		// rather than a component.
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://www.portal.example/n/1008.html", open.getDataString());

		// true pulls down to refresh, which brings the first page back and drops the two loaded
		// rows.
		pull(list.mListView, true);
		assertEquals(page1, titles(list));

		// the user swipes to 图片; a gallery opens with its pictures
		((ViewPager) home.findViewById(R.id.news_pager)).setCurrentItem(3);
		// The pager only moves its pages once the main looper runs, so the tab's fragment is read
		// after settling.
		HomeScreen.settle();
		NewsFragment pictures = HomeScreen.newsTab(home, 3);
		// As on 要闻, the first title is the gallery row's, so the first picture set's title appears
		// twice.
		assertEquals(asList("组图：云台山红石峡", "组图：云台山红石峡", "组图：月季花开满城香"), titles(pictures));
		open = tap(home, pictures, 2);
		// A picture row opens the image viewer with the whole picture list as a serializable
		// extra; this one has 4 pictures.
		assertEquals(PeopleImageViewActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(4, ((ArrayList<?>) open.getSerializableExtra("imgList")).size());
	}

	@Test
	public void aRecycledRowKeepsItsPictureFromMemoryWhenTheEarlierOneArrives()
	{
		String earlier = "http://api.example/img/1001_a.png", cached = "http://api.example/img/1002_a.png";
		ImageCache cache = ImageCache.getInstance();
		// The second picture is put in the cache's file for its key before the row asks for it, so
		// it can be served with no download.
		HttpClient.download(cached, cache.getFileForKey(cached));
		// The final check compares by identity, so the row must end up with this very Bitmap
		// object.
		Bitmap shown = cache.getBitmapFromDisk(cached);
		ImageView row = new ImageView(RuntimeEnvironment.getApplication());
		// This first request has nothing in the cache and must go to the server.
		ImageUtils.setImageViewBitmap(earlier, row);
		// The same ImageView now asks for a second picture while the first request is still in
		// flight.
		ImageUtils.setImageViewBitmap(cached, row); // the row is reused for an item whose picture is in memory
		// A non-empty file means the first download has finished and been written.
		AppTestSupport.waitUntil("the earlier picture", () -> cache.getFileForKey(earlier).length() > 0);
		// Settling runs whatever the finished download posted back to the main thread. The
		// assertion then shows that this late result did not replace the newer picture.
		AppTestSupport.settle();
		assertSame(shown, ((BitmapDrawable) row.getDrawable()).getBitmap());
	}

	@Test
	public void datedSectionShowsPickedDate()
	{
		HomeActivity home = HomeScreen.start();
		// the paper block of 焦作日报: the user swipes to its contents
		((ViewPager) home.findViewById(R.id.paper_pager)).setCurrentItem(1);
		HomeScreen.settle();
		NewsFragment list = home.newsFragment;
		TextView date = (TextView) list.getView().findViewById(R.id.news_content_time);
		assertEquals("2014-04-02 星期三", date.getText().toString());
		// The top row carries no title, so its entry is the empty string.
		assertEquals(asList("", "第01版：要闻", "第02版：综合", "第03版：城事"), titles(list));

		// offline, load more says so; back online it brings the issue's next page
		ConnectivityManager net = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is kept so that it can be restored after the offline pull.
		NetworkInfo online = net.getActiveNetworkInfo();
		// A null active network is what the list takes as offline.
		shadowOf(net).setActiveNetworkInfo(null);
		pull(list.mListView, false);
		// The offline toast is the web-error text, not the no-data text checked at the end.
		assertEquals(home.getString(R.string.errot_web_notify_text), ShadowToast.getTextOfLatestToast());
		shadowOf(net).setActiveNetworkInfo(online);
		// Back online, the same pull brings the issue's next page and appends 第04版.
		pull(list.mListView, false);
		assertEquals(asList("", "第01版：要闻", "第02版：综合", "第03版：城事", "第04版：文体"), titles(list));

		list.getView().findViewById(R.id.news_content_preiod_layout).performClick();
		// The date list opens as a popup window, so it is found through the application shadow,
		// not through the activity's views.
		PopupWindow dates = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(dates.isShowing());
		ListView days = (ListView) dates.getContentView().findViewById(R.id.date_list_layout_list);
		// The popup lists 7 dates.
		assertEquals(7, days.getAdapter().getCount());
		// getView builds row 1 afresh, the second date; a click on its check view is what picks
		// that date.
		TextView day = (TextView) days.getAdapter().getView(1, null, days).findViewById(R.id.date_list_item_check);
		assertEquals("2014-04-01 星期二", day.getText().toString());
		day.performClick();
		// Settling lets the picked issue load; the header date then changes along with the rows.
		HomeScreen.settle();
		List<String> issue = asList("", "第01版：要闻", "第02版：县区");
		assertEquals(issue, titles(list));
		assertEquals("2014-04-01 星期二", date.getText().toString());

		// that issue has no more pages: load more says so and adds none
		pull(list.mListView, false);
		// The older issue has only one page, so the pull gets nothing new: it shows the no-data
		// toast and leaves the three rows.
		assertEquals(home.getString(R.string.errot_data_notify_text), ShadowToast.getTextOfLatestToast());
		assertEquals(issue, titles(list));
	}

	/** n focus items, each a live room whose value has no chat id. */
	private static ArrayList<NewsItem> liveRooms(int n)
	{
		ArrayList<NewsItem> list = new ArrayList<NewsItem>();
		for (int i = 0; i < n; i++)
		{
			NewsItem item = new NewsItem();
			// Redirect type 6 is the live-room kind, as the gallery click in the last test shows
			// by opening a room.
			item.setRedirect_type(6);
			// The value is split at the comma into room id and chat id; nothing follows the comma,
			// so the chat id comes out as an empty string.
			item.setRedirect_url("901,");
			list.add(item);
		}
		return list;
	}

	/** The section's focus items come after its top row was drawn; later new ones replace them. */
	@Test
	public void focusGalleryFillsWhenItsItemsComeAfterTheTopRow()
	{
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		// One empty item stands for the top row. The focus list starts empty, so the first getView
		// draws the top row with no gallery items.
		NewsListAdapter adapter = new NewsListAdapter(a, new ArrayList<NewsItem>(asList(new NewsItem())), new ArrayList<NewsItem>());
		View row = adapter.getView(0, null, null);
		// Attaching the row gives its gallery a window, so the ViewPager can lay out its pages.
		a.setContentView(row);
		// The focus items arrive only after the top row was drawn.
		adapter.updateFocusList(liveRooms(2));
		// Passing the same row as convertView rebinds the existing view, as a recycled list row
		// would be.
		adapter.getView(0, row, null);
		ViewPager gallery = (ViewPager) row.findViewById(R.id.viewPager);
		AppTestSupport.settle();
		// the shown page and one on each side
		assertEquals(3, gallery.getChildCount());
		gallery.getChildAt(0).performClick();
		Intent open = shadowOf(a).getNextStartedActivity();
		// The live room opened from the gallery carries room 901 and an empty chat id, from the
		// "901," value.
		assertEquals(asList("901", ""), asList(open.getStringExtra("liveid"), open.getStringExtra("chatId")));

		// new focus items replace the shown pages
		View shown = gallery.getChildAt(0);
		((TopGalleryAdapter) gallery.getAdapter()).setRefreshImgList(liveRooms(3));
		AppTestSupport.settle();
		assertNull(shown.getParent());
	}
}
