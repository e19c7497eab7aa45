/*
 * Runs the account path against the stub server. RegisterActivity is reached from LoginActivity's
 * register button and posts a new user, which the server keeps in its users records. LoginActivity
 * then logs in with that user. The login helper waits on toasts, so each answer is read from
 * ShadowToast. A successful login stores the user in preferences and UserManager, which the last
 * assertions read.
 */
package com.jz.daily.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jz.daily.AppTestSupport;
import com.jz.daily.R;
import com.jz.daily.base.App;
import com.jz.daily.manager.UserManager;
import com.jz.daily.stubserver.StubServer;
import com.jz.daily.util.PreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** J19: a user registered from the login screen is stored by the server and can log in; a wrong password fails. */
@RunWith(RobolectricTestRunner.class)
public class LoginRegisterTest
{
	@Rule
	public final TestRule server = AppTestSupport.server();

	private static void type(Activity a, int id, String text)
	{
		((TextView) a.findViewById(id)).setText(text);
	}

	private static LoginActivity login(String name, String password)
	{
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.username, name);
		type(login, R.id.password, password);
		// Clearing earlier toasts makes the wait below end only on this click's answer. Without
		// it, the registration toast would satisfy the wait at once.
		ShadowToast.reset();
		login.findViewById(R.id.login).performClick();
		AppTestSupport.waitUntil("the login answer", () -> ShadowToast.getTextOfLatestToast() != null);
		return login;
	}

	@Test
	public void registeredUserLogsInAndAWrongPasswordFails()
	{
		LoginActivity start = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The register button starts RegisterActivity. Its intent is taken from the queue and used
		// to build the screen.
		start.findViewById(R.id.register).performClick();
		Intent next = shadowOf(start).getNextStartedActivity();
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
		type(register, R.id.user_name, "王五_2024");
		type(register, R.id.password, "wangwu88");
		type(register, R.id.re_password, "wangwu88");
		type(register, R.id.mail, "wangwu@example.com");
		((CheckBox) register.findViewById(R.id.cb)).setChecked(true);
		register.findViewById(R.id.commit).performClick();
		// The screen finishes once the server has accepted the user, so finishing marks the end of
		// the request.
		AppTestSupport.waitUntil("the registration", register::isFinishing);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		// The newest users record is the one just posted.
		Map<String, Object> stored = StubServer.records("users").get(StubServer.records("users").size() - 1);
		assertEquals("王五_2024", stored.get("name"));
		assertEquals("wangwu@example.com", stored.get("email"));

		LoginActivity wrong = login("王五_2024", "wangwu99");
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
		// A failed login leaves the screen open and stores no user.
		assertFalse(wrong.isFinishing());
		assertFalse(UserManager.isLogined(App.getInstance()));

		LoginActivity right = login("王五_2024", "wangwu88");
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(right.isFinishing());
		// A successful login hands LOGIN_RESULT_CODE back as the result for the caller.
		assertEquals(LoginActivity.LOGIN_RESULT_CODE, shadowOf(right).getResultCode());
		assertTrue(UserManager.isLogined(App.getInstance()));
		// The record's id is read as Number because its boxed type is not fixed. The saved user_id
		// must match it.
		assertEquals(((Number) stored.get("id")).intValue(), PreferenceUtils.getIntPreference("user_id", 0, App.getInstance()));
		assertEquals("王五_2024", UserManager.getUserName(App.getInstance()));
	}
}
