/*
 * Share content whose constructors set the wechat target after the base class copies or stores the
 * fields.
 */
package cn.jalvemex.model.bean.share;

import android.app.Activity;

public class XlhWechatShareContent extends XlhBaseShareContent {

	public XlhWechatShareContent(Activity context) {
		super(context);
		setShare_type(SHARE_TYPE.wechat);
	}

	public XlhWechatShareContent(XlhBaseShareContent shareContent) {
		super(shareContent);
		setShare_type(SHARE_TYPE.wechat);
	}

}
