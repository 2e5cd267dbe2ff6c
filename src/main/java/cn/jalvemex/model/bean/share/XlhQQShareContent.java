/*
 * Share content for the qq target; both constructors set that type after the base class fills in
 * the fields.
 */
package cn.jalvemex.model.bean.share;

import android.app.Activity;

/**
 * 分享到QQ使用这个类;
 */
public class XlhQQShareContent extends XlhBaseShareContent{
	public XlhQQShareContent(Activity context) {
		super(context);
		setShare_type(SHARE_TYPE.qq);
	}

	public XlhQQShareContent(XlhBaseShareContent shareContent) {
		super(shareContent);
		setShare_type(SHARE_TYPE.qq);
	}

}
