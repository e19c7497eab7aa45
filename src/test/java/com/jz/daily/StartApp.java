/*
 * Walks the app's screen chain from CoverPageActivity through at most three activities, printing
 * each screen's visible texts to standard output instead of asserting anything. Each pass lets the
 * looper run the screen's delayed posts. It then takes the activity the screen asked to start and
 * builds it from that same Intent, and it stops early when nothing was started. The guide pager is
 * moved to its last page first, and Home's section menu is opened and printed as well. StubServer
 * is stopped in finally, so a failure leaves no server running.
 */
package com.jz.daily;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.jz.daily.stubserver.StubServer;
import com.jz.daily.ui.CoverPageActivity;
import com.jz.daily.ui.GuidePageActivity;
import com.jz.daily.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The start command (README): the host's part only. It runs the stand-in servers, launches the launcher activity the
 * way Android does, lets its timers run, starts each activity the app asks for (on the guide the user swipes to its last page; on
 * Home the user opens the menu of sections), and
 * prints the texts each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
	@Test
	public void start() throws Exception
	{
		StubServer.start();
		try
		{
			Activity screen = Robolectric.buildActivity(CoverPageActivity.class).setup().get();
			// screen becomes null when the previous screen started nothing, which ends the walk
			// before three passes.
			for (int i = 0; i < 3 && screen != null; i++)
			{
				if (screen instanceof GuidePageActivity)
				{
					// the user swipes to the last guide page
					ViewPager pager = (ViewPager) screen.findViewById(R.id.guide);
					pager.setCurrentItem(pager.getAdapter().getCount() - 1);
				}
				// The condition is already true, so this only idles the main looper once and
				// returns.
				AppTestSupport.waitUntil("the screen's loading", () -> true);
				// A real-time pause lets loads started in onCreate post their results; 6 s of
				// looper time then runs timers such as a delayed start of the next screen.
				Thread.sleep(1500);
				shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
				System.out.println("== " + screen.getClass().getSimpleName());
				for (String text : AppTestSupport.texts(screen.getWindow().getDecorView()))
				{
					System.out.println("   " + text);
				}
				if (screen instanceof HomeActivity)
				{
					// the user opens the left menu of sections
					screen.findViewById(R.id.btn_sort).performClick();
					shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
					System.out.println("== HomeActivity, left menu");
					for (String text : AppTestSupport.texts(((HomeActivity) screen).getWindow().getDecorView()))
					{
						System.out.println("   " + text);
					}
				}
				// Only the first activity the screen started is followed, and it is built from
				// that Intent, so its extras reach it.
				Intent next = shadowOf(screen).getNextStartedActivity();
				screen = next == null ? null
						: (Activity) Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
								.asSubclass(Activity.class), next).setup().get();
			}
		}
		finally
		{
			StubServer.stop();
		}
	}
}
