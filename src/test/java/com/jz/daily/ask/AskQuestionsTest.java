/*
 * Drives the question form on Home's ask tab end to end. Each submit attempt is checked against
 * the toast that names the first missing field. Each picker is built from the Intent the form
 * started, then tapped, and its result is handed back with receiveResult, because Robolectric does
 * not deliver activity results by itself. The city and unit pickers show forums the app stores in
 * its database, which forumsUnder reads directly. After the photo is cropped and the form is sent,
 * the new StubServer record is compared field by field, and its attachment is fetched and compared
 * byte for byte with the image file the app wrote.
 */
package com.jz.daily.ask;

import static com.jz.daily.AppTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jz.daily.AppTestSupport;
import com.jz.daily.R;
import com.jz.daily.dao.DBOpenHelper;
import com.jz.daily.dao.Tables;
import com.jz.daily.entey.Forum;
import com.jz.daily.fragment.HomeScreen;
import com.jz.daily.stubserver.StubServer;
import com.jz.daily.ui.HomeActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** J23 我要提问: forum through the city and unit pickers, domain, type, rules and a photo, then submit. */
@RunWith(RobolectricTestRunner.class)
public class AskQuestionsTest
{
	@Rule
	public final TestRule server = AppTestSupport.server();

	@Before
	public void closeDatabase()
	{
		DBOpenHelper.closeDB(); // the shared connection may still be open on an earlier test's files
	}

