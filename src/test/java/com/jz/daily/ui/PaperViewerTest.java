/*
 * Drives ThePaperAct against the stub server's e-paper data. The latest issue fills the ViewPager,
 * and taps on a page image map to article areas. A grid dialog jumps to a page, and the right-hand
 * menu loads another date. Loads and layouts happen later on the main Looper, so each step polls
 * or idles before it reads views.
 */
package com.jz.daily.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jz.daily.AppTestSupport;
import com.jz.daily.R;
import com.jz.daily.stubserver.StubServer;
import com.jz.daily.widget.PaperImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J21: the e-paper viewer shows the server's issue, opens an article from its area, loads a date from the menu, jumps to a page. */
@RunWith(RobolectricTestRunner.class)
public class PaperViewerTest
{
	@Rule
	public final TestRule server = AppTestSupport.server();

	private static String text(ThePaperAct act, int id)
	{
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	/** The shown page's view: the pager child at the pager's scroll position. */
	private static PaperImageView shownPage(ViewPager pager)
	{
		// ViewPager keeps neighbouring pages as children laid out side by side. The child whose
		// left edge equals the scroll offset is the one in view.
		for (int i = 0; i < pager.getChildCount(); i++)
		{
			View child = pager.getChildAt(i);
			if (child.getLeft() == pager.getScrollX())
			{
				return (PaperImageView) child.findViewById(R.id.paper_img_item_img);
			}
		}
		throw new AssertionError("no page shown");
	}

	private static void tap(View v, float x, float y)
	{
		// A down and an up at the same point 50 ms apart form a tap, not a drag.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void issuePagesAreasDateMenuAndPagePicker()
	{
		ThePaperAct act = Robolectric.buildActivity(ThePaperAct.class).setup().get();
		ViewPager pager = (ViewPager) act.findViewById(R.id.the_paper_act_pager);
		AppTestSupport.waitUntil("the latest issue", () -> pager.getAdapter().getCount() > 0);
		// data set: 人民日报 latest issue 2014-04-02 has 4 pages
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals("2014-04-02", text(act, R.id.the_paper_act_date));
		assertEquals("01版", text(act, R.id.the_paper_act_num));

		// page 1 has two articles, areas stacked from 100 to 1300 of 1400 in height: the lower one is 61112
		PaperImageView page = shownPage(pager);
		// y is scaled from the 1400-unit page height to the view's laid-out height. So 990 of 1400
		// lands in the lower article's area whatever size the view has.
		tap(page, page.getWidth() / 2f, page.getHeight() * 990f / 1400f);
		Intent article = shadowOf(act).getNextStartedActivity();
		assertEquals(TextDetailActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("61112", article.getStringExtra("itemId"));
		assertEquals(100, article.getIntExtra("fragment", 0));

		// the page picker: "03版" jumps to the third page
		act.findViewById(R.id.the_paper_act_select_pdf_number).performClick();
		GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.select_pdf_gridview);
		// The dialog's grid lays out its children only after the main Looper runs, so the test
		// idles before calling getChildAt.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("03版", ((TextView) grid.getChildAt(2).findViewById(R.id.alert_grid_item_text)).getText());
		// Position and id are both 2, the zero-based index of the third page.
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		assertEquals(2, pager.getCurrentItem());
		assertEquals("03版", text(act, R.id.the_paper_act_num));

		// the right-hand date menu: the issue of 2014-04-01 (1 page)
		act.findViewById(R.id.the_paper_act_btn_download).performClick();
		// The menu's rows exist only after the pending layout runs, so the Looper is idled first.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ListView dates = (ListView) act.findViewById(R.id.paper_act_menu_listview);
		TextView day = (TextView) dates.getChildAt(1).findViewById(R.id.date_list_item_check);
		assertEquals("2014-04-01", day.getText());
		day.performClick();
		AppTestSupport.waitUntil("the chosen issue", () -> "2014-04-01".equals(text(act, R.id.the_paper_act_date)));
		assertEquals(1, pager.getAdapter().getCount());
		// Loading another issue resets the pager to its first page.
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void noServerShowsNoPages()
	{
		StubServer.stop();
		ThePaperAct act = Robolectric.buildActivity(ThePaperAct.class).setup().get();
		View progress = act.findViewById(R.id.the_paper_act_progress);
		// A hidden progress bar marks the end of the failed load. The page picker stays hidden
		// because no pages exist.
		AppTestSupport.waitUntil("the failed load", () -> progress.getVisibility() == View.GONE);
		assertEquals(0, ((ViewPager) act.findViewById(R.id.the_paper_act_pager)).getAdapter().getCount());
		assertEquals(View.GONE, act.findViewById(R.id.the_paper_act_select_pdf_select).getVisibility());
	}
}
