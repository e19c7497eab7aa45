/*
 * Checks the web login: Home's login entry opens a WebView page, the form answer's script calls
 * the app's JavaScript interface, and the login screen then finishes with a result that makes Home
 * show the user's name. submitLoginForm plays the WebView's part with a real HTTP request to the
 * stub server and a reflective call of the interface. Later starts of Home confirm the login with
 * the server, and a restarted server, which has forgotten its sessions, logs the user off. A
 * second test checks that only links to the login host load inside the page.
 */
package com.jz.daily.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** J18: the web login page's callback logs the user in, Home shows the name, and the next start checks it with the server. */
@RunWith(RobolectricTestRunner.class)
public class WebLoginTest
{
	@Rule
	public final TestRule server = AppTestSupport.server();

	/** The WebView's part: the user submits the page's form, and the answer page's script calls the "news" object. */
	private static void submitLoginForm(ShadowWebView web, String form) throws Exception
	{
		HttpURLConnection c = (HttpURLConnection) new URL(web.getLastLoadedUrl()).openConnection();
		c.setDoOutput(true);
		try (OutputStream o = c.getOutputStream())
		{
			o.write(form.getBytes(StandardCharsets.UTF_8));
		}
		String page = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		Matcher m = Pattern.compile("news\\.loginCallBack\\('(.*?)',(\\d+),'(.*?)',(\\d+),(\\d+),'(.*?)'\\)").matcher(page);
		// The page is the failure message, so a missing callback shows what came back.
		assertTrue(page, m.find());
		Object news = web.getJavascriptInterface("news");
		Method callBack = news.getClass().getMethod("loginCallBack", String.class, int.class, String.class, int.class,
				int.class, String.class);
		callBack.setAccessible(true);
		callBack.invoke(news, m.group(1), Integer.parseInt(m.group(2)), m.group(3), Integer.parseInt(m.group(4)),
				Integer.parseInt(m.group(5)), m.group(6));
	}

	private static TextView loginText(HomeActivity home)
	{
		return (TextView) home.findViewById(R.id.login);
	}

	@Test
	public void pageCallbackLogsInAndTheNextStartKeepsIt() throws Exception
	{
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.btn_account).performClick();
		loginText(home).performClick();
		// Home starts login for a result, so the request is kept to return that result later.
		ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, request.intent).setup().get();
		ShadowWebView web = shadowOf((WebView) login.findViewById(R.id.login_detail_webview));
		assertEquals("http://appapi.news.example:88/login", web.getLastLoadedUrl());

		submitLoginForm(web, "username=zhangsan&password=123456");
		assertTrue(login.isFinishing());
		// Hands the login screen's result code back to Home with no data, as the system would on
		// return.
		shadowOf(home).receiveResult(request.intent, shadowOf(login).getResultCode(), null);
		assertEquals("zhangsan", loginText(home).getText().toString());

		// A new Home stands for the next app start, which checks the stored login with the server.
		HomeActivity next = Robolectric.buildActivity(HomeActivity.class).setup().get();
		AppTestSupport.waitUntil("the server's login check", () -> "zhangsan".equals(loginText(next).getText().toString()));
		assertTrue(UserManager.isLogined(App.getInstance()));

		// the server forgets its sessions when it restarts: the next start logs the user off
		StubServer.stop();
		AppTestSupport.startServer();
		HomeActivity third = Robolectric.buildActivity(HomeActivity.class).setup().get();
		AppTestSupport.waitUntil("the server's login check", () -> !UserManager.isLogined(App.getInstance()));
		assertEquals("登录", loginText(third).getText().toString());
	}

	@Test
	public void linksToOtherSitesOpenInTheBrowserNotInTheLoginPage()
	{
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		WebView view = (WebView) login.findViewById(R.id.login_detail_webview);
		ShadowWebView web = shadowOf(view);
		// A link on the login host loads inside the view.
		web.getWebViewClient().shouldOverrideUrlLoading(view, "http://appapi.news.example:88/profile");
		assertEquals("http://appapi.news.example:88/profile", web.getLastLoadedUrl());
		web.getWebViewClient().shouldOverrideUrlLoading(view, "http://www.example.org/");
		// A link to another site leaves the loaded URL unchanged and starts a browser ACTION_VIEW
		// intent instead.
		assertEquals("http://appapi.news.example:88/profile", web.getLastLoadedUrl());
		Intent browser = shadowOf(login).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.example.org/", browser.getDataString());
	}
}
