package com.mitemex.meiyin.mycenter.model;

/**
 * 消息列表的一行显示数据，由 MyNoticeModel 填入。Only the title is shown.
 */
public class MyNewsModel {
	// 标题
	private String title;
	// 内容
	private String context;
	// 图片地址
	private String photoUrl;

	public MyNewsModel() {
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}
}
