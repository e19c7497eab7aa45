/*
 * Helpers shared by the Robolectric tests: they start and stop StubServer, drive a
 * PullToRefreshListView with synthetic touch gestures, and advance the paused main looper while
 * the app's own threads finish. waitUntil polls a condition in real time and idles the main looper
 * before each check, so results that worker threads have posted run before the condition is read.
 * settle does the same once, after a fixed sleep. texts walks a view tree depth-first and returns
 * its visible strings in child order, which the tests compare with expected screen content.
 */
package com.jz.daily;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jz.daily.stubserver.StubServer;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Runs the stand-in servers and lets the app's background work and main-thread posts finish. */
public final class AppTestSupport
{
	private AppTestSupport()
	{
	}

	/**
	 * StubServer.start's checked IOException is rethrown unchecked, so callers and the rule's
	 * before() need no throws clause.
	 */
	public static void startServer()
	{
		try
		{
			StubServer.start();
		}
		catch (IOException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** Runs the stand-in servers around each test, each time from the data set's first content. */
	public static TestRule server()
	{
		return new ExternalResource()
		{
			@Override
			protected void before()
			{
				// Stopping first clears a server left running by an earlier test or by
				// startServer, so each test begins from a fresh start.
				StubServer.stop();
				startServer();
			}

			@Override
			protected void after()
			{
				StubServer.stop();
			}
		};
	}

	/** The user drags the list down past its top (refresh), or to its end and up past it (more), until it loads. */
	public static void pull(PullToRefreshListView list, boolean down)
	{
		// Up to 20 gestures, with 100 ms of looper time between them; the test fails if none puts
		// the list into its refreshing state.
		for (int n = 0; n < 20; n++)
		{
			long t = SystemClock.uptimeMillis();
			// For refresh the gesture starts 5 px inside the top edge and moves 600 px down; for
			// more it starts 5 px above the bottom and moves 600 px up; x is the horizontal
			// centre.
			float x = list.getWidth() / 2f, from = down ? 5 : list.getHeight() - 5, by = down ? 600 : -600;
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
			// 30 moves 20 ms apart, each 20 px further (600/30), so the last move lands at from+by
			// at t+600 and ACTION_UP follows at t+620.
			for (int i = 1; i <= 30; i++)
			{
				list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, from + by * i / 30, 0));
			}
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 620, MotionEvent.ACTION_UP, x, from + by, 0));
			if (list.isRefreshing())
			{
				settle();
				return;
			}
			// Lets the list's posted animations and callbacks run before the next attempt.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		fail("the list did not refresh");
	}

	/** Idles the main looper until the condition holds, waiting for the app's background threads. */
	public static void waitUntil(String what, BooleanSupplier condition)
	{
		// Wall-clock deadline of 15 s, because the background threads run in real time and the
		// looper does not drive them.
		long end = System.currentTimeMillis() + 15000;
		while (true)
		{
			// Idling before the first check runs results already posted, so a condition that
			// already holds returns without sleeping.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
			{
				return;
			}
			if (System.currentTimeMillis() > end)
			{
				fail("timed out waiting for " + what);
			}
			try
			{
				Thread.sleep(20);
			}
			catch (InterruptedException e)
			{
				// Restores the interrupt flag and returns without failing, so the caller's later
				// assertions decide the outcome.
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	/** Lets results that background work has just posted reach the main thread. */
	public static void settle()
	{
		try
		{
			// Fixed 300 ms real-time wait; results posted after it are not run by the idle below.
			Thread.sleep(300);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts of the shown TextViews under root, in layout order (list rows included). */
	public static List<String> texts(View root)
	{
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<String> out)
	{
		// A hidden view and everything under it are skipped, even if a child is itself marked
		// visible.
		if (v.getVisibility() != View.VISIBLE)
		{
			return;
		}
		// Empty texts are left out, so an empty label never appears as "" in the result.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
		{
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup)
		{
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++)
			{
				collect(g.getChildAt(i), out);
			}
		}
	}
}
