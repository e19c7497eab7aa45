/*
 * Exposes the stored push on/off switch: initPush does nothing, and isPushOpen reads the
 * push_enable preference, which is false when never set.
 */
package com.jz.daily.manager;

import android.content.Context;

import com.jz.daily.util.PreferenceUtils;

/**
 * 推送设置（开关保存在 push_enable，由首页侧滑菜单的推送开关写入）
 */
public class PushSettingManager {
	private static final String PUSH_ENABLE = "push_enable";

	/**
	 * 启动时初始化推送。本项目没有推送服务（接收推送的服务、广播都不存在），这里无事可做。
	 */
	public static void initPush(Context context) {
	}

	/**
	 * 推送是否打开，默认关闭（与首页开关的初始状态一致）
	 */
	public static boolean isPushOpen(Context context) {
		return PreferenceUtils.getBoolPreference(PUSH_ENABLE, false, context);
	}
}
