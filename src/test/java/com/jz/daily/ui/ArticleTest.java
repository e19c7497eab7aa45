/*
 * Opens the article screen by its item id under Robolectric and checks what reaches the WebView:
 * the loaded HTML, and the javascript: calls recorded by the ShadowPage installed through @Config.
 * The helpers build the start intent, wait for the page, and pick out the last call of a named
 * page function. The first test follows one article through its related list, survey vote,
 * settings dialog and back to the cover. It then shows that a second article keeps those settings.
 * The other tests cover an article the server cannot give and a related link opened from a video
 * article.
 */
package com.jz.daily.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jz.daily.AppTestSupport;
import com.jz.daily.R;
import com.jz.daily.http.HttpClientUtils;
import com.jz.daily.stubserver.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** J6: an article, opened by its id the way the cover's ad and a notification open it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ArticleTest.ShadowPage.class)
public class ArticleTest
{
	/**
	 * Article texts, survey counts and related items come from the server behind this rule; one
	 * test stops it.
	 */
	@Rule
	public final TestRule server = AppTestSupport.server();

	/** Starts the article screen with the extras its caller gives (name, value pairs). */
	static TextDetailActivity open(Object... extras)
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextDetailActivity.class);
		// Extras come as name/value pairs; a trailing name with no value is ignored by the loop
		// condition.
		for (int i = 0; i + 1 < extras.length; i += 2)
		{
			// Integers go in as int extras and every other value as a String, so a value of any
			// other type fails the cast.
			if (extras[i + 1] instanceof Integer)
			{
				intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
			}
			else
			{
				intent.putExtra((String) extras[i], (String) extras[i + 1]);
			}
		}
		return Robolectric.buildActivity(TextDetailActivity.class, intent).setup().get();
	}

	/** The HTML the article loaded into its page, once loaded. */
	static String page(TextDetailActivity article)
	{
		WebView web = (WebView) article.findViewById(R.id.detail_webView);
		// loadDataWithBaseURL is called once the article's data is in; until then the shadow gives
		// null.
		AppTestSupport.waitUntil("the article's page", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	/** The page side of the article's WebView: it keeps every javascript: call the app sends (ShadowWebView keeps the last). */
	@Implements(WebView.class)
	public static class ShadowPage extends ShadowWebView
	{
		/**
		 * Test code reads this list inside waitUntil while the activity may still be calling
		 * loadUrl. A copy-on-write list lets it be read while it is added to.
		 */
		final List<String> calls = new CopyOnWriteArrayList<String>();

		@Implementation
		@Override
		protected void loadUrl(String url)
		{
			calls.add(url);
			// Passing on to the base shadow keeps its own last-url record as it was.
			super.loadUrl(url);
		}
	}

	/** Waits until the page has got a call of each named function. */
	static void pageCalls(WebView web, String... functions)
	{
		AppTestSupport.waitUntil("the page's " + Arrays.toString(functions), () -> {
			for (String f : functions)
			{
				// Every named function must have been called at least once.
				if (call(web, f) == null)
				{
					return false;
				}
			}
			return true;
		});
	}

	/** The last call of the function the page got. */
	static String call(WebView web, String function)
	{
		String last = null;
		for (String c : ((ShadowPage) Shadow.extract(web)).calls)
		{
			// Calls are matched by the "javascript:name(" prefix, so a function whose name only
			// starts the same does not match.
			if (c.startsWith("javascript:" + function + "("))
			{
				// The last match is kept, so a later setting replaces the earlier one in the
				// result.
				last = c;
			}
		}
		return last;
	}

	@Test
	public void articleShowsTheServersTextAndExtrasKeepsSettingsAndGoesBackToTheCover()
	{
		TextDetailActivity article = open("itemId", "1001");
		WebView web = (WebView) article.findViewById(R.id.detail_webView);
		pageCalls(web, "relateList", "setSurvey", "commentList");
		String html = page(article);
		// The base url is the app's asset folder, which local page resources resolve against.
		assertEquals("file:///android_asset/", shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
		assertTrue(html, html.contains("<p>4月2日，焦作市召开全市经济工作会议。</p><p>会议提出，今年全市生产总值增长9%左右。</p>"));
		// The first article shows the default 19px font with images on.
		assertTrue(html.contains("font-size: 19px") && html.contains("setImg(true)"));
		assertEquals("焦作市召开全市经济工作会议", ((TextView) article.findViewById(R.id.title)).getText().toString());
		assertEquals("稳中求进", ((TextView) article.findViewById(R.id.first_title)).getText().toString());
		assertEquals("焦作日报", ((TextView) article.findViewById(R.id.author)).getText().toString());
		// related articles of the same section, the survey and the liked comments, as the server gives them
		assertTrue(call(web, "relateList").contains("南水北调中线焦作段通过验收"));
		assertTrue(call(web, "setSurvey").contains("你最关心今年哪项民生工作？"));
		assertTrue(call(web, "commentList").contains("今年的目标很鼓舞人心！"));
		// the reader votes for the page's first choice (its inputs count from 1): the server counts 教育
		((TextDetailActivity.InJavaScriptSubmitSurvey) shadowOf(web).getJavascriptInterface("survey")).submit("1");
		AppTestSupport.waitUntil("the vote", () -> call(web, "showSurveyResult") != null);
		// The server's counts after the vote are read back as "13|8|5".
		assertEquals("13|8|5", HttpClientUtils.getSurvey("1001").getAnswer());

		// the settings dialog: big font and no-image mode go to the page at once
		article.findViewById(R.id.setting).performClick();
		Dialog settings = ShadowDialog.getLatestDialog();
		settings.findViewById(R.id.news_details_setting_font_big).performClick();
		// The big font choice sends size 26 to the page at once.
		assertEquals("javascript:setFontSize(26)", call(web, "setFontSize"));
		settings.findViewById(R.id.news_details_setting_pic_mode).performClick();
		// The picture mode choice sends setImg(false) at once.
		assertEquals("javascript:setImg(false)", call(web, "setImg"));

		// opened alone, back returns to the cover
		article.findViewById(R.id.back).performClick();
		// An article opened alone has no screen behind it, so back finishes it and starts the
		// cover.
		assertTrue(article.isFinishing());
		assertEquals(CoverPageActivity.class.getName(),
				shadowOf(article).getNextStartedActivity().getComponent().getClassName());

		// the settings are kept for the next article; a video article opened by id gets its video block
		String next = page(open("itemId", "1301"));
		assertTrue(next.contains("航拍镜头下的焦作新区。") && next.contains("window.video.playVideo()"));
		// The next article's page is built with the kept 26px font and no images.
		assertTrue(next.contains("font-size: 26px") && next.contains("setImg(false)"));
	}

	@Test
	public void articleTheServerCannotGiveKeepsItsPlaceholder()
	{
		// With the server stopped before opening, the article data cannot be loaded.
		StubServer.stop();
		TextDetailActivity article = open("itemId", "1003");
		AppTestSupport.waitUntil("the load to end",
				() -> article.findViewById(R.id.default_progressbar).getVisibility() == View.GONE);
		// With the load over, the placeholder background stays shown and the settings button is
		// not clickable.
		assertEquals(View.VISIBLE, article.findViewById(R.id.default_bg).getVisibility());
		assertFalse(article.findViewById(R.id.setting).isClickable());
	}

	@Test
	public void aRelatedArticleOfAVideoOpensAsItself()
	{
		TextDetailActivity video = open("itemId", "1013");
		page(video);
		WebView web = (WebView) video.findViewById(R.id.detail_webView);
		// The link is given to the WebViewClient the way a tap on a related item in the page would
		// give it.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "relative://id=1011");
		Intent related = shadowOf(video).getNextStartedActivity();
		assertEquals("1011", related.getStringExtra("itemId"));
		// The related item opens as type 1002, and no video extra is carried over from the video
		// article.
		assertEquals(1002, related.getIntExtra("type", -1));
		assertFalse(related.hasExtra("video"));
	}
}
