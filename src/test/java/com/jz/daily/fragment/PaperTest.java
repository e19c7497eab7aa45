/*
 * Checks the newspaper block of Home under Robolectric. The block's outer pager has three pages:
 * the issue's pages, its contents and past issues. The helpers work the page-number dialog and the
 * date menu of the download button, and each waits on HomeScreen.settle before the test reads the
 * shown date, page label and page count. One test walks through picking a page, tapping an article
 * area on its image, picking a past issue and a menu date. The other shows that a date with no
 * issue leaves the shown issue and page as they were.
 */
package com.jz.daily.fragment;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jz.daily.AppTestSupport;
import com.jz.daily.R;
import com.jz.daily.ui.HomeActivity;
import com.jz.daily.ui.TextDetailActivity;
import com.jz.daily.util.ImageUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** J4: the newspaper block of Home: an issue's pages, its contents, past issues and the date menu. */
@RunWith(RobolectricTestRunner.class)
public class PaperTest
{
	/**
	 * The issue dates, page counts and article ids asserted below are the data the server behind
	 * this rule answers with.
	 */
	@Rule
	public final TestRule server = AppTestSupport.server();

	private static String text(View root, int id)
	{
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The texts of a list's rows. */
	private static List<String> rows(ListView list)
	{
		// Each row is built afresh from the adapter, so rows outside the visible area are read
		// too. The texts of all rows are joined into one flat list.
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
		{
			out.addAll(AppTestSupport.texts(list.getAdapter().getView(i, null, list)));
		}
		return out;
	}

	/** The user picks page n (from 1) in the page dialog. */
	private static void pickPage(View paper, int n)
	{
		// The page-number button opens a dialog with a grid of the issue's pages.
		paper.findViewById(R.id.the_paper_act_select_pdf_number).performClick();
		Dialog pages = ShadowDialog.getLatestDialog();
		GridView grid = (GridView) pages.findViewById(R.id.select_pdf_gridview);
		// The grid counts from 0 while n counts from 1, so page 3 is grid position 2.
		grid.performItemClick(null, n - 1, n - 1);
		// Settling lets the pager move and the page label update before callers read them.
		HomeScreen.settle();
	}

	/** The user opens the date menu of the download button and taps a date; returns the dates it listed. */
	private static List<String> pickInDateMenu(HomeActivity home, int row)
	{
		// The download button opens the paper's sliding menu, which holds the list of dates.
		home.paperFragment.getView().findViewById(R.id.the_paper_act_btn_download).performClick();
		// the paper's sliding menu took over the window last
		View menu = ((SlidingMenu) ((ViewGroup) home.getWindow().getDecorView()).getChildAt(0)).getMenu();
		ListView dates = (ListView) menu.findViewById(R.id.paper_act_menu_listview);
		assertTrue(dates.isShown());
		// The dates are read before the tap, so the caller gets the list as it was shown.
		List<String> shown = rows(dates);
		// Clicking the row's check view is what picks the date; the row view is built again by the
		// adapter, not taken from the screen.
		dates.getAdapter().getView(row, null, dates).findViewById(R.id.date_list_item_check).performClick();
		HomeScreen.settle();
		return shown;
	}

	@Test
	public void issuePagesContentsPastIssuesAndDates()
	{
		HomeActivity home = HomeScreen.start();
		HomeScreen.pickSection(home, 1); // 焦作日报
		View paper = home.paperFragment.getView();
		ViewPager pages = (ViewPager) paper.findViewById(R.id.the_paper_act_pager);
		// the latest issue of 焦作日报, page 1 of 4
		assertEquals(asList("2014-04-02", "01版", 4), asList(text(paper, R.id.the_paper_act_date),
				text(paper, R.id.the_paper_act_num), pages.getAdapter().getCount()));

		// page 3; a tap on its second article area opens that article
		pickPage(paper, 3);
		assertEquals("03版", text(paper, R.id.the_paper_act_num));
		// The pager keeps neighbour pages as children too, so the shown one is found by position.
		View page = null;
		for (int i = 0; i < pages.getChildCount(); i++)
		{
			// Page i is laid out at a left of i times the pager's width, so the child at
			// currentItem × width is the one on screen.
			if (pages.getChildAt(i).getLeft() == pages.getCurrentItem() * pages.getWidth())
			{
				page = pages.getChildAt(i).findViewById(R.id.paper_img_item_img);
			}
		}
		long t = SystemClock.uptimeMillis();
		// The article areas are given in the page image's own size, so the tap point is scaled
		// from that size and not from the view's size.
		int[] size = ImageUtils.getPdfMetrics(home); // the page image's size, which the areas are given in
		// The point lies at half the width and 1000/1400 of the height, which falls in the second
		// article area of page 3.
		float x = size[0] / 2f, y = size[1] * 1000f / 1400;
		page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// A DOWN and an UP at the same point 50 ms apart make a tap; both events are sent straight
		// to the page image.
		page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(TextDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("62132", open.getStringExtra("itemId")); // 老旧小区改造启动

		// past issues: the user swipes to 往期查看 and picks 2014-03-31, an issue of one page
		ViewPager block = (ViewPager) home.findViewById(R.id.paper_pager);
		// Outer pager page 2 holds the past issues list in paperDate.
		block.setCurrentItem(2);
		HomeScreen.settle();
		ListView past = (ListView) home.paperDate.getView().findViewById(R.id.paper_act_menu_listview);
		assertEquals(asList("2014-04-02", "2014-04-01", "2014-03-31"), rows(past));
		// Row 2 of the past list is 2014-03-31.
		past.getAdapter().getView(2, null, past).findViewById(R.id.date_list_item_check).performClick();
		HomeScreen.settle();
		// Picking a past issue brings the block back to its first page, where the issue is shown.
		assertEquals(0, block.getCurrentItem());
		assertEquals(asList("2014-03-31", "01版", 1), asList(text(paper, R.id.the_paper_act_date),
				text(paper, R.id.the_paper_act_num), pages.getAdapter().getCount()));
		// its contents
		block.setCurrentItem(1);
		HomeScreen.settle();
		// The contents' top row gives no texts, hence the empty first list.
		assertEquals(asList(asList(), asList("第01版：要闻", "太极拳交流大赛筹备就绪", "市政府常务会议召开")),
				HomeScreen.rows(home.newsFragment));
		assertEquals("2014-03-31 星期一", text(home.newsFragment.getView(), R.id.news_content_time));

		// the date menu lists the week back from the latest issue; picking a date shows that issue
		block.setCurrentItem(0);
		HomeScreen.settle();
		// Row 1 of the menu is 2014-04-01, an issue of 2 pages.
		assertEquals(asList("2014-04-02", "2014-04-01", "2014-03-31", "2014-03-30", "2014-03-29", "2014-03-28", "2014-03-27"),
				pickInDateMenu(home, 1));
		assertEquals(asList("2014-04-01", "01版", 2), asList(text(paper, R.id.the_paper_act_date),
				text(paper, R.id.the_paper_act_num), pages.getAdapter().getCount()));
	}

	@Test
	public void dateWithoutIssueKeepsTheShownPage()
	{
		HomeActivity home = HomeScreen.start();
		HomeScreen.pickSection(home, 1); // 焦作日报
		View paper = home.paperFragment.getView();
		pickPage(paper, 3);
		// Row 3 of the menu is 2014-03-30, a date the server has no issue for.
		pickInDateMenu(home, 3); // 2014-03-30: no issue that day
		// Date, page label and count all stay at the latest issue's page 3 of 4.
		assertEquals(asList("2014-04-02", "03版", 4), asList(text(paper, R.id.the_paper_act_date),
				text(paper, R.id.the_paper_act_num),
				((ViewPager) paper.findViewById(R.id.the_paper_act_pager)).getAdapter().getCount()));
	}
}
