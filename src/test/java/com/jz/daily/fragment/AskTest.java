/*
 * Exercises Home's ask tab. The replies list and the latest-questions list are compared by thread
 * id with what StubServer holds. A row's Intent is built into the detail screen, and feedback
 * written in CommentEditActivity is handed back with receiveResult. The tests also add fifteen
 * approved records to check that pulling down reloads page 1 and pulling up appends page 2, that a
 * failed send leaves the server's feedback unchanged, and that a list arriving after a tab switch
 * does not replace the shown one. tids and details are reused by MyQuestionsTest.
 */
package com.jz.daily.fragment;

import static com.jz.daily.AppTestSupport.texts;
import static com.jz.daily.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jz.daily.AppTestSupport;
import com.jz.daily.R;
import com.jz.daily.ask.AskDetailsActivity;
import com.jz.daily.entey.Ask;
import com.jz.daily.stubserver.StubServer;
import com.jz.daily.ui.CommentEditActivity;
import com.jz.daily.ui.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** J22 问政 (Home's 问政 tab): the latest replies and questions, a question's detail, and feedback posted on it. */
@RunWith(RobolectricTestRunner.class)
public class AskTest
{
	@Rule
	public final TestRule server = AppTestSupport.server();

	/** The threads a list holds, in order. */
	public static List<String> tids(ListView lv)
	{
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < lv.getCount(); i++)
		{
			// Only Ask items count, so header, footer or other row types are skipped.
			if (lv.getItemAtPosition(i) instanceof Ask)
			{
				l.add(((Ask) lv.getItemAtPosition(i)).getTid());
			}
		}
		return l;
	}

	/** Taps the row of the thread tid. */
	static void tap(ListView lv, String tid)
	{
		for (int i = 0; i < lv.getCount(); i++)
		{
			if (lv.getItemAtPosition(i) instanceof Ask && tid.equals(((Ask) lv.getItemAtPosition(i)).getTid()))
			{
				lv.performItemClick(null, i, i);
				return;
			}
		}
		// A missing row fails here, instead of leaving the next started Intent null.
		throw new AssertionError("no row " + tid);
	}

	/** Opens the detail screen and waits for its thread. */
	public static Activity details(Intent intent)
	{
		Activity d = Robolectric.buildActivity(AskDetailsActivity.class, intent).setup().get();
		TextView title = (TextView) d.findViewById(R.id.ask_title);
		// The thread loads in the background; a non-empty title marks it as shown.
		waitUntil("the thread", () -> title.getText().length() > 0);
		return d;
	}

	/** Taps 我要评价, writes text in CommentEditActivity and sends it back to the detail screen. */
	static void postFeedback(Activity details, String text)
	{
		details.findViewById(R.id.comment_edit_layout).performClick();
		Intent edit = shadowOf(details).getNextStartedActivity();
		assertEquals(CommentEditActivity.class.getName(), edit.getComponent().getClassName());
		Activity e = Robolectric.buildActivity(CommentEditActivity.class, edit).setup().get();
		((EditText) e.findViewById(R.id.comment_edit_content)).setText(text);
		e.findViewById(R.id.comment_edit_send).performClick();
		shadowOf(details).receiveResult(edit, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
	}

	@Test
	public void listsRepliesAndQuestionsOpensOneAndPostsFeedback()
	{
		HomeActivity host = HomeScreen.start();
		View ask = HomeScreen.tab(host, R.id.main_tab_ask);
		PullToRefreshListView ptr = (PullToRefreshListView) ask.findViewById(R.id.pull_listview);
		ListView lv = ptr.getRefreshableView();

		// 牛人请教: approved threads with an answer, latest answer first, each with its answering unit
		waitUntil("the replies", () -> tids(lv).equals(Arrays.asList("5002", "5001", "5004")));
		assertTrue(texts(lv).containsAll(Arrays.asList("回复单位 : 焦作市教育局", "已要求学校分年级错峰放学。")));

		// a row opens its detail: the thread, the unit's answer and the asker's feedback
		tap(lv, "5002");
		Intent open = shadowOf(host).getNextStartedActivity();
		assertEquals("5002", open.getStringExtra("tid"));
		List<String> shown = texts(details(open).findViewById(android.R.id.content));
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("学校周边上下学时段拥堵", "lisi      2014-03-29 10:00",
				"实验小学门口上下学时段拥堵严重，建议错峰放学。", "焦作市教育局", "已要求学校分年级错峰放学。", "现在好多了，谢谢！")));

		// 最新提问: the approved threads, newest first; pending 5005 and rejected 5006 are not public
		ask.findViewById(R.id.ask_main_rbtn_new).performClick();
		waitUntil("the questions", () -> tids(lv).equals(Arrays.asList("5003", "5002", "5001", "5004")));

		// 15 more are approved on the server: pulling down reloads page 1, pulling up appends page 2
		for (int i = 1; i <= 15; i++)
		{
			Map<String, Object> t = new HashMap<String, Object>();
			t.put("tid", 5100 + i);
			t.put("fid", 11);
			t.put("state", 1);
			// The hour i in each time makes 5115 the newest of the added threads.
			t.put("time", String.format("2014-04-03 %02d:00", i));
			t.put("subject", "新提问" + i);
			t.put("content", "内容" + i);
			StubServer.records("threads").add(t);
		}
		AppTestSupport.pull(ptr, true);
		// 15 new plus 4 old approved threads: page 1 holds the 15 new ones from 5115 down, and
		// page 2 appends the old four, giving 19 rows.
		waitUntil("page 1 again", () -> tids(lv).size() == 15 && tids(lv).get(0).equals("5115"));
		AppTestSupport.pull(ptr, false);
		waitUntil("page 2 appended", () -> tids(lv).size() == 19);
		assertEquals(Arrays.asList("5003", "5002", "5001", "5004"), tids(lv).subList(15, 19));

		// feedback is entered where the detail shows its bar (opened with tid only, as a forum's list does)
		Intent byTid = new Intent(RuntimeEnvironment.getApplication(), AskDetailsActivity.class).putExtra("tid", "5002");
		postFeedback(details(byTid), "已解决，满意");
		waitUntil("the reply", () -> "发送成功！".equals(ShadowToast.getTextOfLatestToast()));
		List<Map<String, Object>> fbs = feedbacks("5002");
		// The record already holds the asker's feedback at index 0, so the new one is at index 1;
		// no user id is saved in this test.
		assertEquals("已解决，满意", fbs.get(1).get("content"));
		assertEquals("匿名网友", fbs.get(1).get("nickName"));
		// A freshly opened detail must reload the thread and show the new feedback.
		assertTrue(texts(details(byTid).findViewById(android.R.id.content)).contains("已解决，满意"));
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> feedbacks(String tid)
	{
		for (Map<String, Object> t : StubServer.records("threads"))
		{
			if (tid.equals(String.valueOf(t.get("tid"))))
			{
				return (List<Map<String, Object>>) t.get("feedbacks");
			}
		}
		// null when the server holds no such thread.
		return null;
	}

	@Test
	public void feedbackThatCannotBeSentSaysSo()
	{
		Activity d = details(new Intent(RuntimeEnvironment.getApplication(), AskDetailsActivity.class).putExtra("tid", "5001"));
		// Stopped after the detail has loaded, so only the send fails.
		StubServer.stop();
		postFeedback(d, "有人处理吗");
		waitUntil("the failure", () -> "请稍后再试！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(feedbacks("5001").isEmpty());
	}

	@Test
	public void repliesArrivingAfterSwitchingLeaveTheQuestionsShown()
	{
		HomeActivity host = HomeScreen.start();
		View ask = HomeScreen.tab(host, R.id.main_tab_ask);
		ListView lv = ((PullToRefreshListView) ask.findViewById(R.id.pull_listview)).getRefreshableView();
		waitUntil("the replies", () -> tids(lv).size() == 3);
		ask.findViewById(R.id.ask_main_rbtn_new).performClick();
		waitUntil("the questions", () -> tids(lv).size() == 4);
		ask.findViewById(R.id.ask_main_rbtn_leader).performClick();
		// the replies are pulled down, and before they come the user goes back to the questions
		((AskFragment) host.getSupportFragmentManager().findFragmentById(R.id.tab_layout)).getRefreshData();
		ask.findViewById(R.id.ask_main_rbtn_new).performClick();
		// settle waits on the background tasks, so the late replies have been delivered before the
		// check.
		HomeScreen.settle();
		assertEquals(Arrays.asList("5003", "5002", "5001", "5004"), tids(lv));
	}
}
