/*
 * Robolectric tests for Home's 微博 section, run against the local stub server. openWeibo opens Home
 * and picks the section from the menu. postCount and post read the pull-to-refresh list's adapter
 * without its header and footer rows. The first test checks the timeline, load more, the ShareSDK
 * follow and the detail screen's copy and share. The other two stop the server, before the first
 * load or before a refresh, and check what the list keeps. Each asynchronous result is awaited
 * with AppTestSupport.waitUntil before it is asserted.
 */
package com.jz.daily.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jz.daily.AppTestSupport;
import com.jz.daily.R;
import com.jz.daily.stubserver.StubServer;
import com.jz.daily.sinaweibo.WeiboContent;
import com.jz.daily.sinaweibo.WeiboContentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J25: Home's 微博 section shows the paper's account and posts, loads older ones, follows, and opens a post to copy and share. */
@RunWith(RobolectricTestRunner.class)
public class WeiboBlockTest
{
	/**
	 * The account counts and the 16 posts asserted below must match what this server rule serves.
	 */
	@Rule
	public final TestRule server = AppTestSupport.server();

	/** data set: the account's 16 posts, newest first (first, 15th and 16th texts) */
	private static final String NEWEST = "【全市经济工作会议召开】今年全市生产总值增长9%左右。";
	/**
	 * The first page holds 15 posts, so FIFTEENTH is the last one on it and OLDEST arrives only
	 * through load more.
	 */
	private static final String FIFTEENTH = "供暖季结束，感谢一线供暖工人。";
	private static final String OLDEST = "菜价平稳，市民菜篮子有保障。";

	/** Home, then the user picks the third menu section (微博). */
	private static HomeActivity openWeibo()
	{
		// setup() takes the activity through create, start and resume, so Home's views exist
		// before the menu button is clicked.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.btn_sort).performClick();
		// Lets the main looper run what the click posted, so the menu rows read next are present.
		shadowOf(Looper.getMainLooper()).idle();
		ListView menu = (ListView) home.findViewById(R.id.sort_listview);
		// Confirms that the row at index 3 is 微博 before clicking it, so a reordered menu fails
		// here rather than in a later wait.
		assertTrue(AppTestSupport.texts(menu.getChildAt(3)).contains("微博"));
		menu.performItemClick(menu.getChildAt(3), 3, 3);
		// The section becomes visible right after the click, while its timeline loads later.
		assertEquals(View.VISIBLE, home.findViewById(R.id.sina_layout).getVisibility());
		return home;
	}

