/*
 * Share content whose constructors set the target to circle, whether built from an Activity or
 * copied from another share object.
 */
package cn.jalvemex.model.bean.share;

import android.app.Activity;

public class XlhCircleShareContent extends XlhBaseShareContent{
	public XlhCircleShareContent(Activity context) {
		super(context);
		setShare_type(SHARE_TYPE.circle);
	}

	public XlhCircleShareContent(XlhBaseShareContent shareContent) {
		super(shareContent);
		setShare_type(SHARE_TYPE.circle);
	}

}
