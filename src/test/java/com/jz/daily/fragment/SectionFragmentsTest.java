/*
 * Checks the section lists under Robolectric, both in a bare FragmentActivity host and inside
 * Home's 图片 and 听新闻 tabs. The helpers follow one path: host or take the list, wait for its first
 * page with the focus title, refresh, then pull up for the single older item. After that a row is
 * tapped by item id, as one half of a pair if its row holds two, and the started intent is
 * checked. Other tests build the adapters directly for unusual rows and refreshed focus lists.
 * Some stop the stub server to check failed loads, a failed audio download, or leaving while a
 * load is still running. The prev/next id lists kept in App are checked as well.
 */
package com.jz.daily.fragment;

import static com.jz.daily.AppTestSupport.texts;
import static com.jz.daily.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jz.daily.AppTestSupport;
import com.jz.daily.R;
import com.jz.daily.adapter.CommentGalleryAdapter;
import com.jz.daily.adapter.CommentListAdapter;
import com.jz.daily.adapter.ListenListAdapter;
import com.jz.daily.base.App;
import com.jz.daily.entey.NewsItem;
import com.jz.daily.stubserver.StubServer;
import com.jz.daily.ui.HomeActivity;
import com.jz.daily.ui.SettingActivity;
import com.jz.daily.ui.TextDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

/** J26: the section lists (comment and report in a host; Home's 图片 and 听新闻 tabs): items, refresh, more, open. */
@RunWith(RobolectricTestRunner.class)
public class SectionFragmentsTest
{
	/**
	 * Items, ids and focus titles asserted below come from the server behind this rule; some tests
	 * stop it partway.
	 */
	@Rule
	public final TestRule server = AppTestSupport.server();

	/** The item ids the list shows, in order (a row of paired items gives both). */
	static List<String> ids(ListView lv)
	{
		List<String> l = new ArrayList<String>();
		// Positions run over the whole ListView, headers included; a header's item is not a
		// NewsItem and is skipped.
		for (int i = 0; i < lv.getCount(); i++)
		{
			Object o = lv.getItemAtPosition(i);
			if (o instanceof NewsItem)
			{
				NewsItem item = (NewsItem) o;
				// A row with a child list stands for a pair, so both children are listed in order.
				// Any other item is taken as itself.
				for (NewsItem one : item.getChildList() != null ? item.getChildList() : Arrays.asList(item))
				{
					// Items without an id, such as the top row's, are left out, so the result
					// holds only real articles.
					if (one.getItem_id() != null)
					{
						l.add(one.getItem_id());
					}
				}
			}
		}
		return l;
	}

	/**
	 * Hosts a list that no screen of the app holds, lets the host load it, and checks it as {@link #section(View, String,
	 * List, String)} does. Returns the host.
	 */
	static <F extends BaseFragment> FragmentActivity section(F fragment, Consumer<F> load, String focusTitle, List<String> page,
			String older)
	{
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// The commit runs later, on the main looper, so the view is awaited before the fragment is
		// loaded.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		waitUntil("the fragment", () -> fragment.getView() != null);
		// No screen starts the load for a bare-hosted fragment, so the caller's callback (initData
		// in these tests) does it.
		load.accept(fragment);
		section(fragment.getView(), focusTitle, page, older);
		return host;
	}

	/**
	 * Checks the section's first page (with its focus picture's title), a pull-down refresh and a pull-up that appends the
	 * older item. Returns the list.
	 */
	static ListView section(View view, String focusTitle, List<String> page, String older)
	{
		PullToRefreshListView ptr = (PullToRefreshListView) view.findViewById(R.id.listView);
		ListView lv = ptr.getRefreshableView();
		// The list must both show exactly the page and be done refreshing before the checks go on.
		waitUntil("the first page", () -> ids(lv).equals(page) && !ptr.isRefreshing());
		// The message is the full text list, so a missing focus title shows what was there.
		assertTrue(texts(lv).toString(), texts(lv).contains(focusTitle));

		AppTestSupport.pull(ptr, true);
		waitUntil("the refresh", () -> !ptr.isRefreshing());
		// A refresh brings the same first page back, so the ids are unchanged.
		assertEquals(page, ids(lv));

		AppTestSupport.pull(ptr, false);
		// Each section has 7 items and pages of 6, so the pull adds exactly one id, found at index
		// page.size().
		waitUntil("the older page", () -> ids(lv).size() == page.size() + 1);
		assertEquals(older, ids(lv).get(page.size()));
		return lv;
	}

