/*
 * Drives HomeActivity under Robolectric through its section menu, its offline fallback and its
 * back-key handling. Every test starts from a fresh Home built in openHome, and the server rule
 * wraps each test so stub data is in place unless a test stops it. Sections are chosen by menu
 * position, and the checks read whether the paper, news and sina layouts are visible.
 */
package com.jz.daily.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.jz.daily.AppTestSupport;
import com.jz.daily.R;
import com.jz.daily.fragment.HomeScreen;
import com.jz.daily.stubserver.StubServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.Arrays;
import java.util.List;

/** J2: Home's left menu of sections picks the paper, weibo or news block; back twice exits. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest
{
	@Rule
	public final TestRule server = AppTestSupport.server();

	private HomeActivity home;

	@Before
	public void openHome()
	{
		home = HomeScreen.start();
	}

	/**
	 * The positions are menu rows. As the assertions below show, 0 is the paper block, 2 the news
	 * block and 3 the sina block.
	 */
	private void pick(int position)
	{
		HomeScreen.pickSection(home, position);
	}

	private static boolean shown(View v)
	{
		return v.getVisibility() == View.VISIBLE;
	}

	@Test
	public void eachSectionShowsItsBlock()
	{
		// The news block fills from the server in the background, so the test polls for the focus
		// text before it reads the tab labels.
		pick(2);
		// one tab per child section, and the focus picture of the first one (要闻) from the server
		AppTestSupport.waitUntil("the focus of 要闻", () -> AppTestSupport.texts(home.findViewById(R.id.news_layout))
				.contains("焦作市召开全市经济工作会议"));
		List<String> news = AppTestSupport.texts(home.findViewById(R.id.news_layout));
		assertEquals(Arrays.asList("要闻", "国内", "视听", "图片"), news.subList(0, 4));
		assertFalse(shown(home.findViewById(R.id.paper_layout)));

		pick(3);
		assertTrue(shown(home.findViewById(R.id.sina_layout)));
		assertFalse(shown(home.findViewById(R.id.news_layout)));

		pick(0);
		assertTrue(shown(home.findViewById(R.id.paper_layout)));
		assertFalse(shown(home.findViewById(R.id.sina_layout)));
	}

	@Test
	public void offlineTheMenuKeepsTheSectionsShippedWithTheApp()
	{
		StubServer.stop();
		// Home is started again after the stop because the Home from openHome loaded its menu
		// while the server was still up.
		home = HomeScreen.start();
		ListView menu = (ListView) home.findViewById(R.id.sort_listview);
		// All six rows come from the sections packaged with the app, since no server answer
		// replaces them.
		assertEquals(6, menu.getAdapter().getCount());
		pick(2);
		assertTrue(shown(home.findViewById(R.id.news_layout)));
	}

	@Test
	public void backClosesTheMenuThenExitsOnTheSecondPress()
	{
		// Opening the menu first means the first back press closes it instead of counting toward
		// exit.
		home.findViewById(R.id.btn_sort).performClick();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse("the menu closes first", home.findViewById(R.id.sort_listview).isShown());
		assertEquals(null, ShadowToast.getTextOfLatestToast());

		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(home.getString(R.string.app_exit_notify_text), ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());

		// System.exit is turned into a SecurityException, so the final press can be observed
		// without ending the test JVM. checkPermission is left empty so every other check passes,
		// including restoring the old manager in finally.
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager()
		{
			@Override
			public void checkPermission(Permission perm)
			{
			}

			@Override
			public void checkExit(int status)
			{
				throw new SecurityException("exit " + status);
			}
		});
		try
		{
			home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			fail("the second press exits the process");
		}
		catch (SecurityException expected)
		{
			assertEquals("exit 0", expected.getMessage());
		}
		finally
		{
			System.setSecurityManager(before);
		}
		assertTrue(home.isFinishing());
	}
}
