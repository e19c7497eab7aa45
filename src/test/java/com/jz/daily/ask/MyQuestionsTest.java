/*
 * Checks the my-questions screen's three state tabs and the per-forum question list against the
 * records StubServer holds. Each list's thread ids are compared with the server's ids for that
 * state, newest first. The logged-in user is set by saving id 1 in preferences before the screen
 * opens. Two further tests cover a load that fails because the server is stopped, and a tab's slow
 * load that arrives after the user has switched tabs and must not replace the shown list.
 */
package com.jz.daily.ask;

import static com.jz.daily.AppTestSupport.texts;
import static com.jz.daily.AppTestSupport.waitUntil;
import static com.jz.daily.fragment.AskTest.tids;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jz.daily.AppTestSupport;
import com.jz.daily.R;
import com.jz.daily.dao.DBOpenHelper;
import com.jz.daily.fragment.AskTest;
import com.jz.daily.stubserver.StubServer;
import com.jz.daily.ui.LoginActivity;
import com.jz.daily.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** J24 我的提问 by state, and a forum's questions; each row opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class MyQuestionsTest
{
	@Rule
	public final TestRule server = AppTestSupport.server();

	@Before
	public void closeDatabase()
	{
		DBOpenHelper.closeDB(); // the shared connection may still be open on an earlier test's files
	}

	/** The server's threads of user 1 in the given state, newest first. */
	static List<String> serverThreadsOfUser1(int state)
	{
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> t : StubServer.records("threads"))
		{
			// userId must equal the string "1", so a numeric userId never matches; state may be
			// any Number.
			if ("1".equals(t.get("userId")) && ((Number) t.get("state")).intValue() == state)
			{
				l.add(t);
			}
		}
		// Comparing the time strings gives time order only because they share one fixed format; b
		// before a sorts newest first.
		l.sort((a, b) -> ((String) b.get("time")).compareTo((String) a.get("time")));
		List<String> tids = new ArrayList<String>();
		for (Map<String, Object> t : l)
		{
			tids.add(String.valueOf(t.get("tid")));
		}
		return tids;
	}

	/** Taps the first row and returns the subject its detail screen shows. */
	static String openFirst(Activity list, ListView lv)
	{
		// Header views take the first positions, so the first data row is at
		// getHeaderViewsCount().
		lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
		return ((TextView) AskTest.details(shadowOf(list).getNextStartedActivity()).findViewById(R.id.ask_title)).getText().toString();
	}

	@Test
	public void myQuestionsByStateAndAForumsQuestions()
	{
		PreferenceUtils.saveIntPreference(LoginActivity.KEY_USERID, 1); // zhangsan logged in
		Activity mine = AskQuestionsTest.fromAskTab(R.id.my_questions_layout, MyQuestionsActivity.class);
		ListView lv = ((PullToRefreshListView) mine.findViewById(R.id.pull_listview)).getRefreshableView();
		// The pending tab (state 0) is the one shown on opening.
		waitUntil("pending", () -> tids(lv).equals(serverThreadsOfUser1(0)));
		assertEquals("夜市噪音扰民", openFirst(mine, lv));

		mine.findViewById(R.id.rbtn_my_questions_layout_audit_ok).performClick();
		// Pins the server data, so the wait below compares against a known list.
		assertEquals("[5003, 5001]", serverThreadsOfUser1(1).toString());
		waitUntil("approved", () -> tids(lv).equals(serverThreadsOfUser1(1)));
		assertEquals("建议增开至高铁站的公交", openFirst(mine, lv));
		mine.findViewById(R.id.rbtn_my_questions_layout_audit_no).performClick();
		waitUntil("rejected", () -> tids(lv).equals(serverThreadsOfUser1(2)));
		assertEquals("测试", openFirst(mine, lv));

		// 地方查询: 河南, then 焦作市公安局 lists its approved questions only
		Activity city = AskQuestionsTest.fromAskTab(R.id.query_district_layout, SelectForumCityActivity.class);
		AskQuestionsTest.tap(city, "河南");
		Activity unit = AskQuestionsTest.open(SelectForumActivity.class, shadowOf(city).getNextStartedActivity());
		AskQuestionsTest.tap(unit, "焦作市公安局");
		Activity forum = AskQuestionsTest.open(AskListByForumActitity.class, shadowOf(unit).getNextStartedActivity());
		ListView fl = ((PullToRefreshListView) forum.findViewById(R.id.pull_listview)).getRefreshableView();
		waitUntil("the forum's questions", () -> tids(fl).size() > 0);
		assertEquals("[5001]", tids(fl).toString()); // 5005 of this unit is still pending
		assertTrue(texts(forum.findViewById(android.R.id.content)).contains("焦作市公安局"));
		assertEquals("小区门口夜间没有路灯", openFirst(forum, fl));
	}

	@Test
	public void myQuestionsWithoutTheServerShowTheEmptyText()
	{
		PreferenceUtils.saveIntPreference(LoginActivity.KEY_USERID, 1);
		// Stopping the server before the screen opens makes its first load fail.
		StubServer.stop();
		Activity mine = AskQuestionsTest.open(MyQuestionsActivity.class, null);
		PullToRefreshListView ptr = (PullToRefreshListView) mine.findViewById(R.id.pull_listview);
		// A failed load must still end the refreshing state, or this wait times out.
		waitUntil("the failed load", () -> !ptr.isRefreshing());
		assertEquals(0, tids(ptr.getRefreshableView()).size());
		assertTrue(texts(mine.findViewById(android.R.id.content)).contains("暂无待审核的提问"));
	}

	@Test
	public void aTabsLateListStaysUnderItsOwnTab()
	{
		PreferenceUtils.saveIntPreference(LoginActivity.KEY_USERID, 1);
		Activity mine = AskQuestionsTest.open(MyQuestionsActivity.class, null);
		PullToRefreshListView ptr = (PullToRefreshListView) mine.findViewById(R.id.pull_listview);
		waitUntil("pending", () -> tids(ptr.getRefreshableView()).equals(serverThreadsOfUser1(0)));
		// the approved tab's first load is still on its way when the user goes back to the pending tab
		mine.findViewById(R.id.rbtn_my_questions_layout_audit_ok).performClick();
		mine.findViewById(R.id.rbtn_my_questions_layout_audit_ing).performClick();
		// Waits for that late load to end before comparing.
		waitUntil("the approved list", () -> !ptr.isRefreshing());
		assertEquals(serverThreadsOfUser1(0), tids(ptr.getRefreshableView()));
	}
}
