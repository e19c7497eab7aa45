/*
 * Exercises the settings screen end to end: the two Wi-Fi switches and the broadcasts they send,
 * cache size and clearing, font size as applied to an article page, the about version, feedback
 * submission and the update download. Screens are chained with follow, which consumes the next
 * started intent, checks its target and builds that activity from it. The update test runs the
 * offer from Home first, then deletes the downloaded file so the settings route has to download it
 * again. The last test checks that the download dialog closes when its screen is destroyed.
 */
package com.jz.daily.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.jz.daily.AppTestSupport;
import com.jz.daily.R;
import com.jz.daily.base.App;
import com.jz.daily.manager.PeopleUpdateManager;
import com.jz.daily.manager.SettingManager;
import com.jz.daily.stubserver.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** J16: the settings screen from Home's right menu: switches, cache, font size, feedback, about and the update. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest
{
	@Rule
	public final TestRule server = AppTestSupport.server();

	/**
	 * Returns the controller instead of the activity so a caller can drive its lifecycle later, as
	 * with pause and resume below.
	 */
	private static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> cls)
	{
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup();
	}

	/**
	 * The account button opens the menu that holds the settings button, so the two clicks must
	 * come in this order.
	 */
	private static ActivityController<SettingActivity> openSettings(HomeActivity home)
	{
		home.findViewById(R.id.btn_account).performClick();
		home.findViewById(R.id.settingBtn).performClick();
		return follow(home, SettingActivity.class);
	}

	private static String text(Activity a, int id)
	{
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void settingsAreKeptAndUsed() throws Exception
	{
		App app = App.getInstance();
		File cached = new File(app.getCacheDir(), "list/news.json");
		cached.getParentFile().mkdirs();
		// 300000 zero bytes: 300000 / 1048576 is about 0.286, shown as 0.29MB.
		Files.write(cached.toPath(), new byte[300000]);
		ActivityController<SettingActivity> controller = openSettings(
				Robolectric.buildActivity(HomeActivity.class).setup().get());
		SettingActivity setting = controller.get();
		assertEquals("0.29MB", text(setting, R.id.cache_size));

		// The asserts expect both switches to be off before these clicks, so each click turns one
		// on.
		setting.findViewById(R.id.switchWifiAuto).performClick();
		setting.findViewById(R.id.switchWifiImg).performClick();
		assertTrue(SettingManager.getWifiAutoDownload(app));
		assertTrue(SettingManager.getWifiDownloadImage(app));
		List<String> broadcasts = new ArrayList<String>();
		// Gathers the actions of every broadcast sent through the application so far, in order.
		for (Intent i : shadowOf(app).getBroadcastIntents())
		{
			broadcasts.add(i.getAction());
		}
		assertTrue(broadcasts.contains("com.people.wifiautodl_news") && broadcasts.contains("com.people.wifiautodl_listen"));

		setting.findViewById(R.id.clearCache).performClick();
		// Clearing is asynchronous; the label turning 0MB is the signal to check the file.
		AppTestSupport.waitUntil("the cache cleared", () -> "0MB".equals(text(setting, R.id.cache_size)));
		assertFalse(cached.exists());

		setting.findViewById(R.id.contentSize).performClick();
		follow(setting, FontSizeActivity.class).get().findViewById(R.id.fontsize0).performClick();
		// Coming back to the settings screen is what makes it show the chosen size, so the label
		// is read only after resume.
		controller.pause().resume();
		assertEquals("大", text(setting, R.id.fontSizeTv));
		// An article built directly from these extras shows whether the chosen font size reaches
		// the HTML handed to the WebView.
		Intent article = new Intent(app, TextDetailActivity.class).putExtra("type", 1002).putExtra("itemId", "1001")
				.putExtra("fragment", 1).putExtra("attribute", 1);
		TextDetailActivity detail = Robolectric.buildActivity(TextDetailActivity.class, article).setup().get();
		WebView page = (WebView) detail.findViewById(R.id.detail_webView);
		AppTestSupport.waitUntil("the article", () -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("font-size: 26px"));

		setting.findViewById(R.id.about).performClick();
		// follow builds AboutActivity from the intent the about click started.
		assertEquals("版本1.0", text(follow(setting, AboutActivity.class).get(), R.id.setting_about_layout_tv_version));
	}

	@Test
	public void feedbackIsStoredAndAnEmptyTextRefused()
	{
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.feedback).performClick();
		FeedbackActivity feedback = follow(setting, FeedbackActivity.class).get();
		((TextView) feedback.findViewById(R.id.messageEt)).setText("   ");
		feedback.findViewById(R.id.commit).performClick();
		assertEquals("提交内容不完整", ShadowToast.getTextOfLatestToast());
		// Whitespace-only text counts as empty: nothing reaches the server.
		assertTrue(StubServer.records("feedbacks").isEmpty());

		((TextView) feedback.findViewById(R.id.messageEt)).setText("希望增加夜间模式");
		((TextView) feedback.findViewById(R.id.contactEt)).setText("13800000000");
		feedback.findViewById(R.id.commit).performClick();
		// The screen finishes once the server has answered.
		AppTestSupport.waitUntil("the feedback sent", feedback::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		Map<String, Object> stored = StubServer.records("feedbacks").get(0);
		assertEquals("希望增加夜间模式", stored.get("content"));
		assertEquals("13800000000", stored.get("contact"));
	}

	@Test
	public void theOfferedUpdateIsDownloadedAndHandedToTheInstaller()
	{
		File apk = new File(App.getInstance().getExternalCacheDir(), "jzdaily_2.0.apk");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Advancing the main looper's clock by the manager's delay lets Home's delayed update
		// check run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PeopleUpdateManager.DELAY_LOAD_TIME));
		// Dialogs without an update button, such as a progress one, are skipped; only the offer
		// has one.
		AppTestSupport.waitUntil("Home's update offer", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.update) != null);
		Dialog offer = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) offer.findViewById(R.id.content)).getText().toString().contains("新增听新闻"));
		offer.findViewById(R.id.update).performClick();
		AppTestSupport.waitUntil("the installer", () -> shadowOf(home).peekNextStartedActivity() != null);
		assertInstalls(shadowOf(home).getNextStartedActivity(), apk);

		// Deleting the file makes the settings route download it again, so assertInstalls' exists
		// check proves a second download.
		apk.delete();
		SettingActivity setting = openSettings(home).get();
		setting.findViewById(R.id.update).performClick();
		AppTestSupport.waitUntil("the installer", () -> shadowOf(setting).peekNextStartedActivity() != null);
		assertInstalls(shadowOf(setting).getNextStartedActivity(), apk);
		// The toast may come after the installer intent, hence a separate wait.
		AppTestSupport.waitUntil("the download done", () -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * The intent must point at the downloaded file as an APK, and the file must exist.
	 */
	private static void assertInstalls(Intent install, File apk)
	{
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertTrue(apk.exists());
	}

	@Test
	public void leavingWhileTheUpdateDownloadsClosesItsDialog()
	{
		ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
		settings.get().findViewById(R.id.update).performClick();
		// The first dialog is the update check; the download's dialog is whichever one replaces
		// it.
		Dialog checking = ShadowDialog.getLatestDialog();
		AppTestSupport.waitUntil("the download's dialog", () -> ShadowDialog.getLatestDialog() != checking);
		Dialog download = ShadowDialog.getLatestDialog();
		settings.pause().stop().destroy();
		assertFalse(download.isShowing());
	}
}
