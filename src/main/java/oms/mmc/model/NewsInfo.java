/*
 * Plain mutable holder pairing a title string with a Drawable image; both fields stay null until
 * their setters are called.
 */
package oms.mmc.model;

import android.graphics.drawable.Drawable;

/**
 * 资讯画廊的一条: 标题与图片
 */
public class NewsInfo {
	private String title;
	private Drawable photo;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Drawable getPhoto() {
		return photo;
	}

	public void setPhoto(Drawable photo) {
		this.photo = photo;
	}
}
