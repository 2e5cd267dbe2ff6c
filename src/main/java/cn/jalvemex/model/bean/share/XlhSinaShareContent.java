/*
 * Share content whose constructors set the sina target after the base class fills in the fields.
 */
package cn.jalvemex.model.bean.share;

import android.app.Activity;

public class XlhSinaShareContent extends XlhBaseShareContent{

	public XlhSinaShareContent(Activity context) {
		super(context);
		setShare_type(SHARE_TYPE.sina);
	}

	public XlhSinaShareContent(XlhBaseShareContent shareContent) {
		super(shareContent);
		setShare_type(SHARE_TYPE.sina);
	}

}
