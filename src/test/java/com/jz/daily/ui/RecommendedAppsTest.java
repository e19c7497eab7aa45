/*
 * Checks that the settings screen's more button opens the recommended-apps list, which fills from
 * the stub server with two apps, and that tapping a row starts an ACTION_VIEW download and shows a
 * toast. It also checks that when the server is stopped the list stays empty. Both tests reach the
 * list through openMore, which follows the button's intent the way the system would.
 */
package com.jz.daily.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.jz.daily.AppTestSupport;
import com.jz.daily.R;
import com.jz.daily.stubserver.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** J20: the settings' more button lists the server's recommended apps; a tap opens the download. */
@RunWith(RobolectricTestRunner.class)
public class RecommendedAppsTest
{
	/**
	 * Wraps every test; the tests query the stub server at api.example while it applies, and the
	 * second test stops that server part-way.
	 */
	@Rule
	public final TestRule server = AppTestSupport.server();

	/**
	 * The click may start the next activity only after asynchronous work, so the helper polls for
	 * a started intent before taking it. It then builds AppRecommendActivity from that same
	 * intent, so any extras the settings screen put in reach it.
	 */
	private static AppRecommendActivity openMore()
	{
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.moreBtn).performClick();
		AppTestSupport.waitUntil("the app list", () -> shadowOf(setting).peekNextStartedActivity() != null);
		Intent next = shadowOf(setting).getNextStartedActivity();
		assertEquals(AppRecommendActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(AppRecommendActivity.class, next).setup().get();
	}

	@Test
	public void moreListsTheServersAppsAndATapOpensTheDownload()
	{
		AppRecommendActivity apps = openMore();
		ListView list = (ListView) apps.findViewById(R.id.listview);
		// Rows come from the server asynchronously, so the test waits for exactly two children
		// before reading their texts.
		AppTestSupport.waitUntil("the rows", () -> list.getChildCount() == 2);
		assertEquals(Arrays.asList("焦作天气", "焦作公交"), AppTestSupport.texts(list));

		// Index 1 is the second app, so the expected URL and toast name app_2 and 焦作公交.
		shadowOf(list).performItemClick(1);
		Intent download = shadowOf(apps).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://api.example/download/app_2.apk", download.getDataString());
		assertEquals("开始下载焦作公交", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutTheServerTheListIsEmpty()
	{
		// Stopped before the screen opens, so the list's request fails and the screen must cope
		// with no answer.
		StubServer.stop();
		AppRecommendActivity apps = openMore();
		// Nothing is waited for here: the list is expected to have no rows at all.
		assertTrue(AppTestSupport.texts(apps.findViewById(R.id.listview)).isEmpty());
	}
}
