/*
 * Checks the account screen under Robolectric, reached from the settings screen's account entry.
 * One row's icon button authorizes the SinaWeibo platform of ShareSDK, then removes it, with the
 * toast, the platform's isValid and the row icon checked each time. The other row's button opens
 * RmLoginActivity, where a wrong password is refused and the right one binds and closes the
 * screen; DmSnsManager.isLoginRM then reports the binding from either screen.
 */
package com.jz.daily.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jz.daily.AppTestSupport;
import com.jz.daily.R;
import com.jz.daily.manager.DmSnsManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.sina.weibo.SinaWeibo;

/** J17: the account screen binds and unbinds Sina weibo and binds 人民微博 through its login screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest
{
	@Rule
	public final TestRule server = AppTestSupport.server();

	/**
	 * The resource id the icon's drawable was made from tells the auth and unauth icons apart.
	 */
	private static int icon(ImageView v)
	{
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	private static void rmLogin(RmLoginActivity rm, String name, String password)
	{
		((TextView) rm.findViewById(R.id.rm_username)).setText(name);
		((TextView) rm.findViewById(R.id.rm_password)).setText(password);
		// Clearing the toasts first makes the wait below end on this submit's answer, not an
		// earlier one.
		ShadowToast.reset();
		rm.findViewById(R.id.rm_sub_button).performClick();
		AppTestSupport.waitUntil("the 人民微博 answer", () -> ShadowToast.getTextOfLatestToast() != null);
	}

	@Test
	public void sinaBindsAndUnbindsAndRmLoginIsKept()
	{
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.accountManager).performClick();
		AccountManagerActivity accounts = Robolectric.buildActivity(AccountManagerActivity.class,
				shadowOf(setting).getNextStartedActivity()).setup().get();
		// Idling lets the ListView lay out its rows as children.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) accounts.findViewById(R.id.listview);
		// The row's icon button is found by view id 0; the 人民微博 row's button below has view id 1.
		ImageView sina = (ImageView) list.getChildAt(0).findViewById(0);
		assertEquals(R.drawable.auth, icon(sina));

		sina.performClick();
		// Authorizing runs off the main thread, so the test waits for its success toast.
		AppTestSupport.waitUntil("the Sina authorize", () -> "授权成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(new SinaWeibo(accounts).isValid());
		assertEquals(R.drawable.unauth, icon(sina));
		sina.performClick();
		// Removing the authorization needs no wait; its toast is already there after the click.
		assertEquals("取消授权成功", ShadowToast.getTextOfLatestToast());
		assertFalse(new SinaWeibo(accounts).isValid());
		assertEquals(R.drawable.auth, icon(sina));

		list.getChildAt(1).findViewById(1).performClick();
		Intent next = shadowOf(accounts).getNextStartedActivity();
		assertEquals(RmLoginActivity.class.getName(), next.getComponent().getClassName());
		RmLoginActivity rm = Robolectric.buildActivity(RmLoginActivity.class, next).setup().get();
		rmLogin(rm, "rmuser", "wrong");
		// A wrong password shows the failure toast and binds nothing.
		assertEquals("验证失败！", ShadowToast.getTextOfLatestToast());
		assertFalse(DmSnsManager.isLoginRM(rm));
		rmLogin(rm, "rmuser", "rm123456");
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		assertTrue(rm.isFinishing());
		// The binding made in the login screen is visible from the account screen's context too.
		assertTrue(DmSnsManager.isLoginRM(accounts));
	}
}