	private static int postCount(ListView list)
	{
		// The adapter of a ListView with headers or footers also counts those rows: with two
		// headers and no footer, an adapter count of 17 gives 15 posts.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String post(ListView list, int i)
	{
		// i counts from the first post and is shifted past the headers; the cast means only data
		// rows can be read this way.
		return ((WeiboContent) list.getAdapter().getItem(list.getHeaderViewsCount() + i)).getText();
	}

	@Test
	public void accountPostsMoreFollowAndPost()
	{
		HomeActivity home = openWeibo();
		// The pull-to-refresh widget wraps a ListView, and adapter, headers and item clicks all go
		// through getRefreshableView().
		ListView list = ((PullToRefreshListView) home.findViewById(R.id.lv_weibo_content_list)).getRefreshableView();
		TextView posts = (TextView) home.findViewById(R.id.tv_weibo_content_count);
		// Waits for the two things the following asserts read: an adapter on the list and a
		// non-empty post count text.
		AppTestSupport.waitUntil("the timeline", () -> list.getAdapter() != null && posts.length() > 0);
		// The counts are shown with a trailing space, so the expected strings include it.
		assertEquals("125300粉丝 ", ((TextView) home.findViewById(R.id.tv_weibo_fans_count)).getText().toString());
		assertEquals("312关注 ", ((TextView) home.findViewById(R.id.tv_weibo_attention_count)).getText().toString());
		assertEquals("16微博 ", posts.getText().toString());
		// The account has 16 posts, but the first page shows only 15.
		assertEquals(15, postCount(list));
		assertEquals(NEWEST, post(list, 0));
		assertEquals(FIFTEENTH, post(list, 14));
		// Checks that the newest post is in the list's rows, not only in its adapter.
		assertTrue(AppTestSupport.texts(list).contains(NEWEST));

		// load more: the one older post, then nothing more and the button is ready again
		Button more = (Button) home.findViewById(R.id.bt_load_more);
		more.performClick();
		AppTestSupport.waitUntil("older posts", () -> postCount(list) == 16);
		assertEquals(OLDEST, post(list, 15));
		more.performClick();
		// Read right after the click, before the reply: the button shows its loading text while
		// the request runs.
		assertEquals("加载中...", more.getText().toString());
		// The button getting its normal text back marks the empty page as handled, and the count
		// staying 16 shows that an empty page adds nothing.
		AppTestSupport.waitUntil("the empty page", () -> "查看更多..".equals(more.getText().toString()));
		assertEquals(16, postCount(list));

		// follow through ShareSDK, once
		View follow = home.findViewById(R.id.bt_weibo_attention);
		follow.performClick();
		// The toast comes from the listener that ShareSDK's Platform calls on a background thread,
		// so the test waits for it instead of asserting at once.
		AppTestSupport.waitUntil("the follow", () -> "已关注".equals(ShadowToast.getTextOfLatestToast()));
		// The count is kept so the test can show that the second click adds no toast.
		int toasts = ShadowToast.shownToastCount();
		follow.performClick();
		try
		{
			Thread.sleep(500); // the stand-in would answer a second follow at once
		}
		catch (InterruptedException e)
		{
			// Turns an interrupt into a test failure instead of declaring the exception on the
			// method.
			throw new AssertionError(e);
		}
		// Runs anything a reply posted to the main thread before the toast count is compared.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(toasts, ShadowToast.shownToastCount());

		// the newest post opens in WeiboContentActivity, which shows, copies and shares it
		list.performItemClick(list.getChildAt(2 - list.getFirstVisiblePosition()), 2, 2);
		// Robolectric only records the started intent, so the detail activity is built from it by
		// hand below.
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(WeiboContentActivity.class.getName(), open.getComponent().getClassName());
		WeiboContentActivity detail = Robolectric.buildActivity(WeiboContentActivity.class, open).setup().get();
		TextView text = (TextView) detail.findViewById(R.id.tv_weibo_content22);
		assertEquals(NEWEST, text.getText().toString());
		text.performLongClick();
		// Item 0 of the long-click dialog is the one that puts the text on the clipboard, as the
		// next assert shows.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ClipboardManager clip = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(NEWEST, clip.getText().toString());
		detail.findViewById(R.id.btn_next).performClick();
		Intent share = shadowOf(detail).getNextStartedActivity();
		// Sharing opens RmLoginActivity and passes the post text in the share_content extra.
		assertEquals(RmLoginActivity.class.getName(), share.getComponent().getClassName());
		assertEquals(NEWEST, share.getStringExtra("share_content"));
	}

	@Test
	public void noServerShowsNoPosts()
	{
		// Stopped before Home opens, so the very first timeline load fails.
		StubServer.stop();
		HomeActivity home = openWeibo();
		PullToRefreshListView ptr = (PullToRefreshListView) home.findViewById(R.id.lv_weibo_content_list);
		// Waits for the refresh to end rather than for data, because no data comes.
		AppTestSupport.waitUntil("the failed load", () -> !ptr.isRefreshing());
		// A failed first load leaves the list with no adapter at all.
		assertNull(ptr.getRefreshableView().getAdapter());
	}

	@Test
	public void moreAndAFailedRefreshKeepThePosts() throws InterruptedException
	{
		HomeActivity home = openWeibo();
		PullToRefreshListView ptr = (PullToRefreshListView) home.findViewById(R.id.lv_weibo_content_list);
		ListView list = ptr.getRefreshableView();
		AppTestSupport.waitUntil("the timeline", () -> list.getAdapter() != null);
		home.findViewById(R.id.bt_load_more).performClick();
		Thread.sleep(1000); // the older page comes back; the list changes only when the main thread takes it
		// ListView.getCount() keeps the count from its last notification, so equality shows that
		// the adapter did not grow before the main thread took the older page.
		assertEquals(list.getCount(), list.getAdapter().getCount());
		AppTestSupport.waitUntil("older posts", () -> postCount(list) == 16);

		// Stopped only after the older page has loaded, so the refresh below is the request that
		// fails.
		StubServer.stop();
		AppTestSupport.pull(ptr, true);
		AppTestSupport.waitUntil("the failed refresh", () -> !ptr.isRefreshing());
		// A failed refresh keeps both pages: 15 first-page posts plus the 1 older post.
		assertEquals(16, postCount(list));
	}
}
