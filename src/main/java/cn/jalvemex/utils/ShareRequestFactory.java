/*
 * Turns share content into a WeChat SDK webpage request carrying a link, title, description and
 * thumbnail. It uses the timeline scene for circle shares and the chat scene otherwise.
 * buildShareBundle packs the same fields into a Bundle with fixed string keys for a different
 * share path.
 */
package cn.jalvemex.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import cn.jalvemex.model.bean.share.XlhBaseShareContent;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

public class ShareRequestFactory {

    /**
     * 微信分享内容生成方法
     */
    public static SendMessageToWX.Req buildWebpageRequest(Activity hostActivity, XlhBaseShareContent shareContent) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareContent.getLinkedUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareContent.getTitle();
        msg.description = shareContent.getContent();
        // A non-zero drawable resource id is decoded locally; only a zero id falls back to the
        // image URL.
        if( shareContent.getImageRes() != 0 ) {
            Bitmap thumb = BitmapFactory.decodeResource(hostActivity.getResources(), shareContent.getImageRes());
            msg.thumbData = FileUtils.compressBitmapToBytes( thumb, true );
            DebugLog.info(msg.thumbData.length / 1024 + "size----");
        }else {
            msg.thumbData = FileUtils.downloadCompressedBytes( shareContent.getImageUrl() );
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag is "webpage" followed by the current millisecond count, and the SDK
        // echoes it in its response so the reply can be matched to this request.
        req.transaction = appendTimestamp("webpage");
        req.message = msg;

        // A null share type goes to the chat scene.
        if( (shareContent.getShare_type()) != null && shareContent.getShare_type().equals(XlhBaseShareContent.SHARE_TYPE.circle) ) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }

        return req;
    }

    /**
     * @param prefix 为null时，则直接返回时间戳
     * @return prefix如果不为null，则返回 prefix + timestamp; 否则返回 timestamp
     */
    public static String appendTimestamp(String prefix) {
        if (prefix == null) {
            return String.valueOf( System.currentTimeMillis() );
        }
        return prefix + System.currentTimeMillis();
    }


    public static Bundle buildShareBundle(XlhBaseShareContent content) {
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", content.getTitle());
        bundle.putString("summary", content.getContent());
        bundle.putString("targetUrl", content.getLinkedUrl());
        bundle.putString("imageUrl", content.getImageUrl());

        return bundle;
    }
}