	/** Taps the row of item id (as a pair's half when the row holds two). */
	static void open(ListView lv, String id)
	{
		for (int i = 0; i < lv.getCount(); i++)
		{
			Object o = lv.getItemAtPosition(i);
			// Only a pair row has a child list, and its halves are separate click targets, not a
			// list item click.
			if (o instanceof NewsItem && ((NewsItem) o).getChildList() != null)
			{
				List<NewsItem> pair = ((NewsItem) o).getChildList();
				for (int k = 0; k < pair.size(); k++)
				{
					if (id.equals(pair.get(k).getItem_id()))
					{
						// Selecting and idling lays the row out as a child, so it can be reached
						// among the ListView's children.
						lv.setSelection(i);
						shadowOf(Looper.getMainLooper()).idle();
						// Children are indexed from the first visible position, not from 0.
						View row = lv.getChildAt(i - lv.getFirstVisiblePosition());
						// k 0 is the left half and k 1 the right half of the pair row.
						row.findViewById(k == 0 ? R.id.comment_item_childone : R.id.comment_item_childtwo).performClick();
						return;
					}
				}
			}
			else if (o instanceof NewsItem && id.equals(((NewsItem) o).getItem_id()))
			{
				// A single row goes through the item click path, with the id equal to the
				// position.
				lv.performItemClick(null, i, i);
				return;
			}
		}
		// Reaching the end means no row holds that id.
		throw new AssertionError("no row " + id);
	}

	static Intent opened(FragmentActivity host, String id)
	{
		// The intent is taken off the shadow's queue, so each call checks one start.
		Intent detail = shadowOf(host).getNextStartedActivity();
		assertEquals(TextDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(id, detail.getStringExtra("itemId"));
		return detail;
	}

	static ListView list(FragmentActivity host)
	{
		return ((PullToRefreshListView) host.findViewById(R.id.listView)).getRefreshableView();
	}

	@Test
	public void sectionsShowRefreshLoadMoreAndOpen()
	{
		// data set: each section has 7 items, newest first, 6 to a page; its focus item is the newest
		FragmentActivity host = section(new CommentFragment(), f -> f.initData(), "评论：让发展成果惠及更多群众",
				Arrays.asList("2801", "2802", "2803", "2804", "2805", "2806"), "2807");
		// 2804 is tapped through whatever row holds it, pair half or single.
		open(list(host), "2804");
		opened(host, "2804");

		host = section(new ReportFragment(), f -> f.initData(), "报道：走进焦作高新区",
				Arrays.asList("2771", "2772", "2773", "2774", "2775", "2776"), "2777");
		open(list(host), "2777");
		opened(host, "2777");

		// Home's 图片 tab: the 纪念 list
		HomeActivity home = HomeScreen.start();
		// Switching tabs shows the memory fragment, whose view is checked in place with no host or
		// load callback.
		HomeScreen.tab(home, R.id.main_tab_pic);
		ListView memory = section(home.memoryFragment.getView(), "纪念：焦裕禄精神永存",
				Arrays.asList("2831", "2832", "2833", "2834", "2835", "2836"), "2837");
		open(memory, "2832");
		opened(home, "2832");

		// Home's 听新闻 tab: the audio items
		HomeScreen.tab(home, R.id.main_tab_listen);
		ListView listen = section(home.listenFragment.getView(), "听新闻：早间新闻速递",
				Arrays.asList("1201", "1202", "1203", "1204", "1205", "1206"), "1207");
		open(listen, "1202");
		// An audio item opens the article screen with type 1001 as an extra.
		assertEquals(1001, opened(home, "1202").getIntExtra("type", 0));

		// turning on wifi auto-download in the settings makes the list reload with the articles' contents
		assertEquals("", ((NewsItem) listen.getItemAtPosition(2)).getContent());
		// Clicking the wifi auto-download switch in a separate settings screen is enough to make
		// the list reload.
		Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.switchWifiAuto).performClick();
		// Once loaded, the same item carries its article text.
		waitUntil("the download", () -> ((NewsItem) listen.getItemAtPosition(2)).getContent().contains("今日要闻"));
	}

