/*
 * Describes one cover image with its redirect target and showtimes count. It is Serializable with
 * a fixed id so it can be passed between screens; its int fields are 0 until set.
 */
package com.jz.daily.entey;

import java.io.Serializable;

/**
 * 封面页（启动图）
 */
public class CoverItemEntry implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String title;
	/**
	 * redirect_type is an int code stored as given; no meaning is given to its values in this
	 * class.
	 */
	private int redirect_type;
	private String redirect_url;
	private int showtimes;
	private String img;

	public void setId(int id) {
		this.id = id;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getRedirect_type() {
		return redirect_type;
	}
	public void setRedirect_type(int redirect_type) {
		this.redirect_type = redirect_type;
	}
	public String getRedirect_url() {
		return redirect_url;
	}
	public void setRedirect_url(String redirect_url) {
		this.redirect_url = redirect_url;
	}
	public int getShowtimes() {
		return showtimes;
	}
	public void setShowtimes(int showtimes) {
		this.showtimes = showtimes;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
}
