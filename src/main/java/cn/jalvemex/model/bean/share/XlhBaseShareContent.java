/*
 * Holds the data for one share action: title and text, an image given as a URL or a resource id, a
 * link, an id, the Activity it is started from, and a SHARE_TYPE target. Subclasses fix the target
 * in their constructors. The copy constructor lets a filled-in instance be rebuilt as another
 * target's object.
 */
package cn.jalvemex.model.bean.share;

import android.app.Activity;

public class XlhBaseShareContent {

	private String title;
	private String content;
	private String imageUrl;
	private int imageRes;
	private String linkedUrl;
	private Activity context;
	private SHARE_TYPE share_type;
	private int id ;

	public XlhBaseShareContent(Activity context) {
		this.context = context;
	}
	/**
	 * 复制构造函数
	 * @param shareContent
	 */
	public XlhBaseShareContent(XlhBaseShareContent shareContent) {
		// Copies field by field by reference, so the new object points at the same Activity and
		// strings. share_type is not copied here: it stays null unless a subclass constructor sets
		// it afterwards.
		if (shareContent.getContext() != null) {
			this.setContext(shareContent.getContext());
		}
		if (shareContent.getTitle() != null) {
			this.setTitle(shareContent.getTitle());
		}
		if (shareContent.getContent() != null) {
			this.setContent(shareContent.getContent());
		}
		if (shareContent.getLinkedUrl() != null) {
			this.setLinkedUrl(shareContent.getLinkedUrl());
		}
		if (shareContent.getImageUrl() != null) {
			this.setImageUrl(shareContent.getImageUrl());
		}
		// Zero is the int default, so skipping it gives the same result a copy would (imageRes 0
		// stays 0). The same holds for id below.
		if (shareContent.getImageRes() != 0) {
			this.setImageRes(shareContent.getImageRes());
		}
		if (shareContent.getId() != 0) {
			this.setId(shareContent.getId());
		}

	}

	public SHARE_TYPE getShare_type() {
		return share_type;
	}
	public void setShare_type(SHARE_TYPE share_type) {
		this.share_type = share_type;
	}
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getImageRes() {
		return imageRes;
	}

	public void setImageRes(int imageRes) {
		this.imageRes = imageRes;
	}

	public String getLinkedUrl() {
		return linkedUrl;
	}

	public void setLinkedUrl(String linkedUrl) {
		this.linkedUrl = linkedUrl;
	}

	public Activity getContext() {
		return context;
	}

	public void setContext(Activity context) {
		this.context = context;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Targets a share can carry; each subclass constructor stores one fixed value.
	 */
	public enum SHARE_TYPE{
		sina,wechat,circle,qq;
	}

	/**
	 * Prints every field, including the Activity through its own toString.
	 */
	@Override
	public String toString() {
		return "XlhBaseShareContent{" +
				"title='" + title + '\'' +
				", content='" + content + '\'' +
				", imageUrl='" + imageUrl + '\'' +
				", imageRes=" + imageRes +
				", linkedUrl='" + linkedUrl + '\'' +
				", context=" + context +
				", share_type=" + share_type +
				", id=" + id +
				'}';
	}
}
