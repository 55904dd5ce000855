/*
 * Plain mutable holder for one notification's text and its creation time; the fields hold null and
 * 0 until set.
 */
package oms.mmc.model;

/**
 * 通知中心的一条: 内容与创建时间(秒)
 */
public class NotificationInfo {
	private String text;
	private long createAt;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public long getCreateAt() {
		return createAt;
	}

	public void setCreateAt(long createAt) {
		this.createAt = createAt;
	}
}
