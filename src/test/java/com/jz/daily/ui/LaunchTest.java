/*
 * Exercises the launch flow. CoverPageActivity fetches the menu and news start data, then after a
 * delay hands over to GuidePageActivity on a first install, or to HomeActivity once UserManager
 * has recorded one. Each check advances the main Looper's fake clock with idleFor instead of
 * sleeping. Started activities are read through getNextStartedActivity, which removes each intent
 * it returns, so a later null proves no extra start happened. launch is the shared entry point and
 * blocks until App holds the start data.
 */
package com.jz.daily.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.jz.daily.AppTestSupport;
import com.jz.daily.R;
import com.jz.daily.base.App;
import com.jz.daily.manager.UserManager;
import com.jz.daily.stubserver.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** J1: the launcher loads the start data, then shows the guide on a first install and Home afterwards. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest
{
	@Rule
	public final TestRule server = AppTestSupport.server();

	/**
	 * Always waits for menu data, but waits for news data only when online. With the stub server
	 * stopped, only the stored sections can arrive. settle then lets pending work finish before
	 * the checks.
	 */
	private static CoverPageActivity launch(boolean online)
	{
		CoverPageActivity cover = Robolectric.buildActivity(CoverPageActivity.class).setup().get();
		AppTestSupport.waitUntil("the start data", () -> App.getInstance().getMenuData() != null
				&& (!online || App.getInstance().getNewsData() != null));
		AppTestSupport.settle();
		return cover;
	}

	@Test
	public void firstStartLoadsTheServersSectionsAndGuidesToHome()
	{
		CoverPageActivity cover = launch(true);
		assertEquals("人民日报", App.getInstance().getMenuData().get(0).getTag_name());
		assertEquals("新闻", App.getInstance().getMenuData().get(2).getTag_name());
		assertEquals(4, App.getInstance().getMenuData().get(2).getChild().size());

		// 3.5 s of looper time passes the cover's delay, so its follow-on start is queued.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		Intent guideIntent = shadowOf(cover).getNextStartedActivity();
		assertEquals(GuidePageActivity.class.getName(), guideIntent.getComponent().getClassName());

		GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class, guideIntent).setup().get();
		((ViewPager) guide.findViewById(R.id.guide)).setCurrentItem(2);
		// Two seconds on the last guide page are enough for the guide's timer to start Home.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		Intent home = shadowOf(guide).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(home.getBooleanExtra("isFast", false));

		// a fling on the last page opens Home at once, and the 2 s timer opens no second one
		GuidePageActivity flung = Robolectric.buildActivity(GuidePageActivity.class, guideIntent).setup().get();
		ViewPager pager = (ViewPager) flung.findViewById(R.id.guide);
		pager.setCurrentItem(2);
		// A drag from x 400 to x 100 in 40 ms is a fast leftward fling on the last page, which has
		// no next page to move to.
		long t = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 250, 300, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 300, 0));
		assertEquals(HomeActivity.class.getName(), shadowOf(flung).getNextStartedActivity().getComponent().getClassName());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		// Null here means the pending timer did not start a second Home after the fling's start.
		assertNull(shadowOf(flung).getNextStartedActivity());
	}

	@Test
	public void laterStartsGoHomeOrWhereTheCoverPoints()
	{
		// Recording the install as done sends later covers to Home instead of the guide.
		UserManager.saveFirstInstall(App.getInstance());
		CoverPageActivity cover = launch(true);
		cover.findViewById(R.id.cover).performClick();
		// the server's cover redirects to article 1001 (redirect_type 1)
		Intent article = shadowOf(cover).getNextStartedActivity();
		assertEquals(TextDetailActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("1001", article.getStringExtra("itemId"));

		// A second cover, left untouched, checks the timed path. The first cover's article intent
		// has already been consumed from its queue.
		CoverPageActivity untouched = launch(true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		assertEquals(HomeActivity.class.getName(),
				shadowOf(untouched).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anOfflineStartKeepsTheSectionsOfTheLastOnlineStart()
	{
		UserManager.saveFirstInstall(App.getInstance());
		launch(true);
		StubServer.stop();
		// Clearing the in-memory menu forces the offline launch to get its sections from what the
		// earlier online launch stored.
		App.getInstance().setMenuData(null);
		CoverPageActivity cover = launch(false);
		assertEquals("新闻", App.getInstance().getMenuData().get(2).getTag_name());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		assertEquals(HomeActivity.class.getName(),
				shadowOf(cover).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aCoverTapThatGoesNowhereStillLeadsHomeButLeavingTheCoverDoesNot()
	{
		UserManager.saveFirstInstall(App.getInstance());
		CoverPageActivity cover = launch(true);
		// Setting the private field by reflection overrides the type the server's cover gave, so
		// the tap takes the unknown-type branch.
		ReflectionHelpers.setField(cover, "redirect_type", 5); // a redirect type the app does not know
		cover.findViewById(R.id.cover).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		assertEquals(HomeActivity.class.getName(), shadowOf(cover).getNextStartedActivity().getComponent().getClassName());

		ActivityController<CoverPageActivity> left = Robolectric.buildActivity(CoverPageActivity.class).setup();
		// Back and a full teardown before the delay elapses must stop the pending start, so the
		// queue stays empty.
		left.get().onBackPressed();
		left.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		assertNull(shadowOf(left.get()).getNextStartedActivity());
	}

	@Test
	public void theGuideOpensNoHomeAfterGoingBackAPageOrLeaving()
	{
		ActivityController<GuidePageActivity> guide = Robolectric.buildActivity(GuidePageActivity.class).setup();
		ViewPager pager = (ViewPager) guide.get().findViewById(R.id.guide);
		pager.setCurrentItem(2);
		// Moving off the last page before the 2 s run out must keep the guide's timer from opening
		// Home.
		pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertNull(shadowOf(guide.get()).getNextStartedActivity());

		pager.setCurrentItem(2);
		// The last page is shown again, so that only leaving the guide is what keeps Home from
		// opening.
		guide.get().onBackPressed();
		guide.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertNull(shadowOf(guide.get()).getNextStartedActivity());
	}
}
