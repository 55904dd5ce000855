/*
 * Plain data holder for one message, filled through setters. Nothing is validated, and createAt is
 * kept as given text, not parsed.
 */
package oms.mmc.model;

/**
 * 留言板的一条留言
 */
public class MessageBoradBean {
	private String userId;
	private String name;
	private String text;
	private int messageCommCount;
	private String createAt;
	private String headURL;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * 评论数
	 */
	public int getMessageCommCount() {
		return messageCommCount;
	}

	public void setMessageCommCount(int messageCommCount) {
		this.messageCommCount = messageCommCount;
	}

	public String getCreateAt() {
		return createAt;
	}

	public void setCreateAt(String createAt) {
		this.createAt = createAt;
	}

	/**
	 * 头像地址, 也是头像缓存的键
	 */
	public String getHeadURL() {
		return headURL;
	}

	public void setHeadURL(String headURL) {
		this.headURL = headURL;
	}
}
