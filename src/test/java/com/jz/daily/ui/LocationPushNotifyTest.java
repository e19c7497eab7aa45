/*
 * Covers three App behaviours: the city derived from the device's last known position, the push
 * toggle in Home's right-hand menu, and the target of a notification raised by
 * PeopleNotificationManager. inJiaozuo plants a GPS fix in the shadow LocationManager before any
 * Home is built, so the lookup Home starts finds it. The push state is kept by PushSettingManager
 * across Home instances. Notifications are read back from the shadow NotificationManager together
 * with their saved content intents.
 */
package com.jz.daily.ui;

import static com.jz.daily.AppTestSupport.texts;
import static com.jz.daily.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.jz.daily.AppTestSupport;
import com.jz.daily.R;
import com.jz.daily.stubserver.StubServer;
import com.jz.daily.base.App;
import com.jz.daily.entey.NewsItem;
import com.jz.daily.http.HttpClientUtils;
import com.jz.daily.manager.PeopleNotificationManager;
import com.jz.daily.manager.PushSettingManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** J27: Home's city from the position, Home's push toggle, and a push notification that opens its item. */
@RunWith(RobolectricTestRunner.class)
public class LocationPushNotifyTest
{
	@Rule
	public final TestRule server = AppTestSupport.server();

	/** The device's last known position: Jiaozuo, nearest to the 河南 local section in the data set. */
	private static App inJiaozuo()
	{
		App app = App.getInstance();
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(35.21);
		here.setLongitude(113.24);
		here.setTime(System.currentTimeMillis());
		// The fix goes in before a Home is created, so the first location lookup already sees it.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		return app;
	}

	/** A new Home with its right-hand menu open; returns the push toggle. */
	private static View pushToggle()
	{
		// Each call builds a new Home, so a second call shows the toggle as restored from the
		// stored setting.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.btn_account).performClick();
		return home.findViewById(R.id.push_arrow);
	}

	private static int background(View v)
	{
		// Robolectric records the drawable resource a background was created from, which lets the
		// test tell the on and off images apart.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	@Test
	public void cityFromPositionPushToggleAndNotification()
	{
		App app = inJiaozuo();
		View push = pushToggle();
		waitUntil("the located city", () -> app.getCity() != null);
		assertEquals("河南", app.getCity());

		// the toggle starts off; on is kept for the next Home, and a tap there turns it off again
		assertFalse(PushSettingManager.isPushOpen(app));
		push.performClick();
		assertTrue(PushSettingManager.isPushOpen(app));
		// A new Home reads the setting kept by the first tap and draws the on image.
		push = pushToggle();
		assertEquals(R.drawable.on, background(push));
		push.performClick();
		assertFalse(PushSettingManager.isPushOpen(app));
		assertEquals(R.drawable.off, background(push));

		// a push about the 两会 topic (item 1005 of 要闻, redirect_type 3 to topic 701): its tap opens the topic
		ArrayList<NewsItem> pushed = new ArrayList<NewsItem>();
		// Only item 1005 of list 101 is kept, so exactly one item is passed and one notification
		// is expected.
		for (NewsItem item : HttpClientUtils.getNewsList(app, "101", "1", 0))
		{
			if ("1005".equals(item.getItem_id()))
			{
				pushed.add(item);
			}
		}
		PeopleNotificationManager.showPushNotify(app, pushed, "焦作日报", "专题：2014全国两会");
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("焦作日报", n.extras.getString(Notification.EXTRA_TITLE));
		// getSavedIntent returns the intent wrapped in the PendingIntent, so its target and
		// topicId can be checked without firing it.
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(TopicListActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("701", open.getStringExtra("topicId"));
		Activity topic = Robolectric.buildActivity(TopicListActivity.class, open).setup().get();
		// The topic list fills from the server in the background, so the test polls the texts of
		// the decor view.
		waitUntil("the topic", () -> texts(topic.getWindow().getDecorView()).contains("政府工作报告解读"));
		assertTrue(texts(topic.getWindow().getDecorView()).contains("两会特别报道"));
	}

	@Test
	public void aPushOfAnotherRedirectTypeOpensHome()
	{
		// Only redirect_type is set; every other field of the item keeps its default.
		NewsItem other = new NewsItem();
		other.setRedirect_type(5);
		App app = App.getInstance();
		PeopleNotificationManager.showPushNotify(app, new ArrayList<NewsItem>(Arrays.asList(other)), "焦作日报", "今日要闻");
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		assertEquals(HomeActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void noGeocoderAnswerMeansBeijing()
	{
		// The server is stopped before locating, so the city lookup gets no answer and the 北京
		// fallback applies.
		StubServer.stop();
		App app = inJiaozuo();
		pushToggle();
		waitUntil("the located city", () -> app.getCity() != null);
		assertEquals("北京", app.getCity());
	}
}
