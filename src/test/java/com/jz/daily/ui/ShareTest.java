/*
 * Tests the article's share window: sharing to Sina weibo, then to RM weibo, where an account not
 * yet bound must log in first and the edited text is posted. share opens the popup and clicks a
 * tile chosen by its label. follow and login walk the chain from the article to RmLoginActivity to
 * ShareRMActivity, each screen built from the intent the previous one started. The stub server's
 * rmposts records show what was sent. A second test checks that a double tap on submit does not
 * end the binding early.
 */
package com.jz.daily.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import cn.sharesdk.sina.weibo.SinaWeibo;

import com.jz.daily.AppTestSupport;
import com.jz.daily.R;
import com.jz.daily.manager.DmSnsManager;
import com.jz.daily.stubserver.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** J11: the article's share window, to Sina weibo and to RM weibo (bind, then post the edited text). */
@RunWith(RobolectricTestRunner.class)
public class ShareTest
{
	@Rule
	public final TestRule server = AppTestSupport.server();

	/** Opens the article's share window and taps the named tile. */
	private static void share(TextDetailActivity article, String tile)
	{
		article.findViewById(R.id.text_comment_share).performClick();
		// The popup is taken from the application's shadow as the most recent one shown.
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		GridView grid = (GridView) window.getContentView().findViewById(R.id.share_window_grid);
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
		{
			if (tile.equals(((Map<?, ?>) grid.getAdapter().getItem(i)).get("ItemText")))
			{
				grid.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError(tile + " not offered");
	}

	/**
	 * Consumes the next started intent and builds the expected activity from it, so extras carry
	 * over.
	 */
	private static <T extends Activity> T follow(Activity from, Class<T> expected)
	{
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	private static void login(RmLoginActivity screen, String user, String password)
	{
		((EditText) screen.findViewById(R.id.rm_username)).setText(user);
		((EditText) screen.findViewById(R.id.rm_password)).setText(password);
		screen.findViewById(R.id.rm_sub_button).performClick();
		// The progress bar hides when the server has answered, whether or not the login worked.
		AppTestSupport.waitUntil("the login answer",
				() -> screen.findViewById(R.id.rm_login_progressbar).getVisibility() != View.VISIBLE);
	}

	@Test
	public void articleIsSharedToSinaAndPostedToRmWeiboWithTheEditedText()
	{
		TextDetailActivity article = ArticleTest.open("itemId", "1001");
		ArticleTest.page(article);

		share(article, "新浪微博");
		AppTestSupport.waitUntil("the Sina share", () -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
		// After the share the SinaWeibo platform reports itself valid for this context.
		assertTrue(new SinaWeibo(article).isValid());

		// RM weibo is not bound yet: its login comes first, here with a Chinese name and a '#' in the password
		share(article, "人民微博");
		RmLoginActivity rm = follow(article, RmLoginActivity.class);
		login(rm, "焦作读者", "rm#2014");
		// Success both finishes the login screen and leaves RM weibo marked logged in.
		assertTrue(rm.isFinishing() && DmSnsManager.isLoginRM(rm));

		// The finishing login screen is what starts the post screen, so the intent is taken from
		// rm, not from the article.
		ShareRMActivity post = follow(rm, ShareRMActivity.class);
		EditText text = (EditText) post.findViewById(R.id.etEdit);
		assertTrue(text.getText().toString().startsWith("焦作市召开全市经济工作会议会议总结去年工作"));
		text.setText("推荐一读：" + text.getText());
		// Captured before sending, so the server record is compared with the exact edited text.
		String edited = text.getText().toString();
		post.findViewById(R.id.btnSend).performClick();
		AppTestSupport.waitUntil("the post", () -> post.isFinishing());
		assertEquals("转发成功！", ShadowToast.getTextOfLatestToast());
		List<Map<String, Object>> posts = StubServer.records("rmposts");
		// Exactly one record: the earlier login step posted nothing.
		assertEquals(1, posts.size());
		assertEquals("焦作读者", posts.get(0).get("user"));
		assertEquals(edited, posts.get(0).get("message"));
	}

	@Test
	public void aSecondTapOnSubmitKeepsTheRmLoginRunning()
	{
		// FROM_SETTING starts the login as from the settings screen, so success is signalled by a
		// toast, not a new screen.
		Intent bind = new Intent(RuntimeEnvironment.getApplication(), RmLoginActivity.class)
				.putExtra(RmLoginActivity.TAG_FROM, RmLoginActivity.FROM_SETTING);
		RmLoginActivity rm = Robolectric.buildActivity(RmLoginActivity.class, bind).setup().get();
		((EditText) rm.findViewById(R.id.rm_username)).setText("焦作读者");
		((EditText) rm.findViewById(R.id.rm_password)).setText("rm#2014");
		rm.findViewById(R.id.rm_sub_button).performClick();
		rm.findViewById(R.id.rm_sub_button).performClick();
		// Right after the second tap the login must still be running, not finished or cancelled.
		assertFalse(rm.isFinishing());
		AppTestSupport.waitUntil("the binding", () -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(rm.isFinishing() && DmSnsManager.isLoginRM(rm));
	}
}