	/**
	 * setup() runs the lifecycle up to resumed and visible, so the screen's start-up loads have
	 * begun when it returns.
	 */
	static <T extends Activity> T open(Class<T> cls, Intent intent)
	{
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Home's 问政 tab as the launcher opens it: taps one of its buttons and opens the screen cls it starts. */
	static <T extends Activity> T fromAskTab(int button, Class<T> cls)
	{
		HomeActivity home = HomeScreen.start();
		HomeScreen.tab(home, R.id.main_tab_ask).findViewById(button).performClick();
		Intent started = shadowOf(home).getNextStartedActivity();
		// Fails at once if the button started another screen, instead of building the wrong class
		// from the Intent.
		assertEquals(cls.getName(), started.getComponent().getClassName());
		return open(cls, started);
	}

	/** Clicks a view and returns the screen it starts. */
	static Intent click(Activity a, int id)
	{
		a.findViewById(id).performClick();
		// Returns null when the click started nothing; callers rely on the view having started a
		// screen.
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * Depth-first search that returns the first ListView in the tree, or null when there is none.
	 */
	static ListView listIn(View v)
	{
		if (v instanceof ListView)
		{
			return (ListView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
		{
			ListView l = listIn(((ViewGroup) v).getChildAt(i));
			if (l != null)
			{
				return l;
			}
		}
		return null;
	}

	/** Waits for the row named name (a Forum or an AskSort) and taps it. */
	static void tap(Activity a, String name)
	{
		ListView lv = listIn(a.findViewById(android.R.id.content));
		// Background loads fill the list, so the row may not exist yet; row is searched again
		// after the wait because positions can change while loading.
		waitUntil(name, () -> row(lv, name) >= 0);
		lv.performItemClick(null, row(lv, name), 0);
	}

	private static int row(ListView lv, String name)
	{
		for (int i = 0; i < lv.getCount(); i++)
		{
			String item = String.valueOf(lv.getItemAtPosition(i)); // Forum [.., name=.., ..] or AskSort [.., name=..]
			// The name must be followed by a comma or the closing bracket in the item's toString,
			// so a name that only begins a longer name is not matched; -1 means no row yet.
			if (item.contains("name=" + name + ",") || item.endsWith("name=" + name + "]"))
			{
				return i;
			}
		}
		return -1;
	}

	static List<String> forumsUnder(int fup)
	{
		List<String> names = new ArrayList<String>();
		// Reads the forums whose parent id is fup from the app's database, passing the id as a
		// string; the shared connection is closed again afterwards so the app reopens it itself.
		for (Forum f : Tables.ForumTable.quireSingle(DBOpenHelper.getDB(RuntimeEnvironment.getApplication()), "" + fup))
		{
			names.add(f.getName());
		}
		DBOpenHelper.closeDB();
		return names;
	}

	private static void refused(Activity ask, String why)
	{
		ask.findViewById(R.id.btn_next).performClick();
		// Every refusal shows a toast and keeps the form open; only the latest toast's text is
		// checked.
		assertEquals(why, ShadowToast.getTextOfLatestToast());
	}

	private static void type(Activity a, int id, String text)
	{
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Picks name in SortActivity opened from the row id; returns the picker's title. */
	private static String sort(Activity ask, int id, String name)
	{
		Intent pick = click(ask, id);
		Activity sort = open(SortActivity.class, pick);
		tap(sort, name);
		// The picker's result reaches the form only through this call; the returned title is read
		// from the picker screen itself.
		shadowOf(ask).receiveResult(pick, shadowOf(sort).getResultCode(), shadowOf(sort).getResultIntent());
		return ((TextView) sort.findViewById(R.id.tv_title)).getText().toString();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void asksAQuestionWithAPhoto() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		// This device id is later expected as the stored record's mobile field.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000009");
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(35.21);
		here.setLongitude(113.25);
		here.setTime(System.currentTimeMillis());
		// A fresh last-known GPS fix lets the city picker locate the phone and show its city.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		// Record count before submitting; the new question is expected at exactly this index
		// afterwards.
		int stored = StubServer.records("threads").size();

		Activity ask = fromAskTab(R.id.ask_questions_layout, AskQuestionsActivity.class);
		refused(ask, "请填写提问标题!");
		type(ask, R.id.title_et, "小区附近缺少公共厕所");
		refused(ask, "请填写提问内容!");
		type(ask, R.id.content_et, "解放区某小区附近没有公共厕所，居民和游客都很不方便，建议增设。");
		refused(ask, "请选择领导!");

		// 发送至: the city where the phone is (from the position), then one of its units
		Intent pickCity = click(ask, R.id.to_layout);
		Activity city = open(SelectForumCityActivity.class, pickCity);
		TextView located = (TextView) city.findViewById(R.id.tv_select_city_name);
		// Waits for both the located label and the three top-level forums in the database, since
		// they arrive by separate loads.
		waitUntil("the located city", () -> "河南".equals(located.getText().toString()) && forumsUnder(0).size() == 3);
		assertEquals(Arrays.asList("河南", "郑州", "洛阳"), forumsUnder(0));
		located.performClick();
		Intent pickUnit = shadowOf(city).getNextStartedActivity();
		Activity unit = open(SelectForumActivity.class, pickUnit);
		tap(unit, "焦作市教育局");
		assertEquals(Arrays.asList("焦作市公安局", "焦作市教育局", "焦作市交通运输局"), forumsUnder(10));
		// The unit's result goes to the city picker, which must then finish along with the unit;
		// the form below gets a null data Intent yet must still show the unit, so the choice
		// cannot depend on that result's extras.
		shadowOf(city).receiveResult(pickUnit, shadowOf(unit).getResultCode(), shadowOf(unit).getResultIntent());
		assertTrue(unit.isFinishing() && city.isFinishing());
		shadowOf(ask).receiveResult(pickCity, shadowOf(city).getResultCode(), null);
		assertEquals("焦作市教育局", ((TextView) ask.findViewById(R.id.to_tv)).getText().toString());

		refused(ask, "请选择主题领域!");
		assertEquals("选择领域", sort(ask, R.id.domain_layout, "交通"));
		refused(ask, "请选择主题类别!");
		assertEquals("选择类型", sort(ask, R.id.types_layout, "建议"));

		// 发帖规则: agreeing keeps the question open
		Intent rules = click(ask, R.id.release_rules_for_questions);
		Activity r = open(ReleaseRulesForQuestionActivity.class, rules);
		r.findViewById(R.id.release_rules_for_questions_agree_btn).performClick();
		shadowOf(ask).receiveResult(rules, shadowOf(r).getResultCode(), null);
		// Agreeing to the rules must leave the form open rather than finishing it.
		assertFalse(ask.isFinishing());

		// a photo from the gallery, cropped
		ask.findViewById(R.id.upload_img).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.add_by_gallery).performClick();
		Intent gallery = shadowOf(ask).getNextStartedActivity();
		// The gallery returns a content Uri, after which the form must start a crop Intent.
		shadowOf(ask).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(ask).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		// The crop result carries a 100x100 red bitmap in the "data" extra.
		shadowOf(ask).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));

		type(ask, R.id.name_et, "王五");
		type(ask, R.id.phone_et, "13900000000");
		// Nothing may reach the server before the final submit, not even after all the pickers.
		assertEquals(stored, StubServer.records("threads").size());
		ask.findViewById(R.id.btn_next).performClick();
		// Sending runs in the background; the form finishing is the sign it succeeded.
		waitUntil("the question sent", ask::isFinishing);
		assertEquals("发送成功！", ShadowToast.getTextOfLatestToast());

		Map<String, Object> t = StubServer.records("threads").get(stored);
		assertEquals("小区附近缺少公共厕所", t.get("subject"));
		assertEquals("解放区某小区附近没有公共厕所，居民和游客都很不方便，建议增设。", t.get("content"));
		// The four ids are joined into one string, so a failure shows all of them at once.
		assertEquals("fid 12 domain 2 type 3 state 0", "fid " + t.get("fid") + " domain " + t.get("domainId") + " type " + t.get("typeId")
				+ " state " + t.get("state"));
		assertEquals("860000000000009", t.get("mobile"));
		assertEquals("王五|13900000000", t.get("info"));
		try (InputStream in = new URL((String) t.get("attachment")).openStream())
		{
			// temp2.jpg in external storage must be non-empty and identical to the bytes the
			// server received.
			byte[] sent = Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "temp2.jpg").toPath());
			assertTrue(sent.length > 0);
			assertArrayEquals(sent, in.readAllBytes());
		}
	}
}
