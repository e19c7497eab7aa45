/*
 * Drives HomeActivity as a user would: it starts Home with the isFast extra, taps its bottom tabs
 * and its section menu, and reads the rows of a news tab through its adapter. settle advances the
 * main looper in steps and waits on an empty AsyncTask, so loads Home starts, and the results they
 * post, have run before assertions. newsTab finds a pager page by the tag FragmentPagerAdapter
 * gives it.
 */
package com.jz.daily.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.jz.daily.AppTestSupport;
import com.jz.daily.R;
import com.jz.daily.ui.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What a user does on Home for the news, paper, city, ask and section jobs, and what the lists show. */
public final class HomeScreen
{
	private HomeScreen()
	{
	}

	/** Home as the cover and guide pages start it, with its start-up loads done. */
	public static HomeActivity start()
	{
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("isFast", true)).setup().get();
		settle();
		return home;
	}

	/** Lets the timers run and waits until the app's background tasks and their results are done. */
	public static void settle()
	{
		// Three rounds, so work posted in one round can start further loads that a later round
		// completes; each round runs 4 s of timers.
		for (int i = 0; i < 3; i++)
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
			try
			{
				// tasks run one after another: this one ends after those started before it
				new AsyncTask<Void, Void, Void>()
				{
					@Override
					protected Void doInBackground(Void... params)
					{
						return null;
					}
				}.execute().get();
			}
			catch (Exception e)
			{
				throw new IllegalStateException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The user opens the left menu and picks a section. */
	public static void pickSection(HomeActivity home, int position)
	{
		home.findViewById(R.id.btn_sort).performClick();
		ListView menu = (ListView) home.findViewById(R.id.sort_listview);
		// getChildAt may return null for a row not laid out; the click still selects by position.
		menu.performItemClick(menu.getChildAt(position), position, position);
		settle();
	}

	/** The user taps a tab of the bottom bar (问政, 听新闻, 图片); returns what it shows over the blocks. */
	public static View tab(HomeActivity home, int tabId)
	{
		home.findViewById(tabId).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return home.findViewById(R.id.tab_layout);
	}

	/** The list of a tab of the news block. */
	public static NewsFragment newsTab(HomeActivity home, int tab)
	{
		// The tag has the form "android:switcher:<pager id>:<position>"; the result is null if
		// that page has not been created yet.
		return (NewsFragment) home.getSupportFragmentManager().findFragmentByTag(
				"android:switcher:" + R.id.news_pager + ":" + tab);
	}

	/** The texts each row of the list shows. */
	public static List<List<String>> rows(NewsFragment list)
	{
		List<List<String>> out = new ArrayList<List<String>>();
		for (int i = 0; i < list.mAdapter.getCount(); i++)
		{
			// Each row is built fresh from the adapter with no recycled view, so rows off screen
			// are read too.
			out.add(AppTestSupport.texts(list.mAdapter.getView(i, null, list.mListView.getRefreshableView())));
		}
		return out;
	}

	/** The first text of each row (a title). */
	public static List<String> titles(NewsFragment list)
	{
		List<String> out = new ArrayList<String>();
		for (List<String> row : rows(list))
		{
			// An empty row gives "", so titles stays aligned with row positions.
			out.add(row.isEmpty() ? "" : row.get(0));
		}
		return out;
	}

}
