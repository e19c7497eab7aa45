/*
 * Writes comments through CommentEditActivity, from an article and from its comment list, and
 * checks them on the stub server. write() taps the comment bar and builds the editor from the
 * intent started for a result. It sends the text, then hands the editor's result code and intent
 * back to the screen that asked, which is the step that makes that screen post the comment.
 * stored() scans the server's comment records, and refreshed() pulls the list down and waits for
 * the expected count.
 */
package com.jz.daily.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jz.daily.AppTestSupport;
import com.jz.daily.R;
import com.jz.daily.stubserver.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** J9: writing a comment from the article and from its comment list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class CommentWriteTest
{
	@Rule
	public final TestRule server = AppTestSupport.server();

	/** Taps the screen's comment bar, writes the text in the editor and sends it; the editor's result goes back. */
	private static void write(Activity screen, String text)
	{
		screen.findViewById(R.id.comment_edit_layout).performClick();
		ShadowActivity.IntentForResult edit = shadowOf(screen).getNextStartedActivityForResult();
		CommentEditActivity editor = Robolectric.buildActivity(CommentEditActivity.class, edit.intent).setup().get();
		((EditText) editor.findViewById(R.id.comment_edit_content)).setText(text);
		editor.findViewById(R.id.comment_edit_send).performClick();
		assertTrue(editor.isFinishing());
		// The editor was built apart from the screen, so without this hand-back the screen never
		// receives the text.
		shadowOf(screen).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		AppTestSupport.waitUntil("the comment sent", () -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		// Reset so the next write waits on its own success toast rather than this one.
		ShadowToast.reset();
	}

	private static boolean stored(String item, String content)
	{
		for (Map<String, Object> c : StubServer.records("comments"))
		{
			// Item and content must both match, so the same text on another article does not
			// count.
			if (c.get("item").equals(item) && c.get("content").equals(content))
			{
				return true;
			}
		}
		return false;
	}

	@Test
	public void commentsWrittenInTheArticleAndTheListAreStoredAndListed()
	{
		TextDetailActivity article = CommentsTest.article("1003");
		write(article, "花开得正好");
		assertTrue(stored("1003", "花开得正好"));

		// the article had no comments, so none is hot yet: the newest list shows it all the same
		CommentListActivity screen = CommentsTest.comments(article);
		// The list opens on the newest comments, which already include the one written from the
		// article.
		AppTestSupport.waitUntil("the newest comments", () -> CommentsTest.shown(screen).contains("花开得正好"));
		write(screen, "周末去看看");
		assertTrue(stored("1003", "周末去看看"));
		// The comment written in the article plus this one make 2.
		refreshed(screen, "周末去看看", 2);

		// a like in the first row, then a newer comment in that row can be liked as well
		CommentsTest.like(screen, "周末去看看");
		write(screen, "人太多了");
		refreshed(screen, "人太多了", 3);
		// The success toast shows that the earlier like in that row did not block this one.
		CommentsTest.like(screen, "人太多了");
		assertEquals("顶成功！", ShadowToast.getTextOfLatestToast());
	}

	/** The user pulls the list down; the newest comment comes first. */
	private static void refreshed(CommentListActivity screen, String newest, int count)
	{
		AppTestSupport.pull((PullToRefreshListView) screen.findViewById(R.id.comment_list), true);
		AppTestSupport.waitUntil("the refreshed list", () -> CommentsTest.shown(screen).size() == count);
		assertEquals(newest, CommentsTest.shown(screen).get(0));
	}

	@Test
	public void emptyCommentIsRefused()
	{
		TextDetailActivity article = CommentsTest.article("1003");
		article.findViewById(R.id.comment_edit_layout).performClick();
		Intent edit = shadowOf(article).getNextStartedActivityForResult().intent;
		CommentEditActivity editor = Robolectric.buildActivity(CommentEditActivity.class, edit).setup().get();
		((EditText) editor.findViewById(R.id.comment_edit_content)).setText("   ");
		editor.findViewById(R.id.comment_edit_send).performClick();
		// The editor stays open and sends nothing to the server.
		assertFalse(editor.isFinishing());
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(0, StubServer.records("comments").stream().filter(c -> c.get("item").equals("1003")).count());
	}
}
