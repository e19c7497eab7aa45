/*
 * Keeps the login state of two microblog accounts in app preferences, each as three string
 * entries: a token, a screen name and an avatar. The save methods write all three from a Section,
 * the getters read each back with null as the default, and the logout methods remove them. A
 * platform counts as logged in only while its token entry exists. getSnsSection rebuilds a Section
 * from those stored values so callers can handle either account through one type.
 */
package com.jz.daily.util;

import com.jz.daily.base.App;
import com.jz.daily.model.Section;
import com.jz.daily.model.SectionType;

public class AccountMgr
{
	/**
	 * Only the token key is checked, so a stored screen name or avatar without a token still reads
	 * as logged out.
	 */
	public static boolean isSinaLogged(){
		return PreferenceUtils.isStringExist("token_sina", App.getInstance());
	}
	
	/**
	 * 腾讯微博是否登录了
	 * @return
	 */
	public static boolean isQQLogged(){
		return PreferenceUtils.isStringExist("token_qq", App.getInstance());
	}
	
	/**
	 * 获得新浪账号的唯一标识
	 * @return
	 */
	public static String getSinaToken(){
		return PreferenceUtils.getStringPreference("token_sina", null, App.getInstance());
	}
	
	
	public static String getSinaScreenName(){
		return PreferenceUtils.getStringPreference("screen_name_sina", null, App.getInstance());
	}
	
	public static String getSinaAvatar(){
		return PreferenceUtils.getStringPreference("avatar_sina", null, App.getInstance());
	}
	
	
	/**
	 * 获得腾讯账号的唯一标识
	 * @return
	 */
	public static String getQQToken(){
		return PreferenceUtils.getStringPreference("token_qq", null, App.getInstance());
	}
	
	
	
	public static String getQQScreenName(){
		return PreferenceUtils.getStringPreference("screen_name_qq", null, App.getInstance());
	}
	
	public static String getQQAvatar(){
		return PreferenceUtils.getStringPreference("avatar_qq", null, App.getInstance());
	}
	
	
	
	
	
	
	
	/**
	 * 保存新浪微博登录帐号信息
	 * @param section 包含标识、昵称和头像的账号信息
	 */
	public static void saveSinaToken(Section section){
		
		// The Section id is stored as the token, which is the key getSinaToken and isSinaLogged
		// depend on.
		PreferenceUtils.saveStringPreference("token_sina", section.getId(), App.getInstance());
		PreferenceUtils.saveStringPreference("screen_name_sina", section.getScreenName(), App.getInstance());
		PreferenceUtils.saveStringPreference("avatar_sina", section.getAvatar(), App.getInstance());
	}
	
	public static void saveQQToken(Section section){
		
		// Same three-key layout as the Sina save, under the "_qq" keys.
		PreferenceUtils.saveStringPreference("token_qq", section.getId(), App.getInstance());
		PreferenceUtils.saveStringPreference("screen_name_qq", section.getScreenName(), App.getInstance());
		PreferenceUtils.saveStringPreference("avatar_qq", section.getAvatar(), App.getInstance());
	}
	
	
	
	
	
	/**
	 * Removes all three entries, so isSinaLogged turns false and each getter falls back to null.
	 */
	public static void logoutSina(){
		PreferenceUtils.removePreference("token_sina");
		PreferenceUtils.removePreference("screen_name_sina");
		PreferenceUtils.removePreference("avatar_sina");
	}
	
	public static void logoutQQ(){
		PreferenceUtils.removePreference("token_qq");
		PreferenceUtils.removePreference("screen_name_qq");
		PreferenceUtils.removePreference("avatar_qq");
	}
	
	/**
	 * The two accounts use separate keys, so clearing Sina first and QQ second gives the same
	 * result as the reverse order.
	 */
	public static void logoutAllAccount(){
		logoutSina();
		logoutQQ();
	}
	
	
	/**
	 * 获得微博的section
	 * @param type
	 * @return
	 */
	public static Section getSnsSection(SectionType type)
	{
		Section snsSection = new Section();
		if (type == SectionType.SINA){
			// When that account is not logged in, each getter returns null, so the id, avatar and
			// screen name are null too.
			snsSection.setId(getSinaToken());
			snsSection.setAvatar(getSinaAvatar());
			snsSection.setScreenName(getSinaScreenName());
			snsSection.setTitle("新浪微博");
		}
		else if (type == SectionType.QQ){
			snsSection.setId(getQQToken());
			snsSection.setAvatar(getQQAvatar());
			snsSection.setScreenName(getQQScreenName());
			snsSection.setTitle("腾讯微博");
		}
		
		// Set for every type, including one that matches neither branch; such a section comes back
		// with its id, avatar, screen name and title left unset.
		snsSection.setSectionType(type);
		return snsSection;
	}
	
}
