/*
 * One recommended app: AppCenterAdapter shows app_name as the row text, and download_url is
 * available to callers. It is Serializable with a fixed id.
 */
package com.jz.daily.entey;

import java.io.Serializable;

/**
 * 应用推荐条目
 */
public class RecommendEntry implements Serializable {
	private static final long serialVersionUID = 1L;
	private String app_id;
	private String app_name;
	private String avatar;
	private String description;
	private String download_url;
	private String img;

	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}
	public String getApp_name() {
		return app_name;
	}
	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * Returned as it was stored; it is not checked to be a valid link.
	 */
	public String getDownload_url() {
		return download_url;
	}
	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}
	public void setImg(String img) {
		this.img = img;
	}
}
