/*
 * Checks an article's comment list against the stub server's records. The helpers, shared with
 * CommentWriteTest, open the article the way a news list tap would, open the list from its comment
 * count, read the loaded comments from the adapter, and tap a row's like button found by its text;
 * likes() reads a comment's like count on the server. Likes are remembered by comment id in
 * UserManager, shared by the article page and the list, so a comment liked in either is refused in
 * both, and a refused like never reaches the server. The other tests cover refresh, paging and a
 * list with no hot comments.
 */
package com.jz.daily.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jz.daily.AppTestSupport;
import com.jz.daily.R;
import com.jz.daily.entey.CommentListEntry;
import com.jz.daily.http.HttpClientUtils;
import com.jz.daily.manager.UserManager;
import com.jz.daily.stubserver.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** J8: an article's comments, newest and hottest, refreshed, paged and liked. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ArticleTest.ShadowPage.class, qualifiers = "h800dp")
public class CommentsTest
{
	@Rule
	public final TestRule server = AppTestSupport.server();

	/** The article opened the way a tap in a news list opens it (the list gives no content unless wifi pre-loads it). */
	static TextDetailActivity article(String itemId)
	{
		return ArticleTest.open("type", 1002, "fragment", 1, "attribute", 0, "itemId", itemId, "time", "1396402200");
	}

	/** The comment list the article's comment count opens. */
	static CommentListActivity comments(TextDetailActivity article)
	{
		// The comment count view is what opens CommentListActivity.
		article.findViewById(R.id.good_num).performClick();
		Intent open = shadowOf(article).getNextStartedActivity();
		return Robolectric.buildActivity(CommentListActivity.class, open).setup().get();
	}

	static ListView list(CommentListActivity screen)
	{
		// The rows live in the refreshable ListView inside the pull-to-refresh wrapper.
		return ((PullToRefreshListView) screen.findViewById(R.id.comment_list)).getRefreshableView();
	}

	/** The contents of the comments the list holds, in order. */
	static List<String> shown(CommentListActivity screen)
	{
		// The ListView wraps its adapter to hold header and footer views; the inner adapter gives
		// every loaded comment in order, including rows that are not laid out.
		ListAdapter adapter = ((HeaderViewListAdapter) list(screen).getAdapter()).getWrappedAdapter();
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
		{
			out.add(((CommentListEntry) adapter.getItem(i)).getContent());
		}
		return out;
	}

	/** Taps the like button of the row showing the comment. */
	static void like(CommentListActivity screen, String content)
	{
		ListView lv = list(screen);
		// Only laid-out children are searched, so the comment must be on screen; otherwise this
		// throws.
		for (int i = 0; i < lv.getChildCount(); i++)
		{
			if (AppTestSupport.texts(lv.getChildAt(i)).contains(content))
			{
				lv.getChildAt(i).findViewById(R.id.text_comment_good_layout).performClick();
				return;
			}
		}
		throw new AssertionError(content + " not shown");
	}

	private static int likes(String commentId)
	{
		for (Map<String, Object> c : StubServer.records("comments"))
		{
			if (c.get("id").equals(commentId))
			{
				// The record keeps the count as a Number, so intValue() reads it whatever its
				// boxed type.
				return ((Number) c.get("like")).intValue();
			}
		}
		throw new AssertionError(commentId);
	}

