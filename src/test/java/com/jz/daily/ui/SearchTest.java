/*
 * Drives the search screen and compares what it shows with what the stub server returns for the
 * same requests. Expected hot keywords and result titles are fetched straight from the server
 * instead of being hard-coded, so the test follows the server's data. serverTitles collects each
 * page's item ids into a caller-owned list, and its last id becomes maxid for the next page,
 * matching the screen's paging. shown reads titles from the adapter rather than from laid-out
 * rows, so rows outside the viewport count too.
 */
package com.jz.daily.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jz.daily.AppTestSupport;
import com.jz.daily.R;
import com.jz.daily.adapter.SearchResultAdapter;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** J15: search, as Home's right menu opens it (no extras). */
@RunWith(RobolectricTestRunner.class)
public class SearchTest
{
	/**
	 * The test's own HTTP reads below go to the same stub server the app uses.
	 */
	@Rule
	public final TestRule server = AppTestSupport.server();

	/** The server's answer to a GET of /i/search/PATH. */
	private static JSONArray server(String query) throws Exception
	{
		// Reads the whole body and decodes it as UTF-8 before parsing, so a non-array answer fails
		// here with a JSONException.
		try (InputStream in = new URL("http://api.example/i/search/" + query).openStream())
		{
			return new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/**
	 * maxid is empty for the first page; afterwards it is the last id already in ids. Example:
	 * after a first page whose last item_id is 1010, the next call sends maxid=1010. The list ids
	 * is appended to, so the caller must pass the same list from page to page.
	 */
	private static List<String> serverTitles(String keyword, List<String> ids) throws Exception
	{
		JSONArray a = server("search.json?keyword=" + URLEncoder.encode(keyword, "UTF-8") + "&maxid="
				+ (ids.isEmpty() ? "" : ids.get(ids.size() - 1)));
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < a.length(); i++)
		{
			titles.add(a.getJSONObject(i).getString("title"));
			ids.add(a.getJSONObject(i).getString("item_id"));
		}
		return titles;
	}

	/** The titles the result rows show. */
	private static List<String> shown(ListView list)
	{
		// The pull-to-refresh list wraps the result adapter in a HeaderViewListAdapter because of
		// its header. Each row is built fresh with getView(i, null, list), and its first text is
		// taken as the title.
		SearchResultAdapter adapter = (SearchResultAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
		{
			titles.add(AppTestSupport.texts(adapter.getView(i, null, list)).get(0));
		}
		return titles;
	}

	@Test
	public void hotKeywordsTypedSearchMoreResultsAndOpen() throws Exception
	{
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		// the host's part: Robolectric's activity reports no focus unless told; Android focuses the search field first
		shadowOf(search).setCurrentFocus(search.findViewById(R.id.searchEt));
		ViewGroup labels = (ViewGroup) search.findViewById(R.id.labelBg);
		// Hot keywords load asynchronously; any child means they have arrived.
		AppTestSupport.waitUntil("the hot keywords", () -> labels.getChildCount() > 0);
		JSONArray keywords = server("keyword.json");
		List<String> expected = new ArrayList<String>();
		for (int i = 0; i < keywords.length(); i++)
		{
			expected.add(keywords.getString(i));
		}
		assertEquals(expected, AppTestSupport.texts(labels));

		// a keyword searches for itself
		PullToRefreshListView results = (PullToRefreshListView) search.findViewById(R.id.resultListView);
		ListView list = results.getRefreshableView();
		// indexOf gives -1 if the server has no such keyword, and getChildAt(-1) then returns
		// null, so the click fails.
		labels.getChildAt(expected.indexOf("云台山")).performClick();
		List<String> hits = serverTitles("云台山", new ArrayList<String>());
		assertTrue(hits.contains("组图：云台山红石峡"));
		AppTestSupport.waitUntil("the keyword's results", () -> shown(list).equals(hits));

		// typed text; pull-up adds the next page
		((EditText) search.findViewById(R.id.searchEt)).setText("焦作");
		search.findViewById(R.id.searchBtn).performClick();
		List<String> ids = new ArrayList<String>();
		List<String> pages = serverTitles("焦作", ids);
		// Ten results make a full first page, which is what the pull-up below relies on to ask for
		// more.
		assertEquals(10, pages.size());
		AppTestSupport.waitUntil("the typed text's results", () -> shown(list).equals(pages));
		// the user scrolls to the last result and drags further
		AppTestSupport.pull(results, false);
		// ids already holds page one's ids, so this asks for the page after them; addAll is true
		// only if that page is not empty.
		assertTrue(pages.addAll(serverTitles("焦作", ids)));
		AppTestSupport.waitUntil("the next page", () -> shown(list).equals(pages));
		assertEquals("加载成功", ShadowToast.getTextOfLatestToast());

		// list position 0 is the pull header
		shadowOf(list).performItemClick(12);
		Intent open = shadowOf(search).getNextStartedActivity();
		assertEquals(TextDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(ids.get(11), open.getStringExtra("itemId"));
		assertEquals(pages.get(11), open.getStringExtra("title"));
	}

	@Test
	public void anEmptySearchTextIsRefused()
	{
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		search.findViewById(R.id.searchBtn).performClick();
		assertEquals("请填写搜索内容", ShadowToast.getTextOfLatestToast());
		// Lets any pending background work finish, so an empty list means nothing was searched
		// rather than not yet shown.
		AppTestSupport.settle();
		ListView list = ((PullToRefreshListView) search.findViewById(R.id.resultListView)).getRefreshableView();
		assertEquals(0, shown(list).size());
	}
}