	private static NewsItem item(int showType, String title)
	{
		NewsItem item = new NewsItem();
		// Show type picks the row layout; the values below choose the uncommon ones.
		item.setShow_type(showType);
		item.setTitle(title);
		// Every item gets the same time string, so all rows format their time the same way.
		item.setTime("1396402200");
		return item;
	}

	@Test
	public void uncommonRowsShowAndOpen()
	{
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ListView parent = new ListView(host);
		// a listen item of the one-picture kind that came without its picture
		ListenListAdapter listen = new ListenListAdapter(host, new ArrayList<NewsItem>(List.of(item(1, "早间新闻"))), null);
		assertTrue(texts(listen.getView(0, null, parent)).contains("早间新闻"));

		// a single text of two parts, and a pair row whose live item's address names no chat room
		NewsItem text = item(6, "");
		// A show type 6 text is split at the comma into two shown parts.
		text.setContent("焦作,新闻");
		NewsItem live = item(1, "直播：开幕式");
		live.setRedirect_type(6);
		// Only the room id comes before the comma, so there is no chat room.
		live.setRedirect_url("12,");
		NewsItem pair = item(105, "");
		// Show type 105 with a child list of one makes a pair row whose first half is the live
		// item.
		pair.setChildList(new ArrayList<NewsItem>(List.of(live)));
		CommentListAdapter adapter = new CommentListAdapter(host, new ArrayList<NewsItem>(List.of(text, pair)), null);
		assertTrue(texts(adapter.getView(0, null, parent)).containsAll(List.of("焦作", "新闻")));
		adapter.getView(1, null, parent).findViewById(R.id.comment_item_childone).performClick();
		// The started intent carries room id 12 from the "12," value.
		assertEquals("12", shadowOf(host).getNextStartedActivity().getStringExtra("liveid"));
	}

	@Test
	public void aRefreshedFocusListShowsItsOwnPages()
	{
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ListView parent = new ListView(host);
		ArrayList<NewsItem> focus = new ArrayList<NewsItem>();
		for (int i = 1; i <= 7; i++)
		{
			focus.add(item(0, "焦点" + i));
		}
		// The first row is the top row holding the focus gallery of the 7 items.
		CommentListAdapter adapter = new CommentListAdapter(host, new ArrayList<NewsItem>(List.of(item(0, ""))), focus);
		View top = adapter.getView(0, null, parent);
		ViewPager pager = (ViewPager) top.findViewById(R.id.viewPager);
		// the user swipes to a later picture; the pull-down refresh then brings three
		pager.setCurrentItem(pager.getCurrentItem() + 6);
		// The refreshed focus list is passed in only after setTopLimit(true).
		adapter.setTopLimit(true);
		adapter.setFocusList(new ArrayList<NewsItem>(List.of(item(0, "新焦点"), item(0, "焦点1"), item(0, "焦点2"))));
		// Rebinding the same top view must show the new items even though the pager had moved past
		// where three items would reach.
		assertTrue(texts(adapter.getView(0, top, parent)).contains("新焦点"));

		// the gallery itself given new items swaps its shown pages for theirs
		ViewPager shown = new ViewPager(host);
		host.setContentView(shown);
		CommentGalleryAdapter gallery = new CommentGalleryAdapter(host, focus);
		// The gallery is on screen, so idling lays out its pages as children.
		shown.setAdapter(gallery);
		shadowOf(Looper.getMainLooper()).idle();
		View old = shown.getChildAt(0);
		gallery.setRefreshImgList(new ArrayList<NewsItem>(List.of(item(0, "新焦点"))));
		shadowOf(Looper.getMainLooper()).idle();
		// A single new item leaves one page view, and the old page is detached from the pager.
		assertEquals(1, shown.getChildCount());
		assertNull(old.getParent());
	}