	@Test
	public void newestAndHottestFromTheServerAndEachLikeCountedOnce()
	{
		TextDetailActivity article = article("1001");
		WebView web = (WebView) article.findViewById(R.id.detail_webView);
		ArticleTest.pageCalls(web, "commentList");
		// the like link of comment 2 in the page's hot comments
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "comment://id=2");
		// The server count must reach 3 and the id must be kept locally before the repeated tap
		// below can test a refusal.
		AppTestSupport.waitUntil("the like sent and kept", () -> likes("2") == 3 && UserManager.getCommentIdList() != null
				&& UserManager.getCommentIdList().contains("2"));
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "comment://id=2");
		assertEquals("您已赞过", ShadowToast.getTextOfLatestToast());

		CommentListActivity screen = comments(article);
		AppTestSupport.waitUntil("the newest comments", () -> !shown(screen).isEmpty());
		assertEquals(List.of("支持！", "希望多关注教育。", "今年的目标很鼓舞人心！"), shown(screen));
		screen.findViewById(R.id.hot_sort).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Hot order lists only the comments with likes, highest first: comment 1 (later 7 after
		// one more like) comes before comment 2 (3), and 支持！ has none.
		assertEquals(List.of("今年的目标很鼓舞人心！", "希望多关注教育。"), shown(screen));

		like(screen, "今年的目标很鼓舞人心！");
		assertEquals("顶成功！", ShadowToast.getTextOfLatestToast());
		AppTestSupport.waitUntil("the like stored", () -> likes("1") == 7);
		like(screen, "今年的目标很鼓舞人心！");
		assertEquals("对不起已经顶过了，不能重复顶！", ShadowToast.getTextOfLatestToast());
		// comment 2 was liked in the article already
		like(screen, "希望多关注教育。");
		assertEquals("对不起已经顶过了，不能重复顶！", ShadowToast.getTextOfLatestToast());
		AppTestSupport.settle();
		// Both counts are unchanged after settling, so the refused likes never reached the server.
		assertEquals(7, likes("1"));
		assertEquals(3, likes("2"));
	}

	@Test
	public void afterARefreshTheNewRowAtALikedPlaceCanBeLiked()
	{
		CommentListActivity screen = comments(article("1001"));
		AppTestSupport.waitUntil("the newest comments", () -> !shown(screen).isEmpty());
		like(screen, "支持！");
		AppTestSupport.waitUntil("the like stored", () -> likes("3") == 1);
		// another reader comments meanwhile, so the refreshed list has a new first row
		HttpClientUtils.uploadCommentContent("1001", "说得好。");
		AppTestSupport.pull((PullToRefreshListView) screen.findViewById(R.id.comment_list), true);
		AppTestSupport.waitUntil("the refreshed list", () -> shown(screen).get(0).equals("说得好。"));
		like(screen, "说得好。");
		assertEquals("顶成功！", ShadowToast.getTextOfLatestToast());
		// Two ids are kept, comment 3 and the new one: the earlier like at row 0 did not block the
		// new comment in that row.
		AppTestSupport.waitUntil("both likes kept", () -> UserManager.getCommentIdList() != null
				&& UserManager.getCommentIdList().size() == 2);
		AppTestSupport.settle();
	}

	@Test
	public void loadMoreKeepsEachTabsPages()
	{
		CommentListActivity screen = comments(article("1002"));
		// The first page holds 10 comments.
		AppTestSupport.waitUntil("the newest comments", () -> shown(screen).size() == 10);
		assertEquals("验收通过，可喜可贺。", shown(screen).get(0));
		// Pulling up (false) loads the next page, appended as the 11th row.
		AppTestSupport.pull((PullToRefreshListView) screen.findViewById(R.id.comment_list), false);
		AppTestSupport.waitUntil("the next page", () -> shown(screen).size() == 11);
		assertEquals("喝上丹江水了。", shown(screen).get(10));
		screen.findViewById(R.id.hot_sort).performClick();
		// Checked right after the tab tap, with no wait; the hot tab holds this single comment.
		assertEquals(List.of("喝上丹江水了。"), shown(screen));
		screen.findViewById(R.id.new_sort).performClick();
		// Back on the newest tab, both pages are still held.
		assertEquals(11, shown(screen).size());
	}

	@Test
	public void newestCommentsShowAndRefreshWithoutHotOnes()
	{
		// the live room's two comments have no likes, so its hottest list is empty
		Intent open = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class).putExtra("itemid", "9901");
		CommentListActivity screen = Robolectric.buildActivity(CommentListActivity.class, open).setup().get();
		AppTestSupport.waitUntil("the newest comments", () -> shown(screen).size() == 2);
		AppTestSupport.pull((PullToRefreshListView) screen.findViewById(R.id.comment_list), true);
		// The success toast shows that a refresh ends well even though the hot list stays empty.
		AppTestSupport.waitUntil("the refresh", () -> "获取数据成功".equals(ShadowToast.getTextOfLatestToast()));
	}
}
