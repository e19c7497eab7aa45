/*
 * Checks the city bar of the local news. A last known network location is set on the shadow
 * LocationManager before the home screen starts, and the 本地 section's first tab then shows the
 * located province as its bar. pickCity taps the bar, builds the city list from the intent that
 * tap started, taps a row, checks that the list closes and lets the home screen settle. A second
 * pick made with no active network checks that a toast reports the network error and that the list
 * keeps the news it had.
 */
package com.jz.daily.ui;

import static com.jz.daily.fragment.HomeScreen.titles;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jz.daily.AppTestSupport;
import com.jz.daily.R;
import com.jz.daily.fragment.HomeScreen;
import com.jz.daily.fragment.NewsFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J5: the city bar of the local news opens the city list; the picked city's news is shown. */
@RunWith(RobolectricTestRunner.class)
public class CityNewsTest
{
	@Rule
	public final TestRule server = AppTestSupport.server();

	/** The user taps the city bar and picks the city at that row of the city list. */
	private static ListView pickCity(HomeActivity home, NewsFragment list, int row)
	{
		list.mListView.findViewById(R.id.select_city_text).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		CitySelectActivity cities = Robolectric.buildActivity(CitySelectActivity.class, intent).setup().get();
		// The city rows are the first child of the tsc_aListView container, not the container
		// itself.
		ListView rows = (ListView) ((ViewGroup) cities.findViewById(R.id.tsc_aListView)).getChildAt(0);
		// Position and id are both the row index.
		rows.performItemClick(rows.getChildAt(row), row, row);
		assertTrue(cities.isFinishing());
		HomeScreen.settle();
		return rows;
	}

	@Test
	public void pickedCityShowsItsNews()
	{
		// the device is in 焦作, 河南
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(35.21);
		here.setLongitude(113.24);
		// A current fix time keeps the location from looking stale.
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		HomeActivity home = HomeScreen.start();
		HomeScreen.pickSection(home, 5); // 本地
		NewsFragment list = HomeScreen.newsTab(home, 0);
		assertEquals("河南新闻", titles(list).get(0)); // the city bar

		// Row 4 is the pick whose news the list shows next.
		ListView cities = pickCity(home, list, 4);
		// the located city, then the cities by their letter
		assertEquals(asList("河南", "B", "北京", "G", "广东", "H", "河南", "S", "上海"), AppTestSupport.texts(cities));
		// the city bar, then the city's news
		assertEquals(asList("上海新闻", "上海：自贸区新政落地"), titles(list));

		// offline the pick cannot load: it says so and the news stay
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		pickCity(home, list, 2);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.errot_web_notify_text),
				ShadowToast.getTextOfLatestToast());
		// The rows after the city bar must still be the 上海 news from the first pick.
		assertEquals(asList("上海：自贸区新政落地"), titles(list).subList(1, titles(list).size()));
	}
}