	@Test
	public void loadMoreWithoutServerSaysNoData()
	{
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ReportFragment fragment = new ReportFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		waitUntil("the fragment", () -> fragment.getView() != null);
		fragment.initData();
		PullToRefreshListView ptr = (PullToRefreshListView) host.findViewById(R.id.listView);
		// The first page is loaded and done refreshing before the server is stopped, so only the
		// pull-up fails.
		waitUntil("the first page", () -> ids(ptr.getRefreshableView()).size() == 6 && !ptr.isRefreshing());
		StubServer.stop();
		AppTestSupport.pull(ptr, false);
		waitUntil("the failed page", () -> !ptr.isRefreshing());
		// A failed pull-up shows the no-data toast and keeps the 6 rows.
		assertEquals(host.getString(R.string.errot_data_notify_text), ShadowToast.getTextOfLatestToast());
		assertEquals(6, ids(ptr.getRefreshableView()).size());
	}

	@Test
	public void loadMoreKeepsPrevNextIdsAndLiveLinkWithoutChatOpens()
	{
		section(new ReportFragment(), f -> f.initData(), "报道：走进焦作高新区",
				Arrays.asList("2771", "2772", "2773", "2774", "2775", "2776"), "2777");
		// prev/next walk the focus item, the first page and all of the loaded page
		assertEquals(Arrays.asList("2771", "2771", "2772", "2773", "2774", "2775", "2776", "2777"),
				App.getInstance().getReportItemIdList());
		FragmentActivity host = section(new MemoryFragment(), f -> f.initData(), "纪念：焦裕禄精神永存",
				Arrays.asList("2831", "2832", "2833", "2834", "2835", "2836"), "2837");
		assertEquals(Arrays.asList("2831", "2831", "2832", "2833", "2834", "2835", "2836", "2837"),
				App.getInstance().getMemoryItemIdList());

		// a live item whose link names its room but no chat
		NewsItem live = (NewsItem) list(host).getItemAtPosition(3);
		live.setRedirect_type(6);
		// Redirect type 6 with "901," names room 901 and leaves the chat id empty; the screen
		// still opens.
		live.setRedirect_url("901,");
		open(list(host), "2832");
		assertEquals("901", shadowOf(host).getNextStartedActivity().getStringExtra("liveid"));
	}

	@Test
	public void listenWithoutMenuRefreshesAndLoadsMore()
	{
		// no menu is loaded: refresh and more ask for the list that the first load asked for
		section(new ListenFragment(), f -> f.initData(), "听新闻：早间新闻速递",
				Arrays.asList("1201", "1202", "1203", "1204", "1205", "1206"), "1207");
	}

	@Test
	public void failedListenDownloadKeepsTheList()
	{
		HomeActivity home = HomeScreen.start();
		HomeScreen.tab(home, R.id.main_tab_listen);
		ListView listen = ((PullToRefreshListView) home.listenFragment.getView().findViewById(R.id.listView)).getRefreshableView();
		waitUntil("the first page", () -> ids(listen).size() == 6);
		// With the server gone, the audio download the setting starts cannot succeed.
		StubServer.stop();
		Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.switchWifiAuto).performClick();
		HomeScreen.settle();
		// The list keeps its 6 ids after the failed download.
		assertEquals(6, ids(listen).size());
	}

	@Test
	public void leavingWhileMoreLoadsDoesNotCrash()
	{
		ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
		CommentFragment fragment = new CommentFragment();
		c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		waitUntil("the fragment", () -> fragment.getView() != null);
		fragment.initData();
		waitUntil("the first page", () -> ids(list(c.get())).size() == 6);
		StubServer.stop();
		// loadMoreTask is started directly, and the server is stopped, so the answer will be
		// empty.
		fragment.loadMoreTask(); // what a pull up runs; the user leaves before its empty answer
		// The activity is destroyed before that answer is handled.
		c.pause().stop().destroy();
		HomeScreen.settle();
		// The test passes if handling the late answer does not throw and it still shows the
		// no-data toast.
		assertEquals(c.get().getString(R.string.errot_data_notify_text), ShadowToast.getTextOfLatestToast());
	}
}
